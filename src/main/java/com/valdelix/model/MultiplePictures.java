/*
 * Mutable pair of a picture path and a position, both kept as strings and null until set.
 */
package com.valdelix.model;

public class MultiplePictures {

	private String mPath;
	private String mPostion;
	
	
	public String getPath() {
		return mPath;
	}

	public void setPath(String mPath) {
		this.mPath = mPath;
	}

	public String getPostion() {
		return mPostion;
	}

	public void setPostion(String mPostion) {
		this.mPostion = mPostion;
	}
	
	
}
