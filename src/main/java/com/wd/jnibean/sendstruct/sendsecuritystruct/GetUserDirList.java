/*
 * Carries one user name; unlike its sibling user commands, the caller picks the port instead of
 * the fixed 80.
 */
package com.wd.jnibean.sendstruct.sendsecuritystruct;

import com.wd.jnibean.sendstruct.SendStruct;

/** Read the share roots of a user (410). */
public class GetUserDirList extends SendStruct {
	private String userName;

	public GetUserDirList(String userName, String ip, int port) {
		super(ip, port);
		this.userName = userName;
	}

	public String getUserName() {
		return userName;
	}
}
