/*
 * Groups a folder path, a batch id and the rows to process, so a job can be matched to the batch
 * and folder it came from.
 */
package com.wd.bean;

import java.util.ArrayList;
import java.util.List;

/** One batch of visible rows of a folder that need thumbnails; the id tells batches apart. */
public class ThumbHandle {
	private String intoPath;
	private String currHandleId;
	/**
	 * Final and created here: the getter returns the live list rather than a copy, so callers add
	 * rows to it directly.
	 */
	private final List<FileinfoBean> thumbHandleFileList = new ArrayList<FileinfoBean>();

	public String getIntoPath() {
		return intoPath;
	}

	public void setIntoPath(String intoPath) {
		this.intoPath = intoPath;
	}

	public String getCurrHandleId() {
		return currHandleId;
	}

	public void setCurrHandleId(String currHandleId) {
		this.currHandleId = currHandleId;
	}

	public List<FileinfoBean> getThumbHandleFileList() {
		return thumbHandleFileList;
	}
}
