/*
 * Tab activity with a phone tab and a device tab, each a file list with its own toolbar and
 * navigation bar, both sharing one centre container. onCreate sets setmIsSupportEncyPt from the
 * registered device serial and builds the views through the base class hooks. It then listens for
 * two broadcasts: the end of target selection, which leaves edit mode on both tabs and may start a
 * paste, and copy task checks, which become toasts. Back leaves edit mode before it pops a folder,
 * and onDestroy resets the shared static edit flag and current paths.
 */
package com.SelvoTro.Explorer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.widget.Toast;

import com.SelvoTro.Explorer.Navigate.ExplorerNavigateBarXMLView;
import com.SelvoTro.Explorer.Navigate.ExplorerNavigateView;
import com.SelvoTro.Explorer.ShowFileListView.ExplorerFileListShowContentView;
import com.SelvoTro.Explorer.ShowFileListView.ExplorerFileListShowView;
import com.SelvoTro.Explorer.ShowFileListView.ExplorerFileListToolBarView;
import com.SelvoTro.Language.Strings;
import com.SelvoTro.basicframe.TabBarActivity;
import com.SelvoTro.basicframe.TabBarView;
import com.SelvoTro.basicframe.filelist.FileListToolBarView;
import com.SelvoTro.basicframe.filelist.showview.FileShowView;
import com.SelvoTro.basicframe.navigate.FileListNavigateBarXMLView;
import com.SelvoTro.basicframe.navigate.NavigateBarXMLView;

import valsadex.BasicHandleRelated.application.WDApplication;
import valsadex.BasicHandleRelated.common.utils.AppPathInfo;
import valsadex.BasicHandleRelated.common.utils.UtilTools;
import valsadex.BasicHandleRelated.filesourcemanage.localfilemanage.GetFinalStorageForLocal;
import valsadex.BasicHandleRelated.userrecord.RegistDeviceUserInfoInStance;

import midatro.wd.activities.R;

/**
 * 文件管理界面：手机和设备两个 Tab 的文件列表
 */
public class ExplorerFileManageActivity extends TabBarActivity {

    /**
     * Registered in onCreate and unregistered in onDestroy, so it acts only while the activity
     * exists.
     */
    private final BroadcastReceiver mExplorerReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("FileShowViewEditChangeNotification".equals(action)) {
                // 选择目标位置后：退出编辑模式，粘贴到目标文件夹
                ((FileListNavigateBarXMLView) mRightLocalNaviView.getNavigateBarView()).exitEditMode();
                ((FileListNavigateBarXMLView) mRightDeviceNaviView.getNavigateBarView()).exitEditMode();
                // Edit mode is left on both tabs in any case. A paste starts only when param1
                // equals PASTEHANDLER, with the target folder path taken from the string extra.
                if (intent.getIntExtra("BroadcastDefaultParam1Key", 0) == PASTEHANDLER) {
                    filePasteHandler(intent.getStringExtra("BroadcastDefaultStringKey"));
                }
            } else if ("CopyTaskCheckTaskNotification".equals(action)) {
                // Code 50 shows the file-exists message and 60 the local storage message. Any
                // other code, including a missing one read as 0, shows the power alert.
                int code = intent.getIntExtra("BroadcastDefaultParam2Key", 0);
                int msgId = code == 50 ? R.string.Explorer_MSG_File_Operate_File_Exist
                        : code == 60 ? R.string.Transfer_MSG_File_Operate_Storage_Local
                        : R.string.Transfer_MSG_File_Operate_Power_Alart;
                WDApplication.getInstance().showToast(Strings.getString(msgId, context), Toast.LENGTH_SHORT);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_explore_filelist_tabbar);
        // A null serial, or one that UtilTools.isStorageDevSN accepts, turns setmIsSupportEncyPt
        // off; it is set before the views are built.
        String sn = RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo().getDeviceInfoBean().getDeviceSN();
        setmIsSupportEncyPt(sn != null && !UtilTools.isStorageDevSN(sn));
        initChildViewContentInfo();
        IntentFilter filter = new IntentFilter("FileShowViewEditChangeNotification");
        filter.addAction("CopyTaskCheckTaskNotification");
        // From API 33 the receiver is registered with RECEIVER_NOT_EXPORTED, so broadcasts from
        // other apps do not reach it; older versions have no such flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(mExplorerReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mExplorerReceiver, filter);
        }
    }

    @Override
    protected void initRightShowViewContentInfo() {
        // initRightTabBarViewContentInfo reads these two fields to build the navigation views, so
        // they must be set first.
        mRightLocalShowView = createShowView(true);
        mRightDeviceShowView = createShowView(false);
    }

    /**
     * The toolbar reports edit actions to this activity, and the content view is wired to this
     * show view's own data source handle, so each tab has its own handle.
     */
    private ExplorerFileListShowView createShowView(boolean isLocal) {
        ExplorerFileListShowView showView = new ExplorerFileListShowView(this, isLocal);
        FileListToolBarView toolBarView = new ExplorerFileListToolBarView(this, isLocal);
        toolBarView.setFileEditHandleHandle(this);
        showView.setShowViewLayout(toolBarView, new ExplorerFileListShowContentView(showView,
                showView.getFilelistDataSourceOptHandle()));
        return showView;
    }

    @Override
    protected void initRightTabBarViewContentInfo() {
        NavigateBarXMLView localNaviBarView = new ExplorerNavigateBarXMLView(this, mRightLocalShowView);
        NavigateBarXMLView deviceNaviBarView = new ExplorerNavigateBarXMLView(this, mRightDeviceShowView);
        localNaviBarView.setFileEditHandleHandle(this);
        deviceNaviBarView.setFileEditHandleHandle(this);
        // Both navigation views share mRightCenterShowView as the container their pages are shown
        // in.
        mRightLocalNaviView = new ExplorerNavigateView(mRightCenterShowView, localNaviBarView, mRightLocalShowView);
        mRightDeviceNaviView = new ExplorerNavigateView(mRightCenterShowView, deviceNaviBarView, mRightDeviceShowView);
        mRightDeviceNaviView.setNeedSearch(true);
        mRightLocalNaviView.setNeedSearch(true);
        mRightTabBarView = (TabBarView) findViewById(R.id.mRightTabBarView);
        mRightTabBarView.setFileEditHandleHandle(this);
        // The tab bar starts on the side recorded as the current show status.
        mRightTabBarView.initChildValue(RegistDeviceUserInfoInStance.getInstance().getCurShowStatus(),
                mRightCenterShowView, mRightLocalNaviView, mRightDeviceNaviView);
    }

    @Override
    public void changeTabBarShowIndex(int nShowType) {
        super.changeTabBarShowIndex(nShowType);
        // 手机有扩展卡时申请其写权限
        if (nShowType == TabBarView.SHOW_STATUS_LOCAL
                && GetFinalStorageForLocal.getInstance().getExtandSdcardtorage(GetFinalStorageForLocal.EXTAND_SDCARD) != null) {
            // Reached only when switching to the phone tab while an extended SD card is found, and
            // it asks for that card's write permission.
            sendIsNeedExtendSDPerission();
        }
    }

    /** 目标在手机还是设备由选择界面记在 DEST_PATHTYPE 中 */
    @Override
    public void filePasteHandler(String curFolderPath) {
        (mIsLocal ? mRightLocalShowView : mRightDeviceShowView).getFilelistDataSourceOptHandle().getWebDavCommandHandle()
                .setCopyDestLocal(DEST_PATHTYPE == AppPathInfo.FILE_OPT_Source_Local);
        // The WebDav handle of the tab given by mIsLocal is told whether the destination is local
        // before the base class pastes into curFolderPath. The flag is true when DEST_PATHTYPE
        // equals FILE_OPT_Source_Local.
        super.filePasteHandler(curFolderPath);
    }

    @Override
    protected void setToolBarPath(boolean isLocal, String strPath) {
        // Only a toolbar of type ExplorerFileListToolBarView shows a path; other toolbars are left
        // unchanged.
        FileListToolBarView toolBarView = (isLocal ? mRightLocalShowView : mRightDeviceShowView).getToolbarLayout();
        if (toolBarView instanceof ExplorerFileListToolBarView) {
            ((ExplorerFileListToolBarView) toolBarView).setPath(strPath);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Keys other than back go to the base class.
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, event);
        }
        // With the shared edit flag set, back sends SEDN_EDIT_MESSAGE to the current page's edit
        // handler instead of leaving the folder. Otherwise the current tab pops one page.
        if (FileListNavigateBarXMLView.getSelected()) {
            FileShowView showView = (mIsLocal ? mRightLocalNaviView : mRightDeviceNaviView).getLastView();
            Message msg = Message.obtain();
            msg.what = FileListNavigateBarXMLView.SEDN_EDIT_MESSAGE;
            showView.getmEditHandler().sendMessage(msg);
        } else {
            (mIsLocal ? mRightLocalNaviView : mRightDeviceNaviView).popFromNavigateView();
        }
        // Back is always consumed here, so the base back handling never runs.
        return true;
    }

    /** 手机或设备 Tab 当前显示的文件视图 */
    public ExplorerFileListShowView getShowView(boolean isLocal) {
        // The cast expects the top page of each tab to be an ExplorerFileListShowView.
        return (ExplorerFileListShowView) (isLocal ? mRightLocalNaviView : mRightDeviceNaviView).getLastView();
    }

    @Override
    protected void onDestroy() {
        // The receiver is removed first. Then the static edit flag and current Explorer paths are
        // reset, so they do not carry over past this screen.
        unregisterReceiver(mExplorerReceiver);
        FileListNavigateBarXMLView.setIsSelected(false);
        AppPathInfo.setCurrentExplorerDevicePath("");
        AppPathInfo.setCurrentExplorerLocalPath("");
        AppPathInfo.setCurrentExplorerPath("");
        super.onDestroy();
    }
}
