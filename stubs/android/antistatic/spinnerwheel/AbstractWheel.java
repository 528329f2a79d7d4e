// Stand-in for the spinnerwheel library's AbstractWheel: a small working wheel. It shows the
// current item's view with one item above and one below (made by the adapter's getItem; a missing
// neighbour is an invisible copy so the current item stays in the middle). A vertical swipe moves
// the current item by one; a tap without movement calls performClick(), so an OnClickListener
// set on the wheel still fires.
package antistatic.spinnerwheel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import antistatic.spinnerwheel.adapters.AbstractWheelTextAdapter;

public abstract class AbstractWheel extends LinearLayout {
    private AbstractWheelTextAdapter mAdapter;
    private int mCurrentItem;
    private float mDownY;
    private final int mTouchSlop;

    public AbstractWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setViewAdapter(AbstractWheelTextAdapter adapter) {
        mAdapter = adapter;
        setCurrentItem(mCurrentItem);
    }

    public void setCurrentItem(int index) {
        int count = mAdapter == null ? 0 : mAdapter.getItemsCount();
        mCurrentItem = Math.max(0, Math.min(index, count - 1));
        rebuild();
    }

    public int getCurrentItem() {
        return mCurrentItem;
    }

    private void rebuild() {
        removeAllViews();
        int count = mAdapter == null ? 0 : mAdapter.getItemsCount();
        if (count == 0) {
            return;
        }
        for (int i = mCurrentItem - 1; i <= mCurrentItem + 1; i++) {
            boolean exists = i >= 0 && i < count;
            View item = mAdapter.getItem(exists ? i : mCurrentItem, null, this);
            if (!exists) {
                item.setVisibility(INVISIBLE);
            } else if (i != mCurrentItem) {
                item.setAlpha(0.5f);
            }
            addView(item);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // The wheel handles all touches itself, even over clickable item views.
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
                float dy = event.getY() - mDownY;
                if (Math.abs(dy) <= mTouchSlop) {
                    performClick();
                } else {
                    // Swiping up brings the next item into the middle.
                    setCurrentItem(mCurrentItem + (dy < 0 ? 1 : -1));
                }
                return true;
            default:
                return true;
        }
    }
}
