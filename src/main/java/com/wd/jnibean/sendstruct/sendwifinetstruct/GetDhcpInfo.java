/*
 * Field-less read command, fixed at port 80; only the address varies.
 */
package com.wd.jnibean.sendstruct.sendwifinetstruct;

import com.wd.jnibean.sendstruct.SendStruct;

/** Read the DHCP setting (2211). */
public class GetDhcpInfo extends SendStruct {
	public GetDhcpInfo(String ip) {
		super(ip, 80);
	}
}
