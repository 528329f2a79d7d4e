/*
 * Plays the video whose URI arrives as the launching intent's data, and reports back to the caller
 * through the activity result. Boolean intent extras choose which player buttons appear, their
 * labels, autoplay, and whether playback end closes the screen. Player events come back through
 * the EasyVideoCallback methods: submit returns RESULT_OK, the left button returns RESULT_RETAKE
 * or just finishes, and back returns RESULT_CANCELED, each echoing the source URI except the plain
 * finishes.
 */
package com.valdelix.video;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;

import com.afollestad.easyvideoplayer.EasyVideoCallback;
import com.afollestad.easyvideoplayer.EasyVideoPlayer;
import com.valdelix.R;

public class VideoPlayerActivity extends AppCompatActivity implements EasyVideoCallback {

    /**
     * Each extra is read with a default of false, so a missing extra turns its feature off.
     */
    public static final String EXTRA_ALLOW_SUBMIT = "show_submit";
    public static final String EXTRA_ALLOW_RETRY = "show_retry";
    public static final String EXTRA_FINISH_ON_COMPLETE = "finish_on_complete";
    public static final String EXTRA_AUTO_START = "auto_start";
    /**
     * Custom result code sent from onRetry, carrying the same source URI as the other results.
     */
    public static final int RESULT_RETAKE = 11;
    private EasyVideoPlayer mPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_player);

        mPlayer = findViewById(R.id.playbackView);
        mPlayer.setCallback(this);

        if (getIntent().getBooleanExtra(EXTRA_ALLOW_SUBMIT, false)) {
            mPlayer.setSubmitTextRes(R.string.use_video);
            mPlayer.setRightAction(EasyVideoPlayer.RIGHT_ACTION_SUBMIT);
        }
        // Retry takes priority; both branches reuse the retry slot, so onRetry must tell "Retake"
        // from "Done" by rereading the extras.
        if (getIntent().getBooleanExtra(EXTRA_ALLOW_RETRY, false)) {
            mPlayer.setRetryTextRes(R.string.retake);
            mPlayer.setLeftAction(EasyVideoPlayer.LEFT_ACTION_RETRY);
        } else if (getIntent().getBooleanExtra(EXTRA_FINISH_ON_COMPLETE, false)) {
            mPlayer.setRetryTextRes(R.string.done_btn);
            mPlayer.setLeftAction(EasyVideoPlayer.LEFT_ACTION_RETRY);
        }
        // Kept so every result intent can hand the caller back the URI it supplied; it is null if
        // the intent had no data.
        mOutputUri = getIntent().getData();
        mPlayer.setSource(mOutputUri);

        mPlayer.setAutoPlay(getIntent().getBooleanExtra(EXTRA_AUTO_START, false));
        // With autoplay on, controls stay visible while playing; otherwise they hide once playback
        // starts.
        mPlayer.setHideControlsOnPlay(!getIntent().getBooleanExtra(EXTRA_AUTO_START, false));
    }

    private Uri mOutputUri;

    @Override
    protected void onDestroy() {
        // The null check and reset make release run at most once.
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
        super.onDestroy();
    }

    private void useVideo() {
        Intent intent = new Intent();
        intent.setData(mOutputUri);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onStarted(EasyVideoPlayer player) {
    }

    @Override
    public void onPaused(EasyVideoPlayer player) {
    }

    @Override
    public void onPreparing(EasyVideoPlayer player) {
    }

    @Override
    public void onPrepared(EasyVideoPlayer player) {
    }

    @Override
    public void onBuffering(int percent) {
    }

    @Override
    public void onError(EasyVideoPlayer player, Exception e) {
        // The activity stays open after an error, so the user dismisses the dialog and can still
        // leave via back.
        new AlertDialog.Builder(this)
                .setMessage(e.getMessage())
                .setNegativeButton(android.R.string.ok, null)
                .show();
    }

    @Override
    public void onCompletion(EasyVideoPlayer player) {
        // No result is set here, so unless one was set earlier the caller sees a cancel.
        if (getIntent().getBooleanExtra(EXTRA_FINISH_ON_COMPLETE, false)) {
            finish();
        }
    }

    @Override
    public void onRetry(EasyVideoPlayer player, Uri source) {
        // When finish-on-complete is set without retry, the left button acts as "Done" and leaves
        // without setting a result, so the caller gets RESULT_CANCELED with no data. If retry is
        // also allowed, the button is labelled "Retake" and returns RESULT_RETAKE.
        if (getIntent().getBooleanExtra(EXTRA_FINISH_ON_COMPLETE, false)
                && !getIntent().getBooleanExtra(EXTRA_ALLOW_RETRY, false)) {
            finish();
        } else {
            Intent intent = new Intent();
            intent.setData(mOutputUri);
            setResult(RESULT_RETAKE, intent);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // Unlike the "Done" path, back still returns the URI alongside the cancel code.
        Intent intent = new Intent();
        intent.setData(mOutputUri);
        setResult(RESULT_CANCELED, intent);
        super.onBackPressed();
    }

    @Override
    public void onSubmit(EasyVideoPlayer player, Uri source) {
        // Only reachable when EXTRA_ALLOW_SUBMIT put the submit action on the right button.
        useVideo();
    }
}
