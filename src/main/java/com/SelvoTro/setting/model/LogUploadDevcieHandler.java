/*
 * One shared instance runs a chain of device commands through a single internal recall.
 * setCmdViewRecallHandler stores the caller's recall and sends the folder query. On its success,
 * the first writable path becomes mDeviceDir and that folder is listed. Every other result goes on
 * to the caller's recall. uploadLog sends the zip into mDeviceDir under the zip's own file name.
 */
package com.SelvoTro.setting.model;

import com.wd.jnibean.receivestruct.receivesecuritystruct.AclDirList;
import com.wd.jnibean.receivestruct.receivesecuritystruct.AclPathInfo;

import valsadex.BasicHandleRelated.logmanage.LogWD;
import valsadex.BasicHandleRelated.setting.handle.WifiDeviceHandle;
import valsadex.BasicHandleRelated.setting.iface.WiFiCmdRecallHandle;

import java.io.File;

/**
 * Uploads a zipped app log into the device's first writable folder: 410 finds the folder, 2101
 * checks it (reported to the caller, who then calls uploadLog), 2112 uploads.
 */
public class LogUploadDevcieHandler {

	private static LogUploadDevcieHandler mInstance;

	private WiFiCmdRecallHandle mViewRecallHandler;

	private WifiDeviceHandle mWifiDeviceHandle;

	/**
	 * Ends with a slash; it is null until a 410 reply has found a writable folder, so uploadLog
	 * depends on that reply.
	 */
	private String mDeviceDir;

	/**
	 * Only stored and returned here; it is true until a caller sets it.
	 */
	private boolean isCanUpload = true;

	public static synchronized LogUploadDevcieHandler getInstance() {
		if (mInstance == null) {
			mInstance = new LogUploadDevcieHandler();
		}
		return mInstance;
	}

	/** Sets the caller's recall and starts looking for the upload folder. */
	public void setCmdViewRecallHandler(WiFiCmdRecallHandle recallHandle) {
		mViewRecallHandler = recallHandle;
		// A new WifiDeviceHandle on each call, wired to the internal recall, so replies always
		// pass through mRecallHandle first.
		mWifiDeviceHandle = new WifiDeviceHandle(mRecallHandle);
		mWifiDeviceHandle.sendGetRootArray();
	}

	public boolean isCanUpload() {
		return isCanUpload;
	}

	public void setCanUpload(boolean canUpload) {
		isCanUpload = canUpload;
	}

	public void uploadLog(String zipPath) {
		File zip = new File(zipPath);
		LogWD.writeMsg(this, 2, "uploadLog() " + zipPath + " -> " + mDeviceDir);
		// Uses the handle made by the last setCmdViewRecallHandler call, which must therefore come
		// first.
		mWifiDeviceHandle.sendUploadCommand(zipPath, zip.getName(), mDeviceDir);
	}

	public void deleteLocalLog(String zipPath) {
		if (zipPath != null) {
			new File(zipPath).delete();
		}
	}

	private WiFiCmdRecallHandle mRecallHandle = new WiFiCmdRecallHandle() {

		@Override
		public void successRecall(int commandSendID) {
			if (commandSendID == 410) {
				AclDirList adlist = mWifiDeviceHandle.getAdlist();
				// A missing list or no writable folder is reported to the caller as a 410 error,
				// and no listing is sent.
				if (adlist == null || adlist.getListWriteAclInfo().isEmpty()) {
					mViewRecallHandler.errorRecall(410);
					return;
				}
				mDeviceDir = ((AclPathInfo) adlist.getListWriteAclInfo().get(0)).getPath() + "/";
				mWifiDeviceHandle.getFileListWithDepth(mDeviceDir, 0);
			} else {
				// The listing reply and the upload reply both reach the caller with their own
				// command ids.
				mViewRecallHandler.successRecall(commandSendID);
			}
		}

		@Override
		public void errorRecall(int commandSendID) {
			mViewRecallHandler.errorRecall(commandSendID);
		}
	};
}
