/*
 * Hosts two file list panes, one for local files and one for files on a device, and routes tab
 * switches, list loads and edit-mode actions to whichever pane mIsLocal selects. Each pane has a
 * NavigateView whose last view is the folder on screen. Select-all, copy, move, delete, share,
 * rename, play and encrypt or decrypt all act on that last view's data source and handlers. List
 * loads and remote commands run on new threads, and mFileListAcceptStatus makes sure each pane's
 * first load starts only once. Broadcasts drive tab changes, root reloads, device loss and card
 * removal, while mHandler and onActivityResult run the SD-card folder-permission flow.
 */
package com.SelvoTro.basicframe;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.FileProvider;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.SelvoTro.Explorer.FileOperation.Popview.DeleteFileDialog;
import com.SelvoTro.Explorer.Navigate.ExplorerNavigateBarView;
import com.SelvoTro.Explorer.ShowFileListView.ExplorerFileListShowView;
import com.SelvoTro.Explorer.newfilerwapi.ApplyPermiTipsDialog;
import com.SelvoTro.Explorer.newfilerwapi.ApplySdcardPermission;
import com.SelvoTro.Explorer.newfilerwapi.SystemUtil;
import com.SelvoTro.Language.Strings;
import com.SelvoTro.SelectPath.CopyAndMoveActivity;
import com.SelvoTro.basicframe.filelist.FileListShowView;
import com.SelvoTro.basicframe.filelist.showview.FileShowView;
import com.SelvoTro.basicframe.interfaces.IFileEditModelHandle;
import com.SelvoTro.basicframe.navigate.NavigateView;
import com.SelvoTro.encyptdeciphering.dialog.EncyptDecipheringVerifyDialog;
import com.SelvoTro.umengEvent.UMengEventUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import valsadex.BasicHandleRelated.application.FunctionSwitchFolder.FunctionSwitch;
import valsadex.BasicHandleRelated.application.WDApplication;
import valsadex.BasicHandleRelated.common.utils.App;
import valsadex.BasicHandleRelated.common.utils.AppPathInfo;
import valsadex.BasicHandleRelated.common.utils.UtilTools;
import valsadex.BasicHandleRelated.explorer.datasource.FileListDataSourceHandle;
import valsadex.BasicHandleRelated.explorer.datasource.thread.FileListDataSourceRunnable;
import valsadex.BasicHandleRelated.explorer.datasource.thread.FileListWebDavCommandRunnable;
import valsadex.BasicHandleRelated.explorer.datasource.webdavcmd.FileListWebDavCommandHandle;
import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.FileNode;
import valsadex.BasicHandleRelated.filesourcemanage.filenodeopen.pop.DownLoadFileDialog;
import valsadex.BasicHandleRelated.filesourcemanage.filenodeopen.pop.DownloadFileProgressPop;
import valsadex.BasicHandleRelated.filesourcemanage.filenodeopen.pop.IDownloadFileProgress;
import valsadex.BasicHandleRelated.filesourcemanage.filenodewpsopen.OpenFileUseWPS_Operation;
import valsadex.BasicHandleRelated.filesourcemanage.filenodewpsopen.UploadWpsFileJNIWin;
import valsadex.BasicHandleRelated.filesourcemanage.localfilemanage.GetFinalStorageForLocal;
import valsadex.BasicHandleRelated.filesourcemanage.localfilemanage.MountFileBean;
import valsadex.BasicHandleRelated.logmanage.LogWD;
import valsadex.BasicHandleRelated.mainframe.MainFrameHandleInstance;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import midatro.wd.activities.R;

/**
 * Base activity for the tabbed explorer; it implements the edit-mode callbacks and is the click
 * listener for every item in the more-options dialog.
 */
public class TabBarActivity extends Activity implements IFileEditModelHandle,View.OnClickListener{
	 
		public static final int ID_ACTIVITY_SHOW_LAYOUT = 0x00000001;
		public static final int ID_RIGHT_TABBAR_VIEW = 0x0000000b;
		public static final int ID_LEFT_TABBAR_VIEW = 0x0000000c;
		
		//中间的显示ID
		public static final int ID_Middle_TABBAR_VIEW = 0x0000000d;
		
		public static final int PASTEHANDLER = 99;
		
		//文件列表获取状态
		public static final int FILE_LIST_INIT_STATUS_NONE = 0x00;
		public static final int FILE_LIST_INIT_STATUS_LOCAL = 0x01;
		public static final int FILE_LIST_INIT_STATUS_DEVICE = 0x02;
		public static final int FILE_LIST_INIT_STATUS_ALL = 0x03;
		/**
		 * Bit flags for the panes whose first list has been requested: LOCAL is 1, DEVICE is 2 and
		 * ALL is 3, which is 1 | 2; once the value is ALL, no tab switch starts another first
		 * load.
		 */
		protected int mFileListAcceptStatus = FILE_LIST_INIT_STATUS_NONE;
		
		//右边的显示布局
		protected RelativeLayout mActivityShowLayout;
		
		//右边底部的TabBar控件
		protected TabBarView mRightTabBarView;
		
		//两个Tab显示项之间的控件
		protected RelativeLayout mRightCenterShowView;
		
		protected TextView mDlnaPath;
		
		//右边的本地的导航栏类
		protected NavigateView mRightLocalNaviView;
		
		//右边的设备的导航栏类
		protected NavigateView mRightDeviceNaviView;
		
		//右边的文件列表的显示类，保存的是本地信息
		protected FileListShowView mRightLocalShowView;
		
		//右边的文件列表的显示类，保存的是设备信息
		protected FileListShowView mRightDeviceShowView;
		
		//当前的Tab显示状态
		protected boolean mIsLocal;
		
		//切换Tab页的广播消息
		 private TabbarChangeShowReceiver mTabbarChangeShowBoadcastReceiver = null;
		 
		 
		 //是否支持加密
		 protected boolean mIsSupportEncyPt;
		 
		 public static int DEST_PATHTYPE=-1;
		// 请求SD卡授权
		public static final int REQUEST_SDCARD_PERMISSION = 100;
		/**
		 * Created and shown when mHandler gets REQUEST_SDCARD_PERMISSION, and dismissed when
		 * mHandler gets message 110.
		 */
		private ApplyPermiTipsDialog mPermissionDialog;
			
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			 super.onCreate(savedInstanceState);
			 // Gives mHandler to the permission singleton; the field is set at construction, so it
			 // is already non-null here.
			 UtilTools.setStatusBarColor(this, R.color.apptopbgcolor);
			 ApplySdcardPermission.getInstance().initApplySdcardPermission(this);
			 ApplySdcardPermission.getInstance().setmPermissionHandler(mHandler);
		}
		
		//恢复
		@Override
		protected void onResume() 
		{
			// Makes this activity the shared frame's current context, so a progress dialog created
			// below is bound to this window.
			MainFrameHandleInstance.getInstance().setCurrentContext(this);	
			
			// A progress dialog that is still showing is kept; if it is hidden or absent, a new
			// one is built for this context so it can't be cancelled by the user.
			if(MainFrameHandleInstance.getInstance().getmCenterProgressWin() != null)
			{
				if(!MainFrameHandleInstance.getInstance().getmCenterProgressWin().isShowing())
				{
					MainFrameHandleInstance.getInstance().initCenterProgressDialog(this);	
					MainFrameHandleInstance.getInstance().getmCenterProgressWin().setCancelable(false);
					MainFrameHandleInstance.getInstance().getmCenterProgressWin().setCanceledOnTouchOutside(false);
				}
				
			}else
			{ 
				MainFrameHandleInstance.getInstance().initCenterProgressDialog(this);	
				MainFrameHandleInstance.getInstance().getmCenterProgressWin().setCancelable(false);
			}
			
			
			// The activity is locked to portrait each time it resumes.
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);	
			
			// 页面统计
			MobclickAgent.onResume(this);
			super.onResume();
		}
		
		//停止
		@Override
		protected void onPause() 
		{
			// 页面统计
			MobclickAgent.onPause(this);
			super.onPause();
		}
			
		@Override
		protected void onDestroy() 
		{
			// Needs initChildViewContentInfo to have registered the receiver, because Android
			// throws IllegalArgumentException when asked to unregister a receiver it never
			// registered.
			unRegisterTabbarChangeBoadcastReceiverHandle(this);
			
			//移除父类
			MainFrameHandleInstance.getInstance().alterProgressParentView(null);
			
			MainFrameHandleInstance.getInstance().closeProgressWin();
			
			// Explorer views clear their own data here, before their children are removed and
			// before clearPropertyInfo nulls the pane fields this code reads.
			FileShowView localShowView = mRightLocalNaviView.getLastView();
			FileShowView deviceShowView = mRightDeviceNaviView.getLastView();
			
			if(localShowView instanceof ExplorerFileListShowView)
			{
				ExplorerFileListShowView explorerFileListShowView =  (ExplorerFileListShowView) localShowView;
				explorerFileListShowView.clearPropertyInfo();
				
			}
			
			if(deviceShowView instanceof ExplorerFileListShowView)
			{
				ExplorerFileListShowView explorerFileListShowView =  (ExplorerFileListShowView) deviceShowView;
				explorerFileListShowView.clearPropertyInfo();
				
			}
			
			this.deleleCenterView(mRightDeviceNaviView);
			this.deleleCenterView(mRightLocalNaviView);
			
			this.clearPropertyInfo();
			
			// 清空缓存图片
			ImageLoader.getInstance().clearMemoryCache();
			
			// This only asks the runtime for a collection; it does not force one.
			System.gc();
			
			super.onDestroy();
		}
		
		public void finish() {
			super.finish();
		}
		
		
		//初始化用户控件的信息
		protected void initChildViewContentInfo()
		{
			// Must be called after the content view is set, because findViewById is used here and
			// again in initActivityShowLayoutContentInfo. The receiver is registered before the
			// panes exist, so broadcast handlers such as acceptRootFileListCommandHandle check for
			// null views.
			mDlnaPath = (TextView)findViewById(R.id.dlna_path);
			registerTabbarChangeShowBoadcastReceiverHandle(this);
			initShowViewContentInfo();
			LogWD.writeMsg(this, 8,"initShowViewContentInfo() ------ TabBarActivity");
			initTabbarViewContentInfo();
			initActivityShowLayoutContentInfo();
		}
		
		//初始化显示部件的信息
		protected void initShowViewContentInfo()
		{
			LogWD.writeMsg(this, 8,"initShowViewContentInfo() ---initShowViewContentInfo--- TabBarActivity");
			initRightShowViewContentInfo();
		}
		
		//初始化右边显示部件的信息
		protected void initRightShowViewContentInfo()
		{
			LogWD.writeMsg(this, 8,"initRightShowViewContentInfo() ---initRightShowViewContentInfo--- TabBarActivity");
			// The boolean chooses the pane's source: true builds the local list and false builds
			// the device list.
			mRightLocalShowView = new FileListShowView(this,true);
			mRightDeviceShowView = new FileListShowView(this,false);
			
			LogWD.writeMsg(this, 8,"initRightShowViewContentInfo() ------ TabBarActivity");
		}
		
		
		//初始化Tabbar控件数据
		protected void initTabbarViewContentInfo()
		{
			// Builds the center container first; the tab bar hook runs after it and is empty here,
			// so subclasses fill it in.
			initRightCenterShowViewContentInfo();

			initRightTabBarViewContentInfo();

		}
		
		/**初始化右边的中间显示视图信息**/
		protected void initRightCenterShowViewContentInfo()
		{
			mRightCenterShowView = new RelativeLayout(this);			
		}
		
		//初始化右边的Tab控件信息
		protected void initRightTabBarViewContentInfo()
		{
		}
		
		//初始化Activity显示的布局信息
		protected void initActivityShowLayoutContentInfo()
		{
			mActivityShowLayout = (RelativeLayout)findViewById(R.id.layout);
		}
		
		/**处理Tab页切换显示
		 * @param(int nShowType)
		 * 	2:local
		 * 	其他:设备
		 * **/
		public void changeTabBarShowIndex(int nShowType)
		{
			LogWD.writeMsg(this, 8192,"changeTabBarShowIndex");
			boolean isNeedData = false;
			FileListDataSourceHandle dataSourceHandle = null;
			
			if(nShowType == 2)  //文件
			{
				// Each branch copies that pane's remembered path into the shared current path, so
				// other code reads the path of the pane now on screen.
				String curLocalPath = AppPathInfo.getCurrentExplorerLocalPath();

				//更新当前的显示状态
				AppPathInfo.setCurrentExplorerPath(curLocalPath);
				
				this.mIsLocal = true;
				
				switch(mFileListAcceptStatus)
				{
					case FILE_LIST_INIT_STATUS_NONE:
						dataSourceHandle = this.mRightLocalShowView.getFilelistDataSourceOptHandle().getFileListDataSourceAcceptHandle();
						isNeedData = true;
						mFileListAcceptStatus = FILE_LIST_INIT_STATUS_LOCAL;
						break;
					case FILE_LIST_INIT_STATUS_LOCAL:
						mFileListAcceptStatus = FILE_LIST_INIT_STATUS_LOCAL;
						break;
					case FILE_LIST_INIT_STATUS_DEVICE:
						dataSourceHandle = this.mRightLocalShowView.getFilelistDataSourceOptHandle().getFileListDataSourceAcceptHandle();
						isNeedData = true;
						mFileListAcceptStatus = FILE_LIST_INIT_STATUS_ALL;
						break;
					default:
						break;
				}
				
			}else  //设备
			{
				String curDevicePath = AppPathInfo.getCurrentExplorerDevicePath();

				//更新当前的显示状态
				AppPathInfo.setCurrentExplorerPath(curDevicePath);
				
				this.mIsLocal = false;
				
				switch(mFileListAcceptStatus)
				{
					case FILE_LIST_INIT_STATUS_NONE:
						dataSourceHandle = this.mRightDeviceShowView.getFilelistDataSourceOptHandle().getFileListDataSourceAcceptHandle();
						isNeedData = true;
						mFileListAcceptStatus = FILE_LIST_INIT_STATUS_DEVICE;
						break;
					case FILE_LIST_INIT_STATUS_LOCAL:
						dataSourceHandle = this.mRightDeviceShowView.getFilelistDataSourceOptHandle().getFileListDataSourceAcceptHandle();
						isNeedData = true;
						mFileListAcceptStatus = FILE_LIST_INIT_STATUS_ALL;
						break;
					case FILE_LIST_INIT_STATUS_DEVICE:
						mFileListAcceptStatus = FILE_LIST_INIT_STATUS_DEVICE;
						break;
					default:
						break;
				}
			}
			
			// dataSourceHandle is set only in the cases that also set isNeedData; command 1 runs
			// the first list load on a new thread.
			if(isNeedData)
			{
				if(dataSourceHandle != null)
				{
					Thread thread = new Thread(new FileListDataSourceRunnable(dataSourceHandle, 1));

					thread.start();
				}
			}
		}
		
		
		/**
		 * Clears the chosen pane's whole navigation stack and then reloads it from rootPath on a
		 * new thread with command 2. If the navigation view is null it returns with nothing done;
		 * if only the show view is null, the stack has already been popped before the return.
		 */
		protected void acceptRootFileListCommandHandle(boolean isLocal,String rootPath)
		{
			FileListDataSourceHandle dataSourceHandle = null;
			if(isLocal)
			{
				if(mRightLocalNaviView == null)
					return;
				
				mRightLocalNaviView.popAllNavigateView();
				
				if(this.mRightLocalShowView == null)
					return;
				dataSourceHandle = this.mRightLocalShowView.getFilelistDataSourceOptHandle().getFileListDataSourceAcceptHandle();
			}else
			{
				if(mRightDeviceNaviView == null)
					return;
				
				this.mRightDeviceNaviView.popAllNavigateView();
				
				if(this.mRightDeviceShowView == null)
					return;
				dataSourceHandle = this.mRightDeviceShowView.getFilelistDataSourceOptHandle().getFileListDataSourceAcceptHandle();
			}
			
			Thread thread = new Thread(new FileListDataSourceRunnable(dataSourceHandle, 2,rootPath));
			
			thread.start();
		}
		
		//设置路径名称
		protected void setToolBarPath(boolean isLocal,String strPath)
		{
			
		}
		
		
		/**注册广播
		 * @param Context context 
		 * **/
		private void registerTabbarChangeShowBoadcastReceiverHandle(Context context)
		{
			// One receiver handles five actions; onReceive compares each action by exact string.
			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction("TabbarShowChangeNotify");
			intentFilter.addAction("AcceptRootFileListNotifycation");
			intentFilter.addAction("DeviceStatusChangeNotifyReflash");//设备状态改变


			intentFilter.addAction("CARD_PULL_OUT");

			//删除图片文件的动作
			intentFilter.addAction("delete.picture.broadcast");



			mTabbarChangeShowBoadcastReceiver = new TabbarChangeShowReceiver();
			
			// From Android 13 the export flag can be given, and RECEIVER_NOT_EXPORTED stops
			// broadcasts from other apps from reaching this receiver.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
				context.registerReceiver(mTabbarChangeShowBoadcastReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
			} else {
				context.registerReceiver(mTabbarChangeShowBoadcastReceiver, intentFilter);
			}
		}
		
		
		/**撤销广播消息**/
		private void unRegisterTabbarChangeBoadcastReceiverHandle(Context context)
		{
		    context.unregisterReceiver(mTabbarChangeShowBoadcastReceiver);
		}
		
		
		
		/**用于处理Tabbar接收到的广播消息
		 * **/
		private class TabbarChangeShowReceiver extends BroadcastReceiver
		{

			@Override
			public void onReceive(Context context, Intent intent) {

				int nShowStatus = 0;
				boolean isLocal = false;
				String action = intent.getAction();
				if(action.equals("TabbarShowChangeNotify"))
				{
					//处理tabbar切换消息;
					nShowStatus = intent.getIntExtra("ShowStatus", 0);
					changeTabBarShowIndex(nShowStatus);
				}else if (action.equals("AcceptRootFileListNotifycation"))
				{
					
					int intTemp = intent.getIntExtra("BroadcastDefaultParam1Key", 0);
					
					// Any non-zero value selects the local pane, for example 1 is local and 0 is
					// device.
					isLocal = intTemp == 0 ? false : true;
					
					String rootPath = intent.getStringExtra("BroadcastDefaultStringKey");
					
					// Only the toolbar gets the decoded path; the data source gets rootPath as it
					// arrived.
					String path = UtilTools.getInfoUTF8toStr(rootPath);
					
					setToolBarPath(isLocal, path);
					
					acceptRootFileListCommandHandle(isLocal, rootPath);
					
				//删除图片文件的动作
				} else if (action.equals("delete.picture.broadcast")) {
					
					// The node is removed from the last view of the pane given by the node's own
					// local flag, not by mIsLocal, so a deletion reaches the right pane even when
					// the other one is on screen.
					if (mRightLocalNaviView == null
							|| mRightDeviceNaviView == null) {
						return;
					}
					
					FileNode fileNode = (FileNode)intent.getSerializableExtra("delete.picture.broadcast.value");
					if (fileNode.isFileIsLocal()) {
						((FileListShowView) ((mRightLocalNaviView.getmShowViewArray()).get(
								mRightLocalNaviView.getmShowViewArray().size() - 1))).removeListObject(fileNode);
					} else {
						((FileListShowView) ((mRightDeviceNaviView.getmShowViewArray()).get(
								mRightDeviceNaviView.getmShowViewArray().size() - 1))).removeListObject(fileNode);
					}
					return;
				} else if (action.equals("DeviceStatusChangeNotifyReflash")) {
				//设备状态切换
					int nDeviceStatus = intent.getIntExtra("DeviceStatus", 0);
					
					// Any status other than 1 may close the screen: if UtilTools agrees, the
					// selection is cleared, edit mode is left, and the activity finishes.
					if (nDeviceStatus != 1) {
						if (UtilTools.isNeedFinishDev()) {
							ExplorerNavigateBarView.setIsSelected(false);
							onEditModel(false);
							
							finish();
						}
					}
					
				//卡拔出以后的动作
				} else if (action.equals("CARD_PULL_OUT")) {
					// Finishes only when the on-screen folder path contains "card" followed by the
					// removed id; for example, id 2 with a path holding "card2" closes the screen,
					// while any other folder keeps it open.
					FileShowView showView;
					if (mIsLocal) { // 判断当前是本地还是设备
						showView = mRightLocalNaviView.getLastView();
					} else {
						showView = mRightDeviceNaviView.getLastView();
					}
					String curFolderPath = ((ExplorerFileListShowView) showView).getFilelistDataSourceOptHandle().getFileNodeArrayManage().getCurFolderPath();

					int cardId = intent.getIntExtra("CARD_PULL_OUT_VALUE", -1);//获取拔出的卡的Id
					if (curFolderPath.contains("card" + cardId)) {
						finish();
					} else {
						return;
					}
					
				}
								
			}
			
		}


		/**
		 * 
		 * 全选按钮
		 */
		@Override
		public void selectAllData(boolean isSelect) {
			LogWD.writeMsg(this, 65536,"selectAllHandler() isSelect = " + isSelect);
			Message msg = new Message();
			msg.what = 221;
			msg.arg1 = 1;
			Message selectMsg = Message.obtain();
			if(isSelect)
			{
				msg.arg2 = 1;//设置全选标志
				FileShowView showView;
				if(mIsLocal)
				{					 
				 showView = mRightLocalNaviView.getLastView();
				}
				else
				{
				 showView = mRightDeviceNaviView.getLastView();
				}
				((ExplorerFileListShowView) showView).mHandler.sendMessage(msg);
				List<FileNode> mFileNodeInfos = ((ExplorerFileListShowView) showView).getFilelistDataSourceOptHandle().getFileNodeArrayManage().getFileNodeArray();
				for (FileNode fileNode : mFileNodeInfos) {
					fileNode.setClicked(true);
				}
				
				if(mFileNodeInfos.size() != 0){
					selectMsg.what = 11;
					TabBarView.mHandler.sendMessage(selectMsg);
				}
				
				//刷新编辑栏页面
				Handler editHandler = ((ExplorerFileListShowView) showView).getmEditHandler();
				Message selectmsg = Message.obtain();
				selectmsg.what = 405;
				selectmsg.obj = mFileNodeInfos.size();
				editHandler.sendMessage(selectmsg);
				
			}else
			{
				FileShowView showView;
				if(mIsLocal)
				{					 
				 showView = mRightLocalNaviView.getLastView();
				}
				else
				{
				 showView = mRightDeviceNaviView.getLastView();
				}
				msg.arg2 = 0;//取消全选标志
				((ExplorerFileListShowView) showView).mHandler.sendMessage(msg);
				List<FileNode> mFileNodeInfos = ((ExplorerFileListShowView) showView).getFilelistDataSourceOptHandle().getFileNodeArrayManage().getFileNodeArray();
				for (FileNode fileNode : mFileNodeInfos) {
					fileNode.setClicked(false);
				}
				
				if(mFileNodeInfos.size() != 0){
					selectMsg.what = 12;
					TabBarView.mHandler.sendMessage(selectMsg);
				}
				
				//刷新编辑栏页面
				Handler editHandler = ((ExplorerFileListShowView) showView).getmEditHandler();
				Message selectmsg = Message.obtain();
				selectmsg.what = 405;
				selectmsg.obj = 0;
				editHandler.sendMessage(selectmsg);
				
			}
			
			Message shareMsg = Message.obtain();
			shareMsg.what = 14;
			TabBarView.mHandler.sendMessage(shareMsg);
			
		}



		/**
		 * 
		 * 粘贴
		 */
		public void filePasteHandler(String curFolderPath) {
			FileShowView showView;
			if (mIsLocal) {
				showView = mRightLocalNaviView.getLastView();
			} else {
				showView = mRightDeviceNaviView.getLastView();
			}

			// 服务器拷贝确定
			FileListWebDavCommandHandle commandHandle = ((ExplorerFileListShowView) showView).getFilelistDataSourceOptHandle()
					.getWebDavCommandHandle();
			commandHandle.setCopyDestPath(curFolderPath);

			Thread thread = new Thread(new FileListWebDavCommandRunnable(commandHandle,
					5, false));
			thread.start();
		}


		/**
		 * 
		 * 点击复制，打开CopyAndMoveActivity
		 */
		@Override
		public void copyData() {
			LogWD.writeMsg(this, 65536,"copyData()");
			
			FileShowView showView;
			if (mIsLocal) {
				showView = mRightLocalNaviView.getLastView();
			} else {
				showView = mRightDeviceNaviView.getLastView();
			}

			
			int commandType = 3;
			
			App.sendCommandHandlerMessage(((ExplorerFileListShowView) showView).mHandler, 221,
					commandType, -1, App.DEFAULT_Obj);
			
			startCopyAndMoveActivity(0);//COPY
		}


		/**
		 * 
		 * 打开CopyAndMoveActivity
		 */
		public void startCopyAndMoveActivity(int fileTransferType) {
			
			int source =1 ;
			if(mIsLocal){
				source =0;// copy源地址  0:local  1:设备
				}
			Intent mIntent = new Intent(this, CopyAndMoveActivity.class);
			Bundle bundle = new Bundle();
			bundle.putInt("FileOptSourceKey", source);// 存入copy源参数
			bundle.putInt("file_transfer_type", fileTransferType);// 0:复制还是1:移动
			mIntent.putExtras(bundle);
			startActivity(mIntent);
		
		}
		
		
		/**
		 * 初始化更多操作相关View   
		 * 并设置监听事件
		 */
		private void initContentViewAndListener(LinearLayout contentView){
			
			TextView encypt = (TextView)contentView.findViewById(R.id.explorer_encypt_deciphering);
			TextView mMove = (TextView)contentView.findViewById(R.id.explorer_copy_dialog_move);
			TextView mRename = (TextView)contentView.findViewById(R.id.explorer_copy_dialog_rename);
			TextView mCamncel = (TextView)contentView.findViewById(R.id.explorer_copy_dialog_cancel);
			TextView mPlay = (TextView)contentView.findViewById(R.id.explorer_copy_dialog_play);
			View mPlayLine = (View)contentView.findViewById(R.id.explorer_copy_dialog_play_line);
			
			mMove.setText(Strings.getString(R.string.Explorer_label_Dialog_Move, this));
			mRename.setText(Strings.getString(R.string.Explorer_Button_File_Operate_Rename, this));
			mCamncel.setText(Strings.getString(R.string.App_Button_Cancel, this));
			
			mPlay.setText(Strings.getString(R.string.Explorer_label_Dialog_Play, this));
			FileShowView showView;
			
			if(mIsLocal){
				showView = mRightLocalNaviView.getLastView();
			} else {
				showView = mRightDeviceNaviView.getLastView();
			}
			
			mMove.setVisibility(View.GONE);
			
			List<FileNode> allSelectedFileNode = ((ExplorerFileListShowView) showView)
					.getFilelistDataSourceOptHandle().getFileNodeArrayManage().getAllSelectedFileNode();
			// 判断是否支持加密或解密
			if (FunctionSwitch.support_encypt) {
				// Encrypt/decrypt is shown only when the feature switch is on, the device pane is
				// active and mIsSupportEncyPt is true. The label says Encrypt if any selected item
				// is a file whose name doesn't end in ".enc", otherwise Decipher. Example: {a.enc,
				// a folder} gives Decipher, and {b.txt} gives Encrypt.
				if (!mIsLocal && mIsSupportEncyPt) {
					encypt.setVisibility(View.VISIBLE);
					boolean isEncypt = false;
					for (FileNode fileNode : allSelectedFileNode) {
						if (fileNode.isFileFolder() || fileNode.getFileName().endsWith(".enc")) {
							continue;
						} else {
							isEncypt = true;
							break;
						}
					}
					if(isEncypt){
						encypt.setText(Strings.getString(R.string.File_Label_Encypt, this));
					}else{
						encypt.setText(Strings.getString(R.string.File_Label_Deciphering, this));
					}
				} else {
					encypt.setVisibility(View.GONE);
				}
			} else {
				encypt.setVisibility(View.GONE);
			}

			if(FunctionSwitch.support_encypt){
				if(!mIsLocal && mIsSupportEncyPt){
					encypt.setVisibility(View.VISIBLE);
					boolean isEncypt = false;
					for (FileNode fileNode : allSelectedFileNode) {
						if(fileNode.isFileFolder() || fileNode.getFileName().endsWith(".enc")){
							continue;
						}else{
							isEncypt = true;
							break;
						}
					}
					if(isEncypt){
						encypt.setText(Strings.getString(R.string.File_Label_Encypt, this));
					}else{
						encypt.setText(Strings.getString(R.string.File_Label_Deciphering, this));
					}
				}else{
					encypt.setVisibility(View.GONE);
				}
			}else{
				encypt.setVisibility(View.GONE);
			}
			
			if(((ExplorerFileListShowView) showView).getFilelistDataSourceOptHandle().getFileNodeArrayManage()
					.getAllSelectedFileNode().size() != 1){ //只有选中一个时，重命名才可用
				mRename.setTextColor(Color.GRAY);
			}else if (((ExplorerFileListShowView) showView).getFilelistDataSourceOptHandle().getFileNodeArrayManage().getSelectFileNode()
					.getFileTypeMarked() == 6){ // 选中的是 视频时
				mPlay.setVisibility(View.VISIBLE);
				mPlayLine.setVisibility(View.VISIBLE);
			}else{ 
				mPlay.setVisibility(View.GONE);
				mPlayLine.setVisibility(View.GONE);
			}
			
			// Every item routes to this activity's onClick, which tells them apart by view id.
			mMove.setOnClickListener(this);
			mRename.setOnClickListener(this);
			mCamncel.setOnClickListener(this);
			mPlay.setOnClickListener(this);
			
			encypt.setOnClickListener(this);
		}


		@Override
		public void deleteData() {
			
			FileShowView showView;
			if (mIsLocal) {
				showView = mRightLocalNaviView.getLastView();
			} else {
				showView = mRightDeviceNaviView.getLastView();
			}
			
			int selectCount = ((ExplorerFileListShowView) showView).getFilelistDataSourceOptHandle()
					.getFileNodeArrayManage().getAllSelectedFileNode().size();
			boolean isFolder = false;
			if (selectCount == 1) { // 只有选中一个时,才判断是否为文件夹
				isFolder = ((ExplorerFileListShowView) showView).getFilelistDataSourceOptHandle().getFileNodeArrayManage().getAllSelectedFileNode()
						.get(0).isFileFolder();
			}
			if(selectCount != 0){
				
				Map<String,String> map = new HashMap<String, String>();
				map.put("删除文件路径", (mIsLocal ? "本地": "设备"));
				map.put("删除文件类型",(isFolder ? "文件夹" : "文件"));
				map.put("删除选中文件数量", ""+selectCount);
				
				DeleteFileDialog delDialog = new DeleteFileDialog(this, selectCount, isFolder,map);
				delDialog.setmHandler(((FileListShowView) showView).mHandler);
				delDialog.dialogShow();
			}
			
		}
		
		/**
		 * Holds the multi-file download dialog that shareData creates for remote selections, so
		 * the callback below can dismiss it.
		 */
		DownLoadFileDialog downLoadFileDialog;
		
		DownLoadFileDialog.IDownloadResultDelefate iDownloadResultDelefate = new DownLoadFileDialog.IDownloadResultDelefate() {
			@Override
			public void downloadFinish(final boolean isSuccessful,final List<String> downloadPathList, int errcode) {

				// runOnUiThread runs the body at once when called on the main thread and posts it
				// otherwise. The dialog is dismissed whether or not the download succeeds, but
				// only a success opens the share sheet for the downloaded paths.
				runOnUiThread(new Runnable() {					
					@Override
					public void run() {
						if(isSuccessful){
							UtilTools.shareMultipleFile2Path(downloadPathList,TabBarActivity.this);
							downLoadFileDialog.dismiss();
						}else{
							downLoadFileDialog.dismiss();
						}					
					}
				});					
			}
		};
		
		/**
		 * Holds the single remote node being downloaded, so the success callback can choose its
		 * MIME type and report its size.
		 */
		FileNode tempFileNode;
		IDownloadFileProgress iDownloadFileProgress = new IDownloadFileProgress() {
			
			@Override
			public void downloadFileSuccess(String path) {
				downloadFileProgressPop.Close_Menu_PopWin();
				
				// The downloaded copy is shared through the FileProvider authority, and
				// FLAG_GRANT_READ_URI_PERMISSION below lets the receiving app read it.
				Uri uri = FileProvider.getUriForFile(TabBarActivity.this, FunctionSwitch.authorities, new File(path));
				
				LogWD.writeMsg(this, 65536, "分享：" + uri.toString());
				
				Intent intent = new Intent(Intent.ACTION_SEND);
				
				
				intent.putExtra(Intent.EXTRA_STREAM, uri);
				
				// Type marks 2, 4 and 6 map to image, audio and video, and marks 8 and 10 to 14
				// map to text or application types. For any other mark no type is set.
				if(tempFileNode.getFileTypeMarked() == 2)
				{
					intent.setType("image/*");
				}else if(tempFileNode.getFileTypeMarked() == 4)
				{
					intent.setType("audio/*"); 
				}else if(tempFileNode.getFileTypeMarked() == 6)
				{
					intent.setType("video/*");
				}else if(tempFileNode.getFileTypeMarked() == 8
						||tempFileNode.getFileTypeMarked() == 10 
						||tempFileNode.getFileTypeMarked() == 11
						||tempFileNode.getFileTypeMarked() == 12
						||tempFileNode.getFileTypeMarked() == 13
						||tempFileNode.getFileTypeMarked() == 14)
				{
					intent.setType("text/*;application/*");
				}
				
				intent.putExtra(Intent.EXTRA_SUBJECT, R.string.EditModel_Share_Title);
				intent.putExtra(Intent.EXTRA_TEXT, R.string.EditModel_Share_Extre);
				
		        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);

		        try {
		            startActivity(Intent.createChooser(intent, Strings.getString(R.string.EditModel_ToolBtn_Title_Share,TabBarActivity.this)));
		        } catch (RuntimeException e) {
		            // No app takes the share
		            WDApplication.getInstance().showToast(R.string.Explorer_MSG_No_App_To_Open, Toast.LENGTH_SHORT);
		        }
		        
		        // The size is formatted only for the analytics event; the share itself does not
		        // use it.
		        long size = Long.valueOf(tempFileNode.getFileSize());
		        String strSize = UtilTools.getFileSize(size);
		        Map<String, String> map = new HashMap<String, String>();
		        map.put("fileShare", "分享文件 大小："+strSize);
		        
		        UMengEventUtil.onFileModulEvent(TabBarActivity.this, map);
			}
			
			@Override
			public void downloadFileFailed() {
				downloadFileProgressPop.Close_Menu_PopWin();
			}
		};
		
		DownloadFileProgressPop downloadFileProgressPop;
		
		/**
		 * Example: with nothing selected, the method returns. Otherwise the first node's local
		 * flag decides how the whole selection is handled. For local files, several are shared
		 * together, or one is shared by its own URI. For remote files, one is downloaded with a
		 * progress popup and then shared, and several go through DownLoadFileDialog.
		 */
		@Override
		public void shareData() {
			FileShowView showView;
			 if(mIsLocal)
			 {					 
			  showView = mRightLocalNaviView.getLastView();
			 }
			 else
			 {
			  showView = mRightDeviceNaviView.getLastView();
			 }
			 
			 List<FileNode> allSelectedFileNode = null;
			 allSelectedFileNode = ((ExplorerFileListShowView) showView).getFilelistDataSourceOptHandle().getFileNodeArrayManage().getAllSelectedFileNode();
			 
			 if(allSelectedFileNode == null || allSelectedFileNode.size() == 0){
				 return;
			 }
			 
			 FileNode fileNode = allSelectedFileNode.get(0);
			 
			 if(fileNode.isFileIsLocal()){
				 if(allSelectedFileNode.size() > 1){
					 UtilTools.shareMultipleFile(allSelectedFileNode,TabBarActivity.this);
				 }else{
					// The stored path is URL-encoded, so it is decoded before a File is built from
					// it.
					String path = UtilTools.getUTF8CodeInfoFromURL(fileNode.getFilePath());
					
					File file = new File(path);
					
					Uri uri;
					try {
						// FileProvider throws IllegalArgumentException for a file outside its
						// configured roots, and a plain file URI is used for such a file.
						uri = FileProvider.getUriForFile(TabBarActivity.this, FunctionSwitch.authorities, file);
					} catch (IllegalArgumentException e) {
						// A file outside the provider's paths (as on a card) keeps its file:// address
						uri = Uri.fromFile(file);
					}
					
					LogWD.writeMsg(this, 65536, "分享：" + uri.toString());
					
					Intent intent = new Intent(Intent.ACTION_SEND);
					
					intent.putExtra(Intent.EXTRA_STREAM, uri);
					
					if(fileNode.getFileTypeMarked() == 2)
					{
						intent.setType("image/*");
					}else if(fileNode.getFileTypeMarked() == 4)
					{
						intent.setType("audio/*"); 
					}else if(fileNode.getFileTypeMarked() == 6)
					{
						intent.setType("video/*");
					}else if(fileNode.getFileTypeMarked() == 8
							||fileNode.getFileTypeMarked() == 10 
							||fileNode.getFileTypeMarked() == 11
							||fileNode.getFileTypeMarked() == 12
							||fileNode.getFileTypeMarked() == 13
							||fileNode.getFileTypeMarked() == 14)
					{
						intent.setType("text/*;application/*");
					}
						
					intent.putExtra(Intent.EXTRA_SUBJECT, R.string.EditModel_Share_Title);
					intent.putExtra(Intent.EXTRA_TEXT, R.string.EditModel_Share_Extre);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
					try {
						startActivity(Intent.createChooser(intent, Strings.getString(R.string.EditModel_ToolBtn_Title_Share,TabBarActivity.this)));
					} catch (RuntimeException e) {
						// No app takes the share, or a file:// uri throws FileUriExposedException on Android 7+
						WDApplication.getInstance().showToast(R.string.Explorer_MSG_No_App_To_Open, Toast.LENGTH_SHORT);
					}
				 }
				 
				 // Analytics for local shares record only the first node's size, even when several
				 // files are shared.
				 long size = Long.valueOf(fileNode.getFileSize());
			     String strSize = UtilTools.getFileSize(size);
			     Map<String, String> map = new HashMap<String, String>();
			     map.put("fileShare", "分享文件 大小："+strSize);
			        
			     UMengEventUtil.onFileModulEvent(TabBarActivity.this, map);
			}else{
				if(allSelectedFileNode.size() == 1){
					tempFileNode = fileNode;
					downloadFileProgressPop = new DownloadFileProgressPop((FileListShowView)showView, iDownloadFileProgress, fileNode);
					downloadFileProgressPop.Open_Menu_PopWin();
				}else{
					downLoadFileDialog = new DownLoadFileDialog(TabBarActivity.this, R.style.wdDialog, allSelectedFileNode, iDownloadResultDelefate);
					downLoadFileDialog.setCanceledOnTouchOutside(false);
					downLoadFileDialog.show();
				}
			}
		}
		
		/**
		 * The more-options dialog. onClick and encyptDecipherHandler dismiss it and set it to
		 * null; Play leaves it open.
		 */
		private Dialog dialog;

		@Override
		public void moreOpt(final View firstView,final View secondView) {
			
			// The two given views are hidden while the sheet is open, and the dismiss listener
			// shows them again.
			firstView.setVisibility(View.INVISIBLE);
			secondView.setVisibility(View.INVISIBLE);
			
			LinearLayout contentView = (LinearLayout) View.inflate(TabBarActivity.this,
					R.layout.explorer_more_dialog, null);
			
			dialog = new AlertDialog.Builder(
					new ContextThemeWrapper(this,
							R.style.wdDialog)).create();
			
			// An AlertDialog builds its window content the first time it is shown, so the custom
			// view is set after show() in order to replace that content.
			dialog.show();
			if(dialog.getWindow() != null){
				dialog.getWindow().setContentView(contentView);
				Window dialogWindow = dialog.getWindow();
				dialogWindow.setGravity(Gravity.BOTTOM);

				dialogWindow.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				dialog.setCanceledOnTouchOutside(false);	
				
				initContentViewAndListener(contentView);
				
				dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
					
					@Override
					public void onDismiss(DialogInterface dialog) {
						firstView.setVisibility(View.VISIBLE);
						secondView.setVisibility(View.VISIBLE);
					}
				});
			}
		}


		/**
		 * The view id picks the action. Play sends 11 with 111 and the selected node. Move sends
		 * 221 with command 4 and opens the picker in move mode. Rename sends 13 only for a single
		 * selection, so with any other count the sheet stays open.
		 */
		@Override
		public void onClick(View v) {

			FileShowView showView;
			if(mIsLocal){
				showView =  mRightLocalNaviView.getLastView();
			}else{
				showView = mRightDeviceNaviView.getLastView();
			}
			
			LogWD.writeMsg(this, 65536,"onClick() mIsLocal = " + mIsLocal);
			switch (v.getId()) {
			case R.id.explorer_encypt_deciphering:
				encyptDecipherHandler((ExplorerFileListShowView) showView);
				break;
				
			case R.id.explorer_copy_dialog_play:
				FileNode fileNode = ((ExplorerFileListShowView) showView).getFilelistDataSourceOptHandle().getFileNodeArrayManage().getSelectFileNode();
				App.sendCommandHandlerMessage(((ExplorerFileListShowView) showView).mHandler, 11,
						111, -1,fileNode);
				break;
			case R.id.explorer_copy_dialog_move:
				App.sendCommandHandlerMessage(((ExplorerFileListShowView) showView).mHandler, 221,
						4, -1,App.DEFAULT_Obj);
				startCopyAndMoveActivity(1);//move
				dialog.dismiss();
				dialog = null;
				break;
			case R.id.explorer_copy_dialog_rename:
				int selectCount = ((ExplorerFileListShowView) showView).getFilelistDataSourceOptHandle().getFileNodeArrayManage().getAllSelectedFileNode().size();
				if(selectCount == 1){ //只能重命名一个文件
					((FileListShowView) showView).mHandler.sendEmptyMessage(13);//重命名文本框
					dialog.dismiss();
					dialog = null;
				}
				break;
			case R.id.explorer_copy_dialog_cancel:
				dialog.dismiss();
				dialog = null;
				break;
			}
		}
		
		/**
		 * Uses the same rule as the menu label: encrypt if any selected item is a file without the
		 * ".enc" suffix. The verify dialog reports to the view's handler, and the more-options
		 * dialog is dismissed because this is only reached from it.
		 */
		private void encyptDecipherHandler(ExplorerFileListShowView showView){
			List<FileNode> allSelectedFileNode = showView
					.getFilelistDataSourceOptHandle().getFileNodeArrayManage()
					.getAllSelectedFileNode();

			boolean isEncypt = false;
			for (FileNode fileNode : allSelectedFileNode) {
				if (fileNode.isFileFolder() || fileNode.getFileName().endsWith(".enc")) {
					continue;
				} else {
					isEncypt = true;
					break;
				}
			}
			Handler handler = showView.getmHandler();

			EncyptDecipheringVerifyDialog encyptDecipheringVerifyDialog = new EncyptDecipheringVerifyDialog(
					this, isEncypt, allSelectedFileNode, handler);
			encyptDecipheringVerifyDialog.setCanceledOnTouchOutside(false);
			encyptDecipheringVerifyDialog.show();
			dialog.dismiss();
			dialog = null;
		}
		

		/**
		 * On entry the edit handler gets 405 with the selected count. On exit it gets 404 with the
		 * total node count. Either way the list layout is then refreshed for the new mode.
		 */
		@Override
		public void onEditModel(boolean isEdite) {
			
			mRightTabBarView.showBottomOptView(isEdite);
			
			FileShowView showView;
			if(mIsLocal)
			{
				 showView = mRightLocalNaviView.getLastView();
			}else
			{
				 showView = mRightDeviceNaviView.getLastView();
			}
			Handler edithandler = ((ExplorerFileListShowView) showView).getmEditHandler();
			
			Message editmsg = Message.obtain();//获取消息，不能new
			if(isEdite){
				List<FileNode> mFileNodeInfos = ((ExplorerFileListShowView) showView).getFilelistDataSourceOptHandle().getFileNodeArrayManage().getAllSelectedFileNode();
				//刷新编辑栏页面
			    editmsg.what = 405;
				editmsg.obj = mFileNodeInfos.size();
				edithandler.sendMessage(editmsg);
			}else
			{
				List<FileNode> mFileNodeInfos = ((ExplorerFileListShowView) showView).getFilelistDataSourceOptHandle().getFileNodeArrayManage().getFileNodeArray();
				//刷新编辑栏页面
				editmsg.what = 404;
				editmsg.obj = mFileNodeInfos.size();
				edithandler.sendMessage(editmsg);
			}
			
			((ExplorerFileListShowView) showView).getShowViewLayout().updateAllDataInfoToEditModel();
			
			Map<String, String> map = new HashMap<String, String>();
	        map.put("fileEdit", "文件编辑模式");
	        
	        UMengEventUtil.onFileModulEvent(TabBarActivity.this, map);
		}
		
		
		 /** 处理相应的回调消息**/
		    private Handler mHandler = new Handler() {
		        @Override
		        public void handleMessage(Message msg) {
		            super.handleMessage(msg);
		            switch (msg.what) {
		                case REQUEST_SDCARD_PERMISSION:
		                    if(ApplySdcardPermission.getInstance().getSaveUriPreference()==null &&SystemUtil.isAndroid5()){
		                    	mPermissionDialog = new ApplyPermiTipsDialog(TabBarActivity.this,mHandler);
		                    	mPermissionDialog.show();
		                        }
		                    break;
		                case 110:
		                	if (mPermissionDialog != null) {
		    					mPermissionDialog.dismiss();
		    				}
		    				// 调用系统方法申请扩展卡权限
		    				// Action_Open_Document_Tree 打开要求用户选择目录树
		    				Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
		    				startActivityForResult(intent, 11);
		                	break;
		                default:
		                    break;
		            }
		        }
		    };
		    
		    /** 展开手机扩展卡权限申请*/
			@TargetApi(Build.VERSION_CODES.KITKAT)
			@Override
			protected void onActivityResult(int requestCode, int resultCode, Intent data) {
				super.onActivityResult(requestCode, resultCode, data);
				if (requestCode == 11 && resultCode == Activity.RESULT_OK) {
					Uri treeUri = data.getData();
					LogWD.writeMsg(this, 2, "获取到的Uri为: " + treeUri +"; treeUri_getPath = " + treeUri.getPath());
					//判断选择路径
					//  /tree/primary:  -----选择内置内存的根路径
					//  /tree/primary:download  -----选择内置内存download
					// "/  /  /storage/2516-150E:" -----选择外置扩展卡的根路径
					//  /  /  /storage/2516-150E:Documents -----选择外置扩展卡的Documents路径
					boolean b = ":".equals(treeUri.getPath().substring(treeUri.getPath().length() - 1)) && !treeUri.getPath().contains("primary");
					if(!b){
						LogWD.writeMsg(this, 2, "选择的路径不需要授权或授权失败");
						return;
					}
					LogWD.writeMsg(this, 2, "选择成功回调 \ndata = " + data+" \ntreeUri = "+ treeUri);
					ApplySdcardPermission.getInstance().setSaveUriPreference(treeUri);
					int takeFlags = data.getFlags();
					// The flags are masked to read and write, because takePersistableUriPermission
					// accepts only those two grant bits.
					takeFlags &= Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION;
					getContentResolver().takePersistableUriPermission(treeUri, takeFlags);
					
				}
			}
			
			/**
			 * Does something only on Android 5 or later with no saved tree URI. It refreshes the
			 * mount list and posts REQUEST_SDCARD_PERMISSION, but the handler does not read the
			 * list in obj.
			 */
			public void sendIsNeedExtendSDPerission(){
				if(SystemUtil.isAndroid5() && ApplySdcardPermission.getInstance().getSaveUriPreference()==null){
					GetFinalStorageForLocal.getInstance().acceptMountDir();
					ArrayList<MountFileBean> storageDirList = GetFinalStorageForLocal.getInstance().getStorageDirList();
					Message msg = Message.obtain();
					msg.what = REQUEST_SDCARD_PERMISSION;
					msg.obj = storageDirList;
					mHandler.sendMessage(msg);
				}
			}
		
	    
	    /**
	     * Returns while the local pane is visible; it goes on whenever the device pane is not
	     * INVISIBLE. An upload starts only for a remote current file of a supported type when a
	     * non-empty save path is stored. The target folder is the device path up to its last "/",
	     * for example "/d/docs/a.doc" gives "/d/docs". The path is then cleared, so one save leads
	     * to one upload.
	     */
	    private void wpsCloseReceiver(){
	    	if (mRightLocalNaviView.getVisable() == View.VISIBLE) {return;}
	    		
			if (mRightDeviceNaviView.getVisable() != View.INVISIBLE) {
		    	if (mRightDeviceNaviView != null
						&& mRightDeviceNaviView.getmShowViewArray() != null) {
					int size = mRightDeviceNaviView.getmShowViewArray().size();
					FileListShowView rigDevView = ((FileListShowView) ((mRightDeviceNaviView
							.getmShowViewArray()).get(size - 1)));
					FileNode curFileNode = rigDevView.getCurrOpenFileNode();
					if (curFileNode == null) {return;}
					if (mWPSFilePathOfOpen == null) {return;}
					if (mWPSFilePathOfOpen.equals("")) {return;}
					if (rigDevView.isLocal()) {return;}
					String type = curFileNode.getFileType();
					if (!OpenFileUseWPS_Operation.isWpsSupportFileType(type)) {
						return;
					}

					String fileName = curFileNode.getFileName();
					String savePath = curFileNode.getFileDevPath();
					int lastIndex = savePath.lastIndexOf("/");
					String mSavePath = savePath.substring(0, lastIndex);
					UploadWpsFileJNIWin UWFJW = new UploadWpsFileJNIWin(
							rigDevView, mWPSFilePathOfOpen, mSavePath,
							fileName);
					UWFJW.Open_Menu_PopWin();
					mWPSFilePathOfOpen = null;
				}
			}
	}

	    /**
	     * Starts as an empty string, which wpsCloseReceiver treats as nothing to upload.
	     */
	    private  String mWPSFilePathOfOpen = "";
	    /**
	     * SavePath is used when it is non-empty; otherwise OpenFile is stored.
	     */
	    private void wpsSaveReceiver(Intent intent){
			String savePath = intent.getStringExtra("SavePath").toString();
			String openPath = intent.getStringExtra("OpenFile").toString();
			if (savePath != null && !savePath.equals("")) {
				mWPSFilePathOfOpen = savePath;
			} else {
				mWPSFilePathOfOpen = openPath;
			}
	}
	    
		 /**
		  * Removes the child views of every view in the stack and skips null entries; the stack
		  * itself is not popped.
		  */
		 @SuppressWarnings("unchecked")
			private void deleleCenterView(NavigateView mNavigateView)
		 {
				 if(mNavigateView == null)
				 {
					 return;
				 }
				 
				 
				 if(mNavigateView.getmShowViewArray() == null)
				 {
					 return;
				 }
				 
				 int size = mNavigateView.getmShowViewArray().size() - 1;
				 
				 for(int k = 0; k <= size; k ++)
				 {
				   
				  FileShowView showView = (FileShowView) ((mNavigateView.getmShowViewArray()).get(k));
				  
				  if(showView == null)
				  {
					  continue;
				  }
				  
				  showView.removeAllViews();
				 }
		 }
		 
		 
		 
		 /**
		     * 删除保存的所有视图等对象引用等信息
		     * **/
		    public void clearPropertyInfo(){
		    	
		    	if(mRightTabBarView != null)
		    	{
		    		mRightTabBarView.clearPropertyInfo();
		    	}
		       
		    	
		    	if(mRightDeviceShowView != null)
		    	{
		    		mRightDeviceShowView.clearPropertyInfo();
		    	}
		    	
		       if(mRightLocalShowView != null)
		       {
		    	   mRightLocalShowView.clearPropertyInfo();
		       }
		   
		    	
		        
		        this. mActivityShowLayout = null;
		        
		        this.mRightTabBarView = null;
		        
		        this.mRightCenterShowView = null;
		        
		        this.mRightLocalNaviView = null;
		        
		        this.mRightDeviceNaviView = null;
		        
		        this.mRightLocalShowView = null;
		        
		        this.mRightDeviceShowView = null;
		        
		    }

	/**
	 * Read together with FunctionSwitch.support_encypt to decide whether the more-options sheet
	 * offers encrypt or decrypt.
	 */
	public boolean ismIsSupportEncyPt() {
		return mIsSupportEncyPt;
	}

	public void setmIsSupportEncyPt(boolean mIsSupportEncyPt) {
		this.mIsSupportEncyPt = mIsSupportEncyPt;
	}

}
