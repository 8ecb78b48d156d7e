/*
 * One page of search hits, split into folder entries and other entries, with the page's start
 * position, request count and search state.
 */
package com.wd.jnibean.receivestruct.receivewebdavstruct;

import java.util.ArrayList;
import java.util.List;

/** Search results page (2127); status "stop" when the search ended. */
public class ReceiveSearchFileList {
	/**
	 * Both lists are created here and have no setters, so a filler adds to the lists the getters
	 * return; a reply with no hits leaves them empty, not null.
	 */
	private List<ReceiveWebdavProfindFileInfo> mListFolderInfo = new ArrayList<>();
	private List<ReceiveWebdavProfindFileInfo> mListAppInfo = new ArrayList<>();
	private int mStartpos;
	private int mRequestCount;
	private String mSeachStatu;

	public List<ReceiveWebdavProfindFileInfo> getmListFolderInfo() {
		return mListFolderInfo;
	}

	public List<ReceiveWebdavProfindFileInfo> getmListAppInfo() {
		return mListAppInfo;
	}

	public int getmStartpos() {
		return mStartpos;
	}

	public void setmStartpos(int mStartpos) {
		this.mStartpos = mStartpos;
	}

	public int getmRequestCount() {
		return mRequestCount;
	}

	public void setmRequestCount(int mRequestCount) {
		this.mRequestCount = mRequestCount;
	}

	public String getmSeachStatu() {
		return mSeachStatu;
	}

	public void setmSeachStatu(String mSeachStatu) {
		this.mSeachStatu = mSeachStatu;
	}
}
