/*
 * Tab bar over the explorer toolbar base for the DLNA screen, with three titles: All Files, Top 25
 * and My Favorite. The two-argument constructor hides the base's left and right layouts, inflates
 * the tab layout and highlights All Files. A tap on a tab becomes one of the SHOW_VIEW_* codes and
 * is sent to mHandler as message HANDLE_MSG_SHOW_DLNA_TITLE_RELATIVE_CONTENT_VIEW with the code in
 * arg1. onClick does not move the highlight itself; changeTitleStatus must be called for that.
 */
package com.SelvoTro.DlnaSlideBaseframe.SlideTitleView;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.SelvoTro.DlnaSlideBaseframe.PopWindow.ChangeDlnaShowViewPopWindow;
import com.SelvoTro.Explorer.ShowFileListView.ExplorerFileListToolBarView;
import com.SelvoTro.Language.Strings;

import midatro.wd.activities.R;

public class DlnaSlideTitlePageIndicator extends ExplorerFileListToolBarView
		implements View.OnClickListener {

	/**
	 * Tab indexes accepted by changeTitleStatus, alongside the matching R.id tab ids.
	 */
	public static final int allFilesTitleId = 0;
	public static final int top25TitleId = 1;
	public static final int favoriteTitleId = 2;
	public static final int HANDLE_MSG_SHOW_DLNA_TITLE_RELATIVE_CONTENT_VIEW = 0xf1;
	/**
	 * Codes sent as arg1 of the 0xf1 message to say which tab was tapped.
	 */
	public static final int SHOW_VIEW_ALLFILES_ID = 11;
	public static final int SHOW_VIEW_TOP25_ID = 12;
	public static final int SHOW_VIEW_FAVORITE_ID = 13;
	private static final int defaultTitleId = allFilesTitleId;

	private TextView allFileTitle;
	private TextView top25Title;
	private TextView favoriteTitle;

	private Handler mHandler;
	private Context mContext;

	/**
	 * Set only through setCurrentShowViewId; onClick and changeTitleStatus never update it.
	 */
	public int currentShowViewId = 0;

	/**
	 * Leaves mHandler, mContext and the three tab views null. changeTitleStatus needs the views
	 * that only the two-argument constructor builds, and onClick posts nothing until setmHandler
	 * supplies a handler.
	 */
	public DlnaSlideTitlePageIndicator(Context context) {
		super(context);
	}

	public DlnaSlideTitlePageIndicator(Context context, Handler handler) {
		super(context);
		this.mHandler = handler;
		this.mContext = context;
		if ("POWER7".equals("EMTEC")) {
			mLeftLayout.setBackgroundResource(R.color.backup_background_gray);
			mRightLayout.setBackgroundResource(R.color.backup_background_gray);
		} else {
			// Hides the base toolbar's side layouts and puts the inflated tab layout in their
			// place.
			mLeftLayout.setVisibility(View.GONE);
			mRightLayout.setVisibility(View.GONE);
			initLayout();
		}
	}

	@Override
	protected void initPathTextValue() {
		if ("POWER7".equals("EMTEC")) {
			mPathTextView
					.setText(Strings.getString(R.string.DLNA_Label_All_Files, mContext));
			mPathTextView.setOnClickListener(this);
		}
	}

	private void initLayout() {
		// Inflated without a parent, so the XML root's layout params are not applied; the explicit
		// MATCH_PARENT params passed to addView size it instead.
		View contentLayout = LayoutInflater.from(mContext).inflate(
				R.layout.dlna_slide_title_layout, null);
		allFileTitle = (TextView) contentLayout
				.findViewById(R.id.dlna_slide_title_allfiles);
		top25Title = (TextView) contentLayout
				.findViewById(R.id.dlna_slide_title_top25);
		favoriteTitle = (TextView) contentLayout
				.findViewById(R.id.dlna_slide_title_favorite);
		
		allFileTitle.setText(Strings.getString(R.string.DLNA_Label_All_Files, mContext));
		top25Title.setText(Strings.getString(R.string.DLNA_Label_Top_25, mContext));
		favoriteTitle.setText(Strings.getString(R.string.DLNA_Label_My_Favorite, mContext));

		allFileTitle.setOnClickListener(this);
		top25Title.setOnClickListener(this);
		favoriteTitle.setOnClickListener(this);

		RelativeLayout.LayoutParams titleLayoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		addView(contentLayout, titleLayoutParams);
		// The bar starts with All Files highlighted.
		changeTitleStatus(defaultTitleId);
	}

	@Override
	public void onClick(View v) {
		// msg stays 0 for any view id not matched below, and the message is still sent, with arg1
		// 0.
		int msg = 0x00;
		switch (v.getId()) {
		case R.id.dlna_slide_title_allfiles:
			msg = SHOW_VIEW_ALLFILES_ID;
			break;
		case R.id.dlna_slide_title_top25:
			msg = SHOW_VIEW_TOP25_ID;
			break;
		case R.id.dlna_slide_title_favorite:
			msg = SHOW_VIEW_FAVORITE_ID;
			break;
			
		case SHOW_VIEW_ALLFILES_ID:
			ChangeDlnaShowViewPopWindow popWindows = new ChangeDlnaShowViewPopWindow(mContext,mCommandHandle);
			popWindows.showPopupWindow(v);
			break;
		case 21:
			mCommandHandle.sendEmptyMessage(21);
			break;
		case 22:
			mCommandHandle.sendEmptyMessage(22);
			break;
		case 23:
			mCommandHandle.sendEmptyMessage(23);
			break;
		}
		// With no handler set, the tap is dropped and no message is sent.
		if (mHandler != null) {
			Message screenSwitchMessage = mHandler.obtainMessage(
					HANDLE_MSG_SHOW_DLNA_TITLE_RELATIVE_CONTENT_VIEW, msg, 0);
			mHandler.sendMessage(screenSwitchMessage);
		}
	}

	/**
	 * Sets all three tabs on every match, so the previous highlight never lingers; accepts a tab
	 * index (0 to 2) or the tab's view id, and any other value changes nothing. For example, 1 or
	 * R.id.dlna_slide_title_top25 gives Top 25 the focus background and apptopbgcolor text, and
	 * the other two the unfocus background and appblack text.
	 */
	public void changeTitleStatus(int statusId) {
		switch (statusId) {
		case allFilesTitleId:
		case R.id.dlna_slide_title_allfiles:
			if ("POWER7".equals("EMTEC")) {
				mPathTextView
						.setText(Strings.getString(R.string.DLNA_Label_All_Files, mContext));
			} else {
				allFileTitle.setBackgroundResource(R.drawable.bg_transferview_title_focus);
				allFileTitle.setTextColor(mContext.getResources().getColor(R.color.apptopbgcolor));
				top25Title.setBackgroundResource(R.drawable.bg_transferview_title_unfocus);
				top25Title.setTextColor(mContext.getResources().getColor(R.color.appblack));
				favoriteTitle.setBackgroundResource(R.drawable.bg_transferview_title_unfocus);
				favoriteTitle.setTextColor(mContext.getResources().getColor(R.color.appblack));
			}
			break;
		case top25TitleId:
		case R.id.dlna_slide_title_top25:
			if ("POWER7".equals("EMTEC")) {
				mPathTextView.setText(Strings.getString(R.string.DLNA_Label_Top_25, mContext));
			} else {
				allFileTitle.setBackgroundResource(R.drawable.bg_transferview_title_unfocus);
				allFileTitle.setTextColor(mContext.getResources().getColor(R.color.appblack));
				top25Title.setBackgroundResource(R.drawable.bg_transferview_title_focus);
				top25Title.setTextColor(mContext.getResources().getColor(R.color.apptopbgcolor));
				favoriteTitle.setBackgroundResource(R.drawable.bg_transferview_title_unfocus);
				favoriteTitle.setTextColor(mContext.getResources().getColor(R.color.appblack));
			}
			break;
		case favoriteTitleId:
		case R.id.dlna_slide_title_favorite:
			if ("POWER7".equals("EMTEC")) {
				mPathTextView.setText(Strings.getString(R.string.DLNA_Label_My_Favorite,
						mContext));
			} else {
				allFileTitle.setBackgroundResource(R.drawable.bg_transferview_title_unfocus);
				allFileTitle.setTextColor(mContext.getResources().getColor(R.color.appblack));
				top25Title.setBackgroundResource(R.drawable.bg_transferview_title_unfocus);
				top25Title.setTextColor(mContext.getResources().getColor(R.color.appblack));
				favoriteTitle.setBackgroundResource(R.drawable.bg_transferview_title_focus);
				favoriteTitle.setTextColor(mContext.getResources().getColor(R.color.apptopbgcolor));
			}
			break;
		}
	}

	/**
	 * Sets the handler that onClick posts tab changes to.
	 */
	public void setmHandler(Handler mHandler) {
		if ("POWER7".equals("EMTEC")) {
			this.mCommandHandle = mHandler;
		} else {
			this.mHandler = mHandler;
		}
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
