/*
 * Turns a device error code into display text by looking up, at runtime, a string resource named
 * after the code, falling back to the general failure text.
 */
package valsadex.BasicHandleRelated.common.utils;

import android.content.Context;

import com.SelvoTro.Language.Strings;

import midatro.wd.activities.R;

/**
 * Text for a device error code: the string IDC_STRING_DEVICE_ERROE_<code> where one exists, else the
 * general error text with the code.
 */
public class GetRecErrorInfo {

	public static String getErrorString(Context context, long errCode) {
		// getIdentifier returns 0 when no string of that name exists; a code 42 with no
		// IDC_STRING_DEVICE_ERROE_42 gets the general text plus " (42)".
		int id = context.getResources().getIdentifier("IDC_STRING_DEVICE_ERROE_" + errCode, "string", context.getPackageName());
		if (id != 0) {
			return Strings.getString(id, context);
		}
		return Strings.getString(R.string.Device_Error_Failed, context) + " (" + errCode + ")";
	}
}
