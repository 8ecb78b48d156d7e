/*
 * Pairs a user name with the wanted lock state, true to lock and false to unlock, always sent to
 * port 80.
 */
package com.wd.jnibean.sendstruct.sendsecuritystruct;

import com.wd.jnibean.sendstruct.SendStruct;

/** Lock or unlock a user (412). */
public class SetUserLock extends SendStruct {
	private String userName;
	private boolean lock;

	public SetUserLock(String userName, boolean lock, String ip) {
		super(ip, 80);
		this.userName = userName;
		this.lock = lock;
	}

	public String getUserName() {
		return userName;
	}

	public boolean isLock() {
		return lock;
	}
}
