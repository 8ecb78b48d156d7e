/*
 * Shows a finish message with separate success and failure texts and an OK button that dismisses
 * it. The views exist only after onCreate runs init, which Dialog does on first show. Texts set
 * earlier wait in the two fields and init writes them out. Once the views exist, setViewText
 * writes them directly.
 */
package com.SelvoTro.backupContact.View;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.SelvoTro.Language.Strings;

import midatro.wd.activities.R;

public class BackupPhoneBaseDialog extends Dialog {

	/**
	 * Empty until a constructor or setter supplies text; the one-argument constructor leaves both
	 * empty.
	 */
	private String mShowInfoSuccess = "";
	private String mShowInfoFailed = "";
	private Context mContext;
	private TextView center_winll_ll_infotv, center_winll_ll_success_infotv, center_winll_ll_failed_infotv;
	private Button center_winll_okb;
	
	public BackupPhoneBaseDialog(Context context) {
		super(context);
		mContext = context;
	}

	public BackupPhoneBaseDialog(Context context, int theme, String showInfoSuccess, String showInfoFailed) {
		super(context, theme);
		mContext = context;
		mShowInfoSuccess = showInfoSuccess;
		mShowInfoFailed  = showInfoFailed;
	}

	public BackupPhoneBaseDialog(Context context, String showInfoSuccess, String showInfoFailed){
		// Uses the wdDialog style instead of taking a theme.
		super(context, R.style.wdDialog);
		mShowInfoSuccess = showInfoSuccess;
		mShowInfoFailed  = showInfoFailed;
		mContext         = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
	}

	private void init(){
		this.setContentView(R.layout.backup_phone_dialog);
		center_winll_ll_infotv		  = (TextView) findViewById(R.id.center_winll_ll_infotv);
		center_winll_ll_success_infotv = (TextView) findViewById(R.id.center_winll_ll_success_infotv);
		center_winll_ll_failed_infotv  = (TextView) findViewById(R.id.center_winll_ll_failed_infotv);
		center_winll_okb		      	  = (Button) this.findViewById(R.id.center_winll_cbb);
		center_winll_okb.setText(Strings.getString(R.string.App_Button_OK, mContext));
		center_winll_okb.setOnClickListener(btn_onClick);
		String finish = Strings.getString(R.string.Backup_MSG_Backup_Finish, mContext);
		center_winll_ll_infotv.setText(finish);
		center_winll_ll_success_infotv.setText(mShowInfoSuccess);
		center_winll_ll_failed_infotv.setText(mShowInfoFailed);
	}

	View.OnClickListener btn_onClick = new View.OnClickListener() {
		public void onClick(View v) {
			btnOkHandle();
		}
	};

	public void btnOkHandle(){
		dialogDismiss();
	}

	public void dialogDismiss(){
		this.dismiss();
	}

	/**
	 * Replaces both texts, then shows.
	 */
	public void dialogShow(String showInfoSuccess, String showInfoFailed){
		mShowInfoSuccess = showInfoSuccess;	
		mShowInfoFailed = showInfoFailed;
		dialogShow();
	}
	
	/**
	 * On the first call the views are still null, so setViewText returns and show triggers
	 * onCreate, whose init writes the same fields; later calls update the views before showing.
	 */
	public void dialogShow(){
		setViewText();
		this.show();
	}
	
	private void setViewText(){
		if(center_winll_ll_success_infotv == null
				|| center_winll_ll_failed_infotv == null){
			return;
		}
		center_winll_ll_success_infotv.setText(mShowInfoSuccess);
		center_winll_ll_failed_infotv.setText(mShowInfoFailed);
	}

	/**
	 * Stores the texts without touching the views; they appear at the next dialogShow or when the
	 * dialog is created.
	 */
	public void setShowInfo(String showInfoSuccess, String showInfofailed){
		mShowInfoSuccess = showInfoSuccess;
		mShowInfoFailed = showInfofailed;
	}

	public static final int CLOSE_ACTIVITY = 200;


}
