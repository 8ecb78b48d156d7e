/*
 * Mutable holder of one share root's name, path and devName; all three are null until set.
 */
package com.wd.jnibean.receivestruct.receivesecuritystruct;

/** A share root of the user (410). */
public class AclPathInfo {
	private String name;
	private String path;
	private String devName;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getDevName() {
		return devName;
	}

	public void setDevName(String devName) {
		this.devName = devName;
	}
}
