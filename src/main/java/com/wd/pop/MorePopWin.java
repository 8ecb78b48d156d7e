/*
 * Shows a small "more" menu of four buttons from a fixed layout in a popup opened over an anchor
 * view, and routes each button to a window owned by MainBrowerActivity.mPopWinLogic or to
 * AudioPlayUI. The constructor builds the window once; Open_Menu_PopWin shows it, and every click
 * closes it first. The shared static AudioPlayUI.mediaPlayer decides whether the now-playing
 * button is enabled, and it is checked again on click.
 */
package com.wd.pop;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.wd.activities.AudioPlayUI;
import com.wd.activities.MainBrowerActivity;
import com.wd.app.App;

import midatro.wd.activities.R;

public class MorePopWin {
	private PopupWindow mPopupWindow = null;

	private Context context;
	private View anchor;
	private View popviewlayout;

	public MorePopWin(Context context, View parent, View anchor) {
		this.context = context;
		this.anchor = anchor;
		init();
	}

	Button more_pop_music_bt;
	Button more_pop_transporting_bt;
	Button more_pop_edit_bt;
	Button more_pop_about_bt;

	private void init() {
		popviewlayout = View.inflate(context, R.layout.more_pop_win, null);
		more_pop_music_bt = (Button) popviewlayout
				.findViewById(R.id.more_pop_music_bt);
		more_pop_transporting_bt = (Button) popviewlayout
				.findViewById(R.id.more_pop_transporting_bt);
		more_pop_edit_bt = (Button) popviewlayout
				.findViewById(R.id.more_pop_exit_bt);
		more_pop_about_bt = (Button) popviewlayout
				.findViewById(R.id.more_pop_about_bt);

		more_pop_music_bt.setText(R.string.nowplaying);
		more_pop_transporting_bt.setText(R.string.transporting);
		more_pop_edit_bt.setText(R.string.exitsoft);
		more_pop_about_bt.setText(R.string.about);

		more_pop_music_bt.setOnClickListener(btn_onClick);
		more_pop_transporting_bt.setOnClickListener(btn_onClick);
		more_pop_edit_bt.setOnClickListener(btn_onClick);
		more_pop_about_bt.setOnClickListener(btn_onClick);

		// Checked only here, when the menu is built, so the button stays as it was set even if
		// playback starts or stops later.
		if (AudioPlayUI.mediaPlayer == null) {
			more_pop_music_bt.setEnabled(false);
		}
		mPopupWindow = new PopupWindow(popviewlayout,
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, false);
		// A non-null background together with setFocusable(true) lets the popup close on an
		// outside touch or the back key.
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		mPopupWindow.setFocusable(true);
	}

	/**
	 * Every click first dismisses the menu and then acts on the button id; ids not listed fall to
	 * default and do nothing.
	 */
	View.OnClickListener btn_onClick = new View.OnClickListener() {
		public void onClick(View v) {
			Close_Menu_PopWin();
			switch (v.getId()) {
			case R.id.more_pop_music_bt:
				if (AudioPlayUI.mediaPlayer != null) {
					// The window was already closed above and its reference dropped, so this
					// second call does nothing.
					Close_Menu_PopWin();
					Intent intent = new Intent(context, AudioPlayUI.class);
					context.startActivity(intent);
				}
				break;
			case R.id.more_pop_exit_bt:
				MainBrowerActivity.mPopWinLogic.ShowShowInfoWin("exit");
				break;
			case R.id.more_pop_about_bt:
				MainBrowerActivity.mPopWinLogic.getApw();
				MainBrowerActivity.mPopWinLogic.ShowAboutPopWin();
				break;
			case R.id.more_pop_transporting_bt: // 打开传输窗口
				// Opens the transfer window only when mPopWinLogic reports none, so repeated taps
				// do not stack copies.
				if (MainBrowerActivity.mPopWinLogic.getDownUpLoadWin() == null) {
					MainBrowerActivity.mPopWinLogic.ShowDownUpLoadWin();
				}
				break;
			default:
				break;
			}
		}
	};

	public void Open_Menu_PopWin() {
		// showAsDropDown places the popup below the anchor's lower edge, and a negative y offset
		// of 215 dp lifts it up by that much so it opens above or over the anchor.
		int yoff = App.dip2px(215);
		mPopupWindow.showAsDropDown(anchor, 0, -yoff);
		// The animation is set after showing; a showing popup picks up a new animation style only
		// through update(), hence the call that follows.
		mPopupWindow.setAnimationStyle(R.style.PopupAnimation);
		mPopupWindow.update();
	}

	public void Close_Menu_PopWin() {
		if (mPopupWindow != null && mPopupWindow.isShowing()) {
			mPopupWindow.dismiss();
			while (mPopupWindow.isShowing())
				;
			// Clears the background of the menu's root layout before the window reference is
			// dropped and a collection is requested, so the drawable can be freed. Because the
			// reference becomes null, later Close calls on this instance are no-ops.
			LinearLayout l = (LinearLayout) popviewlayout
					.findViewById(R.id.more_pop_layout);
			l.setBackgroundDrawable(null);
			mPopupWindow = null;
			System.gc();
		}
	}

	public void updateLoaction() {
		// Moves the popup to a fixed screen position (x 115, y 100) and resizes it to 300 by 250
		// pixels.
		mPopupWindow.update(115, 100, 300, 250);
	}
}
