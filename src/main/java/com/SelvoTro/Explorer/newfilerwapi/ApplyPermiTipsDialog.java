/*
 * Shows a permission-request prompt whose message names the external SD card, and reports the
 * user's choice to a Handler. Every constructor calls init() at once, which inflates the layout,
 * wires both buttons to one listener and formats the localized message with the card's name and
 * path, or with "__" when no card entry is found. Cancel dismisses the dialog and sends APTD_NO;
 * OK sends APTD_OK and does not dismiss the dialog itself.
 */
package com.SelvoTro.Explorer.newfilerwapi;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.SelvoTro.Language.Strings;

import valsadex.BasicHandleRelated.filesourcemanage.localfilemanage.GetFinalStorageForLocal;
import valsadex.BasicHandleRelated.filesourcemanage.localfilemanage.MountFileBean;

import midatro.wd.activities.R;

public class ApplyPermiTipsDialog extends Dialog
{
	protected Context mContext;
	
	/**
	 * Message codes posted to mHandler; the receiver tells the two answers apart by Message.what.
	 */
	public static final int APTD_OK = 110;
	public static final int APTD_NO = 111;
	/**
	 * Set only by the constructors that take a Handler; both buttons post to it, so it must be
	 * non-null before either button is tapped.
	 */
	protected Handler mHandler;
	private TextView layouttop_leftbtn ;
	private TextView layouttop_rigthbtn;
	private TextView applypertip_titletv;
	
	public ApplyPermiTipsDialog(Context context)
	{
		super(context);
		this.mContext = context;
		init();
	}
	
	public ApplyPermiTipsDialog(Context context, int theme)
	{
		super(context, theme);
		this.mContext = context;
		init();
	}
	
	public ApplyPermiTipsDialog(Context context, String showInfo)
	{
		super(context, R.style.wdDialog);
		this.mContext = context;
		init();
	}

	public ApplyPermiTipsDialog(Context context, String showInfo, Handler handler)
	{
		super(context, R.style.wdDialog);
		mContext = context;
		mHandler = handler;
		init();
	}


	public ApplyPermiTipsDialog(Context context, Handler handler)
	{
		super(context, R.style.wdDialog);
		mContext = context;
		mHandler = handler;
		init();
	}

	public ApplyPermiTipsDialog(Context context, int theme,String showInfo )
	{
		super(context, theme);
		this.mContext = context;
		init();
	}


	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}
	
	private void init()
	{
		// Runs from the constructor rather than onCreate, so the views exist and the text is set
		// before the dialog is first shown.
		setContentView(R.layout.dialog_applypermitips);
		layouttop_leftbtn = (TextView) findViewById(R.id.layouttop_leftbtn);
		layouttop_rigthbtn = (TextView) findViewById(R.id.layouttop_rigthbtn);
		applypertip_titletv = (TextView) findViewById(R.id.applypertip_titletv);
		layouttop_leftbtn.setOnClickListener(btn_onClick);
		layouttop_rigthbtn.setOnClickListener(btn_onClick);

		layouttop_leftbtn.setText(Strings.getString(R.string.App_Button_Cancel, mContext));
		layouttop_rigthbtn.setText(Strings.getString(R.string.App_Button_OK, mContext));

		String applyPermi = Strings.getString(R.string.FileManage_MSG_Android_ApplyPermi, mContext);
		// Asks the storage singleton for the external SD card entry, passing 101; a null result
		// means no card and falls through to the else branch.
		MountFileBean extandSdcardtorage = GetFinalStorageForLocal.getInstance().getExtandSdcardtorage(101);
		if(extandSdcardtorage!=null){
			String currSdcardPath = extandSdcardtorage.getMFBPath();
			String extandSdcardStr = extandSdcardtorage.getMFBName()+" "+currSdcardPath;
			// The localized string is a format pattern with one placeholder; for example name "SD"
			// and path "/mnt/sd" fill it with "SD /mnt/sd".
			String newShowStr = String.format(applyPermi, extandSdcardStr);
			applypertip_titletv.setText(newShowStr);
		}else{
			String newShowStr = String.format(applyPermi, "__");
			applypertip_titletv.setText(newShowStr);
		}
	}
	
	View.OnClickListener btn_onClick = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// One listener serves both buttons, so it dispatches on the view id; clicks from any
			// other id do nothing.
			if(v.getId() == R.id.layouttop_leftbtn)
			{
				btnCancelHandle();
			}
			else if(v.getId() == R.id.layouttop_rigthbtn)
			{
				btnOkHandle();
			}
			
		}
	};
	
	public void btnOkHandle(){
		mHandler.sendEmptyMessage(APTD_OK);
	}
	
	
	public void btnCancelHandle()
	{
		// Dismisses first, then posts APTD_NO.
		dialogDismiss();
		mHandler.sendEmptyMessage(APTD_NO);
	}

	public void dialogShow(String mShowInfo)
	{
		show();
	}
	
	public void dialogDismiss()
	{
		dismiss();
	}
	
	protected void dialogShow()
	{
		show();
	
	}

}
