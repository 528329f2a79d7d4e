/*
 * Signs a user in with email and password. onCreate prefills the last saved email, and
 * onLoginClick validates the fields and starts LoginAsync. LoginAsync sends the credentials with
 * the device id on a background thread and parses the reply into user and status. onPostExecute
 * branches on status: on "Success" it saves the email and either goes on through
 * launchOptionActivity or first offers an update through showAppUpdateAlert. The fields username,
 * password, user and status are shared by the click handler, both halves of the task and the
 * dialogs.
 */
package com.valdelix.activities;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Patterns;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.valdelix.R;
import com.valdelix.bean.Inspection;
import com.valdelix.bean.User;
import com.valdelix.database.InspectAndCloudDb;
import com.valdelix.parcer.LoginResponseParser;
import com.valdelix.utils.SharedPreferenceWrapper;
import com.valdelix.utils.Utils;
import com.valdelix.utils.WebServices;

import java.util.List;

public class LoginActivity extends BaseActivity {

    GoogleCloudMessaging gcmObj;
    SharedPreferenceWrapper preferenceWrapper;
    WebServices webServices;
    String password, username;
    String deviceId;
    List<Inspection> mInspect = null;
    User user;
    /**
     * status starts as "" and onPostExecute treats "" like "Fail", so a first attempt whose
     * request or parsing throws shows the wrong-credentials alert.
     */
    String status = "", mCompanyId = "";
    Inspection mInspection;
    public InspectAndCloudDb mDb;
    Utils mUtils;

    // Bound in LoginActivity_ViewBinding
    EditText username_editText;
    /**
     * Like username_editText, these have package access so LoginActivity_ViewBinding can set them;
     * all three are null until ButterKnife.bind runs.
     */
    EditText password_editText;
    Button login;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.resident_login_activity);
        // Must follow setContentView so the views exist, and precede the setText call below, which
        // needs username_editText.
        ButterKnife.bind(this);
        mUtils = new Utils(this);
        webServices = new WebServices(this);
        mInspection = new Inspection();
        deviceId = Utils.getDeviceId(getApplicationContext());

        preferenceWrapper = new SharedPreferenceWrapper(this);

        // Prefills the email saved by the last successful login; no password is stored in this
        // class.
        String mEmail = preferenceWrapper.getUserEmail();
        username_editText.setText(mEmail);
        mDb = new InspectAndCloudDb(this);
    }


    /**
     * Called by the login button's click listener set up in LoginActivity_ViewBinding.
     */
    void onLoginClick() {
        username = username_editText.getText().toString();
        password = password_editText.getText().toString();
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(login.getWindowToken(), 0);
        // Checks run in order and stop at the first failure: empty email, empty password, then an
        // email Patterns.EMAIL_ADDRESS rejects; "a@b" with a password fails the third, since the
        // domain needs a dot.
        if (username.isEmpty()) {
            mUtils.showAlert(getString(R.string.pls_enter_email_msg));
        } else if (password.isEmpty()) {
            mUtils.showAlert(getString(R.string.pls_enter_password_msg));
        } else if (!Patterns.EMAIL_ADDRESS.matcher(username).matches()) {
            mUtils.showAlert(getString(R.string.pls_enter_valid_email_msg));
        } else {
            if (mUtils.haveNetworkConnection()) {
                LoginAsync mLoginAsync = new LoginAsync();
                // From Honeycomb on, execute() runs tasks one at a time on a serial executor, so
                // the thread pool is chosen explicitly; below it execute() is used instead.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    mLoginAsync.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                } else {
                    mLoginAsync.execute();
                }
            } else {
                showInternetAlert();
            }
        }
    }

    public void showInternetAlert() {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(LoginActivity.this);
            builder.setTitle(R.string.inspect_cloud_dialog_title);
            builder.setMessage(R.string.internet_conn)
                    .setCancelable(false)
                    .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                        // The empty listener still closes the dialog because AlertDialog dismisses
                        // itself after a button click; setCancelable(false) leaves this button as
                        // the only way out.
                        public void onClick(DialogInterface dialog, int id) {

                        }
                    });
            builder.create().show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Being an inner class, doInBackground writes the activity's user and status fields and
     * onPostExecute reads them on the UI thread.
     */
    class LoginAsync extends AsyncTask<Void, Void, Void> {
        ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = ProgressDialog.show(LoginActivity.this, getString(R.string.please_wait_msg), getString(R.string.logged_in), true);
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                String mResponse = webServices.getLoginResponse(username, password, deviceId);
                LoginResponseParser mParser = new LoginResponseParser(mResponse);
                user = mParser.getUser();
                // Network or parse exceptions are only logged, leaving user and status as they
                // were.
                status = user.getResponse();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            try {
                progressDialog.dismiss();
                // Only these four status strings are handled; any other reply just dismisses the
                // progress dialog.
                if (status.equals("Fail") || status.equals("")) {
                    //  Invalid login credentials.
                    mUtils.showAlert(getString(R.string.pls_enter_correct_email_password_msg));
                } else if (status.equals("Success")) {
                    // Saved before the version check, so the email is prefilled next time even if
                    // the user goes to the store.
                    preferenceWrapper.setUserEmail(username);
                    // Compares the installed versionName with the server's version as plain
                    // strings; any difference, older or newer, prompts an update, and "1.2"
                    // against "1.2.0" counts as different.
                    if (!getPackageManager().getPackageInfo(getPackageName(), 0).versionName.equals(user.getAppVersion())) {
                        showAppUpdateAlert();
                    } else {
                        launchOptionActivity();
                    }
                } else if (status.equals("Expire")) {
                    //  TENANT EXPIRE
                    mUtils.showAlert(getString(R.string.msg_tenant_expir));
                } else if (status.equals("InActive")) {
                    //  TENANT INACTIVE
                    mUtils.showAlert(getString(R.string.msg_tenant_inactive));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * "Now" opens the store listing and leaves the user on the login screen; "Later" continues
     * exactly as a matching version would.
     */
    private void showAppUpdateAlert() {
        try {
            AlertDialog.Builder mAlertDialog = new AlertDialog.Builder(LoginActivity.this);
            mAlertDialog.setTitle("New Version is available");
            mAlertDialog.setMessage(R.string.app_upadted_msg)
                    .setCancelable(false).setPositiveButton(R.string.now_lable, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    // Open the app's page in Google Play, falling back to the browser
                    final String packageName = getPackageName();
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
                    } catch (ActivityNotFoundException anfe) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + packageName)));
                    }
                    dialog.dismiss();
                }

            }).setNegativeButton(R.string.later_lable, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    launchOptionActivity();
                    dialog.dismiss();
                }
            });
            mAlertDialog.create().show();

        } catch (Exception e) {
            e.printStackTrace();


        }
    }


    /**
     * Stores the company id and the whole user in preferences before moving on, and finish removes
     * the login screen from the back stack.
     */
    private void launchOptionActivity() {
        try {
            preferenceWrapper.setCompanyId(user.getCompanyId());
            preferenceWrapper.setCurrentUser(user);
            mInspection.setCompanyId(user.getCompanyId());
            Intent mOptionIntent = new Intent(LoginActivity.this, CompanyLogoActivity.class);
            startActivity(mOptionIntent);
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
