/*
 * Confirmation dialog that reports the user's choice to the Handler given at construction: OK
 * sends 20, 21 or 22 according to the operation mode, Cancel sends 23, and both close the dialog.
 */
package valsadex.BasicHandleRelated.backup.contacts;

import android.content.Context;
import android.os.Handler;

import com.SelvoTro.dialog.basedialog.CenterDialog;

import midatro.wd.activities.R;

public class ContactBackupDialog extends CenterDialog {
	private Handler   mHandler;
	private int       mMsgStringId = 0;	
	private int       mOkControl   = 0;
	
	public ContactBackupDialog(Context context,Handler handle, int msgStingId,int okHandleControl) {
		super(context, R.style.wdDialog);
		mContext   = context;
		mHandler   = handle;
		mMsgStringId = msgStingId;
		mOkControl = okHandleControl;
	}
	
	// 1: download, 2: restore, 3: delete
	public void btnOkHandle() {
		super.btnOkHandle();
		// A mode outside 1 to 3 sends nothing on OK, but the dialog still closes.
		switch (mOkControl) {
		case 1:
			mHandler.sendEmptyMessage(20);
			break;
		case 2:
			mHandler.sendEmptyMessage(21);
			break;
		case 3:
			mHandler.sendEmptyMessage(22);
			break;
		default:
			break;
		}
		this.dismiss();		
	}
	
	public void btnCancelHandle() {
		mHandler.sendEmptyMessage(23);
		this.dismiss();
	}
	
	public void dialogShow() {
		this.setShowInfo(mMsgStringId);
		super.dialogShow();
	}
	
}
