/*
 * Collects a drawn signature. Submit calls captureSignature, which scales the drawing to 300 by
 * 100, encodes it as a Base64 PNG string, writes it to E-sign.png on external storage too, and
 * returns the string. That string goes back to the caller in the result intent under
 * "_UserImageBytes". Clear and the back text both reset the drawing and the stored string. Write
 * permission is requested on start and checked again at capture, since no signature is returned
 * without it.
 */
package com.valdelix.activities;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valdelix.R;
import com.valdelix.utils.SharedPreferenceWrapper;
import com.valdelix.utils.SignatureView;
import com.valdelix.utils.Utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import timber.log.Timber;

public class Signatures extends BaseActivity {

    static String TAG = "Signatures";

    private Bitmap bitmap;
    /**
     * Intent extra key for the text shown above the drawing area.
     */
    public static final String SIGNATURE_TITLE = "signature_title";

    private String mTitle;
    /**
     * Holds the latest encoded signature; "" means none, and Clear and the back text reset it.
     */
    private String _UserImageBytes = "";

    static int mImageCounter;

    Button mClear, mSubmit;

    Dialog EsignDialog;

    RelativeLayout parentLayout;

    TextView onBackPress, mSignatureTitle;

    SignatureView mSignature;

    SharedPreferenceWrapper preferenceWrapper;

    /**
     * Set only by the back text's touch listener, so onBackPressed can tell that the exit came
     * from there.
     */
    boolean isBackPressed = false;

    File file, myDirectory;
    FileOutputStream outStream;
    private static final int REQUEST_WRITE_PERMISSION = 101;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        try {
            setContentView(R.layout.signature_view);

            mSignature = (SignatureView) findViewById(R.id.signatureView);

            mSubmit = (Button) findViewById(R.id.button_Submit);
            mClear = (Button) findViewById(R.id.button_Clear);

            mSignatureTitle = (TextView) findViewById(R.id.mSignatureTitle);
            onBackPress = (TextView) findViewById(R.id.SignatureBackText);
            parentLayout = (RelativeLayout) findViewById(R.id.container);

            preferenceWrapper = new SharedPreferenceWrapper(this);
            // An empty theme keeps the layout's own background; otherwise Utils.getTheme turns the
            // name into the drawable id used.
            String mTheme = preferenceWrapper.getCurrentUser().getTheme();
            if (!mTheme.equals("")) {
                parentLayout.setBackgroundDrawable(getResources().getDrawable(Utils.getTheme(mTheme)));
            }

            mTitle = getIntent().getStringExtra(SIGNATURE_TITLE);
            mSignatureTitle.setText(mTitle);

            mClear.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    _UserImageBytes = "";
                    mSignature.Clear();
                }
            });

            mSubmit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String mResult = captureSignature();
                    // captureSignature returns "" when nothing was drawn, permission is missing or
                    // an error occurs; the activity then stays open so the user can try again.
                    if (!mResult.equals("")) {
                        Intent mData = new Intent();
                        mData.putExtra("_UserImageBytes", _UserImageBytes);
                        setResult(Activity.RESULT_OK, mData);
                        finish();
                    }
                }
            });
            onBackPress.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View arg0, MotionEvent arg1) {
                    // Acts on the first touch event the text receives, without waiting for a lift,
                    // and clears the signature before leaving.
                    _UserImageBytes = "";
                    mSignature.Clear();
                    isBackPressed = true;
                    onBackPressed();

                    return false;
                }
            });

            // The permission answer is not awaited here; captureSignature checks again on Submit.
            if (!isStoragePermissionGranted()) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_WRITE_PERMISSION);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public boolean isStoragePermissionGranted() {
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            return false;
        }
    }

    public String captureSignature() {

        try {

            if (isStoragePermissionGranted()) {
                if (mSignature.getSignatureSTatus() == true) {

                    bitmap = mSignature.getBitmap();// resized and Base64-encoded below

                    if (bitmap != null) {
                        int width = 300;
                        int height = 100;

                        // Forced to exactly 300 by 100 whatever the drawn shape, so a wider or
                        // taller drawing is stretched; the true flag applies filtering when
                        // scaling.
                        bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);

                        ByteArrayOutputStream bos = new ByteArrayOutputStream();

                        bitmap.compress(Bitmap.CompressFormat.PNG, 90, bos);

                        byte[] array = bos.toByteArray();

                        // NO_WRAP keeps the Base64 text on a single line with no line breaks.
                        _UserImageBytes = Base64.encodeToString(array, Base64.NO_WRAP);


                        myDirectory = new File(Environment.getExternalStorageDirectory(), "Inspection");
                        String SDCard = Environment.getExternalStorageDirectory().toString();
                        // The same scaled image goes to E-sign.png at the storage root, replacing
                        // any earlier capture; a failed write is only logged and the Base64 string
                        // is still returned.
                        file = new File(SDCard, "E-sign" + ".png");
                        try {
                            outStream = new FileOutputStream(file);
                            bitmap.compress(Bitmap.CompressFormat.PNG, 100, outStream);
                            outStream.flush();
                            outStream.close();

                        } catch (FileNotFoundException e) {
                            Timber.tag(TAG);
                            Timber.e(e);

                            e.printStackTrace();
                        } catch (IOException e) {
                            Timber.tag(TAG);
                            Timber.e(e);
                            e.printStackTrace();
                        } finally {
                            try {
                                if (outStream != null) {
                                    outStream.close();
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    if (EsignDialog != null) {
                        EsignDialog.dismiss();
                    }
                    // If getBitmap gave null, this returns whatever the field already held, which
                    // is "" unless an earlier capture set it.
                    return _UserImageBytes;
                } else {
                    Toast.makeText(this, R.string.signature_not_captured_msg, Toast.LENGTH_LONG).show();
                    return "";
                }
            } else {
                Toast.makeText(this, R.string.signature_storage_permission_required, Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            Timber.tag(TAG);
            Timber.e(e);
            e.printStackTrace();
        }
        return "";
    }


    @Override
    public void onBackPressed() {
        // The system back key alone does nothing here; only a touch on the back text sets the flag
        // and leaves, and the flag is then cleared.
        if (isBackPressed) {
            super.onBackPressed();
            isBackPressed = false;
        }
    }
}
