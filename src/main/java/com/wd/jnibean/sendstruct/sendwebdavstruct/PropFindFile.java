/*
 * Path is fixed at construction; depth starts at 1, and setDepth(0) before sending turns the
 * listing into a check of the path itself.
 */
package com.wd.jnibean.sendstruct.sendwebdavstruct;

import com.wd.jnibean.sendstruct.SendStruct;

/** List a folder (2101); depth 0 checks the path itself. */
public class PropFindFile extends SendStruct {
	private String path;
	private int depth = 1;

	public PropFindFile(String path, String ip, int port) {
		super(ip, port);
		this.path = path;
	}

	public String getPath() {
		return path;
	}

	public int getDepth() {
		return depth;
	}

	public void setDepth(int depth) {
		this.depth = depth;
	}
}
