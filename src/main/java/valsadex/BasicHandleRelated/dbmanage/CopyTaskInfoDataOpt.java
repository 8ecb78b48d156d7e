/*
 * Stores copy task progress in the app database, one row per task id. Instances come only from
 * SqliteObjInStance, which passes itself in.
 */
package valsadex.BasicHandleRelated.dbmanage;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import valsadex.BasicHandleRelated.dbmanage.table.CopyTaskInfoBean;

/**
 * Copy-task table: the state of each device copy task, kept by task id.
 */
public class CopyTaskInfoDataOpt {
	private static final String TABLE_COPY = "CopyTaskInfo";
	private final SqliteObjInStance mSqlite;

	CopyTaskInfoDataOpt(SqliteObjInStance sqlite) {
		mSqlite = sqlite;
	}

	static void createTable(SQLiteDatabase db) {
		// Called from SqliteObjInStance.onCreate, so the table is made along with the rest of the
		// database.
		db.execSQL("CREATE TABLE " + TABLE_COPY + " (taskID INTEGER PRIMARY KEY, fileFolder TEXT, fileName TEXT, progress INTEGER)");
	}

	public void updateCopyTaskInfoRecord(CopyTaskInfoBean bean) {
		ContentValues values = new ContentValues();
		values.put("taskID", bean.getTaskID());
		values.put("fileFolder", bean.getFileFolder());
		values.put("fileName", bean.getFileName());
		values.put("progress", bean.getProgerss());
		// replace inserts a row or overwrites the one with the same taskID, so repeated progress
		// updates keep one row per task. The write holds the helper's lock, the same lock its
		// synchronized login methods use.
		synchronized (mSqlite) {
			mSqlite.getWritableDatabase().replace(TABLE_COPY, null, values);
		}
	}
}
