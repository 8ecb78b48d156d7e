/*
 * Builds one tab as a vertical column: the navigation bar on top, and below it a frame that stacks
 * FileShowView pages. Only the last page in mShowViewArray is visible. Bar buttons reach
 * mCommandHandler, which forwards each command to the top page. Back first lets the top page climb
 * its own folders. Only when it cannot does the stack pop, and with one page left the hosting
 * Activity is finished. Pages pushed while the bar is a FileListNavigateBarXMLView get that bar's
 * edit handler.
 */
package com.SelvoTro.basicframe.navigate;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.SelvoTro.basicframe.filelist.showview.FileShowView;

import valsadex.BasicHandleRelated.logmanage.LogWD;

import java.util.ArrayList;
import java.util.List;

/**
 * 一个 Tab 的导航视图：顶部导航栏，其下显示视图栈最上面的文件视图。
 * 导航栏命令：11 返回上一级，12 回到根目录，13 显示方式（arg1），14 排序（arg2）
 */
public class NavigateView {
    /**
     * Top-level column added to the centre view. Toggling its visibility shows or hides the whole
     * tab.
     */
    protected final LinearLayout mRootLayout;
    /**
     * Holds every pushed page. Lower pages stay attached but set to GONE.
     */
    protected final FrameLayout mShowLayout;
    protected final NavigateBarXMLView mNavigateBarView;
    /**
     * Page stack, with the top page last. The constructor always pushes one page and the pops
     * never remove the first, so getLastView never sees an empty list.
     */
    protected final ArrayList<FileShowView> mShowViewArray = new ArrayList<FileShowView>();
    protected boolean isNeedSearch = false;

    /**
     * Created with the no-argument Handler constructor, so it uses the Looper of the thread that
     * builds this view. Commands from the bar are therefore handled one at a time on that thread.
     */
    @SuppressLint("HandlerLeak")
    protected final Handler mCommandHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            LogWD.writeMsg(this, 8192, "NavigateView command = " + msg.what);
            switch (msg.what) {
                case 11:
                    popFromNavigateView();
                    break;
                case 12:
                    getLastView().backToRoot();
                    break;
                // Show style travels in arg1 and sort style in arg2, so a sender must fill the
                // matching field.
                case 13:
                    changeCurShowViewShowStyle(msg.arg1);
                    break;
                case 14:
                    changeCurShowViewSortStyle(msg.arg2);
                    break;
                default:
                    break;
            }
        }
    };

    public NavigateView(RelativeLayout centerView, NavigateBarXMLView navigateBarView, FileShowView firstView) {
        mNavigateBarView = navigateBarView;
        mRootLayout = new LinearLayout(centerView.getContext());
        mRootLayout.setOrientation(LinearLayout.VERTICAL);
        // The bar takes only the height it wraps. The frame below it has height 0 and weight 1, so
        // it fills whatever height is left.
        mRootLayout.addView(navigateBarView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        mShowLayout = new FrameLayout(centerView.getContext());
        mRootLayout.addView(mShowLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        centerView.addView(mRootLayout, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT));
        // The bar's command handler must be set before the first page is pushed, so the first page
        // can already react to bar commands.
        navigateBarView.setCommandHandle(mCommandHandler);
        pushNavigateView(firstView);
    }

    /** 压入一个文件视图并显示 */
    public void pushNavigateView(FileShowView showView) {
        // Only a file-list bar has an edit handler to share. With any other bar the page's edit
        // handler keeps whatever value it had.
        if (mNavigateBarView instanceof FileListNavigateBarXMLView) {
            showView.setmEditHandler(((FileListNavigateBarXMLView) mNavigateBarView).mEditHandler);
        }
        // Hides the current top before adding the new page, so only the newest page is ever
        // visible.
        if (!mShowViewArray.isEmpty()) {
            getLastView().setVisibility(View.GONE);
        }
        mShowViewArray.add(showView);
        mShowLayout.addView(showView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
    }

    /**
     * 返回：当前视图先回到上一级文件夹；已在最上层时弹出视图，只剩一个视图时关闭界面
     */
    public void popFromNavigateView() {
        // The top page gets the first chance to handle Back by moving to its parent folder. For
        // example, a page inside a subfolder returns true and the stack stays as it is.
        if (getLastView().backToParent()) {
            return;
        }
        if (mShowViewArray.size() > 1) {
            // Removes the top page from the stack and the frame, tells it to clear its state, and
            // then shows the page beneath it again.
            FileShowView last = mShowViewArray.remove(mShowViewArray.size() - 1);
            mShowLayout.removeView(last);
            last.clearPropertyInfo();
            getLastView().setVisibility(View.VISIBLE);
        } else if (mRootLayout.getContext() instanceof Activity) {
            ((Activity) mRootLayout.getContext()).finish();
        }
    }

    /** 弹出到第一个视图 */
    public void popAllNavigateView() {
        // Stops at one page, so the first page always remains. It is then made visible, because it
        // was hidden when the second page was pushed.
        while (mShowViewArray.size() > 1) {
            FileShowView last = mShowViewArray.remove(mShowViewArray.size() - 1);
            mShowLayout.removeView(last);
            last.clearPropertyInfo();
        }
        getLastView().setVisibility(View.VISIBLE);
    }

    public FileShowView getLastView() {
        // Reads the last element. Safe only because the stack is never emptied.
        return mShowViewArray.get(mShowViewArray.size() - 1);
    }

    public List<FileShowView> getmShowViewArray() {
        // Returns the live list, not a copy, so callers that change it also change the stack.
        return mShowViewArray;
    }

    public NavigateBarXMLView getNavigateBarView() {
        return mNavigateBarView;
    }

    public View getRootView() {
        return mRootLayout;
    }

    public int getVisable() {
        return mRootLayout.getVisibility();
    }

    public void setVisable(int visibility) {
        mRootLayout.setVisibility(visibility);
    }

    public void changeCurShowViewShowStyle(int showStyle) {
        // Updates the bar's style button first, then the top page. Lower pages keep their old
        // style.
        mNavigateBarView.changeShowButtonShowStyle(showStyle);
        getLastView().changeShowStyle(showStyle);
    }

    public void changeCurShowViewSortStyle(int sortStyle) {
        getLastView().changeSortStyle(sortStyle);
    }

    public void setNeedSearch(boolean needSearch) {
        isNeedSearch = needSearch;
        // Shows or hides the bar's search box along with the flag, so the two always agree.
        if (needSearch) {
            mNavigateBarView.showSearchLayout();
        } else {
            mNavigateBarView.hideSearchLayout();
        }
    }

    public boolean isNeedSearch() {
        return isNeedSearch;
    }
}
