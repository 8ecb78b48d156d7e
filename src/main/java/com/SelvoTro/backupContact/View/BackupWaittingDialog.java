/*
 * Shows a waiting message in a dialog; layout and text are set in the constructor, so they are
 * ready before the first show instead of waiting for onCreate.
 */
package com.SelvoTro.backupContact.View;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.SelvoTro.Language.Strings;

import midatro.wd.activities.R;

public class BackupWaittingDialog extends Dialog {

	private Context mContext;
	
	public BackupWaittingDialog(Context context) {
		super(context, R.style.wdDialog);
		mContext = context;
		init();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	private void init(){
		this.setContentView(R.layout.backup_restore_waittings_dialog);
		TextView waiting_tv = (TextView) this.findViewById(R.id.restore_waittings_dialog_title);
		waiting_tv.setText(Strings.getString(R.string.ContactBackup_MSG_Waittip, mContext));
	}

	/**
	 * Only passes through to Dialog.dismiss.
	 */
	public void dismiss(){
		super.dismiss();
	}
}
