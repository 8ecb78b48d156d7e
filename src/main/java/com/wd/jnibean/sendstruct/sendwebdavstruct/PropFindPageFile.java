/*
 * Asks for one sorted page of a folder listing; every value is fixed in the constructor and has no
 * setter.
 */
package com.wd.jnibean.sendstruct.sendwebdavstruct;

import com.wd.jnibean.sendstruct.SendStruct;

/** List one page of a folder (2101/2102), sorted. */
public class PropFindPageFile extends SendStruct {
	private String path;
	/**
	 * For example startIndex 40 with pageCount 20 asks for up to twenty entries from index 40;
	 * sortMode and sortDir go on as raw codes.
	 */
	private int startIndex;
	private int pageCount;
	private int sortMode;
	private int sortDir;

	public PropFindPageFile(String path, String ip, int startIndex, int pageCount, int sortMode, int sortDir, int port) {
		super(ip, port);
		this.path = path;
		this.startIndex = startIndex;
		this.pageCount = pageCount;
		this.sortMode = sortMode;
		this.sortDir = sortDir;
	}

	public String getPath() {
		return path;
	}

	public int getStartIndex() {
		return startIndex;
	}

	public int getPageCount() {
		return pageCount;
	}

	public int getSortMode() {
		return sortMode;
	}

	public int getSortDir() {
		return sortDir;
	}
}
