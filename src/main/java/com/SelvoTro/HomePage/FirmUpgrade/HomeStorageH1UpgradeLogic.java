/*
 * Firmware upgrade for the H1 device in two caller-driven steps that share state through two
 * fields. mFwVersionUpdataInfo is set when the server reports a newer version, and the download
 * callback later reads its version. mFwFilePath is set only after a successful download, so
 * sendFrameUpgradeCmd does nothing until one has finished.
 */
package com.SelvoTro.HomePage.FirmUpgrade;

import android.os.Handler;
import android.os.Message;

import com.jni.AOADeviceHandle.AOADeviceFirmInfo;
import com.renvenix.UStorageDeviceCommandAPI;
import com.renvenix.filemanager.i4seasonfilemanager.ValsadexFileManger;

import valsadex.BasicHandleRelated.application.WDApplication;
import valsadex.BasicHandleRelated.logmanage.LogWD;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Firmware upgrade of a phone-attached storage device (H1): its firmware info (USB library) is
 * checked on the firmware server (CheckServerFwVersion), a newer firmware is downloaded and
 * announced with message 16 (obj = version); the upgrade sends it through the storage library's
 * firmware upgrade (start, data, end), 18 when that fails.
 */
public class HomeStorageH1UpgradeLogic implements ISmartHDDAutoUpgrade {

	private Handler mCmdHandler;

	private CheckServerFwVersion mCheckServerFwVersion = new CheckServerFwVersion();

	private FwVersionUpdataInfo mFwVersionUpdataInfo;

	private String mFwFilePath;

	public HomeStorageH1UpgradeLogic(Handler cmdHandler) {
		mCmdHandler = cmdHandler;
	}

	@Override
	public void sendGetUpgrade() {
		AOADeviceFirmInfo firmInfo = new AOADeviceFirmInfo();
		int ret = UStorageDeviceCommandAPI.getInstance().getFirmwareInfo(firmInfo);
		LogWD.writeMsg(this, 16384, "sendGetUpgrade() getFirmwareInfo = " + ret);
		// Only a 0 return counts as success; on any other value no server check starts and nothing
		// is reported.
		if (ret == 0) {
			mCheckServerFwVersion.startCheckStorageFwVersion(mCallback, firmInfo);
		}
	}

	@Override
	public void sendFrameUpgradeCmd() {
		if (mFwFilePath == null) {
			return;
		}
		ValsadexFileManger fileManger = new ValsadexFileManger(WDApplication.getInstance());
		// The start call's result gates the loop, so a failed start sends no data and skips the
		// end call.
		int ret = fileManger.upgradeFirmwareStart();
		try (InputStream in = new FileInputStream(mFwFilePath)) {
			byte[] buf = new byte[64 * 1024];
			int len;
			// The file is sent in 64 KiB chunks, stopping at end of file or at the first nonzero
			// return, and only len bytes of a chunk are passed. Example: a 150 KiB file goes as
			// 64, 64 and 22 KiB.
			while (ret == 0 && (len = in.read(buf)) > 0) {
				ret = fileManger.updateDeviceFirmware(buf, len);
			}
		} catch (IOException e) {
			LogWD.writeMsg(e);
			// A failure to open or read the file counts as a failed upgrade, so the end call is
			// skipped and 18 is sent.
			ret = -1;
		}
		if (ret == 0) {
			// The end call runs only when the start and every chunk returned 0.
			ret = fileManger.upgradeFirmwareEnd();
		}
		LogWD.writeMsg(this, 16384, "sendFrameUpgradeCmd() ret = " + ret);
		// The file is deleted whatever the result.
		new File(mFwFilePath).delete();
		if (ret != 0) {
			mCmdHandler.sendEmptyMessage(18);
		}
	}

	private CheckServerFwVersion.CheckFwVersionCallback mCallback = new CheckServerFwVersion.CheckFwVersionCallback() {

		@Override
		public void getNewFwVersion(boolean isNew, FwVersionUpdataInfo fwVersionUpdataInfo) {
			// The download starts only for a newer version that came with info; the info is kept
			// so that the download result can report its version.
			if (isNew && fwVersionUpdataInfo != null) {
				mFwVersionUpdataInfo = fwVersionUpdataInfo;
				mCheckServerFwVersion.downloadFWHandler();
			}
		}

		@Override
		public void downLoadFWResult(boolean isSuccess, String fwFilePath) {
			// A failed download sends no message.
			if (isSuccess) {
				mFwFilePath = fwFilePath;
				Message msg = Message.obtain();
				msg.what = 16;
				msg.obj = mFwVersionUpdataInfo.getFwver();
				mCmdHandler.sendMessage(msg);
			}
		}
	};
}
