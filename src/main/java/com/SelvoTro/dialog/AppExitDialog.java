/*
 * Exit confirmation built on CenterDialog. OK dismisses the dialog first, then finishes the
 * hosting Activity together with the activities below it.
 */
package com.SelvoTro.dialog;

import android.app.Activity;
import android.content.Context;

import com.SelvoTro.dialog.basedialog.CenterDialog;

/**
 * "Exit the app?" asked by Back on a home page; OK closes the home page (which stops its receivers
 * and polls) and the screens below it.
 */
public class AppExitDialog extends CenterDialog {

	public AppExitDialog(Context context) {
		super(context);
	}

	@Override
	public void btnOkHandle() {
		dialogDismiss();
		// Does nothing beyond the dismiss when the dialog's context is not an Activity.
		if (mContext instanceof Activity) {
			Activity activity = (Activity) mContext;
			activity.finish();
			// finishAffinity also finishes the activities below this one in the task that share
			// its affinity, so Back does not land on an older screen.
			activity.finishAffinity();
		}
	}
}
