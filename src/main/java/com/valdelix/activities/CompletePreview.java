/*
 * Shows the photo file at the caller's path and lets the user ask for it to be deleted; this
 * screen never touches the file itself. onCreate reads the path and slot from the intent and loads
 * the image. onClick turns a confirmed delete into a result that carries back the slot it was
 * given.
 */
package com.valdelix.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.valdelix.R;
import com.valdelix.utils.Constants;

import java.io.File;

/**
 * Shows one photo full screen. Delete, once confirmed, returns RESULT_OK with the photo's slot in
 * Constants.DELETEDPOSITION; the caller removes it. Back returns RESULT_CANCELED.
 */
public class CompletePreview extends BaseActivity implements View.OnClickListener {

	static String TAG = "CompletePreview";

	private ImageView mFullScreenImage;
	private Button mPreviewDelete, mPreviewBack;

	private String mImagePath;
	private int mPosition;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The title feature must be requested before super.onCreate and setContentView add
		// content, or Android throws.
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.complete_preview);

		mImagePath = getIntent().getStringExtra(Constants.FULLSCREEN_IMAGEPATH);
		// -1 when the caller gives no slot; the caller then deletes nothing.
		mPosition = getIntent().getIntExtra(Constants.DELETEDPOSITION, -1);

		mFullScreenImage = (ImageView) findViewById(R.id.mFullScreenImage);
		mPreviewDelete = (Button) findViewById(R.id.mPreviewDelete);
		mPreviewBack = (Button) findViewById(R.id.mPreviewBack);
		mPreviewDelete.setOnClickListener(this);
		mPreviewBack.setOnClickListener(this);

		// A missing or empty path leaves the view blank instead of building a File from null.
		if (!TextUtils.isEmpty(mImagePath)) {
			Picasso.with(this).load(new File(mImagePath)).fit().centerInside().into(mFullScreenImage);
		}
	}

	@Override
	public void onClick(View v) {
		if (v == mPreviewDelete) {
			// No passes a null listener, so the dialog only closes and no result is set yet.
			new AlertDialog.Builder(this)
					.setMessage(R.string.are_you_sure_msg)
					.setPositiveButton(R.string.yes_btn, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							// The slot goes back exactly as received, so a caller that sent none
							// gets -1 back.
							setResult(RESULT_OK, new Intent().putExtra(Constants.DELETEDPOSITION, mPosition));
							finish();
						}
					})
					.setNegativeButton(R.string.no_label, null)
					.show();
		} else if (v == mPreviewBack) {
			setResult(RESULT_CANCELED);
			finish();
		}
	}
}
