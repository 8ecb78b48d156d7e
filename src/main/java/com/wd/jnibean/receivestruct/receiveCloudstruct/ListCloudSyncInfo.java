/*
 * add appends in call order to the list, which getList returns live rather than copied.
 */
package com.wd.jnibean.receivestruct.receiveCloudstruct;

import java.util.ArrayList;
import java.util.List;

/** Sync states of a cloud folder. */
public class ListCloudSyncInfo {
	private List<CloudSyncInfo> list = new ArrayList<>();

	public List<CloudSyncInfo> getList() {
		return list;
	}

	public void add(CloudSyncInfo info) {
		list.add(info);
	}
}
