/*
 * Two live lists, created empty and never null, filled through the getters: every share root, and
 * the writable ones.
 */
package com.wd.jnibean.receivestruct.receivesecuritystruct;

import java.util.ArrayList;
import java.util.List;

/** Share roots of the user (410): all and writable. */
public class AclDirList {
	private List<AclPathInfo> listAclInfo = new ArrayList<>();
	private List<AclPathInfo> listWriteAclInfo = new ArrayList<>();

	public List<AclPathInfo> getListAclInfo() {
		return listAclInfo;
	}

	public List<AclPathInfo> getListWriteAclInfo() {
		return listWriteAclInfo;
	}
}
