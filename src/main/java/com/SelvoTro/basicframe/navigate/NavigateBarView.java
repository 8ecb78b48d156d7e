/*
 * Builds a navigation bar entirely in code: a left container holding a back button and a hidden
 * select-all label. The constructor runs three overridable steps in order (null the view fields,
 * create the views, set their layout params) and only then binds click listeners, so subclass
 * overrides run before the subclass's own field initializers. Back posts empty message 11 to
 * mCommandHandle, and select-all alternates between selecting and clearing all items through
 * fileEditHandle. Search calls are passed on only when the object is an ExplorerNavigateBarView.
 */
package com.SelvoTro.basicframe.navigate;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.SelvoTro.Explorer.Navigate.ExplorerNavigateBarView;
import com.SelvoTro.Language.Strings;
import com.SelvoTro.basicframe.interfaces.IFileEditModelHandle;
import com.SelvoTro.themecolor.view.ColorImageView;
import com.SelvoTro.themecolor.view.ColorRelativeLayout;

import valsadex.BasicHandleRelated.common.utils.AppSrceenInfo;
import valsadex.BasicHandleRelated.common.utils.UtilTools;

import midatro.wd.activities.R;

/**
 * @ClasssName NavigateBarView
 * @JavaDoc 导航主界面，主要显示一些导航信息与不同界面切换的转化实现，以及数据属性的改变信息等
 */
public class NavigateBarView extends ColorRelativeLayout implements View.OnClickListener {

	/**
	 * 左侧布局
	 */
	public final static int ID_LEFT_LAYOUT_VIEW = 1;

	/**
	 * 返回按钮
	 */
	public final static int ID_NAVIGATE_BACK_BTN = 11;

	/**
	 * 全选
	 */
	private final static int ID_SELECT_ALL = 12;


	protected RelativeLayout mLeftLayout;

	protected ColorImageView mBackBtn;

	protected TextView mSelectAll;

	/**
	 * Receives empty message 11 when back is tapped, so it must be set through setCommandHandle
	 * before any back click.
	 */
	protected Handler mCommandHandle;

	/**
	 * Private here, so subclasses reach it only through getmDlnaType and setmDlnaType.
	 */
	private int mDlnaType;
	
	/**
	 * Must be set before any select-all tap, since both select handlers call it without a null
	 * check.
	 */
	protected IFileEditModelHandle fileEditHandle;


	/**
	 * 全选按钮状态
	 * 
	 * @Fields isSelectAll
	 */
	protected boolean isSelectAll = true;

	/**
	 * Used for string and resource lookups; clearPropertyInfo sets it to null.
	 */
	protected Context mContext;

	/**
	 * 构造一个导航栏
	 * 
	 * @param context
	 * @Title: NavigateBarView
	 * @throws
	 */
	public NavigateBarView(Context context) {
		super(context);
		// Assigned before the init chain, which needs it to create every child view.
		mContext = context;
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
		// 初始化子类视图内容
		initChildViewContentInfo();
		// 初始化子类视图布局
		initChildViewLayoutInfo();
	}

	/**
	 * 这里是为所有视图控件赋默认值，避免后面判断
	 * 
	 * @Title: initAllViewDeafultValueInfo
	 * @return void
	 * @throws
	 */
	protected void initAllViewDeafultValueInfo() {
		// Runs first in the chain; initLeftContentInfo assigns all three afterwards.
		mLeftLayout = null;
		mBackBtn = null;
		mSelectAll = null;
	}

	/**
	 * 初始化子内容视图
	 * 
	 * @Title: initChildViewContentInfo
	 * @return void
	 * @throws
	 */
	protected void initChildViewContentInfo() {

		// 添加左侧条布局内容视图
		initLeftContentInfo();
	}


	protected void initLeftContentInfo() {
		// The container and its children get fixed ids, which onClick matches against
		// ID_NAVIGATE_BACK_BTN and ID_SELECT_ALL.
		mLeftLayout = new RelativeLayout(mContext);
		mLeftLayout.setId(ID_LEFT_LAYOUT_VIEW);
		mLeftLayout.setGravity(Gravity.CENTER_VERTICAL);
		addView(mLeftLayout);
		// 初始化返回按钮布局内容
		mBackBtn = new ColorImageView(mContext);
		mBackBtn.setId(ID_NAVIGATE_BACK_BTN);
		mBackBtn.setImageResource(R.drawable.phone_explore_back_btn);
		mLeftLayout.addView(mBackBtn);
		// 添加选择所有按钮
		mSelectAll = new TextView(mContext);
        mSelectAll.setId(ID_SELECT_ALL);
		// The label starts as select-all, which matches isSelectAll starting as true.
		mSelectAll.setText(Strings.getString(R.string.Explorer_Button_File_Operate_Select_All, mContext));
		mSelectAll.setTextSize(16);
		mSelectAll.setMaxLines(1);
		mSelectAll.setEllipsize(TextUtils.TruncateAt.END);
		mSelectAll.setTextColor(mContext.getResources().getColor(R.color.apptopbgcolor));
		mSelectAll.setVisibility(View.GONE);
		mSelectAll.setGravity(Gravity.CENTER_VERTICAL);
		mLeftLayout.addView(mSelectAll);
	}

	/**
	 * 初始化子类布局信息，注意，有些需要在父类布局加载完后进行加载
	 * 
	 * @Title: initChildViewLayoutInfo
	 * @return void
	 * @throws
	 */
	protected void initChildViewLayoutInfo() {

		// 初始化当前布局信息
		initCurrentLayoutInfo();
		// 初始化左边布局信息
		initLeftLayoutInfo();
	
	}

	/**
	 * 初始化当前布局
	 * 
	 * @Title: initCurrentLayoutInfo
	 * @return void
	 * @throws
	 */
	protected void initCurrentLayoutInfo() {
		// Layout params are set only after initLeftContentInfo has created mLeftLayout; run any
		// earlier, this would throw on the null field.
		RelativeLayout.LayoutParams mLeftLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		mLeftLayout.setLayoutParams(mLeftLayoutParams);

	}

	/**
	 * 初始化左侧布局信息
	 * 
	 * @Title: initLeftLayoutInfo
	 * @return void
	 * @throws
	 */
	protected void initLeftLayoutInfo() {
		// dip2px converts density-independent sizes: the back button is 40dp wide and centred
		// vertically, and select-all gets a 10dp left margin with 5dp by 12dp padding.
		LayoutParams lLayoutParams = new LayoutParams((int) AppSrceenInfo.getInstance().dip2px(mContext, 40), LayoutParams.WRAP_CONTENT);
		lLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
		mBackBtn.setLayoutParams(lLayoutParams);
		// 初始化全选按钮显示位置
		RelativeLayout.LayoutParams mSelcetAllParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		mSelcetAllParams.leftMargin = AppSrceenInfo.getInstance().dip2px(mContext, 10);
		mSelectAll.setLayoutParams(mSelcetAllParams);
		mSelectAll.setPadding((int) AppSrceenInfo.getInstance().dip2px(mContext, 5), (int) AppSrceenInfo.getInstance().dip2px(mContext, 12), (int) AppSrceenInfo.getInstance().dip2px(mContext, 5), (int) AppSrceenInfo.getInstance().dip2px(mContext, 12));
	}

	/**
	 * 绑定视图控件监听
	 * 
	 * @Title: bandingClickListener
	 * @return void
	 * @throws
	 */
	protected void bandingClickListener() {
		// Listeners are bound after the whole init chain, so these fields are non-null unless an
		// override left them null.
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
		// The left container is also registered as a click target, but its id falls to the default
		// branch.
		switch (v.getId()) {
		case ID_NAVIGATE_BACK_BTN:
			mCommandHandle.sendEmptyMessage(11);
			break;
		case ID_SELECT_ALL:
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
		// isSelectAll holds what the next tap does. Trace: true calls selectAllHandler, the label
		// becomes unselect-all and the flag false; the next tap calls unSelectAllHandler, the
		// label returns to select-all and the flag to true.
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

		// Clearing always leaves isSelectAll true, whatever it was before.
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
		// This flips the flag rather than setting it; reached through selectOrUnselectHandler it
		// was true, so it becomes false.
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
		// The cast dispatches to the ExplorerNavigateBarView method; for any other class, this and
		// the two methods below do nothing.
		if (this instanceof ExplorerNavigateBarView) {
			((ExplorerNavigateBarView) this).showSearchLayout();
		}
	}

	/**
	 * 隐藏搜索框
	 */
	public void hideSearchLayout() {
		if (this instanceof ExplorerNavigateBarView) {
			((ExplorerNavigateBarView) this).hideSearchLayout();
		}
	}

	/**
	 * 清除搜索框实时搜索框数据
	 */
	public void clearSearchEt(boolean isOpenRootFolder) {
		if (this instanceof ExplorerNavigateBarView) {
			((ExplorerNavigateBarView) this).clearSearchEt(isOpenRootFolder);
		}
	}

	/**
	 * 清除属性信息
	 */
	protected void clearPropertyInfo() {
		// Releases the context, handler and left container, but keeps mSelectAll and
		// fileEditHandle; back taps after this need setCommandHandle again.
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
		// Any touch that reaches the bar itself hides the soft keyboard first, and default
		// handling then decides the return value.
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
