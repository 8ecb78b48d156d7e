/*
 * Activity frame for a DLNA category screen that pairs a local file list and a device file list,
 * each wrapped in a navigation view and hosted by a tab bar taken from the layout.
 * initChildViewContentInfo registers a broadcast receiver, then lets a subclass create both list
 * views, then builds a shared center layout, two navigation bars and two navigation views around
 * those lists. Broadcasts switch tabs or remove deleted files from one of the lists. A status
 * field lets a single full data request go out the first time the shown tab changes to the other
 * one. onDestroy unregisters the receiver and releases every view reference and the image memory
 * cache.
 */
package com.SelvoTro.DlnaSlideBaseframe;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.SelvoTro.DlnaSlideBaseframe.Navigate.DlnaNavigateBarXMLView;
import com.SelvoTro.DlnaSlideBaseframe.Navigate.DlnaNavigateView;
import com.SelvoTro.DlnaSlideBaseframe.ShowFileListView.DlnaSlideFileListShowView;
import com.SelvoTro.DlnaSlideFileManager.ShowFileListView.DlnaSlideDocumentFileListShowView;
import com.SelvoTro.basicframe.TabBarActivity;
import com.SelvoTro.basicframe.TabBarView;
import com.SelvoTro.basicframe.filelist.showview.FileShowView;
import com.SelvoTro.basicframe.navigate.NavigateView;
import com.nostra13.universalimageloader.core.ImageLoader;

import valsadex.BasicHandleRelated.common.utils.AppSrceenInfo;
import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.FileNode;
import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.FileNodeArrayManage;
import valsadex.BasicHandleRelated.filesourcemanage.filenodewpsopen.OpenFileUseWPS_Operation;
import valsadex.BasicHandleRelated.filesourcemanage.filenodewpsopen.UploadWpsFileJNIWin;
import valsadex.BasicHandleRelated.userrecord.RegistDeviceUserInfoInStance;

import midatro.wd.activities.R;

public class DlnaSlideTabBarActivity extends TabBarActivity
{
    // 文件管理的TabActivity，其功能布局是：本地文件，和设备文件对应的两个界面，联通两个界面之间的按钮功能，每个界面下面功能按钮的操作
    // 本地文件显示右侧布局
    protected RelativeLayout mCenterShowView;

    // 本地文件显示视图的导航界面
    protected NavigateView mLocalNaviView;
    // 设备文件显示视图的导航界面
    protected NavigateView mDeviceNaviView;

    // 本地文件显示视图
    protected DlnaSlideFileListShowView mLocalShowView;
    // 设备文件显示视图
    protected DlnaSlideFileListShowView mDeviceShowView;

    /**
     * DLNA type; the value 3 turns on delete.picture.broadcast handling both in the intent filter
     * and in onReceive, and it is read when the receiver is registered.
     */
    protected int						mDlnaType;

    public final static int						ID_ACTIVITY_SHOW_LAYOUT = 0x01;
    public final static int						ID_LEFT_TABBAR_VIEW = 0x0C;
    public final static int						ID_Middle_TABBAR_VIEW = 0x0D;
    public final static int						ID_RIGHT_TABBAR_VIEW = 0x0B;

    /**
     * First-load state, matching the FILE_LIST_INIT_STATUS constants below: 0 nothing shown yet, 1
     * after index 2 was shown first, 2 after another index was shown first, 3 once the load
     * request has gone out.
     */
    private int mFileListAcceptStatus = 0;

    protected TabBarView				mRootViewTabBarView;

    /**
     * The receiver instance is kept so onDestroy can unregister the same object.
     */
    private DlnaSlideTabBarActivity.TabbarChangeShowReceiver mTabbarChangeShowBoadcastReceiver = null;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume()
    {
        // Phones are locked to portrait and other devices to landscape before the base resume
        // runs.
        if (AppSrceenInfo.getInstance().isPhoneVersion())
        {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        else
        {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }

        // Refreshes favourite markers on both lists on every resume; the null checks cover lists a
        // subclass did not create or that clearPropertyInfo already released.
        if (mLocalShowView != null && mLocalShowView.getShowViewLayout() != null)
        {
            mLocalShowView.getShowViewLayout().updateAllFavInfo();
        }

        if (mDeviceShowView != null && mDeviceShowView.getShowViewLayout() != null)
        {
            mDeviceShowView.getShowViewLayout().updateAllFavInfo();
        }

        super.onResume();
    }

    @Override
    protected void onDestroy()
    {
        // The receiver is removed before clearPropertyInfo nulls the views its onReceive would
        // use.
        unRegisterTabbarChangeBoadcastReceiverHandle(this);
        clearPropertyInfo();
        super.onDestroy();
    }

    @Override
    protected void initChildViewContentInfo()
    {
        // The receiver is registered first, then the views; show views must exist before the tab
        // bar is set up because the navigation views take them as arguments.
        registerTabbarChangeShowBoadcastReceiverHandle(this);

        initShowViewContentInfo();
        initTabbarViewContentInfo();
    }

    @Override
    protected void initShowViewContentInfo()
    {
        // Subclass hook that creates mLocalShowView and mDeviceShowView; it has to run before
        // initTabbarViewContentInfo reads them.
        initRightShowViewContentInfo();
    }

    @Override
    protected void initRightShowViewContentInfo()
    {
        // 由子类实现，在显示的View里面，添加创建好的视图
    }

    @Override
    protected void initTabbarViewContentInfo()
    {
        // The center layout is created first because both navigation views are built around it in
        // initRightTabBarViewContentInfo.
        initRightCenterShowViewContentInfo();
        initRightTabBarViewContentInfo();
    }

    @Override
    protected void initRightCenterShowViewContentInfo()
    {
        mCenterShowView = new RelativeLayout(this);
    }

    @Override
    protected void initRightTabBarViewContentInfo()
    {
        // One bar per side, each with this activity as its edit handler, so edit events from
        // either bar are reported here.
        DlnaNavigateBarXMLView rightLocalNaviBarView = new DlnaNavigateBarXMLView(this);
        DlnaNavigateBarXMLView rightDeviceNaviBarView = new DlnaNavigateBarXMLView(this);

        rightLocalNaviBarView.setFileEditHandleHandle(this);
        rightDeviceNaviBarView.setFileEditHandleHandle(this);

        // setNavTitle is an empty hook here; subclasses can use it to label the bars.
        setNavTitle(rightLocalNaviBarView);
        setNavTitle(rightDeviceNaviBarView);

        // 定义导航栏
        mLocalNaviView = new DlnaNavigateView(mCenterShowView, rightLocalNaviBarView, mLocalShowView);
        // Both navigation views share mCenterShowView while each keeps its own bar and show view.
        mDeviceNaviView = new DlnaNavigateView(mCenterShowView, rightDeviceNaviBarView, mDeviceShowView);

        // The saved show status from the registered user info goes to the tab bar's initChildValue
        // together with the center layout and both navigation views.
        int showStatus = RegistDeviceUserInfoInStance.getInstance().getCurShowStatus();
        // 界面展示新来布局
        mRootViewTabBarView = (TabBarView) this.findViewById(R.id.mRightTabBarView);
        mRootViewTabBarView.initChildValue(showStatus, mCenterShowView, mLocalNaviView, mDeviceNaviView);
        mRootViewTabBarView.setFileEditHandleHandle(this);
    }

    protected void setNavTitle(DlnaNavigateBarXMLView dlnaNaviBarView)
    {
    }

    /**
     * 编辑模式
     */
    @Override
    public void onEditModel(boolean isSelect)
    {
        // Shows or hides the tab bar's bottom options to match edit mode, then refreshes
        // favourites on both lists.
        mRootViewTabBarView.showBottomOptView(isSelect);

        if (mLocalShowView != null && mLocalShowView.getShowViewLayout() != null)
        {
            mLocalShowView.getShowViewLayout().updateAllFavInfo();
        }

        if (mDeviceShowView != null && mDeviceShowView.getShowViewLayout() != null)
        {
            mDeviceShowView.getShowViewLayout().updateAllFavInfo();
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    public void changeTabBarShowIndex(int index)
    {
        // Trace: status 0 and index 2 gives 1, then any other index loads mDeviceShowView and sets
        // 3. Status 0 and index 1 gives 2, then index 2 loads mLocalShowView and sets 3. Repeating
        // the same side keeps the status, and at 3 nothing loads.
        boolean isNeedData = false;
        DlnaSlideFileListShowView dFileListShowView = null;
        if(index == 2)
        {
            if(mFileListAcceptStatus == 0)
            {
                mFileListAcceptStatus = 1;
            }
            else if(mFileListAcceptStatus == 1)
            {
                mFileListAcceptStatus = 1;
            }
            else if(mFileListAcceptStatus  == 2)
            {
                dFileListShowView = mLocalShowView;
                isNeedData = true;
                mFileListAcceptStatus = 3;
            }
        }
        else
        {
            if(mFileListAcceptStatus == 0)
            {
                mFileListAcceptStatus = 2;
            }
            else if(mFileListAcceptStatus == 1)
            {
                dFileListShowView = mDeviceShowView;
                isNeedData = true;
                mFileListAcceptStatus = 3;
            }
            else if(mFileListAcceptStatus == 2)
            {
                mFileListAcceptStatus = 2;
            }
        }

        if(isNeedData && dFileListShowView != null)
        {
            // Asks the chosen list's layout to fetch all of its files; this happens at most once,
            // because the status is now 3.
            dFileListShowView.getShowViewLayout().requestAllFilesDataSource();
        }
    }

    // 标签栏切换及文件删除广播接收
    private class TabbarChangeShowReceiver extends BroadcastReceiver
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            // Only the actions added in registerTabbarChangeShowBoadcastReceiverHandle can arrive
            // here.
            String action = intent.getAction();
            if (action.equals("TabbarShowChangeNotify"))
            {
                // The ShowStatus extra defaults to 0 when it is missing, which counts as a non-2
                // index in changeTabBarShowIndex.
                int nShowStatus = intent.getIntExtra("ShowStatus", 0);
                changeTabBarShowIndex(nShowStatus);
            }
            else if(action.equals("delete.picture.broadcast"))
            {
                if(mDlnaType == 3)
                {
                    // The deleted node records whether it is local, and that decides which list
                    // removes it.
                    FileNode fileNode = (FileNode)intent.getSerializableExtra("delete.picture.broadcast.value");
                    if(fileNode.isFileIsLocal())
                    {
                        mLocalShowView.removeListObject(fileNode);
                    }
                    else
                    {
                        mDeviceShowView.removeListObject(fileNode);
                    }
                }

            }
            else if(action.equals("CutTaskFileDeleteSuccessNotification"))
            {
                String path = intent.getStringExtra("BroadcastDefaultStringKey");
                // Paths starting with "/data/" are looked up in the device list and all others in
                // the local list.
                if(path.startsWith("/data/"))
                {
                    FileNode node = getFileNodeFromPath(mDeviceShowView.getCurrentDataSource().getFileNodeArrayManage(),path);
                    // getFileNodeFromPath never returns null, so the name check is what separates
                    // a real match from the blank node returned on no match.
                    if(!node.getFileName().equals(""))
                    {
                        mDeviceShowView.removeListObject(node);
                    }
                }else
                {
                    FileNode node = getFileNodeFromPath(mLocalShowView.getCurrentDataSource().getFileNodeArrayManage(),path);
                    if(!node.getFileName().equals(""))
                    {
                        mLocalShowView.removeListObject(node);
                    }
                }

            }
        }
    }


    private void registerTabbarChangeShowBoadcastReceiverHandle(Context context)
    {
        // TabbarShowChangeNotify and AcceptRootFileListNotifycation are always added; the other
        // two actions are added only under their conditions.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("TabbarShowChangeNotify");
        intentFilter.addAction("AcceptRootFileListNotifycation");
        if(mDlnaType == 3)
        {
            intentFilter.addAction("delete.picture.broadcast");
        }

        if("POWER7".equals("EMTEC"))
        {
            intentFilter.addAction("CutTaskFileDeleteSuccessNotification");
        }

        mTabbarChangeShowBoadcastReceiver = new DlnaSlideTabBarActivity.TabbarChangeShowReceiver();
        // Android 13 (TIRAMISU) and later require an export flag; RECEIVER_NOT_EXPORTED limits
        // delivery to broadcasts sent from within the app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
        {
            context.registerReceiver(mTabbarChangeShowBoadcastReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        }
        else
        {
            context.registerReceiver(mTabbarChangeShowBoadcastReceiver, intentFilter);
        }

    }

    private void unRegisterTabbarChangeBoadcastReceiverHandle(Context context)
    {
        context.unregisterReceiver(mTabbarChangeShowBoadcastReceiver);
    }

    @Override
    protected void setToolBarPath(boolean islocal, String path)
    {

    }

    /**
     * Empties every FileShowView held by a navigation view; each element of the array is cast to
     * FileShowView, and null entries are skipped.
     */
    private void deleleCenterView(NavigateView mNavigateView)
    {
        if (mNavigateView != null && mNavigateView.getmShowViewArray() != null)
        {
            int index = mNavigateView.getmShowViewArray().size() - 1;
            for (int i = 0; i <= index; i++)
            {
                FileShowView showView = (FileShowView) mNavigateView.getmShowViewArray().get(i);
                if (showView != null)
                {
                    showView.removeAllViews();
                }
            }
        }
    }

    @Override
    public void clearPropertyInfo()
    {
        // Child views are emptied first, then each component clears its own state, then all
        // references are dropped and the image loader's memory cache is freed.
        deleleCenterView(mDeviceNaviView);
        deleleCenterView(mLocalNaviView);

        if (mRootViewTabBarView != null)
        {
            mRootViewTabBarView.clearPropertyInfo();
        }

        if (mDeviceShowView != null)
        {
            mDeviceShowView.clearPropertyInfo();
        }

        if (mLocalShowView != null)
        {
            mLocalShowView.clearPropertyInfo();
        }

        mRootViewTabBarView = null;
        mCenterShowView = null;
        mLocalNaviView = null;
        mDeviceNaviView = null;
        mLocalShowView = null;
        mDeviceShowView = null;
        ImageLoader.getInstance().clearMemoryCache();
    }

    public static final int FILE_LIST_INIT_STATUS_NONE = 0;
    public static final int FILE_LIST_INIT_STATUS_LOCAL = 1;
    public static final int FILE_LIST_INIT_STATUS_DEVICE = 2;
    public static final int FILE_LIST_INIT_STATUS_ALL = 3;

    /********************WPS打开文件相关处理********************/
    private String mWPSFilePathOfOpen = "";
    private void wpsCloseReceiver()
    {
        if (mLocalNaviView.getVisable() != View.VISIBLE && mDeviceNaviView.getVisable() != View.INVISIBLE)
        {
            if (mDeviceNaviView == null || mDeviceNaviView.getmShowViewArray() == null)
            {
                return;
            }

            int index = mDeviceNaviView.getmShowViewArray().size() - 1;
            DlnaSlideDocumentFileListShowView rigDevView = (DlnaSlideDocumentFileListShowView) mDeviceNaviView.getmShowViewArray().get(index);
            FileNode curFileNode = rigDevView.getCurrOpenFileNode();
            if (curFileNode == null)
            {
                return;
            }

            if (mWPSFilePathOfOpen == null || mWPSFilePathOfOpen.equals(""))
            {
                return;
            }

            // 是设备的文件才上传
            if (!rigDevView.isLocal())
            {
                String type = curFileNode.getFileType();
                if (OpenFileUseWPS_Operation.isWpsSupportFileType(type))
                {
                    String fileName = curFileNode.getFileName();
                    String savePath = curFileNode.getFileDevPath();
                    int lastIndex = savePath.lastIndexOf("/");
                    String mSavePath = savePath.substring(0, lastIndex);
                    UploadWpsFileJNIWin UWFJW = new UploadWpsFileJNIWin(rigDevView, mWPSFilePathOfOpen, mSavePath, fileName);
                    UWFJW.Open_Menu_PopWin();
                    mWPSFilePathOfOpen = null;
                }
            }
        }
    }

    // WPS软件打开指定文件保存接收
    private void wpsSaveReceiver(Intent intent)
    {
        String savePath = intent.getStringExtra("SavePath").toString();
        String openPath = intent.getStringExtra("OpenFile").toString();

        // 如果是开始时间打开文件保存的
        if (savePath != null && !savePath.equals(""))
        {
            mWPSFilePathOfOpen = savePath;
        }
        else
        {
            mWPSFilePathOfOpen = openPath;
        }
    }

    /**
     * Linear search comparing path with each node's device path; returns the first match, or a new
     * FileNode when nothing matches or the array is empty.
     */
    private FileNode getFileNodeFromPath(FileNodeArrayManage manage, String path)
    {
        FileNode node = new FileNode();
        boolean isFind = false;
        for (int i = 0; i < manage.getFileNodeArray().size(); i++)
        {
            node = manage.getFileNodeArray().get(i);
            if (path.equals(node.getFileDevPath()))
            {
                isFind = true;
                break;
            }
        }

        if (!isFind)
        {
            node = new FileNode();
        }

        return node;
    }
}
