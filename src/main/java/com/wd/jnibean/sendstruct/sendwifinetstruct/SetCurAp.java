/*
 * Carries the chosen ApInfo, fixed at construction, plus an active flag set afterwards; active
 * starts at 0, so only setActive(1) asks for immediate use.
 */
package com.wd.jnibean.sendstruct.sendwifinetstruct;

import com.wd.jnibean.receivestruct.receivewifinetstruct.ApInfo;
import com.wd.jnibean.sendstruct.SendStruct;

/** Join an uplink AP (2214); active 1 applies it at once. */
public class SetCurAp extends SendStruct {
	private ApInfo apInfo;
	private int active;

	public SetCurAp(ApInfo apInfo, String ip) {
		super(ip, 80);
		this.apInfo = apInfo;
	}

	public ApInfo getApInfo() {
		return apInfo;
	}

	public int getActive() {
		return active;
	}

	public void setActive(int active) {
		this.active = active;
	}
}
