/*
 * Runs the checklist for one area of a property. Each row is an item with up to three status
 * buttons that cycle through "?", "Y" and "N", a comment, up to ten photos and a camera button,
 * and the area has one video. onCreate reads the list, area and type keys from the intent, wires
 * the controls and starts InflateLayoutTask, which loads stored rows or builds default names;
 * onPostExecute then draws them through InflateLayout or InflateLayout1. Row state sits in
 * propertyInspectionList, mItemsArray and many per-row lists indexed by row position, which must
 * stay aligned with each other and with the button tags. Photo and video screens report back
 * through onActivityResult, which redraws rows and writes paths; status and comment changes are
 * written as they happen, and checkPhotoRequirement resets "N" statuses and the comment of a row
 * with no photos.
 */
package com.valdelix.activities;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.commonsware.cwac.cam2.AbstractCameraActivity;
import com.commonsware.cwac.cam2.ChronoType;
import com.commonsware.cwac.cam2.Facing;
import com.commonsware.cwac.cam2.FlashMode;
import com.commonsware.cwac.cam2.VideoRecorderActivity;
import com.valdelix.R;
import com.valdelix.bean.Inspection;
import com.valdelix.database.InspectAndCloudDb;
import com.valdelix.database.TablesAndColumns;
import com.valdelix.model.MultiplePictures;
import com.valdelix.model.PropertyInspectionEntity;
import com.valdelix.utils.Constants;
import com.valdelix.utils.DataWrapper;
import com.valdelix.utils.SharedPreferenceWrapper;
import com.valdelix.utils.Utils;
import com.valdelix.video.VideoPlayerActivity;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Keeps all screen state in instance fields shared by listeners, InflateLayoutTask and activity
 * results. Only fileUri is saved across recreation, so a recreated instance rebuilds its rows from
 * the database through onCreate and InflateLayoutTask, and row indexes such as m_Position go back
 * to their initial values.
 */
public class PropertyInspection extends BaseActivity
{
    /**
     * Request code shared by the system camera in captureImage and the custom camera in
     * openCustomCamera; onActivityResult acts on it only when the result carries an Intent.
     */
    private final static int CAMERA_CAPTURE_IMAGE_REQUEST_CODE = 100;
    /**
     * The only type getOutputMediaFile turns into a file; any other value makes it return null.
     */
    public final static int MEDIA_TYPE_IMAGE = 1;
    /**
     * Folder under the public Pictures directory where getOutputMediaFile names captured stills.
     */
    private static final String IMAGE_DIRECTORY_NAME = "Inspect&Cloud";
    public static final String COMPANY_ID= "CompanyId";
    /**
     * Request code for ImageGrid: its RESULT_TAKE_MORE reopens the camera with the grid's paths,
     * and RESULT_DONE applies them through resultCancelled.
     */
    public static final int REQUEST_CODE_IMAGE_GRID = 400;
    /**
     * Request code for the combined camera and storage permission prompt, answered in
     * onRequestPermissionsResult.
     */
    private static final int REQUEST_PERMISSIONS = 119;

    /**
     * Recorder request; a RESULT_OK whose Intent has a data Uri goes on to the confirm player.
     */
    private static final int REQUEST_VIDEO_CAPTURE = 120;
    /**
     * Confirm player request: OK stores the file's path for the area, cancel deletes the file, and
     * retake deletes it and records again.
     */
    private static final int REQUEST_VIDEO_CONFIRM = 121;

    Context              mContext;
    LinearLayout         mLayout;
    LayoutInflater       mInflater;
    /**
     * Item names in row order, so index i is row i. The name at a row's index is the key passed to
     * every per-row database update, which means two rows with the same name send their updates
     * under the same key.
     */
    ArrayList<String>    mItemsArray      = new ArrayList<>();
    TextView             mInspectionText, mInspectionDone;
    EditText             mAutoText, mItemName;
    View                 mActivityRootView;
    RelativeLayout       mBottomLayout, mEditLayout, parentLayout;
    TextView             mAutoDone, mBackPress;
    /**
     * mCamera and the three status buttons are reassigned for every row built. Once a row is
     * finished they point at that row's views, so listeners look views up in the per-row lists
     * below instead.
     */
    Button               mAddItems, mCleanBtn, mDamagedBtn, mWorkingBtn, mCamera, AllYes;
    /**
     * Output Uri handed to the system camera by captureImage; kept across recreation through
     * onSaveInstanceState and onRestoreInstanceState.
     */
    private Uri          fileUri;
    /**
     * Set by the on-screen back and Done controls just before finish; onBackPressed lets the
     * system back through only while it is true.
     */
    boolean              isBackPressed    = false;
    /**
     * mType chooses the load path in InflateLayoutTask. Together with mListId, mCustomTitle and
     * mTableId it is the key for checking and loading stored rows, and mCustomId is passed with
     * the title and item name on most updates.
     */
    String               mFinalComment    = "", mCustomTitle, mCustomId, mAreaID, mType, mListId, mPropertyName,
        mListType, mTableId, mCompanyId;
    /**
     * m_Position is the row of the current camera, photo or delete action and is read again when
     * results come back; mPostion is the row whose comment is open in the editor.
     */
    int                  m_Position, mPostion;
    Inspection           mObj;
    /**
     * A single MultiplePictures instance: saveCapturedImages sets its path and row for each saved
     * photo and appends it to mPicturesArr.
     */
    MultiplePictures     mPictures;
    ArrayList<MultiplePictures> mPicturesArr = new ArrayList<>();
    byte[] nullByte = null;
    private Bitmap mCameraBitmap;
    int mScreenHeight;
    /**
     * True once the new-item field is touched. While true, the global layout listener leaves the
     * editor bars alone; a comment-box click sets it back to false.
     */
    boolean isAddTouched = false;
    /**
     * Paths returned by the camera or grid; the list is replaced from the result Intent and
     * emptied after use.
     */
    ArrayList<String> mPreviewCompletePaths;
    /**
     * Static, so every instance of this activity shares it and it outlives any one of them; each
     * onCreate appends ten nulls and resultCancelled empties it.
     */
    public static ArrayList<byte[]> mFinalDataArray = new ArrayList<>();
    InputMethodManager imm;
    public InspectAndCloudDb mDb;
    /**
     * Starts true and is cleared by InflateLayout for every shown status button whose stored value
     * isn't "<label> Y". After stored rows are drawn, a value that is still true sets the toggle
     * to All Back; with no stored rows it stays true.
     */
    boolean isAllYes = true;
    Utils mUtils;

    /**
     * Slot views of the row being built; reassigned per row and recorded in mImage1 to mImage10
     * and mDelete1 to mDelete10 at the row's index.
     */
    private ImageView imgPreview1, imgPreview2, imgPreview3, imgPreview4, imgPreview5, imgPreview6,
            imgPreview7, imgPreview8, imgPreview9, imgPreview10, imgDelete1, imgDelete2, imgDelete3,
            imgDelete4, imgDelete5, imgDelete6, imgDelete7, imgDelete8, imgDelete9, imgDelete10;

    /**
     * Camera-open counter for m_Position. When 0 it is seeded from the row's value in mCountMap,
     * it goes up by one each time a camera opens, and when the camera or grid returns it is stored
     * back as one less and reset to 0. Example: with no stored value, one open gives 1 and the
     * return stores 0.
     */
    int mImageCount =0;
    /**
     * Row index to the counter value stored on return; setUpImageGridView re-checks the photo rule
     * only for rows whose value is 0.
     */
    Map<Integer,Integer> mCountMap = new HashMap<>();
    /**
     * The row's existing photo paths, sent to the camera as DONEPATHS; ImageGrid's take-more
     * result replaces it.
     */
    ArrayList<String> mImagePaths = new ArrayList<>();
    /**
     * Row index to the path list given to the camera. Each entry is the same list object
     * mImagePaths held when it was put, so a later clear of that object also empties the entry.
     */
    Map<Integer,ArrayList<String>> mPathMap = new HashMap<>();
    /**
     * One entity per row, in the same order as mItemsArray. An entity's position must equal its
     * index here, because InflateLayout registers views by indexOf but tags buttons and sets flags
     * by position.
     */
    ArrayList<PropertyInspectionEntity> propertyInspectionList;
    ScrollView mScrollView = null;
    SharedPreferenceWrapper preferenceWrapper;
    /**
     * Row of the photo opened full screen; onActivityResult passes it to deleteImageFor when the
     * preview reports a deletion. It holds -1 until a preview is opened.
     */
    private Integer mTag=-1;
    int mCount1 = 0,mCount2 = 0,mCount3 = 0;

    /**
     * Per-row status buttons. Click handlers take the row from the tag and then read and change
     * the button held in these lists, not the clicked view, so index i of each list must be row
     * i's button.
     */
    ArrayList<Button> mCleanListBtn = new ArrayList<>();
    ArrayList<Button> mDamagedListBtn = new ArrayList<>();
    ArrayList<Button> mWorkingListBtn = new ArrayList<>();
    /**
     * Camera button of each row; showPhotoPrompt clicks it in code, and setUpImageGridView hides
     * it when all ten slots are filled.
     */
    ArrayList<Button> mCameraArr = new ArrayList<>();

    ArrayList<HorizontalScrollView> mHorizontalScrollViewArr = new ArrayList<HorizontalScrollView>();

    /**
     * Per row, the number of the highest filled slot found by InflateLayout rather than a count:
     * paths in slots 1 and 3 give 3. Fresh rows start at 0.
     */
    ArrayList<Integer> mImageListCount = new ArrayList<>();

    /**
     * Per-row flags, one list per photo slot, set when that slot shows a picture;
     * setUpImageGridView hides the camera only when all ten are true for the row.
     */
    ArrayList<Boolean> isImage1Populated = new ArrayList<>();
    ArrayList<Boolean> isImage2Populated = new ArrayList<>();
    ArrayList<Boolean> isImage3Populated = new ArrayList<>();
    ArrayList<Boolean> isImage4Populated = new ArrayList<>();
    ArrayList<Boolean> isImage5Populated = new ArrayList<>();
    ArrayList<Boolean> isImage6Populated = new ArrayList<>();
    ArrayList<Boolean> isImage7Populated = new ArrayList<>();
    ArrayList<Boolean> isImage8Populated = new ArrayList<>();
    ArrayList<Boolean> isImage9Populated = new ArrayList<>();
    ArrayList<Boolean> isImage10Populated = new ArrayList<>();
    /**
     * Preview view of each slot for every row, indexed by row; the fresh-row delete handlers hide
     * entries from these lists.
     */
    ArrayList<ImageView> mImage1 = new ArrayList<ImageView>();
    ArrayList<ImageView> mImage2 = new ArrayList<ImageView>();
    ArrayList<ImageView> mImage3 = new ArrayList<ImageView>();
    ArrayList<ImageView> mImage4 = new ArrayList<ImageView>();
    ArrayList<ImageView> mImage5 = new ArrayList<ImageView>();
    ArrayList<ImageView> mImage6 = new ArrayList<ImageView>();
    ArrayList<ImageView> mImage7 = new ArrayList<ImageView>();
    ArrayList<ImageView> mImage8 = new ArrayList<ImageView>();
    ArrayList<ImageView> mImage9 = new ArrayList<ImageView>();
    ArrayList<ImageView> mImage10 = new ArrayList<ImageView>();

    /**
     * Delete icon of each slot for every row, indexed by row.
     */
    ArrayList<ImageView> mDelete1 = new ArrayList<ImageView>();
    ArrayList<ImageView> mDelete2 = new ArrayList<ImageView>();
    ArrayList<ImageView> mDelete3 = new ArrayList<ImageView>();
    ArrayList<ImageView> mDelete4 = new ArrayList<ImageView>();
    ArrayList<ImageView> mDelete5 = new ArrayList<ImageView>();
    ArrayList<ImageView> mDelete6 = new ArrayList<ImageView>();
    ArrayList<ImageView> mDelete7 = new ArrayList<ImageView>();
    ArrayList<ImageView> mDelete8 = new ArrayList<ImageView>();
    ArrayList<ImageView> mDelete9 = new ArrayList<ImageView>();
    ArrayList<ImageView> mDelete10 = new ArrayList<ImageView>();

    /**
     * Comment view of each row; the editor is filled from, and saved into, the entry at mPostion.
     */
    ArrayList<TextView> mCommentsList = new ArrayList<TextView>();

    /**
     * Area video controls. refreshVideoView shows either the record button alone or the thumbnail,
     * remove icon and play overlay, and keeps the file path in the thumbnail's tag.
     */
    ImageView mRecordVideo,mVideoThumb,mRemoveVideo,mPlayOverlay;

    /**
     * Runs setup in a fixed order: database, preferences and intent data, then views and
     * listeners, then the video view and InflateLayoutTask. Some listeners are added after the
     * task starts, but onPostExecute runs on the main thread and cannot draw rows before onCreate
     * returns, so the listeners are in place by then.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A window feature must be requested before any content is set, so this precedes
        // super.onCreate and setContentView.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        // One try covers the whole setup. An exception anywhere, such as a missing intent extra,
        // is only printed, and the steps after it are skipped.
        try {
            setContentView(R.layout.property_inspection);
            mContext = this;

            for (int i = 0; i < 10; i++) {
                mFinalDataArray.add(null);
            }
            mPreviewCompletePaths = new ArrayList<>();
            mScrollView = (ScrollView) findViewById(R.id.scrollView2);

            // Each use below opens and closes this helper around its own calls rather than keeping
            // it open.
            mDb = new InspectAndCloudDb(mContext);
            mPictures = new MultiplePictures();

            mUtils = new Utils(mContext);

            preferenceWrapper = new SharedPreferenceWrapper(this);
            mCompanyId = preferenceWrapper.getCompanyId();
            /******reading the passing data************/

            DataWrapper obj = (DataWrapper) getIntent().getSerializableExtra("KEY");
            // The DataWrapper under KEY must be present; without it the call on obj throws and the
            // catch ends setup here.
            mObj = obj.getItemDetails();

            /*****************************/

            mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            imm       = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            mLayout = (LinearLayout) findViewById(R.id.InspectionList);
            mInspectionText = (TextView) findViewById(R.id.mInspectionText);
            mBackPress = (TextView) findViewById(R.id.mInspectionBack);
            AllYes = (Button) findViewById(R.id.AllYes);
            mInspectionDone = (TextView) findViewById(R.id.InspectionDone);
            mAutoText = (EditText) findViewById(R.id.mCommenttext);
            mActivityRootView = findViewById(R.id.propertyLayout);
            mEditLayout = (RelativeLayout) findViewById(R.id.EditLayout);
            mBottomLayout = (RelativeLayout) findViewById(R.id.BottomLayout);
            mAutoDone = (TextView)findViewById(R.id.mAutoDone);
            mAddItems = (Button) findViewById(R.id.mAddItemBtn);
            mItemName = (EditText) findViewById(R.id.mItemName);
            // The add-item field starts unable to take focus; its touch listener below makes it
            // focusable on first touch.
            mItemName.setFocusable(false);
            mRecordVideo = (ImageView)findViewById(R.id.recordVideo);
            mVideoThumb = (ImageView)findViewById(R.id.videoThumb);
            mRemoveVideo = (ImageView)findViewById(R.id.removeVideo);
            mPlayOverlay = (ImageView)findViewById(R.id.playOverlay);

            mRemoveVideo.setColorFilter(Color.WHITE);

            parentLayout = (RelativeLayout) findViewById(R.id.parent_layout);
            // An empty theme name keeps the layout's own background; any other name is mapped to a
            // drawable by Utils.getTheme.
            String theme = preferenceWrapper.getCurrentUser().getTheme();
            if (!theme.equals("")) {
                parentLayout.setBackgroundDrawable(getResources().getDrawable(Utils.getTheme(theme)));
            }

            // mListId, mCustomTitle, mTableId and mType key the stored rows; mCustomId and mAreaID
            // pick the item template; mAreaID with mListId and mCustomTitle keys the video; and
            // mListType is stored as the custom name on insert.
            Intent intent = getIntent();
            mCustomId     = intent.getStringExtra("mCustomId");
            mCustomTitle  = intent.getStringExtra("mTitle");
            mAreaID       = intent.getStringExtra("AreaID");
            mType         = intent.getStringExtra("type");
            mListId       = intent.getStringExtra("mListId");
            mPropertyName = intent.getStringExtra("PropertyArea");
            mListType     = intent.getStringExtra("ListType");
            mTableId      = intent.getStringExtra("id");

            Log.e("here in ","mCustom Id "+mCustomId);
            Log.e("here in ","mCustomTitle "+mCustomTitle);
            Log.e("here in ","mAreaID "+mAreaID);
            Log.e("here in ","mType "+mType);
            Log.e("here in ","table id "+mTableId);
            Log.e("here in ","list id "+mListId);
            Log.e("here in ","mListType "+mListType);

            mInspectionText.setText(mCustomTitle);

            mRecordVideo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    captureVideo();
                }
            });

            mRemoveVideo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showRemoveVideoAlert();
                }
            });

            mVideoThumb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The tag is the stored video path set by refreshVideoView; when it is empty
                    // nothing is opened.
                    String path = (String) view.getTag();
                    if (!TextUtils.isEmpty(path)) {
                        Utils.openVideoFile(PropertyInspection.this, new File(path));
                    }
                }
            });

            // Shows the stored video state before the rows load; it reads only the path for this
            // list, area and title.
            refreshVideoView();

            // From API 11, execute() runs AsyncTasks one at a time on a shared serial executor;
            // the thread pool lets this load start without waiting behind other tasks.
            InflateLayoutTask inflateLayoutTask = new InflateLayoutTask();
            if(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                inflateLayoutTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            else
                inflateLayoutTask.execute();

            final InputMethodManager imm = (InputMethodManager)getSystemService
                    (Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(mAutoDone.getWindowToken(), 0);

            // onTouch runs on the first touch event, so the screen closes as soon as the back
            // label is pressed, without waiting for a full click; returning false doesn't change
            // that.
            mBackPress.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent event) {
                    isBackPressed = true;
                    InputMethodManager imm = (InputMethodManager) getSystemService
                            (Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(mAutoDone.getWindowToken(), 0);

                    Intent i = new Intent();
                    i.putExtra("herer", "two");
                    setResult(RESULT_CANCELED, i);
                    finish();

                    return false;
                }
            });

            // The button's text is its state: the literal "All Yes" opens the confirm dialog and
            // "All Back" resets every status to "?". Since only these literals act,
            // R.string.all_yes_btn must read exactly "All Yes" for the toggle to keep cycling.
            AllYes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view)
                {
                    if(AllYes.getText().toString().equals("All Yes"))
                        showAlert();
                    else if(AllYes.getText().toString().equals("All Back"))
                    {
                        AllYes.setText(R.string.all_yes_btn);
                        // Stored statuses are reset first; the loops below then bring the shown
                        // buttons in line with what was written.
                        InsertionAllYes("?");
                        // Every row has an entity and uses its own labels; a fresh list's entities
                        // carry the fixed Clean, Undamaged and Working labels. The else branch
                        // sets those labels when there are no entities.
                        if(!propertyInspectionList.isEmpty())
                        {
                            for(int i=0; i<propertyInspectionList.size(); i++)
                            {
                                if(!propertyInspectionList.get(i).mButton1.equals(""))
                                {
                                    mCleanListBtn.get(i).setText(propertyInspectionList.get(i).mButton1 + " ?");
                                    mCleanListBtn.get(i).setBackgroundResource(R.drawable.blue_btn);
                                }
                                if(!propertyInspectionList.get(i).mButton2.equals(""))
                                {
                                    mDamagedListBtn.get(i).setText(propertyInspectionList.get(i).mButton2 + " ?");
                                    mDamagedListBtn.get(i).setBackgroundResource(R.drawable.blue_btn);
                                }
                                if(!propertyInspectionList.get(i).mButton3.equals(""))
                                {
                                    mWorkingListBtn.get(i).setText(propertyInspectionList.get(i).mButton3 + " ?");
                                    mWorkingListBtn.get(i).setBackgroundResource(R.drawable.blue_btn);
                                }
                            }
                        }
                        else
                        {
                            for(int i=0; i<mCleanListBtn.size(); i++)
                            {
                                mCleanListBtn.get(i).setText("Clean ?");
                                mCleanListBtn.get(i).setBackgroundResource(R.drawable.blue_btn);
                                mDamagedListBtn.get(i).setText("Undamaged ?");
                                mDamagedListBtn.get(i).setBackgroundResource(R.drawable.blue_btn);
                                mWorkingListBtn.get(i).setText("Working ?");
                                mWorkingListBtn.get(i).setBackgroundResource(R.drawable.blue_btn);
                            }
                        }
                    }
                }
            });

            // Done returns RESULT_OK with the title, area id, type and table id. It saves nothing
            // itself, because statuses, comments and paths are written when they change.
            mInspectionDone.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    isBackPressed = true;
                    InputMethodManager imm = (InputMethodManager) getSystemService
                            (Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(mAutoDone.getWindowToken(), 0);

                    Intent intent = new Intent();
                    intent.putExtra("mCustomTitle", mCustomTitle);
                    intent.putExtra("mAreaID", mAreaID);
                    intent.putExtra("staticOrdynamic", mType);
                    intent.putExtra("id", mTableId);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            });

            // Saves the editor text into the comment view of row mPostion, which that row's
            // comment-box click set, and to the database under that row's item name.
            mAutoDone.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    InputMethodManager imm = (InputMethodManager) getSystemService
                            (Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(mAutoDone.getWindowToken(), 0);

                    // Puts the bars back as they were before the editor opened: Done shown, editor
                    // hidden.
                    mInspectionDone.setVisibility(View.VISIBLE);
                    mEditLayout.setVisibility(View.GONE);

                    mFinalComment = mAutoText.getText().toString();

                    mCommentsList.get(mPostion).setText(mFinalComment);

                    mDb.open();
                    mDb.UpdateComment(mListId, mCustomId, mCustomTitle, mItemsArray.get(mPostion), mFinalComment);
                    mDb.close();

                    // A non-empty comment on a row with no stored photos leads to the camera,
                    // because checkPhotoRequirement clears comments on such rows.
                    if(!mFinalComment.isEmpty())
                        showPhotoPrompt(mPostion);
                }
            });

            // Watches the root view's height to tell when the keyboard opens or closes, and shows
            // the bottom and editor bars only while it is open.
            mActivityRootView.getViewTreeObserver().addOnGlobalLayoutListener
                (new ViewTreeObserver.OnGlobalLayoutListener()
                {
                    @Override
                    public void onGlobalLayout()
                    {
                        Log.e("isAddTouched",isAddTouched+" -- ");
                        // Skipped once the new-item field has been touched, so typing an item name
                        // doesn't bring up the comment editor bars.
                        if(!isAddTouched)
                        {

                            // rootHeight is the current root height. mScreenHeight holds the height
                            // from the previous change and starts at 0.
                            int rootHeight = mActivityRootView.getHeight();
                            if (mScreenHeight != rootHeight)
                            {
                                // Worked example: a root of 1800 px that shrinks to 1000 px gives
                                // heightDrop = 800, which is above 15% of 1000 (150), so the bar is
                                // shown. Growing back to 1800 gives heightDrop = -800 and hides it. The
                                // very first layout compares against 0, so it also hides the bar.
                                double heightDrop = (mScreenHeight - rootHeight);
                                if (heightDrop > rootHeight * 0.15)
                                {
                                    mBottomLayout.setVisibility(View.VISIBLE);
                                    mEditLayout.setVisibility(View.VISIBLE);
                                }
                                else
                                {
                                    mBottomLayout.setVisibility(View.GONE);
                                    mEditLayout.setVisibility(View.GONE);
                                }

                                mScreenHeight = rootHeight;
                            }
                        }
                    }
                });

            // Returning false leaves the touch to the EditText's own handling, so the caret and
            // keyboard still respond.
            mItemName.setOnTouchListener(new View.OnTouchListener()
            {
                @Override
                public boolean onTouch(View view, MotionEvent event)
                {
                    mItemName.requestFocusFromTouch();
                    mItemName.setFocusable(true);
                    isAddTouched = true;
                    Log.e("onTouch","mItemName");
                    return false;
                }
            });

            // Adds an item typed by the user. The name goes to mItemsArray, a new entity is
            // appended with the next index as its position, the row is drawn at the end, and a
            // database row is inserted.
            mAddItems.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view)
                {
                    String name = mItemName.getText().toString();
                    // Blank or whitespace-only names are refused with a toast; a name already in
                    // the list is not checked here.
                    if(name.trim().equals(""))
                    {
                        Toast.makeText(PropertyInspection.this, R.string.pls_enter_item_btn,
                            Toast.LENGTH_LONG).show();
                    }
                    else
                    {
                        mItemName.setText("");
                        mItemsArray.add(name);
                        PropertyInspectionEntity entity = new PropertyInspectionEntity();
                        entity.mName = name;
                        // Equals the entity's index in propertyInspectionList as long as both
                        // lists have grown together.
                        entity.position = mItemsArray.size()-1;
                        // A new item copies the labels of the first row, so a list with custom
                        // labels keeps them; with no rows, the entity keeps the labels it was
                        // constructed with.
                        if(!propertyInspectionList.isEmpty())
                        {
                            entity.mButton1 = propertyInspectionList.get(0).mButton1;
                            entity.mButton2 = propertyInspectionList.get(0).mButton2;
                            entity.mButton3 = propertyInspectionList.get(0).mButton3;
                        }
                        // When all three labels are blank the fixed defaults are used, so the row
                        // still shows buttons.
                        if(entity.mButton1.equals("") && entity.mButton2.equals("") && entity.mButton3.equals(""))
                        {
                            entity.mButton1 = "Clean";
                            entity.mButton2 = "Undamaged";
                            entity.mButton3 = "Working";
                        }
                        propertyInspectionList.add(entity);
                        // Drawing registers the row's views in every per-row list at the new index
                        // before insertDynamicData adds the stored row.
                        mLayout.addView(InflateLayout(entity));
                        // Stores "<label> ?" statuses plus this screen's table id and type; the
                        // insert is skipped when CheckPropertyDetails returns false for the name.
                        insertDynamicData(name, entity);
                    }
                }
            });
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Enforces that an "N" status or a comment needs at least one photo. When getImageCount finds
     * none for the row, each button ending in " N" goes back to " ?" with the blue background, a
     * non-empty comment is cleared, and each change is written to the database. Example: "Clean N"
     * on a row without photos becomes "Clean ?". Rows with photos are left as they are.
     */
    public void checkPhotoRequirement(final int position){

        // Reads the shown texts, so the row must already be drawn and registered in the per-row
        // lists.
        String cleanText = mCleanListBtn.get(position).getText().toString();
        String damagedText = mDamagedListBtn.get(position).getText().toString();
        String working = mWorkingListBtn.get(position).getText().toString();
        // These tests look for the N state at the end of the button text.
        boolean cleanFlag = cleanText.endsWith(" N");
        boolean damagedFlag = damagedText.endsWith(" N");
        boolean workingFlag = working.endsWith(" N");
        boolean commentFlag = !mCommentsList.get(position).getText().toString().isEmpty();

        // getImageCount reads the stored row, so a caller that redraws must do so first, since
        // drawing writes the entity's paths to the database.
        if (getImageCount(position) <= 0) {
            if (cleanFlag) {
                // " N$" matches only at the end, so a label that itself contains " N" keeps it.
                cleanText = cleanText.replaceAll(" N$", " ?");
                mCleanListBtn.get(position).setText(cleanText);
                mCleanListBtn.get(position).setBackgroundResource(R.drawable.blue_btn);
                mDb.open();
                mDb.UpdateIsClean(mListId, mCustomId, mCustomTitle, mItemsArray.get(position), cleanText,mTableId,mType);
                mDb.close();
            }
            if (damagedFlag) {
                damagedText = damagedText.replaceAll(" N$", " ?");
                mDamagedListBtn.get(position).setText(damagedText);
                mDamagedListBtn.get(position).setBackgroundResource(R.drawable.blue_btn);
                mDb.open();
                mDb.UpdateIsDamaged(mListId, mCustomId, mCustomTitle, mItemsArray.get(position), damagedText,mTableId,mType);
                mDb.close();
            }
            if (workingFlag) {
                working = working.replaceAll(" N$", " ?");
                mWorkingListBtn.get(position).setBackgroundResource(R.drawable.blue_btn);
                mWorkingListBtn.get(position).setText(working);
                mDb.open();
                mDb.UpdateIsWorking(mListId, mCustomId, mCustomTitle, mItemsArray.get(position), working,mTableId,mType);
                mDb.close();
            }
            if(commentFlag){
                mCommentsList.get(position).setText("");
                mDb.open();
                mDb.UpdateComment(mListId, mCustomId, mCustomTitle, mItemsArray.get(position),"");
                mDb.close();
            }
        }
    }

    /**
     * Asks before removing the area video. Delete removes the stored path for this list, area and
     * title and switches the view back to the record button; the file is not deleted here, and
     * Cancel does nothing.
     */
    private void showRemoveVideoAlert() {
        new AlertDialog.Builder(this)
                .setMessage(R.string.message_delete_video)
                .setNegativeButton(R.string.cancel_label,null)
                .setPositiveButton(R.string.delete, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mDb.open();
                        mDb.deleteVideoPath(mListId, mAreaID, mCustomTitle);
                        mDb.close();
                        refreshVideoView();
                    }
                })
                .show();
    }

    /**
     * Records the area video with the cwac cam2 recorder: back camera, counting-up timer, a limit
     * of 30 * 1000 = 30 000 ms, flash off but switchable, 480p, AAC audio and H.264 video, written
     * to a new file from getOutputVideoFile. If that file can't be prepared, no recording starts.
     */
    private void captureVideo() {
        File outputFile = getOutputVideoFile();
        if (outputFile == null) {
            return;
        }

        VideoRecorderActivity.IntentBuilder builder =
                new VideoRecorderActivity.IntentBuilder(this);
        Intent i=builder.to(Uri.fromFile(outputFile))
                .requestPermissions()
                .facing(Facing.BACK)
                .chronoType(ChronoType.COUNT_UP)
                .durationLimit(30 * 1000)
                .allowSwitchFlashMode()
                .flashMode(FlashMode.OFF)
                .quality(AbstractCameraActivity.Quality.Q480P)
                .audioEncoder(VideoRecorderActivity.AudioEncoder.AAC)
                .videoEncoder(VideoRecorderActivity.VideoEncoder.H264)
                .build();
        // The result comes back to onActivityResult under REQUEST_VIDEO_CAPTURE.
        startActivityForResult(i,REQUEST_VIDEO_CAPTURE);
    }

    /**
     * Reads the stored video path for this list, area and title. With none, only the record button
     * is shown. Otherwise a MINI_KIND thumbnail is made from the file, the path is kept in the
     * thumbnail's tag for its click handler, and the remove icon and play overlay appear.
     */
    private void refreshVideoView() {
        mDb.open();
        String videoPath = mDb.getVideoPath(mListId, mAreaID, mCustomTitle);
        mDb.close();
        if (TextUtils.isEmpty(videoPath)) {
            mRecordVideo.setVisibility(View.VISIBLE);
            mVideoThumb.setVisibility(View.GONE);
            mRemoveVideo.setVisibility(View.GONE);
            mPlayOverlay.setVisibility(View.GONE);
        } else {
            mVideoThumb.setImageBitmap(ThumbnailUtils.createVideoThumbnail(videoPath,
                    MediaStore.Video.Thumbnails.MINI_KIND));
            mVideoThumb.setTag(videoPath);
            mRecordVideo.setVisibility(View.GONE);
            mVideoThumb.setVisibility(View.VISIBLE);
            mRemoveVideo.setVisibility(View.VISIBLE);
            mPlayOverlay.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Names a new recording file under the public Pictures directory. When camera-roll saving is
     * off, the folder name starts with a dot, which marks it hidden by convention. The name adds
     * the current milliseconds after the second-level stamp, so two recordings in the same second
     * still differ. Returns null if the folder can't be created.
     */
    private File getOutputVideoFile() {
        String folderNamePrefix = "";
        if(!preferenceWrapper.isSaveToCameraRoll(true))
            folderNamePrefix = ".";
        // External sdcard location
        File mediaStorageDir = new File(
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
            folderNamePrefix + "MyCameraApp");

        // Create the storage directory if it does not exist
        if (! mediaStorageDir.exists()){
            if (! mediaStorageDir.mkdirs()){
                Log.d("MyCameraApp", "failed to create directory");
                return null;
            }
        }

        // Create a media file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());

        return new File(mediaStorageDir.getPath() + File.separator
                + "VIDEO_"+ timeStamp +"_"+System.currentTimeMillis()+".mp4");
    }

    /**
     Its an asyntask, inflate the view and insert into database
     **/
    public class InflateLayoutTask extends AsyncTask<Void,Void,Void>
    {
        /**
         * Indeterminate dialog shown in onPreExecute and dismissed first in onPostExecute; this
         * overload of show leaves it non-cancelable.
         */
        ProgressDialog progressDialog;
        /**
         * Set when stored rows exist for this list, title, table id and type; onPostExecute then
         * draws those rows instead of creating new ones.
         */
        boolean isAlreadyExist = false;

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            progressDialog = ProgressDialog.show(PropertyInspection.this,
                getString(R.string.please_wait_msg), getString(R.string.fetching_data_msg),
                true);
        }

        @Override
        protected Void doInBackground(Void... voids)
        {
            // doInBackground fills only propertyInspectionList, mItemsArray and isAlreadyExist and
            // touches no views; every view change waits for onPostExecute on the main thread. One
            // try covers all three branches, so a failure leaves whatever was loaded so far.
            try
            {
                // Always a new list, so a stored area gets exactly the rows in the database and a
                // fresh area gets its entities in onPostExecute.
                propertyInspectionList = new ArrayList<>();
                /***Querying the database*****/
                mDb.open();
                // Check if values exist in the db already
                if(mDb.checkPropertyExist(mListId, mCustomTitle,mTableId,mType)){
                    // Names are rebuilt from the stored rows, so mItemsArray and the entities come
                    // out in the same order.
                    isAlreadyExist = true;
                    mItemsArray.clear();
                    Cursor c= null;
                    try{
                        // Counts cursor rows and becomes each entity's position, matching its
                        // index in propertyInspectionList and the row order that getImageCount
                        // later reads from the same query.
                        int i = 0;
                        c = mDb.getDetails(mListId, mCustomTitle,mTableId,mType);
                        if(c.moveToFirst()){
                            while (!c.isAfterLast()) {
                                String name = c.getString(c.getColumnIndex("PropetyItem"));
                                String clearText = c.getString(c.getColumnIndex("cleartext"));
                                String damagedText = c.getString(c.getColumnIndex("UndamegedText"));
                                String workingText = c.getString(c.getColumnIndex("WorkingText"));
                                String path1 = c.getString(c.getColumnIndex("Path1"));
                                String path2 = c.getString(c.getColumnIndex("Path2"));
                                String path3 = c.getString(c.getColumnIndex("Path3"));
                                String path4 = c.getString(c.getColumnIndex("Path4"));
                                String path5 = c.getString(c.getColumnIndex("Path5"));
                                String path6 = c.getString(c.getColumnIndex("Path6"));
                                String path7 = c.getString(c.getColumnIndex("Path7"));
                                String path8 = c.getString(c.getColumnIndex("Path8"));
                                String path9 = c.getString(c.getColumnIndex("Path9"));
                                String path10 = c.getString(c.getColumnIndex("Path10"));
                                // fetch() loads the photo at preview size into Picasso's cache
                                // without a target, so the into() calls in InflateLayout with the
                                // same resize and crop can be served from it. There is one such
                                // block per slot, and blank paths are skipped.
                                if (!TextUtils.isEmpty(path1)) {
                                    Picasso.with(mContext)
                                            .load(new File(path1))
                                            .resizeDimen(R.dimen.imageview_width,
                                                    R.dimen.imageview_width)
                                            .centerCrop()
                                            .fetch();
                                }
                                if (!TextUtils.isEmpty(path2)) {
                                    Picasso.with(mContext)
                                            .load(new File(path2))
                                            .resizeDimen(R.dimen.imageview_width,
                                                    R.dimen.imageview_width)
                                            .centerCrop()
                                            .fetch();
                                }
                                if (!TextUtils.isEmpty(path3)) {
                                    Picasso.with(mContext)
                                            .load(new File(path3))
                                            .resizeDimen(R.dimen.imageview_width,
                                                    R.dimen.imageview_width)
                                            .centerCrop()
                                            .fetch();
                                }
                                if (!TextUtils.isEmpty(path4)) {
                                    Picasso.with(mContext)
                                            .load(new File(path4))
                                            .resizeDimen(R.dimen.imageview_width,
                                                    R.dimen.imageview_width)
                                            .centerCrop()
                                            .fetch();
                                }
                                if (!TextUtils.isEmpty(path5)) {
                                    Picasso.with(mContext)
                                            .load(new File(path5))
                                            .resizeDimen(R.dimen.imageview_width,
                                                    R.dimen.imageview_width)
                                            .centerCrop()
                                            .fetch();
                                }
                                if (!TextUtils.isEmpty(path6)) {
                                    Picasso.with(mContext)
                                            .load(new File(path6))
                                            .resizeDimen(R.dimen.imageview_width,
                                                    R.dimen.imageview_width)
                                            .centerCrop()
                                            .fetch();
                                }
                                if (!TextUtils.isEmpty(path7)) {
                                    Picasso.with(mContext)
                                            .load(new File(path7))
                                            .resizeDimen(R.dimen.imageview_width,
                                                    R.dimen.imageview_width)
                                            .centerCrop()
                                            .fetch();
                                }
                                if (!TextUtils.isEmpty(path8)) {
                                    Picasso.with(mContext)
                                            .load(new File(path8))
                                            .resizeDimen(R.dimen.imageview_width,
                                                    R.dimen.imageview_width)
                                            .centerCrop()
                                            .fetch();
                                }
                                if (!TextUtils.isEmpty(path9)) {
                                    Picasso.with(mContext)
                                            .load(new File(path9))
                                            .resizeDimen(R.dimen.imageview_width,
                                                    R.dimen.imageview_width)
                                            .centerCrop()
                                            .fetch();
                                }
                                if (!TextUtils.isEmpty(path10)) {
                                    Picasso.with(mContext)
                                            .load(new File(path10))
                                            .resizeDimen(R.dimen.imageview_width,
                                                    R.dimen.imageview_width)
                                            .centerCrop()
                                            .fetch();
                                }
                                String comment = c.getString(c.getColumnIndex("CommentText"));
                                // A blank label means the button is hidden when InflateLayout
                                // draws the row.
                                String button1 = c.getString(c.getColumnIndex("button1"));
                                String button2 = c.getString(c.getColumnIndex("button2"));
                                String button3 = c.getString(c.getColumnIndex("button3"));
                                PropertyInspectionEntity mPropertyInspectionEntity = new PropertyInspectionEntity();
                                mPropertyInspectionEntity.mName  = name;
                                mPropertyInspectionEntity.mCleartext = clearText;
                                mPropertyInspectionEntity.mDamaged = damagedText;
                                mPropertyInspectionEntity.mWorking = workingText;
                                mPropertyInspectionEntity.mPath1 = path1;
                                mPropertyInspectionEntity.mPath2 = path2;
                                mPropertyInspectionEntity.mPath3 = path3;
                                mPropertyInspectionEntity.mPath4 = path4;
                                mPropertyInspectionEntity.mPath5 = path5;
                                mPropertyInspectionEntity.mPath6 = path6;
                                mPropertyInspectionEntity.mPath7 = path7;
                                mPropertyInspectionEntity.mPath8 = path8;
                                mPropertyInspectionEntity.mPath9 = path9;
                                mPropertyInspectionEntity.mPath10 = path10;
                                mPropertyInspectionEntity.mComment = comment;
                                mPropertyInspectionEntity.mButton1 = button1;
                                mPropertyInspectionEntity.mButton2 = button2;
                                mPropertyInspectionEntity.mButton3 = button3;
                                mPropertyInspectionEntity.position = i;
                                propertyInspectionList.add(mPropertyInspectionEntity);
                                // Added together with the entity, so both lists stay
                                // index-aligned.
                                mItemsArray.add(name);
                                i+=1;
                                c.moveToNext();
                            }
                        }
                    }catch(Exception e){
                        e.printStackTrace();
                    } finally {
                        try {
                            if (c != null) {
                                c.close();
                            }
                        } catch (Exception xc) {
                            // Ignore
                        }
                    }

                }
                else if(mType.equals("dyanmic"))
                {
                    // Type "dyanmic" with no stored rows starts from these five fixed item names.
                    mItemsArray.add("Doors & Locks");
                    mItemsArray.add("Wall & Ceilings");
                    mItemsArray.add("Floor/Coverings");
                    mItemsArray.add("Windows & Locks");
                    mItemsArray.add("Lights & Power Points");
                }
                else
                {
                    // Any other type reads the item names defined for this custom list and area;
                    // an empty result leaves the screen with no rows.
                    Cursor cursor = null;
                    try
                    {
                        cursor = mDb.getItemsDetails(mCustomId, mAreaID, mListId);
                        Log.e("getcount ", "getCount " + cursor.getCount());
                        // On an empty cursor, moveToFirst leaves it after the last row, so the
                        // loop below doesn't run.
                        cursor.moveToFirst();
                        while (!cursor.isAfterLast()) {
                            String mName = cursor.getString(cursor.getColumnIndex("name"));
                            Log.e("mNAme ", "mName    " + mName);
                            mItemsArray.add(mName);
                            cursor.moveToNext();
                        }
                    }
                    catch(Exception e)
                    {
                        e.printStackTrace();
                    }
                    finally
                    {
                        try
                        {
                            if (cursor != null)
                            {
                                cursor.close();
                            }
                        }
                        catch (Exception xc)
                        {
                            // Ignore
                        }
                    }
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid)
        {
            super.onPostExecute(aVoid);
            progressDialog.dismiss();
            try
            {
                // Stored rows are drawn from their entities, showing saved statuses, comments and
                // photos. InflateLayout clears isAllYes for any unfinished status, and that flag
                // decides the toggle text.
                if(isAlreadyExist){

                    for(PropertyInspectionEntity mPropertyInspectionEntity : propertyInspectionList){
                        mLayout.addView(InflateLayout(mPropertyInspectionEntity));
                    }
                    if (isAllYes)
                    {
                        AllYes.setText("All Back");
                    }
                }
                else
                {
                    // Each fresh row gets an entity with the labels InflateLayout1 shows, so rows
                    // added later and All Yes find every row in propertyInspectionList.
                    for (String name : mItemsArray)
                    {
                        PropertyInspectionEntity entity = new PropertyInspectionEntity();
                        entity.mName = name;
                        entity.mButton1 = "Clean";
                        entity.mButton2 = "Undamaged";
                        entity.mButton3 = "Working";
                        entity.position = propertyInspectionList.size();
                        propertyInspectionList.add(entity);
                    }
                    // Fresh rows are drawn with the layout's default texts, then Insertion writes
                    // one stored row per name; both walk mItemsArray, which is in entity order.
                    InflateLayout1(mInflater, mItemsArray.size());
                    Insertion();
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * Get the image count for an item
     * @param mPosition item position
     * @return total image count
     */
    public int getImageCount(int mPosition) {
        // Counts a row's photos from its stored record. The row at cursor position mPosition in
        // getDetails starts at 10 and loses one for each path column that is exactly "". Example:
        // Path1 and Path2 set and the rest "" gives 10 - 8 = 2. A null column is not subtracted,
        // an empty cursor gives 0, and a position past the end leaves 10. The database is closed
        // in finally.
        int imageCount = 0;
        try
        {
            imageCount = 10;      // taking maximum value as 10
            mDb.open();
            Cursor c = mDb.getDetails(mListId, mCustomTitle,mTableId,mType);
            int count = c.getCount();
            if (c != null && count > 0) {
                // Relies on the query returning rows in the same order as the on-screen rows.
                if (c.moveToPosition(mPosition)) {
                    Log.e("position", ">>>>" + mPosition);
                    String path1 = c.getString(c.getColumnIndex("Path1"));
                    if (path1 != null && path1.equals("")) {
                        imageCount--;
                    }
                    String path2 = c.getString(c.getColumnIndex("Path2"));
                    if (path2 != null && path2.equals("")) {
                        imageCount--;
                    }
                    String path3 = c.getString(c.getColumnIndex("Path3"));
                    if (path3 != null && path3.equals("")) {
                        imageCount--;
                    }
                    String path4 = c.getString(c.getColumnIndex("Path4"));
                    if (path4 != null && path4.equals("")) {
                        imageCount--;
                    }
                    String path5 = c.getString(c.getColumnIndex("Path5"));
                    if (path5 != null && path5.equals("")) {
                        imageCount--;
                    }
                    String path6 = c.getString(c.getColumnIndex("Path6"));
                    if (path6 != null && path6.equals("")) {
                        imageCount--;
                    }
                    String path7 = c.getString(c.getColumnIndex("Path7"));
                    if (path7 != null && path7.equals("")) {
                        imageCount--;
                    }
                    String path8 = c.getString(c.getColumnIndex("Path8"));
                    if (path8 != null && path8.equals("")) {
                        imageCount--;
                    }
                    String path9 = c.getString(c.getColumnIndex("Path9"));
                    if (path9 != null && path9.equals("")) {
                        imageCount--;
                    }
                    String path10 = c.getString(c.getColumnIndex("Path10"));
                    if (path10 != null && path10.equals("")) {
                        imageCount--;
                    }
                }
            }
            else
            {
                imageCount = 0;
            }
            c.close();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            mDb.close();
        }
        return imageCount;
    }

    /**
     * Capturing Camera Image will lauch camera app requrest image capture
     */
    private void captureImage()
    {

        // Opens the system camera rather than the custom one, writing to fileUri and passing the
        // landscape constant under the screenOrientation extra. A counter of 0 is first seeded
        // from the row's mCountMap value and then raised by one; for example, a stored 2 gives 3.
        if (mImageCount == 0)
        {
            if (mCountMap.get(m_Position) != null)
            {
                mImageCount = mCountMap.get(m_Position);
            }
        }
        mImageCount += 1;
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // fileUri is saved in onSaveInstanceState, so it survives if this activity is recreated
        // while the camera is open.
        fileUri = getOutputMediaFileUri(MEDIA_TYPE_IMAGE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
        intent.putExtra("android.intent.extra.screenOrientation", ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        startActivityForResult(intent, CAMERA_CAPTURE_IMAGE_REQUEST_CODE);
    }

    /**
     * Opens the custom camera, asking for camera and storage permissions first if needed
     */
    private void openCustomCamera()
    {
        // Both the storage write and the camera permission must be granted. If either is missing,
        // both are requested, and onRequestPermissionsResult calls this again only when every
        // result is granted.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED)
        {
            // Same counter seeding as captureImage: a counter of 0 picks up the row's stored
            // value, then grows by one per open.
            if (mImageCount == 0)
            {
                if (mCountMap.get(m_Position) != null)
                {
                    mImageCount = mCountMap.get(m_Position);
                }
            }
            mImageCount += 1;
            // Read from the database, so it reflects the paths written by the last redraw of the
            // row; it is sent along with the row index and the current paths.
            int mClickCount = getImageCount(m_Position);
            Intent intent = new Intent(this, CameraDemo.class);
            intent.putExtra(Constants.POSITION, m_Position);
            intent.putExtra(Constants.IMAGECOUNT, mClickCount);
            intent.putExtra(Constants.DONEPATHS, mImagePaths);
            intent.putExtra("PARENT", "P");
            // The answer returns to onActivityResult under the same code as the system camera.
            startActivityForResult(intent, CAMERA_CAPTURE_IMAGE_REQUEST_CODE);
        }
        else
        {
            // Asked only while a permission is missing; the answer arrives in
            // onRequestPermissionsResult under REQUEST_PERMISSIONS. The paths are copied for that
            // later open, because the camera button handler empties the list it set.
            mImagePaths = new ArrayList<>(mImagePaths);
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE},REQUEST_PERMISSIONS);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        // Only fileUri is kept; rows are reloaded from the database when onCreate runs again.
        outState.putParcelable("file_uri", fileUri);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState)
    {
        super.onRestoreInstanceState(savedInstanceState);
        fileUri = savedInstanceState.getParcelable("file_uri");
    }

    /**
     * Creating file uri to store image
     */
    public Uri getOutputMediaFileUri(int type)
    {
        // Uri.fromFile needs a non-null File, which getOutputMediaFile returns only when the
        // folder exists or can be made and the type is MEDIA_TYPE_IMAGE.
        return Uri.fromFile(getOutputMediaFile(type));
    }


    /**
     * returning image
     */
    private static File getOutputMediaFile(int type)
    {
        // External sdcard location
        File mediaStorageDir = new File(
                Environment.getExternalStoragePublicDirectory(
                        Environment.DIRECTORY_PICTURES),
                IMAGE_DIRECTORY_NAME);

        // Create the storage directory if it does not exist
        if (!mediaStorageDir.exists())
        {
            if (!mediaStorageDir.mkdirs())
            {
                Log.d(IMAGE_DIRECTORY_NAME, "Oops! Failed create "
                        + IMAGE_DIRECTORY_NAME + " directory");
                return null;
            }
        }
        // Create a media file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
        File mediaFile;
        if (type == MEDIA_TYPE_IMAGE)
        {
            // Stamped to the second in the default locale; unlike getOutputVideoFile, no
            // milliseconds are added to the name.
            mediaFile = new File(mediaStorageDir.getPath() + File.separator + "IMG_" + timeStamp + ".jpg");
        }
        else
        {
            return null;
        }
        return mediaFile;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_PERMISSIONS)
        {
            // Any denied permission stops here: the row's photo rule is re-checked, a toast
            // explains, and the camera doesn't open. Only when every result is granted does
            // openCustomCamera run again, and it then passes its own permission check.
            for (Integer result : grantResults)
            {
                if (result != PackageManager.PERMISSION_GRANTED)
                {
                    checkPhotoRequirement(m_Position);
                    Toast.makeText(getApplicationContext(), R.string.photo_storage_permission_required, Toast.LENGTH_SHORT).show();
                    return;
                }
            }
            openCustomCamera();
        }
    }

    /**
     * Routes results by request code to the camera, image grid, full-screen preview, video
     * recorder and video confirm flows. The camera, grid and preview branches rely on m_Position
     * or mTag having been set before the other screen opened.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // A camera result with a null Intent matches none of the branches and is dropped.
        if (requestCode == CAMERA_CAPTURE_IMAGE_REQUEST_CODE && data != null)
        {
            Log.e("result code", ">>>>>>" + String.valueOf(resultCode));
            // RESULT_OK and Constants.DONE from the camera do nothing here; the other outcomes
            // open the grid, apply returned paths or report a failure.
            if (resultCode != RESULT_OK)
            {
                // PREVIEW (120) is a result code from the camera screen. It is unrelated to
                // REQUEST_VIDEO_CAPTURE, which happens to share the value.
                if(resultCode == CameraDemo.PREVIEW)
                {
                    try
                    {
                        // The old list is emptied and then replaced by the camera's preview paths.
                        mPreviewCompletePaths.clear();

                        mPreviewCompletePaths = data.getStringArrayListExtra
                            (Constants.PREVIEWPATHS);

                        // The counter is stored for the row and reset before the grid opens, as
                        // resultCancelled does.
                        mCountMap.put(m_Position, mImageCount - 1);
                        mImageCount = 0;
                        Intent intent = new Intent(this, ImageGrid.class);
                        intent.putExtra("ImagePath", mPreviewCompletePaths);
                        // The grid gets the row index from the camera result, 0 if it is missing,
                        // and the click count passed on as a string.
                        int pos = data.getIntExtra(Constants.POSITION, 0);
                        Log.e("RESULT-POSITION:", "" + pos);
                        intent.putExtra(Constants.POSITION, pos);
                        intent.putExtra(Constants.CLICKCOUNT,
                            data.getStringExtra(Constants.CLICKCOUNT));
                        startActivityForResult(intent, REQUEST_CODE_IMAGE_GRID);
                    }
                    catch (Exception xc)
                    {
                        xc.printStackTrace();
                    }
                }
                else if (resultCode == RESULT_CANCELED)
                {
                    // Applies the returned DONEPATHS to the row and redraws all rows.
                    resultCancelled(data);
                }
                else if (resultCode != Constants.DONE)
                {
                    // failed to capture image
                    mImageCount = 0;
                    // Any other non-OK result means the capture failed; the counter is reset
                    // without being stored.
                    Toast.makeText(getApplicationContext(), R.string.image_capture_fail_msg, Toast.LENGTH_SHORT).show();
                }
            }
        }
        else if (requestCode == REQUEST_CODE_IMAGE_GRID)
        {
            Log.v("REQUEST_CODE_IMAGE_GRID", ">>>>>");
            if (resultCode == ImageGrid.RESULT_TAKE_MORE)
            {
                Log.v("resultCode == 410", ">>>>>");
                // The grid's current paths become the camera's DONEPATHS, and the camera reopens
                // for the same m_Position.
                mImagePaths = data.getStringArrayListExtra(Constants.DONEPATHS);
                openCustomCamera();
            }
            else if (resultCode == ImageGrid.RESULT_DONE)
            {
                Log.v("resultCode == 420", ">>>>>");
                // Done in the grid takes the same path as a cancel from the camera.
                resultCancelled(data);
            }
        }
        else if(requestCode == Constants.FULLSCREENMODE_SECOND)
        {
            if(resultCode == RESULT_OK)
            {
                Log.v("RESULT_OK == okkkkk",">>>>>");
                // The preview returns the zero-based slot it deleted, and +1 makes it the 1-based
                // slot deleteImageFor expects: 2 becomes slot 3. A missing extra gives -1 + 1 = 0,
                // which shifts no paths but still redraws the row.
                int deletedPosition = data.getIntExtra(Constants.DELETEDPOSITION, -1);
                deleteImageFor(mTag, deletedPosition+1);
            }
        }
        else if(requestCode == REQUEST_VIDEO_CAPTURE && resultCode == RESULT_OK) {
            // A successful recording is replayed in VideoPlayerActivity with retry and submit
            // options before it is kept.
            Uri uri = data.getData();
            if (uri != null) {
                startActivityForResult(
                        new Intent(this, VideoPlayerActivity.class)
                                .setData(uri)
                                .putExtra("show_retry", true)
                                .putExtra("show_submit", true),
                        REQUEST_VIDEO_CONFIRM);
            }
        } else if (requestCode == REQUEST_VIDEO_CONFIRM) {
            // The confirm result's data Uri names the recorded file; only RESULT_OK stores it, and
            // the other handled outcomes delete the file.
            Uri uri = data.getData();
            if (resultCode == RESULT_OK) {
                mDb.open();
                mDb.setVideoPath(mListId,mAreaID,mCustomTitle,uri.getPath());
                mDb.close();
                refreshVideoView();
            } else if (resultCode == RESULT_CANCELED) {
                new File(uri.getPath()).delete();
            } else if (resultCode == VideoPlayerActivity.RESULT_RETAKE) {
                new File(uri.getPath()).delete();
                captureVideo();
            }
        }
    }


    /**
     * Replaces the entity's ten photo paths with the list, in order. All slots are nulled, then
     * slot k takes element k-1 for the first ten elements. Example: three paths fill slots 1 to 3
     * and leave 4 to 10 null, and an eleventh path is ignored. The entity changes in place and
     * nothing is written here; InflateLayout writes the paths when the row is redrawn.
     */
    private void UpdatePropertyInspectList(int position, ArrayList<String> mPreviewCompletePaths)
    {
        PropertyInspectionEntity tempEntity = propertyInspectionList.get(position);
        tempEntity.mPath1 =null;
        tempEntity.mPath2 =null;
        tempEntity.mPath3 =null;
        tempEntity.mPath4 =null;
        tempEntity.mPath5 =null;
        tempEntity.mPath6 =null;
        tempEntity.mPath7 =null;
        tempEntity.mPath8 =null;
        tempEntity.mPath9 =null;
        tempEntity.mPath10 =null;
        if(mPreviewCompletePaths.size()>0){
            mDb.open();
            for (int i=1;i <=mPreviewCompletePaths.size();i++)
            {
                switch (i)
                {
                    case 1:
                        tempEntity.mPath1 =mPreviewCompletePaths.get(0);
                        break;
                    case 2:
                        tempEntity.mPath2 =mPreviewCompletePaths.get(1);
                        break;
                    case 3:
                        tempEntity.mPath3 =mPreviewCompletePaths.get(2);
                        break;
                    case 4:
                        tempEntity.mPath4 =mPreviewCompletePaths.get(3);
                        break;
                    case 5:
                        tempEntity.mPath5 =mPreviewCompletePaths.get(4);
                        break;
                    case 6:
                        tempEntity.mPath6 =mPreviewCompletePaths.get(5);
                        break;
                    case 7:
                        tempEntity.mPath7 =mPreviewCompletePaths.get(6);
                        break;
                    case 8:
                        tempEntity.mPath8 =mPreviewCompletePaths.get(7);
                        break;
                    case 9:
                        tempEntity.mPath9 =mPreviewCompletePaths.get(8);
                        break;
                    case 10:
                        tempEntity.mPath10 =mPreviewCompletePaths.get(9);
                        break;
                    default:break;
                }
            }
        }
        propertyInspectionList.set(position,tempEntity);
    }
    /**
     * Stores up to ten image paths for the current item
     * @param mDoneImagePathsList images path arraylist
     */
    public void saveCapturedImages(ArrayList<String> mDoneImagePathsList) {
        // Writes each of up to ten paths to its slot column for row m_Position, appends it to
        // mImagePaths and records it through SavePropertyImagePath. Only a NullPointerException is
        // caught.
        try {
            // Caps the loop at ten, so a list of twelve saves only its first ten.
            int length = mDoneImagePathsList.size() <= 10 ?
                    mDoneImagePathsList.size() :
                    10;
            mDb.open();
            for (int j = 0; j < length ; j++)
            {
                mImagePaths.add(mDoneImagePathsList.get(j));
                // These logs read the flags at m_Position, so the flag lists must already hold
                // that row.
                Log.v("m_Position", "m_Position camera  1*********" + String.valueOf(isImage1Populated.get(m_Position)));
                Log.v("m_Position", "m_Position camera  2*********" + String.valueOf(isImage2Populated.get(m_Position)));
                Log.v("m_Position", "m_Position camera  3*********" + String.valueOf(isImage3Populated.get(m_Position)));
                Log.v("m_Position", "m_Position camera  4*********" + String.valueOf(isImage4Populated.get(m_Position)));

                // Index j goes to slot j+1: index 0 to Path1, index 9 to Path10.
                switch (j)
                {
                    case 0:
                        mDb.UpdatePath1(mListId, mCustomId, mCustomTitle,
                                mItemsArray.get(m_Position), mDoneImagePathsList.get(j), mTableId, mType);
                        break;
                    case 1:
                        mDb.UpdatePath2(mListId, mCustomId, mCustomTitle,
                                mItemsArray.get(m_Position), mDoneImagePathsList.get(j), mTableId, mType);
                        break;
                    case 2:
                        mDb.UpdatePath3(mListId, mCustomId, mCustomTitle,
                                mItemsArray.get(m_Position), mDoneImagePathsList.get(j), mTableId, mType);
                        break;
                    case 3:
                        mDb.UpdatePath4(mListId, mCustomId, mCustomTitle,
                                mItemsArray.get(m_Position), mDoneImagePathsList.get(j), mTableId, mType);
                        break;
                    case 4:
                        mDb.UpdatePath5(mListId, mCustomId, mCustomTitle,
                                mItemsArray.get(m_Position), mDoneImagePathsList.get(j), mTableId, mType);
                        break;
                    case 5:
                        mDb.UpdatePath6(mListId, mCustomId, mCustomTitle,
                                mItemsArray.get(m_Position), mDoneImagePathsList.get(j), mTableId, mType);
                        break;
                    case 6:
                        mDb.UpdatePath7(mListId, mCustomId, mCustomTitle,
                                mItemsArray.get(m_Position), mDoneImagePathsList.get(j), mTableId, mType);
                        break;
                    case 7:
                        mDb.UpdatePath8(mListId, mCustomId, mCustomTitle,
                                mItemsArray.get(m_Position), mDoneImagePathsList.get(j), mTableId, mType);
                        break;
                    case 8:
                        mDb.UpdatePath9(mListId, mCustomId, mCustomTitle,
                                mItemsArray.get(m_Position), mDoneImagePathsList.get(j), mTableId, mType);
                        break;
                    case 9:
                        mDb.UpdatePath10(mListId, mCustomId, mCustomTitle,
                                mItemsArray.get(m_Position), mDoneImagePathsList.get(j), mTableId, mType);
                        break;
                    default:
                        break;
                }

                mPictures.setPath(mDoneImagePathsList.get(j));
                mPictures.setPostion(String.valueOf(m_Position));
                mPicturesArr.add(mPictures);
                mDb.SavePropertyImagePath(mListId, mDoneImagePathsList.get(j));
            }
            mDb.close();
            Log.e("mImageListCount ", "mImageListCount  " + mImageListCount.size());
        }
        catch(NullPointerException e1){
            e1.printStackTrace();
        }
    }

    /**
     *For insertion of  each row
     **/
    public void Insertion()
    {
        // Writes one stored row per name in mItemsArray with blank statuses, comment and paths,
        // the fixed Clean, Undamaged and Working labels, layout id 1 and type "static". If
        // getPropertyID returns no rows, every item is inserted; otherwise an item is inserted
        // only when CheckPropertyDetails returns true for it.
        Cursor cursor = null;
        try
        {
            mDb.open();
            try
            {
                // Read once before the loop, so its emptiness picks the insert rule for all items.
                cursor = mDb.getPropertyID();
                String inspectionName = mDb.getInspectionName(mListId);
                for (int i = 0; i < mItemsArray.size(); i++)
                {
                    ContentValues values = new ContentValues();
                    values.put(TablesAndColumns.inspectionId, mListId);
                    values.put(TablesAndColumns.InspectionName, inspectionName);
                    values.put(TablesAndColumns.CustomTempId, mCustomId);
                    // The list type from the intent is stored as the custom name.
                    values.put(TablesAndColumns.CustomName,mListType);
                    values.put(TablesAndColumns.PropertyId, mAreaID);
                    values.put(TablesAndColumns.PropetyItem, mItemsArray.get(i));
                    values.put(TablesAndColumns.PropertyName, mCustomTitle);
                    values.put(TablesAndColumns.isDone, "");
                    values.put(TablesAndColumns.CommentText, "");
                    values.put(TablesAndColumns.cleartext, "");
                    values.put(TablesAndColumns.Path1, "");
                    values.put(TablesAndColumns.Path2, "");
                    values.put(TablesAndColumns.Path3, "");
                    values.put(TablesAndColumns.Path4, "");
                    values.put(TablesAndColumns.Path5, "");
                    values.put(TablesAndColumns.Path6, "");
                    values.put(TablesAndColumns.Path7, "");
                    values.put(TablesAndColumns.Path8, "");
                    values.put(TablesAndColumns.Path9, "");
                    values.put(TablesAndColumns.Path10, "");
                    values.put(TablesAndColumns.UndamegedText, "");
                    values.put(TablesAndColumns.WorkingText, "");
                    values.put(TablesAndColumns.button1,"Clean");
                    values.put(TablesAndColumns.button2, "Undamaged");
                    values.put(TablesAndColumns.button3, "Working");
                    values.put(TablesAndColumns.propertLayoutId,1);

                    values.put(TablesAndColumns.isStaticOrDynamic, "static");

                    Log.v("mCustomId ", "mCustomId " + mCustomId);
                    if (!cursor.moveToFirst()) {
                        mDb.insertData(TablesAndColumns.mPropertyItemsDetail, values);
                    }
                    else {
                        boolean isNewEntry = mDb.CheckPropertyDetails(mListId, mCustomId, mCustomTitle, mItemsArray.get(i));
                        if (isNewEntry) {
                            long insert = mDb.insertData(TablesAndColumns.mPropertyItemsDetail, values);
                            Log.e("Insertion", insert + " New Insertion");
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    if (cursor != null) {
                        cursor.close();
                    }
                } catch (Exception xc) {
                    // Ignore
                }
            }
            mDb.close();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /*For All Yes and All Back*/
    public void InsertionAllYes(String mStatus)
    {
        // Status "Y" writes "<label> Y" for every non-blank label of every row; any other status
        // writes "<label> ?". Rows are matched by the item name at the same index in mItemsArray,
        // so both lists must be in the same order. A fresh list's entities carry the fixed labels.
        try
        {
            // The database stays open across every row and is closed once after the loop.
            mDb.open();
            if(mStatus.equals("Y"))
            {
                for (int i = 0; i < propertyInspectionList.size(); i++)
                {

                    if(!propertyInspectionList.get(i).mButton1.equals(""))
                        mDb.UpdateIsClean(mListId, mCustomId, mCustomTitle, mItemsArray.get(i), propertyInspectionList.get(i).mButton1+" Y",mTableId,mType);
                    if(!propertyInspectionList.get(i).mButton2.equals(""))
                        mDb.UpdateIsDamaged(mListId, mCustomId, mCustomTitle, mItemsArray.get(i), propertyInspectionList.get(i).mButton2+" Y",mTableId,mType);
                    if(!propertyInspectionList.get(i).mButton3.equals(""))
                        mDb.UpdateIsWorking(mListId, mCustomId, mCustomTitle, mItemsArray.get(i), propertyInspectionList.get(i).mButton3+" Y",mTableId,mType);
                }
            }
            else
            {
                for(int i = 0; i < propertyInspectionList.size(); i++)
                {
                    if(!propertyInspectionList.get(i).mButton1.equals(""))
                        mDb.UpdateIsClean(mListId, mCustomId, mCustomTitle, mItemsArray.get(i), propertyInspectionList.get(i).mButton1+" ?",mTableId,mType);
                    if(!propertyInspectionList.get(i).mButton2.equals(""))
                        mDb.UpdateIsDamaged(mListId, mCustomId, mCustomTitle, mItemsArray.get(i), propertyInspectionList.get(i).mButton2+" ?",mTableId,mType);
                    if(!propertyInspectionList.get(i).mButton3.equals(""))
                        mDb.UpdateIsWorking(mListId, mCustomId, mCustomTitle, mItemsArray.get(i), propertyInspectionList.get(i).mButton3+" ?",mTableId,mType);
                }
            }
            mDb.close();

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

    }

    /**
     * Builds the row view for an item from its stored state
     */
    private View InflateLayout(final PropertyInspectionEntity mPropertyInspectionEntity)
    {
        // Inflated without a parent; the caller adds the returned view to mLayout where it wants
        // it, at the end or at the old row's index in deleteImageFor.
        View view = mInflater.inflate(R.layout.custom_inspection, null);
        // Index used for the per-row lists below; tags and flag updates use the entity's position,
        // so the two must agree.
        final int position = propertyInspectionList.indexOf(mPropertyInspectionEntity);

        Log.d("___","Position" + position);
        try {
            // Clears this row's slot flags and count before the paths below set them, so a redrawn
            // row drops flags for slots that have since been emptied.
            Utils.setSafely(isImage1Populated, position, false); // Image pictures populated or not
            Utils.setSafely(isImage2Populated, position, false);
            Utils.setSafely(isImage3Populated, position, false);
            Utils.setSafely(isImage4Populated, position, false);
            Utils.setSafely(isImage5Populated, position, false);
            Utils.setSafely(isImage6Populated, position, false);
            Utils.setSafely(isImage7Populated, position, false);
            Utils.setSafely(isImage8Populated, position, false);
            Utils.setSafely(isImage9Populated, position, false);
            Utils.setSafely(isImage10Populated, position, false);
            Utils.setSafely(mImageListCount, position, 0);

            TextView mInspectItem = (TextView) view.findViewById(R.id.mInspectionItem);
            mInspectItem.setText(mPropertyInspectionEntity.mName);
            HorizontalScrollView mHorizontalScrollView = (HorizontalScrollView) view.findViewById(R.id.mInspectionLayout2);
            Utils.setSafely(mHorizontalScrollViewArr, position, mHorizontalScrollView);

            mCamera     = (Button) view.findViewById(R.id.mCameraBtn);
            imgPreview1 = (ImageView) view.findViewById(R.id.mCameraImage1);
            imgPreview2 = (ImageView) view.findViewById(R.id.mCameraImage2);
            imgPreview3 = (ImageView) view.findViewById(R.id.mCameraImage3);
            imgPreview4 = (ImageView) view.findViewById(R.id.mCameraImage4);
            imgPreview5 = (ImageView) view.findViewById(R.id.mCameraImage5);
            imgPreview6 = (ImageView) view.findViewById(R.id.mCameraImage6);
            imgPreview7 = (ImageView) view.findViewById(R.id.mCameraImage7);
            imgPreview8 = (ImageView) view.findViewById(R.id.mCameraImage8);
            imgPreview9 = (ImageView) view.findViewById(R.id.mCameraImage9);
            imgPreview10 = (ImageView) view.findViewById(R.id.mCameraImage10);

            imgDelete1 = (ImageView) view.findViewById(R.id.mDeletePic1);
            imgDelete2 = (ImageView) view.findViewById(R.id.mDeletePic2);
            imgDelete3 = (ImageView) view.findViewById(R.id.mDeletePic3);
            imgDelete4 = (ImageView) view.findViewById(R.id.mDeletePic4);
            imgDelete5 = (ImageView) view.findViewById(R.id.mDeletePic5);
            imgDelete6 = (ImageView) view.findViewById(R.id.mDeletePic6);
            imgDelete7 = (ImageView) view.findViewById(R.id.mDeletePic7);
            imgDelete8 = (ImageView) view.findViewById(R.id.mDeletePic8);
            imgDelete9 = (ImageView) view.findViewById(R.id.mDeletePic9);
            imgDelete10 = (ImageView) view.findViewById(R.id.mDeletePic10);

            // Hide the camera button once all ten slots hold a picture
            if (mPropertyInspectionEntity.mPath1 != null && !mPropertyInspectionEntity.mPath1.trim().equals("")
                    && mPropertyInspectionEntity.mPath2 != null && !mPropertyInspectionEntity.mPath2.trim().equals("")
                    && mPropertyInspectionEntity.mPath3 != null && !mPropertyInspectionEntity.mPath3.trim().equals("")
                    && mPropertyInspectionEntity.mPath4 != null && !mPropertyInspectionEntity.mPath4.trim().equals("")
                    && mPropertyInspectionEntity.mPath5 != null && !mPropertyInspectionEntity.mPath5.trim().equals("")
                    && mPropertyInspectionEntity.mPath6 != null && !mPropertyInspectionEntity.mPath6.trim().equals("")
                    && mPropertyInspectionEntity.mPath7 != null && !mPropertyInspectionEntity.mPath7.trim().equals("")
                    && mPropertyInspectionEntity.mPath8 != null && !mPropertyInspectionEntity.mPath8.trim().equals("")
                    && mPropertyInspectionEntity.mPath9 != null && !mPropertyInspectionEntity.mPath9.trim().equals("")
                    && mPropertyInspectionEntity.mPath10 != null && !mPropertyInspectionEntity.mPath10.trim().equals("")) {
                mCamera.setVisibility(View.GONE);
            } else {
                mCamera.setVisibility(View.VISIBLE);
            }

            // Ends as the highest filled slot number, not a count: paths only in slots 2 and 5
            // leave 5 in mImageListCount.
            int mCurrentItemsInserted = 0; // current items added position

            Log.e("InflateLayout////", ">>>>" + mPropertyInspectionEntity.mPath1);
            // Each slot is shown only for a non-blank path; slots with blank paths are left as the
            // layout has them.
            if (mPropertyInspectionEntity.mPath1 != null && !mPropertyInspectionEntity.mPath1.trim().equals(""))
            {
                File f = new File(mPropertyInspectionEntity.mPath1);
                isImage1Populated.set(mPropertyInspectionEntity.position, true);
                mCurrentItemsInserted = 1;
                mImageListCount.set(mPropertyInspectionEntity.position, mCurrentItemsInserted);
                imgPreview1.setVisibility(View.VISIBLE);
                imgDelete1.setVisibility(View.VISIBLE);
                // Same resize and crop as the prefetch in InflateLayoutTask, so a cached copy can
                // be used.
                Picasso.with(mContext)
                        .load(f)
                        .resizeDimen(R.dimen.imageview_width,
                                R.dimen.imageview_width)
                        .centerCrop()
                        .into(imgPreview1);
            }
            if (mPropertyInspectionEntity.mPath2 != null && !mPropertyInspectionEntity.mPath2.trim().equals(""))
            {
                File f = new File(mPropertyInspectionEntity.mPath2);
                isImage2Populated.set(mPropertyInspectionEntity.position, true);
                mCurrentItemsInserted = 2;
                mImageListCount.set(mPropertyInspectionEntity.position, mCurrentItemsInserted);
                imgPreview2.setVisibility(View.VISIBLE);
                imgDelete2.setVisibility(View.VISIBLE);
                Picasso.with(mContext)
                        .load(f)
                        .resizeDimen(R.dimen.imageview_width,
                                R.dimen.imageview_width)
                        .centerCrop()
                        .into(imgPreview2);

            }
            if (mPropertyInspectionEntity.mPath3 != null && !mPropertyInspectionEntity.mPath3.trim().equals(""))
            {
                File f = new File(mPropertyInspectionEntity.mPath3);
                isImage3Populated.set(mPropertyInspectionEntity.position, true);
                mCurrentItemsInserted = 3;
                mImageListCount.set(mPropertyInspectionEntity.position, mCurrentItemsInserted);
                imgPreview3.setVisibility(View.VISIBLE);
                imgDelete3.setVisibility(View.VISIBLE);
                Picasso.with(mContext)
                        .load(f)
                        .resizeDimen(R.dimen.imageview_width,
                                R.dimen.imageview_width)
                        .centerCrop()
                        .into(imgPreview3);

            }
            if (mPropertyInspectionEntity.mPath4 != null && !mPropertyInspectionEntity.mPath4.trim().equals(""))
            {
                File f = new File(mPropertyInspectionEntity.mPath4);
                isImage4Populated.set(mPropertyInspectionEntity.position, true);
                mCurrentItemsInserted = 4;
                mImageListCount.set(mPropertyInspectionEntity.position, mCurrentItemsInserted);
                imgPreview4.setVisibility(View.VISIBLE);
                imgDelete4.setVisibility(View.VISIBLE);
                Picasso.with(mContext)
                        .load(f)
                        .resizeDimen(R.dimen.imageview_width,
                                R.dimen.imageview_width)
                        .centerCrop()
                        .into(imgPreview4);

            }
            if (mPropertyInspectionEntity.mPath5 != null && !mPropertyInspectionEntity.mPath5.trim().equals(""))
            {
                File f = new File(mPropertyInspectionEntity.mPath5);
                isImage5Populated.set(mPropertyInspectionEntity.position, true);
                mCurrentItemsInserted = 5;
                mImageListCount.set(mPropertyInspectionEntity.position, mCurrentItemsInserted);
                imgPreview5.setVisibility(View.VISIBLE);
                imgDelete5.setVisibility(View.VISIBLE);
                Picasso.with(mContext)
                        .load(f)
                        .resizeDimen(R.dimen.imageview_width,
                                R.dimen.imageview_width)
                        .centerCrop()
                        .into(imgPreview5);

            }
            if (mPropertyInspectionEntity.mPath6 != null && !mPropertyInspectionEntity.mPath6.trim().equals(""))
            {
                File f = new File(mPropertyInspectionEntity.mPath6);
                isImage6Populated.set(mPropertyInspectionEntity.position, true);
                mCurrentItemsInserted = 6;
                mImageListCount.set(mPropertyInspectionEntity.position, mCurrentItemsInserted);
                imgPreview6.setVisibility(View.VISIBLE);
                imgDelete6.setVisibility(View.VISIBLE);
                Picasso.with(mContext)
                        .load(f)
                        .resizeDimen(R.dimen.imageview_width,
                                R.dimen.imageview_width)
                        .centerCrop()
                        .into(imgPreview6);

            }
            if (mPropertyInspectionEntity.mPath7 != null && !mPropertyInspectionEntity.mPath7.trim().equals(""))
            {
                File f = new File(mPropertyInspectionEntity.mPath7);
                isImage7Populated.set(mPropertyInspectionEntity.position, true);
                mCurrentItemsInserted = 7;
                mImageListCount.set(mPropertyInspectionEntity.position, mCurrentItemsInserted);
                imgPreview7.setVisibility(View.VISIBLE);
                imgDelete7.setVisibility(View.VISIBLE);
                Picasso.with(mContext)
                        .load(f)
                        .resizeDimen(R.dimen.imageview_width,
                                R.dimen.imageview_width)
                        .centerCrop()
                        .into(imgPreview7);

            }
            if (mPropertyInspectionEntity.mPath8 != null && !mPropertyInspectionEntity.mPath8.trim().equals(""))
            {
                File f = new File(mPropertyInspectionEntity.mPath8);
                isImage8Populated.set(mPropertyInspectionEntity.position, true);
                mCurrentItemsInserted = 8;
                mImageListCount.set(mPropertyInspectionEntity.position, mCurrentItemsInserted);
                imgPreview8.setVisibility(View.VISIBLE);
                imgDelete8.setVisibility(View.VISIBLE);
                Picasso.with(mContext)
                        .load(f)
                        .resizeDimen(R.dimen.imageview_width,
                                R.dimen.imageview_width)
                        .centerCrop()
                        .into(imgPreview8);

            }
            if (mPropertyInspectionEntity.mPath9 != null && !mPropertyInspectionEntity.mPath9.trim().equals(""))
            {
                File f = new File(mPropertyInspectionEntity.mPath9);
                isImage9Populated.set(mPropertyInspectionEntity.position, true);
                mCurrentItemsInserted = 9;
                mImageListCount.set(mPropertyInspectionEntity.position, mCurrentItemsInserted);
                imgPreview9.setVisibility(View.VISIBLE);
                imgDelete9.setVisibility(View.VISIBLE);
                Picasso.with(mContext)
                        .load(f)
                        .resizeDimen(R.dimen.imageview_width,
                                R.dimen.imageview_width)
                        .centerCrop()
                        .into(imgPreview9);

            }
            if (mPropertyInspectionEntity.mPath10 != null && !mPropertyInspectionEntity.mPath10.trim().equals(""))
            {
                File f = new File(mPropertyInspectionEntity.mPath10);
                isImage10Populated.set(mPropertyInspectionEntity.position, true);
                mCurrentItemsInserted = 10;
                mImageListCount.set(mPropertyInspectionEntity.position, mCurrentItemsInserted);
                imgPreview10.setVisibility(View.VISIBLE);
                imgDelete10.setVisibility(View.VISIBLE);
                Picasso.with(mContext)
                        .load(f)
                        .resizeDimen(R.dimen.imageview_width,
                                R.dimen.imageview_width)
                        .centerCrop()
                        .into(imgPreview10);
            }

            final TextView mCommentBox = (TextView) view.findViewById(R.id.mCommentBox);
            mCommentBox.setText(mPropertyInspectionEntity.mComment);
            // The tag carries the row index to the click handler, which stores it in mPostion for
            // mAutoDone.
            mCommentBox.setTag(mPropertyInspectionEntity.position);
            mCommentBox.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    Log.e("OnClickListe","mComment");
                    // Turns the keyboard watcher back on after the add-item field turned it off.
                    isAddTouched = false;
                    mPostion = (int) view.getTag();
                    mEditLayout.setVisibility(View.VISIBLE);
                    mInspectionDone.setVisibility(View.GONE);

                    mAutoText.setText(mCommentsList.get(mPostion).getText());

                    // Focus is requested in a posted Runnable, which runs after the current click
                    // handling finishes.
                    mCommentBox.post(new Runnable() {
                        @Override
                        public void run() {
                            mAutoText.requestFocus();
                        }
                    });
                    // toggleSoftInput with SHOW_FORCED toggles the keyboard, so it opens for the
                    // editor when it is hidden.
                    imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                }
            });

            // A blank label hides the button and empties its text. Otherwise a stored status
            // equal, ignoring case, to "<label> Y" shows green and "<label> N" shows red, and
            // anything else shows "<label> ?" on blue_btnn; the last two cases clear isAllYes.
            mCleanBtn = (Button) view.findViewById(R.id.mCleanBtn);
            if(!mPropertyInspectionEntity.mButton1.equals(""))
            {
                mCleanBtn.setVisibility(View.VISIBLE);
                mCleanBtn.setTag(mPropertyInspectionEntity.position);
                mCleanBtn.setText(mPropertyInspectionEntity.mButton1 + " ?");
                if (mPropertyInspectionEntity.mCleartext.equalsIgnoreCase(mPropertyInspectionEntity.mButton1+" Y")) {
                    mCleanBtn.setText(mPropertyInspectionEntity.mButton1+" Y");
                    mCleanBtn.setBackgroundResource(R.drawable.grn_btn);
                }
                else if (mPropertyInspectionEntity.mCleartext.equalsIgnoreCase(mPropertyInspectionEntity.mButton1+" N")) {
                    mCleanBtn.setText(mPropertyInspectionEntity.mButton1+" N");
                    mCleanBtn.setBackgroundResource(R.drawable.red_btn);
                    isAllYes = false;
                } else {
                    mCleanBtn.setText(mPropertyInspectionEntity.mButton1+" ?");
                    mCleanBtn.setBackgroundResource(R.drawable.blue_btnn);
                    isAllYes = false;
                }
            }
            else
            {
                mCleanBtn.setText("");
                mCleanBtn.setVisibility(View.GONE);
            }
            // Each click moves the status one step, from ? to Y to N and back to ?, writing the
            // new text to the database before updating the button; reaching N asks for a photo.
            // Text that matches none of the three leaves the click without effect.
            mCleanBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    // runOnUiThread runs the Runnable at once when called on the main thread, as
                    // click listeners are, so this button acts like the other two.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The row comes from the tag, and the button is then taken from
                            // mCleanListBtn, so that list must hold this row's view at the same
                            // index.
                            final int index = (int) v.getTag();
                            PropertyInspectionEntity mEntity = propertyInspectionList.get(index);
                            if(mCleanListBtn.get(index).getText().toString().equalsIgnoreCase(mEntity.mButton1+" ?")) {
                                mDb.open();
                                mDb.UpdateIsClean(mListId, mCustomId, mCustomTitle, mItemsArray.get(index), mEntity.mButton1 + " Y",mTableId,mType);
                                mDb.close();
                                mCleanListBtn.get(index).setText(mEntity.mButton1 + " Y");
                                mCleanListBtn.get(index).setBackgroundResource(R.drawable.grn_btn);
                            } else if(mCleanListBtn.get(index).getText().toString().equalsIgnoreCase(mEntity.mButton1+" Y")) {
                                mDb.open();
                                mDb.UpdateIsClean(mListId, mCustomId, mCustomTitle, mItemsArray.get(index), mEntity.mButton1 + " N",mTableId,mType);
                                mDb.close();
                                mCleanListBtn.get(index).setText(mEntity.mButton1 + " N");
                                mCleanListBtn.get(index).setBackgroundResource(R.drawable.red_btn);
                                showPhotoPrompt(index);
                            } else if(mCleanListBtn.get(index).getText().toString().equalsIgnoreCase(mEntity.mButton1+ " N")){
                                mDb.open();
                                mDb.UpdateIsClean(mListId, mCustomId, mCustomTitle, mItemsArray.get(index), mEntity.mButton1 + " ?",mTableId,mType);
                                mDb.close();
                                mCleanListBtn.get(index).setText(mEntity.mButton1 + " ?");
                                mCleanListBtn.get(index).setBackgroundResource(R.drawable.blue_btn);
                            }
                        }
                    });
                }
            });

            // Second status button: same drawing and click cycle as the first, using mButton2 and
            // mDamaged, except that the stored status is compared case-sensitively when drawn.
            mDamagedBtn = (Button) view.findViewById(R.id.mDamagedBtn);
            mDamagedBtn.setTag(mPropertyInspectionEntity.position);
            if(!mPropertyInspectionEntity.mButton2.equals("")) {
                mDamagedBtn.setVisibility(View.VISIBLE);
                if (mPropertyInspectionEntity.mDamaged.equals(mPropertyInspectionEntity.mButton2+" Y")) {
                    mDamagedBtn.setText(mPropertyInspectionEntity.mButton2+" Y");
                    mDamagedBtn.setBackgroundResource(R.drawable.grn_btn);
                }
                else if (mPropertyInspectionEntity.mDamaged.equals(mPropertyInspectionEntity.mButton2+" N")){
                    mDamagedBtn.setText(mPropertyInspectionEntity.mButton2+" N");
                    mDamagedBtn.setBackgroundResource(R.drawable.red_btn);
                    isAllYes = false;
                }
                else {
                    mDamagedBtn.setText(mPropertyInspectionEntity.mButton2+" ?");
                    mDamagedBtn.setBackgroundResource(R.drawable.blue_btnn);
                    isAllYes = false;
                }
            }
            else
            {
                mDamagedBtn.setText("");
                mDamagedBtn.setVisibility(View.GONE);
            }
            mDamagedBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final int index = (int) v.getTag();
                    PropertyInspectionEntity mEntity = propertyInspectionList.get(index);
                    if(mDamagedListBtn.get(index).getText().toString().equalsIgnoreCase(mEntity.mButton2+" ?")) {
                        mDb.open();
                        mDb.UpdateIsDamaged(mListId, mCustomId, mCustomTitle, mItemsArray.get(index), mEntity.mButton2 + " Y",mTableId,mType);
                        mDb.close();
                        mDamagedListBtn.get(index).setText(mEntity.mButton2 + " Y");
                        mDamagedListBtn.get(index).setBackgroundResource(R.drawable.grn_btn);
                    } else if(mDamagedListBtn.get(index).getText().toString().equalsIgnoreCase(mEntity.mButton2+" Y")) {
                        mDb.open();
                        mDb.UpdateIsDamaged(mListId, mCustomId, mCustomTitle, mItemsArray.get(index), mEntity.mButton2 + " N",mTableId,mType);
                        mDb.close();
                        mDamagedListBtn.get(index).setText(mEntity.mButton2 + " N");
                        mDamagedListBtn.get(index).setBackgroundResource(R.drawable.red_btn);
                        showPhotoPrompt(index);
                    } else if(mDamagedListBtn.get(index).getText().toString().equalsIgnoreCase(mEntity.mButton2+" N")) {
                        mDb.open();
                        mDb.UpdateIsDamaged(mListId, mCustomId, mCustomTitle, mItemsArray.get(index), mEntity.mButton2 + " ?",mTableId,mType);
                        mDb.close();
                        mDamagedListBtn.get(index).setText(mEntity.mButton2 + " ?");
                        mDamagedListBtn.get(index).setBackgroundResource(R.drawable.blue_btn);
                    }
                }
            });

            // Third status button, handled like the second with mButton3 and mWorking.
            mWorkingBtn = (Button) view.findViewById(R.id.mWorkingBtn);
            mWorkingBtn.setTag(mPropertyInspectionEntity.position);
            if(!mPropertyInspectionEntity.mButton3.equals("")) {
                mWorkingBtn.setVisibility(View.VISIBLE);
                if (mPropertyInspectionEntity.mWorking.equals(mPropertyInspectionEntity.mButton3+" Y")) {
                    mWorkingBtn.setText(mPropertyInspectionEntity.mButton3+" Y");
                    mWorkingBtn.setBackgroundResource(R.drawable.grn_btn);
                }
                else if (mPropertyInspectionEntity.mWorking.equals(mPropertyInspectionEntity.mButton3+" N")){
                    mWorkingBtn.setText(mPropertyInspectionEntity.mButton3+" N");
                    mWorkingBtn.setBackgroundResource(R.drawable.red_btn);
                    isAllYes = false;
                }
                else{ mWorkingBtn.setText(mPropertyInspectionEntity.mButton3+" ?");
                    mWorkingBtn.setBackgroundResource(R.drawable.blue_btnn);
                    isAllYes = false;
                }
            }
            else
            {
                mWorkingBtn.setText("");
                mWorkingBtn.setVisibility(View.GONE);
            }
            mWorkingBtn.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v) {
                    final int index = (int) v.getTag();
                    PropertyInspectionEntity mEntity = propertyInspectionList.get(index);
                    if(mWorkingListBtn.get(index).getText().toString().equalsIgnoreCase(mEntity.mButton3+" ?")) {
                        mDb.open();
                        mDb.UpdateIsWorking(mListId, mCustomId, mCustomTitle, mItemsArray.get(index), mEntity.mButton3 + " Y",mTableId,mType);
                        mDb.close();
                        mWorkingListBtn.get(index).setText(mEntity.mButton3 + " Y");
                        mWorkingListBtn.get(index).setBackgroundResource(R.drawable.grn_btn);
                    } else if(mWorkingListBtn.get(index).getText().toString().equalsIgnoreCase(mEntity.mButton3+" Y")) {
                        mDb.open();
                        mDb.UpdateIsWorking(mListId, mCustomId, mCustomTitle, mItemsArray.get(index), mEntity.mButton3 + " N",mTableId,mType);
                        mDb.close();
                        mWorkingListBtn.get(index).setText(mEntity.mButton3 + " N");
                        mWorkingListBtn.get(index).setBackgroundResource(R.drawable.red_btn);
                        showPhotoPrompt(index);
                    } else if(mWorkingListBtn.get(index).getText().toString().equalsIgnoreCase(mEntity.mButton3+" N")) {
                        mDb.open();
                        mDb.UpdateIsWorking(mListId, mCustomId, mCustomTitle, mItemsArray.get(index), mEntity.mButton3 + " ?",mTableId,mType);
                        mDb.close();
                        mWorkingListBtn.get(index).setText(mEntity.mButton3 + " ?");
                        mWorkingListBtn.get(index).setBackgroundResource(R.drawable.blue_btn);
                    }
                }
            });

            // A camera click sets m_Position, hands the row's current non-empty paths to the
            // camera as DONEPATHS and opens it.
            mCamera.setTag(mPropertyInspectionEntity.position);
            mCamera.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view)
                {
                    m_Position = (int) view.getTag();
                    /***Takes the image paths already stored for this item**/
                    mImagePaths = getImagesForPos(mPropertyInspectionEntity);
                    mPathMap.put(m_Position, mImagePaths);
                    Log.e("m_Position", "m_Position camera*********" + m_Position);
                    openCustomCamera();
                    mImagePaths.clear();
                }
            });

            // Opening a photo full screen records the row in mTag and passes the zero-based slot
            // as DELETEDPOSITION; an OK result deletes that slot through deleteImageFor.
            imgPreview1.setTag(mPropertyInspectionEntity.position);
            imgPreview1.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    Intent intent1 = new Intent(PropertyInspection.this,CompletePreview.class);
                    mTag = (int) view.getTag();
                    // The path is read from the entity at click time, so it reflects in-place
                    // changes made after the row was drawn.
                    intent1.putExtra(Constants.FULLSCREEN_IMAGEPATH, mPropertyInspectionEntity.mPath1);
                    Log.e("mPath1", ">>>>>>" + mPropertyInspectionEntity.mPath1);
                    intent1.putExtra(Constants.DELETEDPOSITION,0);
                    startActivityForResult(intent1, Constants.FULLSCREENMODE_SECOND);
                }
            });

            imgPreview2.setTag(mPropertyInspectionEntity.position);
            imgPreview2.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    Intent intent2 = new Intent(PropertyInspection.this,CompletePreview.class);
                    mTag = (int) view.getTag();
                    intent2.putExtra(Constants.FULLSCREEN_IMAGEPATH, mPropertyInspectionEntity.mPath2);
                    Log.e("mPath2", ">>>>>>" + mPropertyInspectionEntity.mPath2);
                    intent2.putExtra(Constants.DELETEDPOSITION,1);
                    startActivityForResult(intent2, Constants.FULLSCREENMODE_SECOND);
                }
            });

            imgPreview3.setTag(mPropertyInspectionEntity.position);
            imgPreview3.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    Intent intent3 = new Intent(PropertyInspection.this,CompletePreview.class);
                    mTag = (int) view.getTag();
                    intent3.putExtra(Constants.FULLSCREEN_IMAGEPATH, mPropertyInspectionEntity.mPath3);
                    Log.e("mPath3", ">>>>>>" + mPropertyInspectionEntity.mPath3);
                    intent3.putExtra(Constants.DELETEDPOSITION,2);
                    startActivityForResult(intent3, Constants.FULLSCREENMODE_SECOND);
                }
            });

            imgPreview4.setTag(mPropertyInspectionEntity.position);
            imgPreview4.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    Intent intent4 = new Intent(PropertyInspection.this,CompletePreview.class);
                    mTag = (int) view.getTag();
                    intent4.putExtra(Constants.FULLSCREEN_IMAGEPATH, mPropertyInspectionEntity.mPath4);
                    Log.e("mPath4", ">>>>>>" + mPropertyInspectionEntity.mPath4);
                    intent4.putExtra(Constants.DELETEDPOSITION,3);
                    startActivityForResult(intent4, Constants.FULLSCREENMODE_SECOND);
                }
            });

            imgPreview5.setTag(mPropertyInspectionEntity.position);
            imgPreview5.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    Intent intent5 = new Intent(PropertyInspection.this,CompletePreview.class);
                    mTag = (int) view.getTag();
                    intent5.putExtra(Constants.FULLSCREEN_IMAGEPATH, mPropertyInspectionEntity.mPath5);
                    Log.e("mPath5", ">>>>>>" + mPropertyInspectionEntity.mPath5);
                    intent5.putExtra(Constants.DELETEDPOSITION,4);
                    startActivityForResult(intent5, Constants.FULLSCREENMODE_SECOND);
                }
            });

            imgPreview6.setTag(mPropertyInspectionEntity.position);
            imgPreview6.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    Intent intent6 = new Intent(PropertyInspection.this,CompletePreview.class);
                    mTag = (int) view.getTag();
                    intent6.putExtra(Constants.FULLSCREEN_IMAGEPATH, mPropertyInspectionEntity.mPath6);
                    Log.e("mPath6", ">>>>>>" + mPropertyInspectionEntity.mPath6);
                    intent6.putExtra(Constants.DELETEDPOSITION,5);
                    startActivityForResult(intent6, Constants.FULLSCREENMODE_SECOND);
                }
            });

            imgPreview7.setTag(mPropertyInspectionEntity.position);
            imgPreview7.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    Intent intent7 = new Intent(PropertyInspection.this,CompletePreview.class);
                    mTag = (int) view.getTag();
                    intent7.putExtra(Constants.FULLSCREEN_IMAGEPATH, mPropertyInspectionEntity.mPath7);
                    Log.e("mPath7", ">>>>>>" + mPropertyInspectionEntity.mPath7);
                    intent7.putExtra(Constants.DELETEDPOSITION,6);
                    startActivityForResult(intent7, Constants.FULLSCREENMODE_SECOND);
                }
            });

            imgPreview8.setTag(mPropertyInspectionEntity.position);
            imgPreview8.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    Intent intent8 = new Intent(PropertyInspection.this,CompletePreview.class);
                    mTag = (int) view.getTag();
                    intent8.putExtra(Constants.FULLSCREEN_IMAGEPATH, mPropertyInspectionEntity.mPath8);
                    Log.e("mPath8", ">>>>>>" + mPropertyInspectionEntity.mPath8);
                    intent8.putExtra(Constants.DELETEDPOSITION,7);
                    startActivityForResult(intent8, Constants.FULLSCREENMODE_SECOND);
                }
            });

            imgPreview9.setTag(mPropertyInspectionEntity.position);
            imgPreview9.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    Intent intent9 = new Intent(PropertyInspection.this,CompletePreview.class);
                    mTag = (int) view.getTag();
                    intent9.putExtra(Constants.FULLSCREEN_IMAGEPATH, mPropertyInspectionEntity.mPath9);
                    Log.e("mPath9", ">>>>>>" + mPropertyInspectionEntity.mPath9);
                    intent9.putExtra(Constants.DELETEDPOSITION,8);
                    startActivityForResult(intent9, Constants.FULLSCREENMODE_SECOND);
                }
            });

            imgPreview10.setTag(mPropertyInspectionEntity.position);
            imgPreview10.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    Intent intent10 = new Intent(PropertyInspection.this,CompletePreview.class);
                    mTag = (int) view.getTag();
                    intent10.putExtra(Constants.FULLSCREEN_IMAGEPATH, mPropertyInspectionEntity.mPath10);
                    Log.e("mPath10", ">>>>>>" + mPropertyInspectionEntity.mPath10);
                    intent10.putExtra(Constants.DELETEDPOSITION,9);
                    startActivityForResult(intent10, Constants.FULLSCREENMODE_SECOND);
                }
            });

            // Delete icons pass their 1-based slot straight to deleteImageFor, which shifts later
            // photos down and redraws the row.
            imgDelete1.setTag(mPropertyInspectionEntity.position);
            imgDelete1.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    m_Position = (int) v.getTag();
                    deleteImageFor(m_Position, 1);
                }
            });

            imgDelete2.setTag(mPropertyInspectionEntity.position);
            imgDelete2.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    m_Position = (int) v.getTag();
                    deleteImageFor(m_Position, 2);
                }
            });

            imgDelete3.setTag(mPropertyInspectionEntity.position);
            imgDelete3.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    m_Position = (int) v.getTag();
                    deleteImageFor(m_Position, 3);
                }
            });

            imgDelete4.setTag(mPropertyInspectionEntity.position);
            imgDelete4.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    m_Position = (int) v.getTag();
                    deleteImageFor(m_Position, 4);
                }
            });

            imgDelete5.setTag(mPropertyInspectionEntity.position);
            imgDelete5.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    m_Position = (int) v.getTag();
                    deleteImageFor(m_Position, 5);
                }
            });

            imgDelete6.setTag(mPropertyInspectionEntity.position);
            imgDelete6.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    m_Position = (int) v.getTag();
                    deleteImageFor(m_Position, 6);
                }
            });

            imgDelete7.setTag(mPropertyInspectionEntity.position);
            imgDelete7.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    m_Position = (int) v.getTag();
                    deleteImageFor(m_Position, 7);
                }
            });

            imgDelete8.setTag(mPropertyInspectionEntity.position);
            imgDelete8.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    m_Position = (int) v.getTag();
                    deleteImageFor(m_Position, 8);
                }
            });

            imgDelete9.setTag(mPropertyInspectionEntity.position);
            imgDelete9.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    m_Position = (int) v.getTag();
                    deleteImageFor(m_Position, 9);
                }
            });

            imgDelete10.setTag(mPropertyInspectionEntity.position);
            imgDelete10.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    m_Position = (int) v.getTag();
                    deleteImageFor(m_Position, 10);
                }
            });

            // Registers this row's views at the row's index, so handlers that look rows up by tag
            // find them; a redraw of the same row uses the same index again.
            Utils.setSafely(mImage1, position, imgPreview1);
            Utils.setSafely(mImage2, position, imgPreview2);
            Utils.setSafely(mImage3, position, imgPreview3);
            Utils.setSafely(mImage4, position, imgPreview4);
            Utils.setSafely(mImage5, position, imgPreview5);
            Utils.setSafely(mImage6, position, imgPreview6);
            Utils.setSafely(mImage7, position, imgPreview7);
            Utils.setSafely(mImage8, position, imgPreview8);
            Utils.setSafely(mImage9, position, imgPreview9);
            Utils.setSafely(mImage10, position, imgPreview10);

            Utils.setSafely(mDelete1, position, imgDelete1);
            Utils.setSafely(mDelete2, position, imgDelete2);
            Utils.setSafely(mDelete3, position, imgDelete3);
            Utils.setSafely(mDelete4, position, imgDelete4);
            Utils.setSafely(mDelete5, position, imgDelete5);
            Utils.setSafely(mDelete6, position, imgDelete6);
            Utils.setSafely(mDelete7, position, imgDelete7);
            Utils.setSafely(mDelete8, position, imgDelete8);
            Utils.setSafely(mDelete9, position, imgDelete9);
            Utils.setSafely(mDelete10, position, imgDelete10);

            Utils.setSafely(mCameraArr, position, mCamera);
            Utils.setSafely(mCleanListBtn, position, mCleanBtn);
            Utils.setSafely(mDamagedListBtn, position, mDamagedBtn);
            Utils.setSafely(mWorkingListBtn, position, mWorkingBtn);
            Utils.setSafely(mCommentsList, position, mCommentBox);

            mDb.open();
            // Each draw writes the entity's ten paths to its stored row, keyed by the item name at
            // entity.position; this is how deletions and camera results reach the database.
            mDb.UpdateAllPaths(mListId, mCustomId, mCustomTitle, mItemsArray.get(mPropertyInspectionEntity.position),mPropertyInspectionEntity,mTableId,mType);
            mDb.close();
        }
        catch (Throwable e) {
            e.printStackTrace();
        }
        return view;
    }

    /**
     * Removes photo slot i (1 to 10) from a row. Current comment and status texts are saved to the
     * entities, later paths shift down one slot, the redrawn row is inserted at the row's index,
     * the old view is removed, and the photo rule is re-checked against the paths the redraw
     * wrote. Example: paths A, B and C with slot 2 removed leave A in slot 1 and C in slot 2.
     */
    private void deleteImageFor(int m_Position, int i) {
        // Without this, the redraw would show the statuses and comment last loaded into the
        // entity, since click handlers change only the views and the database.
        saveViewState();
        PropertyInspectionEntity mEntity = propertyInspectionList.get(m_Position);
        PropertyInspectionEntity mPropertyInspectionEntity = replaceImages(mEntity, i);
        // Adding first moves the old view to m_Position + 1, which is the index removed next.
        mLayout.addView(InflateLayout(mPropertyInspectionEntity), m_Position);
        mLayout.removeViewAt(m_Position + 1);
        checkPhotoRequirement(m_Position);
    }

    /**
     * Shifts the paths after slot i down by one and sets slot 10 to null, changing the entity in
     * place and returning it. Blank slots move like any other: with slot 3 blank, deleting slot 1
     * moves that blank into slot 2. A slot outside 1 to 10 leaves the paths unchanged.
     */
    private PropertyInspectionEntity replaceImages(PropertyInspectionEntity mEntity, int i) {

        switch (i){
            case 1:
                mEntity.mPath1 = mEntity.mPath2;
                mEntity.mPath2 = mEntity.mPath3;
                mEntity.mPath3 = mEntity.mPath4;
                mEntity.mPath4 = mEntity.mPath5;
                mEntity.mPath5 = mEntity.mPath6;
                mEntity.mPath6 = mEntity.mPath7;
                mEntity.mPath7 = mEntity.mPath8;
                mEntity.mPath8 = mEntity.mPath9;
                mEntity.mPath9 = mEntity.mPath10;
                mEntity.mPath10 = null;
                break;
            case 2:
                mEntity.mPath2 = mEntity.mPath3;
                mEntity.mPath3 = mEntity.mPath4;
                mEntity.mPath4 = mEntity.mPath5;
                mEntity.mPath5 = mEntity.mPath6;
                mEntity.mPath6 = mEntity.mPath7;
                mEntity.mPath7 = mEntity.mPath8;
                mEntity.mPath8 = mEntity.mPath9;
                mEntity.mPath9 = mEntity.mPath10;
                mEntity.mPath10 = null;
                break;
            case 3:
                mEntity.mPath3 = mEntity.mPath4;
                mEntity.mPath4 = mEntity.mPath5;
                mEntity.mPath5 = mEntity.mPath6;
                mEntity.mPath6 = mEntity.mPath7;
                mEntity.mPath7 = mEntity.mPath8;
                mEntity.mPath8 = mEntity.mPath9;
                mEntity.mPath9 = mEntity.mPath10;
                mEntity.mPath10 = null;
                break;
            case 4:
                mEntity.mPath4 = mEntity.mPath5;
                mEntity.mPath5 = mEntity.mPath6;
                mEntity.mPath6 = mEntity.mPath7;
                mEntity.mPath7 = mEntity.mPath8;
                mEntity.mPath8 = mEntity.mPath9;
                mEntity.mPath9 = mEntity.mPath10;
                mEntity.mPath10 = null;
                break;
            case 5:
                mEntity.mPath5 = mEntity.mPath6;
                mEntity.mPath6 = mEntity.mPath7;
                mEntity.mPath7 = mEntity.mPath8;
                mEntity.mPath8 = mEntity.mPath9;
                mEntity.mPath9 = mEntity.mPath10;
                mEntity.mPath10 = null;
                break;
            case 6:
                mEntity.mPath6 = mEntity.mPath7;
                mEntity.mPath7 = mEntity.mPath8;
                mEntity.mPath8 = mEntity.mPath9;
                mEntity.mPath9 = mEntity.mPath10;
                mEntity.mPath10 = null;
                break;
            case 7:
                mEntity.mPath7 = mEntity.mPath8;
                mEntity.mPath8 = mEntity.mPath9;
                mEntity.mPath9 = mEntity.mPath10;
                mEntity.mPath10 = null;
                break;
            case 8:
                mEntity.mPath8 = mEntity.mPath9;
                mEntity.mPath9 = mEntity.mPath10;
                mEntity.mPath10 = null;
                break;
            case 9:
                mEntity.mPath9 = mEntity.mPath10;
                mEntity.mPath10 = null;
                break;
            case 10:
                mEntity.mPath10 = null;
                break;
            default:
                break;
        }

        return  mEntity;
    }

    /**
     * Collects the non-empty image paths of an item
     *
     */
    private ArrayList<String> getImagesForPos(PropertyInspectionEntity mPropertyInspectionEntity)
    {
        // Slots are read from 1 to 10 and null or empty ones are skipped, so the result is
        // compacted: paths in slots 1 and 4 give a two-element list.
        ArrayList<String> mImagePath = new ArrayList<>();
        if(mPropertyInspectionEntity.mPath1 != null && mPropertyInspectionEntity.mPath1.length() > 0)
            mImagePath.add(mPropertyInspectionEntity.mPath1);
        if(mPropertyInspectionEntity.mPath2 != null && mPropertyInspectionEntity.mPath2.length() > 0)
            mImagePath.add(mPropertyInspectionEntity.mPath2);
        if(mPropertyInspectionEntity.mPath3 != null && mPropertyInspectionEntity.mPath3.length() > 0)
            mImagePath.add(mPropertyInspectionEntity.mPath3);
        if(mPropertyInspectionEntity.mPath4 != null && mPropertyInspectionEntity.mPath4.length() > 0)
            mImagePath.add(mPropertyInspectionEntity.mPath4);
        if(mPropertyInspectionEntity.mPath5 != null && mPropertyInspectionEntity.mPath5.length() > 0)
            mImagePath.add(mPropertyInspectionEntity.mPath5);
        if(mPropertyInspectionEntity.mPath6 != null && mPropertyInspectionEntity.mPath6.length() > 0)
            mImagePath.add(mPropertyInspectionEntity.mPath6);
        if(mPropertyInspectionEntity.mPath7 != null && mPropertyInspectionEntity.mPath7.length() > 0)
            mImagePath.add(mPropertyInspectionEntity.mPath7);
        if(mPropertyInspectionEntity.mPath8 != null && mPropertyInspectionEntity.mPath8.length() > 0)
            mImagePath.add(mPropertyInspectionEntity.mPath8);
        if(mPropertyInspectionEntity.mPath9 != null && mPropertyInspectionEntity.mPath9.length() > 0)
            mImagePath.add(mPropertyInspectionEntity.mPath9);
        if(mPropertyInspectionEntity.mPath10 != null && mPropertyInspectionEntity.mPath10.length() > 0)
            mImagePath.add(mPropertyInspectionEntity.mPath10);

        return mImagePath;
    }

    @Override
    public void onBackPressed()
    {
        // Without isBackPressed the system back is ignored. The on-screen back and Done controls
        // set it before finish, and it is cleared once the back has passed through.
        if(isBackPressed)
        {
            super.onBackPressed();
            isBackPressed = false;
        }
    }

    /**
     * Confirms All Yes in a titleless dialog. Yes writes "<label> Y" for every row through
     * InsertionAllYes, turns every button that has a label green with " Y", switches the toggle to
     * All Back and closes the dialog; Cancel only closes it.
     */
    public void showAlert()
    {
        try
        {
            final Dialog dialog = new Dialog(mContext);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.all_done_alert);
            dialog.show();
            Button mYesDoneBtn = (Button)dialog.findViewById(R.id.YesDone);
            Button mCancelDoneBtn = (Button)dialog.findViewById(R.id.cancelDone);

            mYesDoneBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AllYes.setText("All Back");
                    InsertionAllYes("Y");
                    for (int i = 0; i < propertyInspectionList.size(); i++) {
                        if (!propertyInspectionList.isEmpty()) {
                            if (!propertyInspectionList.get(i).mButton1.equals("")) {
                                mCleanListBtn.get(i).setText(propertyInspectionList.get(i).mButton1 + " Y");
                                mCleanListBtn.get(i).setBackgroundResource(R.drawable.grn_btn);
                            }
                            if (!propertyInspectionList.get(i).mButton2.equals("")) {
                                mDamagedListBtn.get(i).setText(propertyInspectionList.get(i).mButton2 + " Y");
                                mDamagedListBtn.get(i).setBackgroundResource(R.drawable.grn_btn);
                            }
                            if (!propertyInspectionList.get(i).mButton3.equals("")) {
                                mWorkingListBtn.get(i).setText(propertyInspectionList.get(i).mButton3 + " Y");
                                mWorkingListBtn.get(i).setBackgroundResource(R.drawable.grn_btn);
                            }
                        } else {
                            mCleanListBtn.get(i).setText("Clean Y");
                            mCleanListBtn.get(i).setBackgroundResource(R.drawable.grn_btn);
                            mDamagedListBtn.get(i).setText("Undamaged Y");
                            mDamagedListBtn.get(i).setBackgroundResource(R.drawable.grn_btn);
                            mWorkingListBtn.get(i).setText("Working Y");
                            mWorkingListBtn.get(i).setBackgroundResource(R.drawable.grn_btn);
                        }
                    }
                    dialog.dismiss();
                }
            });

            mCancelDoneBtn.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    dialog.dismiss();
                }
            });

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /*Inserts the row for an item added by the user*/
    public void insertDynamicData(String name, PropertyInspectionEntity entity)
    {
        // Builds the stored row for an item the user added. Statuses start as "<label> ?" for
        // non-blank labels and "" otherwise, paths and comment are blank, labels come from the
        // entity, and this screen's table id and type are stored. The insert happens only when
        // CheckPropertyDetails returns true for this list, custom id, title and name.
        try
        {
            mDb.open();

            ContentValues values = new ContentValues();
            String inspectionName = mDb.getInspectionName(mListId);
            values.put(TablesAndColumns.inspectionId, mListId);
            values.put(TablesAndColumns.InspectionName, inspectionName);
            values.put(TablesAndColumns.CustomTempId, mCustomId);
            values.put(TablesAndColumns.CustomName,mListType);
            values.put(TablesAndColumns.PropertyId, mAreaID);
            values.put(TablesAndColumns.PropetyItem, name);
            values.put(TablesAndColumns.PropertyName, mCustomTitle);
            values.put(TablesAndColumns.isDone, "");
            values.put(TablesAndColumns.CommentText, "");
            if(!entity.mButton1.equals(""))
                values.put(TablesAndColumns.cleartext, entity.mButton1+" ?");
            else
                values.put(TablesAndColumns.cleartext, "");
            values.put(TablesAndColumns.Path1, "");
            values.put(TablesAndColumns.Path2, "");
            values.put(TablesAndColumns.Path3, "");
            values.put(TablesAndColumns.Path4, "");
            values.put(TablesAndColumns.Path5, "");
            values.put(TablesAndColumns.Path6, "");
            values.put(TablesAndColumns.Path7, "");
            values.put(TablesAndColumns.Path8, "");
            values.put(TablesAndColumns.Path9, "");
            values.put(TablesAndColumns.Path10, "");
            if(!entity.mButton2.equals(""))
                values.put(TablesAndColumns.UndamegedText, entity.mButton2+" ?");
            else
                values.put(TablesAndColumns.UndamegedText, "");

            if(!entity.mButton3.equals(""))
                values.put(TablesAndColumns.WorkingText, entity.mButton3+" ?");
            else
                values.put(TablesAndColumns.WorkingText, "");
            values.put(TablesAndColumns.button1,entity.mButton1);
            values.put(TablesAndColumns.button2, entity.mButton2);
            values.put(TablesAndColumns.button3, entity.mButton3);
            values.put(TablesAndColumns.propertLayoutId, mTableId);

            values.put(TablesAndColumns.isStaticOrDynamic, mType);

            Log.v("mCustomId ", "mCustomId " + mCustomId);
            boolean isNewEntry = mDb.CheckPropertyDetails(mListId, mCustomId, mCustomTitle, name);
            if (isNewEntry) {
                mDb.insertData(TablesAndColumns.mPropertyItemsDetail, values);
            }
            mDb.close();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Copies the current comment and button texts of every row back into its entity
     */

    private void saveViewState()
    {
        // Needs one entry per entity, in the same order, in each of the four view lists. The
        // copied texts include the state suffix, such as "Clean Y", which is the form
        // InflateLayout compares stored statuses against.
        for(int i=0; i<propertyInspectionList.size(); i++)
        {
            PropertyInspectionEntity entity = propertyInspectionList.get(i);
            entity.mComment     = mCommentsList.get(i).getText().toString();
            entity.mCleartext   = mCleanListBtn.get(i).getText().toString();
            entity.mDamaged     = mDamagedListBtn.get(i).getText().toString();
            entity.mWorking     = mWorkingListBtn.get(i).getText().toString();
        }
    }

    /**
     * Applies the photo paths returned by the camera or grid to row POSITION and redraws every row
     * from its entity. Before that, it stores mImageCount - 1 in mCountMap for m_Position and
     * resets the counter; afterwards, the photo rule is re-checked for m_Position whether or not
     * paths came back. Example: one camera open leaves the counter at 1, so 0 is stored.
     */
    public void resultCancelled(Intent data)
    {
        Log.e("Click Event","-- RESULT CANCELLEd ----");
        mCountMap.put(m_Position, mImageCount - 1);
        mImageCount = 0;
        if (data != null) {
            // With no entities the returned paths are not applied here.
            if (propertyInspectionList != null && !propertyInspectionList.isEmpty()
                    && data.hasExtra(Constants.DONEPATHS)) {
                mPreviewCompletePaths.clear();
                mPreviewCompletePaths = data.getStringArrayListExtra(Constants.DONEPATHS);
                int position = data.getIntExtra(Constants.POSITION, 0);
                Log.e("mPreviewCompletePaths", "onActivityResult>>>>" + mPreviewCompletePaths);
                // More than ten paths show the LostImages alert. UpdatePropertyInspectList keeps
                // only the first ten, so twelve paths fill slots 1 to 10 and drop the last two.
                if (mPreviewCompletePaths.size() > 10) {
                    mUtils.showAlert(getResources().getString(R.string.LostImages));
                }
                UpdatePropertyInspectList(position, mPreviewCompletePaths);
                // Shown texts are copied into the entities before the views are dropped, so the
                // redraw keeps current statuses and comments.
                saveViewState();

                // Views and per-row view lists are cleared so the draws below rebuild them from
                // index 0 in entity order. The slot flags are not cleared here, because each draw
                // resets them for its own row.
                mLayout.removeAllViews();

                mCleanListBtn.clear();
                mDamagedListBtn.clear();
                mWorkingListBtn.clear();
                mCameraArr.clear();

                mCommentsList.clear();

                mHorizontalScrollViewArr.clear();

                mImageListCount.clear();

                mImage1.clear();
                mImage2.clear();
                mImage3.clear();
                mImage4.clear();
                mImage5.clear();
                mImage6.clear();
                mImage7.clear();
                mImage8.clear();
                mImage9.clear();
                mImage10.clear();

                mDelete1.clear();
                mDelete2.clear();
                mDelete3.clear();
                mDelete4.clear();
                mDelete5.clear();
                mDelete6.clear();
                mDelete7.clear();
                mDelete8.clear();
                mDelete9.clear();
                mDelete10.clear();

                for (PropertyInspectionEntity entity : propertyInspectionList) {
                    mLayout.addView(InflateLayout(entity));
                }
                mPreviewCompletePaths.clear();
                mFinalDataArray.clear();
            }
        }

        // Runs even when no data came back; m_Position is still the row the camera was opened for.
        checkPhotoRequirement(m_Position);
    }

    /**
     * Leads to the camera for a row with no stored photos. The first time, per the stored
     * preference, a non-cancelable dialog shows the photo message, and its OK records that it was
     * shown and clicks the row's camera button; on later calls the camera button is clicked
     * straight away. Rows with photos get nothing.
     */
    public void showPhotoPrompt(final int mPosition) {
        try {
            if (getImageCount(mPosition) <= 0) {
                if (!preferenceWrapper.isPhotoPromptShown()) {
                    final Dialog dialog = new Dialog(mContext);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.custom_list_alert);
                    dialog.setCancelable(false);
                    dialog.show();
                    TextView textView = (TextView)dialog.findViewById(R.id.TextView11);
                    textView.setVisibility(View.GONE);
                    TextView messageTextView = (TextView)dialog.findViewById(R.id.Textview4);
                    messageTextView.setText(R.string.photo_prompt_msg);
                    Button mOkBtn = (Button) dialog.findViewById(R.id.YesDialogBtn);
                    mOkBtn.setText(R.string.ok);
                    Button mCancelBtn = (Button) dialog.findViewById(R.id.CancelDialogBtn);
                    mCancelBtn.setVisibility(View.GONE);
                    mOkBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            preferenceWrapper.setPhotoPromptShown();
                            // performClick runs the camera button's listener, which sets
                            // m_Position to this row and opens the camera.
                            mCameraArr.get(mPosition).performClick();
                        }
                    });
                }
                else {
                    mCameraArr.get(mPosition).performClick();
                }
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Draws mLength fresh rows from mItemsArray after clearing mLayout and every per-row list.
     * Views and flags are appended in order, so index i of each list, and each tag, is row i.
     * Status buttons keep the layout's text, and their handlers act only on the fixed "Clean",
     * "Undamaged" and "Working" texts followed by " ?", " Y" or " N".
     */
    private void InflateLayout1
        (LayoutInflater Inflater,int mLength) {
        mLayout.removeAllViews();
        mCleanListBtn.clear();
        mDamagedListBtn.clear();
        mWorkingListBtn.clear();
        mCameraArr.clear();
        mImage1.clear();
        mImage2.clear();
        mImage3.clear();
        mImage4.clear();
        mImage5.clear();
        mImage6.clear();
        mImage7.clear();
        mImage8.clear();
        mImage9.clear();
        mImage10.clear();
        mImageListCount.clear();
        isImage1Populated.clear();
        isImage2Populated.clear();
        isImage3Populated.clear();
        isImage4Populated.clear();
        isImage5Populated.clear();
        isImage6Populated.clear();
        isImage7Populated.clear();
        isImage8Populated.clear();
        isImage9Populated.clear();
        isImage10Populated.clear();
        mDelete1.clear();
        mDelete2.clear();
        mDelete3.clear();
        mDelete4.clear();
        mDelete5.clear();
        mDelete6.clear();
        mDelete7.clear();
        mDelete8.clear();
        mDelete9.clear();
        mDelete10.clear();
        mHorizontalScrollViewArr.clear();
        mCommentsList.clear();
        for (int i = 0; i < mLength; i++) {
            View view = Inflater.inflate(R.layout.custom_inspection, null);
            final HorizontalScrollView mHorizontalScrollView = (HorizontalScrollView) view.findViewById(R.id.mInspectionLayout2);
            TextView mInspectItem = (TextView) view.findViewById(R.id.mInspectionItem);
            mInspectItem.setText(mItemsArray.get(i));
            mHorizontalScrollViewArr.add(mHorizontalScrollView);
            mCamera = (Button) view.findViewById(R.id.mCameraBtn);
            imgPreview1 = (ImageView) view.findViewById(R.id.mCameraImage1);
            imgPreview2 = (ImageView) view.findViewById(R.id.mCameraImage2);
            imgPreview3 = (ImageView) view.findViewById(R.id.mCameraImage3);
            imgPreview4 = (ImageView) view.findViewById(R.id.mCameraImage4);
            imgPreview5 = (ImageView) view.findViewById(R.id.mCameraImage5);
            imgPreview6 = (ImageView) view.findViewById(R.id.mCameraImage6);
            imgPreview7 = (ImageView) view.findViewById(R.id.mCameraImage7);
            imgPreview8 = (ImageView) view.findViewById(R.id.mCameraImage8);
            imgPreview9 = (ImageView) view.findViewById(R.id.mCameraImage9);
            imgPreview10 = (ImageView) view.findViewById(R.id.mCameraImage10);

            imgDelete1 = (ImageView) view.findViewById(R.id.mDeletePic1);
            imgDelete2 = (ImageView) view.findViewById(R.id.mDeletePic2);
            imgDelete3 = (ImageView) view.findViewById(R.id.mDeletePic3);
            imgDelete4 = (ImageView) view.findViewById(R.id.mDeletePic4);
            imgDelete5 = (ImageView) view.findViewById(R.id.mDeletePic5);
            imgDelete6 = (ImageView) view.findViewById(R.id.mDeletePic6);
            imgDelete7 = (ImageView) view.findViewById(R.id.mDeletePic7);
            imgDelete8 = (ImageView) view.findViewById(R.id.mDeletePic8);
            imgDelete9 = (ImageView) view.findViewById(R.id.mDeletePic9);
            imgDelete10 = (ImageView) view.findViewById(R.id.mDeletePic10);

            final TextView mComment = (TextView) view.findViewById(R.id.mCommentBox);
            mComment.setTag(i);
            // Unlike the handler in InflateLayout, this fills the editor from the clicked row's
            // own view and requests focus at once.
            mComment.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    Log.e("OnClickListe","mComment");
                    isAddTouched = false;
                    mPostion = (int) view.getTag();
                    mEditLayout.setVisibility(View.VISIBLE);
                    mInspectionDone.setVisibility(View.GONE);
                    mAutoText.setText(mComment.getText().toString());
                    mAutoText.requestFocus();
                    imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                }
            });

            mCleanBtn = (Button) view.findViewById(R.id.mCleanBtn);
            mCleanBtn.setTag(i);
            // Cycles "Clean ?" to "Clean Y" to "Clean N" and back, writing each new text to the
            // database before updating the button; reaching N asks for a photo.
            mCleanBtn.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    final int mPosition = (int) view.getTag();
                    Log.e("mPosition ","mPosition:"+mPosition+"  count:"+mCount1);
                    if(mCleanListBtn.get(mPosition).getText().equals("Clean ?")) {
                        mDb.open();
                        mDb.UpdateIsClean(mListId, mCustomId, mCustomTitle, mItemsArray.get(mPosition), "Clean Y",mTableId,mType);
                        mDb.close();
                        mCleanListBtn.get(mPosition).setText("Clean Y");
                        mCleanListBtn.get(mPosition).setBackgroundResource(R.drawable.grn_btn);
                    } else  if(mCleanListBtn.get(mPosition).getText().equals("Clean Y")) {
                        mDb.open();
                        mDb.UpdateIsClean(mListId, mCustomId, mCustomTitle, mItemsArray.get(mPosition), "Clean N",mTableId,mType);
                        mDb.close();
                        mCleanListBtn.get(mPosition).setText("Clean N");
                        mCleanListBtn.get(mPosition).setBackgroundResource(R.drawable.red_btn);
                        showPhotoPrompt(mPosition);
                    } else  if(mCleanListBtn.get(mPosition).getText().equals("Clean N")){
                        mDb.open();
                        mDb.UpdateIsClean(mListId, mCustomId, mCustomTitle, mItemsArray.get(mPosition), "Clean ?",mTableId,mType);
                        mDb.close();
                        mCleanListBtn.get(mPosition).setText("Clean ?");
                        mCleanListBtn.get(mPosition).setBackgroundResource(R.drawable.blue_btn);
                    }
                }
            });

            mDamagedBtn = (Button) view.findViewById(R.id.mDamagedBtn);
            mDamagedBtn.setTag(i);
            // Same cycle for the Undamaged texts; a text outside the three leaves the click
            // without effect.
            mDamagedBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int mPosition = (int) view.getTag();
                    Log.e("mPosition ", "mPosition " + mPosition);
                    if(mDamagedListBtn.get(mPosition).getText().equals("Undamaged ?")) {
                        mDb.open();
                        mDb.UpdateIsDamaged(mListId, mCustomId, mCustomTitle, mItemsArray.get(mPosition), "Undamaged Y",mTableId,mType);
                        mDb.close();
                        mDamagedListBtn.get(mPosition).setText("Undamaged Y");
                        mDamagedListBtn.get(mPosition).setBackgroundResource(R.drawable.grn_btn);
                        mLayout.invalidate();
                    } else  if(mDamagedListBtn.get(mPosition).getText().equals("Undamaged Y")) {
                        mDb.open();
                        mDb.UpdateIsDamaged(mListId, mCustomId, mCustomTitle, mItemsArray.get(mPosition), "Undamaged N",mTableId,mType);
                        mDb.close();
                        mDamagedListBtn.get(mPosition).setText("Undamaged N");
                        mDamagedListBtn.get(mPosition).setBackgroundResource(R.drawable.red_btn);
                        showPhotoPrompt(mPosition);
                    } else  if(mDamagedListBtn.get(mPosition).getText().equals("Undamaged N")) {
                        mDb.open();
                        mDb.UpdateIsDamaged(mListId, mCustomId, mCustomTitle, mItemsArray.get(mPosition), "Undamaged ?",mTableId,mType);
                        mDb.close();
                        mDamagedListBtn.get(mPosition).setText("Undamaged ?");
                        mDamagedListBtn.get(mPosition).setBackgroundResource(R.drawable.blue_btn);
                    }
                }
            });

            mWorkingBtn = (Button) view.findViewById(R.id.mWorkingBtn);
            mWorkingBtn.setTag(i);
            // Same cycle for the Working texts, with the same photo prompt on reaching N.
            mWorkingBtn.setOnClickListener(new View.OnClickListener() {
                @Override

                public void onClick(View view) {
                    int mPosition = (int) view.getTag();
                    Log.e("mPosition ", "mPosition " + mPosition);
                    if(mWorkingListBtn.get(mPosition).getText().equals("Working ?")) {
                        mDb.open();
                        mDb.UpdateIsWorking(mListId, mCustomId, mCustomTitle, mItemsArray.get(mPosition), "Working Y",mTableId,mType);
                        mDb.close();
                        mWorkingListBtn.get(mPosition).setText("Working Y");
                        mWorkingListBtn.get(mPosition).setBackgroundResource(R.drawable.grn_btn);
                    } else  if(mWorkingListBtn.get(mPosition).getText().equals("Working Y")) {
                        mDb.open();
                        mDb.UpdateIsWorking(mListId, mCustomId, mCustomTitle, mItemsArray.get(mPosition), "Working N",mTableId,mType);
                        mDb.close();
                        mWorkingListBtn.get(mPosition).setText("Working N");
                        mWorkingListBtn.get(mPosition).setBackgroundResource(R.drawable.red_btn);
                        showPhotoPrompt(mPosition);
                    } else  if(mWorkingListBtn.get(mPosition).getText().equals("Working N")) {
                        mDb.open();
                        mDb.UpdateIsWorking(mListId, mCustomId, mCustomTitle, mItemsArray.get(mPosition), "Working ?",mTableId,mType);
                        mDb.close();
                        mWorkingListBtn.get(mPosition).setText("Working ?");
                        mWorkingListBtn.get(mPosition).setBackgroundResource(R.drawable.blue_btn);
                    }
                }
            });

            mCamera.setTag(i);
            mCamera.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    m_Position = (int) view.getTag();
                    // A fresh row has no photos yet, so the camera starts with an empty path
                    // list.
                    mImagePaths = new ArrayList<>();
                    mPathMap.put(m_Position, mImagePaths);
                    Log.e("m_Position", "m_Position camera*********" + m_Position);
                    openCustomCamera();
                    mImagePaths.clear();
                }
            });

            // Empties only this slot: the flag turns false, the slot's column is set to "", the
            // image-table row for the entity's path is deleted, and both views are hidden. Unlike
            // deleteImageFor, later slots are not shifted; setUpImageGridView then updates the
            // camera button.
            imgDelete1.setTag(i);
            imgDelete1.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    m_Position = (int) v.getTag();
                    isImage1Populated.set(m_Position,false);
                    mDb.open();
                    mDb.UpdatePath1(mListId, mCustomId, mCustomTitle,
                            mItemsArray.get(m_Position), "",mTableId,mType);
                    mDb.deleteSingleRowFromImageTable(propertyInspectionList.get(m_Position).mPath1, mListId);
                    mDb.close();
                    mDelete1.get(m_Position).setVisibility(View.GONE);
                    mImage1.get(m_Position).setVisibility(View.GONE);
                    setUpImageGridView(m_Position);
                }
            });
            imgDelete2.setTag(i);
            imgDelete2.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    m_Position = (int) v.getTag();
                    isImage2Populated.set(m_Position,false);
                    mDb.open();
                    mDb.UpdatePath2(mListId, mCustomId, mCustomTitle,
                            mItemsArray.get(m_Position), "",mTableId,mType);
                    mDb.deleteSingleRowFromImageTable(propertyInspectionList.get(m_Position).mPath2, mListId);
                    mDb.close();
                    mDelete2.get(m_Position).setVisibility(View.GONE);
                    mImage2.get(m_Position).setVisibility(View.GONE);
                    setUpImageGridView(m_Position);
                }
            });

            imgDelete3.setTag(i);
            imgDelete3.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    m_Position = (int) v.getTag();
                    isImage3Populated.set(m_Position,false);
                    mDb.open();
                    mDb.UpdatePath3(mListId, mCustomId, mCustomTitle,
                            mItemsArray.get(m_Position), "",mTableId,mType);
                    mDb.deleteSingleRowFromImageTable(propertyInspectionList.get(m_Position).mPath3, mListId);
                    mDb.close();
                    mDelete3.get(m_Position).setVisibility(View.GONE);
                    mImage3.get(m_Position).setVisibility(View.GONE);
                    setUpImageGridView(m_Position);
                }
            });
            imgDelete4.setTag(i);
            imgDelete4.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    m_Position = (int) v.getTag();
                    isImage4Populated.set(m_Position,false);
                    mDb.open();
                    mDb.UpdatePath4(mListId, mCustomId, mCustomTitle,
                            mItemsArray.get(m_Position), "",mTableId,mType);
                    mDb.deleteSingleRowFromImageTable(propertyInspectionList.get(m_Position).mPath4, mListId);
                    mDb.close();
                    mDelete4.get(m_Position).setVisibility(View.GONE);
                    mImage4.get(m_Position).setVisibility(View.GONE);
                    setUpImageGridView(m_Position);
                }
            });
            imgDelete5.setTag(i);
            imgDelete5.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    m_Position = (int) v.getTag();
                    isImage5Populated.set(m_Position,false);
                    mDb.open();
                    mDb.UpdatePath5(mListId, mCustomId, mCustomTitle,
                            mItemsArray.get(m_Position), "",mTableId,mType);
                    mDb.deleteSingleRowFromImageTable(propertyInspectionList.get(m_Position).mPath5, mListId);
                    mDb.close();
                    mDelete5.get(m_Position).setVisibility(View.GONE);
                    mImage5.get(m_Position).setVisibility(View.GONE);
                    setUpImageGridView(m_Position);
                }
            });

            imgDelete6.setTag(i);
            imgDelete6.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    m_Position = (int) v.getTag();
                    isImage6Populated.set(m_Position,false);
                    mDb.open();
                    mDb.UpdatePath6(mListId, mCustomId, mCustomTitle,
                            mItemsArray.get(m_Position), "",mTableId,mType);
                    mDb.deleteSingleRowFromImageTable(propertyInspectionList.get(m_Position).mPath6, mListId);
                    mDb.close();
                    mDelete6.get(m_Position).setVisibility(View.GONE);
                    mImage6.get(m_Position).setVisibility(View.GONE);
                    setUpImageGridView(m_Position);
                }
            });

            imgDelete7.setTag(i);
            imgDelete7.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    m_Position = (int) v.getTag();
                    isImage7Populated.set(m_Position,false);
                    mDb.open();
                    mDb.UpdatePath7(mListId, mCustomId, mCustomTitle,
                            mItemsArray.get(m_Position), "",mTableId,mType);
                    mDb.deleteSingleRowFromImageTable(propertyInspectionList.get(m_Position).mPath7, mListId);
                    mDb.close();
                    mDelete7.get(m_Position).setVisibility(View.GONE);
                    mImage7.get(m_Position).setVisibility(View.GONE);
                    setUpImageGridView(m_Position);
                }
            });

            imgDelete8.setTag(i);
            imgDelete8.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    m_Position = (int) v.getTag();
                    isImage8Populated.set(m_Position,false);
                    mDb.open();
                    mDb.UpdatePath8(mListId, mCustomId, mCustomTitle,
                            mItemsArray.get(m_Position), "",mTableId,mType);
                    mDb.deleteSingleRowFromImageTable(propertyInspectionList.get(m_Position).mPath8, mListId);
                    mDb.close();
                    mDelete8.get(m_Position).setVisibility(View.GONE);
                    mImage8.get(m_Position).setVisibility(View.GONE);
                    setUpImageGridView(m_Position);
                }
            });

            imgDelete9.setTag(i);
            imgDelete9.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    m_Position = (int) v.getTag();
                    isImage9Populated.set(m_Position,false);
                    mDb.open();
                    mDb.UpdatePath9(mListId, mCustomId, mCustomTitle,
                            mItemsArray.get(m_Position), "",mTableId,mType);
                    mDb.deleteSingleRowFromImageTable(propertyInspectionList.get(m_Position).mPath9, mListId);
                    mDb.close();
                    mDelete9.get(m_Position).setVisibility(View.GONE);
                    mImage9.get(m_Position).setVisibility(View.GONE);
                    setUpImageGridView(m_Position);
                }
            });

            imgDelete10.setTag(i);
            imgDelete10.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    m_Position = (int) v.getTag();
                    isImage10Populated.set(m_Position,false);
                    mDb.open();
                    mDb.UpdatePath10(mListId, mCustomId, mCustomTitle,
                            mItemsArray.get(m_Position), "",mTableId,mType);
                    mDb.deleteSingleRowFromImageTable(propertyInspectionList.get(m_Position).mPath10, mListId);
                    mDb.close();
                    mDelete10.get(m_Position).setVisibility(View.GONE);
                    mImage10.get(m_Position).setVisibility(View.GONE);

                    setUpImageGridView(m_Position);
                }
            });


            // Appending in loop order keeps every per-row list aligned with row i.
            mImage1.add(imgPreview1);
            mImage2.add(imgPreview2);
            mImage3.add(imgPreview3);
            mImage4.add(imgPreview4);
            mImage5.add(imgPreview5);
            mImage6.add(imgPreview6);
            mImage7.add(imgPreview7);
            mImage8.add(imgPreview8);
            mImage9.add(imgPreview9);
            mImage10.add(imgPreview10);
            mImageListCount.add(0);

            isImage1Populated.add(false);
            isImage2Populated.add(false);
            isImage3Populated.add(false);
            isImage4Populated.add(false);
            isImage5Populated.add(false);
            isImage6Populated.add(false);
            isImage7Populated.add(false);
            isImage8Populated.add(false);
            isImage9Populated.add(false);
            isImage10Populated.add(false);

            mDelete1.add(imgDelete1);
            mDelete2.add(imgDelete2);
            mDelete3.add(imgDelete3);
            mDelete4.add(imgDelete4);
            mDelete5.add(imgDelete5);
            mDelete6.add(imgDelete6);
            mDelete7.add(imgDelete7);
            mDelete8.add(imgDelete8);
            mDelete9.add(imgDelete9);
            mDelete10.add(imgDelete10);
            mCameraArr.add(mCamera);
            mCleanListBtn.add(mCleanBtn);
            mDamagedListBtn.add(mDamagedBtn);
            mWorkingListBtn.add(mWorkingBtn);

            mCommentsList.add(mComment);
            mLayout.addView(view);
            // Runs after each row, leaving the list scrolled to the top once all rows are added.
            mScrollView.smoothScrollTo(0, 0);
        }
    }

    /**
     * Hides the camera button with INVISIBLE, which keeps its space, when all ten slot flags of
     * the row are true, and shows it otherwise. If the row's stored counter in mCountMap is 0, the
     * photo rule is re-checked; the map needs an entry for the row, because the value is unboxed
     * for the comparison.
     */
    private void setUpImageGridView(int mPosition) {
        if(isImage1Populated.get(mPosition) && isImage2Populated.get(mPosition)
                && isImage3Populated.get(mPosition) && isImage4Populated.get(mPosition)
                && isImage5Populated.get(mPosition) && isImage6Populated.get(mPosition)
                && isImage7Populated.get(mPosition) && isImage8Populated.get(mPosition)
                && isImage9Populated.get(mPosition) && isImage10Populated.get(mPosition)){

            mCameraArr.get(mPosition).setVisibility(View.INVISIBLE);

        } else {

            mCameraArr.get(mPosition).setVisibility(View.VISIBLE);
        }
        if (mCountMap.get(mPosition) == 0) {
            checkPhotoRequirement(mPosition);
        }
    }

}
