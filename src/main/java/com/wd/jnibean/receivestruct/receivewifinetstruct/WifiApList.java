/*
 * Wraps a list of ApInfo, created empty and filled in place through its getter.
 */
package com.wd.jnibean.receivestruct.receivewifinetstruct;

import java.util.ArrayList;
import java.util.List;

/** AP list (2213/2214). */
public class WifiApList {
	private List<ApInfo> apInfoList = new ArrayList<>();

	public List<ApInfo> getApInfoList() {
		return apInfoList;
	}
}
