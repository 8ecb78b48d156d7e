/*
 * Permission-denied dialog built on CenterDialog. Its two buttons are relabelled Settings and
 * Exit. OK opens this app's system details page so the user can grant the permission, and Cancel
 * finishes the asking screen.
 */
package com.SelvoTro.initframe;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.SelvoTro.Language.Strings;
import com.SelvoTro.dialog.basedialog.CenterDialog;

import midatro.wd.activities.R;

/**
 * Shown when a permission the app needs was refused: Settings opens the app's system settings
 * page, Exit closes the screen that asked.
 */
public class PermissionsResultDialog extends CenterDialog {

	public PermissionsResultDialog(Context context, int theme) {
		super(context, theme, Strings.getString(R.string.PermissionsResult_Msg, context));
		// Labels are replaced after the superclass has set up the buttons, so they override the
		// default OK/Cancel texts.
		geOKButton().setText(Strings.getString(R.string.PermissionsResult_Settings, context));
		getCancelBtn().setText(Strings.getString(R.string.PermissionsResult_Exit, context));
	}

	@Override
	public void btnOkHandle() {
		dialogDismiss();
		// The "package:" URI names this app, so the settings screen opens on its own details page.
		Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
				Uri.parse("package:" + mContext.getPackageName()));
		mContext.startActivity(intent);
	}

	@Override
	public void btnCancelHandle() {
		dialogDismiss();
		// If the context is not an Activity, Exit only dismisses the dialog.
		if (mContext instanceof Activity) {
			((Activity) mContext).finish();
		}
	}
}
