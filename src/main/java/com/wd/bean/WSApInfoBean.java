/*
 * Pairs a scanned ApInfo with a join flag; WSWifilistAdapter shows a spinner on the row while the
 * flag is true.
 */
package com.wd.bean;

import com.wd.jnibean.receivestruct.receivewifinetstruct.ApInfo;

/** One access point of the scanned uplink list, with its join state. */
public class WSApInfoBean {
	private ApInfo apInfo;
	private boolean join;

	public ApInfo getApInfo() {
		return apInfo;
	}

	public void setApInfo(ApInfo apInfo) {
		this.apInfo = apInfo;
	}

	public boolean isJoin() {
		return join;
	}

	public void setJoin(boolean join) {
		this.join = join;
	}
}
