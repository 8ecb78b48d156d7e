/*
 * Holds one title and path pair. MusicSQLManager builds one for each play_list row and reads both
 * fields back when saving, and nothing changes them after construction.
 */
package com.SelvoTro.newmusicplayer.bean;

/**
 * One song of the music player's play list: its title and where it plays from (a phone file
 * path or the device's HTTP address).
 */
public class CurrentPlayMusicInfo {

	private String musicName;
	private String musicPath;

	public CurrentPlayMusicInfo(String musicName, String musicPath) {
		this.musicName = musicName;
		this.musicPath = musicPath;
	}

	public String getMusicName() {
		return musicName;
	}

	public String getMusicPath() {
		return musicPath;
	}
}
