/*
 * Fetches three explorer messages (loading, no SD card, SD-card internal memory) through
 * Strings.getString with the given context. The texts therefore follow the language chosen in the
 * settings rather than only the system locale.
 */
package com.SelvoTro.Language;

import android.content.Context;

import midatro.wd.activities.R;

/**
 * Explorer texts, in the language chosen through Strings.
 */
public class StringsExplorer {

	public static String getExplorerLoading(Context context) {
		return Strings.getString(R.string.Explorer_Label_Loading, context);
	}

	public static String getExplorerNoSdCard(Context context) {
		return Strings.getString(R.string.Error_MSG_No_Sdcard, context);
	}

	public static String getExplorerSdcardInsMemory(Context context) {
		return Strings.getString(R.string.sdcard_ins_memory, context);
	}
}
