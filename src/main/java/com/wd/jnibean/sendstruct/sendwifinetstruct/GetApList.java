/*
 * Field-less command always sent to port 80 of the address.
 */
package com.wd.jnibean.sendstruct.sendwifinetstruct;

import com.wd.jnibean.sendstruct.SendStruct;

/** Read the AP list (2213). */
public class GetApList extends SendStruct {
	public GetApList(String ip) {
		super(ip, 80);
	}
}
