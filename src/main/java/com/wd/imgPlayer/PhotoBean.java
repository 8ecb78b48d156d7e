/*
 * Serializable holder of one photo's path and thumbnail path, carried inside PhotoSerial; the
 * thumbnail starts as "" rather than null.
 */
package com.wd.imgPlayer;

import java.io.Serializable;

/** One photo of the slideshow: its path (phone path or device path) and its thumbnail file ("" if none). */
public class PhotoBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private String photoPath;
	private String photoThumbPath = "";

	public String getPhotoPath() {
		return photoPath;
	}

	public void setPhotoPath(String photoPath) {
		this.photoPath = photoPath;
	}

	public String getPhotoThumbPath() {
		return photoThumbPath;
	}

	public void setPhotoThumbPath(String photoThumbPath) {
		this.photoThumbPath = photoThumbPath;
	}
}
