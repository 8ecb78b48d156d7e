/*
 * Describes one listed file or folder with four strings: name, path, size and time.
 */
package com.wd.jnibean.receivestruct.receivewebdavstruct;

/** One entry of a folder listing; name URL-encoded, path the full device URL. */
public class ReceiveWebdavProfindFileInfo {
	private String fileName;
	private String filePath;
	/**
	 * Size and time are kept as the text received, so callers parse them themselves; every field
	 * is null until its setter runs.
	 */
	private String fileSize;
	private String fileTime;

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public String getFileSize() {
		return fileSize;
	}

	public void setFileSize(String fileSize) {
		this.fileSize = fileSize;
	}

	public String getFileTime() {
		return fileTime;
	}

	public void setFileTime(String fileTime) {
		this.fileTime = fileTime;
	}
}
