/*
 * Shows a music options popup below an anchor with stop, select-music and repeat controls, and
 * reports each choice to the owner's Handler as a bare message code. Stop sends what 7, select
 * sends 8, and toggling repeat sends 9 with the new mode in arg1; each action then closes the
 * popup. The initial checkbox state comes from the play mode passed to the constructor.
 */
package com.wd.pop;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import midatro.wd.activities.R;

public class MusicSetWin {
	/**
	 * Play-mode values compared against the mode passed in and sent in arg1.
	 */
	public static final int PUI_PM_UNREPEAT = 102; // 不循环
	public static final int PUI_PM_REPEAT = 103; // 循环
	private PopupWindow mPopupWindow = null;
	private Context context;
	private View anchor;
	private Handler mHandler;
	private View popviewlayout;

	private Button music_set_start_bt;
	private Button music_set_select_bt;
	private CheckBox music_set_repeat_cb;

	private int playMode;

	public MusicSetWin(Context mContext, View parent, View anchor,
			Handler handler, int mode) {
		this.context = mContext;
		this.anchor = anchor;
		this.mHandler = handler;
		this.playMode = mode;
		initUI();
	}

	private void initUI() {
		popviewlayout = View.inflate(context, R.layout.music_set_win, null);
		music_set_start_bt = (Button) popviewlayout
				.findViewById(R.id.music_set_start_bt);
		music_set_select_bt = (Button) popviewlayout
				.findViewById(R.id.music_set_select_bt);
		music_set_repeat_cb = (CheckBox) popviewlayout
				.findViewById(R.id.music_set_repeat_cb);
		music_set_start_bt.setOnClickListener(on_Click);
		music_set_select_bt.setOnClickListener(on_Click);
		music_set_repeat_cb
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						int pm = 0;
						// Checked sends arg1 PUI_PM_REPEAT (103); unchecked sends 0, not
						// PUI_PM_UNREPEAT.
						if (music_set_repeat_cb.isChecked()) {
							pm = PUI_PM_REPEAT;
						}
						Message msg = mHandler.obtainMessage();
						msg.what = 9;
						msg.arg1 = pm;
						msg.sendToTarget();
						Close_Menu_PopWin();
					}
				});

		music_set_start_bt.setText(R.string.image_stop_music);
		music_set_select_bt.setText(R.string.image_select_music);
		// The listener is already attached, so checking the box here also posts what 9 with arg1
		// 103. Its Close call does nothing because the window is not created until just below.
		if (playMode == PUI_PM_REPEAT) {
			music_set_repeat_cb.setChecked(true);
		}

		mPopupWindow = new PopupWindow(popviewlayout,
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
	}

	View.OnClickListener on_Click = new View.OnClickListener() {
		public void onClick(View v) {
			if (v.getId() == R.id.music_set_start_bt) {// 停止操作
				mHandler.sendEmptyMessage(7);
				Close_Menu_PopWin();
			} else if (v.getId() == R.id.music_set_select_bt) {// 切换音乐
				selectMusic();
			}
		}
	};

	private void selectMusic() {
		mHandler.sendEmptyMessage(8);
		Close_Menu_PopWin();
	}

	/**
	 * 打开
	 */
	public void Open_Menu_PopWin() {
		// Opens directly under the anchor with no offset.
		mPopupWindow.showAsDropDown(anchor, 0, 0);
		mPopupWindow.setAnimationStyle(R.style.PopupAnimation);
		mPopupWindow.update();
	}

	/**
	 * 关闭
	 */
	public void Close_Menu_PopWin() {
		if (mPopupWindow != null && mPopupWindow.isShowing()) {
			mPopupWindow.dismiss();
			while (mPopupWindow.isShowing());
			// Clears the root layout's background, drops the window so later Close calls are
			// no-ops, and requests a collection.
			LinearLayout l = (LinearLayout) popviewlayout
					.findViewById(R.id.music_set_layout);
			l.setBackgroundDrawable(null);
			mPopupWindow = null;
			System.gc();
		}
	}
}
