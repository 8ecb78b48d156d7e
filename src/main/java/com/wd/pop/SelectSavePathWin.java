/*
 * Shows a popup in which the user browses folders and picks where the queued transfer beans in
 * mDownUpList are saved, then adds them to the global task list. Two string builders track the
 * position. browse_path is the query path handed to the logic and the DAO; in non-local mode it is
 * a label followed by a file system path that starts at its first '/'. browse_abs_path is the
 * readable path shown as the title, and each navigation step edits both together.
 * SelectSavePathLogic fills folderListInfoShow and mSelectFolderShareList and is given mhandle,
 * while local folders are read through LocalHandleDaoImpl; message 0 copies folderListInfoShow
 * into folderListInfo, which is the list the adapter shows. The clicked item is kept in object and
 * later decides which branch back, create and confirm take, so the buttons that rely on it start
 * hidden until an item is clicked.
 */
package com.wd.pop;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.wd.activities.MainBrowerActivity;
import com.wd.adapter.Select_Win_ListAdapter;
import com.wd.adapter.SetScrollListView;
import com.wd.app.App;
import com.wd.app.AppInitGlobal;
import com.wd.bean.DownUpBean;
import com.wd.bean.FileinfoBean;
import com.wd.common.UtilTools;
import com.wd.dao.LocalHandleDaoImpl;
import com.wd.dialog.MsgShowDialog;
import com.wd.jnibean.taskreceive.RecErrorInfo;
import com.wd.logic.DeviceHandleLogicImpl;
import com.wd.logic.DownUpOptList;
import com.wd.logic.LocalHandleLogicImpl;
import com.wd.logic.MainHandleLogicImpl;
import com.wd.logic.SelectSavePathLogic;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import midatro.wd.activities.R;

public class SelectSavePathWin {

	/**
	 * Set to null by Close_Menu_PopWin, after which Open_Menu_PopWin cannot show it unless a
	 * window is supplied again through setSelectSavePath_Win.
	 */
	private PopupWindow selectSavePath_Win = null;
	private View parent;
	private View popviewlayout;
	// 后退按钮事件
	private Button btnBack;
	// 上传，下载Logic
	private SelectSavePathLogic mSSaveLogic = null;
	// 取消
	private Button btnCancel;
	// 新建文件夹
	private Button btnNewFolder;
	// 选择
	private Button btnSelect;
	// 首次加载字符串
	private TextView txSelectWhere;
	// 显示目录标题
	private TextView txtitle;
	/**
	 * Shows validation and folder-creation error text inside the create-folder panel.
	 */
	private TextView txtFolderInfo;
	private EditText etNewFolder;
	// 用来显示目录应经浏览的路径，例如：/mnt/sdcard/
	private StringBuilder browse_path;
	// 新建文件：
	private Button btnNewFolderCreate;
	private Button btnNewFolderCancel;
	// 进度条
	private ProgressBar pBar;

	// 目录列表显示
	private SetScrollListView lvFolder;
	private Select_Win_ListAdapter mAdapter;
	/**
	 * The adapter's backing list; it is refilled only by folderAdd on message 0, but it is cleared
	 * directly in deviceIntoPath and getFoldder.
	 */
	private ArrayList<FileinfoBean> folderListInfo;
	/**
	 * Filled by SelectSavePathLogic and by the DAO; the adapter sees this content only after
	 * message 0 copies it over.
	 */
	private ArrayList<FileinfoBean> folderListInfoShow;
	// 绝对显示路径
	private StringBuilder browse_abs_path = null;
	
	// 当前路径名
	private String currentpathname = null;

	// 新建文件夹名
	private String new_name;

	/**
	 * These two panels are switched in turn by iscreate_newfolder: the name form or the folder
	 * list with its buttons.
	 */
	LinearLayout create_folder_layout;
	LinearLayout select_save_path_show;

	private Context mContext;
	/**
	 * Last clicked list item; back, create, confirm and path trimming all read it, so it must be
	 * set before any of them runs.
	 */
	FileinfoBean object;

	MsgShowDialog msDialog = null;

	/**
	 * 本窗口的消息处理：刷新列表、关闭、新建文件夹结果、重新查询等
	 */
	@SuppressLint("HandlerLeak")
	public Handler mhandle = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Copies the latest results into the adapter's list and redraws; it is sent after each
			// clear or query so the view follows every change.
			case 0:
				// 刷新目录列表
				folderAdd();
				mAdapter.notifyDataSetChanged();
				break;
			case SELECT_CLOSE:
				Close_Menu_PopWin();
				break;
			case SELECT_MKDIR_INFO:
				mkdirInfoHandle();
				break;
			case SELECT_CREATESUESS:
				iscreate_newfolder(false);
				break;
			case SELECT_QUERY:
				queryDir();
				break;
			case SELECT_INSENT_LOCAL:
				mSSaveLogic.getTotaldir(myLoacl);
				break;
			// Ends a busy phase started by deviceIntoPath, queryDevice, queryLocal, getFoldder or
			// initOpt, which disable these buttons and show the bar.
			case SELECT_PBAR:
				btnBack.setEnabled(true);
				btnSelect.setEnabled(true);
				btnNewFolder.setEnabled(true);
				pBar.setVisibility(View.INVISIBLE);
				break;
			case SELECT_BROWER_REFLUSH:
				reflushBrower();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * 上传下载信息对象
	 */
	private List<DownUpBean> mDownUpList;

	/**
	 * 主Handle执行业务将混更新信息返回线程，改变UI
	 */
	private MainHandleLogicImpl mCurrHandleLogic;

	/**
	 * 设备共享文件夹集合是否包含当前路径
	 */
	private List<String> mSelectFolderShareList = null;

	/**
	 * 选择页面刷新息到达
	 */
	public static final int SELECT_BROWER_REFLUSH = 8;
	/**
	 * 本地Map根路径
	 */
	private String myLoacl = "";

	/**
	 * 取消事件
	 */
	public static final int SELECT_CLOSE = 2;
	/**
	 * mkdir消息到达
	 */
	public static final int SELECT_MKDIR_INFO = 3;
	/**
	 * newfolder成功
	 */
	public static final int SELECT_CREATESUESS = 4;
	/**
	 * 重新查询 选择目录
	 */
	public static final int SELECT_QUERY = 5;
	/**
	 * 本地Map更新数据库
	 */
	public static final int SELECT_INSENT_LOCAL = 6;
	/**
	 * 本地进度条隐藏事件
	 */
	public static final int SELECT_PBAR = 7;

	/**
	 * 本地操作数据
	 */
	private LocalHandleDaoImpl mLhDaoImpl;

	/**
	 * Builds all views and requests the first listing at once through init; the popup appears only
	 * when Open_Menu_PopWin is called.
	 */
	public SelectSavePathWin(Context context, View parent, Handler mHandler,
			List<DownUpBean> mDownUpList, MainHandleLogicImpl mCurrHandleLogic) {
		this.mContext = context;
		this.parent = parent;
		this.mDownUpList = mDownUpList;
		this.mCurrHandleLogic = mCurrHandleLogic;
		init();
	}

	/**
	 * Because the adapter holds folderListInfo, clearing and refilling folderListInfoShow leaves
	 * the shown list unchanged until this copy runs.
	 */
	private void folderAdd() {
		folderListInfo.clear();
		folderListInfo.addAll(folderListInfoShow);
	}

	private void init() {
		popviewlayout = View.inflate(mContext, R.layout.select_save_path_win,
				null);
		create_folder_layout = (LinearLayout) popviewlayout
				.findViewById(R.id.create_folder_layout_show);
		select_save_path_show = (LinearLayout) popviewlayout
				.findViewById(R.id.select_save_path_show);
		btnBack = (Button) popviewlayout
				.findViewById(R.id.select_save_path_back_bt);
		btnCancel = (Button) popviewlayout
				.findViewById(R.id.select_save_path_cancel_bt);
		btnNewFolder = (Button) popviewlayout
				.findViewById(R.id.select_save_path_newfolder_bt);
		btnSelect = (Button) popviewlayout
				.findViewById(R.id.select_save_path_select_bt);
		btnNewFolderCreate = (Button) popviewlayout
				.findViewById(R.id.create_folder_create_bt);
		btnNewFolderCancel = (Button) popviewlayout
				.findViewById(R.id.create_folder_cancel_bt);
		txtitle = (TextView) popviewlayout
				.findViewById(R.id.select_save_path_title_tx);
		txSelectWhere = (TextView) popviewlayout
				.findViewById(R.id.select_save_path_select_tx);
		etNewFolder = (EditText) popviewlayout
				.findViewById(R.id.create_folder_name_tx);
		txtFolderInfo = (TextView) popviewlayout
				.findViewById(R.id.create_folder_info_tx);
		lvFolder = (SetScrollListView) popviewlayout
				.findViewById(R.id.select_save_path_listview);
		// The list view is told its enclosing scroll view so the two can share scrolling.
		selectScrollView = (ScrollView) popviewlayout.findViewById(R.id.selectPathScrollView);
		lvFolder.setParentScrollView(selectScrollView);
		
		pBar = (ProgressBar) popviewlayout
				.findViewById(R.id.select_save_path_select_pBar);

		txSelectWhere.setText(R.string.select_where);
		btnBack.setText(R.string.back);
		btnCancel.setText(R.string.cancel);
		btnNewFolder.setText(R.string.newfolder);
		btnSelect.setText(R.string.confirm);
		btnNewFolderCreate.setText(R.string.create);
		btnNewFolderCancel.setText(R.string.cancel);

		txtFolderInfo.setText("");
		txtitle.setText("");

		btnBack.setOnClickListener(btn_onClick);
		btnCancel.setOnClickListener(btn_onClick);
		btnNewFolder.setOnClickListener(btn_onClick);
		btnSelect.setOnClickListener(btn_onClick);
		btnNewFolderCreate.setOnClickListener(btn_onClick);

		btnNewFolderCancel.setOnClickListener(btn_onClick);
		msDialog = new MsgShowDialog(mContext, R.style.wdDialog);
		// initOpt must run after the view lookups, because it disables those buttons, and before
		// the adapter is built, because it creates folderListInfo.
		initOpt();
		mAdapter = new Select_Win_ListAdapter(mContext, folderListInfo);
		lvFolder.setAdapter(mAdapter);
		lvFolder.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int position, long id) {
				// Kept in the field, not a local, because later handlers branch on it.
				object = (FileinfoBean) adapterView
						.getItemAtPosition(position);
				String currenttype = object.getmFType();
				currenttype = new String(currenttype);
				currentpathname = object.getmFName();
				currentpathname = new String(currentpathname);
				// In non-local mode, entries that are not device entries are local file system
				// folders browsed with the DAO; device entries, and every entry in local mode, go
				// through deviceIntoPath.
				if (!(mCurrHandleLogic instanceof LocalHandleLogicImpl)) {
					if (!object.ismIsDevice()) {// 双击子目录点击事件
						// Only type "0" entries change the path; for other types the title is
						// reset and the list refreshed with the path unchanged.
						if (currenttype.equals("0")) {// 目录
							// The entry whose path equals the label restarts both paths at that
							// label and lists the DAO's root entries.
							if(object.getmFPath().equals(myLoacl)){
								currentpathname = myLoacl;
								browse_path.delete(0, browse_path.length());
								browse_abs_path.delete(0,
										browse_abs_path.length());
								browse_path.append(UtilTools.getUTF8Info(currentpathname));
								browse_abs_path.append(object.getmFName());
								getFoldder(browse_path.toString(), true);
							}else{
								// Any other folder is appended to both paths and listed; choosing
								// a folder or creating one becomes possible from this level down.
								intoMapFolder(object);
								getFoldder(browse_path.toString(), false);
								btnSelect.setVisibility(View.VISIBLE);
								btnNewFolder.setVisibility(View.VISIBLE);
							}
						}
						txtitle.setText(UtilTools.getInfoUTF8toStr(browse_abs_path
								.toString()));

						btnBack.setVisibility(View.VISIBLE);
						// 发出刷新消息
						mhandle.sendEmptyMessage(0);
					} else {
						deviceIntoPath(object);
					}
				} else {
					// 本地和设备的 顶层 路径添加一级目录
					deviceIntoPath(object);
				}
			}
		});

		selectSavePath_Win = new PopupWindow(popviewlayout,
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, false);
		// 使其聚集
		selectSavePath_Win.setFocusable(true);
		// Focusable lets the name field take keyboard input; the background drawable lets
		// PopupWindow respond to the outside touches enabled in Open_Menu_PopWin.
		selectSavePath_Win.setBackgroundDrawable(new BitmapDrawable());
	}

	/**
	 * 进入本地映射路径选择 文件目录
	 * 
	 * @param object
	 */
	private void intoMapFolder(FileinfoBean object) {
		// The mapping flag is stored in the logic so later back steps (queryLocal, returnMapPath)
		// know how the path was built.
		mSSaveLogic.setFolderMap(object.ismIsFolderMap());
		// 映射单独查询路径
		if (mSSaveLogic.isFolderMap()) {
			// A mapped folder, or an external card entry (getExSdcard 1), appends its whole stored
			// path in one piece; other folders add one segment through intoNotMapDir.
			if (mLhDaoImpl.isFolderMap(object.getmFPath())) {
				browse_path.append(object.getmFPath());
				browse_abs_path.append(object.getmFPath());
			} else {
				intoNotMapDir();
			}
		} else {
			if (object.getExSdcard() == 1) {
				browse_path.append(object.getmFPath());
				browse_abs_path.append(object.getmFPath());
			} else {
				intoNotMapDir();
			}
		}
	}

	/**
	 * 映射文件夹从字符串 路径名加入
	 */
	private void intoNotMapDir() {

		// browse_path gets the UTF-8 encoded segment and browse_abs_path the plain name; an entry
		// named "SD CARD" in any letter case adds its stored path instead of its name.
		browse_path.append("/");
		if (currentpathname.toUpperCase(Locale.getDefault()).equals(
				"SD CARD")) // 选择当前路径转化为utf8
		{
			String localfilePath = UtilTools.getUTF8Info(object.getmFPath());
			browse_path.append(localfilePath);
		} else {
			browse_path.append(UtilTools.getUTF8Info(currentpathname));
		}
		browse_abs_path.append("/");
		browse_abs_path.append(object.getmFName());
	}

	/**
	 * 设备 进入二级 路径
	 * 
	 * @param object
	 *            对象了一次文件
	 */
	private void deviceIntoPath(FileinfoBean object) {
		// A share root restarts both paths from that root; any other folder is appended one level
		// as "/" plus its encoded name.
		if (isRootPath(object.getmFPath())) {
			browse_path.delete(0, browse_path.length());
			browse_path.append(object.getmFPath());
			browse_abs_path.delete(0, browse_abs_path.length());
			browse_abs_path.append(object.getmFName());
		} else {
			browse_path.append("/" + UtilTools.getUTF8Info(currentpathname));
			browse_abs_path.append("/" + object.getmFName());
		}
			
		btnBack.setVisibility(View.VISIBLE);
		btnSelect.setVisibility(View.VISIBLE);
		btnNewFolder.setVisibility(View.VISIBLE);
		txtitle.setText(UtilTools.getInfoUTF8toStr(browse_abs_path.toString()));
		// Emptying both lists and refreshing first makes the old folder's entries vanish while the
		// new query runs.
		folderListInfo.clear();
		folderListInfoShow.clear();
		mhandle.sendEmptyMessage(0);

		// Buttons stay disabled and the bar shows until a SELECT_PBAR message arrives.
		btnBack.setEnabled(false);
		btnSelect.setEnabled(false);
		btnNewFolder.setEnabled(false);
		pBar.setVisibility(View.VISIBLE);

		// The listing is requested from the logic, which was handed folderListInfoShow and mhandle
		// in initOpt.
		mSSaveLogic.queryList(browse_path.toString());
	}

	private void initOpt() {
		folderListInfo = new ArrayList<FileinfoBean>();
		folderListInfoShow = new ArrayList<FileinfoBean>();
		browse_path = new StringBuilder();
		browse_abs_path = new StringBuilder();

		// Non-local mode means the handle logic is anything other than LocalHandleLogicImpl; the
		// logic receives this as its device flag.
		boolean isDevice = false;
		if (!(mCurrHandleLogic instanceof LocalHandleLogicImpl)) {
			isDevice = true;
		}
		// Share root paths filled by the logic; isRootPath compares against them.
		mSelectFolderShareList = new ArrayList<String>();

		mSSaveLogic = new SelectSavePathLogic(folderListInfoShow,
				mSelectFolderShareList, mhandle, isDevice);

		btnBack.setEnabled(false);
		btnSelect.setEnabled(false);
		btnNewFolder.setEnabled(false);
		pBar.setVisibility(View.VISIBLE);

		mSSaveLogic.queryRootList();
		if (!(mCurrHandleLogic instanceof LocalHandleLogicImpl)) {
			btnBack.setVisibility(View.INVISIBLE);
			btnSelect.setVisibility(View.INVISIBLE);	
			btnNewFolder.setVisibility(View.INVISIBLE);
			// The DAO and the label are created only in non-local mode; every method that uses
			// mLhDaoImpl is reached only through non-local branches.
			mLhDaoImpl = new LocalHandleDaoImpl(mContext);
			// The label also serves as the top of local paths, so queryLocal and onItemClick
			// compare decoded paths against it.
			myLoacl = mContext.getString(R.string.device);
		} else {
			txtitle.setText(R.string.equipment);
			btnBack.setVisibility(View.INVISIBLE);
			btnSelect.setVisibility(View.INVISIBLE);
			btnNewFolder.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * 
	 * 建立文件夹 创建创建文件夹
	 */
	private void createFolder() {
		new_name = "";
		new_name = etNewFolder.getText().toString().trim();
		// An empty name after trimming and a name with forbidden punctuation are both rejected
		// with text, and no folder is made.
		if (new_name.length() <= 0) {
			txtFolderInfo.setText(R.string.createnull);
		} else if (UtilTools.isExistPunct(new_name)) {
			// The "__" in the message is replaced by the list of characters that a name may not
			// contain.
			String strError = mContext.getString(R.string.create_isExistPunct)
					.replace("__", "\\/:*?<>|");
			txtFolderInfo.setText(strError);
		} else if (!(mCurrHandleLogic instanceof LocalHandleLogicImpl)) {
			// A local file system folder is made directly: the text of browse_path from its first
			// '/' onward, plus "/" and the name, is decoded and created with mkdirs.
			if (!object.ismIsDevice()) {
				int idx = browse_path.indexOf("/");
				String path = browse_path.substring(idx);
				File file = new File(UtilTools.getInfoUTF8toStr(path + "/"
						+ new_name));
				if (file.exists()) {
					txtFolderInfo.setText(R.string.IDC_STRING_DEVICE_ERROE_20104201);
				} else {
					if (file.mkdirs()) {
						// These messages are handled in order: hide the form, extend both paths by
						// new_name, then list the new folder; queryDir depends on the paths
						// already being extended.
						mhandle.sendEmptyMessage(SELECT_CREATESUESS);
						mhandle.sendEmptyMessage(SELECT_BROWER_REFLUSH);
						// 查询新建的文件夹目录
						mhandle.sendEmptyMessage(SELECT_QUERY);
					} else {
						txtFolderInfo.setText(R.string.create_folder_failed);
					}
				}
			} else {
				// Device folders are created by the logic; its result is handled by
				// mkdirInfoHandle when SELECT_MKDIR_INFO arrives.
				mSSaveLogic.createFolder(browse_path + "/" + new_name);
			}
		} else {
			mSSaveLogic.createFolder(browse_path + "/" + new_name);
		}
	}

	private ScrollView selectScrollView;

	// 响应事件执行本地服务
	View.OnClickListener btn_onClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.select_save_path_back_bt:
				// 都进入本地路径各目录进行返回
				back_bt_onClick();
				break;
			case R.id.select_save_path_cancel_bt:
				Close_Menu_PopWin();
				break;
			case R.id.select_save_path_newfolder_bt:
				iscreate_newfolder(true);
				break;
			case R.id.select_save_path_select_bt:
				showDownLoad();
				break;
			case R.id.create_folder_create_bt:
				// 保存输入数据
				InputMethodManager immCreate = (InputMethodManager) mContext
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				// getSystemService may give null, so hiding the keyboard is skipped in that case.
				if (immCreate != null) {
					immCreate.hideSoftInputFromWindow(v.getWindowToken(), 0); // 强制隐藏键盘
				}
				createFolder();

				break;
			case R.id.create_folder_cancel_bt:
				// 取消输入数据
				InputMethodManager immCreateCancel = (InputMethodManager) mContext
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				if (immCreateCancel != null) {
					immCreateCancel.hideSoftInputFromWindow(v.getWindowToken(),
							0); // 强制隐藏键盘
				}
				iscreate_newfolder(false);
				break;
			}
		}
	};

	/**
	 * 显示下载页面
	 */
	private void showDownLoad() {
		// Nothing is queued when the chosen path lies on a read-only part; the window stays open
		// and a dialog is shown instead.
		if (!AppInitGlobal.partInfoSaveList.isThePartReadOnly(browse_path
				.toString())) {
			// The window closes before queuing; each bean gets the same save path, with the label
			// stripped by cutMyDevicePath for local folders.
			Close_Menu_PopWin();
			for (int i = 0; i < mDownUpList.size(); i++) {
				DownUpBean dub = mDownUpList.get(i);
				// Op type 1005 is set only for device entries under DeviceHandleLogicImpl; every
				// other bean keeps its own op type.
				if (copyFile()) {
					dub.setmOptType(1005);
				}
				dub.setmDSavePath(cutMyDevicePath(browse_path.toString()));
				dub.setDeleteTab(DownUpOptList.getDeleteIdx());
				App.downUpOptList.getmDownUpTaskList().add(dub);
			}

			// Runs after the beans are added, so they are included in the scan check.
			isNeedScanSdcard();
			MainBrowerActivity.mPopWinLogic.ShowDownUpLoadWin();
			// 已经处理完毕选中文件
			mCurrHandleLogic.allSelectCancel();
			mCurrHandleLogic.onBtnSelectClick(false);
		} else {
			msDialog.setMsgShow(mContext.getString(R.string.DISK_IS_READ_ONLY));
			msDialog.show();
			msDialog.setTV();
		}
	}

	/**
	 * 设备 复制文件夹
	 */
	private boolean copyFile() {
		// True only when the handle logic is DeviceHandleLogicImpl and the last clicked item is a
		// device entry.
		return mCurrHandleLogic instanceof DeviceHandleLogicImpl
				&& object.ismIsDevice();
	}

	/**
	 * ~~~~~~~~~~~~~~~~~~~~~~~~~点击返回查询操作 ~~~~~~~~~~~~~~~~~~~~~~~~~~~~
	 */
	private void back_bt_onClick() {
		// Local file system paths go back through queryLocal; device paths and all local-mode
		// paths go back through queryDevice.
		if (!(mCurrHandleLogic instanceof LocalHandleLogicImpl)) {
			if (!object.ismIsDevice()) {
				queryLocal();
			} else {
				txtitle.setText("");
				queryDevice();
			}
		} else {
			// 本地和设备的 顶层 路径添加一级目录
			txtitle.setText(R.string.equipment);
			queryDevice();
		}
	}

	/**
	 * 返回到设备查找区域
	 * 
	 */
	private void queryDevice() {
		// Clears the shown results and disables input before stepping back.
		folderListInfoShow.clear();
		mhandle.sendEmptyMessage(0);

		btnBack.setEnabled(false);
		btnSelect.setEnabled(false);
		btnNewFolder.setEnabled(false);
		pBar.setVisibility(View.VISIBLE);

		// At a share root, going back returns to the root list, and the actions that need a folder
		// are hidden.
		if (isRootPath(browse_path.toString())) {
			btnBack.setVisibility(View.INVISIBLE);
			btnSelect.setVisibility(View.INVISIBLE);
			btnNewFolder.setVisibility(View.INVISIBLE);
			mSSaveLogic.queryRootList();
		} else {
			// Otherwise both paths lose their last segment, e.g. "/share/a/b" becomes "/share/a";
			// each is cut at its own last '/' because encoded and plain names can differ in
			// length.
			int pos = browse_path.lastIndexOf("/");
			int pos2 = browse_abs_path.lastIndexOf("/");

			int end = browse_path.length();
			browse_path.delete(pos, end);
			end = browse_abs_path.length();
			browse_abs_path.delete(pos2, end);
			txtitle.setText(UtilTools.getInfoUTF8toStr(browse_abs_path
					.toString()));
			mSSaveLogic.queryList(browse_path.toString());
		}
	}

	/**
	 * 查询本地的返回
	 */
	private void queryLocal() {
		folderListInfoShow.clear();
		mhandle.sendEmptyMessage(0);
		btnBack.setEnabled(false);
		btnSelect.setEnabled(false);
		btnNewFolder.setEnabled(false);
		pBar.setVisibility(View.VISIBLE);
		// When the path is already the label, going back leaves the local area for the root list.
		if (UtilTools.getInfoUTF8toStr(browse_path.toString()).equals(myLoacl)) {
			btnBack.setVisibility(View.INVISIBLE);
			btnSelect.setVisibility(View.INVISIBLE);
			btnNewFolder.setVisibility(View.INVISIBLE);
			txtitle.setText("");
			mSSaveLogic.queryRootList();
		} else {
			// Holds the path before stepping back, so the code below can check whether the folder
			// just left was a mapped one.
			String str = browse_path.toString();
			returnMapPath();
			if (UtilTools.getInfoUTF8toStr(browse_path.toString())
					.equals(myLoacl)) {
				// At the label level only back is offered; select and new folder need a real
				// folder.
				txtitle.setText(myLoacl);
				btnBack.setVisibility(View.VISIBLE);
				btnSelect.setVisibility(View.INVISIBLE);
				btnNewFolder.setVisibility(View.INVISIBLE);

				getFoldder(browse_path.toString(), true);
			} else {
				// Leaving a mapped folder lists the DAO's root entries; leaving any other folder
				// lists its parent by path.
				if (mSSaveLogic.isFolderMap()) {
					if (mLhDaoImpl.isFolderMap(cutMyDevicePath(str))) {
						getFoldder(browse_path.toString(), true);
					} else {
						getFoldder(browse_path.toString(), false);
					}
				} else {
					getFoldder(browse_path.toString(), false);
				}
			}
			mhandle.sendEmptyMessage(0);
		}
	}

	/**
	 * 返回本地数据库映射路径
	 */
	private void returnMapPath() {
		int pos = 0;
		int end = 0;
		int pos2 = 0;
		// 映射单独查询路径
		if (mSSaveLogic.isFolderMap()) {
			// A mapped folder was appended in one piece, so both paths are cut from "/sdcard"
			// onward in a single step.
			if (mLhDaoImpl.isFolderMap(cutMyDevicePath(browse_path.toString()))) {
				pos = browse_path.indexOf("/sdcard");
				end = browse_path.length();
				browse_path.delete(pos, end);

				pos2 = browse_abs_path.indexOf("/sdcard");
				end = browse_abs_path.length();
				browse_abs_path.delete(pos2, end);

			} else {
				returnNotMapDir(pos, end, pos2);
			}
		} else {
			// External card folders, the listed mount points and paths that LocalHandleDaoImpl
			// knows go back through getIdx; any other folder loses one segment.
			if (object.getExSdcard() == 1) {
				pos = getIdx(browse_path.toString());
				end = browse_path.length();
				browse_path.delete(pos, end);
				pos2 = getIdx(browse_abs_path.toString());
				end = browse_abs_path.length();
				browse_abs_path.delete(pos2, end);
			} else {
				int idx = browse_path.indexOf("/");
				String path = browse_path.substring(idx);
				if (path.equals("/mnt/emmc")
						|| path.equals("/mnt/sdcard2")
						|| path.equals("/mnt/ext_card")
						|| LocalHandleDaoImpl.isExist(path)) {
					pos = getIdx(browse_path.toString());
					end = browse_path.length();
					browse_path.delete(pos, end);
					pos2 = getIdx(browse_abs_path.toString());
					end = browse_abs_path.length();
					browse_abs_path.delete(pos2, end);
				} else {
					returnNotMapDir(pos, end, pos2);
				}
			}
		}
		txtitle.setText(UtilTools.getInfoUTF8toStr(browse_abs_path.toString()));
	}

	// 获得一级目录cur idx
	private int getIdx(String path) {
		// needpath starts at the first '/', so pos is either that index or the last '/'. For
		// "L/mnt/emmc" with isExist true, pos is 1 and the caller cuts to "L"; for "L/mnt/emmc/x"
		// with isExist false, the caller cuts to "L/mnt/emmc".
		int idx = path.toString().indexOf("/");
		String needpath = path.substring(idx);
		int pos;
		if (LocalHandleDaoImpl.isExist(needpath)) {
			pos = path.indexOf(needpath);
		} else {
			pos = path.lastIndexOf("/");
		}
		return pos;
	}

	// 映射其他目录路径返回
	private void returnNotMapDir(int pos, int end, int pos2) {
		// Moves one level up by cutting both paths at their last '/'.
		pos = browse_path.lastIndexOf("/");
		end = browse_path.length();
		browse_path.delete(pos, end);
		pos2 = browse_abs_path.lastIndexOf("/");
		end = browse_abs_path.length();
		browse_abs_path.delete(pos2, end);
	}

	/**
	 * 获取文件夹列表 本地获取 位置
	 * 
	 * @param path
	 *            查询 路径 文件列表
	 * @param b
	 *            查询 本地根目录文件列表 ture根目录
	 */
	private void getFoldder(String path, boolean b) {
		// b true lists the DAO's root entries; b false lists the file system path that starts at
		// the first '/' of path.
		folderListInfoShow.clear();
		folderListInfo.clear();
		mhandle.sendEmptyMessage(0);
		btnBack.setEnabled(false);
		btnSelect.setEnabled(false);
		btnNewFolder.setEnabled(false);
		pBar.setVisibility(View.VISIBLE);
		if (b) {
			mLhDaoImpl.queryRootFileList(folderListInfoShow);
		} else {
			int idx = path.indexOf("/");
			String newpath = path.substring(idx);
			mLhDaoImpl.queryFileList(newpath, folderListInfoShow, true,
					object.ismIsFolderMap(), false);
		}
		// 本地查询完成 执行消息
		mhandle.sendEmptyMessage(SELECT_PBAR);
	}

	/**
	 * 
	 * 是否显示创建文件夹
	 * 
	 * @param isCreate
	 *            true是不是显示创建文件夹
	 */
	private void iscreate_newfolder(boolean isCreate) {
		// The read-only check also applies when hiding the form, so on a read-only part the dialog
		// shows and the panels stay as they are.
		if (AppInitGlobal.partInfoSaveList.isThePartReadOnly(browse_path
				.toString())) {
			msDialog.setMsgShow(mContext.getString(R.string.DISK_IS_READ_ONLY));
			msDialog.show();
			msDialog.setTV();
		} else {
			if (isCreate) {
				create_folder_layout.setVisibility(View.VISIBLE);
				select_save_path_show.setVisibility(View.GONE);
			} else if (!isCreate) {
				create_folder_layout.setVisibility(View.GONE);
				select_save_path_show.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * 关闭菜单
	 */
	public void Close_Menu_PopWin() {
		// Does nothing when the window is already closed or not showing.
		if (selectSavePath_Win != null && selectSavePath_Win.isShowing()) {
			selectSavePath_Win.dismiss();
			while (selectSavePath_Win.isShowing()) {
			}
			LinearLayout layout = (LinearLayout) popviewlayout
					.findViewById(R.id.select_save_path_layout);
			layout.setBackgroundDrawable(null);
			selectSavePath_Win = null;
		}
	}

	/**
	 * 开启菜单
	 */
	public void Open_Menu_PopWin() {
		// Expects selectSavePath_Win to be non-null, meaning the window has not been closed yet.
		selectSavePath_Win.showAtLocation(parent, Gravity.CENTER, 0, 0);
		selectSavePath_Win.setAnimationStyle(R.style.PopupAnimation);
		// 刷新状态
		selectSavePath_Win.update();
		// 点击外面的控件也可以使得PopUpWindow dimiss
		selectSavePath_Win.setOutsideTouchable(true);
	}

	/**
	 * 判断 传入的path 是不是共享的根目录
	 * 
	 * @param path
	 *            传入的路径
	 * @return true是共享的根目录
	 */
	private boolean isRootPath(String path) {
		// Exact string comparison with each share root; with an empty share list nothing is a
		// root.
		boolean isRoot = false;
		for (int i = 0; i < mSelectFolderShareList.size(); i++) {
			if (path.equals(mSelectFolderShareList.get(i).toString())) {
				isRoot = true;
				break;
			}
		}
		return isRoot;
	}

	/**
	 * 创建文件夹时的消息处理
	 */
	private void mkdirInfoHandle() {
		// No error info changes nothing; success closes the window, while an error stays in the
		// form as text.
		RecErrorInfo reinfo = mSSaveLogic.getRecErrorInfo();
		if (reinfo != null) {
			if (!reinfo.isError()) {
				Close_Menu_PopWin();
			} else {
				txtFolderInfo.setText(reinfo.getEroorCodeString(mContext));
			}
		}
	}

	/**
	 * 刷新 查询操作
	 */
	private void queryDir() {
		// Local file system folders are re-read through the DAO; all others are queried again by
		// the logic using the current browse_path.
		if (!(mCurrHandleLogic instanceof LocalHandleLogicImpl)) {
			if (!object.ismIsDevice()) {
				// 本地 进行 更新
				getFoldder(browse_path.toString(), false);// 绝对路径
				// 查找完成 操作 数据改变
				mhandle.sendEmptyMessage(0);
			} else {
				mSSaveLogic.queryList(browse_path.toString());
			}
		} else {
			mSSaveLogic.queryList(browse_path.toString());
		}
	}

	public PopupWindow getSelectSavePath_Win() {
		return selectSavePath_Win;
	}

	public void setSelectSavePath_Win(PopupWindow selectSavePath_Win) {
		this.selectSavePath_Win = selectSavePath_Win;
	}

	/**
	 * 执行mkdir 错误信息 并toast dialog
	 */

	public void showErrorInfo() {
		// Shows the logic's last error as a toast with duration value 100.
		App.get(mContext).showToast(mSSaveLogic.getRecErrorInfo()
				.getEroorCodeString(mContext), 100);
	}

	/**
	 * 执行mkdir 后 进行目录添加文件夹新目录转换
	 */
	private void reflushBrower() {
		// Extends both paths by the new folder's name so that the title and the next query point
		// into it.
		browse_abs_path.append("/" + new_name);
		browse_path.append("/" + new_name);
		txtitle.setText(UtilTools.getInfoUTF8toStr(browse_abs_path.toString()));
	}

	/**
	 * 返回设置路径cut本机映射
	 * @param browse_path 当前路径
	 * @return 去除本机映射 返回当前路径
	 */
	private String cutMyDevicePath(String browse_path) {
		String path = browse_path;
		// For local entries, the part before the first '/' (the label) is removed and the rest is
		// passed through UtilTools.getURLPath; device paths are returned unchanged.
		if (!object.ismIsDevice()) {
			int idx = browse_path.indexOf("/");
			path = browse_path.substring(idx).toString();
			path = UtilTools.getURLPath(path);
		}
		return path;
	}

	/**
	 * 是否需要进行扫描本地
	 * 
	 */
	private void isNeedScanSdcard() {
		String rtype = "";// 传输类型
		int optType;// 操作类型
		// Scans the whole global task list, not only the beans just added; the first bean with
		// transfer type "1", "2" or "3" and op type 1002 sets the flag and stops the loop.
		for (int i = 0; i < App.downUpOptList.getmDownUpTaskList().size(); i++) {
			rtype = App.downUpOptList.getmDownUpTaskList().get(i).getmDType();
			optType = App.downUpOptList.getmDownUpTaskList().get(i)
					.getmOptType();
			if ((rtype.equals("2")
					|| rtype.equals("1") 
					|| rtype.equals("3"))
					&& optType == 1002
					) {
				AppInitGlobal.isNeedScanSDcard = true;
				break;
			}
		}
	}
}
