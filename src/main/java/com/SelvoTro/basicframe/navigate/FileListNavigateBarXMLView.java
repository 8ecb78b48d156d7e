/*
 * Adds a right-hand multi-select toggle, a home button and a counting title to the inflated
 * navigation bar, and drives edit mode from clicks and posted messages. The base constructor
 * inflates the layout and calls the overridden initAllViewDeafultValueInfo and
 * bandingClickListener hooks, so the right-hand views are found and wired before this class's
 * field initializers run. Edit mode lives in a static flag shared by all instances; entering or
 * leaving it swaps the back button for select-all and tells fileEditHandle. Other code posts what
 * codes 400 to 405 to mEditHandler, and sort results become command messages 13 or 14.
 */
package com.SelvoTro.basicframe.navigate;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.SelvoTro.Explorer.Navigate.ExplorerNavigateBarXMLView;
import com.SelvoTro.Language.Strings;
import com.SelvoTro.dialog.SortDialog;

import valsadex.BasicHandleRelated.application.WDApplication;
import valsadex.BasicHandleRelated.common.utils.App;

import midatro.wd.activities.R;

/**
 * @ClasssName FileListNavigateBarXMLView
 * @JavaDoc 文件列表类的导航栏界面显示类
 */
public class FileListNavigateBarXMLView extends NavigateBarXMLView {

	/**
	 * View id assigned to the search box that initSpaceContentInfo builds in code.
	 */
	public static final int ID_SEARCH_LAYOUT_VIEW = 31;

	protected RelativeLayout mRightLayout;

	/**
	 * Edit-mode toggle; it shows the multi-select label outside edit mode and the cancel label
	 * inside it.
	 */
	protected TextView mMultiTv;

	/**
	 * Home button; the constructor hides it, and a click sends empty message 12 to mCommandHandle.
	 */
	protected TextView mHomeBtn;

	/**
	 * Built in code rather than taken from the inflated layout, and it starts with its delete
	 * button hidden.
	 */
	protected SearchRelativeLayout mSearchLayout;

	/**
	 * Seeded from the application's stored show style, and replaced whenever a sort message is
	 * handled.
	 */
	protected int mBtnShowStyle = WDApplication.getInstance().getShowStyle();

	/**
	 * Seeded from the application's stored sort style, and replaced together with mBtnShowStyle.
	 */
	protected int mCurSortStyle = WDApplication.getInstance().getSortStyle();

	/**
	 * sortHandler reads the chosen styles from this dialog, so it must be assigned before any code
	 * 101 to 206 reaches that handler.
	 */
	protected SortDialog mSortDialog = null;

	/**
	 * Centre title that shows a category label with the file count, or the selection count while
	 * in edit mode.
	 */
	protected TextView dlnaTitleTv;

	/**
	 * 编辑模式消息
	 */
	public final static int SEDN_EDIT_MESSAGE = 400;
	/**
	 * 隐藏一些布局
	 */
	public final static int HIDE_MULTITV = SEDN_EDIT_MESSAGE + 1;
	/**
	 * 显示一些布局
	 */
	public final static int SHOW_MULTITV = HIDE_MULTITV + 1;
	/**
	 * 全部取消选中
	 */
	public final static int UNSELECT_ALLFILE = SHOW_MULTITV + 1;
	/**
	 * 修改界面文件数目
	 */
	public final static int UPDATA_FILE_SIZE = UNSELECT_ALLFILE + 1;

	/**
	 * 修改选中后的数目
	 */
	public final static int UPDATA_SELECT_FILE_SIZE = UPDATA_FILE_SIZE + 1;

	/**
	 * Static, so every instance of this class and its subclasses reads and toggles the same
	 * edit-mode value.
	 */
	static boolean isSelected = false;

	/**
	 * 通过这个handler来发送界面更新的消息
	 */
	@SuppressLint("HandlerLeak")
	public Handler mEditHandler = new Handler() {

		// Overriding dispatchMessage instead of handleMessage sends every message to this switch
		// and skips any Message callback; messages run on the Looper of the thread that built this
		// view.
		public void dispatchMessage(Message msg) {
			switch (msg.what) {
			case SEDN_EDIT_MESSAGE:
				switchSelectMode();
				break;
			case HIDE_MULTITV:
				hideSelectLayout();
				break;
			case SHOW_MULTITV:
				showSelectLayout();
				break;
			case UNSELECT_ALLFILE:
				// Does the same as unSelectAllHandler, inline; fileEditHandle must already be set
				// or the call below throws.
				mSelectAll.setText(Strings.getString(R.string.Explorer_Button_File_Operate_Select_All, mContext));

				fileEditHandle.selectAllData(false);
				// 取消全选后，下一次点击为全选
				isSelectAll = true;
				break;

			case UPDATA_FILE_SIZE:
			    // msg.obj must be a boxed Integer; the cast unboxes it, so a null obj throws
			    // before the title view is even checked.
			    int mdatasize = (int)msg.obj;
			    if (null != dlnaTitleTv) {
			    	String titlestr = "";
			    	// mDlnaType picks the label: 1 music, 2 video, 3 photo, 4 document, and any
			    	// other value the explorer label. For type 1 with obj 12, the title becomes
			    	// the music label followed by " (12)".
			    	if (mDlnaType == 4) {
						titlestr = Strings.getString(R.string.Main_Label_Document, mContext);
					}else if(mDlnaType == 2){
						titlestr = Strings.getString(R.string.Main_Label_Vedio, mContext);
					}else if(mDlnaType == 1){
						titlestr = Strings.getString(R.string.Main_Label_Music, mContext);
					}else if(mDlnaType == 3){
						titlestr = Strings.getString(R.string.Main_Label_Photo, mContext);
					}else{
						titlestr = Strings.getString(R.string.Main_Label_Explorer, mContext);
					}
			    	dlnaTitleTv.setText(titlestr + " " + "("+mdatasize+")");
				}
			    
				break;
			case UPDATA_SELECT_FILE_SIZE:
			    // Unboxes the same way as above; the title only changes while edit mode is on, so
			    // counts posted outside it are dropped.
			    int mSelectdatasize = (int)msg.obj;
			    if (null != dlnaTitleTv && isSelected) {
			    	String titlestr = Strings.getString(R.string.File_Show_Manager_Title_Select, mContext);
			    	dlnaTitleTv.setText(titlestr + " " + "("+mSelectdatasize+")");
				}
				
				break;
			}

		}
	};
	@SuppressWarnings("deprecation")
	@SuppressLint("HandlerLeak")
	private Handler sortHandler = new Handler() {

		// Codes 101 and 102 go on as command what 13, and 201 to 206 as what 14, each with the
		// dialog's current show and sort style; other codes are ignored.
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 101:
			case 102:

				changeShowStyle(mSortDialog.getDialogShowStyle(), mSortDialog.getDialogSortStyle(), 13);

				break;

			case 201:
			case 202:
			case 203:
			case 204:
			case 205:
			case 206:

				changeShowStyle(mSortDialog.getDialogShowStyle(), mSortDialog.getDialogSortStyle(), 14);
				break;

			default:
				break;
			}

		}

	};

	/**
	 * 构造函数
	 * 
	 * @param context
	 * @Title: 构造一个文件列表视图导航栏
	 */
	public FileListNavigateBarXMLView(Context context) {
		// The base constructor runs the overridden lookup and listener hooks, so mMultiTv,
		// mHomeBtn and dlnaTitleTv are non-null once it returns.
		super(context);
		// 初始化按钮显示风格
		changeShowButtonShowStyle(mBtnShowStyle);
		// The home button starts hidden for every file-list bar.
		mHomeBtn.setVisibility(View.GONE);
		// 如果是探索界面，需要将你其设置为显示
		if (this instanceof ExplorerNavigateBarXMLView) {
			// Explorer bars show the search box and all others hide it; the base methods forward
			// these calls only for ExplorerNavigateBarXMLView.
			showSearchLayout();
		} else {
			hideSearchLayout();
		}
		
	}

	/**
	 * 初始化所有视图的默认值信息
	 * 
	 * @see NavigateBarXMLView#initAllViewDeafultValueInfo()
	 */
	@Override
	protected void initAllViewDeafultValueInfo() {
		// The base lookup of left-side views runs first; the right-side lookups are chained here
		// because the base constructor calls only this hook to find views.
		super.initAllViewDeafultValueInfo();
		// 其它视图内容信息
		initChildViewContentInfo();

	}

	/**
	 * 初始化其它视图的内容信息
	 * 
	 * @Title: initChildViewContentInfo
	 * @return void
	 * @throws
	 */
	protected void initChildViewContentInfo() {

		// 初始化右边内容信息
		initRightContentInfo();
	}

	/**
	 * Finds the right-side and title views in the inflated content; this must run before
	 * bandingClickListener attaches listeners to mHomeBtn and mMultiTv.
	 */
	protected void initRightContentInfo() {
		mRightLayout = (RelativeLayout) contentView.findViewById(R.id.rl_navigate_rightLayout);
		mMultiTv = (TextView) contentView.findViewById(R.id.tv_navigate_right_multiOrCancel);
		mHomeBtn = (TextView) contentView.findViewById(R.id.tv_navigate_right_homeBtn);
		dlnaTitleTv = (TextView) contentView.findViewById(R.id.tv_navigate_center_title);
		mMultiTv.setText(Strings.getString(R.string.Explorer_label_MultiSelect, getContext()));

		initSpaceContentInfo();
	}

	protected void initSpaceContentInfo() {

		// 初始化中间搜索框布局内容视图信息
		mSearchLayout = new SearchRelativeLayout(mContext);
		mSearchLayout.setId(ID_SEARCH_LAYOUT_VIEW);
		mSearchLayout.setBackgroundResource(R.drawable.ic_explorerview_seachbar);
		mSearchLayout.hideSearchDelBtn();
	}

	/**
	 * 初始化其它视图布局信息，注意加载的顺序
	 * 
	 * @Title: initChildViewLayoutInfo
	 * @return void
	 * @throws
	 */
	protected void initChildViewLayoutInfo() {
		// 初始化右边布局信息
		initRightLayoutInfo();
		// 初始化中间布局信息
		initSpaceLayoutInfo();
	}

	protected void initCurrentLayoutInfo() {
	}

   
	/**
	 * Entering hides back, shows select-all, sets cancel text on mMultiTv and turns on
	 * fileEditHandle's edit mode. Leaving restores all of these and clears every selection through
	 * unSelectAllHandler. The static flag flips last, so each branch reflects the state before the
	 * click.
	 */
	public void switchSelectMode() {
		if (!isSelected) {
			mBackBtn.setVisibility(View.GONE);
			mMultiTv.setText(Strings.getString(R.string.App_Button_Cancel, getContext()));
			mSelectAll.setVisibility(View.VISIBLE);
			fileEditHandle.onEditModel(true);

		} else {

			mBackBtn.setVisibility(View.VISIBLE);
			mMultiTv.setText(Strings.getString(R.string.Explorer_label_MultiSelect, getContext()));
			mSelectAll.setVisibility(View.GONE);
			fileEditHandle.onEditModel(false);
			unSelectAllHandler();
		}
		isSelected = isSelected ? false : true;
	}

	/**
	 * 退出编辑模式，简单的来说，取消多选即退出所有模式
	 */
	public void exitEditMode() {
		// Unlike switchSelectMode, this always forces the non-edit state and clears selections,
		// even when edit mode is already off; fileEditHandle must be set.
		mBackBtn.setVisibility(View.VISIBLE);
		mMultiTv.setText(Strings.getString(R.string.Explorer_label_MultiSelect, getContext()));
		mSelectAll.setVisibility(View.GONE);
		fileEditHandle.onEditModel(false);
		unSelectAllHandler();
		isSelected = false;
	}
	/**
	 * Static accessors for the shared flag; setIsSelected changes only the flag, not the views or
	 * fileEditHandle.
	 */
	public static boolean getSelected(){
		return isSelected;
	}
	
	public static void setIsSelected(boolean isSelect){
		isSelected = isSelect;
	}
	protected void initRightLayoutInfo() {
		// 初始化右边显示的布局内容信息
		initSearchRightLayoutInfo();
	}

	/**
	 * 初始化搜索布局右侧布局信息
	 * 
	 * @Title: initSearchRightLayoutInfo
	 * @return void
	 * @throws
	 */
	public void initSearchRightLayoutInfo() {
		// 初始化空间
		RelativeLayout.LayoutParams sLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		// Anchors the search box's right edge to the home button's left edge; both mHomeBtn and
		// mSearchLayout must already exist.
		sLayoutParams.addRule(RelativeLayout.LEFT_OF, mHomeBtn.getId());
		mSearchLayout.setLayoutParams(sLayoutParams);
	}

	protected void initSpaceLayoutInfo() {
		// 初始化空间 暂时没有用，先保留
	}

	/**
	 * 绑定点击事件处理器监听
	 * 
	 * @see
	 * com.SelvoTro.basicframe.navigate.NavigateBarXMLView#bandingClickListener()
	 */
	@Override
	protected void bandingClickListener() {
		// The base listeners for the left container, back and select-all come first, and this
		// class adds home and multi-select.
		super.bandingClickListener();

		mHomeBtn.setOnClickListener(this);
		mMultiTv.setOnClickListener(this);
	}

	/**
	 * 点击事件处理器
	 * 
	 * @see
	 * com.SelvoTro.basicframe.navigate.NavigateBarXMLView#onClick(android.view
	 * .View)
	 */
	public void onClick(View v) {
		// The base switch handles back and select-all; the ids below are different, so a click
		// acts in only one of the two switches.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.tv_navigate_right_multiOrCancel:
			switchSelectMode();
			break;
		// Home needs mCommandHandle to be set before the first click.
		case R.id.tv_navigate_right_homeBtn:
			// 返回到home
			mCommandHandle.sendEmptyMessage(12);
			break;
		default:
			break;

		}
	}

	/**
	 * 设置消息处理器
	 * 
	 * @param handler
	 */

	public void setCommandHandle(Handler handler) {
		mCommandHandle = handler;
	}

	/**
	 * 改变风格 
	 * @param showStyle
	 * @param sortStyle
	 * @param handlewhat
	 */
	private void changeShowStyle(int showStyle, int sortStyle, int handlewhat) {

		mBtnShowStyle = showStyle;
		mCurSortStyle = sortStyle;

		// Forwards handlewhat, with the new show and sort styles, to mCommandHandle through
		// App.sendCommandHandlerMessage, using App.DEFAULT_Obj as the object.
		App.sendCommandHandlerMessage(mCommandHandle, handlewhat, mBtnShowStyle, mCurSortStyle, App.DEFAULT_Obj);

	}

	/**
	 * 隐藏多选
	 */
	public void hideSelectLayout() {
		mMultiTv.setVisibility(View.GONE);
	}

	/**
	 * 显示多选
	 */
	public void showSelectLayout() {
		mMultiTv.setVisibility(View.VISIBLE);
	}

	/**
	 * 改变按钮显示风格
	 * 
	 * @param showStyle
	 */
	public void changeShowButtonShowStyle(int showStyle) {
		// Only stores the style; no view changes here.
		mBtnShowStyle = showStyle;
	
	}

	/**
	 * 清除属性信息
	 */
	protected void clearPropertyInfo() {
		// Adds nothing to the base cleanup, so the right-side views keep their references.
		super.clearPropertyInfo();
	}

}
