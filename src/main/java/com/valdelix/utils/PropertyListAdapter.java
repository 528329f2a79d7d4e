/*
 * Renders each PropertyLayoutModel as a row holding a name, a horizontally scrolling strip of
 * buttons built from its propertyItemsList, and back and next arrow buttons. All click handling
 * goes to the hosting activity, which is cast to PropertyLayout, so the adapter must be created
 * from that activity. Item buttons carry the row position as their tag, and the arrow buttons
 * carry the row's HorizontalScrollView so the listener knows which strip to scroll. The gesture
 * callbacks handle nothing.
 */
package com.valdelix.utils;

import android.app.Activity;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valdelix.R;
import com.valdelix.activities.PropertyLayout;
import com.valdelix.model.PropertyLayoutModel;

import java.util.ArrayList;

public class PropertyListAdapter extends ArrayAdapter<PropertyLayoutModel>
														implements 
														GestureDetector.OnGestureListener {

	private int layoutResourceId;
	private ArrayList<PropertyLayoutModel> propertiesList;
	/**
	 * Kept as an Activity to get its layout inflater and to cast it to PropertyLayout as the click
	 * listener.
	 */
	private Activity sdActivity;

	public PropertyListAdapter (Activity context,
			int layoutResourceId, ArrayList<PropertyLayoutModel> homeObjects){
		super(context, layoutResourceId, homeObjects);
		this.sdActivity = context;
		this.propertiesList = homeObjects;
		this.layoutResourceId = layoutResourceId;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent){
		PropertyLayoutModel propertyModel = propertiesList.get(position);
		
		View row = convertView;
		PropertyListViewHolder holder;

		if (row == null){
			holder = new PropertyListViewHolder();

			row = sdActivity.getLayoutInflater().inflate(layoutResourceId,parent,false);
			holder.propertyName = (TextView) row.findViewById(R.id.propertyItem);
			holder.btnNegative = (Button) row.findViewById(R.id.scrollBtnBack);
			holder.btnPositive = (Button) row.findViewById(R.id.scrollBtnNext);
			holder.hScrollView = (HorizontalScrollView) row.findViewById(R.id.pagerScrollView);
			holder.pagerItemsLayout = (LinearLayout) row.findViewById(R.id.pagerItemsLayout);
			row.setTag(holder);
		}
		else{
			holder = (PropertyListViewHolder)row.getTag();
		}
		// A recycled row still holds the previous row's buttons, so they are cleared first;
		// without this, buttons would pile up.
		holder.pagerItemsLayout.removeAllViews();
		for(int count = 0 ; count < propertyModel.propertyItemsList.size() ; count++ ) {


			Button button = new Button(sdActivity);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
			        LinearLayout.LayoutParams.WRAP_CONTENT,
			        LinearLayout.LayoutParams.WRAP_CONTENT);
			// The id is the index within the row and the tag is the row position, so the listener
			// gets both. For example, the third item in row 4 gets id 2 and tag 4.
			button.setId(count);
			params.setMargins(0, 0, 0, 0);
			params.gravity = Gravity.CENTER;
			// Each button wraps its content and is centred with zero margins inside the strip.
			button.setLayoutParams(params);
			
			button.setTag(position);
			button.setOnClickListener((PropertyLayout) sdActivity);
			button.setText(propertyModel.propertyItemsList.get(count).name);
			button.setTextColor(sdActivity.getResources().getColor(android.R.color.white));
			button.setBackgroundResource(propertyModel.propertyItemsList.get(count).imageresource);
			holder.pagerItemsLayout.addView(button);
		}
		// Reset on every bind so a recycled row's arrows point at its own scroll view.
		holder.btnPositive.setTag(holder.hScrollView);
		holder.btnPositive.setOnClickListener((PropertyLayout) sdActivity);
		holder.btnNegative.setTag(holder.hScrollView);
		holder.btnNegative.setOnClickListener((PropertyLayout) sdActivity);
		
		holder.propertyName.setText(propertyModel.name);
		return row;
	}
	
	public static class PropertyListViewHolder {
		TextView propertyName;
		Button btnPositive,btnNegative;
		HorizontalScrollView hScrollView;
		LinearLayout pagerItemsLayout;
	}

	/**
	 * Returns false, so this listener does not consume the down event; the other callbacks below
	 * likewise do nothing.
	 */
	@Override
	public boolean onDown(MotionEvent arg0) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
		
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
		
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}
}
