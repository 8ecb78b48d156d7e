/*
 * Owns the SQLite file wdapp.db, with a login table keyed by device serial and the copy task
 * table, both made in onCreate. getInstance hands out one helper per application object and makes
 * a new one when that object changes. A login save looks up the row for the device serial and
 * updates it, or inserts a new one; getLastLoginRecode returns the newest row by loginTime. The
 * login methods are synchronized on the helper, the same lock the copy task writes take.
 */
package valsadex.BasicHandleRelated.dbmanage;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import valsadex.BasicHandleRelated.application.WDApplication;
import valsadex.BasicHandleRelated.logmanage.LogWD;
import valsadex.BasicHandleRelated.userrecord.RegestDeviceUserInfo;

/**
 * The app database: login records (one row per device, the newest login first) and copy tasks.
 */
public class SqliteObjInStance extends SQLiteOpenHelper {
	private static final String DB_NAME = "wdapp.db";
	private static final String TABLE_REG = "DevUserInfo";
	/**
	 * Replaced whenever WDApplication.getInstance returns a different object; guarded by the class
	 * lock that getInstance holds.
	 */
	private static SqliteObjInStance mInstance = null;

	/**
	 * Made on first use and then reused; it belongs to this helper instance.
	 */
	private CopyTaskInfoDataOpt mCopyTaskInfoDataOpt = null;

	private final WDApplication mApp;

	private SqliteObjInStance(WDApplication app) {
		super(app, DB_NAME, null, 1);
		mApp = app;
	}

	/** Bound to the running app object (a new one after the app restarts). */
	public static synchronized SqliteObjInStance getInstance() {
		WDApplication app = WDApplication.getInstance();
		// An identity comparison: after a restart the old helper still points at the old
		// application object, so a fresh helper is made for the new one.
		if ((mInstance == null) || (mInstance.mApp != app)) {
			mInstance = new SqliteObjInStance(app);
		}
		return mInstance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// devSN is UNIQUE, so each device has at most one row; saveLoginRecode updates that row
		// instead of inserting a second.
		db.execSQL("CREATE TABLE " + TABLE_REG + " (regID INTEGER PRIMARY KEY AUTOINCREMENT, devSN TEXT UNIQUE, devName TEXT,"
				+ " devIP TEXT, port INTEGER, devSSID TEXT, devVersion TEXT, uname TEXT, upwd TEXT, remb INTEGER,"
				+ " regStatus INTEGER, loginTime INTEGER)");
		CopyTaskInfoDataOpt.createTable(db);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public CopyTaskInfoDataOpt getCopyTaskInfoDataOpt() {
		if (mCopyTaskInfoDataOpt == null) {
			mCopyTaskInfoDataOpt = new CopyTaskInfoDataOpt(this);
		}
		return mCopyTaskInfoDataOpt;
	}

	/** Saves a successful login (updating the row of the same device); sets and returns its regID. */
	public synchronized int saveLoginRecode(RegestDeviceUserInfo info) {
		ContentValues values = new ContentValues();
		values.put("devSN", info.getDeviceInfoBean().getDeviceSN());
		values.put("devName", info.getDeviceInfoBean().getDeviceName());
		values.put("devIP", info.getDeviceInfoBean().getDeviceIP());
		values.put("port", info.getDeviceInfoBean().getPort());
		values.put("devSSID", info.getDeviceInfoBean().getDeviceSSID());
		values.put("devVersion", info.getDeviceInfoBean().getDeviceVersion());
		values.put("uname", info.getUserInfoBean().getUname());
		// The password is only kept when the user asked to remember it.
		values.put("upwd", info.getDevUserInfoBean().isRemb() ? info.getUserInfoBean().getUpwd() : "");
		// remb is stored as 1 or 0 and read back as true only for 1.
		values.put("remb", info.getDevUserInfoBean().isRemb() ? 1 : 0);
		values.put("regStatus", info.getDevUserInfoBean().getRegStatus());
		// Milliseconds. getLastLoginRecode orders by this column, so the latest save becomes the
		// newest record.
		values.put("loginTime", System.currentTimeMillis());
		SQLiteDatabase db = getWritableDatabase();
		int regID = -1;
		// Looks for an existing row with this serial; regID stays -1 when there is none.
		Cursor cursor = db.query(TABLE_REG, new String[] {"regID"}, "devSN = ?",
				new String[] {info.getDeviceInfoBean().getDeviceSN()}, null, null, null);
		if (cursor.moveToFirst()) {
			regID = cursor.getInt(0);
		}
		cursor.close();
		// An existing row keeps its regID and is updated in place. Otherwise insert returns the
		// new row id, or -1 when the insert fails, and that value is stored.
		if (regID >= 0) {
			db.update(TABLE_REG, values, "regID = ?", new String[] {String.valueOf(regID)});
		} else {
			regID = (int) db.insert(TABLE_REG, null, values);
		}
		// The id is written back into the caller's object so later calls such as
		// deleteSqliteRecodeByRegID can use it.
		info.getDevUserInfoBean().setRegID(regID);
		LogWD.writeMsg(this, 2, "saveLoginRecode() regID = " + regID);
		return regID;
	}

	/** The newest login record, or null when there is none. */
	public synchronized RegestDeviceUserInfo getLastLoginRecode() {
		// loginTime descending with a limit of 1, so only the most recent login is read.
		Cursor cursor = getReadableDatabase().query(TABLE_REG, null, null, null, null, null, "loginTime DESC", "1");
		RegestDeviceUserInfo info = null;
		if (cursor.moveToFirst()) {
			info = new RegestDeviceUserInfo();
			info.getDevUserInfoBean().setRegID(cursor.getInt(cursor.getColumnIndex("regID")));
			info.getDevUserInfoBean().setRegStatus(cursor.getInt(cursor.getColumnIndex("regStatus")));
			info.getDevUserInfoBean().setRemb(cursor.getInt(cursor.getColumnIndex("remb")) == 1);
			info.getDeviceInfoBean().setDeviceSN(cursor.getString(cursor.getColumnIndex("devSN")));
			info.getDeviceInfoBean().setDeviceName(cursor.getString(cursor.getColumnIndex("devName")));
			info.getDeviceInfoBean().setDeviceIP(cursor.getString(cursor.getColumnIndex("devIP")));
			info.getDeviceInfoBean().setPort(cursor.getInt(cursor.getColumnIndex("port")));
			info.getDeviceInfoBean().setDeviceSSID(cursor.getString(cursor.getColumnIndex("devSSID")));
			info.getDeviceInfoBean().setDeviceVersion(cursor.getString(cursor.getColumnIndex("devVersion")));
			info.getUserInfoBean().setUname(cursor.getString(cursor.getColumnIndex("uname")));
			// upwd holds empty text when the password was not remembered at save time.
			info.getUserInfoBean().setUpwd(cursor.getString(cursor.getColumnIndex("upwd")));
		}
		cursor.close();
		return info;
	}

	public synchronized boolean deleteSqliteRecodeByRegID(int regID) {
		int rows = getWritableDatabase().delete(TABLE_REG, "regID = ?", new String[] {String.valueOf(regID)});
		LogWD.writeMsg(this, 2, "deleteSqliteRecodeByRegID() regID = " + regID + " rows = " + rows);
		// False when no row had that id.
		return rows > 0;
	}
}
