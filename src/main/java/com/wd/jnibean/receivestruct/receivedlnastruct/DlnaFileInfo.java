/*
 * setFileInfoValue fills all six fields at once. Only the id and the path have getters, so the
 * other four are stored but cannot be read back through this class.
 */
package com.wd.jnibean.receivestruct.receivedlnastruct;

/** One media file of a DLNA server: id, title, path, thumbnail, type and date. */
public class DlnaFileInfo {
	private String fileID;
	private String title;
	private String filePath;
	private String thumbPath;
	private String fileType;
	private String date;

	public void setFileInfoValue(String fileID, String title, String filePath, String thumbPath, String fileType,
			String date) {
		this.fileID = fileID;
		this.title = title;
		this.filePath = filePath;
		this.thumbPath = thumbPath;
		this.fileType = fileType;
		this.date = date;
	}

	public String getFileID() {
		return fileID;
	}

	public String getFilePath() {
		return filePath;
	}
}
