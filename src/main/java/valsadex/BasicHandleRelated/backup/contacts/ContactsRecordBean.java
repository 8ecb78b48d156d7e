/*
 * Holds a decoded file name and its device path; both are set once in the constructor and have no
 * setters.
 */
package valsadex.BasicHandleRelated.backup.contacts;

/**
 * One contacts backup file on the device.
 */
public class ContactsRecordBean {
	private String fileName;
	private String filePath;

	public ContactsRecordBean(String fileName, String filePath) {
		this.fileName = fileName;
		this.filePath = filePath;
	}

	public String getFileName() {
		return fileName;
	}

	/** Device path of the backup file. */
	public String getFilePath() {
		return filePath;
	}
}
