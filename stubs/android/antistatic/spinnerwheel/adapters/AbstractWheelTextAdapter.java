// Stand-in for the spinnerwheel library's AbstractWheelTextAdapter: makes a wheel item view by
// inflating itemResource (or a plain TextView when it is NO_RESOURCE) and putting getItemText on
// its TextView: the itemTextResource id, else the root if it is a TextView, else the first
// TextView found.
package antistatic.spinnerwheel.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public abstract class AbstractWheelTextAdapter {
    protected static final int NO_RESOURCE = 0;

    private final Context mContext;
    private final int mItemResource;
    private final int mItemTextResource;

    protected AbstractWheelTextAdapter(Context context, int itemResource, int itemTextResource) {
        mContext = context;
        mItemResource = itemResource;
        mItemTextResource = itemTextResource;
    }

    public abstract int getItemsCount();

    protected abstract CharSequence getItemText(int index);

    public View getItem(int index, View cachedView, ViewGroup parent) {
        View view = cachedView;
        if (view == null) {
            view = mItemResource == NO_RESOURCE
                    ? new TextView(mContext)
                    : LayoutInflater.from(mContext).inflate(mItemResource, parent, false);
        }
        TextView text = mItemTextResource != NO_RESOURCE
                ? (TextView) view.findViewById(mItemTextResource)
                : findTextView(view);
        if (text != null) {
            text.setText(getItemText(index));
        }
        return view;
    }

    private static TextView findTextView(View view) {
        if (view instanceof TextView) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findTextView(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
