/*
 * Wraps one ApInfo unchanged; WiFiWanInfoHandle builds it from the access point list entry whose
 * default flag is 1.
 */
package valsadex.BasicHandleRelated.setting.bean;

import com.wd.jnibean.receivestruct.receivewifinetstruct.ApInfo;

/**
 * The device's current access point together with its WAN settings.
 */
public class WSApInfoBean {

	private ApInfo apInfo;

	public WSApInfoBean(ApInfo apInfo) {
		this.apInfo = apInfo;
	}

	public ApInfo getApInfo() {
		return apInfo;
	}
}
