/*
 * Adds the media folder path to the inherited enable flag, so one object carries both parts of the
 * reply.
 */
package com.wd.jnibean.receivestruct.receiveservicestruct;

/** DLNA state (518): the switch and the device's DLNA media folder. */
public class DlnaInfo extends GetItunesDlnaInfo {
	private String dlnaPath;

	public String getDlnaPath() {
		return dlnaPath;
	}

	public void setDlnaPath(String dlnaPath) {
		this.dlnaPath = dlnaPath;
	}
}
