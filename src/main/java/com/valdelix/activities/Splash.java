package com.valdelix.activities;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Window;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.valdelix.FileLoggingTree;
import com.valdelix.R;
import com.valdelix.bean.Inspection;
import com.valdelix.database.InspectAndCloudDb;
import com.valdelix.database.MySQLiteHelper;
import com.valdelix.utils.DataWrapper;
import com.valdelix.utils.SharedPreferenceWrapper;
import com.valdelix.utils.Utils;

import java.io.IOException;

import timber.log.Timber;

/**
 * Launch screen. It makes sure a GCM registration id exists, then opens CompanyLogoActivity
 * directly for a logged-in user, or LoginActivity after SPLASH_TIME_OUT milliseconds.
 */
public class Splash extends BaseActivity {

    public static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;
    private static int SPLASH_TIME_OUT = 3000;
    private String mRegistrationId = "";
    GoogleCloudMessaging gcmObj = null;
    SharedPreferenceWrapper preferenceWrapper;
    Inspection mInspection;
    String regId = "";
    InspectAndCloudDb mDb;
    MySQLiteHelper mHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_inspection);
        if (Timber.treeCount() == 0) {
            Timber.plant(new FileLoggingTree(getApplicationContext()));
        }

        mDb = new InspectAndCloudDb(this);
        mHelper = new MySQLiteHelper(this);
        mInspection = new Inspection();
        preferenceWrapper = new SharedPreferenceWrapper(this);
        mRegistrationId = getRegistrationId();
        // An empty id means none is stored or the app version changed. If Play services are
        // unavailable, registration and navigation never start from here.
        if (mRegistrationId.equals("")) {
            // Register only if Google Play services are available; otherwise the user is prompted or the app finishes.
            if (checkPlayServices()) {
                registerInBackground();
            }
        } else {
            regId = mRegistrationId;
            startLoginActivity();
        }
    }

    private boolean checkPlayServices() {
        int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
        if (resultCode != ConnectionResult.SUCCESS) {
            // A recoverable error shows the Play services dialog with
            // PLAY_SERVICES_RESOLUTION_REQUEST. Otherwise the app finishes.
            if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
                GooglePlayServicesUtil.getErrorDialog(resultCode, this, PLAY_SERVICES_RESOLUTION_REQUEST).show();
            } else {
                Toast.makeText(this, "This device doesn't support Play services, App will not work normally", Toast.LENGTH_LONG).show();
                finish();
            }
            return false;
        }
        return true;
    }

    private String registerInBackground() {
        // The network registration runs off the main thread. On IOException regId stays empty, and
        // onPostExecute still moves on to login.
        new AsyncTask<Void, Void, String>() {

            @Override
            protected String doInBackground(Void... params) {

                try {
                    if (gcmObj == null) {
                        gcmObj = GoogleCloudMessaging.getInstance(Splash.this);
                    }
                    regId = gcmObj.register("YOUR_GCM_SENDER_ID");
                    if (regId == null) {
                        regId = "";
                    }

                    Log.d("Registration ID : ", regId);

                } catch (IOException ex) {
                    ex.printStackTrace();
                }
                return "";
            }

            @Override
            protected void onPostExecute(String msg) {

                // Only a non-empty id is stored, with the app version it was made for, so a failed
                // registration is retried on the next launch.
                if (!TextUtils.isEmpty(regId)) {
                    preferenceWrapper.setString("RegistrationID", regId);
                    preferenceWrapper.setInt("RegisteredAppVersion", Utils.getAppVersion(Splash.this));
                }
                startLoginActivity();
            }
        }.execute(null, null, null);

        // Returns regId as it is when the task is started, before registration completes; onCreate
        // ignores the value.
        return regId;
    }

    private Handler handler = new Handler();
    private boolean isLoginScheduled = false;
    private Runnable scheduleLogin = new Runnable() {

        @Override
        public void run() {
            Intent i = new Intent(Splash.this, LoginActivity.class);
            startActivity(i);
            finish();
            // Called right after startActivity and finish, so the fade applies to this transition.
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        }
    };

    private void startLoginActivity() {
        try {
            if (preferenceWrapper.isUserLoggedIn()) {
                DataWrapper mIntentData = new DataWrapper(mInspection);
                Intent intent = new Intent(this, CompanyLogoActivity.class);
                intent.putExtra("KEY", mIntentData);
                startActivity(intent);
                finish();
            } else {
                // Logged-out users wait on the splash; logged-in users go on at once.
                isLoginScheduled = true;
                handler.postDelayed(scheduleLogin, SPLASH_TIME_OUT);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Gets the current registration id for application on GCM service, if there is one.
     *
     * @return registration id, or empty string if there is none or the app version has changed.
     */
    private String getRegistrationId() {
        // The version is saved only with a registration id. The Integer.MIN_VALUE default makes
        // a first launch never match, and after an update "" is returned until re-registration
        // succeeds.
        try {
            // Get saved registration id from shared preferences.
            mRegistrationId = preferenceWrapper.getString("RegistrationID", "");
            // Find registered version code from shared preferences.
            int registeredVersion = preferenceWrapper.getInt("RegisteredAppVersion", Integer.MIN_VALUE);
            // Get Current app version code.
            int currentVersion = Utils.getAppVersion(this);
            // If Registered version does not match the current version.
            if (registeredVersion != currentVersion) {
                Log.i("Splash", "App version changed.");
                return "";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mRegistrationId;
    }

    @Override
    protected void onStop() {
        super.onStop();
        // whenever the activity going below handler post delay has to be removed.
        handler.removeCallbacks(scheduleLogin);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // The delayed login removed in onStop is posted again when the user comes back.
        if (isLoginScheduled) {
            handler.postDelayed(scheduleLogin, SPLASH_TIME_OUT);
        }
    }
}
