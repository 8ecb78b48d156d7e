/*
 * Shows a full-screen two-button popup whose text and buttons are chosen once in init by the
 * cufWifi flag given to the constructor. Neither button closes the window. Each button only posts
 * an empty message to the parent's Handler, which decides what happens next. The view tree is
 * inflated and wired once, while Open_Menu_PopWin builds a new PopupWindow around it on each call.
 */
package com.wd.pop;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.wd.common.UtilTools;

import midatro.wd.activities.R;

public class CutWifiWin {

	private Context context;
	private Activity ac;
	private View parent;
	private PopupWindow mPopupWindow = null;

	private Button cut_wifi_cancel_bt;
	private Button cut_wifi_ok_bt;
	private TextView cut_wifi_tx;

	private View popviewlayout;
	private Handler mParentHandler = null;
	private boolean isCufWifi = false;

	// 构造函数
	public CutWifiWin(Context contx, View paren,Activity pa,Handler handle,boolean cufWifi) {
		context = contx;
		parent = paren;
		ac = pa;
		mParentHandler = handle;
		isCufWifi =cufWifi;
		init();
	}

	private void init() {
		// 此处使用VIEW，使用其它LAYOUT时，点击区域对inflate的XML也有效。出按钮外也可以关闭POP窗口
		popviewlayout = View.inflate(context, R.layout.cut_wifi_win, null);

		cut_wifi_cancel_bt = (Button) popviewlayout
				.findViewById(R.id.cut_wifi_cancel_bt);
		cut_wifi_ok_bt = (Button) popviewlayout
				.findViewById(R.id.cut_wifi_ok_bt);
		cut_wifi_tx = (TextView) popviewlayout.findViewById(R.id.cut_wifi_tx);

		// When the flag is false, the confirm button is hidden and the cancel button is relabelled
		// OK, so the only possible reply is message 3. When it is true, both buttons show, and the
		// text comes from UtilTools.replaceWifiDiskNmae applied to the cutequiqment_title
		// resource.
		if (!isCufWifi) {
			cut_wifi_tx.setText(R.string.app_firmware_not_compare);
			cut_wifi_ok_bt.setVisibility(View.GONE);
			cut_wifi_cancel_bt.setText(R.string.ok);
		} else {
			cut_wifi_tx.setText(UtilTools.replaceWifiDiskNmae(
					R.string.cutequiqment_title, context));
			cut_wifi_cancel_bt.setText(R.string.cancel);
			cut_wifi_ok_bt.setText(R.string.ok);
		}

		cut_wifi_cancel_bt.setOnClickListener(btn_onClick);
		cut_wifi_ok_bt.setOnClickListener(btn_onClick);
	}

	OnClickListener btn_onClick = new OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.cut_wifi_cancel_bt:
				login_pop_cancel();
				break;
			case R.id.cut_wifi_ok_bt:
				login_pop_wificut_ok();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * The codes are bare ints: 3 for cancel and 4 for confirm. The parent Handler must test
	 * msg.what against these same values, so changing either one breaks that link.
	 */
	private void login_pop_cancel() {
		// 通知父界面：取消
		mParentHandler.sendEmptyMessage(3);
	}

	private void login_pop_wificut_ok() {
		// 通知父界面：确认
		mParentHandler.sendEmptyMessage(4);
	}

	private void selectWifiHandle() {
		ac.startActivity(new Intent(android.provider.Settings.ACTION_WIFI_SETTINGS));
	}

	// 打开菜单弹出窗
	public void Open_Menu_PopWin() {
		// 第一个参数为父窗体，第二个参数代表放在父窗体中的位置
		// 第三，四参数微调偏移，以像素为单位
		mPopupWindow = new PopupWindow(popviewlayout, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT, false);
		// A new full-screen window is made on every open. The same instance can therefore be shown
		// again after Close_Menu_PopWin has nulled the previous window.
		mPopupWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
		mPopupWindow.setAnimationStyle(R.style.PopupAnimation);// 设置弹出动画方式
		mPopupWindow.update();
	}

	// 关住窗体
	public void Close_Menu_PopWin() {
		// Closing when nothing is showing, or closing twice, does nothing. The kept view tree has
		// its inner layout background cleared.
		if (mPopupWindow != null && mPopupWindow.isShowing()) {
			mPopupWindow.dismiss();
			while (mPopupWindow.isShowing()) {
			}
			LinearLayout layout = (LinearLayout) popviewlayout
					.findViewById(R.id.cut_wifi_layout);
			layout.setBackgroundDrawable(null);
			mPopupWindow = null;
			System.gc();
		}
	}

}
