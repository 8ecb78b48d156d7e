/*
 * Any nonzero code counts as an error, and only then is it turned into display text through
 * GetRecErrorInfo; otherwise the text is empty.
 */
package com.wd.jnibean.taskreceive;

import android.content.Context;

import valsadex.BasicHandleRelated.common.utils.GetRecErrorInfo;

/** Error part of a reply: the device's error code, 0 when there is none. */
public class RecErrorInfo {
	private long errCode;

	/**
	 * Leaves the code at 0, so isError is false and the text is empty.
	 */
	public RecErrorInfo() {
	}

	public RecErrorInfo(long errCode) {
		this.errCode = errCode;
	}

	public boolean isError() {
		return errCode != 0;
	}

	public long getErrCode() {
		return errCode;
	}

	public String getEroorCodeString(Context context) {
		return isError() ? GetRecErrorInfo.getErrorString(context, errCode) : "";
	}
}
