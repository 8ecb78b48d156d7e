/*
 * Builds a vertical drop-down of three text items under an anchor view and reports the picked item
 * to a Handler. Each item's view id is set to its message code in addItem. This lets onClick
 * forward v.getId() as the message without a lookup, and then close the popup.
 */
package com.SelvoTro.DlnaSlideBaseframe.PopWindow;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.SelvoTro.Language.Strings;

import midatro.wd.activities.R;

/**
 * Drop-down to pick the DLNA section: All files, Top 25 or My favourite; sends 21, 22 or 23 to
 * the handler.
 */
public class ChangeDlnaShowViewPopWindow implements View.OnClickListener {

	/**
	 * These values serve both as item view ids and as Handler message codes.
	 * DlnaSlideFileListShowView checks the range 21 to 23 and maps it onto its page ids by offset,
	 * so the three must stay consecutive.
	 */
	public static final int SHOW_ALL_FILES = 21;
	public static final int SHOW_TOP25 = 22;
	public static final int SHOW_FAVORITE = 23;

	private final Context mContext;
	private final Handler mHandler;
	private PopupWindow mPopupWindow;

	public ChangeDlnaShowViewPopWindow(Context context, Handler handler) {
		mContext = context;
		mHandler = handler;
	}

	public void showPopupWindow(View anchorView) {
		LinearLayout layout = new LinearLayout(mContext);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setBackgroundColor(mContext.getResources().getColor(R.color.backup_background_gray));
		addItem(layout, SHOW_ALL_FILES, R.string.DLNA_Label_All_Files);
		addItem(layout, SHOW_TOP25, R.string.DLNA_Label_Top_25);
		addItem(layout, SHOW_FAVORITE, R.string.DLNA_Label_My_Favorite);
		// Each call builds a fresh popup and replaces mPopupWindow, and the true argument makes
		// the popup focusable.
		mPopupWindow = new PopupWindow(layout, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		// A background drawable, here fully transparent, together with outside touch lets a tap
		// outside the popup dismiss it.
		mPopupWindow.setBackgroundDrawable(new ColorDrawable(0));
		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.showAsDropDown(anchorView);
	}

	private void addItem(LinearLayout layout, int id, int textId) {
		TextView item = new TextView(mContext);
		item.setId(id);
		item.setPadding(30, 20, 30, 20);
		item.setText(Strings.getString(textId, mContext));
		item.setOnClickListener(this);
		layout.addView(item);
	}

	@Override
	public void onClick(View v) {
		// A null handler drops the choice, but the popup is still closed.
		if (mHandler != null) {
			mHandler.sendEmptyMessage(v.getId());
		}
		mPopupWindow.dismiss();
	}
}
