/*
 * One field-less payload shared by the backup begin, stop and status commands.
 */
package com.wd.jnibean.sendstruct.sendstoragestruct;

import com.wd.jnibean.sendstruct.SendStruct;

/** SD-card backup begin/stop/status (632/634/633). */
public class SetSDBackupParam extends SendStruct {
	public SetSDBackupParam(String ip, int port) {
		super(ip, port);
	}
}
