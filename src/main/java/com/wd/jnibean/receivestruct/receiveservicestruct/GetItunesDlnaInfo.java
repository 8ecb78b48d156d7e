/*
 * Holds one enable flag, false by default; DlnaInfo extends it.
 */
package com.wd.jnibean.receivestruct.receiveservicestruct;

/** DLNA switch (518). */
public class GetItunesDlnaInfo {
	private boolean enable;

	public boolean isEnable() {
		return enable;
	}

	public void setEnable(boolean enable) {
		this.enable = enable;
	}
}
