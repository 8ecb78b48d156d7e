/*
 * Runs the device login steps on the calling thread. autoRegister reads the newest stored record,
 * runs a timed LAN search and picks a target, then register sends the login, stores the new record
 * and sets the banner code. Fields carry results between calls: the last search list, the last
 * request and the current record, which the dialogs read after a failed result. A successful
 * register writes the record to the database and to the shared session singleton, which
 * getSessionLoginInfo and unRegister read back.
 */
package valsadex.BasicHandleRelated.mainframe;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.wd.jnibean.DeviceInfo;
import com.wd.jnibean.DeviceInfoList;
import com.wd.jnibean.receivestruct.receivesystemstruct.DevInfo;
import com.wd.jnibean.registerinfo.ConnectMode;
import com.wd.jnibean.registerinfo.RegisterInfo;
import com.wd.jnibean.sendstruct.sendsystemstruct.GetDevInfo;
import com.wd.jnibean.taskreceive.TaskReceive;

import java.util.ArrayList;
import java.util.List;

import valsadex.BasicHandleRelated.application.WDApplication;
import valsadex.BasicHandleRelated.common.utils.UtilTools;
import valsadex.BasicHandleRelated.dbmanage.SqliteObjInStance;
import valsadex.BasicHandleRelated.dbmanage.table.RegisterDeviceInfoBean;
import valsadex.BasicHandleRelated.explorer.datasource.webdavcmd.DeviceCommandSync;
import valsadex.BasicHandleRelated.logmanage.LogWD;
import valsadex.BasicHandleRelated.userrecord.RegestDeviceUserInfo;
import valsadex.BasicHandleRelated.userrecord.RegistDeviceUserInfoInStance;
import valsadex.BasicHandleRelated.userregister.remote.TUTKP2PTunnelHandler;
import valsadex.LibRelated.communicatemodule.DeviceCommunicateJniLibInstance;
import valsadex.LibRelated.searchmodule.DeviceSearchJniLibInstance;

/**
 * Device registration (login): the last login record in the database, the LAN search and the
 * login itself. Its methods block; MainFrameHandleInstance runs them on a worker thread.
 */
public class DeviceRegHandle {
	/**
	 * RESULT_NO_DEVICE, RESULT_MULTI_DEVICE and RESULT_FAILED reach the home page unchanged as
	 * banner codes, so their values must match the codes it shows; on success the banner gets
	 * getOnlineShowCode() instead.
	 */
	public static final int RESULT_SUCCESS = 1;
	public static final int RESULT_NO_DEVICE = 7;
	public static final int RESULT_MULTI_DEVICE = 8;
	public static final int RESULT_FAILED = 33;
	/**
	 * register returns these as int; both are below 2^31, so the cast keeps the value.
	 */
	public static final long ERROR_PASSWORD = 20104030L;
	public static final long ERROR_LOCKED = 20104033L;
	/**
	 * A fixed wait after the search is triggered; devices that answer later are not in this
	 * attempt's list.
	 */
	private static final long SEARCH_WAIT_MS = 1500;

	/**
	 * Starts as an empty record, and it is only ever replaced by a non-null one, so
	 * getCurRegDevUserInfo never returns null.
	 */
	private RegestDeviceUserInfo mCurRegDevUserInfo = new RegestDeviceUserInfo();
	private boolean isHaveLastLoginRecode = false;
	/**
	 * Replaced on every autoRegister by a copy of the search answers.
	 */
	private List<DeviceInfo> mOnlineDeviceList = new ArrayList<DeviceInfo>();
	/**
	 * Null until register runs; autoRegister resets it, so after a search with no or several
	 * devices the dialogs see no stale request.
	 */
	private RegisterDeviceInfoBean mCurRegDeviceInfo = null;
	/**
	 * Holds 27 until a successful register sets it.
	 */
	private int mOnlineShowCode = 27;

	/** Loads the newest login record into getCurRegDevUserInfo(); true when there is one. */
	public boolean getDatabaseLastLoginInfo() {
		RegestDeviceUserInfo info = SqliteObjInStance.getInstance().getLastLoginRecode();
		isHaveLastLoginRecode = (info != null);
		// A missing record keeps the previous mCurRegDevUserInfo, while the returned flag says
		// false.
		if (info != null) {
			mCurRegDevUserInfo = info;
		}
		return isHaveLastLoginRecode;
	}

	public RegestDeviceUserInfo getCurRegDevUserInfo() {
		return mCurRegDevUserInfo;
	}

	public void setHaveLastLoginRecode(boolean haveLastLoginRecode) {
		isHaveLastLoginRecode = haveLastLoginRecode;
	}

	/** Devices the last search found (for the device choice dialog). */
	public List<DeviceInfo> getOnlineDeviceList() {
		return mOnlineDeviceList;
	}

	/** The login request of the last attempt (for the password dialog). */
	public RegisterDeviceInfoBean getCurRegDeviceInfo() {
		return mCurRegDeviceInfo;
	}

	/** Banner code of the current login: 27 LAN, 28 the phone is on the device's own Wi-Fi. */
	int getOnlineShowCode() {
		return mOnlineShowCode;
	}

	/** Login request that logs in again to the device of the current session. */
	RegisterDeviceInfoBean getSessionLoginInfo() {
		// Reads the session set by the last successful register. Copying the SSID and regStatus
		// lets register pick the same banner again: 29 for a remote session (status 2), else 28 or
		// 27.
		RegestDeviceUserInfo session = RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo();
		RegisterDeviceInfoBean bean = new RegisterDeviceInfoBean();
		bean.setDevID(session.getDeviceInfoBean().getDeviceSN());
		bean.setDevIP(session.getDeviceInfoBean().getDeviceIP());
		bean.setmDevName(session.getDeviceInfoBean().getDeviceName());
		bean.setDevSSID(session.getDeviceInfoBean().getDeviceSSID());
		bean.setUserName(session.getUserInfoBean().getUname());
		bean.setUserPwd(session.getUserInfoBean().getUpwd());
		bean.setRemb(session.getDevUserInfoBean().isRemb());
		bean.setRegStatus(session.getDevUserInfoBean().getRegStatus());
		return bean;
	}

	/**
	 * Searches the LAN. The device of the last login record is logged in with the stored user;
	 * else a single device is logged in as admin with an empty password; several devices give
	 * RESULT_MULTI_DEVICE, none RESULT_NO_DEVICE (after trying the remote connection).
	 */
	int autoRegister() {
		// Cleared first so a return before register leaves no request from the previous attempt.
		mCurRegDeviceInfo = null;
		boolean haveRecode = getDatabaseLastLoginInfo();
		List<DeviceInfo> list = searchDevice();
		mOnlineDeviceList = list;
		LogWD.writeMsg(this, 2, "autoRegister() found " + list.size() + " haveRecode = " + haveRecode);
		// With no record lastSN stays null, so the match loop below never picks a device.
		String lastSN = haveRecode ? mCurRegDevUserInfo.getDeviceInfoBean().getDeviceSN() : null;
		RegisterDeviceInfoBean bean = new RegisterDeviceInfoBean();
		if (list.isEmpty()) {
			// Not on the LAN: the device of the record may be reached through the remote tunnel.
			if (haveRecode && TUTKP2PTunnelHandler.getInstance().connectRemoteDevice(lastSN)) {
				RegestDeviceUserInfo last = mCurRegDevUserInfo;
				bean.setUserName(last.getUserInfoBean().getUname());
				bean.setUserPwd(last.getUserInfoBean().getUpwd());
				bean.setDevID(lastSN);
				bean.setDevIP(last.getDeviceInfoBean().getDeviceIP());
				bean.setmDevName(last.getDeviceInfoBean().getDeviceName());
				bean.setRegStatus(2);
				return register(bean);
			}
			return RESULT_NO_DEVICE;
		}
		DeviceInfo target = null;
		// The loop does not stop at a match, so with duplicate serials the last one in the list is
		// chosen.
		for (DeviceInfo info : list) {
			if ((lastSN != null) && lastSN.equals(info.getmId())) {
				target = info;
			}
		}
		// Example: the record has SN A. A search finding [A, B] logs in to A with the stored user.
		// Finding [B, C] gives RESULT_MULTI_DEVICE. Finding [B] alone logs in to B as admin with
		// an empty password.
		if (target != null) {
			bean.setUserName(mCurRegDevUserInfo.getUserInfoBean().getUname());
			bean.setUserPwd(mCurRegDevUserInfo.getUserInfoBean().getUpwd());
			bean.setRemb(mCurRegDevUserInfo.getDevUserInfoBean().isRemb());
		} else if (list.size() == 1) {
			target = list.get(0);
			bean.setUserName("admin");
			bean.setUserPwd("");
		} else {
			return RESULT_MULTI_DEVICE;
		}
		// The address, name and SSID come from the live search answer rather than the record, so a
		// device whose IP changed is reached at its new address.
		bean.setDevID(target.getmId());
		bean.setDevIP(target.getmIp());
		bean.setmDevName(target.getmName());
		bean.setDevSSID(target.getSSID());
		return register(bean);
	}

	/** One LAN search; the answers arrive within about a second. */
	private List<DeviceInfo> searchDevice() {
		// Clearing before the search drops answers left from earlier searches; both the clear and
		// the copy lock on the shared list object.
		DeviceInfoList found = DeviceSearchJniLibInstance.getInstance().getDeviceInfoList();
		synchronized (found) {
			found.clearList();
		}
		DeviceSearchJniLibInstance.getInstance().searchDevice();
		try {
			Thread.sleep(SEARCH_WAIT_MS);
		} catch (InterruptedException e) {
			LogWD.writeMsg(e);
		}
		synchronized (found) {
			// A copy is returned, so later searches that change the shared list do not change
			// mOnlineDeviceList.
			return new ArrayList<DeviceInfo>(found.getmListDeviceInfo());
		}
	}

	/**
	 * Logs in with the request. Storage devices (attached to the phone) need no device login.
	 * Returns RESULT_SUCCESS, the device's error code 20104030 / 20104033, or RESULT_FAILED.
	 */
	int register(RegisterDeviceInfoBean bean) {
		// Stored before the login is sent, so a password or lock failure still leaves the request
		// for the password dialog.
		mCurRegDeviceInfo = bean;
		boolean isStorageDev = UtilTools.isStorageDevSN(bean.getDevID());
		String version = "";
		if (!isStorageDev) {
			RegisterInfo regInfo = new RegisterInfo(bean.getDevID(), bean.getDevIP(), bean.getUserName(),
					bean.getUserPwd(), new ConnectMode(1, 0, 0), 0, 10L, 30000L);
			TaskReceive taskRec = new TaskReceive();
			DeviceCommunicateJniLibInstance.getInstance().registerDevice(regInfo, taskRec);
			// Any recall type other than 1 counts as failure. A missing error info gives code 0,
			// which becomes RESULT_FAILED.
			if (taskRec.getRecallType() != 1) {
				long errCode = (taskRec.getErrorinfo() != null) ? taskRec.getErrorinfo().getErrCode() : 0;
				LogWD.writeMsg(this, 2, "register() failed errCode = " + errCode);
				if ((errCode == ERROR_PASSWORD) || (errCode == ERROR_LOCKED)) {
					// Returned as is, so the home page can tell a wrong password from a locked
					// account.
					return (int) errCode;
				}
				return RESULT_FAILED;
			}
		}
		// A fresh record is built from the request alone; nothing is carried over from the
		// previous record.
		RegestDeviceUserInfo info = new RegestDeviceUserInfo();
		info.getDeviceInfoBean().setDeviceSN(bean.getDevID());
		info.getDeviceInfoBean().setDeviceIP(bean.getDevIP());
		info.getDeviceInfoBean().setDeviceName(bean.getmDevName());
		info.getDeviceInfoBean().setDeviceSSID(bean.getDevSSID());
		info.getUserInfoBean().setUname(bean.getUserName());
		info.getUserInfoBean().setUpwd(bean.getUserPwd());
		info.getDevUserInfoBean().setRegStatus(bean.getRegStatus());
		info.getDevUserInfoBean().setRemb(bean.isRemb());
		if (!isStorageDev) {
			// The version is asked only for network devices, and only after the login succeeded; a
			// device that does not answer stores "".
			info.getDeviceInfoBean().setDeviceVersion(acceptDeviceVersion(info));
		}
		// From here the new record is the one the next autoRegister reads and the session that
		// getSessionLoginInfo and unRegister use.
		SqliteObjInStance.getInstance().saveLoginRecode(info);
		RegistDeviceUserInfoInStance.getInstance().setRegestDeviceUserInfo(info);
		mCurRegDevUserInfo = info;
		isHaveLastLoginRecode = true;
		// Example: device SSID "HDD" with the phone on "HDD" gives 28; with the phone on another
		// Wi-Fi, or no SSID, it gives 27; a tunnel login (regStatus 2) gives 29.
		if (isStorageDev) {
			mOnlineShowCode = 0; // attached to the phone: no network banner
		} else if (bean.getRegStatus() == 2) {
			mOnlineShowCode = 29;
		} else {
			mOnlineShowCode = isPhoneOnDeviceWifi(bean.getDevSSID()) ? 28 : 27;
		}
		LogWD.writeMsg(this, 2, "register() success sn = " + bean.getDevID() + " showCode = " + mOnlineShowCode);
		return RESULT_SUCCESS;
	}

	/** Ends the device session of the current login (storage devices have none). */
	void unRegister() {
		RegestDeviceUserInfo session = RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo();
		// The logout is built from the current session with the same connection parameters
		// register used for the login.
		if (!UtilTools.isStorageDevSN(session.getDeviceInfoBean().getDeviceSN())) {
			DeviceCommunicateJniLibInstance.getInstance().unRegisterDevice(new RegisterInfo(session.getDeviceInfoBean().getDeviceSN(),
					session.getDeviceInfoBean().getDeviceIP(), session.getUserInfoBean().getUname(),
					session.getUserInfoBean().getUpwd(), new ConnectMode(1, 0, 0), 0, 10L, 30000L));
		}
	}

	/** Firmware version of the logged-in device (144); "" when the device does not answer. */
	private String acceptDeviceVersion(RegestDeviceUserInfo info) {
		DeviceCommandSync sync = DeviceCommandSync.send(144, 1,
				new GetDevInfo(info.getDeviceInfoBean().getDeviceIP(), info.getDeviceInfoBean().getPort()), 5);
		// A failed command, a non-DevInfo answer or a null version all end as "".
		Object data = sync.isSuccess() ? sync.getTaskReceive().getReceiveData() : null;
		String version = (data instanceof DevInfo) ? ((DevInfo) data).getVersion() : null;
		return (version != null) ? version : "";
	}

	private boolean isPhoneOnDeviceWifi(String deviceSSID) {
		if ((deviceSSID == null) || deviceSSID.isEmpty()) {
			return false;
		}
		WifiManager wifiManager = (WifiManager) WDApplication.getInstance().getApplicationContext()
				.getSystemService(Context.WIFI_SERVICE);
		WifiInfo wifiInfo = (wifiManager != null) ? wifiManager.getConnectionInfo() : null;
		// The platform reports the connected SSID in double quotes, so "HDD" is compared with
		// "\"HDD\"".
		return (wifiInfo != null) && ("\"" + deviceSSID + "\"").equals(wifiInfo.getSSID());
	}
}
