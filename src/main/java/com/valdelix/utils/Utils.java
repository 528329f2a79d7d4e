package com.valdelix.utils;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import com.valdelix.AutoSyncIntentService;
import com.valdelix.R;
import com.valdelix.video.VideoPlayerActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

/**
 * Shared helpers: alerts on the context given to the constructor, plus static helpers for time,
 * files, alarms and intents.
 */
public class Utils
{
	private static final String TAG = "Utils";
	private static final String KEY_DEVICE_ID = "device_id";

	private Context mContext;

	public Utils(Context context)
	{
		mContext = context;
	}

	/**
	 * Modal message with one OK button. From a worker thread it is posted to the main thread;
	 * a context that is not a running Activity shows nothing.
	 */
	public void showAlert(String message)
	{
		showAlertWithActivityFinish(message, null);
	}

	/**
	 * As showAlert; OK also finishes the given activity when it is not null.
	 */
	public void showAlertWithActivityFinish(final String message, final Activity activity)
	{
		if (!(mContext instanceof Activity)) {
			Log.w(TAG, "No activity to show: " + message);
			return;
		}
		if (Looper.myLooper() != Looper.getMainLooper()) {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					showAlertWithActivityFinish(message, activity);
				}
			});
			return;
		}
		if (((Activity) mContext).isFinishing()) {
			return;
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle(R.string.inspect_cloud_dialog_title);
		builder.setMessage(message).setCancelable(false)
				.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						if (activity != null) {
							activity.finish();
						}
					}
				});
		builder.create().show();
	}

	public boolean haveNetworkConnection()
	{
		ConnectivityManager manager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (manager == null) {
			return false;
		}
		NetworkInfo info = manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/**
	 * Asks before sending; on yes starts SyncJson for the inspection on the activity given to
	 * the constructor.
	 */
	public void showSendAlert(final String listId, final SyncJson.RefreshListAdapter listener)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle(R.string.inspect_cloud_dialog_title);
		builder.setMessage(R.string.are_you_sure_msg).setCancelable(false)
				.setPositiveButton(R.string.yes_btn, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						new SyncJson((Activity) mContext, listId, listener)
								.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
					}
				})
				.setNegativeButton(R.string.no_label, null);
		builder.create().show();
	}

	/**
	 * Maps a theme colour ("#RRGGBB") to the button drawable of its dominant channel.
	 */
	public static int getTheme(String colour)
	{
		try {
			int color = Color.parseColor(colour.trim());
			int red = Color.red(color);
			int green = Color.green(color);
			int blue = Color.blue(color);
			if (red > green && red > blue) {
				return green >= red / 2 ? R.drawable.orange_btn : R.drawable.red_btn;
			}
			if (green > red && green > blue) {
				return R.drawable.grn_btn;
			}
		} catch (Exception e) {
			Log.w(TAG, "Bad theme colour: " + colour);
		}
		return R.drawable.blue_btn;
	}

	public static String getCurrrentTime()
	{
		return new SimpleDateFormat("MM-dd-yyyy HH:mm:ss", Locale.US).format(new Date());
	}

	/**
	 * Opens an e-mail composer to the owner with the report's PDF and quick-view links.
	 */
	public static void sendEmail(Context context, String toEmail, String pdfLink, String quickViewLink,
			String ownerName, String address, String inspectorName, String companyName)
	{
		String body = "Dear " + ownerName + ",\n\n"
				+ "The inspection report for " + address + " is ready.\n\n"
				+ "PDF report: " + pdfLink + "\n"
				+ "Quick view: " + quickViewLink + "\n\n"
				+ "Regards,\n" + inspectorName + "\n" + companyName;
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("message/rfc822");
		intent.putExtra(Intent.EXTRA_EMAIL, new String[] { toEmail });
		intent.putExtra(Intent.EXTRA_SUBJECT, "Inspection report: " + address);
		intent.putExtra(Intent.EXTRA_TEXT, body);
		Intent chooser = Intent.createChooser(intent, "Send e-mail");
		if (!(context instanceof Activity)) {
			chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		try {
			context.startActivity(chooser);
		} catch (ActivityNotFoundException e) {
			Log.e(TAG, "No e-mail app", e);
		}
	}

	/**
	 * Reads the whole stream as UTF-8 text; "" for null.
	 */
	public static String convertStreamToString(InputStream is)
	{
		if (is == null) {
			return "";
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			byte[] buffer = new byte[4096];
			int read;
			while ((read = is.read(buffer)) != -1) {
				out.write(buffer, 0, read);
			}
			is.close();
			return out.toString("UTF-8");
		} catch (IOException e) {
			Log.e(TAG, "Stream read failed", e);
			return out.toString();
		}
	}

	private static PendingIntent getAutoSyncIntent(Context context, int flags)
	{
		Intent intent = new Intent(context, AutoSyncIntentService.class);
		return PendingIntent.getService(context, 0, intent, flags | PendingIntent.FLAG_IMMUTABLE);
	}

	public static boolean checkAutoSyncAlarmAlreadySet(Context context)
	{
		return getAutoSyncIntent(context, PendingIntent.FLAG_NO_CREATE) != null;
	}

	/**
	 * Starts AutoSyncIntentService about once an hour.
	 */
	public static void startAutoSyncAlarm(Context context)
	{
		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		alarmManager.setInexactRepeating(AlarmManager.ELAPSED_REALTIME,
				SystemClock.elapsedRealtime() + AlarmManager.INTERVAL_HOUR, AlarmManager.INTERVAL_HOUR,
				getAutoSyncIntent(context, PendingIntent.FLAG_UPDATE_CURRENT));
	}

	/**
	 * ANDROID_ID, or a random id kept in preferences when there is none.
	 */
	public static String getDeviceId(Context context)
	{
		String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		if (!TextUtils.isEmpty(id)) {
			return id;
		}
		SharedPreferenceWrapper preferenceWrapper = new SharedPreferenceWrapper(context);
		id = preferenceWrapper.getString(KEY_DEVICE_ID, "");
		if (TextUtils.isEmpty(id)) {
			id = UUID.randomUUID().toString();
			preferenceWrapper.setString(KEY_DEVICE_ID, id);
		}
		return id;
	}

	public static int getAppVersion(Context context)
	{
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (Exception e) {
			Log.e(TAG, "No package info", e);
			return 0;
		}
	}

	public static File generateLogFile(Context context)
	{
		File base = context.getExternalFilesDir(null);
		if (base == null) {
			base = context.getFilesDir();
		}
		File folder = new File(base, "logs");
		folder.mkdirs();
		return new File(folder, "valdelix_log.txt");
	}

	/**
	 * Last segment of the path; "" for null.
	 */
	public static String getFilename(String path)
	{
		if (path == null) {
			return "";
		}
		return path.substring(path.lastIndexOf('/') + 1);
	}

	/**
	 * Length of the clip in milliseconds, 0 when it cannot be read.
	 */
	public static long getVideoLength(Context context, File file)
	{
		MediaMetadataRetriever retriever = new MediaMetadataRetriever();
		try {
			retriever.setDataSource(context, Uri.fromFile(file));
			return Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
		} catch (Exception e) {
			return 0;
		} finally {
			try {
				retriever.release();
			} catch (Exception e) {
				Log.w(TAG, "Release failed", e);
			}
		}
	}

	/**
	 * Sets the item at index, appending (padded with null) when the list is shorter.
	 */
	public static <T> void setSafely(List<T> list, int index, T value)
	{
		if (list == null || index < 0) {
			return;
		}
		while (list.size() < index) {
			list.add(null);
		}
		if (index < list.size()) {
			list.set(index, value);
		} else {
			list.add(value);
		}
	}

	/**
	 * Plays the clip in VideoPlayerActivity, which closes when playback ends. Started without a
	 * request code, so no "use video" result comes back.
	 */
	public static void openVideoFile(Context context, File file)
	{
		Intent intent = new Intent(context, VideoPlayerActivity.class);
		intent.setData(Uri.fromFile(file));
		intent.putExtra(VideoPlayerActivity.EXTRA_AUTO_START, true);
		intent.putExtra(VideoPlayerActivity.EXTRA_FINISH_ON_COMPLETE, true);
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	public static int limit(int value, int min, int max)
	{
		return Math.max(min, Math.min(max, value));
	}

	public static void notifyMediaScanner(Context context, String path)
	{
		try {
			MediaScannerConnection.scanFile(context, new String[] { path }, null, null);
		} catch (Exception e) {
			Log.w(TAG, "Media scan failed", e);
		}
	}
}
