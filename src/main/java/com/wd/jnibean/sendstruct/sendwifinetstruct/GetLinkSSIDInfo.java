/*
 * Field-less query; its counterpart SetLinkSSIDInfo carries the values to write.
 */
package com.wd.jnibean.sendstruct.sendwifinetstruct;

import com.wd.jnibean.sendstruct.SendStruct;

/** Read the linked network (2235). */
public class GetLinkSSIDInfo extends SendStruct {
	public GetLinkSSIDInfo(String ip) {
		super(ip, 80);
	}
}
