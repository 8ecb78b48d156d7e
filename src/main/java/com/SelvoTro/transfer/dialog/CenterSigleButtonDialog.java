/*
 * A centred dialog that shows a single message: the cancel button is hidden at construction, and
 * OK only dismisses the dialog.
 */
package com.SelvoTro.transfer.dialog;

import android.content.Context;

import com.SelvoTro.dialog.basedialog.CenterDialog;

/**
 * A message with one OK button that closes it.
 */
public class CenterSigleButtonDialog extends CenterDialog {

	/** type: kind of message (1 = tip); every kind shows the same way. */
	public CenterSigleButtonDialog(Context context, int type, String showInfo) {
		super(context, showInfo);
		goneCancelbutton();
	}

	@Override
	public void btnOkHandle() {
		// There is no callback or result, so closing the dialog is the whole effect of OK.
		dialogDismiss();
	}
}
