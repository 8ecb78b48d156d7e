/*
 * Process-wide singleton that passes language reads and writes on to Strings; a read stores the
 * Context it is given, and later writes reuse it.
 */
package valsadex.BasicHandleRelated.languagerelated.util;

import android.content.Context;

import com.SelvoTro.Language.Strings;

/**
 * The language setting of the settings screen; kept by Strings, which this hands on to.
 */
public class LanguageInfo {

	public static boolean isAUTO = true;

	private static final LanguageInfo sInstance = new LanguageInfo();

	private Context mContext;

	public static LanguageInfo getInstance() {
		return sInstance;
	}

	public String getSetLanguage(Context context) {
		mContext = context;
		return Strings.getSetLanguage(context);
	}

	/**
	 * Does nothing until getSetLanguage has run at least once, because that is the only place
	 * mContext is set.
	 */
	public void setLanguage(String language) {
		if (mContext != null) {
			Strings.setLanguage(mContext, language);
		}
	}
}
