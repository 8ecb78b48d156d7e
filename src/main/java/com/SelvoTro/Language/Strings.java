/*
 * Returns app texts in the language saved in the settings, or in the phone's own language when the
 * setting is "auto". setLanguage and getSetLanguage write and read one SharedPreferences key and
 * remember the application context. getString goes through localeContext, which builds a context
 * carrying the chosen locale. That context is cached until the language or the application context
 * changes.
 */
package com.SelvoTro.Language;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;

import java.util.Locale;

import valsadex.BasicHandleRelated.application.WDApplication;

/**
 * Texts of the app in the language chosen in the settings ("auto" = the phone's language).
 * The choice is kept in SharedPreferences; texts come from the resources of that locale.
 */
public class Strings {

	private static final String PREFS = "LanguageSetting";
	private static final String KEY = "language";
	public static final String AUTO = "auto";

	/**
	 * CODES and LOCALES are parallel arrays, where index i of one matches index i of the other, so
	 * a new language must go into both at the same position.
	 */
	private static final String[] CODES = {"english", "schinese", "italian", "french", "german", "spanish", "japanese"};
	private static final Locale[] LOCALES = {Locale.ENGLISH, Locale.SIMPLIFIED_CHINESE, Locale.ITALIAN, Locale.FRENCH,
			Locale.GERMAN, new Locale("es"), Locale.JAPANESE};

	private static Context sAppContext;
	private static String sLocaleLanguage;
	private static Context sLocaleBase;
	private static Context sLocaleContext;

	/** Text in the chosen language, through the application. */
	public static String getString(int resId) {
		return getString(resId, WDApplication.getInstance());
	}

	public static String getString(int resId, Context context) {
		return localeContext(context).getString(resId);
	}

	/** Saves the chosen language code (one of the settings' codes or "auto"); later texts follow it. */
	public static void setLanguage(Context context, String language) {
		sAppContext = context.getApplicationContext();
		prefs(sAppContext).edit().putString(KEY, language).commit();
	}

	/** The code of the language in use; for "auto" the one matching the phone's language. */
	public static String getLanguage() {
		// Before any context has been seen, the setting reads as "auto".
		String lang = sAppContext != null ? getSetLanguage(sAppContext) : AUTO;
		if (!AUTO.equals(lang)) {
			return lang;
		}
		// For example, a phone set to French gives "fr", which matches Locale.FRENCH at index 3
		// and returns "french". A language not in the table falls back to "english".
		String sys = Locale.getDefault().getLanguage();
		for (int i = 0; i < LOCALES.length; i++) {
			if (LOCALES[i].getLanguage().equals(sys)) {
				return CODES[i];
			}
		}
		return CODES[0];
	}

	/** The saved setting as chosen, "auto" when none is saved. */
	public static String getSetLanguage(Context context) {
		sAppContext = context.getApplicationContext();
		return prefs(sAppContext).getString(KEY, AUTO);
	}

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	/**
	 * Synchronized so the three cached statics are checked and replaced together under one lock.
	 */
	private static synchronized Context localeContext(Context context) {
		String language = getSetLanguage(context);
		if (AUTO.equals(language)) {
			// With "auto", the caller's own context, and so the system locale, supplies the text.
			return context;
		}
		Context app = context.getApplicationContext();
		// The context is rebuilt when nothing is cached, when another application context is
		// passed, or when the saved language differs from the cached one.
		if (sLocaleContext == null || app != sLocaleBase || !language.equals(sLocaleLanguage)) {
			// A code that matches no entry keeps the English locale.
			Locale locale = LOCALES[0];
			for (int i = 0; i < CODES.length; i++) {
				if (CODES[i].equals(language)) {
					locale = LOCALES[i];
				}
			}
			// Copies the current configuration so that only the locale differs from it.
			Configuration config = new Configuration(app.getResources().getConfiguration());
			config.setLocale(locale);
			sLocaleContext = app.createConfigurationContext(config);
			sLocaleBase = app;
			sLocaleLanguage = language;
		}
		return sLocaleContext;
	}
}
