package com.valdelix.utils;

/**
 * Intent extra keys, request and result codes shared by the camera and inspection screens.
 */
public class Constants
{
	public static final String POSITION = "position";
	public static final String IMAGECOUNT = "image_count";
	public static final String DONEPATHS = "done_paths";
	public static final String PREVIEWPATHS = "preview_paths";
	public static final String CLICKCOUNT = "click_count";
	public static final String DELETEDPOSITION = "deleted_position";
	public static final String FULLSCREEN_IMAGEPATH = "fullscreen_image_path";

	/** Request code for the full-screen photo preview. */
	public static final int FULLSCREENMODE_SECOND = 500;
	/** Result code for a finished capture. */
	public static final int DONE = 130;

	/** Preference-key prefix for an inspection's send time. */
	public static final String SENDTIME = "send_time_";
}
