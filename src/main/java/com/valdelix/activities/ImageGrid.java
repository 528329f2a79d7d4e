/*
 * Shows the photo paths from the "ImagePath" extra as a grid and hands that list back when the
 * user taps a button. onCreate builds the list and gives the adapter the same list object. onClick
 * packs the list under Constants.DONEPATHS for both buttons and adds the row position only for
 * Done. A system Back press sets no result, so the caller then sees RESULT_CANCELED.
 */
package com.valdelix.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.valdelix.R;
import com.valdelix.utils.Constants;

import java.io.File;
import java.util.ArrayList;

/**
 * Shows the photos taken for one checklist row. "Take More" returns 410 with the paths so the
 * camera reopens; "Done" returns 420 with the paths and the row position.
 */
public class ImageGrid extends BaseActivity implements View.OnClickListener {

	static String TAG = "ImageGrid";

	/**
	 * Custom codes above RESULT_FIRST_USER, so the caller can tell them apart from RESULT_OK (-1)
	 * and RESULT_CANCELED (0).
	 */
	public static final int RESULT_TAKE_MORE = 410;
	public static final int RESULT_DONE = 420;

	private GridView mGrid;
	private Button mTakeMoreBtn, mDoneBtn;

	private ArrayList<String> mImagePaths;
	private int mPosition;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.image_grid);

		mImagePaths = getIntent().getStringArrayListExtra("ImagePath");
		// Without the extra, the grid is empty and an empty list, not null, goes back in the
		// result.
		if (mImagePaths == null) {
			mImagePaths = new ArrayList<String>();
		}
		// Defaults to 0 when the caller gives no position, so Done then reports row 0.
		mPosition = getIntent().getIntExtra(Constants.POSITION, 0);

		mGrid = (GridView) findViewById(R.id.imageGrid);
		mTakeMoreBtn = (Button) findViewById(R.id.mTakeMoreBtn);
		mDoneBtn = (Button) findViewById(R.id.mGridDoneBtn);
		mTakeMoreBtn.setOnClickListener(this);
		mDoneBtn.setOnClickListener(this);

		mGrid.setAdapter(new ImageAdapter(this, mImagePaths));
	}

	@Override
	public void onClick(View v) {
		// Built before the branch because both buttons return the paths.
		Intent data = new Intent();
		data.putStringArrayListExtra(Constants.DONEPATHS, mImagePaths);
		if (v == mTakeMoreBtn) {
			setResult(RESULT_TAKE_MORE, data);
			finish();
		} else if (v == mDoneBtn) {
			data.putExtra(Constants.POSITION, mPosition);
			setResult(RESULT_DONE, data);
			finish();
		}
	}

	/** One square thumbnail per path. */
	static class ImageAdapter extends BaseAdapter {
		private Context mContext;
		private ArrayList<String> mPaths;
		private int mSize;

		ImageAdapter(Context context, ArrayList<String> paths) {
			this.mContext = context;
			this.mPaths = paths;
			// The dimension is read once in pixels and used as each cell's height; the width fills
			// the grid column.
			this.mSize = context.getResources().getDimensionPixelSize(R.dimen.imageview_width);
		}

		@Override
		public int getCount() {
			return mPaths.size();
		}

		@Override
		public Object getItem(int position) {
			return mPaths.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ImageView imageView;
			// Reuses a recycled cell only when it is already an ImageView; otherwise it creates
			// one with the fixed height and centre-crop scaling.
			if (convertView instanceof ImageView) {
				imageView = (ImageView) convertView;
			} else {
				imageView = new ImageView(mContext);
				imageView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, mSize));
				imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			}
			String path = mPaths.get(position);
			if (path != null) {
				// The photo is decoded straight to a square of imageview_width on each side and
				// then centre-cropped. Each thumbnail therefore holds a small bitmap and not the
				// full-size photo.
				Picasso.with(mContext).load(new File(path))
						.resizeDimen(R.dimen.imageview_width, R.dimen.imageview_width)
						.centerCrop().into(imageView);
			}
			return imageView;
		}
	}
}
