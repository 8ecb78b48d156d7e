/*
 * Asks for one page of search results: folder and name identify the search, startpos is the first
 * hit wanted and count the page size.
 */
package com.wd.jnibean.sendstruct.sendwebdavstruct;

import com.wd.jnibean.sendstruct.SendStruct;

/** Fetch a page of search results (2127). */
public class GetSearchFile extends SendStruct {
	private String path;
	private String fileName;
	/**
	 * For example startpos 40 with count 20 asks for up to twenty hits from position 40 on.
	 */
	private int startpos;
	private int count;

	public GetSearchFile(String path, String ip, String fileName, int startpos, int count, int port) {
		super(ip, port);
		this.path = path;
		this.fileName = fileName;
		this.startpos = startpos;
		this.count = count;
	}

	public String getPath() {
		return path;
	}

	public String getFileName() {
		return fileName;
	}

	public int getStartpos() {
		return startpos;
	}

	public int getCount() {
		return count;
	}
}
