/*
 * Field-less command whose port, unlike most system commands here, comes from the caller.
 */
package com.wd.jnibean.sendstruct.sendsystemstruct;

import com.wd.jnibean.sendstruct.SendStruct;

/** Read the device identity (144). */
public class GetDevInfo extends SendStruct {
	public GetDevInfo(String ip, int port) {
		super(ip, port);
	}
}
