/*
 * Shared Cancel/OK row. It inflates its layout into itself and keeps the two buttons. One click
 * listener serves both buttons, and the caller tells them apart by comparing the clicked view's id
 * with getBaseDialogOKbtn or getBaseDialogCancelbtn.
 */
package com.SelvoTro.dialog.basedialog;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.SelvoTro.Language.Strings;

import midatro.wd.activities.R;

/**
 * The Cancel / OK button row at the bottom of the app's dialogs.
 */
public class BaseButtonDialog extends LinearLayout {

	private Button mOkBtn;
	private Button mCancelBtn;

	public BaseButtonDialog(Context context) {
		this(context, null);
	}

	public BaseButtonDialog(Context context, AttributeSet attrs) {
		super(context, attrs);
		// attachToRoot is true, so the inflated children go straight into this LinearLayout.
		LayoutInflater.from(context).inflate(R.layout.base_button_dialog, this, true);
		mOkBtn = (Button) findViewById(R.id.base_dialog_ok_btn);
		mCancelBtn = (Button) findViewById(R.id.base_dialog_cancel_btn);
		setViewText();
	}

	/**
	 * Public so an owner can call it again after a language change to refresh both labels.
	 */
	public void setViewText() {
		mOkBtn.setText(Strings.getString(R.string.App_Button_OK, getContext()));
		mCancelBtn.setText(Strings.getString(R.string.App_Button_Cancel, getContext()));
	}

	/**
	 * The same listener is set on both buttons, so its onClick must check the view id to know
	 * which was pressed.
	 */
	public void setBtnOnClickListener(View.OnClickListener listener) {
		mOkBtn.setOnClickListener(listener);
		mCancelBtn.setOnClickListener(listener);
	}

	public Button getOkButton() {
		return mOkBtn;
	}

	public Button getCancelBtn() {
		return mCancelBtn;
	}

	/**
	 * Returns the fixed layout id, not a per-instance value, so every instance gives the same
	 * answer.
	 */
	public int getBaseDialogOKbtn() {
		return R.id.base_dialog_ok_btn;
	}

	public int getBaseDialogCancelbtn() {
		return R.id.base_dialog_cancel_btn;
	}

	/** OK can be pressed only while the input is valid. */
	public void setBtnOkValid(boolean valid) {
		mOkBtn.setEnabled(valid);
	}
}
