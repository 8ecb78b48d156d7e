/*
 * A plain holder of three strings, filled through setters. Each starts as an empty string, so a
 * track with no tag data shows blanks.
 */
package com.wd.audio.bean;

/** What AudioPlayUI shows of the playing track: its path, album and singer (never null). */
public class AudioInfoBean {
	private String mFilePath = "";
	private String mAlbum = "";
	private String mSinger = "";

	public String getmFilePath() {
		return mFilePath;
	}

	public void setmFilePath(String mFilePath) {
		this.mFilePath = mFilePath;
	}

	public String getmAlbum() {
		return mAlbum;
	}

	public void setmAlbum(String mAlbum) {
		this.mAlbum = mAlbum;
	}

	public String getmSinger() {
		return mSinger;
	}

	public void setmSinger(String mSinger) {
		this.mSinger = mSinger;
	}
}
