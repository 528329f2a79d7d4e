package com.valdelix.awsutil;

import android.content.Context;

import com.amazonaws.services.s3.AmazonS3;
import com.amazonaws.services.s3.S3ClientOptions;
import com.valdelix.R;

import java.io.File;
import java.util.List;

import timber.log.Timber;

/**
 * Uploads files to S3 one after another on the calling thread. Any failure is thrown to the
 * caller, so a sync never goes on with files missing from the bucket.
 */
public class SyncTransferManager {
	static String TAG = "SyncTransferManager";

	private AmazonS3 mS3;

	/** Called after each file has been stored. */
	public interface SyncTransferProgressListener {
		void onFileTransferCompleted(File file);
	}

	/**
	 * s3 may be null (no AWS config); uploadFiles then throws. A non-null client is pointed at the
	 * endpoint in R.string.s3_endpoint with path-style access.
	 */
	public SyncTransferManager(Context context, AmazonS3 s3) {
		this.mS3 = s3;
		if (mS3 != null) {
			mS3.setEndpoint(context.getString(R.string.s3_endpoint));
			mS3.setS3ClientOptions(S3ClientOptions.builder().setPathStyleAccess(true).build());
		}
	}

	/**
	 * Stores each file as keyPrefix + its file name in the bucket, in list order, and blocks until
	 * all are stored. Throws IllegalStateException for a null client or a missing file, and lets
	 * the S3 client's exceptions through.
	 */
	public void uploadFiles(String bucket, String keyPrefix, List<String> filePaths, SyncTransferProgressListener listener) {
		if (mS3 == null) {
			throw new IllegalStateException("No S3 client: the AWS configuration is missing");
		}
		for (String path : filePaths) {
			File file = new File(path);
			if (!file.isFile()) {
				throw new IllegalStateException("File to upload not found: " + path);
			}
			String key = keyPrefix + file.getName();
			Timber.tag(TAG);
			Timber.i("Uploading " + path + " to " + bucket + "/" + key);
			mS3.putObject(bucket, key, file);
			if (listener != null) {
				listener.onFileTransferCompleted(file);
			}
		}
	}
}
