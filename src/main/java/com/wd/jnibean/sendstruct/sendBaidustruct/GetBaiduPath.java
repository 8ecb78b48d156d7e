/*
 * Command with no fields beyond the target address and port passed through.
 */
package com.wd.jnibean.sendstruct.sendBaidustruct;

import com.wd.jnibean.sendstruct.SendStruct;

/** Read the cloud sync folder (2607). */
public class GetBaiduPath extends SendStruct {
	public GetBaiduPath(String ip, int port) {
		super(ip, port);
	}
}
