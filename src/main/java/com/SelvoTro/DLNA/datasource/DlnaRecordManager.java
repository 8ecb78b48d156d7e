/*
 * A singleton over one SQLite table keyed by file path. Writers first insert a row built from the
 * node with ensureRow, which leaves an existing row untouched, and then update only the favourite
 * flag or the play count. Readers rebuild FileNodes from the rows of one DLNA type and side and
 * tag them with an origin type. All public methods are synchronized on the instance, so reads and
 * writes never interleave.
 */
package com.SelvoTro.DLNA.datasource;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.FileNode;

/**
 * The DLNA lists' records (SQLite): favourites and play counts per file, by DLNA type and side
 * (phone / device). Top 25 = the 25 most played. Nodes come back with origin type 1 (Top 25) or 2
 * (favourite), which DlnaFileListViewItem shows with the delete or favourite button.
 */
public class DlnaRecordManager {

	public static final int ORIGIN_TOP25 = 1;
	public static final int ORIGIN_FAVORITE = 2;
	/**
	 * Because path is the primary key, each file has exactly one row, and its dlna_type and
	 * is_local keep the values given on the first insert.
	 */
	private static final String TABLE = "dlna_record";
	private static final int TOP_COUNT = 25;

	private static DlnaRecordManager instance;
	private final SQLiteOpenHelper mDbHelper;
	private final Context mAppContext;

	private DlnaRecordManager(Context context) {
		mAppContext = context.getApplicationContext();
		mDbHelper = new SQLiteOpenHelper(mAppContext, "dlna_record.db", null, 1) {
			@Override
			public void onCreate(SQLiteDatabase db) {
				db.execSQL("CREATE TABLE " + TABLE + " (path TEXT PRIMARY KEY, dev_path TEXT, name TEXT, size TEXT,"
						+ " time TEXT, type TEXT, type_mark INTEGER, dlna_type INTEGER, is_local INTEGER,"
						+ " favorite INTEGER DEFAULT 0, play_count INTEGER DEFAULT 0)");
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			}
		};
	}

	public static synchronized DlnaRecordManager getInstance(Context context) {
		// The instance is rebuilt when the caller's application context differs from the one the
		// helper was built on.
		if (instance == null || instance.mAppContext != context.getApplicationContext()) {
			instance = new DlnaRecordManager(context);
		}
		return instance;
	}

	public synchronized void setFavorite(FileNode node, int dlnaType, boolean favorite) {
		// The row is inserted first so the update has something to change; a file never recorded
		// before starts from the defaults, favourite 0 and play_count 0.
		ensureRow(node, dlnaType);
		ContentValues values = new ContentValues();
		values.put("favorite", favorite ? 1 : 0);
		mDbHelper.getWritableDatabase().update(TABLE, values, "path = ?", new String[]{node.getFilePath()});
		// The in-memory node is updated too, so a shown list reflects the change without a reload.
		node.setFileIsFavorite(favorite);
	}

	/** Counts one play of the file (for Top 25). */
	public synchronized void addPlayRecord(FileNode node, int dlnaType) {
		ensureRow(node, dlnaType);
		// The count is raised inside SQL, in one statement with no read first; a file played three
		// times has play_count 3.
		mDbHelper.getWritableDatabase().execSQL("UPDATE " + TABLE + " SET play_count = play_count + 1 WHERE path = ?",
				new Object[]{node.getFilePath()});
	}

	/** Takes the file out of Top 25. */
	public synchronized void delTop25(FileNode node) {
		ContentValues values = new ContentValues();
		// Setting the count to 0 removes the file from Top 25, which lists only counts above 0.
		// The row and its favourite flag stay, and a later play counts again from 1.
		values.put("play_count", 0);
		mDbHelper.getWritableDatabase().update(TABLE, values, "path = ?", new String[]{node.getFilePath()});
	}

	public synchronized List<FileNode> getFavoriteList(int dlnaType, boolean isLocal) {
		// Favourites are ordered by name.
		return query("dlna_type = ? AND is_local = ? AND favorite = 1", dlnaType, isLocal, "name", null, ORIGIN_FAVORITE);
	}

	public synchronized List<FileNode> getTop25List(int dlnaType, boolean isLocal) {
		// Highest counts come first, with at most TOP_COUNT rows; no order is set here among equal
		// counts.
		return query("dlna_type = ? AND is_local = ? AND play_count > 0", dlnaType, isLocal, "play_count DESC",
				String.valueOf(TOP_COUNT), ORIGIN_TOP25);
	}

	/** Sets each node's favourite flag from the records. */
	public synchronized void updateFavoriteInfo(List<FileNode> nodes) {
		SQLiteDatabase db = mDbHelper.getReadableDatabase();
		for (FileNode node : nodes) {
			Cursor cursor = db.rawQuery("SELECT favorite FROM " + TABLE + " WHERE path = ?", new String[]{node.getFilePath()});
			try {
				// A path with no row gives false, so files that were never recorded show as not
				// favourite.
				node.setFileIsFavorite(cursor.moveToFirst() && cursor.getInt(0) == 1);
			} finally {
				cursor.close();
			}
		}
	}

	private void ensureRow(FileNode node, int dlnaType) {
		ContentValues values = new ContentValues();
		values.put("path", node.getFilePath());
		values.put("dev_path", node.getFileDevPath());
		values.put("name", node.getFileName());
		values.put("size", node.getFileSize());
		values.put("time", node.getFileCreateTime());
		values.put("type", node.getFileType());
		values.put("type_mark", node.getFileTypeMarked());
		values.put("dlna_type", dlnaType);
		values.put("is_local", node.isFileIsLocal() ? 1 : 0);
		// CONFLICT_IGNORE keeps the existing row, so the stored name, size and other fields are
		// not refreshed for a path that is already known.
		mDbHelper.getWritableDatabase().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_IGNORE);
	}

	private List<FileNode> query(String selection, int dlnaType, boolean isLocal, String orderBy, String limit, int originType) {
		List<FileNode> list = new ArrayList<>();
		Cursor cursor = mDbHelper.getReadableDatabase().query(TABLE,
				new String[]{"path", "dev_path", "name", "size", "time", "type", "type_mark", "is_local", "favorite"},
				selection, new String[]{String.valueOf(dlnaType), isLocal ? "1" : "0"}, null, null, orderBy, limit);
		try {
			while (cursor.moveToNext()) {
				FileNode node = new FileNode();
				node.setFilePath(cursor.getString(0));
				node.setFileDevPath(cursor.getString(1));
				node.setFileName(cursor.getString(2));
				node.setFileSize(cursor.getString(3));
				node.setFileCreateTime(cursor.getString(4));
				node.setFileType(cursor.getString(5));
				node.setFileTypeMarked(cursor.getInt(6));
				node.setFileIsLocal(cursor.getInt(7) == 1);
				node.setFileIsFavorite(cursor.getInt(8) == 1);
				node.setfileOriginType(originType);
				list.add(node);
			}
		} finally {
			cursor.close();
		}
		return list;
	}
}
