/*
 * A non-cancelable Dialog whose only content is a ProgressBar, styled by the theme passed in.
 */
package com.wd.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

/** A spinner shown while the device answers (PopWinLogic). */
public class ProgressDialog extends Dialog {
	public ProgressDialog(Context context, int theme) {
		super(context, theme);
		setContentView(new ProgressBar(context));
		setCancelable(false);
	}
}
