/*
 * Runs one speed test as a chain of device commands. getSpeed checks the device is online, then
 * asks a new WifiDeviceHandle for the root folders. Its reply to 410 writes a 1 MB random file to
 * the app cache and uploads it into the first writable folder. The upload reply 2112 turns the
 * elapsed time into KB/s. Every failure goes through errorRecall, which deletes the file and hides
 * the progress bar.
 */
package com.SelvoTro.setting;

import com.SelvoTro.dialog.devicecheck.IDeviceCheckView;
import com.wd.jnibean.receivestruct.receivesecuritystruct.AclDirList;
import com.wd.jnibean.receivestruct.receivesecuritystruct.AclPathInfo;

import valsadex.BasicHandleRelated.application.WDApplication;
import valsadex.BasicHandleRelated.logmanage.LogWD;
import valsadex.BasicHandleRelated.setting.handle.WifiDeviceHandle;
import valsadex.BasicHandleRelated.setting.iface.WiFiCmdRecallHandle;
import valsadex.BasicHandleRelated.userrecord.RegistDeviceUserInfoInStance;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Random;

/**
 * Measures the phone-to-device speed: uploads a 1 MB test file into the device's first writable
 * folder (410, then 2112) and reports KB/s (showInternetSpeed), or errorRecall(2) when the test
 * fails; each test ends with errorRecall(3), at once when the device is offline.
 */
public class DeviceSpeedTestHandler implements WiFiCmdRecallHandle {

	private static final int TEST_SIZE = 1024 * 1024;

	private static final String TEST_NAME = ".speedtest";

	private IDeviceCheckView mView;

	private WifiDeviceHandle mWifiDeviceHandle;

	private File mTestFile;

	private long mBeginTime;

	public DeviceSpeedTestHandler(IDeviceCheckView view) {
		mView = view;
	}

	public void getSpeed() {
		// Any status other than 1 ends the test at once with code 3, without showing progress or
		// sending a command.
		if (RegistDeviceUserInfoInStance.getInstance().getDeviceStatus() != 1) {
			mView.errorRecall(3);
			return;
		}
		mView.showConnectDevicePB(true);
		// A new handle for each test, with this object as the recall target, so replies arrive in
		// successRecall and errorRecall.
		mWifiDeviceHandle = new WifiDeviceHandle(this);
		mWifiDeviceHandle.sendGetRootArray();
	}

	@Override
	public void successRecall(int commandSendID) {
		if (commandSendID == 410) {
			AclDirList adlist = mWifiDeviceHandle.getAdlist();
			// No list, or no writable folder, ends the test through errorRecall like a command
			// failure.
			if (adlist == null || adlist.getListWriteAclInfo().isEmpty()) {
				errorRecall(410);
				return;
			}
			try {
				mTestFile = new File(WDApplication.getInstance().getCacheDir(), TEST_NAME);
				byte[] data = new byte[TEST_SIZE];
				new Random().nextBytes(data);
				FileOutputStream out = new FileOutputStream(mTestFile);
				out.write(data);
				out.close();
			} catch (IOException e) {
				LogWD.writeMsg(e);
				errorRecall(410);
				return;
			}
			// The clock starts after the file is written, so only the upload is timed.
			mBeginTime = System.currentTimeMillis();
			// The first writable folder is always used; the trailing slash makes the target a
			// folder path.
			String dir = ((AclPathInfo) adlist.getListWriteAclInfo().get(0)).getPath() + "/";
			mWifiDeviceHandle.sendUploadCommand(mTestFile.getPath(), TEST_NAME, dir);
		} else if (commandSendID == 2112) {
			// At least 1 ms, so a very fast reply cannot divide by zero.
			long time = Math.max(1, System.currentTimeMillis() - mBeginTime);
			mTestFile.delete();
			mView.showConnectDevicePB(false);
			// Bytes times 1000 per ms, then divided by 1024, gives KB/s; 1,048,576 bytes in 2000
			// ms gives 1,048,576,000 / 1024 / 2000 = 512.
			mView.showInternetSpeed((int) ((long) TEST_SIZE * 1000 / 1024 / time));
			// Code 3 ends the test on success as well as on failure.
			mView.errorRecall(3);
		}
	}

	@Override
	public void errorRecall(int commandSendID) {
		LogWD.writeMsg(this, 2, "errorRecall() commandSendID = " + commandSendID);
		// Null when the test failed before the file was created.
		if (mTestFile != null) {
			mTestFile.delete();
		}
		mView.showConnectDevicePB(false);
		// The view always gets 2 (failed) before 3 (finished).
		mView.errorRecall(2);
		mView.errorRecall(3);
	}
}
