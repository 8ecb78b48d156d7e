/*
 * File manager navigation bar that adds search, sort and show style controls to the file list bar.
 * Search text goes to the show view's searchFile. The sort button opens a SortDialog, whose result
 * comes back through mSortResultHandler as command 13 or 14 to mCommandHandle. Clearing the search
 * can also send the show view back to its root.
 */
package com.SelvoTro.Explorer.Navigate;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.SelvoTro.Language.Strings;
import com.SelvoTro.basicframe.filelist.showview.FileShowView;
import com.SelvoTro.basicframe.navigate.FileListNavigateBarXMLView;
import com.SelvoTro.basicframe.navigate.SearchRelativeLayout;
import com.SelvoTro.dialog.SortDialog;

import valsadex.BasicHandleRelated.common.utils.App;

import midatro.wd.activities.R;

/**
 * 文件管理界面的导航栏：标题（文件数/选中数）、多选、搜索框、排序和显示方式
 */
public class ExplorerNavigateBarXMLView extends FileListNavigateBarXMLView {
    private final FileShowView mShowView;
    private LinearLayout mSearchContainer;
    /**
     * Filled in initSpaceContentInfo and already used by the constructor right after
     * super(context), so it must have no field initializer; one would run after super and
     * overwrite it.
     */
    private TextView mSortBtn;

    @SuppressLint("HandlerLeak")
    private final Handler mSortResultHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (mSortDialog == null) {
                return;
            }
            // 101/102 显示方式 -> 命令 13，201~206 排序 -> 命令 14
            int command = msg.what < 200 ? 13 : 14;
            // Both current styles are read back from the dialog whatever the code, so every
            // command carries the pair now in effect.
            mBtnShowStyle = mSortDialog.getDialogShowStyle();
            mCurSortStyle = mSortDialog.getDialogSortStyle();
            App.sendCommandHandlerMessage(mCommandHandle, command, mBtnShowStyle, mCurSortStyle, App.DEFAULT_Obj);
        }
    };

    public ExplorerNavigateBarXMLView(Context context, FileShowView showView) {
        super(context);
        // mShowView is assigned only after super(context), so code run during the super
        // constructor cannot use it.
        mShowView = showView;
        mSearchLayout.setSearchListener(new SearchRelativeLayout.ISearchListener() {
            @Override
            public void onSearch(String keyWord) {
                mShowView.searchFile(keyWord);
            }
        });
        mSortBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new dialog is built on each tap from the current style and sort, and becomes
                // the one the result handler reads.
                mSortDialog = new SortDialog(getContext(), mSortResultHandler, mBtnShowStyle, mCurSortStyle);
                mSortDialog.show();
            }
        });
        dlnaTitleTv.setText(Strings.getString(R.string.Main_Label_Explorer, context));
    }

    @Override
    protected void initSpaceContentInfo() {
        super.initSpaceContentInfo();
        mSearchContainer = (LinearLayout) contentView.findViewById(R.id.ll_navigate_search_container);
        mSortBtn = (TextView) contentView.findViewById(R.id.tv_navigate_sortBtn);
        mSortBtn.setText(Strings.getString(R.string.Explorer_Label_Sort, getContext()));
    }

    @Override
    public void showSearchLayout() {
        // The search box is inserted once, at index 0 with zero width and weight 1 so it takes the
        // free width. Adding it again while it has a parent would throw.
        if (mSearchLayout.getParent() == null) {
            mSearchContainer.addView(mSearchLayout, 0, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        mSearchLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideSearchLayout() {
        mSearchLayout.setVisibility(View.GONE);
    }

    /** 清空搜索框；isOpenRootFolder 为 true 时同时回到根目录 */
    @Override
    public void clearSearchEt(boolean isOpenRootFolder) {
        // The text and its delete button are always cleared. The list goes back to its root only
        // when isOpenRootFolder is set and a show view is present.
        mSearchLayout.clearSearchText();
        mSearchLayout.hideSearchDelBtn();
        if (isOpenRootFolder && mShowView != null) {
            mShowView.backToRoot();
        }
    }

    public void setDlnaTitleTv(String title) {
        dlnaTitleTv.setText(title);
    }

    public SearchRelativeLayout getSearchLayout() {
        return mSearchLayout;
    }
}
