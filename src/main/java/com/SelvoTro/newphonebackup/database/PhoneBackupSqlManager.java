/*
 * Stores one row for each uploaded file, keyed by device serial and backup path key, and answers
 * which local paths are recorded for such a pair. The class is itself the SQLiteOpenHelper and a
 * lazy singleton. Every method is synchronized on it, and the table is created when the database
 * is first opened.
 */
package com.SelvoTro.newphonebackup.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import valsadex.BasicHandleRelated.application.WDApplication;

import java.util.HashSet;
import java.util.Set;

/**
 * Which phone files were already backed up, per device (serial) and backup folder, so a later
 * backup only uploads new ones.
 */
public class PhoneBackupSqlManager extends SQLiteOpenHelper {
	private static final String DB_NAME = "phonebackup.db";
	private static final String TABLE = "backup_record";
	private static PhoneBackupSqlManager sInstance;

	private PhoneBackupSqlManager() {
		// The application context keeps the singleton from holding an activity.
		super(WDApplication.getInstance(), DB_NAME, null, 1);
	}

	public static synchronized PhoneBackupSqlManager getInstance() {
		if (sInstance == null) {
			sInstance = new PhoneBackupSqlManager();
		}
		return sInstance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// There is no key or unique constraint, so uploading the same file twice stores two rows.
		db.execSQL("CREATE TABLE " + TABLE + " (device_sn TEXT, backup_path TEXT, local_path TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/**
	 * Inserts without checking for an existing row.
	 */
	public synchronized void addBackupRecord(String deviceSN, String backupPath, String localPath) {
		ContentValues values = new ContentValues();
		values.put("device_sn", deviceSN);
		values.put("backup_path", backupPath);
		values.put("local_path", localPath);
		getWritableDatabase().insert(TABLE, null, values);
	}

	/** Local paths already backed up to this device and folder. */
	public synchronized Set<String> getBackupRecord(String deviceSN, String backupPath) {
		// A set, so duplicate rows collapse into one path.
		Set<String> paths = new HashSet<String>();
		Cursor cursor = getReadableDatabase().query(TABLE, new String[]{"local_path"},
				"device_sn = ? AND backup_path = ?", new String[]{deviceSN, backupPath}, null, null, null);
		while (cursor.moveToNext()) {
			paths.add(cursor.getString(0));
		}
		cursor.close();
		return paths;
	}

	/** Forgets every record of this device and folder, so the next backup uploads again the files no longer in the device folder. */
	public synchronized void deleteBackupRecord(String deviceSN, String backupPath) {
		getWritableDatabase().delete(TABLE, "device_sn = ? AND backup_path = ?", new String[]{deviceSN, backupPath});
	}
}
