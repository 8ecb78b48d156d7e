/*
 * One path string, null until setPath is called.
 */
package com.wd.jnibean.receivestruct.receiveBaidustruct;

/** Cloud sync folder (2607). */
public class BaiduPathInfo {
	private String path;

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}
}
