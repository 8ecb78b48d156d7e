/*
 * First-launch notice on CenterDialog with relabelled buttons. Agree sends MSG_USER_AGREE to the
 * given handler, and Disagree finishes the given Activity. It cannot be dismissed any other way.
 */
package com.SelvoTro.initframe;

import android.app.Activity;
import android.os.Handler;

import com.SelvoTro.Language.Strings;
import com.SelvoTro.dialog.basedialog.CenterDialog;

import midatro.wd.activities.R;

/**
 * First-launch notice (terms and privacy). Agree sends message 125 to the splash, which starts the
 * permission flow; Disagree closes the app.
 */
public class UserNoticeDialog extends CenterDialog {

	public static final int MSG_USER_AGREE = 125;

	private final Activity mActivity;
	private final Handler mHandler;

	public UserNoticeDialog(Activity activity, Handler handler) {
		super(activity, Strings.getString(R.string.UserNotice_Msg, activity));
		mActivity = activity;
		mHandler = handler;
		// Back and outside touches cannot close it, so the user must pick one of the two buttons.
		setCancelable(false);
		geOKButton().setText(Strings.getString(R.string.UserNotice_Agree, activity));
		getCancelBtn().setText(Strings.getString(R.string.UserNotice_Disagree, activity));
	}

	@Override
	public void btnOkHandle() {
		dialogDismiss();
		// Only the bare code is sent. The handler's owner decides what comes next.
		mHandler.sendEmptyMessage(MSG_USER_AGREE);
	}

	@Override
	public void btnCancelHandle() {
		dialogDismiss();
		// Only the given Activity is finished. Other activities in the task are left alone.
		mActivity.finish();
	}
}
