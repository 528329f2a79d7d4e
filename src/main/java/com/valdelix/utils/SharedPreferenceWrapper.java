/*
 * Gives typed getters and setters over the app's preferences. These cover login state with the
 * current user stored as Gson JSON, the company id and email, camera settings, a photo-prompt
 * flag, and the "PdfListId" entry that other code writes through setString. Every instance opens
 * the same file, so a value written through one instance is read by all others.
 */
package com.valdelix.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.valdelix.bean.User;

/**
 * Wraps the single "shared_data" preferences file, opened with MODE_PRIVATE. Writes use
 * apply(): they are visible in memory at once and reach disk asynchronously.
 */
public class SharedPreferenceWrapper 
{
	
	private static final String KEY_SAVE_TO_CAMERA_ROLL = "save_to_roll";
	private static final String KEY_USER_LOGGED_IN = "user_logged_in";
	private static final String KEY_INSPECT_CLOUD = "shared_data";
	/**
	 * Assigned once in the constructor; every accessor goes through it.
	 */
	private SharedPreferences preference = null;
	private static final String KEY_USER_INFO = "current_user_info";
	private static final String KEY_COMPANY_ID = "company_id";
	private static final String KEY_USER_EMAIL = "user_email";
	private static final String KEY_FLASH_MODE = "flash_mode";
	private static final String KEY_PHOTO_REQUIRED_PROMPT = "photo_required";
	
	public SharedPreferenceWrapper(Context context) 
	{
		preference = context.getSharedPreferences(KEY_INSPECT_CLOUD, Context.MODE_PRIVATE);
	}
	/**
	 * Generic accessors for keys that have no dedicated method. The default is returned when the
	 * key is missing.
	 */
	public int getInt(String keyName , int defValue)
	{
		return preference.getInt(keyName, defValue);
	}
	public String getString(String keyName , String defValue)
	{
		return preference.getString(keyName,defValue);
	}
	public void setInt(String keyName , int value)
	{
		SharedPreferences.Editor editor = preference.edit();
		editor.putInt(keyName ,value);
		editor.apply();
	}
	public void setLong(String keyName , long value)
	{
		SharedPreferences.Editor editor = preference.edit();
		editor.putLong(keyName ,value);
		editor.apply();
	}
	public void setString(String keyName , String value)
	{
		SharedPreferences.Editor editor = preference.edit();
		editor.putString(keyName ,value);
		editor.apply();
	}
	
	
	/**
	 * Stores the user as JSON and sets the logged-in flag that isUserLoggedIn reads. Each put is
	 * applied separately.
	 */
	public void setCurrentUser(User currentUser)
	{
		SharedPreferences.Editor editor = preference.edit();
		editor.putString(KEY_USER_INFO, new Gson().toJson(currentUser)).apply();
		editor.putBoolean(KEY_USER_LOGGED_IN, true).apply();
	}
	
	public boolean isSaveToCameraRoll(boolean defaultValue)
	{
		return preference.getBoolean(KEY_SAVE_TO_CAMERA_ROLL, defaultValue);
	}
	
	public void setSaveToCameraRoll(boolean isSaveToCameraRoll)
	{
		preference.edit().putBoolean(KEY_SAVE_TO_CAMERA_ROLL, isSaveToCameraRoll).apply();
	}
	
	public boolean isUserLoggedIn()
	{
		return preference.getBoolean(KEY_USER_LOGGED_IN, false);
	}
	
	/**
	 * Returns null when no user has been stored; otherwise Gson rebuilds the User from the stored
	 * JSON.
	 */
	public User getCurrentUser()
	{
		String userInfo = preference.getString(KEY_USER_INFO, null);
		if (userInfo != null) {
			return new Gson().fromJson(userInfo, User.class);
		} 
		return null;
	}
	
	public void setCompanyId(String id)
	{
		preference.edit().putString(KEY_COMPANY_ID, id).apply();
	}
	
	public String getCompanyId()
	{
		// Returns an empty string when unset rather than null; getUserEmail does the same.
		return preference.getString(KEY_COMPANY_ID, "");
	}
	
	public void setUserEmail(String email)
	{
		preference.edit().putString(KEY_USER_EMAIL, email).apply();
	}
	
	public String getUserEmail()
	{
		return preference.getString(KEY_USER_EMAIL, "");
	}
	
	/**
	 * clear() removes every key, including camera settings, the photo-prompt flag and PdfListId,
	 * not only the user data.
	 */
	public void logOutUser()
	{
		preference.edit().clear().apply();
	}
	/**
	 * Reads the value that the list adapter's download button stores with setString.
	 */
	public String getPdfListId(String defaultKey) 
	{
		return 	preference.getString("PdfListId",defaultKey);
	}
	public void setFlashMode(boolean value){
		preference.edit().putBoolean(KEY_FLASH_MODE, value).apply();
	}
	
	/**
	 * Never returns null, because getBoolean returns a primitive with a false default.
	 */
	public Boolean getFlashMode(){
		return preference.getBoolean(KEY_FLASH_MODE, false);
	}

	public boolean isPhotoPromptShown() {
		return preference.getBoolean(KEY_PHOTO_REQUIRED_PROMPT, false);
	}

	/**
	 * Can only set the flag to true; only logOutUser clears it.
	 */
	public void setPhotoPromptShown() {
		preference.edit().putBoolean(KEY_PHOTO_REQUIRED_PROMPT, true).apply();
	}
}
