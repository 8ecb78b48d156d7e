/*
 * Stacks the tab bar over one content view and keeps the tab highlight and the loaded page in
 * step. Tab taps arrive as HANDLE_MSG_SHOW_DLNA_TITLE_RELATIVE_CONTENT_VIEW with the page id in
 * arg1, and popup picks arrive as codes 21 to 23. mHandler turns either into a page id, updates
 * the tab status and current id, then asks the content view to load that page. clearPropertyInfo
 * stops this path by dropping pending messages and the content view.
 */
package com.SelvoTro.DlnaSlideBaseframe.ShowFileListView;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.SelvoTro.DlnaSlideBaseframe.PopWindow.ChangeDlnaShowViewPopWindow;
import com.SelvoTro.DlnaSlideBaseframe.SlideTitleView.DlnaSlideTitlePageIndicator;
import com.SelvoTro.basicframe.filelist.showview.FileShowView;

import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.FileNode;

/**
 * One side (phone / device) of a DLNA slide screen: the All files / Top 25 / My favourite tabs
 * (DlnaSlideTitlePageIndicator) over the page's list. The tabs or the section popup (21-23)
 * switch the page.
 */
public class DlnaSlideFileListShowView extends FileShowView {

	/**
	 * Id given to the tab bar so the content view can be placed BELOW it in this RelativeLayout.
	 */
	private static final int ID_TITLE_VIEW = 0x31;

	protected final boolean mIsLocal;
	protected final int mDlnaType;
	protected DlnaSlideTitlePageIndicator mTitleView;
	protected DlnaSlideFileListShowContentView mShowViewLayout;

	private final Handler mHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			int showViewId = 0;
			if (msg.what == DlnaSlideTitlePageIndicator.HANDLE_MSG_SHOW_DLNA_TITLE_RELATIVE_CONTENT_VIEW) {
				showViewId = msg.arg1;
			} else if (msg.what >= ChangeDlnaShowViewPopWindow.SHOW_ALL_FILES && msg.what <= ChangeDlnaShowViewPopWindow.SHOW_FAVORITE) {
				// Popup codes map by offset: 21 gives SHOW_VIEW_ALLFILES_ID and 23 gives
				// SHOW_VIEW_ALLFILES_ID + 2.
				showViewId = msg.what - ChangeDlnaShowViewPopWindow.SHOW_ALL_FILES + DlnaSlideTitlePageIndicator.SHOW_VIEW_ALLFILES_ID;
			}
			// Nothing happens for a result below SHOW_VIEW_ALLFILES_ID, or once clearPropertyInfo
			// has dropped the content view. changeTitleStatus takes the zero-based tab index, so
			// All files is 0.
			if (showViewId >= DlnaSlideTitlePageIndicator.SHOW_VIEW_ALLFILES_ID && mShowViewLayout != null) {
				mTitleView.changeTitleStatus(showViewId - DlnaSlideTitlePageIndicator.SHOW_VIEW_ALLFILES_ID);
				mTitleView.setCurrentShowViewId(showViewId);
				mShowViewLayout.showView(showViewId);
			}
		}
	};

	public DlnaSlideFileListShowView(Context context, boolean isLocal, int dlnaType) {
		super(context);
		mIsLocal = isLocal;
		mDlnaType = dlnaType;
		mTitleView = new DlnaSlideTitlePageIndicator(context, mHandler);
		mTitleView.setId(ID_TITLE_VIEW);
		addView(mTitleView, new LayoutParams(LayoutParams.MATCH_PARENT, 120));
		mShowViewLayout = new DlnaSlideFileListShowContentView(context, isLocal, dlnaType);
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		params.addRule(BELOW, ID_TITLE_VIEW);
		addView(mShowViewLayout, params);
	}

	public DlnaSlideFileListShowContentView getShowViewLayout() {
		return mShowViewLayout;
	}

	/** The page's list (its FileNodeArrayManage). */
	public DlnaSlideFileListShowContentView getCurrentDataSource() {
		// Returns the same object as getShowViewLayout; callers reach the list through its
		// getFileNodeArrayManage.
		return mShowViewLayout;
	}

	public void removeListObject(FileNode fileNode) {
		mShowViewLayout.removeListObject(fileNode);
	}

	public boolean isLocal() {
		return mIsLocal;
	}

	/**
	 * The thumbnail hooks of FileShowView do nothing on these pages.
	 */
	@Override
	public void beginThumbImageHandleProcess() {
	}

	@Override
	public void endThumbImageHandleProcess() {
	}

	@Override
	public void refreshThumbImageShowForFileNode(int index) {
	}

	@Override
	public void clearPropertyInfo() {
		// Pending page switches are dropped first, then the content reference is cleared, which
		// turns later handler messages into no-ops. getShowViewLayout and getCurrentDataSource
		// return null after this.
		mHandler.removeCallbacksAndMessages(null);
		if (mTitleView != null) {
			mTitleView.clearPropertyInfo();
		}
		mShowViewLayout = null;
	}
}
