/*
 * Shows a browsable file list as a toolbar above a content view, with both children wired to one
 * Handler. Every command goes through handlerMessageCommandHandler. Load results come back from a
 * FileListDataSourceOptHandle through its observer as numeric codes, which are turned into handler
 * messages. handlerMessageUpdata then refreshes the content, sends root state and counts to the
 * edit handler, and starts thumbnail generation; per-item thumbnail callbacks return through the
 * same handler. Cloud sync state is merged into the loaded node array by device path. The observer
 * must exist before the data source handle is built, and clearPropertyInfo releases the children,
 * the data source link and the handler.
 */
package com.SelvoTro.basicframe.filelist;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.SelvoTro.DLNA.DlnaFileManageActivity;
import com.SelvoTro.DlnaSlideBaseframe.paste.PasteDirSelectView;
import com.SelvoTro.Explorer.ShowFileListView.ExplorerFileListToolBarView;
import com.SelvoTro.Language.Strings;
import com.SelvoTro.basicframe.TabBarView;
import com.SelvoTro.basicframe.filelist.showview.FileShowView;
import com.SelvoTro.basicframe.interfaces.IThumbImageHandleNotifyDelegate;
import com.SelvoTro.encyptdeciphering.dialog.EncyptDecipheringPasswordDialog;
import com.SelvoTro.sortFile.SortFile;
import com.wd.jnibean.receivestruct.receiveCloudstruct.CloudSyncInfo;
import com.wd.jnibean.receivestruct.receiveCloudstruct.ListCloudSyncInfo;

import valsadex.BasicHandleRelated.application.WDApplication;
import valsadex.BasicHandleRelated.common.utils.AppSrceenInfo;
import valsadex.BasicHandleRelated.common.utils.UtilTools;
import valsadex.BasicHandleRelated.datasourceopt.FileListDataSourceOptHandle;
import valsadex.BasicHandleRelated.datasourceopt.FileListDataSourceOptHandleObserver;
import valsadex.BasicHandleRelated.explorer.cloudstatus.CloudFilesStatusParserHandle;
import valsadex.BasicHandleRelated.explorer.datasource.ExplorerDeviceDataSourceHandle;
import valsadex.BasicHandleRelated.explorer.datasource.FileListDataSourceHandle;
import valsadex.BasicHandleRelated.explorer.datasource.thread.FileListDataSourceRunnable;
import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.AdapterType;
import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.FileNode;
import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.FileNodeArrayManage;
import valsadex.BasicHandleRelated.filesourcemanage.filenodeopen.FileNodeOpen;
import valsadex.BasicHandleRelated.logmanage.LogWD;
import valsadex.BasicHandleRelated.mainframe.MainFrameHandleInstance;
import valsadex.BasicHandleRelated.thumbnails.ThumbImageParserHandle;
import valsadex.BasicHandleRelated.userrecord.RegistDeviceUserInfoInStance;

import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;

import midatro.wd.activities.R;

/**
 *
 * 文件列表显示界面视图
 *
 */
@SuppressLint("ViewConstructor")
public class FileListShowView extends FileShowView implements IThumbImageHandleNotifyDelegate {

	/**
	 * Private message code for one finished thumbnail; the item index travels in arg2, which is
	 * where refreshThumbImageShowForFileNode puts it and handlerMessageCommandHandler reads it.
	 */
	private static final int UPDATE_UI_SINGLE_THUMBIMAGE_GENERATE = 0X08;
	
	public static final int HANDLER_MESSAGE_CHANGE_SORT_COMMAND = 0XF;
	
	/**
	 * Used as the toolbar's view id so the content view's RelativeLayout.BELOW rule can refer to
	 * it; ID_SHOW_VIEW_LAYOUT is a distinct bit, 2.
	 */
	public static final int ID_TOOL_BAR_LAYOUT = 1 << 0;
	
	public static final int ID_SHOW_VIEW_LAYOUT = 1 << 1;
	
	public static final int HANDLER_MESSAGE_COMMAND_FAIL = 0XF6;
	
	public static final int HANDLER_MESSAGE_COMMAND_SUCCESS = 0XF7;
	
	public static final int HANDLER_MESSAGE_COMMAND_SELECTALL = 0XF8;
	
	public static final int HANDLER_MESSAGE_CHOOICE_PASTE_DIR = 0XF9;

	public static final int HANDLER_MESSAGE_UPDATA_SELECT = 0XFA;
	/**
	 * 数据源处理
	 */
	protected FileListDataSourceOptHandle fileListDataSourceOptHandle;

	/**
	 * 消息处理
	 */
	public Handler mHandler;

	/**
	 * Built in initRecallDataInterfaces and passed into the data source handle in
	 * initDataSourceValue; it converts data source callbacks into calls on this view.
	 */
	protected FileListDataSourceOptHandleObserver fileListDataSourceOptHandleObserver;
	
	/**
	 * 操作工具条
	 */
	protected FileListToolBarView mToolbarLayout;

	/**
	 * 文件搜索列表视图
	 */
	protected FileListShowView searchFilelistView = null;

	/**
	 * 当前打开的文件节点
	 */
	private FileNode mCurrOpenFileNode = null;

	/**
	 * 内容显示层
	 */
	public FileListShowContentView mShowContentViewLayout;
	/**
	 * 不支持搜索
	 */
	public static final int HANDLER_MESSAGE_UPDATA_DATA_NOT_SUPPORT = 0XF00;
	/**
	 * 刷新视图
	 */
	public static final int HANDLER_MESSAGE_UPDATA_DATA_VIEW_NOTIFY = 0XF5;
	
	/**
	 * 返回错误视图
	 */
	public static final int HANDLER_MESSAGE_UPDATA_DATA_VIEW_FAILED = 0XF0;

	public static final int HANDLER_MESSAGE_UPDATA_DATA_VIEW_SUCCESS = 0XFF;
	
	public static final int HANDLER_MESSAGE_UPDATA_DATA_CLOUD_SUCCESS = 0XF1;
	/**
	 * 文件搜索结果列表
	 */
	public static final int HANDLER_MESSAGE_GET_SEARCH_LIST = 0XE;
	public static final int HANDLER_MESSAGE_GET_SEARCH_LIST_RESTORE = 0X10;

	public static final int HANDLER_MESSAGE_FILESHOW_OPEN_FILENODE = 0XB;
	
	public static final int HANDLER_MESSAGE_FILESHOW_CLEAR_SEARCH = 0XC;
	
	public static final int HANDLER_MESSAGE_FILESHOW_OPEN_REFLASH = 0X64;
	public static final int PIC_ITEM_LONG_CLICK = 0X65;
	
	public static final int PIC_DELETE_CLICK = 0X66;

	public static final int OPEN_VIDEO_FROM_INTENT = 0X6F;
	/**
	 * 逻辑层操作（粘贴时的操作）
	 */
	public static final int LOGICLAYER_PASTE_REPLACE = 0X11;

	/**
	 * Set by handlerMessageUpdata only when the current path status is 1. Otherwise it keeps the
	 * value from the last root load, and the UI-thread refresh there reads it.
	 */
	public boolean isRootView = true;

	/**
	 * 选择路径选择视图
	 */
	protected PasteDirSelectView mPasteDirSelectView;
	/**
	 * 当前是否是本地
	 */
	protected boolean isLocal;
	/**
	 * True only when the last root load found a single volume and descended into it automatically;
	 * it is reset to false at the start of every handlerMessageUpdata call.
	 */
	private boolean isRootPathNull;

	/**
	 * Set only by the three-argument constructor; the two-argument constructor leaves it at 0.
	 */
	protected int mDlnaType;

	protected Context mContext;

	/**
	 * The order of the init calls matters: the observer must be created before initDataSourceValue
	 * hands it to the data source handle, or the handle would get null. The toolbar and content
	 * view are not created here; they arrive later through setShowViewLayout.
	 */
	public FileListShowView(Context context, boolean local) {
		super(context);
		LogWD.writeMsg(this, 4096,"FileListShowView() isLocal = " + local);
		mContext = context;
		this.isLocal = local;
		initRecallDataInterfaces();
		initHandleCommand();
		initDataSourceValue(local);
	}
	
	public FileListShowView(Context context, boolean local,int dlnaType){
		super(context);
		LogWD.writeMsg(this, 4096,"FileListShowView() isLocal = " + local + " mDlnaType = " + dlnaType);
		this.mDlnaType = dlnaType;
		mContext = context;
		this.isLocal = local;
		initRecallDataInterfaces();
		initHandleCommand();
		initDataSourceValue(local);
	}
	

	/**
	 * 初始化消息处理
	 */
	@SuppressLint("HandlerLeak")
	protected void initHandleCommand() {
		LogWD.writeMsg(this, 4096,"initHandleCommand()");
		// Handler() with no Looper binds to the looper of the constructing thread, so messages
		// sent from worker threads are handled there. Overriding dispatchMessage sends every
		// message to handlerMessageCommandHandler and skips any Runnable callback or
		// handleMessage.
		mHandler = new Handler() {

			@Override
			public void dispatchMessage(Message msg) {
				handlerMessageCommandHandler(msg);
			}
		};
	}

	/**
	 * 消息处理
	 * 
	 * @param msg
	 */
	protected void handlerMessageCommandHandler(Message msg) {
		LogWD.writeMsg(this, 4096,"mHandler handlerMessageCommandHandler() msgWhat = " + msg.what);
		// Codes that match no case, including the -1 that handlerDataCallback sends for an
		// unmapped result, are dropped silently.
		switch (msg.what) {
		case HANDLER_MESSAGE_UPDATA_DATA_CLOUD_SUCCESS:
			// The cloud code is passed through unchanged so handlerMessageUpdata merges cloud sync
			// state. The string id is only shown if that method reaches its toast branch.
			handlerMessageUpdata(HANDLER_MESSAGE_UPDATA_DATA_CLOUD_SUCCESS,
					R.string.DLNA_MSG_Get_File_Fail);
			break;
		case HANDLER_MESSAGE_UPDATA_DATA_NOT_SUPPORT:
			// An unsupported search is shown as a failure, but with the search-not-supported text
			// instead of the generic load-failure text.
			handlerMessageUpdata(HANDLER_MESSAGE_UPDATA_DATA_VIEW_FAILED,
					R.string.Not_Support_Search_Function);
			break;

		case HANDLER_MESSAGE_UPDATA_DATA_VIEW_FAILED:
			handlerMessageUpdata(HANDLER_MESSAGE_UPDATA_DATA_VIEW_FAILED,
					R.string.DLNA_MSG_Get_File_Fail);
			break;

		case HANDLER_MESSAGE_UPDATA_DATA_VIEW_SUCCESS:
			handlerMessageUpdata(HANDLER_MESSAGE_UPDATA_DATA_VIEW_SUCCESS,
					R.string.DLNA_MSG_Get_File_Fail);
			break;
		case UPDATE_UI_SINGLE_THUMBIMAGE_GENERATE:
			handlerMessageUpdataThumb(UPDATE_UI_SINGLE_THUMBIMAGE_GENERATE,
					msg.arg2);
			break;
		case HANDLER_MESSAGE_COMMAND_SUCCESS:
			// Refreshes the list and possibly toasts msg.arg1 first. When the grouped picture
			// adapter exists, its day grouping is then rebuilt from the current sort array via
			// selectDay.
			handlerMessageRefreshData(msg.arg1);
			if (mShowContentViewLayout.picGroupHeadShowAdapter != null) {
				FileNodeArrayManage fileNodeArrayManage = fileListDataSourceOptHandle.getFileListDataSourceAcceptHandle().getFileNodeArrayManage();
				List<SortFile> sortFileArray = fileNodeArrayManage.getSortFileArray();
				// 排序后的数据
				LinkedHashMap<String, LinkedList<SortFile>> stringLinkedListLinkedHashMap = fileNodeArrayManage.selectDay(sortFileArray);
				mShowContentViewLayout.picGroupHeadShowAdapter.setSortFileList(sortFileArray);
				mShowContentViewLayout.picGroupHeadShowAdapter.setStringLinkedListLinkedHashMap(stringLinkedListLinkedHashMap);
				mShowContentViewLayout.picGroupHeadShowAdapter.notifyDataSetChanged();
			}
			break;
		case HANDLER_MESSAGE_COMMAND_FAIL:
			handlerMessageWebDavFail(msg.arg1);
			break;
		case HANDLER_MESSAGE_UPDATA_DATA_VIEW_NOTIFY:
			handlerMessageRefrsh();
			break;
		case HANDLER_MESSAGE_COMMAND_SELECTALL:
			handlerMessageSelectAll();
			break;
		case HANDLER_MESSAGE_CHOOICE_PASTE_DIR:// 跳转到路径选择界面
			handlerMessageChooicePasteDir();
			break;
		case HANDLER_MESSAGE_CHANGE_SORT_COMMAND:
			handlerMessageGetDataForSort(msg.arg2);
			break;
		case HANDLER_MESSAGE_FILESHOW_OPEN_REFLASH:
			// Clears cached state and the selection before reloading, so nodes from the old
			// listing cannot stay selected. The reload of the current folder runs on a new thread
			// with mode 2.
			getFilelistDataSourceOptHandle().getFileNodeArrayManage().clearPropertyInfo();
			getFilelistDataSourceOptHandle().getFileNodeArrayManage().getAllSelectedFileNode().clear();
			String curFolderPath = getFilelistDataSourceOptHandle().getFileNodeArrayManage().getCurFolderPath();
			TabBarView.mHandler.sendEmptyMessage(12);
			Thread thread = new Thread(new FileListDataSourceRunnable(getFilelistDataSourceOptHandle().getFileListDataSourceAcceptHandle(), 2, curFolderPath));
			thread.start();
			
			break;
		case HANDLER_MESSAGE_FILESHOW_OPEN_FILENODE:
			FileNode itemFileNode = (FileNode)msg.obj;
			handlerMessageForOpenFileNode(msg.arg1, itemFileNode);
			break;
		case HANDLER_MESSAGE_UPDATA_SELECT:
			// Forwards the number of selected nodes to the edit handler as code 405, with the
			// count boxed in obj.
			List<FileNode> array = fileListDataSourceOptHandle.getFileListDataSourceAcceptHandle().getFileNodeArrayManage().getAllSelectedFileNode();
			Message selectmsg = Message.obtain();
			selectmsg.what = 405;
			selectmsg.obj = array.size();
			mEditHandler.sendMessage(selectmsg);
			break;
		case PIC_ITEM_LONG_CLICK:
			Message picLongClick = Message.obtain();
			picLongClick.what = 400;
			mEditHandler.sendMessage(picLongClick);
			break;
		}
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasWindowFocus) {
		super.onWindowFocusChanged(hasWindowFocus);
		if (hasWindowFocus && mShowContentViewLayout == null) {
		}
	}
	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		// Any exception thrown by the superclass layout is caught and discarded without logging.
		try{
			if (mShowContentViewLayout != null) {
			}
			super.onLayout(changed, left, top, right, bottom);
		}catch (Exception e) {
		}
	}
	/**
	 * 创建内容信息、创建布局信息
	 */
	protected void initChildContentAndLayoutViewInfo(FileListToolBarView ToobBar,FileListShowContentView ShowViewLayout) {
		LogWD.writeMsg(this, 4096,"initChildContentAndLayoutViewInfo()");
		// Nulls both child references first, so the content and layout steps that follow always
		// install the newly supplied views.
		initAllViewDeafultValueInfo();
		initChildViewContentInfo(ToobBar,ShowViewLayout);
		initChildViewLayoutInfo();
	}

	/**
	 * 初始化所有子视图的内容和布局
	 */
	protected void initAllViewDeafultValueInfo() {
		LogWD.writeMsg(this, 4096,"initAllViewDeafultValueInfo()");
		mToolbarLayout = null;
		mShowContentViewLayout = null;
	}

	/**
	 * 初始化子视图内容信息
	 */
	protected void initChildViewContentInfo(FileListToolBarView toobBar,FileListShowContentView ShowViewLayout) {
		LogWD.writeMsg(this, 4096,"initChildViewContentInfo()");
		initToobBarContentInfo(toobBar);
		initShowViewContentInfo(ShowViewLayout);
	}

	/**
	 * 初始化工具条的内容信息
	 */
	protected void initToobBarContentInfo(FileListToolBarView toobBar) {
		LogWD.writeMsg(this, 4096,"initToobBarContentInfo()");
		mToolbarLayout = toobBar;
		// The id must be set before initCurrentLayoutInfo, whose BELOW rule for the content view
		// reads this id.
		mToolbarLayout.setId(ID_TOOL_BAR_LAYOUT);
		mToolbarLayout.setBackgroundResource(R.color.appwhite);
		addView(mToolbarLayout);
		// Gives the toolbar this view's handler, so toolbar commands reach
		// handlerMessageCommandHandler.
		mToolbarLayout.setCommandHandle(mHandler);
	}

	/**
	 * 初始化显示图文视图
	 */
	protected void initShowViewContentInfo(FileListShowContentView ShowViewLayout) {
		LogWD.writeMsg(this, 4096,"initShowViewContentInfo()");
		mShowContentViewLayout = ShowViewLayout;
		mShowContentViewLayout.setmCmdHandler(mHandler);
	}
	/**
	 * 初始化子视图所有布局信息
	 */
	protected void initChildViewLayoutInfo() {
		LogWD.writeMsg(this, 4096,"initChildViewLayoutInfo()");
		initCurrentLayoutInfo();
	}

	/**
	 * 初始化当前的布局信息
	 */
	protected void initCurrentLayoutInfo() {
		LogWD.writeMsg(this, 4096,"initCurrentLayoutInfo()");
		// Requires both children to be set. The toolbar is pinned to the top at a fixed 40dp
		// height converted to pixels. The content view matches the parent, is aligned to the
		// bottom and sits below the toolbar, so it fills the remaining space.
		RelativeLayout.LayoutParams toolbarLayoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		toolbarLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		toolbarLayoutParams.height = AppSrceenInfo.getInstance().dip2px(mContext, 40);
		mToolbarLayout.setLayoutParams(toolbarLayoutParams);
		
		RelativeLayout.LayoutParams showViewLayoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		showViewLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		showViewLayoutParams.addRule(RelativeLayout.BELOW,mToolbarLayout.getId());
		
		mShowContentViewLayout.setViewLayoutParams(showViewLayoutParams);
	}
	/**
	 * 初始化数据源
	 */
	protected void initDataSourceValue(boolean local) {
		LogWD.writeMsg(this, 4096,"initDataSourceValue() isLocal = " + local);
		// Takes the observer built earlier. A subclass that overrides initRecallDataInterfaces and
		// leaves the field unset would pass null here.
		fileListDataSourceOptHandle = new FileListDataSourceOptHandle(mContext,fileListDataSourceOptHandleObserver,local);
		
	}
	
	/**
	 * 初始化数据源
	 */
	protected void initRecallDataInterfaces() {
		LogWD.writeMsg(this, 4096,"initRecallDataInterfaces()");
		fileListDataSourceOptHandleObserver = new FileListDataSourceOptHandleObserver() {
			@Override
			public void callback(int nCallBack) {
				LogWD.writeMsg(this, 4096,"FilelistShowView DataSourceOptHandleObserver callback() result = " + nCallBack);
				
				handlerCommandCallback(nCallBack);
			}

			@Override
			public void finishAcceptDataHandle(int result) {
				LogWD.writeMsg(this, 4096,"FilelistShowView DataSourceOptHandleObserver finishAcceptDataHandle() result = " + result);
				
				// Load completion goes through handlerDataCallback, which turns the result into a
				// handler message.
				handlerDataCallback(result);
			}

			@Override
			public void didFinishedAddTop25File(FileNode fileNode,Boolean bRes) {					
			}

			@Override
			public void didFinishedDelTop25File(FileNode fileNode, Boolean bRes) {
			}

			@Override
			public void didFinishedAddFavoriteFile(FileNode fileNode, Boolean bRes) {					
			}

			@Override
			public void didFinishedDelFavoriteFile(FileNode node, Boolean bRes) {						
			}
		};
		
	}
	/**
	 * 解析获取到的数据
	 * @param result
	 */
	protected void handlerDataCallback(int result) {
		// Maps a raw result code to a message code: 13 becomes NOT_SUPPORT, 1 becomes VIEW_FAILED,
		// 0 and 11 become VIEW_SUCCESS, and 10 becomes CLOUD_SUCCESS. For example, result 11 is
		// posted as 0XFF with 11 in arg2. Any other result leaves what at -1, which the dispatcher
		// ignores. After clearPropertyInfo, mHandler is null and the result is dropped.
		LogWD.writeMsg(this, 4096,"handlerDataCallback() result = " + result);
		
		if (mHandler != null) {
			int what = -1;
			int arg1 = result;
			Message msg = mHandler.obtainMessage();
			msg.arg2 = arg1;
			switch (arg1) {
			case 13:
				what = HANDLER_MESSAGE_UPDATA_DATA_NOT_SUPPORT;
				break;
			case 1:
				what = HANDLER_MESSAGE_UPDATA_DATA_VIEW_FAILED;
				break;
			case 0:
			case 11:
				what = HANDLER_MESSAGE_UPDATA_DATA_VIEW_SUCCESS;
				break;
			case 10:
				what = HANDLER_MESSAGE_UPDATA_DATA_CLOUD_SUCCESS;
				break;
			}
			msg.what = what;
			mHandler.sendMessage(msg);
		}
	}
	
	/**
	 * 解析获取到的云同步状态
	 */
	protected void handlerGetCloudStatusSuccess() {
		// Casts the accept handle to ExplorerDeviceDataSourceHandle, so this path requires that
		// handle type. The file list is first synced into the node array, then each cloud entry is
		// matched to a node by exact device path. Matched nodes get their sync state and virtual
		// flag updated. Unmatched entries are gathered first and appended only after the scan, so
		// new nodes are never compared against later cloud entries. For example, three cloud
		// entries where one path is absent from two nodes give two updates and one appended node.
		LogWD.writeMsg(this, 4096,"handlerGetCloudStatusSuccess()");
		
		((ExplorerDeviceDataSourceHandle) fileListDataSourceOptHandle.getFileListDataSourceAcceptHandle()).syncFileListToFileNodeArray();
		
		ListCloudSyncInfo listCloudSyncInfo = CloudFilesStatusParserHandle.getInstance().getCurrentStatus();
		if(listCloudSyncInfo != null && listCloudSyncInfo.getList().size() != 0){
			ListCloudSyncInfo needAddSyncInfo = new ListCloudSyncInfo();
			for(int j = 0;j < listCloudSyncInfo.getList().size();j++){
				boolean bNeedAddFileNode = false;
				CloudSyncInfo cloudSyncInfo = (CloudSyncInfo) listCloudSyncInfo.getList().get(j);
				for(int k = 0;k < fileListDataSourceOptHandle.getFileListDataSourceAcceptHandle().getFileNodeArrayManage().getFileNodeArray().size();k++){
					String fileNodePath = ((FileNode) fileListDataSourceOptHandle.getFileListDataSourceAcceptHandle().getFileNodeArrayManage().getFileNodeArray().get(k)).getFileDevPath();
					String cloudInfoPath = cloudSyncInfo.getPath();
					if(fileNodePath.equals(cloudInfoPath)){
						//更新状态
						updataFileNodeCloudStatus(((FileNode) fileListDataSourceOptHandle.getFileListDataSourceAcceptHandle().getFileNodeArrayManage().getFileNodeArray().get(k)), cloudSyncInfo.getState());
						//更新虚拟
						updataFileVirturl(((FileNode) fileListDataSourceOptHandle.getFileListDataSourceAcceptHandle().getFileNodeArrayManage().getFileNodeArray().get(k)), cloudSyncInfo.getVirtual() == 1 ? true : false);
						bNeedAddFileNode = true;
						break;
					}
				}
				if(!bNeedAddFileNode){
					needAddSyncInfo.add(cloudSyncInfo);
				}
			}
			//遍历所有的添加
			for (int j = 0; j < needAddSyncInfo.getList().size(); j++) {
				addFileNodeFromCloudSyncInfo((CloudSyncInfo) needAddSyncInfo.getList().get(j));
			}
		}
	}
	
	/**
	 * 更新文件状态
	 * @param fileNode
	 * @param status
	 */
	private void updataFileNodeCloudStatus(FileNode fileNode,int status){
		LogWD.writeMsg(this, 4096,"updataFileNodeCloudStatus() status = " + status );
		//更新状态
		if(fileNode.getCloudSyncStatus() != status){
			fileNode.setCloudSyncStatus(status);
		}
	}
	
	/**
	 * 更新文件的虚拟状态
	 * @param fileNode
	 * @param bVirtual
	 */
	private void updataFileVirturl(FileNode fileNode,boolean bVirtual){
		LogWD.writeMsg(this, 4096,"updataFileVirturl() isVirtual = " + bVirtual );
		//更新状态
		if(fileNode.isFileVirtualCloud() != bVirtual){
			fileNode.setFileVirtualCloud(bVirtual);
		}
	}
	
	/**
	 * 当不存在的时候去添加一个FileNode
	 * @param cloudSyncInfo
	 */
	protected void addFileNodeFromCloudSyncInfo(CloudSyncInfo cloudSyncInfo) {
		LogWD.writeMsg(this, 4096,"addFileNodeFromCloudSyncInfo()");
		String deviceIp = RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo().getDeviceInfoBean().getDeviceIP();
		int port = RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo().getDeviceInfoBean().getPort();
		FileNode fileNode = new FileNode();
		fileNode.setFileName(UtilTools.getInfoUTF8toStr(cloudSyncInfo.getName()));
		fileNode.setFileDevPath(cloudSyncInfo.getPath());
		fileNode.setFilePath("http://" + deviceIp + ":" + port + fileNode.getFileDevPath());
		fileNode.setFileIsLocal(false);
		fileNode.setFileCreateTime(cloudSyncInfo.getTime());
		// A dir value of 1 marks the node as a folder with type mark 1, the same mark
		// handlerMessageForOpenFileNode treats as a folder. Otherwise the type and type mark are
		// both derived from the file name.
		if(cloudSyncInfo.getDir() == 1){
			fileNode.setFileTypeMarked(1);
		}else{
			fileNode.setFileType(UtilTools.getFileTypeFromName(cloudSyncInfo.getName()));
			fileNode.setFileTypeMarked(AdapterType
					.getFileTypeMarked(UtilTools
							.getFileTypeFromName(cloudSyncInfo.getName())));
		}
		fileNode.setCloudSyncStatus(cloudSyncInfo.getState());
		fileNode.setFileVirtualCloud(cloudSyncInfo.getVirtual() == 1 ? true : false);
		fileNode.setFileSize(cloudSyncInfo.getSize());
		// Appends to the end of the live node array, so added cloud-only entries come after all
		// listed files.
		fileListDataSourceOptHandle.getFileListDataSourceAcceptHandle()
		.getFileNodeArrayManage().getFileNodeArray().add(fileNode);
	}
	
	/**
	 * 当数据处理之后的回调
	 * 
	 * @param result
	 */
	protected void handlerCommandCallback(int result) {
		LogWD.writeMsg(this, 4096,"handlerCommandCallback() result = " + result);
	}

    /**
     *
     * 全选
     */
    public void handlerMessageSelectAll(){
        LogWD.writeMsg(this, 4096, "handlerMessageSelectAll()");

        // Only changes state when the content view is attached; otherwise nothing happens.
        if(mShowContentViewLayout != null){
            mShowContentViewLayout.updateAllDataInfoToEditModel();
        }
    }

	/**
	 * 选择要粘贴的路径选择
	 */
	public void handlerMessageChooicePasteDir() {
		LogWD.writeMsg(this, 4096, "handlerMessageChooicePasteDir()");

		// A new selection view is created on every request, holding the current selection list and
		// anchored to the toolbar.
		mPasteDirSelectView = new PasteDirSelectView(mContext, mToolbarLayout,fileListDataSourceOptHandle.getFileNodeArrayManage().getAllSelectedFileNode());
		mPasteDirSelectView.Open_Menu_PopWin();
	}

	/**
	 * 获取数据
	 * @param s
	 */
	public void handlerMessageGetDataForSort(int s) {
		LogWD.writeMsg(this, 4096, "handlerMessageGetDataForSort() arg = " + s);

		queryDataForSort(s);
	}
	/**
	 * 数据处理之后的回调
	 * 
	 * @param msgId
	 */
	@Override
	public void handlerMessageRefreshData(int msgId) {
		LogWD.writeMsg(this, 4096,"handlerMessageRefreshData() msgId = " + msgId);
		// Runs the superclass refresh first. After a successful delete, an empty folder array
		// while the source reports incomplete data triggers updateData, a toast and dismissal of
		// the progress dialog. Any other case, including a non-empty array, goes through
		// updateFileListShow.
		super.handlerMessageRefreshData(msgId);
		switch (msgId) {
		
		case R.string.Explorer_MSG_Delete_Successfully:
			if (fileListDataSourceOptHandle.getFileListDataSourceAcceptHandle() != null) {
				List<FileNode> array = fileListDataSourceOptHandle.getFileListDataSourceAcceptHandle().getFileNodeArrayManage().getFolderNodeArray();
				if(array.size() == 0 && !fileListDataSourceOptHandle.getFileListDataSourceAcceptHandle().isDataComplete()){
					mShowContentViewLayout.updateData();
					WDApplication.getInstance().showToast(Strings.getString(msgId, getContext()), Toast.LENGTH_SHORT);//提示数据删除成功
					MainFrameHandleInstance.getInstance().showCenterProgressDialog(false);
				}else{
					updateFileListShow(msgId);
				}
			}
			break;
		default :
			updateFileListShow(msgId);
			break;
		}
	}

	/**
	 * Sends the edit handler code 404 with the folder count, refreshes all items, restarts
	 * thumbnail generation, and hides the progress dialog. A msgId of 0 suppresses the toast.
	 */
	private void updateFileListShow(int msgId) {
		if (fileListDataSourceOptHandle.getFileListDataSourceAcceptHandle() != null) {
			List<FileNode> array = fileListDataSourceOptHandle.getFileListDataSourceAcceptHandle()
					.getFileNodeArrayManage().getFolderNodeArray();			
			Message msg = Message.obtain();
			msg.what = 404;
			msg.obj = array.size();
			mEditHandler.sendMessage(msg);
		}

		mShowContentViewLayout.updateAllDataInfo();
		beginThumbImageHandleProcess();
		if(msgId != 0){
			WDApplication.getInstance().showToast(Strings.getString(msgId, getContext()), Toast.LENGTH_SHORT);
		}
		
		MainFrameHandleInstance.getInstance().showCenterProgressDialog(false);
	}
	

	/**
	 * webdav操作失败之回调
	 * 
	 * @param msgId
	 */
	private void handlerMessageWebDavFail(int msgId) {
		// Always dismisses the progress dialog; a msgId of 0 means no toast.
		LogWD.writeMsg(this, 4096, "FilelistShowView handlerMessageWebDavFail() msgId = " + msgId);
		MainFrameHandleInstance.getInstance().showCenterProgressDialog(false);
		if (msgId != 0) {
			WDApplication.getInstance().showToast(Strings.getString(msgId, getContext()), Toast.LENGTH_SHORT);
		}
	}

	/**
	 * 消息更新
	 * 
	 * @param isSuccessflag
	 */
	protected void handlerMessageUpdata(int isSuccessflag, int showMsg) {
		LogWD.writeMsg(this, 4096,
				"handlerMessageUpdata() isSuccessflag = " + isSuccessflag);

		// Nothing is refreshed while the content view is absent, for example before
		// setShowViewLayout or after clearPropertyInfo.
		if(mShowContentViewLayout != null){
			isRootPathNull = false;
			Message msg;
			if (isSuccessflag == HANDLER_MESSAGE_UPDATA_DATA_VIEW_SUCCESS && fileListDataSourceOptHandle.getFileListDataSourceAcceptHandle() != null) {
				msg = Message.obtain();
				// 当前是否为根目录
				if (fileListDataSourceOptHandle.getFileListDataSourceAcceptHandle().getCurPathStatus() == 1) {
					List<FileNode> array = fileListDataSourceOptHandle.getFileListDataSourceAcceptHandle().getFileNodeArrayManage().getFolderNodeArray();
					if (isOnlyOneVolume(array)) {
						FileNode fNode = array.get(0);
						String path = fNode.getFileDevPath();
						fileListDataSourceOptHandle.getFileListDataSourceAcceptHandle().getFileNodeArrayManage().clearPropertyInfo();
						fileListDataSourceOptHandle.getFileListDataSourceAcceptHandle().queryFileListForFolderPath(path);
						msg.what = 402;
						((ExplorerFileListToolBarView)mToolbarLayout).setViewEnable(true);
						isRootPathNull = true;
						isRootView = false;
						com.renvenix.logmanage.LogWD.writeMsg(this, 8, "isRootView: "+isRootView);
					} else {
						msg.what = 401;
						com.renvenix.logmanage.LogWD.writeMsg(this, 8, "隐藏");
						((ExplorerFileListToolBarView)mToolbarLayout).setViewEnable(false);
						isRootView = true;
						com.renvenix.logmanage.LogWD.writeMsg(this, 8, "isRootView: "+isRootView);
					}
					mEditHandler.sendMessage(msg);
				}
			}else if(isSuccessflag == HANDLER_MESSAGE_UPDATA_DATA_CLOUD_SUCCESS){
				//同步数据状态信息
				handlerGetCloudStatusSuccess();
			} else {
				// Reached for failure codes, and for a success code when no accept handle is set,
				// and shows the message id chosen by the dispatcher.
				WDApplication.getInstance().showToast(showMsg, Toast.LENGTH_SHORT);
			}
			// Always reports the folder count as 404 after any outcome; a count of 0 calls the
			// showDLNANoFileDetaial hook, which is empty here.
			List<FileNode> array = fileListDataSourceOptHandle.getFileListDataSourceAcceptHandle().getFileNodeArrayManage().getFolderNodeArray();
			msg = Message.obtain();
			msg.what = 404;
			msg.obj = array.size();
			mEditHandler.sendMessage(msg);
			if(array.size() == 0){
				showDLNANoFileDetaial();
			}
			
			((Activity) mContext).runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// 如果是根目录
					if (isRootView) {
						mShowContentViewLayout.updateAllDataInfo(true, isRootView);
					} else if (isRootPathNull) {
						// 只有一个挂载文件夹
						mShowContentViewLayout.updateAllDataInfo(true, false);
					} else {
						mShowContentViewLayout.updateAllDataInfo(true);
					}
				}
			});
			// This notify and the thumbnail start run right away, not inside the Runnable, so they
			// can run before the posted refresh.
			mShowContentViewLayout.mFileListAdapter.notifyDataSetChanged();
			beginThumbImageHandleProcess();
			// 名称隐藏时刷新分组视图
			if(DlnaFileManageActivity.getIsNameHide()){
				FileNodeArrayManage fileNodeArrayManage = fileListDataSourceOptHandle.getFileListDataSourceAcceptHandle().getFileNodeArrayManage();
				// 获取数据源
				List<SortFile> sortFileArray = fileNodeArrayManage.getSortFileArray();
				// 排序后的数据
				LinkedHashMap<String, LinkedList<SortFile>> stringLinkedListLinkedHashMap = fileNodeArrayManage.selectDay(sortFileArray);
				if(mShowContentViewLayout.picGroupHeadShowAdapter != null){
					mShowContentViewLayout.picGroupHeadShowAdapter.setSortFileList(sortFileArray);
					mShowContentViewLayout.picGroupHeadShowAdapter.setStringLinkedListLinkedHashMap(stringLinkedListLinkedHashMap);
					mShowContentViewLayout.picGroupHeadShowAdapter.setmCmdHandler(mHandler);
					mShowContentViewLayout.picGroupHeadShowAdapter.notifyDataSetChanged();
				}
			}
		}
	}

	/**
	 * Empty hook called when the folder array is empty after a load; subclasses can override it.
	 */
	protected void showDLNANoFileDetaial() {
	}

	/**
	 * 刷新
	 */
	protected void handlerMessageRefrsh() {
		LogWD.writeMsg(this, 4096, "handlerMessageRefrsh()");
		if(mShowContentViewLayout != null){
			mShowContentViewLayout.updateAllDataInfo();
		}
	}
	
	/**
	 * 预览图生成的返回
	 * 
	 * @param isSuccessflag
	 */
	protected void handlerMessageUpdataThumb(int isSuccessflag, int index) {
		LogWD.writeMsg(this, 4096,"handlerMessageUpdata() isSuccessflag = " + isSuccessflag
				+ " index = " + index);
		// Only the single-thumbnail code updates one item by index. Any other code is treated as a
		// load result and goes through handlerMessageUpdata.
		if(isSuccessflag == UPDATE_UI_SINGLE_THUMBIMAGE_GENERATE){
			if(mShowContentViewLayout != null){
				mShowContentViewLayout.updateSpecItemImageInfo(index);
			}
		}else{
			handlerMessageUpdata(isSuccessflag, R.string.DLNA_MSG_Get_File_Fail);
		}
		
		

	}

	
	/**
	 * 当打开某个节点
	 * 
	 * @param param1
	 * @param nodeInfo
	 */
	protected void handlerMessageForOpenFileNode(int param1, FileNode nodeInfo) {
		LogWD.writeMsg(this, 4096, "handlerMessageForOpenFileNode() param1 = " + param1);
		if (nodeInfo != null) {
			// At the root listing, taps that are not opens never enter selection mode.
			boolean isRootList = false;
			if (fileListDataSourceOptHandle != null 
					&& fileListDataSourceOptHandle.getFileListDataSourceAcceptHandle() != null 
					&& fileListDataSourceOptHandle.getFileListDataSourceAcceptHandle().getCurPathStatus() == 1) {
				isRootList = true;
			}
			// 文件夹
			if (nodeInfo.getFileTypeMarked() == 1) {
				// A param1 of 1 opens the item. Any other value on a non-root list sends 400 to
				// the edit handler and marks the item selected.
				if (param1 == 1) {
					openChildFolderCommandHandle(nodeInfo);
				} else {
					if (!isRootList) {
						Message msg = Message.obtain();
						msg.what = 400;
						mEditHandler.sendMessage(msg);
						mShowContentViewLayout.setFileSelect();
					}
				}
			} else {
				// Files also open for OPEN_VIDEO_FROM_INTENT. Encrypted videos show a password
				// dialog that cannot be dismissed by tapping outside, and are not opened here.
				if (param1 == 1 || param1 == OPEN_VIDEO_FROM_INTENT) {
					// 加密视频需先输入密码
					boolean videoEccypt = UtilTools.checkFileIsVideoEccypt(nodeInfo);
					if (videoEccypt) {
						EncyptDecipheringPasswordDialog encyptDecipheringPasswordDialog = new EncyptDecipheringPasswordDialog(mContext, nodeInfo);
						encyptDecipheringPasswordDialog.setCanceledOnTouchOutside(false);
						encyptDecipheringPasswordDialog.show();
					} else {
						openChildFileCommandHandle(param1, nodeInfo);
					}
				} else {
					if (!isRootList) {
						Message msg = Message.obtain();
						msg.what = 400;
						mEditHandler.sendMessage(msg);
						mShowContentViewLayout.setFileSelect();
					}
				}
			}
		}
	}

	/**
	 * 子类重写该方法
	 * @param nodeInfo
	 */
	protected void openChildFolderCommandHandle(FileNode nodeInfo) {
	}


	/**
	 * 打开子节点之文件
	 * 
	 * @param param1
	 * @param nodeInfo
	 */
	protected void openChildFileCommandHandle(int param1, FileNode nodeInfo) {
		LogWD.writeMsg(this, 4096, "openChildFileCommandHandle() param1 = " + param1);

		// A new opener is created for each open. The node is recorded as the current open node
		// after openFile returns, whatever its result.
		FileNodeOpen mFileNodeOpen = new FileNodeOpen(this,	nodeInfo, fileListDataSourceOptHandle);
		mFileNodeOpen.openFile(param1);
		mCurrOpenFileNode = nodeInfo;
	}

	/**
	 * 开始一个预览图生成进程
	 */
	@Override
	public void beginThumbImageHandleProcess() {
		LogWD.writeMsg(this, 4096,
				"beginThumbImageHandleProcess()");
		// Requests thumbnails for the whole node array, from index 0 to size - 1, with this view
		// as the delegate; an empty array gives an end index of -1.
		ThumbImageParserHandle
				.getInstance()
				.beginFileArrayThumbImagehandleProcess(
						fileListDataSourceOptHandle.getFileNodeArrayManage(),
						0,
						fileListDataSourceOptHandle.getFileNodeArrayManage()
								.getFileNodeArray().size() - 1,
						2, this);
	}

	/**
	 * 结束一个预览图生成进程
	 */
	@Override
	public void endThumbImageHandleProcess() {
		LogWD.writeMsg(this, 4096,"endThumbImageHandleProcess()");
		ThumbImageParserHandle.getInstance()
				.endFileArrayThumbImageHandleProcess(this);
	}

	/**
	 * 刷新某一预览图的回调
	 * 
	 * @param index
	 */
	@Override
	public void refreshThumbImageShowForFileNode(int index) {
		LogWD.writeMsg(this, 4096,
				"refreshThumbImageShowForFileNode() index = " + index);
		// Posts through the handler so the item update runs on the handler's thread. Once
		// clearPropertyInfo has nulled the handler, callbacks are ignored.
		if (mHandler != null) {
			Message msg = mHandler.obtainMessage(
					UPDATE_UI_SINGLE_THUMBIMAGE_GENERATE);
			msg.arg2 = index;
			mHandler.sendMessage(msg);
		}

	}

    /**
     *
     * 排序
     * @param sortType
     */
    public void queryDataForSort(int sortType){
        LogWD.writeMsg(this, 4096,"queryDataForSort() sortType = " + sortType);

        // Does nothing without an accept handle or when the current folder path is null or empty.
        // Otherwise it stores the sort type, clears beforePath and reloads the folder on a new
        // thread with mode 3.
        if(fileListDataSourceOptHandle.getFileListDataSourceAcceptHandle() != null){
            if(fileListDataSourceOptHandle.getFileListDataSourceAcceptHandle().getCurFolderPath() == null ||
                    "".equals(fileListDataSourceOptHandle.getFileListDataSourceAcceptHandle().getCurFolderPath())){
                return;
            }else{
                fileListDataSourceOptHandle.getFileListDataSourceAcceptHandle().setSortType(sortType);
                if(fileListDataSourceOptHandle.getFileListDataSourceAcceptHandle().getCurFolderPath() != null){
                	fileListDataSourceOptHandle.getFileListDataSourceAcceptHandle().beforePath = "";
                    Thread thread = new Thread(new FileListDataSourceRunnable(fileListDataSourceOptHandle
                            .getFileListDataSourceAcceptHandle(), 3, fileListDataSourceOptHandle
                            .getFileListDataSourceAcceptHandle().getCurFolderPath()));

                    thread.start();
                }
            }
        }
    }
    
    /**
     *判断是否只有一个挂载文件夹
     * @param array
     * @return
     */
    private boolean isOnlyOneVolume(List<FileNode> array) {
    	LogWD.writeMsg(this, 4096,"isOnlyOneVolume()");
    	boolean bRes = false;
    	// True only for exactly one entry that is a folder and not a virtual cloud node; an empty
    	// list or two volumes give false.
    	if (array.size() == 1) {
			FileNode fNode = array.get(0);
			if (fNode.isFileFolder() && !fNode.isFileVirtualCloud()) {
				bRes = true;
			}
		}
		return bRes;
    }

	@Override
	public void clearPropertyInfo() {
		LogWD.writeMsg(this, 4096,"clearPropertyInfo()");
		// Tears down in order: superclass state, the unResgister hook, both children, and then the
		// data source, whose observer is detached. mContext and mHandler are nulled last. After
		// this, messages are dropped and a new setShowViewLayout is needed before the view can
		// show anything again.
		super.clearPropertyInfo();
		unResgister();
		if (mToolbarLayout != null) {
			mToolbarLayout.clearPropertyInfo();
			mToolbarLayout = null;
		}

		if (mShowContentViewLayout != null) {
			mShowContentViewLayout.clearPropertyInfo();
			mShowContentViewLayout = null;
		}
		if (fileListDataSourceOptHandle.getFileListDataSourceAcceptHandle() != null) {
			fileListDataSourceOptHandle.getFileListDataSourceAcceptHandle()
					.clearPropertyInfo();
			fileListDataSourceOptHandle
					.setFileListDataSourceOptHandleObserver(null);
		}
		mContext = null;
		mHandler = null;
	}

	/**
	 * 供子类重写
	 */
	public void unResgister() {

	}

	/**
	 * 设置布局信息
	 */
	public void setShowViewLayout(FileListToolBarView ToobBar,FileListShowContentView ShowViewLayout) {
		LogWD.writeMsg(this, 4096,"setShowViewLayout()");
		// Builds and attaches both children, then runs initCurrentLayoutInfo once more after the
		// child layout pass.
		initChildContentAndLayoutViewInfo(ToobBar, ShowViewLayout);
		initCurrentLayoutInfo();
	}

	public FileListShowContentView getShowViewLayout() {
		return mShowContentViewLayout;
	}

	public FileListToolBarView getToolbarLayout() {
		return mToolbarLayout;
	}

	public FileListDataSourceOptHandle getFilelistDataSourceOptHandle() {
		return fileListDataSourceOptHandle;
	}

	public void setFilelistDataSourceHandle(
			FileListDataSourceHandle filelistDataSourceHandle) {
		fileListDataSourceOptHandle
				.setFileListDataSourceAcceptHandle(filelistDataSourceHandle);
	}

	public boolean isLocal() {
		return isLocal;
	}

	public void setLocal(boolean isLocal) {
		this.isLocal = isLocal;
	}

	public FileNode getCurrOpenFileNode() {
		return mCurrOpenFileNode;
	}
	
	public Handler getmHandler() {
		return mHandler;
	}
	
	public void removeListObject(FileNode fileNode){
		LogWD.writeMsg(this, 4096,"removeListObject()");
		
		if(fileListDataSourceOptHandle.getFileListDataSourceAcceptHandle() != null){
			// Matches by full file path and removes only the first match; it then refreshes the
			// content view and returns. If no node matches, the list is left unchanged and no
			// refresh happens.
			for (int i = 0; i < fileListDataSourceOptHandle.getFileNodeArrayManage().getFileNodeArray().size(); i++) {
				if(((FileNode) fileListDataSourceOptHandle.getFileNodeArrayManage().getFileNodeArray().get(i)).getFilePath().equals(fileNode.getFilePath())){
					fileListDataSourceOptHandle.getFileNodeArrayManage().getFileNodeArray().remove(i);
					mShowContentViewLayout.notifyDataReflush();
					return;
				}
			}
		}
	}

}
