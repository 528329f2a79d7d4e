/*
 * Downloads a file over HTTP as an AsyncTask. onPreExecute shows the dialog on the main thread,
 * and doInBackground streams the URL into the file off that thread while publishing a percentage.
 * onProgressUpdate moves the bar. onPostExecute closes the dialog and opens the file through a
 * FileProvider URI. A null return from doInBackground is the only failure signal, and it ends in a
 * toast.
 */
package com.valdelix.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.widget.Toast;

import com.valdelix.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a PDF (params[0]) into the app's download folder as params[1] + ".pdf", showing the
 * progress, then opens it in a PDF viewer.
 */
public class DownloadFile extends AsyncTask<String, Integer, File>
{
	private static final String TAG = "DownloadFile";
	/**
	 * Milliseconds; used both for connecting and for each read, so the timeout is 30 seconds.
	 */
	private static final int TIMEOUT = 30000;

	private Context mContext;
	private ProgressDialog progressDialog;

	public DownloadFile(Context context)
	{
		mContext = context;
	}

	@Override
	protected void onPreExecute()
	{
		super.onPreExecute();
		// Only a live activity gets a dialog; for any other context progressDialog stays null, and
		// later steps check for that.
		if (mContext instanceof Activity && !((Activity) mContext).isFinishing()) {
			progressDialog = new ProgressDialog(mContext);
			progressDialog.setMessage(mContext.getString(R.string.loading_msg));
			progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			progressDialog.setMax(100);
			progressDialog.setCancelable(false);
			progressDialog.show();
		}
	}

	@Override
	protected File doInBackground(String... params)
	{
		File folder = mContext.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
		// getExternalFilesDir returns null when shared storage is unavailable, so the file goes to
		// internal storage instead.
		if (folder == null) {
			folder = mContext.getFilesDir();
		}
		folder.mkdirs();
		// FileOutputStream truncates, so an earlier download with the same name is overwritten.
		File file = new File(folder, params[1] + ".pdf");
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(params[0]).openConnection();
			connection.setConnectTimeout(TIMEOUT);
			connection.setReadTimeout(TIMEOUT);
			// Any status other than 200 counts as a failure and gives a null result.
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				Log.e(TAG, params[0] + " answered " + connection.getResponseCode());
				return null;
			}
			// Is -1 when the server sends no length; then no progress is published and the bar
			// stays at 0.
			int total = connection.getContentLength();
			InputStream in = connection.getInputStream();
			OutputStream out = new FileOutputStream(file);
			byte[] buffer = new byte[4096];
			long done = 0;
			int read;
			while ((read = in.read(buffer)) != -1) {
				out.write(buffer, 0, read);
				done += read;
				if (total > 0) {
					// done is a long, so done * 100 cannot overflow on large files. For example,
					// 2048 of 8192 bytes gives 2048 * 100 / 8192 = 25.
					publishProgress((int) (done * 100 / total));
				}
			}
			out.close();
			in.close();
			return file;
		} catch (Exception e) {
			Log.e(TAG, "Download failed", e);
			// Removes the partly written file so a broken PDF is not left behind.
			file.delete();
			return null;
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}

	@Override
	protected void onProgressUpdate(Integer... values)
	{
		if (progressDialog != null) {
			progressDialog.setProgress(values[0]);
		}
	}

	@Override
	protected void onPostExecute(File file)
	{
		super.onPostExecute(file);
		if (progressDialog != null && progressDialog.isShowing()) {
			try {
				progressDialog.dismiss();
			} catch (Exception e) {
				Log.w(TAG, "Dismiss failed", e);
			}
		}
		if (file == null) {
			Toast.makeText(mContext, R.string.server_timeout_msg, Toast.LENGTH_SHORT).show();
			return;
		}
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// The authority must match a provider declared as the package name plus ".fileprovider"
		// that exposes this folder; otherwise getUriForFile throws IllegalArgumentException.
		intent.setDataAndType(FileProvider.getUriForFile(mContext, mContext.getPackageName() + ".fileprovider", file),
				"application/pdf");
		// Lets the viewer read the content URI without any storage permission of its own.
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		// Starting an activity from a non-activity context needs NEW_TASK.
		if (!(mContext instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		try {
			mContext.startActivity(intent);
		} catch (Exception e) {
			// No PDF viewer installed.
			Log.e(TAG, "Cannot open PDF", e);
			Toast.makeText(mContext, "No application found to open the PDF", Toast.LENGTH_SHORT).show();
		}
	}
}
