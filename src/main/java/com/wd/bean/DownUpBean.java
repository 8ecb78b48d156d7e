/*
 * A mutable record of one transfer task, with one setter per field. cloneBean copies every value
 * into an existing bean, so a queued entry can be updated in place without replacing the object
 * other code holds.
 */
package com.wd.bean;

/** One transfer task of the queue (App.downUpOptList): upload 1001, download 1002, device copy 1005. */
public class DownUpBean {
	private String mDName;
	private String mDPath;
	private String mDSize;
	/**
	 * The same size as mDSize, kept as a number for arithmetic, while mDSize holds the text shown.
	 */
	private long mDLSize;
	/** File type code (AdapterType). */
	private String mDType;
	private String mDPercent;
	private String mDProcess;
	private String mDSavePath;
	private boolean IsCurOpt;
	/**
	 * Holds the operation code that tells upload, download and device copy apart.
	 */
	private int mOptType;
	/** 4001 retry, 4002 resume download, 4003 resume upload. */
	private int mReTransfer;
	/** 2003 done, 2004 failed. */
	private int mCompareType;
	private boolean mIsShowBtn;
	private int DeleteTab;

	/** Takes over every value of src. */
	public void cloneBean(DownUpBean src) {
		mDName = src.mDName;
		mDPath = src.mDPath;
		mDSize = src.mDSize;
		mDLSize = src.mDLSize;
		mDType = src.mDType;
		mDPercent = src.mDPercent;
		mDProcess = src.mDProcess;
		mDSavePath = src.mDSavePath;
		IsCurOpt = src.IsCurOpt;
		mOptType = src.mOptType;
		mReTransfer = src.mReTransfer;
		mCompareType = src.mCompareType;
		mIsShowBtn = src.mIsShowBtn;
		DeleteTab = src.DeleteTab;
	}

	public String getmDName() {
		return mDName;
	}

	public void setmDName(String mDName) {
		this.mDName = mDName;
	}

	public String getmDPath() {
		return mDPath;
	}

	public void setmDPath(String mDPath) {
		this.mDPath = mDPath;
	}

	public String getmDSize() {
		return mDSize;
	}

	public void setmDSize(String mDSize) {
		this.mDSize = mDSize;
	}

	public long getmDLSize() {
		return mDLSize;
	}

	public void setmDLSize(long mDLSize) {
		this.mDLSize = mDLSize;
	}

	public String getmDType() {
		return mDType;
	}

	public void setmDType(String mDType) {
		this.mDType = mDType;
	}

	public String getmDPercent() {
		return mDPercent;
	}

	public void setmDPercent(String mDPercent) {
		this.mDPercent = mDPercent;
	}

	public void setmDProcess(String mDProcess) {
		this.mDProcess = mDProcess;
	}

	public String getmDSavePath() {
		return mDSavePath;
	}

	public void setmDSavePath(String mDSavePath) {
		this.mDSavePath = mDSavePath;
	}

	public boolean getIsCurOpt() {
		return IsCurOpt;
	}

	public void setIsCurOpt(boolean isCurOpt) {
		IsCurOpt = isCurOpt;
	}

	public int getmOptType() {
		return mOptType;
	}

	public void setmOptType(int mOptType) {
		this.mOptType = mOptType;
	}

	public int getmReTransfer() {
		return mReTransfer;
	}

	public void setmReTransfer(int mReTransfer) {
		this.mReTransfer = mReTransfer;
	}

	public int getmCompareType() {
		return mCompareType;
	}

	public void setmCompareType(int mCompareType) {
		this.mCompareType = mCompareType;
	}

	public boolean ismIsShowBtn() {
		return mIsShowBtn;
	}

	public void setmIsShowBtn(boolean mIsShowBtn) {
		this.mIsShowBtn = mIsShowBtn;
	}

	public int getDeleteTab() {
		return DeleteTab;
	}

	public void setDeleteTab(int deleteTab) {
		DeleteTab = deleteTab;
	}
}
