/*
 * A mutable entry record shared by the file lists. Besides the name, path and size, it carries
 * flags for selection, edit mode, playback and whether a thumbnail is still needed. clone produces
 * an independent bean with the same values, so changing the copy's flags leaves the source row
 * unchanged.
 */
package com.wd.bean;

/** One file or folder entry of the device or of the phone, as the com.wd lists show it. */
public class FileinfoBean {
	private String mFType;
	private String mFPath;
	private String mFName;
	private boolean mFSelect;
	/**
	 * Starts as an empty string rather than null; the other string fields start as null.
	 */
	private String mFThumbPath = "";
	private boolean mFEdit;
	private boolean mIsFolderMap;
	private boolean mIsDevice;
	private String mFLimit;
	private int exSdcard;
	private int mWhereFile;
	private boolean mFPlaying;
	private boolean rootDir;
	/** Still needs a thumbnail; new rows do. */
	private boolean mIsNeed = true;
	/**
	 * Not derived from mFName in this class, so whoever sets the name must also set this, or the
	 * two will disagree.
	 */
	private String mFNameLowerCase;
	private String mFSize;
	private long mFLSize;
	private String mDevName;

	public String getmFType() {
		return mFType;
	}

	public void setmFType(String mFType) {
		this.mFType = mFType;
	}

	public String getmFPath() {
		return mFPath;
	}

	public void setmFPath(String mFPath) {
		this.mFPath = mFPath;
	}

	public String getmFName() {
		return mFName;
	}

	public void setmFName(String mFName) {
		this.mFName = mFName;
	}

	public boolean ismFSelect() {
		return mFSelect;
	}

	public void setmFSelect(boolean mFSelect) {
		this.mFSelect = mFSelect;
	}

	public String getmFThumbPath() {
		return mFThumbPath;
	}

	public void setmFThumbPath(String mFThumbPath) {
		this.mFThumbPath = mFThumbPath;
	}

	/**
	 * WdDragHandle opens a drag only when this flag and mFSelect are both true; otherwise a long
	 * press sends the plain long-item message.
	 */
	public boolean ismFEdit() {
		return mFEdit;
	}

	public void setmFEdit(boolean mFEdit) {
		this.mFEdit = mFEdit;
	}

	public boolean ismIsFolderMap() {
		return mIsFolderMap;
	}

	public void setmIsFolderMap(boolean mIsFolderMap) {
		this.mIsFolderMap = mIsFolderMap;
	}

	public boolean ismIsDevice() {
		return mIsDevice;
	}

	public void setmIsDevice(boolean mIsDevice) {
		this.mIsDevice = mIsDevice;
	}

	public String getmFLimit() {
		return mFLimit;
	}

	public void setmFLimit(String mFLimit) {
		this.mFLimit = mFLimit;
	}

	public int getExSdcard() {
		return exSdcard;
	}

	public void setExSdcard(int exSdcard) {
		this.exSdcard = exSdcard;
	}

	public int getmWhereFile() {
		return mWhereFile;
	}

	public void setmWhereFile(int mWhereFile) {
		this.mWhereFile = mWhereFile;
	}

	public boolean ismFPlaying() {
		return mFPlaying;
	}

	public void setmFPlaying(boolean mFPlaying) {
		this.mFPlaying = mFPlaying;
	}

	public boolean isRootDir() {
		return rootDir;
	}

	public void setRootDir(boolean rootDir) {
		this.rootDir = rootDir;
	}

	public boolean ismIsNeed() {
		return mIsNeed;
	}

	public void setmIsNeed(boolean mIsNeed) {
		this.mIsNeed = mIsNeed;
	}

	public String getmFNameLowerCase() {
		return mFNameLowerCase;
	}

	public void setmFNameLowerCase(String mFNameLowerCase) {
		this.mFNameLowerCase = mFNameLowerCase;
	}

	public String getmFSize() {
		return mFSize;
	}

	public void setmFSize(String mFSize) {
		this.mFSize = mFSize;
	}

	public long getmFLSize() {
		return mFLSize;
	}

	public void setmFLSize(long mFLSize) {
		this.mFLSize = mFLSize;
	}

	public String getmDevName() {
		return mDevName;
	}

	public void setmDevName(String mDevName) {
		this.mDevName = mDevName;
	}


	/** A copy of src. */
	public FileinfoBean clone(FileinfoBean src) {
		// Copies field by field: the primitives by value and the strings by reference, which
		// cannot change through either bean. A field added to the class must also be copied here.
		FileinfoBean f = new FileinfoBean();
		f.mFType = src.mFType;
		f.mFPath = src.mFPath;
		f.mFName = src.mFName;
		f.mFSelect = src.mFSelect;
		f.mFThumbPath = src.mFThumbPath;
		f.mFEdit = src.mFEdit;
		f.mIsFolderMap = src.mIsFolderMap;
		f.mIsDevice = src.mIsDevice;
		f.mFLimit = src.mFLimit;
		f.exSdcard = src.exSdcard;
		f.mWhereFile = src.mWhereFile;
		f.mFPlaying = src.mFPlaying;
		f.rootDir = src.rootDir;
		f.mIsNeed = src.mIsNeed;
		f.mFNameLowerCase = src.mFNameLowerCase;
		f.mFSize = src.mFSize;
		f.mFLSize = src.mFLSize;
		f.mDevName = src.mDevName;
		return f;
	}
}
