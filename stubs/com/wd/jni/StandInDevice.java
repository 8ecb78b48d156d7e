/*
 * Stand-in for the Wi-Fi storage device that the native library com.wd.jni talks to (not part of the
 * app). It keeps the device's settings in memory and keeps its disks as folders on this machine.
 * Settings (system properties): standin.device.ip (127.0.0.1), standin.device.root (target/standin-device,
 * one sub-folder per disk; "mmcblk*" folders are SD cards), standin.device.disks (sda1,mmcblk0p1: created
 * when missing), standin.device.serial, standin.device.name, standin.device.vendor, standin.device.typeline,
 * standin.device.http.port (80), standin.device.chunk.delay.ms (10, pause per 64 KB transferred),
 * standin.device.absent (false; read on every call: true = nothing answers on the LAN), standin.device.count
 * (1; read on every search: answers as that many devices with serials serial, serial+1, ..., all this one),
 * standin.device.nearby (Office:office123,Cafe: -- the networks in range, SSID:key each, an empty key for an
 * open one: the scan (2213) lists them, 2214 joins one given its key, 2215 forgets one's key and leaves it),
 * standin.device.readonly (none: disks that every user may read but not write; read on every call).
 * Encryption (635) renames a file to its ".enc" form and back, keeping the password's hash in memory and the
 * bytes as they are, so the HTTP side still serves them.
 */
package com.wd.jni;

import com.wd.jnibean.receivestruct.receiveBaidustruct.BaiduPathInfo;
import com.wd.jnibean.receivestruct.receiveCloudstruct.CloudPathInfo;
import com.wd.jnibean.receivestruct.receivesecuritystruct.AclDirList;
import com.wd.jnibean.receivestruct.receivesecuritystruct.AclPathInfo;
import com.wd.jnibean.receivestruct.receivesecuritystruct.UserLock;
import com.wd.jnibean.receivestruct.receiveservicestruct.DlnaInfo;
import com.wd.jnibean.receivestruct.receivestoragestruct.DiskInfo;
import com.wd.jnibean.receivestruct.receivestoragestruct.DiskInfoList;
import com.wd.jnibean.receivestruct.receivestoragestruct.DiskPartInfo;
import com.wd.jnibean.receivestruct.receivestoragestruct.DiskPartInfoList;
import com.wd.jnibean.receivestruct.receivestoragestruct.PartInfo;
import com.wd.jnibean.receivestruct.receivestoragestruct.PartInfoList;
import com.wd.jnibean.receivestruct.receivestoragestruct.SDBackupInfo;
import com.wd.jnibean.receivestruct.receivesystemstruct.AutoUpdate;
import com.wd.jnibean.receivestruct.receivesystemstruct.BatteryInfo;
import com.wd.jnibean.receivestruct.receivesystemstruct.DevInfo;
import com.wd.jnibean.receivestruct.receivesystemstruct.SerialInfo;
import com.wd.jnibean.receivestruct.receivesystemstruct.TimeInfo;
import com.wd.jnibean.receivestruct.receivewebdavstruct.ReceiveCopyFileSpeed;
import com.wd.jnibean.receivestruct.receivewebdavstruct.ReceiveSearchFileList;
import com.wd.jnibean.receivestruct.receivewebdavstruct.ReceiveUploadFileRangeGet;
import com.wd.jnibean.receivestruct.receivewebdavstruct.ReceiveWebdavProfindFileInfo;
import com.wd.jnibean.receivestruct.receivewebdavstruct.ReceiveWebdavProfindFileList;
import com.wd.jnibean.receivestruct.receivewifinetstruct.ApInfo;
import com.wd.jnibean.receivestruct.receivewifinetstruct.LedStatus;
import com.wd.jnibean.receivestruct.receivewifinetstruct.LinkSSIDInfo;
import com.wd.jnibean.receivestruct.receivewifinetstruct.WifiApList;
import com.wd.jnibean.receivestruct.receivewifinetstruct.WifiInfo;
import com.wd.jnibean.receivestruct.receivewifinetstruct.WifiLanIP;
import com.wd.jnibean.receivestruct.receivewifinetstruct.WifiMode;
import com.wd.jnibean.receivestruct.receivewifinetstruct.WifiWanIP;
import com.wd.jnibean.receivestruct.receivewifinetstruct.WifiWanInfo;
import com.wd.jnibean.receivestruct.receivewifinetstruct.WifiWanPPPOE;
import com.wd.jnibean.sendstruct.sendsecuritystruct.GetUserDirList;
import com.wd.jnibean.sendstruct.sendsecuritystruct.GetUserLock;
import com.wd.jnibean.sendstruct.sendsecuritystruct.SetUserLock;
import com.wd.jnibean.sendstruct.sendsecuritystruct.SetUserPwd;
import com.wd.jnibean.sendstruct.sendservicestruct.SetDlnaInfo;
import com.wd.jnibean.sendstruct.sendstoragestruct.GetDiskPartInfo;
import com.wd.jnibean.sendstruct.sendstoragestruct.RemoveDisk;
import com.wd.jnibean.sendstruct.sendstoragestruct.SetEncryptFileParam;
import com.wd.jnibean.sendstruct.sendsystemstruct.SetDevSetting;
import com.wd.jnibean.sendstruct.sendsystemstruct.SetServerUpgrade;
import com.wd.jnibean.sendstruct.sendwebdavstruct.BeginSearchFile;
import com.wd.jnibean.sendstruct.sendwebdavstruct.CopyFile;
import com.wd.jnibean.sendstruct.sendwebdavstruct.CopyFileSpeed;
import com.wd.jnibean.sendstruct.sendwebdavstruct.DeleteFile;
import com.wd.jnibean.sendstruct.sendwebdavstruct.DownloadFile;
import com.wd.jnibean.sendstruct.sendwebdavstruct.GetSearchFile;
import com.wd.jnibean.sendstruct.sendwebdavstruct.MakeFolder;
import com.wd.jnibean.sendstruct.sendwebdavstruct.MoveFile;
import com.wd.jnibean.sendstruct.sendwebdavstruct.PropFindFile;
import com.wd.jnibean.sendstruct.sendwebdavstruct.PropFindPageFile;
import com.wd.jnibean.sendstruct.sendwebdavstruct.UploadFile;
import com.wd.jnibean.sendstruct.sendwebdavstruct.UploadFileRangeGet;
import com.wd.jnibean.sendstruct.sendwifinetstruct.RestartWifiDev;
import com.wd.jnibean.sendstruct.sendwifinetstruct.Set5GWifiInfo;
import com.wd.jnibean.sendstruct.sendwifinetstruct.SetCurAp;
import com.wd.jnibean.sendstruct.sendwifinetstruct.SetLinkSSIDInfo;
import com.wd.jnibean.sendstruct.sendwifinetstruct.SetPwdClear;
import com.wd.jnibean.sendstruct.sendwifinetstruct.SetWifiInfo;
import com.wd.jnibean.sendstruct.sendwifinetstruct.SetWifiLanIP;
import com.wd.jnibean.sendstruct.sendwifinetstruct.SetWifiMode;
import com.wd.jnibean.sendstruct.sendwifinetstruct.SetWifiWan;
import com.wd.jnibean.tasksend.TaskSend;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Answers the library's commands from settings held in memory and from disk folders under root:
 * handle picks a branch by the command's type ID and either returns the reply struct or throws
 * DeviceError. Search and SD backup run on their own daemon threads, and later commands poll their
 * state. State that these threads share is guarded by synchronizing on this instance, and volatile
 * flags stop the threads.
 */
final class StandInDevice {
	static final long ERR_FAILED = 20100000L;
	static final long ERR_WRONG_PASSWORD = 20104030L;
	static final long ERR_USER_LOCKED = 20104033L;
	static final long ERR_DISK_NOT_WRITABLE = 20106602L;
	static final long ERR_ENCRYPT_FAILED = 20106700L;
	static final long ERR_NOT_ENCRYPTED = 20106701L;

	/** A refused command: the error code the library reports (recall type 3). */
	static final class DeviceError extends Exception {
		final long code;

		DeviceError(long code) {
			super(String.valueOf(code));
			this.code = code;
		}
	}

	/** A running command as the dispatcher sees it. */
	interface Task {
		boolean isCancelled();

		void progress(int percent);
	}

	private static StandInDevice instance;

	static synchronized StandInDevice get() {
		if (instance == null) {
			instance = new StandInDevice();
			StandInHttpServer.start(instance);
		}
		return instance;
	}

	final String ip = System.getProperty("standin.device.ip", "127.0.0.1");
	final File root = new File(System.getProperty("standin.device.root", "target/standin-device")).getAbsoluteFile();
	final int httpPort = Integer.getInteger("standin.device.http.port", 80);
	private final long chunkDelay = Long.getLong("standin.device.chunk.delay.ms", 10);

	final String serial = System.getProperty("standin.device.serial", "20161001");
	final String name = System.getProperty("standin.device.name", "S2");
	private final String vendor = System.getProperty("standin.device.vendor", "");
	final String typeLine = System.getProperty("standin.device.typeline", "rlwifidisk");
	/**
	 * Firmware versions are fixed strings. Commands 147 and 196 only copy newFirmware into
	 * localFirmware, so after one upgrade both versions read the same and nothing is flashed.
	 */
	private String localFirmware = "2.0.1";
	private final String newFirmware = "2.0.2";

	final Map<String, String> users = new LinkedHashMap<>();
	private final Set<String> lockedUsers = new HashSet<>();
	private final Set<String> ejected = new HashSet<>();
	private int wifiMode = 3;
	private final WifiInfo wifi = new WifiInfo();
	private final WifiInfo wifi5G = new WifiInfo();
	private WifiWanInfo wan = new WifiWanInfo();
	private WifiWanInfo pppoe = new WifiWanInfo();
	private final WifiLanIP lan = new WifiLanIP();
	private final List<ApInfo> aps = new ArrayList<>();
	private final Map<String, String> nearbyKeys = new HashMap<>();
	private LinkSSIDInfo link = new LinkSSIDInfo();
	private boolean dlna = true;
	private TimeInfo time;
	/**
	 * The battery level is a fixed setting (standin.device.battery, default 80). No code path
	 * changes it.
	 */
	private final int battery = Integer.getInteger("standin.device.battery", 80);
	private final Map<String, ReceiveCopyFileSpeed> copies = new HashMap<>();
	private final SDBackupInfo sdBackup = new SDBackupInfo();
	/** Encrypted (".enc") files and the hash of the password each was encrypted with; the bytes stay as they were. */
	private final Map<File, String> encrypted = new HashMap<>();
	private volatile boolean sdBackupStop;
	private Search search;

	private StandInDevice() {
		// Only these two accounts ever exist, both starting with an empty password. Command 404
		// can change a password, but no command adds or removes a user.
		users.put("admin", "");
		users.put("guest", "");
		for (String disk : System.getProperty("standin.device.disks", "sda1,mmcblk0p1").split(",")) {
			new File(root, disk.trim()).mkdirs();
		}
		wifi.setSSID("StandIn-" + serial);
		wifi.setSecurity(3);
		wifi.setPasswd("12345678");
		wifi.setMode(4);
		wifi5G.setSSID("");
		wifi5G.setPasswd("");
		WifiWanIP none = new WifiWanIP();
		none.setIP("");
		none.setMask("");
		none.setGateWay("");
		none.setDNS1("");
		none.setDNS2("");
		for (String net : System.getProperty("standin.device.nearby", "Office:office123,Cafe:").split(",")) {
			String[] ssidKey = net.split(":", 2);
			if (ssidKey[0].isEmpty()) {
				continue;
			}
			nearbyKeys.put(ssidKey[0], ssidKey.length > 1 ? ssidKey[1] : "");
			ApInfo near = new ApInfo();
			near.setWifiInfo(new WifiInfo());
			near.getWifiInfo().setSSID(ssidKey[0]);
			near.getWifiInfo().setSecurity(nearbyKeys.get(ssidKey[0]).isEmpty() ? 0 : 3);
			near.getWifiInfo().setPasswd("");
			near.getWifiInfo().setMode(4);
			near.setDhcpStatus(1);
			near.setWanIP(none);
			aps.add(near);
		}
		wan.setMode(1);
		wan.setWanIP(none);
		WifiWanPPPOE account = new WifiWanPPPOE();
		account.setName("");
		account.setPwd("");
		account.setServerName("");
		account.setDNS1("");
		account.setDNS2("");
		wan.setWanPPPOE(account);
		pppoe.setMode(2);
		pppoe.setWanIP(none);
		pppoe.setWanPPPOE(account);
		lan.setIP(ip);
		lan.setMask("255.255.255.0");
		lan.setMac("00:00:00:00:00:01");
		link.setSSID("");
		link.setPasswd("");
		sdBackup.backing = "";
		sdBackup.src = "";
		sdBackup.dst = "";
	}

	/** True while the setting says the device is switched off / not on the LAN. */
	static boolean absent() {
		return Boolean.getBoolean("standin.device.absent");
	}

	/** Serials this device answers to (standin.device.count of them). */
	List<String> serials() {
		List<String> out = new ArrayList<>();
		for (int i = 0; i < Integer.getInteger("standin.device.count", 1); i++) {
			out.add(String.valueOf(Long.parseLong(serial) + i));
		}
		return out;
	}

	synchronized String wifiSsid() {
		return wifi.getSSID();
	}

	// ---- login ----

	/** 0 when user/password may log in, else the error code. */
	synchronized long checkLogin(String user, String pwd) {
		String want = users.get(user);
		// A null password counts as empty. An unknown user gets the same code as a wrong password.
		if (want == null || !want.equals(pwd == null ? "" : pwd)) {
			return ERR_WRONG_PASSWORD;
		}
		return lockedUsers.contains(user) ? ERR_USER_LOCKED : 0;
	}

	// ---- encryption (635): type 1 encrypts, 0 decrypts, 2 checks the password ----

	private synchronized Object encrypt(SetEncryptFileParam p) throws DeviceError {
		File f = local(p.getPath());
		if (!f.isFile()) {
			throw new DeviceError(ERR_ENCRYPT_FAILED);
		}
		String hash = encrypted.get(f);
		if (p.getType() == 1) {
			File enc = new File(f.getPath() + ".enc");
			if (hash != null || enc.exists() || !f.renameTo(enc)) {
				throw new DeviceError(ERR_ENCRYPT_FAILED);
			}
			// The map keeps the password string exactly as the app sent it and compares it as is.
			// Type 2 returns after that comparison and renames nothing.
			encrypted.put(enc, p.getPassword());
			return null;
		}
		if (hash == null) {
			throw new DeviceError(ERR_NOT_ENCRYPTED);
		}
		if (!hash.equals(p.getPassword())) {
			throw new DeviceError(ERR_FAILED); // the wrong password
		}
		if (p.getType() == 0) {
			File plain = new File(f.getPath().substring(0, f.getPath().length() - 4));
			if (plain.exists() || !f.renameTo(plain)) {
				throw new DeviceError(ERR_ENCRYPT_FAILED);
			}
			encrypted.remove(f);
		}
		return null;
	}

	// ---- command dispatcher: returns the reply struct of a success ----

	Object handle(TaskSend ts, Task task) throws DeviceError, IOException {
		int type = ts.getTaskSendInfo().getTaskTypeID();
		Object p = ts.getTaskSendInfo().getTaskPara();
		switch (type) {
		case 60:
			return null; // cancelling is done by DeviceCommunicateInter
		case 133:
			synchronized (this) {
				time = (TimeInfo) p;
			}
			return null;
		case 143:
			// Only the action "reboot" is accepted, and it changes no state: every setting, user
			// and disk folder stays as it was.
			if (!"reboot".equals(((SetDevSetting) p).getAction())) {
				throw new DeviceError(ERR_FAILED);
			}
			return null;
		case 144:
			return devInfo();
		case 146:
			return autoUpdate();
		case 147:
			synchronized (this) {
				localFirmware = newFirmware;
			}
			return null;
		case 148:
			SerialInfo sn = new SerialInfo();
			sn.setSerial(serial);
			return sn;
		case 196:
			// the uploaded firmware file is taken and the device then runs the new version
			if (!local(((SetServerUpgrade) p).getDevicePath()).isFile()) {
				throw new DeviceError(ERR_FAILED);
			}
			synchronized (this) {
				localFirmware = newFirmware;
			}
			return null;
		case 192:
			BatteryInfo bi = new BatteryInfo();
			bi.setmBattery(String.valueOf(battery));
			return bi;
		case 404:
			return setUserPwd((SetUserPwd) p);
		case 410:
			return userDirs(((GetUserDirList) p).getUserName());
		case 411:
			return userLock(((GetUserLock) p).getUserName());
		case 412:
			return setUserLock((SetUserLock) p);
		case 518:
			return dlnaInfo();
		case 519:
			synchronized (this) {
				dlna = ((SetDlnaInfo) p).isEnable();
			}
			return null;
		case 605:
			return diskPartInfo(((GetDiskPartInfo) p).getDiskName());
		case 606:
			return diskInfo();
		case 609:
			return partInfo();
		case 610:
			return eject(((RemoveDisk) p).getDiskName());
		case 631:
			// Command 631 changes nothing on disk. It fails only when a disk folder is not
			// writable by this process.
			for (File d : disks()) {
				if (!d.canWrite()) {
					throw new DeviceError(ERR_DISK_NOT_WRITABLE);
				}
			}
			return null;
		case 632:
			return sdBackupBegin();
		case 633:
			sdBackupStop = true;
			return null;
		case 634:
			return sdBackupStatus();
		case 635:
			return encrypt((SetEncryptFileParam) p);
		case 2101:
			return p instanceof PropFindPageFile ? listPage((PropFindPageFile) p) : list((PropFindFile) p);
		case 2102: // the older code's pages give each path as its full address (rows with "http:" cast and open as URLs)
			ReceiveWebdavProfindFileList page = listPage((PropFindPageFile) p);
			for (ReceiveWebdavProfindFileInfo e : page.getListFolderInfo()) {
				e.setFilePath("http://" + ip + e.getFilePath());
			}
			for (ReceiveWebdavProfindFileInfo e : page.getListAppInfo()) {
				e.setFilePath("http://" + ip + e.getFilePath());
			}
			return page;
		case 2111:
		case 2118:
			return download((DownloadFile) p, type == 2118, task);
		case 2112:
		case 2120:
			return upload((UploadFile) p, task);
		case 2119:
			ReceiveUploadFileRangeGet range = new ReceiveUploadFileRangeGet();
			File part = local(((UploadFileRangeGet) p).getPath());
			range.setTmpRange(part.isFile() ? part.length() : 0);
			return range;
		case 2114:
			return delete(local(((DeleteFile) p).getSendWebDavParam().getOpt()));
		case 2115:
			if (!local(((MakeFolder) p).getPath()).mkdirs()) {
				throw new DeviceError(ERR_FAILED);
			}
			return null;
		case 2116:
			MoveFile mv = (MoveFile) p;
			File to = local(mv.getSavePath());
			if (to.exists() || !local(mv.getPath()).renameTo(to)) {
				throw new DeviceError(ERR_FAILED);
			}
			return null;
		case 2117:
			return copy((CopyFile) p, task);
		case 2121:
			return copySpeed((CopyFileSpeed) p);
		case 2124:
			return beginSearch((BeginSearchFile) p);
		case 2125:
			synchronized (this) {
				if (search != null) {
					search.stopped = true;
				}
			}
			return null;
		case 2127:
			return searchPage((GetSearchFile) p);
		case 2607:
			BaiduPathInfo baidu = new BaiduPathInfo();
			baidu.setPath(serviceFolder("BaiduCloud"));
			return baidu;
		case 2808:
			CloudPathInfo cloud = new CloudPathInfo();
			cloud.setPath(serviceFolder("Dropbox"));
			return cloud;
		default:
			return wifiCommand(type, p);
		}
	}

	private synchronized Object wifiCommand(int type, Object p) throws DeviceError {
		switch (type) {
		case 2201:
		case 2202:
			if (type == 2202) {
				wifiMode = ((SetWifiMode) p).getMode();
			}
			WifiMode mode = new WifiMode();
			mode.setMode(wifiMode);
			return mode;
		case 2203:
			return copyOf(wifi);
		case 2204:
			WifiInfo in = ((SetWifiInfo) p).getWifiInfo();
			wifi.setSSID(in.getSSID());
			wifi.setSecurity(in.getSecurity());
			wifi.setPasswd(in.getPasswd());
			wifi.setMode(in.getMode());
			return copyOf(wifi);
		case 2245:
			return copyOf(wifi5G);
		case 2246:
			WifiInfo in5 = ((Set5GWifiInfo) p).getWifiInfo();
			wifi5G.setSSID(in5.getSSID());
			wifi5G.setSecurity(in5.getSecurity());
			wifi5G.setPasswd(in5.getPasswd());
			wifi5G.setMode(in5.getMode());
			return copyOf(wifi5G);
		case 2211:
		case 2213:
			return apList();
		case 2214:
			SetCurAp cur = (SetCurAp) p;
			ApInfo ap = cur.getApInfo();
			String key = nearbyKeys.get(ap.getWifiInfo().getSSID());
			if (key == null || !key.isEmpty() && !key.equals(ap.getWifiInfo().getPasswd())) {
				throw new DeviceError(ERR_FAILED); // not in range, or the wrong key
			}
			WifiWanIP leased = null;
			for (int i = aps.size() - 1; i >= 0; i--) {
				aps.get(i).setDefault(0);
				if (aps.get(i).getWifiInfo().getSSID().equals(ap.getWifiInfo().getSSID())) {
					leased = aps.remove(i).getWanIP();
				}
			}
			ApInfo joined = new ApInfo();
			joined.setWifiInfo(copyOf(ap.getWifiInfo()));
			joined.setDhcpStatus(ap.getDhcpStatus());
			// With DHCP (status 1), the joined entry takes the address of the removed entry with
			// the same SSID, which the constructor set to empty fields. Otherwise it takes the
			// address the app sent.
			joined.setWanIP(ap.getDhcpStatus() == 1 ? leased : ap.getWanIP()); // DHCP: the network's address
			joined.setDefault(1);
			aps.add(0, joined);
			return apList();
		case 2215:
			String ssid = ((SetPwdClear) p).getSsid();
			for (ApInfo a : aps) {
				if (a.getWifiInfo().getSSID().equals(ssid)) {
					a.getWifiInfo().setPasswd("");
					a.setDefault(0);
				}
			}
			return null;
		case 2221:
			return wan;
		case 2222:
			WifiWanInfo w = ((SetWifiWan) p).getWifiWanInfo();
			if (w.getMode() == 2) {
				pppoe = w;
			}
			wan = w;
			return wan;
		case 2223:
			return pppoe;
		case 2231:
			// This only checks that a list was given. No Wi-Fi state is reset or restarted.
			if (((RestartWifiDev) p).getListActive() == null) {
				throw new DeviceError(ERR_FAILED);
			}
			return null;
		case 2232:
			LedStatus led = new LedStatus();
			boolean online = wifiMode == 1 || (wifiMode == 3 && !aps.isEmpty() && aps.get(0).getDefault() == 1);
			led.setLedStatus(online ? 0 : 1);
			led.setWifiLedStatus(wifi.getSSID().equals("") ? 0 : 1);
			return led;
		case 2235:
			// the device sends the password as XML character data, which reaches the app still wrapped
			LinkSSIDInfo answer = new LinkSSIDInfo();
			answer.setSSID(link.getSSID());
			answer.setPasswd("[CDATA[" + link.getPasswd() + "]]");
			answer.setSecurity(link.getSecurity());
			answer.setEncryptype(link.getEncryptype());
			return answer;
		case 2236:
			SetLinkSSIDInfo s = (SetLinkSSIDInfo) p;
			link = new LinkSSIDInfo();
			link.setSSID(s.getSSID());
			link.setPasswd(s.getPasswd());
			link.setSecurity(s.getSecurity());
			link.setEncryptype(s.getEncryptype());
			return null;
		case 2241:
			return lan;
		case 2242:
			WifiLanIP l = ((SetWifiLanIP) p).getWifiLanIP();
			lan.setIP(l.getIP());
			lan.setMask(l.getMask());
			return lan;
		default:
			throw new DeviceError(ERR_FAILED); // command this device does not know
		}
	}

	private static WifiInfo copyOf(WifiInfo w) {
		WifiInfo c = new WifiInfo();
		c.setSSID(w.getSSID());
		c.setSecurity(w.getSecurity());
		c.setPasswd(w.getPasswd());
		c.setMode(w.getMode());
		return c;
	}

	private WifiApList apList() {
		WifiApList list = new WifiApList();
		for (ApInfo a : aps) {
			ApInfo c = new ApInfo();
			c.setWifiInfo(copyOf(a.getWifiInfo()));
			c.setDhcpStatus(a.getDhcpStatus());
			c.setWanIP(a.getWanIP());
			c.setDefault(a.getDefault());
			list.getApInfoList().add(c);
		}
		return list;
	}

	// ---- system, users, services ----

	private synchronized DevInfo devInfo() {
		DevInfo d = new DevInfo();
		d.setName(name);
		d.setVendor(vendor);
		d.setTypeLine(typeLine);
		d.setVersion(localFirmware);
		return d;
	}

	private synchronized AutoUpdate autoUpdate() {
		AutoUpdate a = new AutoUpdate();
		a.setLocalFirmwareVersion(localFirmware);
		a.setNewFirmwareVersion(newFirmware);
		return a;
	}

	private synchronized Object setUserPwd(SetUserPwd p) throws DeviceError {
		if (!users.containsKey(p.getUserName())) {
			throw new DeviceError(ERR_FAILED);
		}
		users.put(p.getUserName(), p.getPassword());
		return null;
	}

	private synchronized UserLock userLock(String user) throws DeviceError {
		if (!users.containsKey(user)) {
			throw new DeviceError(ERR_FAILED);
		}
		UserLock lock = new UserLock();
		lock.setUserLock(lockedUsers.contains(user));
		return lock;
	}

	private synchronized Object setUserLock(SetUserLock p) throws DeviceError {
		if (!users.containsKey(p.getUserName()) || "admin".equals(p.getUserName())) {
			throw new DeviceError(ERR_FAILED);
		}
		if (p.isLock()) {
			lockedUsers.add(p.getUserName());
		} else {
			lockedUsers.remove(p.getUserName());
		}
		return userLock(p.getUserName());
	}

	private synchronized DlnaInfo dlnaInfo() {
		DlnaInfo d = new DlnaInfo();
		d.setEnable(dlna);
		List<File> disks = disks();
		d.setDlnaPath(disks.isEmpty() ? "" : devPath(disks.get(0)));
		return d;
	}

	/** A folder of the first disk, made on first use. */
	private String serviceFolder(String folder) throws DeviceError {
		List<File> disks = disks();
		if (disks.isEmpty()) {
			throw new DeviceError(ERR_FAILED);
		}
		File f = new File(disks.get(0), folder);
		f.mkdirs();
		return devPath(f);
	}

	// ---- disks ----

	/** Disk folders shown to the app, sorted by name. */
	synchronized List<File> disks() {
		List<File> out = new ArrayList<>();
		File[] all = root.listFiles();
		if (all != null) {
			for (File f : all) {
				if (f.isDirectory() && !f.getName().startsWith(".") && !ejected.contains(f.getName())) {
					out.add(f);
				}
			}
		}
		Collections.sort(out);
		return out;
	}

	private static boolean readOnly(String disk) {
		return Arrays.asList(System.getProperty("standin.device.readonly", "").split(",")).contains(disk);
	}

	private static boolean isSdCard(File disk) {
		return disk.getName().startsWith("mmcblk");
	}

	static long size(File f) {
		if (f.isFile()) {
			return f.length();
		}
		long sum = 0;
		File[] in = f.listFiles();
		if (in != null) {
			for (File c : in) {
				sum += size(c);
			}
		}
		return sum;
	}

	private DiskInfoList diskInfo() {
		DiskInfoList list = new DiskInfoList();
		int id = 1;
		for (File d : disks()) {
			DiskInfo di = new DiskInfo();
			di.setDiskName(d.getName());
			di.setDiskID(String.valueOf(id++));
			di.setNicky(d.getName());
			di.setNickySecond(isSdCard(d) ? "SDCARD" : "USB");
			di.setVendor("StandIn");
			di.setFirmware(localFirmware);
			di.setSerial(serial + "-" + d.getName());
			// Capacity is the total space of the file system holding the folder, so disks on one
			// machine all report the same figure. Used is the sum of the file sizes inside the
			// folder.
			di.setCapacity(String.valueOf(d.getTotalSpace()));
			di.setUsed(String.valueOf(size(d)));
			di.setCache("0");
			di.setRaid("0");
			di.setStatus("0");
			di.setMount(1);
			list.addListDiskInfo(di);
		}
		return list;
	}

	private DiskPartInfoList diskPartInfo(String diskName) throws DeviceError {
		DiskPartInfoList list = new DiskPartInfoList();
		for (File d : disks()) {
			if (d.getName().equals(diskName)) {
				DiskPartInfo part = new DiskPartInfo();
				long used = size(d);
				// Sizes are in whole MiB, rounded down. For example, 3,500,000 used bytes >> 20
				// gives 3, and the total adds the usable space of the host file system before
				// shifting.
				part.setUnFree(used >> 20);
				part.setTotal((used + d.getUsableSpace()) >> 20);
				part.setUsed(true);
				list.getListDiskPartInfo().add(part);
				return list;
			}
		}
		throw new DeviceError(ERR_FAILED);
	}

	private PartInfoList partInfo() {
		PartInfoList list = new PartInfoList();
		for (File d : disks()) {
			PartInfo part = new PartInfo();
			part.setPath(devPath(d));
			part.setFree(d.getUsableSpace());
			part.setReadOnly(!d.canWrite());
			list.getmListPartInfo().add(part);
		}
		return list;
	}

	private synchronized Object eject(String diskName) throws DeviceError {
		// Ejecting only adds the name to ejected, which hides the folder from disks() and local().
		// No command removes it again, so a second eject of the same name fails.
		if (!new File(root, diskName).isDirectory() || !ejected.add(diskName)) {
			throw new DeviceError(ERR_FAILED);
		}
		return null;
	}

	private AclDirList userDirs(String user) throws DeviceError {
		if (!users.containsKey(user)) {
			throw new DeviceError(ERR_FAILED);
		}
		AclDirList list = new AclDirList();
		for (File d : disks()) {
			AclPathInfo acl = new AclPathInfo();
			acl.setName(encode(d.getName()));
			acl.setPath(devPath(d));
			acl.setDevName(d.getName());
			list.getListAclInfo().add(acl);
			if (!"guest".equals(user) && !readOnly(d.getName())) {
				list.getListWriteAclInfo().add(acl);
			}
		}
		return list;
	}

	// ---- paths: "/data/<disk>/<rel>" (segments URL-encoded), or a full http URL of it ----

	static String encode(String s) {
		try {
			return URLEncoder.encode(s, "UTF-8").replace("+", "%20");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	String devPath(File f) {
		String rel = root.toPath().relativize(f.toPath()).toString();
		StringBuilder sb = new StringBuilder("/data");
		for (String seg : rel.split("/")) {
			sb.append('/').append(encode(seg));
		}
		return sb.toString();
	}

	/** The folder or file on this machine for a device path. */
	File local(String devPath) throws DeviceError {
		int idx = devPath == null ? -1 : devPath.indexOf("/data/");
		if (idx < 0) {
			throw new DeviceError(ERR_FAILED);
		}
		File f = root;
		for (String seg : devPath.substring(idx + 6).split("/")) {
			if (seg.isEmpty()) {
				continue;
			}
			try {
				seg = URLDecoder.decode(seg.replace("+", "%2B"), "UTF-8");
			} catch (UnsupportedEncodingException | IllegalArgumentException e) {
				throw new DeviceError(ERR_FAILED);
			}
			if (seg.equals("..") || seg.equals(".")) {
				throw new DeviceError(ERR_FAILED);
			}
			f = new File(f, seg);
		}
		if (f.equals(root) || ejected.contains(root.toPath().relativize(f.toPath()).getName(0).toString())) {
			throw new DeviceError(ERR_FAILED);
		}
		return f;
	}

	// ---- listing ----

	private ReceiveWebdavProfindFileInfo entry(File f) {
		ReceiveWebdavProfindFileInfo e = new ReceiveWebdavProfindFileInfo();
		e.setFileName(encode(f.getName()));
		e.setFilePath(devPath(f));
		e.setFileSize(String.valueOf(f.isFile() ? f.length() : 0));
		e.setFileTime(new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US).format(f.lastModified()));
		return e;
	}

	private static void add(ReceiveWebdavProfindFileList list, File f, ReceiveWebdavProfindFileInfo e) {
		(f.isDirectory() ? list.getListFolderInfo() : list.getListAppInfo()).add(e);
	}

	private ReceiveWebdavProfindFileList list(PropFindFile p) throws DeviceError {
		File f = local(p.getPath());
		if (!f.exists()) {
			throw new DeviceError(ERR_FAILED);
		}
		ReceiveWebdavProfindFileList list = new ReceiveWebdavProfindFileList();
		if (p.getDepth() == 0 || f.isFile()) {
			add(list, f, entry(f));
		} else {
			for (File c : sorted(f, 0, 1)) {
				add(list, c, entry(c));
			}
		}
		return list;
	}

	/** One page of a folder: folders first, each sorted by sortMode (0 name, 1 time, 2 size), sortDir 1 ascending. */
	private ReceiveWebdavProfindFileList listPage(PropFindPageFile p) throws DeviceError {
		File f = local(p.getPath());
		if (!f.isDirectory()) {
			throw new DeviceError(ERR_FAILED);
		}
		List<File> all = sorted(f, p.getSortMode(), p.getSortDir());
		ReceiveWebdavProfindFileList list = new ReceiveWebdavProfindFileList();
		int end = Math.min(all.size(), p.getStartIndex() + p.getPageCount());
		for (int i = Math.max(0, p.getStartIndex()); i < end; i++) {
			add(list, all.get(i), entry(all.get(i)));
		}
		return list;
	}

	static List<File> sorted(File dir, final int sortMode, final int sortDir) {
		File[] in = dir.listFiles();
		List<File> all = in == null ? new ArrayList<File>() : new ArrayList<>(Arrays.asList(in));
		Collections.sort(all, new Comparator<File>() {
			@Override
			public int compare(File a, File b) {
				if (a.isDirectory() != b.isDirectory()) {
					return a.isDirectory() ? -1 : 1;
				}
				int c;
				if (sortMode == 1) {
					c = Long.compare(a.lastModified(), b.lastModified());
				} else if (sortMode == 2) {
					c = Long.compare(a.length(), b.length());
				} else {
					c = a.getName().compareToIgnoreCase(b.getName());
				}
				return sortDir == 0 ? -c : c;
			}
		});
		return all;
	}

	// ---- file transfer ----

	/** Copies from in to out, reporting percent of total (done = bytes before); returns done plus the bytes copied. */
	private long pump(InputStream in, OutputStream out, long done, long total, Task task) throws IOException, DeviceError {
		byte[] buf = new byte[64 * 1024];
		int last = -1;
		int n;
		while ((n = in.read(buf)) > 0) {
			if (task.isCancelled()) {
				throw new DeviceError(ERR_FAILED);
			}
			out.write(buf, 0, n);
			done += n;
			// An empty source (total 0) reports 100 at once. For example, 128 KB of a 256 KB file
			// reports 50, and progress is sent only when the whole percent changes.
			int pct = total <= 0 ? 100 : (int) (done * 100 / total);
			if (pct != last) {
				task.progress(pct);
				last = pct;
			}
			if (chunkDelay > 0) {
				try {
					Thread.sleep(chunkDelay);
				} catch (InterruptedException e) {
					throw new DeviceError(ERR_FAILED);
				}
			}
		}
		return done;
	}

	private Object download(DownloadFile p, boolean resume, Task task) throws DeviceError, IOException {
		File src = local(p.getPath());
		if (!src.isFile() || p.getSavePath() == null) {
			throw new DeviceError(ERR_FAILED);
		}
		File dst = new File(p.getSavePath());
		if (dst.getParentFile() != null) {
			dst.getParentFile().mkdirs();
		}
		// Resume continues from the bytes already saved, capped at the source length. A save file
		// longer than the source restarts at the source's end and so copies nothing more.
		long from = resume && dst.isFile() ? Math.min(dst.length(), src.length()) : 0;
		try (RandomAccessFile in = new RandomAccessFile(src, "r");
				FileOutputStream out = new FileOutputStream(dst, from > 0)) {
			in.seek(from);
			pump(new FileInputStream(in.getFD()), out, from, src.length(), task);
		}
		return null;
	}

	private Object upload(UploadFile p, Task task) throws DeviceError, IOException {
		File src = new File(p.getLocalPath());
		File dir = local(p.getSavePath());
		if (!src.isFile()) {
			throw new DeviceError(ERR_FAILED);
		}
		if (readOnly(root.toPath().relativize(dir.toPath()).getName(0).toString())) {
			throw new DeviceError(ERR_DISK_NOT_WRITABLE);
		}
		dir.mkdirs();
		File dst = new File(dir, p.getFileName());
		// The start is the smaller of the asked range and the existing file's length. For example,
		// range 5000 with 3000 bytes on disk gives 3000, and the file is cut to that length before
		// the rest is appended.
		long from = Math.min(p.getRange(), dst.isFile() ? dst.length() : 0);
		try (FileInputStream in = new FileInputStream(src); RandomAccessFile out = new RandomAccessFile(dst, "rw")) {
			out.setLength(from);
			out.seek(from);
			in.getChannel().position(from);
			// The stream is built on out's file descriptor, so it writes at the position the seek
			// just set.
			pump(in, new FileOutputStream(out.getFD()), from, src.length(), task);
		}
		return null;
	}

	private Object delete(File f) throws DeviceError {
		if (!f.exists()) {
			throw new DeviceError(ERR_FAILED);
		}
		deleteTree(f);
		return null;
	}

	private static void deleteTree(File f) {
		File[] in = f.listFiles();
		if (in != null) {
			for (File c : in) {
				deleteTree(c);
			}
		}
		f.delete();
	}

	private Object copy(CopyFile p, final Task task) throws DeviceError, IOException {
		File src = local(p.getPath());
		File dst = local(p.getSavePath());
		if (!src.exists() || dst.exists()) {
			throw new DeviceError(ERR_FAILED);
		}
		final ReceiveCopyFileSpeed state = new ReceiveCopyFileSpeed();
		state.setStatus(2);
		synchronized (this) {
			copies.put(p.getPath() + "\n" + p.getSavePath(), state);
		}
		Task tracked = new Task() {
			@Override
			public boolean isCancelled() {
				return task.isCancelled();
			}

			@Override
			public void progress(int percent) {
				state.setProcess(percent);
				task.progress(percent);
			}
		};
		try {
			// Math.max keeps an empty tree from dividing by zero in pump, so its copy reports no
			// progress rather than failing.
			copyTree(src, dst, 0, Math.max(1, size(src)), tracked);
			state.setStatus(1);
		} catch (DeviceError | IOException e) {
			state.setStatus(0);
			throw e;
		}
		return null;
	}

	/** Returns the bytes copied so far (done before plus this tree). */
	private long copyTree(File src, File dst, long done, long total, Task task) throws DeviceError, IOException {
		if (src.isDirectory()) {
			dst.mkdirs();
			File[] in = src.listFiles();
			for (File c : in == null ? new File[0] : in) {
				done = copyTree(c, new File(dst, c.getName()), done, total, task);
			}
			return done;
		}
		try (FileInputStream in = new FileInputStream(src); FileOutputStream out = new FileOutputStream(dst)) {
			return pump(in, out, done, total, task);
		}
	}

	private synchronized ReceiveCopyFileSpeed copySpeed(CopyFileSpeed p) {
		ReceiveCopyFileSpeed s = copies.get(p.getPath() + "\n" + p.getSavePath());
		ReceiveCopyFileSpeed out = new ReceiveCopyFileSpeed();
		out.setStatus(s == null ? 0 : s.getStatus());
		out.setProcess(s == null ? 0 : s.getProcess());
		return out;
	}

	// ---- search ----

	private static final class Search {
		final List<File> found = Collections.synchronizedList(new ArrayList<File>());
		volatile boolean finished;
		volatile boolean stopped;
	}

	private Object beginSearch(BeginSearchFile p) throws DeviceError {
		final File dir = local(p.getPath());
		final String key = p.getFileName().toLowerCase(Locale.ROOT);
		if (!dir.isDirectory()) {
			throw new DeviceError(ERR_FAILED);
		}
		final Search s = new Search();
		synchronized (this) {
			if (search != null) {
				search.stopped = true;
			}
			search = s;
		}
		Thread t = new Thread(new Runnable() {
			@Override
			public void run() {
				walk(dir, key, s);
				s.finished = true;
			}
		}, "standin-search");
		t.setDaemon(true);
		t.start();
		return null;
	}

	private static void walk(File dir, String key, Search s) {
		for (File c : sorted(dir, 0, 1)) {
			if (s.stopped) {
				return;
			}
			if (c.getName().toLowerCase(Locale.ROOT).contains(key)) {
				s.found.add(c);
			}
			if (c.isDirectory()) {
				walk(c, key, s);
			}
		}
	}

	/** Results from startpos on; status "stop" once the search is over and this page reaches the end. */
	private ReceiveSearchFileList searchPage(GetSearchFile p) throws DeviceError {
		Search s;
		synchronized (this) {
			s = search;
		}
		if (s == null) {
			throw new DeviceError(ERR_FAILED);
		}
		boolean over = s.finished || s.stopped;
		List<File> found;
		synchronized (s.found) {
			found = new ArrayList<>(s.found);
		}
		ReceiveSearchFileList list = new ReceiveSearchFileList();
		int end = Math.min(found.size(), p.getStartpos() + p.getCount());
		for (int i = p.getStartpos(); i < end; i++) {
			File f = found.get(i);
			(f.isDirectory() ? list.getmListFolderInfo() : list.getmListAppInfo()).add(entry(f));
		}
		list.setmStartpos(p.getStartpos());
		list.setmRequestCount(Math.max(0, end - p.getStartpos()));
		list.setmSeachStatu(over && end >= found.size() ? "stop" : "run");
		return list;
	}

	// ---- SD-card backup: copies every SD-card disk into <first other disk>/SDBackup ----

	private synchronized Object sdBackupBegin() throws DeviceError {
		if (sdBackup.status == 1 || sdBackup.status == 2) {
			throw new DeviceError(ERR_FAILED);
		}
		File sd = null;
		File target = null;
		for (File d : disks()) {
			if (isSdCard(d) && sd == null) {
				sd = d;
			} else if (!isSdCard(d) && target == null) {
				target = d;
			}
		}
		if (sd == null || target == null) {
			throw new DeviceError(ERR_FAILED);
		}
		final File from = sd;
		final File to = new File(target, "SDBackup");
		sdBackup.status = 1;
		sdBackup.progress = 0;
		sdBackup.copied_count = 0;
		sdBackup.copied_size = 0;
		sdBackup.src = devPath(from);
		sdBackup.dst = devPath(target) + "/SDBackup";
		sdBackupStop = false;
		Thread t = new Thread(new Runnable() {
			@Override
			public void run() {
				runSdBackup(from, to);
			}
		}, "standin-sdbackup");
		t.setDaemon(true);
		t.start();
		return null;
	}

	private void runSdBackup(File from, File to) {
		List<File> files = new ArrayList<>();
		collect(from, files);
		// Sizes are kept in KB (total / 1024). The status moves from 1 to 2 once listing is done,
		// then to 4 on success, 3 when stopped, or 6 when a copy fails.
		long total = Math.max(1, size(from));
		synchronized (this) {
			sdBackup.total_size = total / 1024;
			sdBackup.status = 2;
		}
		long done = 0;
		for (File f : files) {
			if (sdBackupStop) {
				synchronized (this) {
					sdBackup.status = 3;
				}
				return;
			}
			File dst = new File(to, from.toPath().relativize(f.toPath()).toString());
			dst.getParentFile().mkdirs();
			synchronized (this) {
				sdBackup.backing = devPath(f);
			}
			try (FileInputStream in = new FileInputStream(f); FileOutputStream out = new FileOutputStream(dst)) {
				pump(in, out, 0, f.length(), new Task() {
					@Override
					public boolean isCancelled() {
						return sdBackupStop;
					}

					@Override
					public void progress(int percent) {
					}
				});
			} catch (IOException | DeviceError e) {
				synchronized (this) {
					sdBackup.status = sdBackupStop ? 3 : 6;
				}
				return;
			}
			done += f.length();
			synchronized (this) {
				sdBackup.copied_count++;
				sdBackup.copied_size = done / 1024;
				sdBackup.progress = (int) (done * 100 / total);
			}
		}
		synchronized (this) {
			sdBackup.progress = 100;
			sdBackup.status = 4;
		}
	}

	private static void collect(File dir, List<File> out) {
		for (File c : sorted(dir, 0, 1)) {
			if (c.isDirectory()) {
				collect(c, out);
			} else {
				out.add(c);
			}
		}
	}

	private synchronized SDBackupInfo sdBackupStatus() {
		SDBackupInfo s = new SDBackupInfo();
		s.status = sdBackup.status;
		s.progress = sdBackup.progress;
		s.backing = sdBackup.backing;
		s.src = sdBackup.src;
		s.dst = sdBackup.dst;
		s.copied_count = sdBackup.copied_count;
		s.copied_size = sdBackup.copied_size;
		s.total_size = sdBackup.total_size;
		return s;
	}
}
