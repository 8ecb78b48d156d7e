package com.SelvoTro.DlnaSlideFileManager;

import android.os.Bundle;

import com.SelvoTro.DlnaSlideBaseframe.DlnaSlideTabBarActivity;
import com.SelvoTro.DlnaSlideBaseframe.Navigate.DlnaNavigateBarXMLView;
import com.SelvoTro.DlnaSlideBaseframe.ShowFileListView.DlnaSlideFileListShowView;
import com.SelvoTro.DlnaSlideFileManager.ShowFileListView.DlnaSlideDocumentFileListShowView;
import com.SelvoTro.Language.Strings;

import midatro.wd.activities.R;

/**
 * DLNA slide screen of one media type (extra "DlnaFileTypeKey": 1 music, 2 video, 3 photo,
 * 4 document): phone and device tabs, each with All files / Top 25 / My favourite pages.
 */
public class DlnaSlideFileManageActivity extends DlnaSlideTabBarActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mDlnaType = getIntent().getIntExtra("DlnaFileTypeKey", 1);
		setContentView(R.layout.activity_explore_filelist_tabbar);
		initChildViewContentInfo();
		// TabBarActivity.onDestroy reads its own navigation fields
		mRightLocalNaviView = mLocalNaviView;
		mRightDeviceNaviView = mDeviceNaviView;
		// the side shown first loads itself; changeTabBarShowIndex loads the other on its first visit
		(mRootViewTabBarView.ismIsShowLocal() ? mLocalShowView : mDeviceShowView).getShowViewLayout().requestAllFilesDataSource();
	}

	@Override
	protected void initRightShowViewContentInfo() {
		if (mDlnaType == 4) {
			mLocalShowView = new DlnaSlideDocumentFileListShowView(this, true);
			mDeviceShowView = new DlnaSlideDocumentFileListShowView(this, false);
		} else {
			mLocalShowView = new DlnaSlideFileListShowView(this, true, mDlnaType);
			mDeviceShowView = new DlnaSlideFileListShowView(this, false, mDlnaType);
		}
	}

	@Override
	protected void setNavTitle(DlnaNavigateBarXMLView dlnaNaviBarView) {
		int[] titles = {R.string.Main_Label_Music, R.string.Main_Label_Vedio, R.string.Main_Label_Photo, R.string.Main_Label_Document};
		dlnaNaviBarView.setDlnaTitleTv(Strings.getString(titles[mDlnaType - 1], this));
		dlnaNaviBarView.setmDlnaType(mDlnaType);
	}
}
