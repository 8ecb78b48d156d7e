/*
 * One path string, null until setPath is called.
 */
package com.wd.jnibean.receivestruct.receiveCloudstruct;

/** Cloud sync folder (2808). */
public class CloudPathInfo {
	private String path;

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}
}
