/*
 * Toolbar of the file manager list page, built entirely in code. A right-aligned box holds the
 * new-folder text button, and a box to its left fills the rest of the width with a single-line
 * path label. A tap on the button only sends MSG_NEW_FOLDER to the command handler, and the file
 * view opens the name dialog. After each update the file view calls setPath, and it calls
 * setViewEnable to show or hide the button.
 */
package com.SelvoTro.Explorer.ShowFileListView;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.SelvoTro.Language.Strings;
import com.SelvoTro.basicframe.filelist.FileListToolBarView;

import valsadex.BasicHandleRelated.common.utils.AppSrceenInfo;
import valsadex.BasicHandleRelated.common.utils.UtilTools;

import midatro.wd.activities.R;

/**
 * 文件管理的工具条：左边为当前路径，右边为新建文件夹按钮（根目录不可用）
 */
public class ExplorerFileListToolBarView extends FileListToolBarView implements View.OnClickListener {
    /** 新建文件夹：发给文件视图 */
    public static final int MSG_NEW_FOLDER = 0x69;
    /** 路径文字的 id */
    public static final int ID_PATH_TEXT = 11;
    private static final int ID_RIGHT_LAYOUT = 12;
    private static final int ID_NEW_FOLDER = 13;

    protected Context mContext;
    protected RelativeLayout mLeftLayout;
    protected RelativeLayout mRightLayout;
    protected TextView mPathTextView;
    protected TextView mNewFolderBtn;

    public ExplorerFileListToolBarView(Context context) {
        this(context, false);
    }

    public ExplorerFileListToolBarView(Context context, boolean local) {
        super(context, local);
        mContext = context;
        // The 10 dp side padding is converted to pixels once and reused for the button and the
        // path label.
        int padding = AppSrceenInfo.getInstance().dip2px(context, 10);
        mRightLayout = new RelativeLayout(context);
        mRightLayout.setId(ID_RIGHT_LAYOUT);
        LayoutParams rightParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        rightParams.addRule(ALIGN_PARENT_RIGHT);
        // The right box gets its id before the left box's LEFT_OF rule names it, so the left box
        // takes whatever width the button leaves.
        addView(mRightLayout, rightParams);
        mNewFolderBtn = new TextView(context);
        mNewFolderBtn.setId(ID_NEW_FOLDER);
        mNewFolderBtn.setGravity(Gravity.CENTER);
        mNewFolderBtn.setPadding(padding, 0, padding, 0);
        mNewFolderBtn.setTextColor(context.getResources().getColor(R.color.apptopbgcolor));
        mNewFolderBtn.setText(Strings.getString(R.string.newfolder, context));
        mNewFolderBtn.setOnClickListener(this);
        mRightLayout.addView(mNewFolderBtn, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));

        mLeftLayout = new RelativeLayout(context);
        LayoutParams leftParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        leftParams.addRule(LEFT_OF, ID_RIGHT_LAYOUT);
        addView(mLeftLayout, leftParams);
        mPathTextView = new TextView(context);
        mPathTextView.setId(ID_PATH_TEXT);
        mPathTextView.setGravity(Gravity.CENTER_VERTICAL);
        mPathTextView.setPadding(padding, 0, 0, 0);
        mPathTextView.setMaxLines(1);
        // Long paths are cut at the start, so the deepest folder names stay visible.
        mPathTextView.setEllipsize(TextUtils.TruncateAt.START);
        mLeftLayout.addView(mPathTextView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // This is called from the constructor, so a subclass override runs before the subclass's
        // own field initializers have run.
        initPathTextValue();
    }

    /** 子类设置路径文字 */
    protected void initPathTextValue() {
    }

    @Override
    public void onClick(View v) {
        // Taps are ignored until a command handler is set.
        if (v.getId() == ID_NEW_FOLDER && mCommandHandle != null) {
            mCommandHandle.sendEmptyMessage(MSG_NEW_FOLDER);
        }
    }

    /** 根目录时不能新建 */
    public void setViewEnable(boolean enable) {
        mNewFolderBtn.setEnabled(enable);
        // INVISIBLE rather than GONE keeps the right box's width, so the path label does not shift
        // when the button hides.
        mNewFolderBtn.setVisibility(enable ? View.VISIBLE : View.INVISIBLE);
    }

    public void setPath(String path) {
        // The path is passed through UtilTools.getUTF8CodeInfoFromURL before it is shown.
        mPathTextView.setText(UtilTools.getUTF8CodeInfoFromURL(path));
    }
}
