/*
 * Provides the same navigation bar as the code-built variant, but takes its views from an inflated
 * layout resource instead of creating them. The constructor inflates the layout into this view,
 * looks up the left container, back button and select-all label through the overridable
 * initAllViewDeafultValueInfo, and then binds click listeners; subclasses extend both hooks. Back
 * posts empty message 11 to mCommandHandle, and select-all alternates between selecting and
 * clearing through fileEditHandle. Search calls are forwarded only for ExplorerNavigateBarXMLView.
 */
package com.SelvoTro.basicframe.navigate;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.SelvoTro.Explorer.Navigate.ExplorerNavigateBarXMLView;
import com.SelvoTro.Language.Strings;
import com.SelvoTro.basicframe.interfaces.IFileEditModelHandle;
import com.SelvoTro.themecolor.view.ColorImageView;
import com.SelvoTro.themecolor.view.ColorRelativeLayout;

import valsadex.BasicHandleRelated.common.utils.UtilTools;

import midatro.wd.activities.R;

/**
 * @ClasssName NavigateBarXMLView
 * @JavaDoc 导航主界面，主要显示一些导航信息与不同界面切换的转化实现，以及数据属性的改变信息等
 */
public class NavigateBarXMLView extends ColorRelativeLayout implements View.OnClickListener {


	protected RelativeLayout mLeftLayout;

	protected ColorImageView mBackBtn;

	protected TextView mSelectAll;

	protected Handler mCommandHandle;

	/**
	 * Protected, unlike the code-built bar, so subclasses read the category type directly.
	 */
	protected int mDlnaType;
	
	protected IFileEditModelHandle fileEditHandle;


	/**
	 * Set once in the constructor; subclasses use it for their own view lookups.
	 */
	public View contentView;
	/**
	 * 全选按钮状态
	 * 
	 * @Fields isSelectAll
	 */
	protected boolean isSelectAll = true;

	protected Context mContext;

	/**
	 * 构造一个导航栏
	 * 
	 * @param context
	 * @Title: NavigateBarXMLView
	 * @throws
	 */
	public NavigateBarXMLView(Context context) {
		super(context);
		mContext = context;
		// Inflating with this as the root attaches the layout and returns this view, so lookups
		// through contentView search this bar's own children.
		contentView = LayoutInflater.from(context).inflate(R.layout.top_navigatebar_ll, this);
		// 初始化导为所有视图添加的默认初始值
		initChildContentAndLayoutViewInfo();
		// 绑定各视图的事件监听
		bandingClickListener();

	}

	/**
	 * 初始化相关子视图中的内容：包括公有部分视图与自有部分视图
	 * 
	 * @Title: initChildContentAndLayoutViewInfo
	 * @return void
	 * @throws
	 */
	protected void initChildContentAndLayoutViewInfo() {
		// 初始化所有视图默认的值
		initAllViewDeafultValueInfo();
	}

	/**
	 * 这里是为所有视图控件赋默认值，避免后面判断
	 * 
	 * @Title: initAllViewDeafultValueInfo
	 * @return void
	 * @throws
	 */
	protected void initAllViewDeafultValueInfo() {
		// These ids must exist in top_navigatebar_ll; a missing one leaves its field null, and the
		// setText below would then throw.
		mLeftLayout = (RelativeLayout)contentView.findViewById(R.id.rl_navigate_leftLayout);
		mBackBtn = (ColorImageView) contentView.findViewById(R.id.civ_navigate_left_backBtn);
		mSelectAll =(TextView) contentView.findViewById(R.id.tv_navigate_left_selectAllBtn);
		mSelectAll.setText(Strings.getString(R.string.Explorer_Button_File_Operate_Select_All, getContext()));
	}

	
	/**
	 * 绑定视图控件监听
	 * 
	 * @Title: bandingClickListener
	 * @return void
	 * @throws
	 */
	protected void bandingClickListener() {
		// Runs after the lookups, so all three fields are set unless an override cleared them.
		mLeftLayout.setOnClickListener(this);
		mBackBtn.setOnClickListener(this);
		mSelectAll.setOnClickListener(this);
	}

	/**
	 * 视图控件监听事件处理器
	 * 
	 * @see
	 * android.view.View.OnClickListener#onClick(android.view.View)
	 */
	public void onClick(View v) {
		// Matches layout resource ids; back needs mCommandHandle set beforehand, and select-all
		// needs fileEditHandle.
		switch (v.getId()) {
		case R.id.civ_navigate_left_backBtn:
			mCommandHandle.sendEmptyMessage(11);
			break;
		case R.id.tv_navigate_left_selectAllBtn:
			// 全选按钮事件处理执行
			selectOrUnselectHandler();
			break;
		default:
			break;
		}
	}

	/**
	 * 选中或取消选中
	 */
	public void selectOrUnselectHandler() {
		// isSelectAll true means the next tap selects everything, and each completed tap flips it.
		if (isSelectAll) {
			selectAllHandler();
		} else {
			unSelectAllHandler();
		}
	}

	/**
	 * 全部取消选中
	 * 
	 * @Title: unSelectAllHandler
	 * @return void
	 * @throws
	 */
	public void unSelectAllHandler() {
		// 取消全部选中
		mSelectAll.setText(Strings.getString(R.string.Explorer_Button_File_Operate_Select_All, mContext));

		fileEditHandle.selectAllData(false);
		isSelectAll = true;

	}

	/**
	 * 全部选中
	 * 
	 * @Title: selectAllHandler
	 * @throws
	 */
	public void selectAllHandler() {
		// 选择全部
		mSelectAll.setText(Strings.getString(R.string.Explorer_Button_File_Operate_Unselect_All, mContext));

		fileEditHandle.selectAllData(true);
		// Flips rather than sets; reached through selectOrUnselectHandler, it goes from true to
		// false.
		isSelectAll = isSelectAll ? false : true;

	}

	/**
	 * 隐藏多选
	 */
	public void hideSelectLayout() {
	}

	/**
	 * 显示多选
	 */
	public void showSelectLayout() {
	}

	/**
	 * 改变按钮显示风格
	 * 
	 * @param showStyle
	 */
	public void changeShowButtonShowStyle(int showStyle) {
	
	}

	/**
	 * 显示出搜索框
	 */
	public void showSearchLayout() {
		// Forwarded only for ExplorerNavigateBarXMLView; on any other class, this and the two
		// methods below do nothing.
		if (this instanceof ExplorerNavigateBarXMLView) {
			((ExplorerNavigateBarXMLView) this).showSearchLayout();
		}
	}

	/**
	 * 隐藏搜索框
	 */
	public void hideSearchLayout() {
		if (this instanceof ExplorerNavigateBarXMLView) {
			((ExplorerNavigateBarXMLView) this).hideSearchLayout();
		}
	}

	/**
	 * 清除搜索框实时搜索框数据
	 */
	public void clearSearchEt(boolean isOpenRootFolder) {
		if (this instanceof ExplorerNavigateBarXMLView) {
			((ExplorerNavigateBarXMLView) this).clearSearchEt(isOpenRootFolder);
		}
	}

	/**
	 * 清除属性信息
	 */
	protected void clearPropertyInfo() {
		// Drops the context, handler and left container, while mSelectAll, contentView and
		// fileEditHandle stay referenced; back taps afterwards need a new command handler.
		if (mBackBtn != null) {
			mBackBtn = null;
		}
		mContext = null;
		mCommandHandle = null;
		mLeftLayout = null;

	}

	/**
	 * 想切换其它界面需隐藏软键盘
	 */
	@SuppressLint("ClickableViewAccessibility")
	public boolean onTouchEvent(MotionEvent event) {
		// Hides the soft keyboard on any touch that reaches the bar itself, before default
		// handling.
		UtilTools.hideSoftKeyboard(getContext(), getWindowToken());
		return super.onTouchEvent(event);
	}

	/**
	 * 设置消息处理器
	 * 
	 * @param mCommandHandle
	 */
	public void setCommandHandle(Handler mCommandHandle) {
		this.mCommandHandle = mCommandHandle;
	}

	
	public int getmDlnaType() {
		return mDlnaType;
	}

	public void setmDlnaType(int mDlnaType) {
		this.mDlnaType = mDlnaType;
	}
	
	
	/**
	 * 设置编辑模式控制接口
	 * @param fileEditHandle
	 * @Title: setFileEditHandleHandle
	 * @return void
	 * @throws
	 */
	public void setFileEditHandleHandle(IFileEditModelHandle fileEditHandle) {
		this.fileEditHandle = fileEditHandle;
	}

	
	
	
}
