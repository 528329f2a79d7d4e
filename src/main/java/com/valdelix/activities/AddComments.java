/*
 * Lets the user enter general and maintenance comments for one inspection, identified by the
 * "ListId" extra, and stores them locally keyed by user email and that id. On create it starts
 * GetCommentFromServer, whose completion fills both fields from any stored comment row if they are
 * still empty. The on-screen back control and the all-done control both run SaveCommentInDB, which
 * inserts or updates the comment row. After a successful save, back closes the screen, while
 * all-done opens InspectionDetails and finishes the earlier inspection screens. The hardware back
 * key alone does nothing; onBackPressed only passes through after a save.
 */
package com.valdelix.activities;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.valdelix.CommonUtilities;
import com.valdelix.R;
import com.valdelix.bean.Inspection;
import com.valdelix.database.InspectAndCloudDb;
import com.valdelix.database.TablesAndColumns;
import com.valdelix.utils.DataWrapper;
import com.valdelix.utils.SharedPreferenceWrapper;
import com.valdelix.utils.Utils;
import com.valdelix.utils.WebServices;

public class AddComments extends BaseActivity implements View.OnClickListener {
    Context mContext;
    TextView mCommentBack, mNextTextView, mPreviousTextView;
    String mListId = "", mEmail = "", mCustomId = "", mCustonTitle = "";
    ScrollView parentLayout;
    /**
     * Reused by every insert; the same four keys are overwritten on each save, so no values remain
     * from an earlier one.
     */
    ContentValues conValues = new ContentValues();
    EditText mGeneralComments, mMaintainence;
    public InspectAndCloudDb mDb;
    /**
     * Set only after a successful non-done save so that onBackPressed lets the activity close; it
     * is reset once it has.
     */
    boolean isBackPressed = false;
    Inspection inspection;
    String mNextAlertTextStr = "";
    /**
     * Read from the "isAllDone" extra; when false, the all-done control acts like the back
     * control.
     */
    boolean isAllDone = false;
    TextView mAllDone;
    String mGeneralCommentsText = "", mMaintainenceText = "";
    SharedPreferenceWrapper preferenceWrapper;
    private String dateOfInspection;
    DataWrapper dataWrapper;
    RelativeLayout mBottomLayout;
    Utils mUtils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must run before setContentView, because a window feature cannot be requested once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        try {

            setContentView(R.layout.add_comments);
            mContext = this;
            mDb = new InspectAndCloudDb(mContext);
            preferenceWrapper = new SharedPreferenceWrapper(this);
            mEmail = preferenceWrapper.getUserEmail();


            mUtils = new Utils(mContext);

            Intent intent = getIntent();
            mListId = intent.getStringExtra("ListId");
            dateOfInspection = intent.getStringExtra("date_of_inspection");


            mBottomLayout =(RelativeLayout)this.findViewById(R.id.CommentBottomLayout);
            mBottomLayout.setVisibility(View.GONE);

            mNextTextView =(TextView)findViewById(R.id.mNext);
            mPreviousTextView =(TextView)findViewById(R.id.mPrevious);

            // Missing string extras become "", so later database queries and comparisons never see
            // null.
            if (mListId == null) {
                mListId = "";
            }
            mCustomId = intent.getStringExtra("mCustomId");
            if (mCustomId == null) {
                mCustomId = "";
            }
            mCustonTitle = intent.getStringExtra("mCustonTitle");
            if (mCustonTitle == null) {
                mCustonTitle = "";
            }

            /* flag set when the inspection is done */
            isAllDone = intent.getBooleanExtra("isAllDone", false);
            // A missing "KEY" extra makes getItemDetails throw here, and the outer catch then
            // skips the remaining setup, including the listeners.
            dataWrapper = (DataWrapper) intent.getSerializableExtra("KEY");
            inspection = dataWrapper.getItemDetails();


            mAllDone = (TextView) findViewById(R.id.all_done);
            if (isAllDone) {
                mAllDone.setVisibility(View.VISIBLE);

            } else {

                mAllDone.setVisibility(View.VISIBLE);
            }

            mCommentBack = (TextView) findViewById(R.id.CommentBack);

            mGeneralComments = (EditText) findViewById(R.id.General);
            mMaintainence = (EditText) findViewById(R.id.Maintenance);
            parentLayout = (ScrollView) findViewById(R.id.AddComments);

            /**
             * Apply the user's theme to the background.
			 */
            String theme = preferenceWrapper.getCurrentUser().getTheme();
            // An empty theme name keeps the layout's own background; otherwise Utils.getTheme maps
            // the name to a drawable.
            if (!(theme.equals(""))) {
                parentLayout.setBackgroundDrawable(getResources().getDrawable(Utils.getTheme(theme)));
            }

            /**
             * Execute the task to perform data binding of inspection data from database to UI.
             */
            GetCommentFromServer mGetCommentFromServer = new GetCommentFromServer(mContext, mListId);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                // On the thread pool the load starts at once instead of queueing behind other
                // tasks on the serial executor.
                mGetCommentFromServer.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } else {
                mGetCommentFromServer.execute();
            }


            /**
             * Set on click listener for all done button.
             */
            mAllDone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The text is copied on the UI thread before the task starts, because
                    // doInBackground must not read the views.
                    if (isAllDone) {
                        try {
                            mGeneralCommentsText = mGeneralComments.getText().toString();
                            mMaintainenceText = mMaintainence.getText().toString();

                            SaveCommentInDB mSaveCommentInDB=new SaveCommentInDB(true);
                            // Saves run one after another, so a second tap updates the row the
                            // first one inserted.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                                mSaveCommentInDB.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
                            } else {
                                mSaveCommentInDB.execute();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }else {
                        // Without the done flag the tap is passed to the back control, so the
                        // comments are still saved before leaving.
                        mCommentBack.performClick();
                    }
                }
            });


            /**
             * Set on click listener for back button.
             */
            mCommentBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The keyboard is hidden before saving so it does not stay open over the
                    // previous screen.
                    hideKeyboard();
                    try {
                        mGeneralCommentsText = mGeneralComments.getText().toString();
                        mMaintainenceText = mMaintainence.getText().toString();

                        SaveCommentInDB mSaveCommentInDB=new SaveCommentInDB(false);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                            mSaveCommentInDB.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
                        } else {
                            mSaveCommentInDB.execute();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });


        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void hideKeyboard(){

        View view = this.getCurrentFocus();
        // With no focused view there is no window token to hide the keyboard from.
        if (view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    @Override
    public void onClick(View view) {
        // Both controls only toggle focus between the two fields; Next posts the change so it runs
        // after the current click event is handled.
        if (view == mNextTextView) {
            if(mGeneralComments.hasFocus()){

                mNextTextView.post(new Runnable() {
                    @Override
                    public void run() {
                        mMaintainence.requestFocus();
                    }
                });

            }else{
                mNextTextView.post(new Runnable() {
                    @Override
                    public void run() {
                        mGeneralComments.requestFocus();
                    }
                });
            }
        } else if (view == mPreviousTextView) {
            if(mGeneralComments.hasFocus()){
                mMaintainence.requestFocus();
            }else{
                mGeneralComments.requestFocus();
            }

        }
    }

    /**
     * Saves the copied comment text on a worker thread. It then chooses where to go based on which
     * control started it and whether the save succeeded.
     */
    public class SaveCommentInDB extends AsyncTask<Void, Void, Void> {

        boolean isDoneBtnPressed = false;
        boolean isSaved = false;

        public SaveCommentInDB(boolean isDoneBtnPressed) {
            this.isDoneBtnPressed = isDoneBtnPressed;
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                mDb.open();
                // There is one comment row per email and list id: the first save inserts it, and
                // later saves update that same row.
                if (!mDb.checkCommentExist(mEmail,
                        mListId)) {
                    conValues.put(TablesAndColumns.Email, mEmail);
                    conValues.put(TablesAndColumns.mInspectedId, mListId);
                    conValues.put(TablesAndColumns.GeneralComments,
                            mGeneralCommentsText);
                    conValues.put(TablesAndColumns.Maintainence,
                            mMaintainenceText);

                    mDb.insertData(TablesAndColumns.mAddComments, conValues);
                } else {

                    mDb.UpdateComments(mEmail,
                            mListId, mNextAlertTextStr,
                            mGeneralCommentsText,
                            mMaintainenceText);
                }

                // Runs after either branch, so every save that reaches this point also calls
                // UpdateActionSend for this list id.
                mDb.UpdateActionSend(mListId);
                // Reached only if every call above succeeded; any exception leaves it false.
                isSaved = true;

            } catch (Exception exception) {
                exception.printStackTrace();
            }
            // Outside the try, so the database is closed on both success and failure.
            mDb.close();
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            try {
                // A failed save keeps the screen open with the typed comments.
                if (!isSaved) {
                    mUtils.showAlert(getString(R.string.comments_not_saved_msg));
                } else if (isDoneBtnPressed) {

                    Intent propertyItemsIntent = new Intent(AddComments.this, InspectionDetails.class);
                    // The same DataWrapper, list id and inspection date are passed on as extras
                    // for InspectionDetails to read.
                    propertyItemsIntent.putExtra("KEY", dataWrapper);
                    propertyItemsIntent.putExtra("listId", mListId);
                    propertyItemsIntent.putExtra("action", "Send");
                    propertyItemsIntent.putExtra("isAddCommentScreen", true);
                    propertyItemsIntent.putExtra("date_of_inspection", dateOfInspection);
                    // CLEAR_TOP reuses an InspectionDetails already in the back stack and removes
                    // the screens above it instead of stacking a second copy.
                    propertyItemsIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(propertyItemsIntent);


                    // These screens are reached only through the static references in
                    // CommonUtilities; each may be null if never set, hence the checks.
                    if (CommonUtilities.sInspectionTypeList != null) {
                        CommonUtilities.sInspectionTypeList.finish();
                    }
                    if (CommonUtilities.sPropertyLayout != null) {
                        CommonUtilities.sPropertyLayout.finish();
                    }
                    if (CommonUtilities.sNumberOfAreas != null) {
                        CommonUtilities.sNumberOfAreas.finish();
                    }


                    // This screen finishes last, after the new screen has been started, so the
                    // user lands on InspectionDetails.
                    AddComments.this.finish();

                } else {
                    // The flag is raised first because onBackPressed ignores calls while it is
                    // false.
                    isBackPressed = true;
                    onBackPressed();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Loads the inspection's address details from the local database when a network connection is
     * available. Then, on the UI thread, it fills the comment fields from the stored comment row.
     * It keeps its own database helper instead of sharing the activity's.
     */
    public class GetCommentFromServer extends AsyncTask<Void, Void, Void> {
        Inspection selectedInspectionInfo = null;
        Context mContext;
        Utils mUtils;
        public InspectAndCloudDb mDb;
        ProgressDialog progressDialog;
        String mListID;
        WebServices mServices;

        public GetCommentFromServer(Context context, String ListId) {
            mContext = context;
            mDb = new InspectAndCloudDb(mContext);
            mUtils = new Utils(mContext);
            mListID = ListId;

            mServices = new WebServices(mContext);
        }

        @Override
        protected void onPreExecute() {
            // The indeterminate spinner stays up until onPostExecute dismisses it.
            progressDialog = ProgressDialog.show(mContext, getString(R.string.please_wait_msg), getString(R.string.fetching_data_msg), true);
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            // Without a connection the details query is skipped, but onPostExecute still loads the
            // stored comments.
            if (mUtils.haveNetworkConnection()) {
                mDb.open();

                Cursor cursor = null;
                try {
                    // Queries by the activity's mListId; the constructor receives the same value
                    // as mListID, so both ids match.
                    cursor = mDb.getDetails(mListId);
                    if (cursor.moveToFirst()) {
                        selectedInspectionInfo = new Inspection();
                        selectedInspectionInfo.setCity(cursor
                                .getString(cursor.getColumnIndex("City")));
                        selectedInspectionInfo.setPropertyAddress(cursor.getString(cursor.getColumnIndex("PropertyAddress")));

                        selectedInspectionInfo.setState(cursor
                                .getString(cursor.getColumnIndex("State")));

                        selectedInspectionInfo.setCountry(cursor.getString(cursor.getColumnIndex("Country")));

                        selectedInspectionInfo.setListId(mListID);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (cursor != null) {
                        try {
                            cursor.close();
                        } catch (Exception ex) {
                        }
                    }
                }
                mDb.close();


            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Dismissed first so the dialog closes even if loading the comments below throws.
            progressDialog.dismiss();

            try {

                String generalText = mGeneralComments.getText().toString();
                String maintainnceText = mMaintainence.getText().toString();


                /* this data is required only when user is comming at this screen for first time */
                if (generalText.equals("") && maintainnceText.equals("")) {

                    mDb.open();
                    /* get comment data from local DB */

                    Cursor c = null;
                    try {
                        c = mDb.getCommentData(mEmail,
                                mListId);
                        if (c.moveToFirst()) {
                            // Each row overwrites both fields, so if several rows match, the last
                            // row's text remains.
                            while (!c.isAfterLast()) {
                                mGeneralComments.setText(c.getString(c.getColumnIndex("GeneralComments")));
                                mMaintainence.setText(c.getString(c.getColumnIndex("Maintainence")));
                                c.moveToNext();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        if (c != null) {
                            try {
                                c.close();
                            } catch (Exception exception2) {
                            }
                        }
                    }

                    mDb.close();

                }


            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Hardware back presses are swallowed until a save sets the flag; the flag is cleared
        // afterward, so the next press is ignored again.
        if (isBackPressed) {
            super.onBackPressed();
            isBackPressed = false;
        }
    }

}
