/*
 * Shows a full-screen confirmation popup with OK and Cancel buttons that report back through a
 * Handler. The action string chosen at construction sets the prompt text and what OK does. Both
 * buttons first send code 2007. OK then sends 2004 for "delete". For "exit" it deletes
 * /sdcard/WDisk/tmp, finishes the Activity and kills the process. The two four-argument
 * constructors differ only in parameter order. The no-argument constructor never calls init. Each
 * Open_Menu_PopWin builds a new window, and Close_Menu_PopWin dismisses it and clears the
 * reference.
 */
package com.wd.pop;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.wd.dao.LocalHandleDaoImpl;

import midatro.wd.activities.R;

public class ShowInfoWin{
	private PopupWindow mPopupWindow=null;
	private Context context;
	private View popviewlayout,parent;
	private Button show_info_cancel_bt,show_info_ok_bt;
	private Handler mhandler;
	private TextView show_info_tx;
	/**
	 * Selects both the prompt text and the OK behaviour. It is compared with equals, so it must
	 * not be null when init or OK runs.
	 */
	private String okhowdo;
	public ShowInfoWin() {
	}
	public ShowInfoWin(Context context,View parent,Handler handler,String whatHowdo) {
		this.context=context;
		this.parent=parent;
		this.mhandler=handler;
		this.okhowdo=whatHowdo;
		init();
	}
	public ShowInfoWin(Context context,View parent,String whatHowdo,Handler handler) {
		this.context=context;
		this.parent=parent;
		this.okhowdo=whatHowdo;
		this.mhandler=handler;
		init();
	}
	private void init(){
		popviewlayout=View.inflate(context, R.layout.show_info_win, null);
		show_info_cancel_bt=(Button)popviewlayout.findViewById(R.id.show_info_cancel_bt);
		show_info_ok_bt=(Button)popviewlayout.findViewById(R.id.show_info_ok_bt);
		show_info_tx=(TextView)popviewlayout.findViewById(R.id.show_info_tx);
		show_info_cancel_bt.setText(R.string.cancel);
		show_info_ok_bt.setText(R.string.ok);
		
		// Only "delete" and "exit" change the text. Any other value keeps the text that comes from
		// the layout.
		if (okhowdo.equals("delete")) {
			show_info_tx.setText(R.string.delete_ok);
		} else if (okhowdo.equals("exit")) {
			show_info_tx.setText(R.string.exit_info);
		} else if (okhowdo.equals("ok")) {
		} else if (okhowdo.equals("Expiry_date")) {
		}
		show_info_cancel_bt.setOnClickListener(btn_onClick);
		show_info_ok_bt.setOnClickListener(btn_onClick);
	}
	
	View.OnClickListener btn_onClick=new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.show_info_cancel_bt:
				show_info_cancel();
				break;
			case R.id.show_info_ok_bt:
				show_info_ok();
				break;
			default:
				break;
			}
		}
	};
	
	private void show_info_ok(){
		// The cancel path runs first, so for "delete" the handler receives 2007 and then 2004.
		show_info_cancel();
		if(okhowdo.equals("delete")){//删除
			mhandler.sendEmptyMessage(2004);// 发送删除消息
		}
		else if(okhowdo.equals("exit")){
			LocalHandleDaoImpl lhd=new LocalHandleDaoImpl(context);
			lhd.deleteFile("/sdcard/WDisk/tmp");
			((Activity) context).finish();
			// Ends the whole process after the Activity finishes, so nothing after this line in
			// the app runs.
			android.os.Process.killProcess(android.os.Process.myPid());
		}
	}
	
	private void show_info_cancel(){
		show_info_cancel_bt.setFocusable(false);
		// Sent by both buttons. The buttons do not dismiss the window themselves; that happens
		// through Close_Menu_PopWin.
		mhandler.sendEmptyMessage(2007);//发送不删除
	}
	
	public void Open_Menu_PopWin() {
		// Fills the parent and is not focusable. A previous window reference is replaced without
		// being dismissed.
		mPopupWindow=new PopupWindow(popviewlayout, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT,false); 
		mPopupWindow.showAtLocation(this.parent, Gravity.CENTER, 0, 0);
		mPopupWindow.setAnimationStyle(R.style.PopupAnimation);
		mPopupWindow.update();
	}
	public void Close_Menu_PopWin() {
		if (mPopupWindow != null && mPopupWindow.isShowing()) {
			mPopupWindow.dismiss();
			// Spins until isShowing reports false, then clears the layout background and the
			// reference.
			while(mPopupWindow.isShowing()){
				
			} 
			LinearLayout ll =(LinearLayout) popviewlayout.findViewById(R.id.show_info_layout);
			ll.setBackgroundDrawable(null);
			mPopupWindow = null;
			System.gc();
		}
	}
	/**
	 * Returns null before the first Open and after Close_Menu_PopWin.
	 */
	public PopupWindow getmPopupWindow() {
		return mPopupWindow;
	}
	public void setmPopupWindow(PopupWindow mPopupWindow) {
		this.mPopupWindow = mPopupWindow;
	}
	
	
}
