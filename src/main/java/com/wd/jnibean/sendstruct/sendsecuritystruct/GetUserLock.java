/*
 * Carries the user name to query and always targets port 80 of the given address.
 */
package com.wd.jnibean.sendstruct.sendsecuritystruct;

import com.wd.jnibean.sendstruct.SendStruct;

/** Read whether a user is locked (411). */
public class GetUserLock extends SendStruct {
	private String userName;

	public GetUserLock(String userName, String ip) {
		super(ip, 80);
		this.userName = userName;
	}

	public String getUserName() {
		return userName;
	}
}
