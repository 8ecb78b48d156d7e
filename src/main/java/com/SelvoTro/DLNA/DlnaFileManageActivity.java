/*
 * Activity that shows DLNA media lists of one type, chosen by the "DlnaFileTypeKey" intent extra,
 * in a tab bar with a local pane and a device pane, each built from a show view, a toolbar and a
 * navigate bar. onCreate reads the type and registers four broadcast receivers, and onDestroy
 * unregisters them and clears the shared explorer paths. mHandler sets, shows or hides the path
 * hint mDlnaPath, hiding it whenever the local tab is showing. Tab switches track in
 * mFileListAcceptStatus which panes have been loaded and start a FileListDataSourceRunnable thread
 * only for a pane not yet loaded; a refresh broadcast resets that status and reloads the pane in
 * view.
 */
package com.SelvoTro.DLNA;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

import com.SelvoTro.DLNA.ShowDlnaFileListView.DlnaFileListShowContentView;
import com.SelvoTro.DLNA.ShowDlnaFileListView.DlnaFileListShowView;
import com.SelvoTro.DLNA.ShowDlnaFileListView.DlnaFileListToolBarView;
import com.SelvoTro.Explorer.Navigate.ExplorerNavigateBarXMLView;
import com.SelvoTro.Explorer.Navigate.ExplorerNavigateView;
import com.SelvoTro.Language.Strings;
import com.SelvoTro.basicframe.TabBarActivity;
import com.SelvoTro.basicframe.TabBarView;
import com.SelvoTro.basicframe.filelist.FileListShowContentView;
import com.SelvoTro.basicframe.filelist.FileListToolBarView;
import com.SelvoTro.basicframe.filelist.showview.FileShowView;
import com.SelvoTro.basicframe.navigate.FileListNavigateBarXMLView;
import com.SelvoTro.basicframe.navigate.NavigateBarXMLView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import valsadex.BasicHandleRelated.application.WDApplication;
import valsadex.BasicHandleRelated.common.utils.AppPathInfo;
import valsadex.BasicHandleRelated.common.utils.UtilTools;
import valsadex.BasicHandleRelated.explorer.datasource.FileListDataSourceHandle;
import valsadex.BasicHandleRelated.explorer.datasource.thread.FileListDataSourceRunnable;
import valsadex.BasicHandleRelated.logmanage.LogWD;
import valsadex.BasicHandleRelated.userrecord.RegistDeviceUserInfoInStance;

import midatro.wd.activities.R;

/**
 * DLNA文件管理主Activity类
 */
public class DlnaFileManageActivity extends TabBarActivity {

	/**
	 * 显示当前DLNA路径
	 */
	public final static int DEVICE_SHOW_DLNA_PATH = 0x61;
	/**
	 * 不显示当前DLNA路径
	 */
	public final static int LOCAL_HIDE_DLNA_PATH = 0x62;
	/**
	 * 设置当前DLNA路径
	 */
	public final static int SHOW_DLNA_PATH = 0x63;

	/**
	 * Static, so it is shared by every instance; true only when the type is 3, the photo list, and
	 * read from outside through getIsNameHide.
	 */
	private static boolean isNameHide = false;
	/**
	 * 视频、图片、音乐默认图片
	 */
	protected Drawable drawable;
	
	/**
	 * DLNA文件类型
	 */
	protected int mDlnaType;
	
	/**
	 * Listens for "TransferRefreshNotify"; stays null if registration throws.
	 */
	private TransferRefreshReceiver mRefreshBoadcastReceiver = null;
	
	/**
	 * 显示当前DLNA路径提示
	 */
	public Handler mHandler = new Handler() {
		// Runs on the thread that created the handler, the UI thread here, so it may touch
		// mDlnaPath directly.
		@Override
		public void dispatchMessage(Message msg) {
			switch (msg.what) {
			case DEVICE_SHOW_DLNA_PATH:
				// Shows the hint only when it already has text, so an empty bar never appears.
				if (mDlnaPath != null)
					if (!TextUtils.isEmpty(mDlnaPath.getText().toString()))
						mDlnaPath.setVisibility(View.VISIBLE);
				break;
			case LOCAL_HIDE_DLNA_PATH:
				if (mDlnaPath != null)
					mDlnaPath.setVisibility(View.GONE);
				break;
			case SHOW_DLNA_PATH:
				// msg.obj must hold a String for this message.
				String disPath = (String) msg.obj;
				if (mDlnaPath != null) {
					// Builds a localized prefix, a line break, then the quoted path, so "Movies"
					// becomes the prefix followed by "Movies" in quotes on a second line.
					mDlnaPath.setText(
							Strings.getString(R.string.Dlna_Parent_Move_Path_Point, DlnaFileManageActivity.this)
									+ "\r\n\"" + disPath + "\"");
					// Defaults to not local when the tab bar is not built yet, so the hint is
					// shown.
					boolean isLocal = false;
					if (mRightTabBarView != null) {
						isLocal = mRightTabBarView.ismIsShowLocal();
					}

					if (isLocal) {
						mDlnaPath.setVisibility(View.GONE);
					} else {
						mDlnaPath.setVisibility(View.VISIBLE);
					}
				}
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Order matters: the type is read in preLoadDisplayDefaultImage before
		// initChildViewContentInfo, so mDlnaType is set before the views and titles that read it
		// are built.
		UtilTools.setStatusBarColor(this, R.color.apptopbgcolor);
		this.setContentView(R.layout.activity_explore_filelist_tabbar);
		registerBoadcastReceiverHandle();
		preLoadDisplayDefaultImage();
		initChildViewContentInfo();
		registTransferReceiver();
		registViewModeChangeReceiver();
		registViewEditModeReceiver();
		this.setmIsSupportEncyPt(false);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Reapplies the hint visibility on return, using the same rule as the handler: hidden on
		// the local tab, shown elsewhere only if it has text.
		if (mRightTabBarView != null) {
			boolean isLocal = mRightTabBarView.ismIsShowLocal();
			if (isLocal) {
				if (mDlnaPath != null)
					mDlnaPath.setVisibility(View.GONE);
			} else {
				if (mDlnaPath != null)
					if (!TextUtils.isEmpty(mDlnaPath.getText().toString()))
						mDlnaPath.setVisibility(View.VISIBLE);
			}
		}
	}


	private void registerBoadcastReceiverHandle() {
		try {
			IntentFilter filter = new IntentFilter("TransferRefreshNotify");
			mRefreshBoadcastReceiver = new TransferRefreshReceiver();
			registerInAppReceiver(mRefreshBoadcastReceiver, filter);
		} catch (Exception ex) {
			LogWD.writeMsg(ex);
		}
	}

	private void unRegisterBoadcastReceiverHandle() {
		try {
			// Failures, such as a receiver that was never registered, are only logged.
			unregisterReceiver(mRefreshBoadcastReceiver);
		} catch (Exception ex) {
			LogWD.writeMsg(ex);
		}
	}
	
	/**
	 * 预加载默认图片信息
	 */
	private void preLoadDisplayDefaultImage() {
		// getExtras() must be non-null; a missing key yields 0, which matches no branch and leaves
		// drawable null.
		mDlnaType = this.getIntent().getExtras().getInt("DlnaFileTypeKey");
		if(mDlnaType == 3){
			isNameHide = true;
		}else{
			isNameHide = false;
		}
		// Type 4 documents and type 3 photos get no default drawable; only video (2) and music (1)
		// do.
		if (mDlnaType == 4) {
			LogWD.writeMsg(this, 8192,
					"Enter DLNA document into the interface");
		} else if (mDlnaType == 2) {
			drawable = this.getResources().getDrawable(R.drawable.ic_explorerview_moviethumb);
			LogWD.writeMsg(this, 8192,
					"Enter the DLNA video interface");
		} else if (mDlnaType == 1) {
			drawable = this.getResources().getDrawable(R.drawable.ic_explorerview_musichumb);
			LogWD.writeMsg(this, 8192,
					"Enter the DLNA music interface");
		}
		// RGB_565 stores 2 bytes per pixel instead of 4; these options are stored on the
		// application object, so they apply beyond this screen.
		DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
		builder.cacheInMemory(true);
		builder.cacheOnDisk(true);
		builder.considerExifParams(true);
		builder.bitmapConfig(Bitmap.Config.RGB_565);
		DisplayImageOptions mOptions = builder.build();
		WDApplication.getInstance().setOptions(mOptions);
	}

	@Override
	protected void onDestroy() {
		unRegisterBoadcastReceiverHandle();
		// The selection flag is static, so it is cleared here to keep it from carrying into the
		// next screen.
		if (FileListNavigateBarXMLView.getSelected())
			FileListNavigateBarXMLView.setIsSelected(false);
		// These three receivers were registered in onCreate.
		unregisterReceiver(transferReceiver);
		unregisterReceiver(viewModeChangeReceiver);
		unregisterReceiver(viewEditModeChangeReceiver);
		
		//添加恢复当前浏览路径至主目录
		AppPathInfo.setCurrentExplorerDevicePath("");
		AppPathInfo.setCurrentExplorerLocalPath("");
		AppPathInfo.setCurrentExplorerPath("");
		
		super.onDestroy();
	}

	/**
	 * 初始化显示视图
	 */
	FileListShowContentView showLocalfileView = null;
	/**
	 * Content views for the two panes, created in initRightShowViewContentInfo.
	 */
	FileListShowContentView showDevicefileView = null;

	@Override
	protected void initRightShowViewContentInfo() {
		// Only the local pane gets mDlnaType in its constructor; both panes get mHandler so they
		// can post path-hint messages.
		mRightLocalShowView = new DlnaFileListShowView(this, true,mDlnaType,mHandler);
		FileListToolBarView rightLocalToolBarView = new DlnaFileListToolBarView(mRightLocalShowView.getContext(), true);
		rightLocalToolBarView.setFileEditHandleHandle(this);
		showLocalfileView = new DlnaFileListShowContentView(mRightLocalShowView,
				mRightLocalShowView.getFilelistDataSourceOptHandle(),mDlnaType,
				FileListShowContentView.DlnaRoot.isDlnaNotRoot);

		// Toolbar and content must both exist before they are laid into the show view.
		mRightLocalShowView.setShowViewLayout(rightLocalToolBarView, showLocalfileView);

		mRightDeviceShowView = new DlnaFileListShowView(this, false,mHandler);
		FileListToolBarView rightDeviceToolBarView = new DlnaFileListToolBarView(mRightDeviceShowView.getContext(),
				false);
		rightDeviceToolBarView.setFileEditHandleHandle(this);
		showDevicefileView = new DlnaFileListShowContentView(mRightDeviceShowView,
				mRightDeviceShowView.getFilelistDataSourceOptHandle(),mDlnaType,
				FileListShowContentView.DlnaRoot.isDlnaNotRoot);
		mRightDeviceShowView.setShowViewLayout(rightDeviceToolBarView, showDevicefileView);
	}

	/**
	 * 初始化导航按钮信息
	 */
	@Override
	protected void initRightTabBarViewContentInfo() {
		// Both bars edit through this activity; search and select are hidden first and select is
		// shown again after titles are set.
		NavigateBarXMLView rightLocalNaviBarView = new ExplorerNavigateBarXMLView(this, this.mRightLocalShowView);
		NavigateBarXMLView rightDeviceNaviBarView = new ExplorerNavigateBarXMLView(this, this.mRightDeviceShowView);
		rightLocalNaviBarView.setFileEditHandleHandle(this);
		rightDeviceNaviBarView.setFileEditHandleHandle(this);
		rightLocalNaviBarView.hideSearchLayout();
		rightDeviceNaviBarView.hideSearchLayout();
		rightLocalNaviBarView.hideSelectLayout();
		rightDeviceNaviBarView.hideSelectLayout();
		mRightLocalNaviView = new ExplorerNavigateView(mRightCenterShowView, rightLocalNaviBarView,
				mRightLocalShowView);

		mRightDeviceNaviView = new ExplorerNavigateView(mRightCenterShowView, rightDeviceNaviBarView,
				mRightDeviceShowView);
		// Only the device pane has search turned on.
		mRightDeviceNaviView.setNeedSearch(true);

		// The stored show status goes to initChildValue together with the center view and both
		// navigate views.
		int showStatus = RegistDeviceUserInfoInStance.getInstance().getCurShowStatus();
		mRightTabBarView = (TabBarView) findViewById(R.id.mRightTabBarView);
		mRightTabBarView.initChildValue(showStatus, mRightCenterShowView, mRightLocalNaviView, mRightDeviceNaviView);
		mRightTabBarView.setFileEditHandleHandle(this);
		// Lets the tab bar send the DEVICE_SHOW/LOCAL_HIDE messages to mHandler.
		mRightTabBarView.setmDlnaHandler(mHandler);
		setNavTitle((ExplorerNavigateBarXMLView) rightLocalNaviBarView);
		setNavTitle((ExplorerNavigateBarXMLView) rightDeviceNaviBarView);
		rightDeviceNaviBarView.showSelectLayout();
		rightLocalNaviBarView.showSelectLayout();
	}

	/**
	 * Maps 4 to document, 2 to video, 1 to music and 3 to photo; any other type leaves the title
	 * unset but is still passed to the bar.
	 */
	protected void setNavTitle(ExplorerNavigateBarXMLView dlnaNaviBarView) {
		if (mDlnaType == 4) {
			dlnaNaviBarView.setDlnaTitleTv(Strings.getString(R.string.Main_Label_Document, this));
		} else if (mDlnaType == 2) {
			dlnaNaviBarView.setDlnaTitleTv(Strings.getString(R.string.Main_Label_Vedio, this));
		} else if (mDlnaType == 1) {
			dlnaNaviBarView.setDlnaTitleTv(Strings.getString(R.string.Main_Label_Music, this));
		} else if (mDlnaType == 3) {
			dlnaNaviBarView.setDlnaTitleTv(Strings.getString(R.string.Main_Label_Photo, this));
		}
		dlnaNaviBarView.setmDlnaType(mDlnaType);
	}

	/**
	 * DLNA不需要设置路径
	 */
	@Override
	protected void setToolBarPath(boolean isLocal, String path) {

	}

	/**
	 * The result code comes from "BroadcastDefaultParam2Key": 50 toasts that the file exists and
	 * 40 toasts a power alert; missing codes default to 0 and do nothing.
	 */
	private BroadcastReceiver transferReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String msg = "";
			switch (intent.getIntExtra("BroadcastDefaultParam2Key", 0)) {

			case 50:
				msg = Strings.getString(R.string.Explorer_MSG_File_Operate_File_Exist, context);
				WDApplication.getInstance().showToast(msg, 0);
				break;
			case 40:
				msg = Strings.getString(R.string.Transfer_MSG_File_Operate_Power_Alart, context);
				WDApplication.getInstance().showToast(msg, 0);
				break;
			case 60:
				Strings.getString(R.string.Transfer_MSG_File_Operate_Storage_Local, context);
				break;

			default:
				break;
			}

		}
	};
	/**
	 * 右键模式改变;
	 */
	private BroadcastReceiver viewModeChangeReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// The same extra key carries a show style or a sort style depending on the action, and
			// it is applied to both panes so they stay in step.
			if (action.equals("FileShowViewModeChangeNotification")) {
				int showStyle = intent.getIntExtra("BroadcastDefaultParam2Key", 0);
				Log.e("ViewModeReceiver", "BroadcastReceiver showStyle = " + showStyle);
				mRightLocalNaviView.changeCurShowViewShowStyle(showStyle);
				mRightDeviceNaviView.changeCurShowViewShowStyle(showStyle);
			} else if (action.equals("FileSortViewModeChangeNotification")) {
				int sortStyle = intent.getIntExtra("BroadcastDefaultParam2Key", 0);
				Log.e("ViewModeReceiver", "BroadcastReceiver sortStyle = " + sortStyle);
				mRightLocalNaviView.changeCurShowViewSortStyle(sortStyle);
				mRightDeviceNaviView.changeCurShowViewSortStyle(sortStyle);
			}

		}
	};
	/**
	 * 右键编辑模式改变;
	 */
	private BroadcastReceiver viewEditModeChangeReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			((FileListNavigateBarXMLView) mRightLocalNaviView.getNavigateBarView()).exitEditMode();
			((FileListNavigateBarXMLView) mRightDeviceNaviView.getNavigateBarView()).exitEditMode();
			// A value of 99 marks a paste, which goes to filePasteHandler with the folder from
			// "BroadcastDefaultStringKey"; any broadcast first ends edit mode on both bars.
			int isPasteHandler = intent.getIntExtra("BroadcastDefaultParam1Key", 0);
			String curFolderPath = intent.getStringExtra("BroadcastDefaultStringKey");
			if (isPasteHandler == 99) {
				filePasteHandler(curFolderPath);
			}
		}
	};

	private void registTransferReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("CopyTaskCheckTaskNotification");
		registerInAppReceiver(transferReceiver, filter);
	}

	private void registViewModeChangeReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("FileShowViewModeChangeNotification");
		filter.addAction("FileSortViewModeChangeNotification");
		registerInAppReceiver(viewModeChangeReceiver, filter);
	}

	private void registViewEditModeReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("FileShowViewEditChangeNotification");
		registerInAppReceiver(viewEditModeChangeReceiver, filter);
	}

	/**
	 * On Android 13 and later the receiver is registered as not exported, so only broadcasts from
	 * this app reach it; older versions use the plain overload.
	 */
	private void registerInAppReceiver(BroadcastReceiver receiver, IntentFilter filter) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(receiver, filter);
		}
	}

	/**
	 * mFileListAcceptStatus is 0 for no pane loaded, 1 for local, 2 for device and 3 for both;
	 * from 0, opening local loads it (1), then device loads it (3), and later switches load
	 * nothing.
	 */
	@Override
	public void changeTabBarShowIndex(int index) {
		boolean isNeedData = false;
		FileListDataSourceHandle dataSourceHandle = null;

		LogWD.writeMsg(DlnaFileManageActivity.this, 8192,
				"DlnaFileManageActivity changeTabBarShowIndex（）index = " + index);
		// Index 2 is the local pane; any other index selects the device pane.
		if (index == 2) {
			String curLocalPath = AppPathInfo.getCurrentExplorerLocalPath();
			// The shared current path follows the pane being shown.
			AppPathInfo.setCurrentExplorerPath(curLocalPath);
			this.mIsLocal = true;
			if (this.mFileListAcceptStatus == 0) {
				dataSourceHandle = mRightLocalShowView.getFilelistDataSourceOptHandle()
						.getFileListDataSourceAcceptHandle();
				// A first load clears beforePath and forces new data; the second-pane branches
				// reach the runnable without resetting them.
				dataSourceHandle.beforePath = "";
				dataSourceHandle.setGetNewData(true);
				isNeedData = true;
				this.mFileListAcceptStatus = 1;
			} else if (this.mFileListAcceptStatus == 1) {
				this.mFileListAcceptStatus = 1;
			} else if (this.mFileListAcceptStatus == 2) {
				dataSourceHandle = mRightLocalShowView.getFilelistDataSourceOptHandle()
						.getFileListDataSourceAcceptHandle();
				isNeedData = true;
				this.mFileListAcceptStatus = 3;
			}
		} else {
			String curDevicePath = AppPathInfo.getCurrentExplorerDevicePath();
			AppPathInfo.setCurrentExplorerPath(curDevicePath);
			this.mIsLocal = false;
			if (this.mFileListAcceptStatus == 0) {
				dataSourceHandle = mRightDeviceShowView.getFilelistDataSourceOptHandle()
						.getFileListDataSourceAcceptHandle();
				dataSourceHandle.beforePath = "";
				dataSourceHandle.setGetNewData(true);
				isNeedData = true;
				this.mFileListAcceptStatus = 2;
			} else if (this.mFileListAcceptStatus == 1) {
				dataSourceHandle = mRightDeviceShowView.getFilelistDataSourceOptHandle()
						.getFileListDataSourceAcceptHandle();
				isNeedData = true;
				this.mFileListAcceptStatus = 3;
			} else if (this.mFileListAcceptStatus == 2) {
				this.mFileListAcceptStatus = 2;
			}
		}
		// The folder path is the localized "all files" label, URL-encoded.
		String path = UtilTools.getURLCodeInfoFromUTF8(
				Strings.getString(R.string.DLNA_Label_All_Files, getApplicationContext()));
		if (isNeedData) {
			if (dataSourceHandle != null) {
				dataSourceHandle.setCurFolderPath(path);
				dataSourceHandle.setDlnaFileType(mDlnaType);
				dataSourceHandle.setSortType(WDApplication.getInstance().getSortStyle());
				// Loading runs off the UI thread in mode 3.
				Thread fileListDataSourceListener = new Thread(
						new FileListDataSourceRunnable(dataSourceHandle, 3, path));
				fileListDataSourceListener.start();
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handle = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// While items are selected, Back sends message 400 to the current view's edit handler;
			// otherwise it pops the pane's navigation stack.
			if (FileListNavigateBarXMLView.getSelected()) {
				FileShowView showView;
				if (mIsLocal) {
					showView = mRightLocalNaviView.getLastView();
				} else {
					showView = mRightDeviceNaviView.getLastView();
				}
				Message msg = Message.obtain();
				msg.what = 400;
				showView.getmEditHandler().sendMessage(msg);
			} else {
				if (mIsLocal) {
					mRightLocalNaviView.popFromNavigateView();
				} else {
					mRightDeviceNaviView.popFromNavigateView();
				}
			}
		} else {
			handle = super.onKeyDown(keyCode, event);
		}
		// Back always reports handled, so it never reaches the superclass here.
		return handle;
	}
	
	/**
	 * 获取是否隐藏名称字段;
	 */
	public static boolean getIsNameHide() {
		return isNameHide;
	}

	/**
	 * 设置不隐藏名称字段;
	 */
	public static void setIsNameHide() {
		// Only resets the flag to false; it is set to true again in preLoadDisplayDefaultImage for
		// type 3.
		isNameHide = false;
	}

	private class TransferRefreshReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context ctx, Intent intent) {
			// Reloads only the pane in view, picked by mIsLocal.
			if (intent.getAction().equals("TransferRefreshNotify")) {
				FileListDataSourceHandle dataSourceHandle;
				if (mIsLocal) {
					dataSourceHandle = mRightLocalShowView.getFilelistDataSourceOptHandle()
							.getFileListDataSourceAcceptHandle();
				} else {
					dataSourceHandle = mRightDeviceShowView.getFilelistDataSourceOptHandle()
							.getFileListDataSourceAcceptHandle();
				}

				// Resetting to 0 makes the next tab switch load its target pane as if first shown.
				mFileListAcceptStatus = 0;
				String path = UtilTools.getURLCodeInfoFromUTF8(
						Strings.getString(R.string.DLNA_Label_All_Files, getApplicationContext()));

				if (dataSourceHandle != null) {
					dataSourceHandle.setCurFolderPath(path);
					dataSourceHandle.setDlnaFileType(mDlnaType);
					dataSourceHandle.setSortType(WDApplication.getInstance().getSortStyle());
					// Cleared together with the new-data flag so the runnable fetches fresh data
					// for the same path.
					dataSourceHandle.beforePath = "";
					dataSourceHandle.setGetNewData(true);
					Thread fileListDataSourceListener = new Thread(
							new FileListDataSourceRunnable(dataSourceHandle, 3, path));
					fileListDataSourceListener.start();
				}
			}

		}
	}


}
