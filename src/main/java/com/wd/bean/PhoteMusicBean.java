/*
 * An immutable track record: its name, path and location code are set once, in the constructor,
 * and only read after that.
 */
package com.wd.bean;

/** One background-music track of the photo slideshow (App.mPhoteMusicSelectedList). */
public class PhoteMusicBean {
	private final String mPMPlayName;
	private final String mPMPlayPath;
	/** 1 on the phone, 2 on the device. */
	private final int mPMPlayWhere;

	public PhoteMusicBean(String name, String path, int where) {
		mPMPlayName = name;
		mPMPlayPath = path;
		mPMPlayWhere = where;
	}

	public String getPMPlayName() {
		return mPMPlayName;
	}

	public String getPMPlayPath() {
		return mPMPlayPath;
	}

	public int getPMPlayWhere() {
		return mPMPlayWhere;
	}
}
