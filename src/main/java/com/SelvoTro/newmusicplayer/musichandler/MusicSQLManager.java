/*
 * A process-wide singleton wraps a small SQLite database with two tables: play_list holds the
 * songs in insertion order, and cur_song holds a single row with the current index. initDao must
 * run first; until then reads return -1 or an empty list and writes do nothing. Every public
 * method is synchronized on the one instance, so getCurSong reads the index and the list as a pair
 * that no other caller can change in between.
 */
package com.SelvoTro.newmusicplayer.musichandler;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.SelvoTro.newmusicplayer.bean.CurrentPlayMusicInfo;

import java.util.ArrayList;
import java.util.List;

import valsadex.BasicHandleRelated.logmanage.LogWD;

/**
 * The music player's records (SQLite): the play list and the index of the current song in it,
 * so the player and the home page's music icon find them again after a restart.
 */
public class MusicSQLManager {

	private static final String DB_NAME = "music_player.db";
	private static final String TABLE_PLAY_LIST = "play_list";
	private static final String TABLE_CUR_SONG = "cur_song";

	private static MusicSQLManager instance;
	private SQLiteOpenHelper mDbHelper;
	private Context mAppContext;

	public static synchronized MusicSQLManager getInstance() {
		if (instance == null) {
			instance = new MusicSQLManager();
		}
		return instance;
	}

	public synchronized void initDao(Context context) {
		LogWD.writeMsg(this, 2, "initDao()");
		// The helper is kept when initDao is called again with the same application context; a
		// different one, compared by identity, builds a new helper.
		if (mDbHelper != null && mAppContext == context.getApplicationContext()) {
			return;
		}
		mAppContext = context.getApplicationContext();
		// The schema is version 1 and onUpgrade is empty, so the tables are only ever created by
		// onCreate on a fresh database file.
		mDbHelper = new SQLiteOpenHelper(mAppContext, DB_NAME, null, 1) {
			@Override
			public void onCreate(SQLiteDatabase db) {
				db.execSQL("CREATE TABLE " + TABLE_PLAY_LIST + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, path TEXT)");
				// cur_song is only ever written at _id 1, so it holds at most one row.
				db.execSQL("CREATE TABLE " + TABLE_CUR_SONG + " (_id INTEGER PRIMARY KEY, play_index INTEGER)");
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			}
		};
	}

	/** The current song, or null when none was played (or initDao was not called yet). */
	public synchronized CurrentPlayMusicInfo getCurSong() {
		int index = getCurIndex();
		List<CurrentPlayMusicInfo> list = getPlayList();
		// An index outside the list gives null: for example a stored index 3 with two saved songs,
		// or -1 when no row exists.
		return (index >= 0 && index < list.size()) ? list.get(index) : null;
	}

	public synchronized int getCurIndex() {
		if (mDbHelper == null) {
			return -1;
		}
		Cursor cursor = mDbHelper.getReadableDatabase().rawQuery("SELECT play_index FROM " + TABLE_CUR_SONG + " WHERE _id = ?", new String[]{"1"});
		try {
			// With no row yet, because nothing was ever saved, the index reads as -1.
			return cursor.moveToFirst() ? cursor.getInt(0) : -1;
		} finally {
			cursor.close();
		}
	}

	public synchronized void setCurIndex(int index) {
		if (mDbHelper == null) {
			return;
		}
		ContentValues values = new ContentValues();
		values.put("_id", 1);
		values.put("play_index", index);
		// replace inserts row 1 the first time and overwrites it afterwards.
		mDbHelper.getWritableDatabase().replace(TABLE_CUR_SONG, null, values);
	}

	public synchronized List<CurrentPlayMusicInfo> getPlayList() {
		List<CurrentPlayMusicInfo> list = new ArrayList<>();
		if (mDbHelper == null) {
			return list;
		}
		// Rows are ordered by _id, so songs come back in the order savePlayList inserted them and
		// the stored index keeps pointing at the same song.
		Cursor cursor = mDbHelper.getReadableDatabase().query(TABLE_PLAY_LIST, new String[]{"name", "path"}, null, null, null, null, "_id");
		try {
			while (cursor.moveToNext()) {
				list.add(new CurrentPlayMusicInfo(cursor.getString(0), cursor.getString(1)));
			}
		} finally {
			cursor.close();
		}
		return list;
	}

	/** Replaces the play list and makes song index the current one. */
	public synchronized void savePlayList(List<CurrentPlayMusicInfo> list, int index) {
		if (mDbHelper == null) {
			return;
		}
		SQLiteDatabase db = mDbHelper.getWritableDatabase();
		// The delete and all the inserts commit together. If one throws, endTransaction runs
		// without setTransactionSuccessful, the work is rolled back and the old list stays.
		db.beginTransaction();
		try {
			db.delete(TABLE_PLAY_LIST, null, null);
			for (CurrentPlayMusicInfo info : list) {
				ContentValues values = new ContentValues();
				values.put("name", info.getMusicName());
				values.put("path", info.getMusicPath());
				db.insert(TABLE_PLAY_LIST, null, values);
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
		// The index is written after the list commits, in its own statement.
		setCurIndex(index);
	}
}
