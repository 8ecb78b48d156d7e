/*
 * Password retry dialog. The shared button row routes OK to login and Cancel to cancel(). A cancel
 * listener tells the owner when the user gives up. setErrorCode picks between the locked and
 * wrong-password messages. login rebuilds the registration bean from the current device with the
 * admin account and the typed password, then starts registration again.
 */
package com.SelvoTro.dialog.devicecheck;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.SelvoTro.Language.Strings;
import com.SelvoTro.dialog.basedialog.BaseButtonDialog;

import midatro.wd.activities.R;
import valsadex.BasicHandleRelated.dbmanage.table.RegisterDeviceInfoBean;
import valsadex.BasicHandleRelated.mainframe.MainFrameHandleInstance;

/**
 * Asks for the admin password again after the device refused the login (20104030 wrong password,
 * 20104033 account locked); OK logs in to the same device with the new password.
 */
public class InputAdminPWDDialog extends Dialog {

	/** Told when the user gives up (cancel / back). */
	public interface IDialogIsDismiss {
		void dialogDismiss();
	}

	private final IDialogIsDismiss mListener;
	private final TextView mTitleTv;
	private final TextView mErrorTv;
	private final EditText mPwdEt;
	private final BaseButtonDialog mButtons;
	/**
	 * Defaults to 0. Only 20104033 selects the locked text; every other value, 0 included, shows
	 * the wrong-password text.
	 */
	private int mErrorCode;

	public InputAdminPWDDialog(Context context, IDialogIsDismiss listener) {
		super(context, R.style.wdDialog);
		mListener = listener;
		setContentView(R.layout.input_admin_pwd_dialog);
		mTitleTv = (TextView) findViewById(R.id.input_admin_pwd_title);
		mErrorTv = (TextView) findViewById(R.id.input_admin_pwd_error);
		mPwdEt = (EditText) findViewById(R.id.input_admin_pwd_edit);
		mButtons = (BaseButtonDialog) findViewById(R.id.input_admin_pwd_buttons);
		mButtons.setBtnOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The view id is compared with the OK button's id, so any other view, in practice
				// Cancel, takes the cancel path.
				if (v.getId() == mButtons.getBaseDialogOKbtn()) {
					login();
				} else {
					// cancel() runs the OnCancelListener below, as does Back. The OK path ends in
					// dismiss(), which does not, so the owner is told only when the user gives up.
					cancel();
				}
			}
		});
		setOnCancelListener(new OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				if (mListener != null) {
					mListener.dialogDismiss();
				}
			}
		});
		setComponentValue();
	}

	/**
	 * Texts are reset straight away, so calling this while the dialog is showing updates the
	 * message in place.
	 */
	public void setErrorCode(int errorCode) {
		mErrorCode = errorCode;
		setComponentValue();
	}

	/** Texts in the current language. */
	public void setComponentValue() {
		mTitleTv.setText(Strings.getString(R.string.InputAdminPWD_Title, getContext()));
		mPwdEt.setHint(Strings.getString(R.string.enterpassword, getContext()));
		// For example, code 20104030 shows the wrong-password text and 20104033 the account-locked
		// text.
		mErrorTv.setText(mErrorCode == 20104033 ? Strings.getString(R.string.InputAdminPWD_Locked, getContext())
				: Strings.getString(R.string.InputAdminPWD_Wrong, getContext()));
		mButtons.setViewText();
	}

	private void login() {
		RegisterDeviceInfoBean last = MainFrameHandleInstance.getInstance().getDeviceRegHandle().getCurRegDeviceInfo();
		RegisterDeviceInfoBean bean = new RegisterDeviceInfoBean();
		// With no current device the bean carries only the user name and password, and no device
		// id, IP or SSID.
		if (last != null) {
			bean.setDevID(last.getDevID());
			bean.setDevIP(last.getDevIP());
			bean.setmDevName(last.getmDevName());
			bean.setDevSSID(last.getDevSSID());
			bean.setRemb(last.isRemb());
			bean.setRegStatus(last.getRegStatus());
		}
		// The user name is always "admin", whatever account was used before.
		bean.setUserName("admin");
		bean.setUserPwd(mPwdEt.getText().toString());
		// The field is emptied before dismiss, so the typed password is not shown again the next
		// time the dialog opens.
		mPwdEt.setText("");
		// Dismissed before registration starts, because dismiss, unlike cancel, does not notify
		// the owner.
		dismiss();
		MainFrameHandleInstance.getInstance().registerDeviceHandleWithInput(bean);
	}
}
