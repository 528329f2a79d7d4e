/*
 * Bean for the signed-in user's profile and company branding: ids, user type, company name,
 * colour, tagline and logo, background and button colours, expiry in raw and human-readable forms,
 * theme, app version and phone number. Most fields start as empty strings, so their getters return
 * "" rather than null until set. Accessors only store and return values, and no field is derived
 * from another.
 */
package com.valdelix.bean;

public class User {
	/**
	 * companyId has no initializer, so it starts null, unlike userID, userType and companyName.
	 */
	private String userID = "", userType = "", companyName = "", companyId;
	private String companyColor = "", bg_top_color = "", btn_bottom_color = "";
	private String company_tagline = "", company_logo;
	private String expiry_date_time = "";
	private String bg_color = "";
	private String inspectionType = "";
	private String theme = "";
	/**
	 * Only appVersion gets the initializer here. Response starts null, as do company_logo and
	 * tenantName.
	 */
	private String Response,appVersion = "";
    private String phone_number = "";
    private String tenantName;
    /**
     * Independent of expiry_date_time. Setting one never updates the other, so callers must keep
     * the two in step.
     */
    private String expiry_date_time_human ="";

    /**
     * Leaves every field at its initializer value.
     */
    public User() {
    }

    public String getExpiryDateTime_human() {
        return expiry_date_time_human;
    }

    public void setExpiryDateTime_human(String expiry_date_time_human) {
        this.expiry_date_time_human = expiry_date_time_human;
    }

    public String getAppVersion() {
		return appVersion;
	}
	public void setAppVersion(String appVersion) {
		this.appVersion = appVersion;
	}
    public String getResponse() {
		return Response;
	}
	public void setResponse(String response) {
		Response = response;
	}
	public String getCompanyId() {
		return companyId;
	}
	public void setCompanyId(String companyId) {
		this.companyId = companyId;
	}
	public String getTheme() {
		return theme;
	}
	public String getTenantName() {
		return tenantName;
	}
	public void setTenantName(String tenantName) {
		this.tenantName = tenantName;
	}
	public void setTheme(String theme) {
		this.theme = theme;
	}
	public String getUserID() {
		return userID;
	}
	public void setUserID(String userID) {
		this.userID = userID;
	}
	public String getUserType() {
		return userType;
	}
	public void setUserType(String userType) {
		this.userType = userType;
	}
	public String getCompanyName() {
		return companyName;
	}
	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}
	public String getCompanyColor() {
		return companyColor;
	}
	public void setCompanyColor(String companyColor) {
		this.companyColor = companyColor;
	}
	public String getBg_top_color() {
		return bg_top_color;
	}
	public void setBg_top_color(String bg_top_color) {
		this.bg_top_color = bg_top_color;
	}
	public String getBtn_bottom_color() {
		return btn_bottom_color;
	}
	public void setBtn_bottom_color(String btn_bottom_color) {
		this.btn_bottom_color = btn_bottom_color;
	}

	public String getCompany_tagline() {
		return company_tagline;
	}

	public void setCompany_tagline(String company_tagline) {
		this.company_tagline = company_tagline;
	}

	public String getCompany_logo() {
		return company_logo;
	}

	public void setCompany_logo(String company_logo) {
		this.company_logo = company_logo;
	}

	public String getExpiry_date_time() {
		return expiry_date_time;
	}

	public void setExpiry_date_time(String expiry_date_time) {
		this.expiry_date_time = expiry_date_time;
	}

	public String getBg_color() {
		return bg_color;
	}

	public void setBg_color(String bg_color) {
		this.bg_color = bg_color;
	}

	public String getInspectionType() {
		return inspectionType;
	}

	public void setInspectionType(String inspectionType) {
		this.inspectionType = inspectionType;
	}

    /**
     * The setter and getter are spelled differently but read and write the same phone_number
     * field.
     */
    public void setCompnyPhoneNo(String phone_number) {
        this.phone_number = phone_number;
    }

    public String getCompanyPhoneNo() {
        return this.phone_number;
    }
}
