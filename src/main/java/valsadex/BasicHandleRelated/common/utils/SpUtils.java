/*
 * Reads and writes keys in one private preferences file named WDConfig.
 */
package valsadex.BasicHandleRelated.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings in SharedPreferences.
 */
public class SpUtils {

	public static final String SP_NAME = "WDConfig";

	private final SharedPreferences mSp;

	public SpUtils(Context context) {
		mSp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
	}

	public boolean getBoolean(String key, boolean defValue) {
		return mSp.getBoolean(key, defValue);
	}

	public void putBoolean(String key, boolean value) {
		// commit writes to disk before returning, so the value is stored when the call ends, but
		// the calling thread waits for the write.
		mSp.edit().putBoolean(key, value).commit();
	}

	public String getString(String key, String defValue) {
		return mSp.getString(key, defValue);
	}
}
