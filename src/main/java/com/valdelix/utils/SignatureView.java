package com.valdelix.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A pad that draws the finger's strokes in black. getBitmap gives the drawing on white.
 */
public class SignatureView extends View
{
	private static final int FALLBACK_WIDTH = 300;
	private static final int FALLBACK_HEIGHT = 100;

	private final Path mPath = new Path();
	private final Paint mPaint = new Paint();
	private boolean mSigned = false;

	public SignatureView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		mPaint.setAntiAlias(true);
		mPaint.setColor(Color.BLACK);
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeJoin(Paint.Join.ROUND);
		mPaint.setStrokeCap(Paint.Cap.ROUND);
		mPaint.setStrokeWidth(5f);
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		canvas.drawPath(mPath, mPaint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		float x = event.getX();
		float y = event.getY();
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				mPath.moveTo(x, y);
				return true;
			case MotionEvent.ACTION_MOVE:
			case MotionEvent.ACTION_UP:
				mPath.lineTo(x, y);
				mSigned = true;
				invalidate();
				return true;
			default:
				return false;
		}
	}

	/**
	 * Erases the strokes and resets the signed state.
	 */
	public void Clear()
	{
		mPath.reset();
		mSigned = false;
		invalidate();
	}

	/**
	 * True once something has been drawn since creation or the last Clear.
	 */
	public boolean getSignatureSTatus()
	{
		return mSigned;
	}

	/**
	 * The drawing at view size (300x100 before layout) on a white background.
	 */
	public Bitmap getBitmap()
	{
		int width = getWidth() > 0 ? getWidth() : FALLBACK_WIDTH;
		int height = getHeight() > 0 ? getHeight() : FALLBACK_HEIGHT;
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawColor(Color.WHITE);
		canvas.drawPath(mPath, mPaint);
		return bitmap;
	}
}
