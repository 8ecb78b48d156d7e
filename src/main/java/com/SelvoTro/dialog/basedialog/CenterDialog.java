/*
 * Centered message dialog whose layout, text view and button bar are set up in the constructor, so
 * they exist before show. Clicks on the BaseButtonDialog buttons go through btn_onClick, which
 * runs the overridable btnCancelHandle or btnOkHandle first and then the optional
 * IBtnClickListenerRecall callback. The message is held in mShowInfo and pushed to the view by
 * dialogShow(), while setMsg and dialogShow(String) write the view directly without changing
 * mShowInfo.
 */
package com.SelvoTro.dialog.basedialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.SelvoTro.Language.Strings;

import midatro.wd.activities.R;

/**
 * 居中对话框
 */

public class CenterDialog extends Dialog {
	protected Context mContext;
	/**
	 * Set only by the constructor that takes a Handler; kept for subclasses.
	 */
	protected Handler mHandler;
	private TextView center_tvinfo;
	private String mShowInfo="";
	private BaseButtonDialog centerBaseDialog;
	protected IBtnClickListenerRecall viewRecall;

	public CenterDialog(Context context) {
		super(context,R.style.wdDialog);
		mContext = context;
		init();
	}

	public CenterDialog(Context context, int theme) {
		super(context, theme);
		mContext = context;
		init();
	}

	public CenterDialog(Context context, int theme, String showInfo) {
		super(context, theme);
		mContext = context;
		mShowInfo = showInfo;
		init();
	}

	public CenterDialog(Context context, String showInfo) {
		super(context, R.style.wdDialog);
		mContext = context;
		mShowInfo = showInfo;
		init();
	}
	
	public CenterDialog(Context context, String showInfo,Handler mHandler) {
		super(context, R.style.wdDialog);
		mContext = context;
		mShowInfo = showInfo;
		this.mHandler=mHandler;
		init();
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * Runs from every constructor; inflating here rather than in onCreate lets callers change text
	 * and buttons before the dialog is shown.
	 */
	private void init() {// 定义子布局按钮的监听
		setContentView(R.layout.center_dialog);
		center_tvinfo=(TextView) findViewById(R.id.center_dialog_center_tvinfo);
		centerBaseDialog=(BaseButtonDialog) findViewById(R.id.center_dialog_center_basedialog);
		centerBaseDialog.setBtnOnClickListener(btn_onClick);
		center_tvinfo.setText(mShowInfo);	//设置提示信息
	}

	public void goneOKbutton(){
		centerBaseDialog.getOkButton().setVisibility(View.GONE);
	}
	public void goneCancelbutton(){
		centerBaseDialog.getCancelBtn().setVisibility(View.GONE);
	}
	
	public Button geOKButton(){
		return centerBaseDialog.getOkButton();
	}
	public Button getCancelBtn(){
		return centerBaseDialog.getCancelBtn();
	}
	
	public void setBtnClickListener(IBtnClickListenerRecall btnClickListener) {// 监听事件
		viewRecall = btnClickListener;
	}
	
	/**
	 * 子类可重写此方法
	 */
	public void btnOkHandle(){
		
	}

	//取消按钮默认关闭对话框
	public void btnCancelHandle() {
		dialogDismiss();
	}
	public void dialogDismiss() {
		dismiss();
	}


	View.OnClickListener btn_onClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Buttons are matched by the ids BaseButtonDialog reports; a click from any other view
			// does nothing.
			if (v.getId() == centerBaseDialog.getBaseDialogCancelbtn()) {
				// The hook runs before the listener, so by default dismiss has already been
				// requested when cancelBtnClickListener is called.
				btnCancelHandle();
				if (viewRecall != null)
					viewRecall.cancelBtnClickListener();
			} else if (v.getId() == centerBaseDialog.getBaseDialogOKbtn()) {
				btnOkHandle();
				if (viewRecall != null)
					viewRecall.okBtnClickListener();
			}
		}
	};

	/**
	 * 显示对话框
	 */
	protected void dialogShow() {
		// Refreshes the text from mShowInfo first, so a setShowInfo call takes effect here and
		// replaces any text set through setMsg.
		setViewText();
		show();	
	}
	public void dialogShow(String showInfo){
		// Sets the view only; mShowInfo keeps its old value, so a later dialogShow() puts that
		// back.
		center_tvinfo.setText(showInfo);
		show();
	}

	/**
	 * 设置界面要显示的内容
	 */
	private void setViewText(){
		if (center_tvinfo != null)
		       center_tvinfo.setText(mShowInfo);
		if(centerBaseDialog != null)
		    centerBaseDialog.setViewText();
		}


		/**
		 * 设置对话框显示信息
		 */
		public void setShowInfo(int stringId) {
			// Only stores the text; it reaches the screen on the next dialogShow().
			mShowInfo = Strings.getString(stringId, mContext);
		}

		public void setShowInfo(String showInfo) {
			mShowInfo = showInfo;
		}

		public String getShowInfo() {
			// A null message is reported as an empty string.
			if (mShowInfo == null || mShowInfo == "")
				return "";
			return mShowInfo;
		}

	public void setMsg(int textid){
		center_tvinfo.setText(textid);
	}

	public void setMsg(String text){
		center_tvinfo.setText(text);
	}

	/**
	 * Looks up the string, stores it and shows the dialog in one call.
	 */
	public void dialogshow(int stringId){
		setShowInfo(stringId);
		dialogShow();
	}
}
