/*
 * Serializable holder of three strings, a key, a position and an area id, all null until set.
 */
package com.valdelix.model;

import java.io.Serializable;

public class PropertySelection implements Serializable {
	/**
	 * Fixed serial version, so serialized copies keep matching while the fields stay the same.
	 */
	private static final long serialVersionUID = 1L;
	private String mKey;

	private String mposition;
	private String mAreaId;
	
	public String getmKey() {
		return mKey;
	}

	public void setmKey(String mKey) {
		this.mKey = mKey;
	}

	public String getMposition() {
		return mposition;
	}

	public void setMposition(String mposition) {
		this.mposition = mposition;
	}

	public String getAreaId() {
		return mAreaId;
	}

	public void setAreaId(String mAreaId) {
		this.mAreaId = mAreaId;
	}
}
