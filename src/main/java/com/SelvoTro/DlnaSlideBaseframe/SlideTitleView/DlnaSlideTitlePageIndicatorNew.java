/*
 * Single-title variant of the DLNA tab bar: it shows the current section name in the base
 * toolbar's path text instead of three tabs. The handler is kept in the base's mCommandHandle and
 * handed to the ChangeDlnaShowViewPopWindow that onClick opens. changeTitleStatus only swaps the
 * label text, accepting a tab index or the matching R.id tab id.
 */
package com.SelvoTro.DlnaSlideBaseframe.SlideTitleView;

import android.content.Context;
import android.os.Handler;
import android.view.View;

import com.SelvoTro.DlnaSlideBaseframe.PopWindow.ChangeDlnaShowViewPopWindow;
import com.SelvoTro.Explorer.ShowFileListView.ExplorerFileListToolBarView;
import com.SelvoTro.Language.Strings;

import midatro.wd.activities.R;

public class DlnaSlideTitlePageIndicatorNew extends ExplorerFileListToolBarView
		implements View.OnClickListener {

	public static final int allFilesTitleId = 0;
	public static final int top25TitleId = 1;
	public static final int favoriteTitleId = 2;
	public static final int HANDLE_MSG_SHOW_DLNA_TITLE_RELATIVE_CONTENT_VIEW = 0xf1;
	public static final int SHOW_VIEW_ALLFILES_ID = 11;
	public static final int SHOW_VIEW_TOP25_ID = 12;
	public static final int SHOW_VIEW_FAVORITE_ID = 13;

	public int currentShowViewId = 0;

	public DlnaSlideTitlePageIndicatorNew(Context context) {
		super(context);
	}

	public DlnaSlideTitlePageIndicatorNew(Context context, Handler handler) {
		super(context);
		this.mCommandHandle = handler;
		// mContext is the inherited field; initPathTextValue and changeTitleStatus need it to look
		// up label strings.
		this.mContext = context;
		mLeftLayout.setBackgroundResource(R.color.backup_background_gray);
		mRightLayout.setBackgroundResource(R.color.backup_background_gray);
	}

	@Override
	protected void initPathTextValue() {
		mPathTextView
				.setText(Strings.getString(R.string.DLNA_Label_All_Files, mContext));
		// The label itself is clickable and routes to this class's onClick.
		mPathTextView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The base toolbar handles the click first. The popup below opens only when the view id
		// equals SHOW_VIEW_ALLFILES_ID, and it takes whatever mCommandHandle holds at that moment.
		super.onClick(v);
		switch (v.getId()) {
		case SHOW_VIEW_ALLFILES_ID:
			ChangeDlnaShowViewPopWindow popWindows = new ChangeDlnaShowViewPopWindow(mContext,mCommandHandle);
			popWindows.showPopupWindow(v);
			return;
		}
	}

	public void changeTitleStatus(int statusId) {
		switch (statusId) {
		case allFilesTitleId:
		case R.id.dlna_slide_title_allfiles:
			mPathTextView
					.setText(Strings.getString(R.string.DLNA_Label_All_Files, mContext));
			break;
		case top25TitleId:
		case R.id.dlna_slide_title_top25:
			mPathTextView.setText(Strings.getString(R.string.DLNA_Label_Top_25, mContext));
			break;
		case favoriteTitleId:
		case R.id.dlna_slide_title_favorite:
			mPathTextView.setText(Strings.getString(R.string.DLNA_Label_My_Favorite,
					mContext));
			break;
		}
	}

	public void setmHandler(Handler mHandler) {
			// Replaces the handler that the popup window receives the next time it opens.
			this.mCommandHandle = mHandler;
	}

	@Override
	public void clearPropertyInfo() {
		// nothing.
	}
	public int getCurrentShowViewId() {
		return currentShowViewId;
	}

	public void setCurrentShowViewId(int currentShowViewId) {
		this.currentShowViewId = currentShowViewId;
	}
}
