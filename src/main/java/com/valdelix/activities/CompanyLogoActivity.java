package com.valdelix.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.valdelix.R;
import com.valdelix.bean.Inspection;
import com.valdelix.bean.User;
import com.valdelix.utils.DataWrapper;
import com.valdelix.utils.SharedPreferenceWrapper;

/**
 * The signed-in user's home screen: shows the company logo and name, and leads to the inspection
 * list, the calendar, or back to login. Any "KEY" extra from the caller is not read.
 */
public class CompanyLogoActivity extends BaseActivity implements View.OnClickListener {

	static String TAG = "CompanyLogoActivity";

	private ImageView mCompanyLogo;
	private TextView mCompanyName;
	private Button mInspectionListBtn, mCalendarBtn, mLogoutBtn;

	SharedPreferenceWrapper preferenceWrapper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before any content is set.
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.company_logo);

		preferenceWrapper = new SharedPreferenceWrapper(this);

		mCompanyLogo = (ImageView) findViewById(R.id.mCompanyLogo);
		mCompanyName = (TextView) findViewById(R.id.mCompanyName);
		mInspectionListBtn = (Button) findViewById(R.id.mInspectionListBtn);
		mCalendarBtn = (Button) findViewById(R.id.mCalendarBtn);
		mLogoutBtn = (Button) findViewById(R.id.mLogoutBtn);

		mInspectionListBtn.setOnClickListener(this);
		mCalendarBtn.setOnClickListener(this);
		mLogoutBtn.setOnClickListener(this);

		// Without a stored user the screen shows no logo and no name.
		User user = preferenceWrapper.getCurrentUser();
		if (user != null) {
			if (!TextUtils.isEmpty(user.getCompany_logo())) {
				Picasso.with(this).load(user.getCompany_logo()).into(mCompanyLogo);
			}
			if (user.getCompanyName() != null) {
				mCompanyName.setText(user.getCompanyName());
			}
		}
	}

	@Override
	public void onClick(View v) {
		if (v == mInspectionListBtn) {
			openWithCompany(InspectionList.class);
		} else if (v == mCalendarBtn) {
			openWithCompany(InspectionCalendar.class);
		} else if (v == mLogoutBtn) {
			preferenceWrapper.logOutUser();
			Intent mIntent = new Intent(this, LoginActivity.class);
			// Earlier hub screens stay below (InspectionList's back opens a new one), so the
			// login starts a fresh task and Back can't reach a logged-out hub.
			mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			startActivity(mIntent);
			finish();
		}
	}

	/** Starts the screen with "KEY" holding an inspection that carries the stored company id. */
	private void openWithCompany(Class<?> screen) {
		Inspection inspection = new Inspection();
		inspection.setCompanyId(preferenceWrapper.getCompanyId());
		Intent mIntent = new Intent(this, screen);
		mIntent.putExtra("KEY", new DataWrapper(inspection));
		startActivity(mIntent);
	}
}
