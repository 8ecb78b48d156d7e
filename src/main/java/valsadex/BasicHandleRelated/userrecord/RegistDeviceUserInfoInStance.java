/*
 * Holds the shared session state in a lazily created singleton. It records whether the device is
 * online, the shown status, the current login record, a data flag, the auto-backup dialog and the
 * chosen disk page. Plain getters and setters read and replace each value, so every caller of
 * getInstance sees the same state.
 */
package valsadex.BasicHandleRelated.userrecord;

import com.SelvoTro.AutoBackup.Dialog.AutoBackupPointDialog;

/**
 * The current device session: who is logged in to which device, and whether it is online.
 * Device status: 1 online, 2 offline.
 */
public class RegistDeviceUserInfoInStance {
	/**
	 * Created on first getInstance call; the synchronized method keeps two threads from creating
	 * separate instances.
	 */
	private static RegistDeviceUserInfoInStance mInstance = null;

	/**
	 * Starts at 2, so the device counts as offline until a login sets it.
	 */
	private int mDeviceStatus = 2;
	/**
	 * Also starts at 2; this value is kept apart from mDeviceStatus and set on its own.
	 */
	private int mCurShowStatus = 2;
	private RegestDeviceUserInfo mRegestDeviceUserInfo = new RegestDeviceUserInfo();
	/**
	 * Starts true; only setGetData changes it.
	 */
	private boolean isGetData = true;
	private AutoBackupPointDialog mAutoBackupPointDialog = null;
	private int mCurrentDeviceCard = 0;

	public static synchronized RegistDeviceUserInfoInStance getInstance() {
		if (mInstance == null) {
			mInstance = new RegistDeviceUserInfoInStance();
		}
		return mInstance;
	}

	public int getDeviceStatus() {
		return mDeviceStatus;
	}

	public void setDeviceStatus(int deviceStatus) {
		mDeviceStatus = deviceStatus;
	}

	public int getCurShowStatus() {
		return mCurShowStatus;
	}

	public void setCurShowStatus(int curShowStatus) {
		mCurShowStatus = curShowStatus;
	}

	/** Never null: before the first login it holds an empty record. */
	public RegestDeviceUserInfo getRegestDeviceUserInfo() {
		return mRegestDeviceUserInfo;
	}

	/**
	 * Replaces the whole record, so beans earlier taken from the old record are no longer part of
	 * the session.
	 */
	public void setRegestDeviceUserInfo(RegestDeviceUserInfo regestDeviceUserInfo) {
		mRegestDeviceUserInfo = regestDeviceUserInfo;
	}

	public boolean isGetData() {
		return isGetData;
	}

	public void setGetData(boolean getData) {
		isGetData = getData;
	}

	public AutoBackupPointDialog getAutoBackupPointDialog() {
		return mAutoBackupPointDialog;
	}

	public void setAutoBackupPointDialog(AutoBackupPointDialog autoBackupPointDialog) {
		mAutoBackupPointDialog = autoBackupPointDialog;
	}

	/** Index of the disk page the user opened the explorer from. */
	public void setmCurrentDeviceCard(int currentDeviceCard) {
		mCurrentDeviceCard = currentDeviceCard;
	}
}
