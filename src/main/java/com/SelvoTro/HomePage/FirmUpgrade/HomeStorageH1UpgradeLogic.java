package com.SelvoTro.HomePage.FirmUpgrade;

import android.os.Handler;
import android.os.Message;

import com.jni.AOADeviceHandle.AOADeviceFirmInfo;
import com.renvenix.UStorageDeviceCommandAPI;
import com.renvenix.bean.ProccessPointInfo;
import com.renvenix.filemanager.i4seasonfilemanager.ValsadexFileManger;

import valsadex.BasicHandleRelated.application.WDApplication;
import valsadex.BasicHandleRelated.logmanage.LogWD;

import java.io.File;

/**
 * Firmware upgrade of a phone-attached storage device (H1): its firmware info (USB library) is
 * checked on the firmware server (CheckServerFwVersion), a newer firmware is downloaded and
 * announced with message 16 (obj = version); the upgrade writes it to the device's
 * /.vst/upgrade/ folder, 18 when that fails.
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
		if (ret == 0) {
			mCheckServerFwVersion.startCheckStorageFwVersion(mCallback, firmInfo);
		}
	}

	@Override
	public void sendFrameUpgradeCmd() {
		if (mFwFilePath == null) {
			return;
		}
		String destPath = "/.vst/upgrade/" + mFwVersionUpdataInfo.getFwname();
		int ret = new ValsadexFileManger(WDApplication.getInstance()).writeFileFromPath(mFwFilePath,
				destPath, 0, 0, new ProccessPointInfo());
		LogWD.writeMsg(this, 16384, "sendFrameUpgradeCmd() " + destPath + " ret = " + ret);
		new File(mFwFilePath).delete();
		if (ret != 0) {
			mCmdHandler.sendEmptyMessage(18);
		}
	}

	private CheckServerFwVersion.CheckFwVersionCallback mCallback = new CheckServerFwVersion.CheckFwVersionCallback() {

		@Override
		public void getNewFwVersion(boolean isNew, FwVersionUpdataInfo fwVersionUpdataInfo) {
			if (isNew && fwVersionUpdataInfo != null) {
				mFwVersionUpdataInfo = fwVersionUpdataInfo;
				mCheckServerFwVersion.downloadFWHandler();
			}
		}

		@Override
		public void downLoadFWResult(boolean isSuccess, String fwFilePath) {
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
