/*
 * Carries a user name and its new password, both as given, to port 80 of the device; neither value
 * is checked here.
 */
package com.wd.jnibean.sendstruct.sendsecuritystruct;

import com.wd.jnibean.sendstruct.SendStruct;

/** Change the password of a user (404). */
public class SetUserPwd extends SendStruct {
	private String userName;
	private String password;

	public SetUserPwd(String userName, String password, String ip) {
		super(ip, 80);
		this.userName = userName;
		this.password = password;
	}

	public String getUserName() {
		return userName;
	}

	public String getPassword() {
		return password;
	}
}
