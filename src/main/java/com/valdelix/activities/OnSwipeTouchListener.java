/*
 * Turns a single touch into one of four swipe callbacks by comparing the down and up coordinates.
 * A horizontal move of more than MIN_DISTANCE pixels wins over a vertical one, and shorter moves
 * go to the view as ordinary touches so taps still click. The callbacks here only log; they are
 * public and non-final, so a subclass can replace them.
 */
package com.valdelix.activities;

import android.app.Activity;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

public class OnSwipeTouchListener implements View.OnTouchListener {

    /**
     * In pixels, as MotionEvent.getX and getY report them, so the same threshold is a shorter
     * physical distance on denser screens.
     */
    static final int MIN_DISTANCE = 100;
    private float downX, downY, upX, upY;

    public Activity activity;

    public OnSwipeTouchListener(Activity activity) {
        this.activity = activity;
    }

    public void onRightToLeftSwipe() {
        Log.i("", "RightToLeftSwipe!");
    }

    public void onLeftToRightSwipe() {

        Log.i("", "LeftToRightSwipe!");
        
    }

    public void onTopToBottomSwipe() {
        Log.i("", "onTopToBottomSwipe!");
    }

    public void onBottomToTopSwipe() {
        Log.i("", "onBottomToTopSwipe!");
    }

    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {

                downX = event.getX();
                downY = event.getY();
                // Keeps a scrolling parent from taking over the gesture until the finger lifts.
                v.getParent().requestDisallowInterceptTouchEvent(true);
                break;
            }
            case MotionEvent.ACTION_UP: {
                v.getParent().requestDisallowInterceptTouchEvent(false);
                upX = event.getX();
                upY = event.getY();

                // Positive when the finger moved left or up; down at x=50 and up at x=200 give
                // -150, past 100, so onLeftToRightSwipe runs.
                float deltaX = downX - upX;
                float deltaY = downY - upY;
                // A swipe is no tap: the view gets it as a cancel, which clears its pressed state
                // without a click.
                if (Math.abs(deltaX) > MIN_DISTANCE || Math.abs(deltaY) > MIN_DISTANCE) {
                    // The same event object is then seen as a cancel by the view, which is why a
                    // swipe returns without the final onTouchEvent call.
                    event.setAction(MotionEvent.ACTION_CANCEL);
                    v.onTouchEvent(event);
                }

                // swipe horizontal?
                if (Math.abs(deltaX) > MIN_DISTANCE) {
                    // left or right
                    if (deltaX < 0) {
                        this.onLeftToRightSwipe();
                        return true;
                    }
                    if (deltaX > 0) {
                        this.onRightToLeftSwipe();
                        return true;
                    }
                } else {
                    Log.i("", "Swipe was only " + Math.abs(deltaX) + " long, need at least " + MIN_DISTANCE);
                }

                // swipe vertical?
                if (Math.abs(deltaY) > MIN_DISTANCE) {
                    // top or down
                    if (deltaY < 0) {
                        this.onTopToBottomSwipe();
                        return true;
                    }
                    if (deltaY > 0) {
                        this.onBottomToTopSwipe();
                        return true;
                    }
                } else {
                    Log.i("", "Swipe was only " + Math.abs(deltaY) + " long, need at least " + MIN_DISTANCE);
                }
            }
        }

        // Down, move and short up events all reach the view here, yet the listener still reports
        // every event as consumed.
        v.onTouchEvent(event);
        return true;
    }
 
}
