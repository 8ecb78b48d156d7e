/*
 * Login record of one device, built empty or all at once, then updated field by field or wholesale
 * through copyValue. Strings start as empty text, not null, and connectMode starts as LAN with
 * cloud mode and port 0.
 */
package com.wd.jnibean.registerinfo;

/** Login record of a device: id, address, user, password, connect mode, timeout [s] and keep-alive [ms]. */
public class RegisterInfo {
	private String ID = "";
	private String IP = "";
	private String userName = "";
	private String userPwd = "";
	private ConnectMode connectMode = new ConnectMode(1, 0, 0);
	private int flag;
	private long timeout;
	private long keepAlive;

	public RegisterInfo() {
	}

	/**
	 * Takes every value as given; passing null for a string or connectMode replaces the non-null
	 * defaults.
	 */
	public RegisterInfo(String ID, String IP, String userName, String userPwd, ConnectMode connectMode, int flag,
			long timeout, long keepAlive) {
		this.ID = ID;
		this.IP = IP;
		this.userName = userName;
		this.userPwd = userPwd;
		this.connectMode = connectMode;
		this.flag = flag;
		this.timeout = timeout;
		this.keepAlive = keepAlive;
	}

	/** Takes over every value of src. */
	public void copyValue(RegisterInfo src) {
		// A null src throws NullPointerException here, before any field has changed.
		ID = src.ID;
		IP = src.IP;
		userName = src.userName;
		userPwd = src.userPwd;
		// The ConnectMode object is shared with src, not duplicated; it has no setters, so sharing
		// it cannot let one record change the other's mode.
		connectMode = src.connectMode;
		flag = src.flag;
		timeout = src.timeout;
		keepAlive = src.keepAlive;
	}

	public String getID() {
		return ID;
	}

	public void setID(String ID) {
		this.ID = ID;
	}

	public String getIP() {
		return IP;
	}

	public void setIP(String IP) {
		this.IP = IP;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getUserPwd() {
		return userPwd;
	}

	public void setUserPwd(String userPwd) {
		this.userPwd = userPwd;
	}

	public ConnectMode getConnectMode() {
		return connectMode;
	}
}
