// Stand-in for the EasyVideoPlayer library's EasyVideoPlayer: a small working player on Android's
// own VideoView, with a left (retry) and a right (submit) button below it, labelled as set and
// shown only when their action is set. A tap on the video plays or pauses it. Events go to the
// EasyVideoCallback: left button -> onRetry, right button -> onSubmit, both with the source Uri.
package com.afollestad.easyvideoplayer;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.VideoView;

/**
 * setCallback should come before setSource, since setSource reports onPreparing at once, and
 * onPrepared is reported when the VideoView has prepared the Uri. Preparing also wires buffering
 * updates to onBuffering and starts playback if setAutoPlay(true) was called. Starting hides the
 * controls unless setHideControlsOnPlay(false) was called. Pause, completion and errors show them
 * again. An error reaches onError as an Exception carrying the MediaPlayer's what and extra codes
 * and is marked handled.
 */
public class EasyVideoPlayer extends FrameLayout {
    public static final int LEFT_ACTION_NONE = 0;
    public static final int LEFT_ACTION_RETRY = 1;
    public static final int RIGHT_ACTION_NONE = 0;
    public static final int RIGHT_ACTION_SUBMIT = 1;

    private final VideoView mVideoView;
    private final LinearLayout mControls;
    private final Button mLeftButton;
    private final Button mRightButton;
    private EasyVideoCallback mCallback;
    private Uri mSource;
    private boolean mAutoPlay;
    private boolean mHideControlsOnPlay = true;

    public EasyVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        mVideoView = new VideoView(context);
        addView(mVideoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT,
                Gravity.CENTER));

        mControls = new LinearLayout(context);
        mControls.setOrientation(LinearLayout.HORIZONTAL);
        mLeftButton = new Button(context);
        mLeftButton.setId(View.generateViewId());
        mLeftButton.setText("Retry");
        mLeftButton.setVisibility(GONE);
        mRightButton = new Button(context);
        mRightButton.setId(View.generateViewId());
        mRightButton.setText("Submit");
        mRightButton.setVisibility(GONE);
        mControls.addView(mLeftButton);
        mControls.addView(new View(context), new LinearLayout.LayoutParams(0, 0, 1f));
        mControls.addView(mRightButton);
        addView(mControls, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM));

        mLeftButton.setOnClickListener(v -> {
            if (mCallback != null) mCallback.onRetry(this, mSource);
        });
        mRightButton.setOnClickListener(v -> {
            if (mCallback != null) mCallback.onSubmit(this, mSource);
        });
        mVideoView.setOnPreparedListener(mp -> {
            if (mp != null) {
                mp.setOnBufferingUpdateListener((player, percent) -> {
                    if (mCallback != null) mCallback.onBuffering(percent);
                });
            }
            if (mCallback != null) mCallback.onPrepared(this);
            if (mAutoPlay) start();
        });
        mVideoView.setOnCompletionListener(mp -> {
            mControls.setVisibility(VISIBLE);
            if (mCallback != null) mCallback.onCompletion(this);
        });
        mVideoView.setOnErrorListener((mp, what, extra) -> {
            mControls.setVisibility(VISIBLE);
            if (mCallback != null) {
                mCallback.onError(this, new Exception("Playback error " + what + " (" + extra + ")"));
            }
            return true;
        });
        mVideoView.setOnTouchListener((v, event) -> {
            if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                if (mVideoView.isPlaying()) pause();
                else start();
            }
            return true;
        });
    }

    public void setCallback(EasyVideoCallback callback) {
        mCallback = callback;
    }

    public void setSource(Uri source) {
        mSource = source;
        mVideoView.setVideoURI(source);
        if (mCallback != null) mCallback.onPreparing(this);
    }

    public void setAutoPlay(boolean autoPlay) {
        mAutoPlay = autoPlay;
    }

    public void setHideControlsOnPlay(boolean hide) {
        mHideControlsOnPlay = hide;
    }

    public void setLeftAction(int action) {
        mLeftButton.setVisibility(action == LEFT_ACTION_RETRY ? VISIBLE : GONE);
    }

    public void setRightAction(int action) {
        mRightButton.setVisibility(action == RIGHT_ACTION_SUBMIT ? VISIBLE : GONE);
    }

    public void setRetryTextRes(int textRes) {
        mLeftButton.setText(textRes);
    }

    public void setSubmitTextRes(int textRes) {
        mRightButton.setText(textRes);
    }

    private void start() {
        mVideoView.start();
        if (mHideControlsOnPlay) mControls.setVisibility(GONE);
        if (mCallback != null) mCallback.onStarted(this);
    }

    private void pause() {
        mVideoView.pause();
        mControls.setVisibility(VISIBLE);
        if (mCallback != null) mCallback.onPaused(this);
    }

    public void release() {
        mVideoView.stopPlayback();
    }
}
