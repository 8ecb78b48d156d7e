/*
 * Shows a centered, non-focusable popup with a waiting message whose text is chosen by the
 * intowifi code passed to the constructor. Open_Menu_PopWin creates a new window each time and
 * Close_Menu_PopWin dismisses and drops it, so the same instance can be shown again.
 */
package com.wd.pop;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.wd.common.UtilTools;

import midatro.wd.activities.R;

public class ProgressWin {
	private PopupWindow mPopupWindow = null;
	private Context context;
	private View parent;
	private View popviewlayout;

	private TextView progress_txt;

	public ProgressWin(Context context, View parent, int intowifi) {
		this.context = context;
		this.parent = parent;
		initUI(intowifi);
	}

	private void initUI(int intowifi) {
		popviewlayout = View.inflate(context, R.layout.progresspop, null);
		progress_txt = (TextView) popviewlayout.findViewById(R.id.progress_txt);
		// 2 shows the into-device text with the disk name filled in by UtilTools, 3 shows
		// into-local, and 1 shows waitloading; any other value keeps the layout's own text.
		if (intowifi == 2) {
			progress_txt.setText(UtilTools.replaceWifiDiskNmae(
					R.string.into_device, context));
		} else if (intowifi == 3) {
			progress_txt.setText(R.string.into_local);
		} else if (intowifi == 1) {
			progress_txt.setText(R.string.waitloading);
		}

	}

	/**
	 * 打开
	 */
	public void Open_Menu_PopWin() {
		mPopupWindow = new PopupWindow(popviewlayout,
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, false);
		mPopupWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
		mPopupWindow.update();
	}

	/**
	 * 关闭
	 */
	public void Close_Menu_PopWin() {
		if (mPopupWindow != null && mPopupWindow.isShowing()) {
			mPopupWindow.dismiss();
			while (mPopupWindow.isShowing());
			// The view with id progressBar_id is cast to LinearLayout so its background can be
			// cleared before the window is dropped.
			LinearLayout l = (LinearLayout) popviewlayout
					.findViewById(R.id.progressBar_id);
			l.setBackgroundDrawable(null);
			mPopupWindow = null;
			System.gc();
		}
	}
}
