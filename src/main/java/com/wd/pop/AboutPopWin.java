/*
 * Shows a centered about popup with one OK button, built once in init from the about_pop_win
 * layout. The constructor stores the context and the anchor view, then calls init.
 * Open_Menu_PopWin shows the prepared window over the parent, and Close_Menu_PopWin dismisses and
 * releases it. The OK button does not dismiss the window itself; it asks the shared
 * MainBrowerActivity.mPopWinLogic to close it.
 */
package com.wd.pop;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.wd.activities.MainBrowerActivity;

import midatro.wd.activities.R;

public class AboutPopWin {

	private Context context;
	private View parent;
	private View popviewlayout;
	private PopupWindow mPopupWindow = null;
	
	private Button about_pop_win_bt_ok;
	
	//构造函数
	public AboutPopWin(Context contx,View paren){
		context=contx;
		parent=paren;
		init();
	}
	public void init() {
		// 此处使用VIEW，使用其它LAYOUT时，点击区域对inflate的XML也有效。出按钮外也可以关闭POP窗口
		popviewlayout = View.inflate(context, R.layout.about_pop_win, null);

		about_pop_win_bt_ok=(Button) popviewlayout.findViewById(R.id.about_pop_win_bt_ok);
		
		about_pop_win_bt_ok.setOnClickListener(bt_OnClick);

		// The window is created unfocusable and made focusable below. Together with a non-null
		// background, that lets a touch outside the popup or the back key dismiss it.
		mPopupWindow = new PopupWindow(popviewlayout, LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT, false);

		// 设置POP窗体的背景
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		// 获得焦点
		mPopupWindow.setFocusable(true);

	}

	// 打开菜单弹出窗
	public void Open_Menu_PopWin() {
		// 第一个参数为父窗体，第二个参数代表放在父窗体中的位置
		// 第三，四参数微调偏移，以像素为单位
		mPopupWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
		mPopupWindow.setAnimationStyle(R.style.PopupAnimation);//设置弹出动画方式
		mPopupWindow.update();

	}

	// 关住窗体
	public void Close_Menu_PopWin() {
		// After a dismiss the field is nulled, and only init creates the window, so showing it
		// again needs init or a new instance. A second close is a no-op.
		if (mPopupWindow != null && mPopupWindow.isShowing()) {
			mPopupWindow.dismiss();
			while (mPopupWindow.isShowing()) {
			}
			LinearLayout about_layout=(LinearLayout) popviewlayout.findViewById(R.id.about_pop_win_layout);
			about_layout.setBackgroundDrawable(null);
			mPopupWindow = null;
			System.gc();
		}
	}

	OnClickListener bt_OnClick = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// Closing goes through the activity's popup logic, not through this class.
			MainBrowerActivity.mPopWinLogic.CloseAboutPopWin();
		}
	};
	
}
