/*
 * Runs a full-screen camera screen that shows a live preview, takes pictures when asked, and hands
 * the saved image paths back to the activity that started it. onCreate reads the caller's
 * position, earlier paths and parent flag from the intent, binds views and listeners, and asks for
 * camera permission. onResume opens and configures the camera, and onPause releases it. A capture
 * tap calls takePicture, whose JPEG bytes arrive in onPictureTaken; that method enforces a photo
 * limit, rotates and compresses the image, and writes it through save, which appends its path to
 * mPathArray. The Done and Preview buttons release the camera and finish with that list in the
 * result intent, and two-finger drags change the camera zoom.
 */
package com.valdelix.activities;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.hardware.Camera.Parameters;
import android.hardware.Camera.PictureCallback;
import android.hardware.Camera.ShutterCallback;
import android.hardware.Camera.Size;
import android.media.AudioManager;
import android.media.ExifInterface;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.valdelix.R;
import com.valdelix.database.InspectAndCloudDb;
import com.valdelix.utils.Constants;
import com.valdelix.utils.ImageUtil;
import com.valdelix.utils.SharedPreferenceWrapper;
import com.valdelix.utils.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import timber.log.Timber;

/**
 * Serves as its own JPEG PictureCallback for takePicture and as its own SurfaceHolder callback for
 * the preview surface, so camera results and surface changes both arrive on this activity.
 */
@SuppressLint("ClickableViewAccessibility")
@SuppressWarnings("deprecation")
public class CameraDemo extends BaseActivity implements PictureCallback,
        SurfaceHolder.Callback, ActivityCompat.OnRequestPermissionsResultCallback {

    /**
     * Bundle key under which onSaveInstanceState keeps mIsCapturing for onRestoreInstanceState.
     */
    private static final String KEY_IS_CAPTURING = "is_capturing";


    private static final int REQUEST_CODE_IMAGE_GRID_2 = 800;
    public static final String EXTRA_CAMERA_DATA = "camera_data";
    /**
     * Result code set by the Preview button, so the caller can tell it apart from the
     * RESULT_CANCELED sent by Done and by back.
     */
    public static final int PREVIEW = 120;


    private Camera mCamera;
    private ProgressDialog progressDialog;

    /**
     * True while the preview should run; surfaceChanged restarts the preview only when it is set,
     * and surfaceDestroyed clears it.
     */
    private boolean mIsCapturing;
    private ToggleButton mFlashToggle;
    private SurfaceView mCameraPreview;
    private ImageView mCameraImage;
    private ImageView mCaptureImageButton;
    /**
     * Read only in onRestoreInstanceState, where a non-null value selects the captured-image
     * display instead of the live preview.
     */
    private byte[] mCameraData;
    private byte[] mCameraDataCompressed;

    // "P" raises the photo limit from 4 to 10
    public String mParent;

    /**
     * Static, so it outlives any single instance of this activity; onCreate fills it with ten null
     * slots only when it finds it null.
     */
    public static ArrayList<Bitmap> mCameraBitmapList;
    public static ArrayList<Bitmap> mCameraBitmapListSmall;

    public static Bitmap mCameraBitmapCompressed;

    private SurfaceHolder surfaceHolder;

    private SharedPreferenceWrapper preferenceWrapper;

    String TAG = "CameraDemo";
    /**
     * Compared by exact float equality in getPreferredCameraSize; float division rounds correctly,
     * so any width and height in an exact 4:3 ratio, such as 4032x3024, give this same value.
     */
    private static final float DEFAULT_ASPECT_RATIO = 4.0f / 3.0f;
    /**
     * One zoom step per four pixels of change in the spacing between two fingers.
     */
    private static final float ZOOM_SENSITIVITY = 1.0f / 4;
    /**
     * Passed to ImageUtil.rotateAndCompress as its size argument for each captured bitmap.
     */
    private static final int MAX_IMAGE_SIZE = 1024;
    private static final int REQUEST_CAMERA_PERMISSION = 11;
    /**
     * Spacing between the two fingers at the last zoom event; 0 means no reading exists yet, so
     * the first move of a pinch only records a baseline.
     */
    private float mLastFingerSpacing;
    public InspectAndCloudDb mDb;
    /**
     * Shared between onResume, which builds the initial settings, and the flash listener, which
     * re-reads them before changing the flash mode.
     */
    Parameters params;
    private Utils mUtils;
    /**
     * Static, so the count of pictures taken carries over into later instances of this activity;
     * the Done button resets it to 0 and the Preview button sends it back as a string.
     */
    private static int mClickCount = 0;
    /**
     * Caller's position from the intent, -1 when absent, echoed back unchanged in both the Done
     * and the Preview result.
     */
    private int m_Position;
    private String orientation;
    Button doneButton,previewButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mPathArray is still the field's initial empty list here, so this logs 0 images, while
        // the static mClickCount may already be nonzero from an earlier instance.
        Log.e("OnCreate", "--- Method called --- Images:"+mPathArray.size()+", Count:"+mClickCount);
        // requestFeature has to come before setContentView, or the window rejects it.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.custom_camera);
        mPathArray.clear();
        findPreviousValues();
        // Runs before the try block below, which dereferences the views looked up here.
        initData();

        try {
            // Preference to switch on or off flash

            if (mClickCountDone == -1) {
                // Turns a -1 count into 0 so the limit check in onPictureTaken starts from a
                // non-negative count.
                mClickCountDone = 0;
            }

            mUtils = new Utils(this);
            mDb =new InspectAndCloudDb(this);

            preferenceWrapper = new SharedPreferenceWrapper(this);

            // The toggle starts checked only when the saved preference asks for flash and the
            // device reports a flash unit.
            boolean flashAvailable = preferenceWrapper.getFlashMode()
                    && getPackageManager()
                    .hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);
            mFlashToggle.setChecked(flashAvailable);
            surfaceHolder = mCameraPreview.getHolder();
            // Registers this activity for surfaceChanged and surfaceDestroyed; surfaceCreated does
            // nothing, because onResume attaches the camera to this holder.
            surfaceHolder.addCallback(this);
            surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
            mCaptureImageButton.setOnClickListener(mCaptureImageButtonClickListener);
            doneButton.setOnClickListener(mDoneButtonClickListener);
            previewButton.setOnClickListener(mPreviewButtonClickListener);

            // Reserve ten empty slots for captured bitmaps
            if (mCameraBitmapList == null) {
                mCameraBitmapList = new ArrayList<>();
                for (int i = 0; i < 10; i++) {
                    mCameraBitmapList.add(null);
                }
            }
            mIsCapturing = true;

            // Handle flash mode
            mFlashToggle.setOnCheckedChangeListener(new OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView,
                                             boolean isChecked) {
                    // The hardware is checked again on each toggle change rather than relying on
                    // the state set in onCreate.
                    if (getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)) {
                        // The preference is written first and read back below to pick the mode, so
                        // the camera follows the stored setting.
                        preferenceWrapper.setFlashMode(mFlashToggle.isChecked());
                        try {
                            // Read afresh, so a zoom set since onResume is kept.
                            params = mCamera.getParameters();
                            if (preferenceWrapper.getFlashMode()) {
                                params.setFlashMode(Parameters.FLASH_MODE_ON);
                            } else {
                                params.setFlashMode(Parameters.FLASH_MODE_OFF);

                            }
                            // If the camera is not open, getParameters above throws and the change
                            // lives only in the preference, which onResume applies when it next
                            // opens the camera.
                            mCamera.setParameters(params);
                        }catch (Throwable e) {
                            e.printStackTrace();
                            Timber.tag(TAG);
                            Timber.e(e.fillInStackTrace());
                        }


                    } else {
                        // Forces both the preference and the toggle back to off, so a device
                        // without flash never keeps flash enabled.
                        preferenceWrapper.setFlashMode(false);
                        mFlashToggle.setChecked(false);

                        mUtils.showAlert("This device does not support flash.");

                    }

                }

            });


            // Only asks for the permission; onResume opens the camera only while CAMERA is
            // granted.
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA_PERMISSION);

            }

        }
        catch (Exception e) {
            e.printStackTrace();
            Timber.tag(TAG);
            Timber.e(e.fillInStackTrace());

        }
    }


    /**
     * Pictures that count toward the limit: starts at the size of the caller's path list and rises
     * with each picture kept in onPictureTaken.
     */
    private int mClickCountDone = 0;
    /**
     * Paths for the result intent: the caller's earlier paths followed by each path that save
     * adds.
     */
    private ArrayList<String> mPathArray = new ArrayList<>();

    private void findPreviousValues() {
        try {
            Intent intent = getIntent();

            m_Position = intent.getIntExtra(Constants.POSITION, -1);
            Log.e("CAERADEMO", "Pos: " + m_Position);
            // The caller's list becomes mPathArray itself, so new paths are appended after the
            // earlier ones and returned together, and the earlier ones count toward the limit.
            mPathArray = intent.getStringArrayListExtra(Constants.DONEPATHS);
            mParent = intent.getStringExtra("PARENT");
            mClickCountDone = mPathArray.size();
        } catch (Exception e) {
            Timber.tag(TAG);
            Timber.e(e.fillInStackTrace());
            e.printStackTrace();
        }
    }

    /**
     * Looks up every view the rest of the activity uses; the image view starts hidden because the
     * live preview is shown first.
     */
    private void initData() {
        mCameraImage = (ImageView) findViewById(R.id.camera_image_view);
        mCameraImage.setVisibility(View.INVISIBLE);
        mFlashToggle = (ToggleButton) findViewById(R.id.flash_toggle);
        mCameraPreview = (SurfaceView) findViewById(R.id.preview_view);
        mCaptureImageButton = (ImageView) findViewById(R.id.capture_image_button);
        doneButton= (Button) findViewById(R.id.done_button);
        previewButton= (Button) findViewById(R.id.preview_button);
    }

    @Override
    public void onBackPressed() {

        Intent intent = new Intent();
        // Cancels with an empty intent, so paths taken in this session are not sent back by this
        // route.
        setResult(RESULT_CANCELED, intent);
        finish();
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        try {
            outState.putBoolean(KEY_IS_CAPTURING, mIsCapturing);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        try {
            // When the bundle lacks the key, capturing defaults to true only if no image data is
            // held.
            mIsCapturing = savedInstanceState.getBoolean(KEY_IS_CAPTURING,
                    mCameraData == null);

            if (mCameraData != null) {
                setupImageDisplay();
            } else {
                setupImageCapture();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Timber.tag(TAG);
            Timber.e(e.fillInStackTrace());
        }

    }

    /**
     * Builds, but does not create, the target file for a new picture; returns null only when the
     * folder is missing and cannot be made.
     */
    private File getOutputMediaFile() {
        String show_camera_pics = "";
        if (!preferenceWrapper.isSaveToCameraRoll(true)) {
            // A leading dot hides the folder by the usual naming convention when saving to the
            // camera roll is off.
            show_camera_pics = ".";
        }
        File mediaStorageDir = new File(Environment
                .getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), show_camera_pics + "MyCameraApp");

        // Create the storage directory if it does not exist
        if (!mediaStorageDir.exists()) {
            if (!mediaStorageDir.mkdirs()) {
                Log.d("MyCameraApp", "failed to create directory");
                return null;
            }
        }

        // Create a media file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        // Adding the millisecond clock to the second-resolution stamp keeps names distinct for two
        // shots within the same second.
        File mediaFile = new File(mediaStorageDir.getPath() + File.separator
                + "IMG_" + timeStamp + "_" + System.currentTimeMillis() + ".jpg");

        return mediaFile;
    }

    protected void onResume() {

        super.onResume();
        // Without the permission nothing is opened and mCamera stays null; onTouchEvent then
        // returns false, and a capture attempt fails inside captureImage's try block.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {

            // The null check stops a repeated resume from reopening a camera that is still held;
            // onPause sets it to null so the next resume reopens it.
            if (mCamera == null) {
                try {

                    Timber.tag(TAG);
                    Timber.i("Start capturing picture ");
                    // Camera.open() without an id opens the first back-facing camera.
                    mCamera = Camera.open();
                    params = mCamera.getParameters();
                    Size preferredSize = getPreferredCameraSize(params.getSupportedPictureSizes());

                    params.setPictureSize(preferredSize.width, preferredSize.height);
                    // Continuous-picture focus is set only when it is listed as supported, since
                    // an unsupported value makes setParameters fail.
                    if (params.getSupportedFocusModes().contains(Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                        params.setFocusMode(Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                    }

                    if (preferenceWrapper.getFlashMode() && getPackageManager()
                            .hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)) {
                        params.setFlashMode(Parameters.FLASH_MODE_ON);
                    } else {
                        params.setFlashMode(Parameters.FLASH_MODE_OFF);
                    }
                    mCamera.setParameters(params);
                    mCamera.setPreviewDisplay(mCameraPreview.getHolder());
                    mCamera.startPreview();
                    mIsCapturing = true;
                    // Camera id 0 is assumed for orientation here and in surfaceChanged and
                    // onPictureTaken.
                    setCameraDisplayOrientation(this, 0, mCamera);
                } catch (Throwable e) {
                    e.printStackTrace();
                    Timber.tag(TAG);
                    Timber.e(e);
                    // Any failure while opening or configuring lands here: the user sees a toast
                    // and the flash preference is turned off.
                    Toast.makeText(this, getResources().getString(R.string.open_unable), Toast.LENGTH_LONG).show();

                    preferenceWrapper.setFlashMode(false);
                }
            }
        }
    }

    /**
     * Returns the first picture size with a 4:3 aspect ratio, or the first size in the list.
     */
    private Size getPreferredCameraSize(List<Size> sizes) {
        //Take the first camera size as a default setting
        Size defaultSize = sizes.get(0);
        for (Size size : sizes) {
            // Example: 1920x1080 gives 1.777..., which is not equal, so it is skipped; 1600x1200
            // gives exactly the 4:3 value and is returned at once. An empty list makes
            // sizes.get(0) throw before this loop is reached.
            if ((size.width / (float) size.height) == DEFAULT_ASPECT_RATIO) {
                return size;
            }
        }
        Timber.tag(TAG);
        // Reached only when no 4:3 size was found, so the first listed size is used.
        Timber.i("Preferred camera size: " + defaultSize);
        return defaultSize;
    }


    /**
     * Handles pinch zoom for the whole activity; returns false only when no camera is open, and
     * true otherwise, even after a caught exception.
     */
    public boolean onTouchEvent(MotionEvent motionEvent) {
        if (mCamera == null) {
            return false;
        }
        Camera.Parameters parameters;
        try {
            parameters = mCamera.getParameters();
            int action = motionEvent.getAction();
            // Zooms only on move events with two or more pointers, and only when the camera
            // reports zoom support.
            if (motionEvent.getPointerCount() > 1) {
                if (action == MotionEvent.ACTION_MOVE) {
                    if (parameters.isZoomSupported()) {
                        handleZoom(motionEvent, parameters);
                    }
                }
            } else if (action == MotionEvent.ACTION_DOWN) {
                // A fresh single-finger press clears the baseline, so the next pinch does not jump
                // relative to an old spacing.
                mLastFingerSpacing = 0;
            }
        } catch (Throwable e) {
            e.printStackTrace();
            Timber.tag(TAG);
            Timber.e(e);
        }
        return true;
    }

    private void handleZoom(MotionEvent event,
                            Camera.Parameters cameraParameters) {

        float fingerSpacing = getFingerSpacing(event);
        float fingerSpacingDelta = fingerSpacing - mLastFingerSpacing;
        // Changes of one pixel or less are ignored, and so is the first reading after a reset.
        if ((mLastFingerSpacing > 0) && (Math.abs(fingerSpacingDelta) > 1)) {
            int maxZoom = cameraParameters.getMaxZoom();
            int currentZoom = cameraParameters.getZoom();
            // Example: spacing going from 200 to 240 gives a delta of 40, times 0.25 is 10, so
            // zoom 5 becomes 15 before the bounds 0 and maxZoom are applied. The int cast
            // truncates toward zero, so a delta of 3 adds 0.75 and no step.
            int newZoom = Utils.limit((int) (currentZoom + (fingerSpacingDelta * ZOOM_SENSITIVITY)), 0, maxZoom);
            // setParameters is called only when the zoom step actually changes.
            if (currentZoom != newZoom) {
                cameraParameters.setZoom(newZoom);
                mCamera.setParameters(cameraParameters);
            }
        }
        // The baseline moves on every move event, so moves each smaller than one step are not
        // summed.
        mLastFingerSpacing = fingerSpacing;
    }

    private float getFingerSpacing(MotionEvent motionEvent) {
        // Distance between the first two pointers
        float dx, dy;
        dx = motionEvent.getX(0) - motionEvent.getX(1);
        dy = motionEvent.getY(0) - motionEvent.getY(1);
        // Needs at least two pointers, which onTouchEvent checks before calling handleZoom.
        return (float) Math.sqrt(dx * dx + dy * dy);
    }

    protected void onPause() {
        super.onPause();
        // Releasing here frees the camera for other apps while paused, and nulling it lets
        // onResume open it again.
        if (mCamera != null) {
            mCamera.release();
            mCamera = null;
        }
    }

    private int getMaxPhotoCount() {
        int max;

        // Any value other than "P" gives the lower limit of 4.
        if (mParent.equals("P"))
            max = 10;
        else
            max = 4;

        return max;
    }

    @Override
    public void onPictureTaken(byte[] data, Camera camera) {

        try {
            // The rotation comes from the display orientation at the moment the picture arrives.
            int nRotDegree = calculateCameraDisplayOrientation(this, 0, camera);

            int nMaxPhoto = getMaxPhotoCount();

            // Example: a caller passing three earlier paths under the limit of 4 allows one more
            // picture; the tap after that shows the alert and saves nothing.
            if (mClickCountDone >= nMaxPhoto) {
                // The message depends only on which limit applies: the 10-photo one or the 4-photo
                // one.
                if (nMaxPhoto > 4)
                    showAlert(getResources().getString(R.string.max_images));
                else
                    showAlert(getResources().getString(R.string.max_images_adv));
            } else {
                // data is the JPEG buffer, because captureImage passes this activity as the JPEG
                // callback.
                Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                bitmap = ImageUtil.rotateAndCompress(bitmap, nRotDegree, MAX_IMAGE_SIZE);
                save(bitmap);

                mClickCount++;
                mClickCountDone++;
            }
            // The camera stops the preview after takePicture, so it is restarted here whether or
            // not the picture was kept.
            camera.startPreview();
        }
		catch (Throwable e) {
			e.printStackTrace();
            Timber.tag(TAG);
            Timber.e(e);
		}
    }

    public void showAlert(String message) {
        AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.setTitle(R.string.inspect_cloud_dialog_title);
        alertDialog.setMessage(message);
        // The OK listener is empty; the button only dismisses the dialog.
        alertDialog.setButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        alertDialog.show();
    }


    /**
     * Writes the bitmap as a JPEG and returns its path, or an empty string when no target file
     * could be made. If writing fails after the file is chosen, the exception is logged and the
     * path is still returned.
     */
    public String save(Bitmap bmp) {

        File pictureFile = getOutputMediaFile();
        if (pictureFile == null) {
            return "";
        }

        try {

            FileOutputStream fos = new FileOutputStream(pictureFile);

            // JPEG quality 70 out of 100.
            bmp.compress(Bitmap.CompressFormat.JPEG, 70, fos);

            fos.close();
            Log.e("CameraDemo","mPathArray>>>>>   "+ pictureFile.getPath());
            // The path is recorded only after the stream closes, so a compress or write error
            // keeps it out of the result list.
            mPathArray.add(pictureFile.getPath());

            // EXIF date-times use the colon-separated form shown here, unlike the file-name stamp.
            String timeStamp1 = new SimpleDateFormat("yyyy:MM:dd HH:mm:ss").format(new Date());
            // Adding the date time metadata to  the image file 
            ExifInterface exif = new ExifInterface(pictureFile.getAbsolutePath());
            exif.setAttribute(ExifInterface.TAG_DATETIME_ORIGINAL, timeStamp1);
            // saveAttributes rewrites the file, which is why this comes after the JPEG stream is
            // closed.
            exif.saveAttributes();

            Utils.notifyMediaScanner(this, pictureFile.getPath());

            mDb.open();

        } catch (Exception e) {
            e.printStackTrace();

            Timber.tag(TAG);
            Timber.e(e);
        }
        Timber.tag(TAG);
        Timber.i("Save picture " + pictureFile.getPath());
        return pictureFile.getPath();
    }

    /**
     * Left empty because onResume attaches the camera to this holder when it opens it.
     */
    public void surfaceCreated(SurfaceHolder holder) {

    }

    public void surfaceChanged(SurfaceHolder holder, int format,int w, int h) {

        if (mCamera != null) {
            try {
                // Orientation is re-applied on every surface change, even when the capturing check
                // below returns early.
                setCameraDisplayOrientation(this, 0, mCamera);
                if (!mIsCapturing) {
                    return;
                }
                if (holder.getSurface() == null) {
                    return;
                }
                try {
                    // stopPreview can fail when no preview is running; that error is ignored so
                    // the restart below still runs.
                    mCamera.stopPreview();
                } catch (Exception e) {

                }
                try {
                    // Re-attaching the holder and restarting shows the preview on the changed
                    // surface.
                    mCamera.setPreviewDisplay(holder);
                    mCamera.startPreview();
                } catch (Exception e) {
                    Timber.tag(TAG);
                    Timber.e(e);
                    Log.d("TAG", "Error starting camera preview: " + e.getMessage());
                }
            }catch (Exception preview) {
                Timber.tag(TAG);
                Timber.e(preview);
                Toast.makeText(this, getResources().getString(R.string.preview_unable), Toast.LENGTH_LONG).show();

            }

        }
    }


	/*
	 * 
	 * To get the optimum preview size
	 * 
	 * @param:Take camera sizes , surface width and surface height as
	 * parameters
	 * 
	 * 
	 * @return: It returns optimum preview size till the minimum height
	 */

    static Size getOptimalPreviewSize(List<Size> sizes, int width, int height) {
        // Three passes with widening rules: first a size within 0.1 of the target aspect ratio and
        // at most 1.5 times the target width, closest in height; then any size within that width
        // bound, closest in height; then any size closest in height. Ties keep the earlier size
        // because the comparison is strict.
        Size optimalSize = null;
        double ASPECT_TOLERANCE = 0.1D;
        // Example: width 1920 and height 1080 give a target of 1.778; 1920x1080 matches with a
        // height difference of 0, 1280x720 also matches but differs by 360, and 3840x2160 is
        // skipped since 3840/1920 = 2 exceeds 1.5.
        double targetRatio = (double) width / height;
        // A null list returns null; an empty list passes through all three loops and also returns
        // null.
        if (sizes == null) {
            return null;
        }
        double minDiff = Double.MAX_VALUE;
        // Try to find out an optimum size as per the ratio calculation
        Iterator<Size> localIterator = sizes.iterator();
        Size size;
        while (localIterator.hasNext()) {
            size = localIterator.next();
            double aspectRatio = (double) size.width / size.height;

            // Skip sizes much wider than the surface
            if ((double) size.width / width > 1.5D)
                continue;
            if (Math.abs(aspectRatio - targetRatio) > ASPECT_TOLERANCE)
                continue;
            if (Math.abs(size.height - height) < minDiff) {
                optimalSize = size;
                minDiff = Math.abs(size.height - height);
            }
        }
        // though the ratio is not exactly matching with our screen use the size
        // which has minimum difference between it and our height difference
        if (optimalSize == null) {
            // The second pass runs only when no size came within the aspect tolerance.
            minDiff = Double.MAX_VALUE;
            Iterator<Size> localIterator2 = sizes.iterator();

            while (localIterator2.hasNext()) {
                size = localIterator2.next();
                if ((double) size.width / width > 1.5D)
                    continue;
                if (Math.abs(size.height - height) < minDiff) {
                    optimalSize = size;
                    minDiff = Math.abs(size.height - height);
                }

            }
        }
        // Otherwise take the size closest in height regardless of width
        if (optimalSize == null) {
            // The third pass runs only when every size was wider than 1.5 times the target width.
            minDiff = Double.MAX_VALUE;
            Iterator<Size> localIterator3 = sizes.iterator();

            while (localIterator3.hasNext()) {
                size = localIterator3.next();
                if (Math.abs(size.height - height) < minDiff) {
                    optimalSize = size;
                    minDiff = Math.abs(size.height - height);
                }

            }
        }
        Timber.tag("CameraDemo");
        Timber.i("Optimal PreviewSize is " + optimalSize);
        return optimalSize;
    }

    public void surfaceDestroyed(SurfaceHolder holder) {
        try {
            // Cleared first so a later surfaceChanged does not restart the preview.
            mIsCapturing = false;
            if (mCamera != null) {
                mCamera.stopPreview();
                mCamera.release();
            }
        } catch (Exception e) {
            Timber.e(e);
            e.printStackTrace();
        }

    }

    /**
     * ShutterCallback object for the camera; plays a sound effect when the
     * shutter fires.
     */
    private final ShutterCallback shutterCallback = new ShutterCallback() {
        @Override
        public void onShutter() {
            AudioManager audio = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            audio.playSoundEffect(AudioManager.FX_KEY_CLICK);
        }
    };

    // / Button listeners
    private android.view.View.OnClickListener mCaptureImageButtonClickListener = new android.view.View.OnClickListener() {
        public void onClick(View view) {
            try {
                captureImage();
            }catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    private android.view.View.OnClickListener mRecaptureImageButtonClickListener = new android.view.View.OnClickListener() {
        public void onClick(View view) {
            try {
                // Goes back to the live-preview layout; only setupImageDisplay binds this
                // listener.
                setupImageCapture();
            }catch (Exception e) {
                e.printStackTrace();
            }
        }
    };


    private android.view.View.OnClickListener mPreviewButtonClickListener = new android.view.View.OnClickListener() {
        public void onClick(View view) {
            try {
                // The camera is released before finishing rather than left for onPause.
                if (mCamera != null) {
                    mCamera.stopPreview();
                    mCamera.release();
                    mCamera = null;
                }
                Log.e("OnClick", "--- Images:"+mPathArray.size()+", Count:"+mClickCount);
                Intent intent = new Intent();
                intent.putExtra(Constants.PREVIEWPATHS, mPathArray);
                intent.putExtra(Constants.POSITION, m_Position);
                // The count is sent as a string and is not reset, so a later instance keeps
                // counting from it.
                intent.putExtra(Constants.CLICKCOUNT, String.valueOf(mClickCount));
                // Result code 120 marks a preview request; the caller finds the collected paths
                // under PREVIEWPATHS.
                setResult(CameraDemo.PREVIEW, intent);
                finish();

            }catch (Exception e) {
                e.printStackTrace();
            }
        }
    };


    private android.view.View.OnClickListener mDoneButtonClickListener = new android.view.View.OnClickListener() {
        public void onClick(View view) {
            try {
                if (mCamera != null) {
                    mCamera.stopPreview();
                    mCamera.release();
                    mCamera = null;
                }
                // Resetting the static counter here ends the count that carries over between
                // instances.
                mClickCount=0;
                Intent intent = new Intent();
                intent.putExtra(Constants.DONEPATHS, mPathArray);
                intent.putExtra(Constants.POSITION, m_Position);
                // Done also reports RESULT_CANCELED, like back, but unlike back it carries the
                // path list under DONEPATHS and the position.
                setResult(Activity.RESULT_CANCELED, intent);
                finish();
            }catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Capture the image from the camera
     */
    private void captureImage() {

        try {
            // No raw callback is given, so only the JPEG result reaches onPictureTaken; any
            // exception, including one from a camera that is not open, is only logged.
            mCamera.takePicture(shutterCallback, null, this);
        } catch (Exception e) {
            Timber.tag("CameraDemo");
            Timber.e(e);
            e.printStackTrace();
        }
    }

    /**
     * Sets up UI for image capture mode When re-taking a photo
     */

    private void setupImageCapture() {
        // Shows the live preview and rebinds the capture button to take a picture.
        mCameraImage.setVisibility(View.INVISIBLE);
        mCameraPreview.setVisibility(View.VISIBLE);
        mCaptureImageButton.setOnClickListener(mCaptureImageButtonClickListener);
    }

    /**
     * Sets up UI for displaying captured image
     */
    private void setupImageDisplay() {

        try {
            // Shows the held JPEG bytes in the image view, stops the preview, and turns the
            // capture button into a recapture button.
            Bitmap bitmap = BitmapFactory.decodeByteArray(mCameraData, 0, mCameraData.length);
            mCameraImage.setImageBitmap(bitmap);
            mCamera.stopPreview();
            mCameraPreview.setVisibility(View.INVISIBLE);
            mCameraImage.setVisibility(View.VISIBLE);
            mCaptureImageButton.setOnClickListener(mRecaptureImageButtonClickListener);

        } catch (Exception e) {
            Timber.tag(TAG);
            Timber.e(e);
            e.printStackTrace();
        }
    }

    /**
     * Calculate the image orientation in degrees.
     */
    public static int calculateCameraDisplayOrientation(Activity activity, int cameraId, Camera camera) {
        try {
            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(cameraId, info);
            int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
            Timber.tag("CameraDemo");
            Timber.i("Camera rotation original angle: " + rotation);

            int degrees = 0;
            // Maps the display's rotation constant to degrees; an unknown value leaves 0.
            switch (rotation) {
                case Surface.ROTATION_0:
                    degrees = 0;
                    break;
                case Surface.ROTATION_90:
                    degrees = 90;
                    break;
                case Surface.ROTATION_180:
                    degrees = 180;
                    break;
                case Surface.ROTATION_270:
                    degrees = 270;
                    break;
            }

            int result;
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                // Front camera: the sum is mirrored by subtracting it from 360. Example: sensor
                // 270 and display 0 give 270, then (360 - 270) % 360 = 90.
                result = (info.orientation + degrees) % 360;
                result = (360 - result) % 360;
            } else {
                // Back camera: for example, sensor 90 with the display at ROTATION_90 gives (90 -
                // 90 + 360) % 360 = 0; adding 360 keeps the value non-negative before the modulo.
                result = (info.orientation - degrees + 360) % 360;
            }
            Timber.tag("CameraDemo");
            Timber.i("Camera orientation: " + info.orientation);
            Timber.i("Display orientation: " + degrees);
            Timber.i("Result orientation: " + result);

            return result;
        }catch (Exception e) {
            Timber.tag("CameraDemo");
            Timber.e(e);
            e.printStackTrace();
        }
        // Reached only after an exception, so errors fall back to no rotation.
        return 0;
    }

    /**
     * Set the display orientation as a multiple of 90 degrees.
     */
    public static void setCameraDisplayOrientation(Activity activity, int cameraId, android.hardware.Camera camera) {
        try {
            // Rotates only the preview display; saved pictures are rotated separately in
            // onPictureTaken using the same calculation.
            camera.setDisplayOrientation(calculateCameraDisplayOrientation(activity, cameraId, camera));
        }catch (Exception e) {
            Timber.tag("CameraDemo");
            Timber.e(e);
            e.printStackTrace();
        }

    }


}
