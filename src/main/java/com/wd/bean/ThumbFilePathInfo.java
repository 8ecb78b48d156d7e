/*
 * A value holder filled in one call to setThumbFilePathInfo, which takes nine strings and keeps
 * six of them; only the thumbnail save path can be changed afterwards.
 */
package com.wd.bean;

/** Paths of one thumbnail job: the file, where its thumbnail is kept, and the batch it belongs to
 * (the device-side thumbnail paths passed in are not kept). */
public class ThumbFilePathInfo {
	private String curOptFileName;
	private String curOptFilePath;
	private String thumbSavePath;
	private String originalSavePath;
	private String fileType;
	private String currHandledID;

	/**
	 * The nine parameters are all Strings, so swapping two of them still compiles. The order is
	 * name, path, three paths that are dropped, then the thumbnail save path, the original save
	 * path, the type and the id.
	 */
	public void setThumbFilePathInfo(String curOptFileName, String curOptFilePath, String thumbDevicePath,
			String thumbFilePath, String originalFilePath, String thumbSavePath, String originalSavePath,
			String fileType, String currHandledID) {
		this.curOptFileName = curOptFileName;
		this.curOptFilePath = curOptFilePath;
		this.thumbSavePath = thumbSavePath;
		this.originalSavePath = originalSavePath;
		this.fileType = fileType;
		this.currHandledID = currHandledID;
	}

	public String getCurOptFileName() {
		return curOptFileName;
	}

	public String getCurOptFilePath() {
		return curOptFilePath;
	}

	public String getThumbSavePath() {
		return thumbSavePath;
	}

	/**
	 * This is the only field with its own setter, so the thumbnail save path can be changed after
	 * the bulk set.
	 */
	public void setThumbSavePath(String thumbSavePath) {
		this.thumbSavePath = thumbSavePath;
	}

	public String getOriginalSavePath() {
		return originalSavePath;
	}

	public String getFileType() {
		return fileType;
	}

	public String getCurrHandledID() {
		return currHandledID;
	}
}
