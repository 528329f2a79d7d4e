/*
 * Fills a User from a login JSON response at construction, reading status, then data.tenant,
 * data.company, data.white_labeling with its theme_meta, and data.app, in that order. getString
 * and getJSONObject throw on a missing key, and the single catch stops parsing there, so the User
 * keeps only what was set before; with no data object, only the status is set.
 */
package com.valdelix.parcer;

import com.valdelix.bean.User;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginResponseParser {

	String response;

	User user = new User();

	public LoginResponseParser(String response) {

		this.response = response;
		// Parsing runs in the constructor, so getUser is ready once construction returns.
		processResponse(response);

	}

	private void processResponse(String response) {

		String status = "";

		JSONObject jsonObject = null;
		try {

			jsonObject = new JSONObject(response);

			status = jsonObject.getString("status");

			user.setResponse(status);

			jsonObject = jsonObject.getJSONObject("data");

			JSONObject tenantObject = jsonObject.getJSONObject("tenant");

			user.setUserID(tenantObject.getString("id"));

			// Fixed to tenant whatever the response contains.
			user.setUserType("tenant");

			user.setTenantName(tenantObject.getString("name"));

			user.setExpiry_date_time(tenantObject.getString("expiry_date_time"));

			user.setExpiryDateTime_human(tenantObject.getString("expiry_date_time_human"));

			JSONObject companyObject = jsonObject.getJSONObject("company");

			user.setCompanyName(companyObject.getString("name"));

			user.setCompanyId(companyObject.getString("id"));

			user.setCompnyPhoneNo(companyObject.getString("phone_number"));

			user.setCompany_tagline(companyObject.getString("tagline"));

			user.setCompany_logo(companyObject.getString("logo"));

			JSONObject white_labelingObject = jsonObject.getJSONObject("white_labeling");

			user.setTheme(white_labelingObject.getString("theme"));

			JSONObject theme_metaObject = white_labelingObject.getJSONObject("theme_meta");

			user.setBg_top_color(theme_metaObject.getString("btn-top"));
			user.setBtn_bottom_color(theme_metaObject.getString("btn-bott"));
			user.setBg_color(theme_metaObject.getString("bott"));

			JSONObject appObject = jsonObject.getJSONObject("app");

			user.setAppVersion(appObject.getString("android_version"));

		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Returns the same instance each call, possibly only partly filled after a parse error.
	 */
	public User getUser() {

		return user;
	}

}
