/*
 * Simple message dialog whose buttons depend on a show type chosen before it is shown. Callers set
 * the text, the type and the Handler with the setters, then show the dialog. onCreate reads those
 * fields, so any change made after it runs needs setTV or setBtnCancel to reach the views. Button
 * presses dismiss the dialog; for the download and memory types they also report the choice to the
 * Handler as DU_MSG_OVERRIDE or DU_MSG_NOOVERRIDE.
 */
package com.SelvoTro.setting;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.SelvoTro.Language.Strings;

import midatro.wd.activities.R;

public class MsgShowDialog extends Dialog {
	private Button btnok,btncancel;
	private TextView tvMsgShow;
	private String msgShow="";
	private Handler mHandler;
	/**
	 * Defaults to SHOWTYPLE_WIFI, which shows only an OK button that just dismisses the dialog.
	 */
	private int mShowType=SHOWTYPLE_WIFI;
	private Context context;
	public static final int SHOWTYPLE_WIFI=101;
	public static final int SHOWTYPLE_DOWN=102;
	public static final int SHOWTYPLE_MEMORY=103;
	public static final int SHOWTYPLE_MSG=104;
	public static final int SHOWTYPLE_DISK=105;
	
	/**
	 * Values sent to mHandler. Override is sent after OK on SHOWTYPLE_DOWN. No-override is sent
	 * after cancel on SHOWTYPLE_DOWN or after OK on SHOWTYPLE_MEMORY.
	 */
	public static final int DU_MSG_NOOVERRIDE=1010;
	public static final int DU_MSG_OVERRIDE=1011;
	
	public MsgShowDialog(Context context) {
		super(context);
		this.context = context;
	}
	public MsgShowDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
	}
	
	public void dialogDismiss(){
		this.dismiss();
	}
	
	/**
	 * Works only after onCreate has looked up the views; it pushes a message changed by setMsgShow
	 * onto a dialog that is already showing.
	 */
	public void setTV(){
		tvMsgShow.setText(msgShow);
	}
	
	public void setBtnCancel(int vis){
		btncancel.setVisibility(vis);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.msg_show_dialog);
		
		btnok=(Button) findViewById(R.id.msl_layout_btn_ok);
		btncancel=(Button)findViewById(R.id.msl_layout_btn_cancel);
		tvMsgShow=(TextView)findViewById(R.id.msl_layout_tv_show);
		
		btnok.setOnClickListener(on_Click);
		btncancel.setOnClickListener(on_Click);
		
		
		tvMsgShow.setText(msgShow);
		// The cancel button starts hidden for every type and is shown only for SHOWTYPLE_DOWN.
		// SHOWTYPLE_DISK instead hides OK, which leaves no built-in button.
		btncancel.setVisibility(View.GONE);
		if (mShowType==SHOWTYPLE_WIFI) {
			
		}else if(mShowType==SHOWTYPLE_DOWN){
			btncancel.setVisibility(View.VISIBLE);
		}else if(mShowType==SHOWTYPLE_MEMORY){
			
		}else if (mShowType==SHOWTYPLE_MSG) {
			
		}else if(mShowType==SHOWTYPLE_DISK){
			btnok.setVisibility(View.GONE);
		}
		
		setBtnValue();

	}
	
	public void setBtnValue(){
		btnok.setText(Strings.getString(R.string.App_Button_OK, context));
		btncancel.setText(Strings.getString(R.string.App_Button_Cancel, context));
	}
	
	View.OnClickListener on_Click=new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			
			if (v.getId()==R.id.msl_layout_btn_cancel) {
				cancelTypeHandle();
			}else if(v.getId()==R.id.msl_layout_btn_ok){
				okTypeHandle();
			}
			
		}
	};
	
	public String getMsgShow() {
		return msgShow;
	}

	public void setMsgShow(String msgShow) {
		this.msgShow = msgShow;
	}
	
	public int getShowType() {
		return mShowType;
	}
	public void setShowType(int mShowType) {
		this.mShowType = mShowType;
	}
	
	/**
	 * Only SHOWTYPLE_DOWN reacts to cancel, since it is the only type that shows the cancel button
	 * by default.
	 */
	private void cancelTypeHandle(){
		if (mShowType==SHOWTYPLE_WIFI) {
			
		}else if(mShowType==SHOWTYPLE_DOWN){
			dialogDismiss();
			mHandler.sendEmptyMessage(DU_MSG_NOOVERRIDE);
		}else if(mShowType==SHOWTYPLE_MEMORY){
			
		}else if (mShowType==SHOWTYPLE_MSG) {
			
		}
	}
		
	/**
	 * Every type except SHOWTYPLE_DISK dismisses on OK. DOWN and MEMORY also need a Handler set
	 * through setHandler first.
	 */
	private void okTypeHandle(){
		if (mShowType==SHOWTYPLE_WIFI) {
			dialogDismiss();
		}else if(mShowType==SHOWTYPLE_DOWN){
			dialogDismiss();
			mHandler.sendEmptyMessage(DU_MSG_OVERRIDE);
		}else if(mShowType==SHOWTYPLE_MEMORY){
			dialogDismiss();
			mHandler.sendEmptyMessage(DU_MSG_NOOVERRIDE);
		} else if (mShowType==SHOWTYPLE_MSG) {
			dialogDismiss();
		}
	}
	public Handler getHandler() {
		return mHandler;
	}
	public void setHandler(Handler mHandler) {
		this.mHandler = mHandler;
	}

}
