/*
 * Holds the two file-browser navigation views under a two-tab header and swaps which one is
 * visible. Each switch is announced through an optional handler and a package-scoped broadcast. In
 * edit mode the tabs are locked and a bottom bar of copy/delete/share/more buttons is shown. Those
 * buttons stay disabled until the static mHandler receives 11, which FileListShowContentView sends
 * whenever the selection becomes non-empty. It sends 12 when nothing is selected. initChildValue
 * must run before any tab is switched, because changeShowTab dereferences both navigation views.
 */
package com.SelvoTro.basicframe;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.SelvoTro.Language.Strings;
import com.SelvoTro.basicframe.interfaces.IFileEditModelHandle;
import com.SelvoTro.basicframe.navigate.NavigateView;

import midatro.wd.activities.R;

/**
 * 文件管理界面的 Tab 栏：手机/设备两个 Tab 切换各自的导航视图，编辑模式下底部显示编辑栏
 * （复制、删除、分享、更多）。切换 Tab 时发送 "TabbarShowChangeNotify"（ShowStatus 2 手机，1 设备）。
 */
public class TabBarView extends LinearLayout implements View.OnClickListener {
    /** 显示手机的 Tab */
    public static final int SHOW_STATUS_LOCAL = 2;
    /** 显示设备的 Tab */
    public static final int SHOW_STATUS_DEVICE = 1;

    /** 选中状态：11 有选中（编辑按钮可用），12 没有选中，14 刷新分享按钮 */
    @SuppressLint("StaticFieldLeak")
    public static Handler mHandler;

    /**
     * Header tab that shows the phone-side navigation view.
     */
    private final TextView mLocalTab;
    private final TextView mDeviceTab;
    private final FrameLayout mCenterLayout;
    private final LinearLayout mBottomOptLayout;
    private final TextView mCopyBtn;
    private final TextView mDeleteBtn;
    private final TextView mShareBtn;
    private final TextView mMoreBtn;
    private NavigateView mLocalNaviView;
    private NavigateView mDeviceNaviView;
    /**
     * Receives the bottom-bar actions; while null, those buttons do nothing.
     */
    private IFileEditModelHandle fileEditHandle;
    private Handler mDlnaHandler;
    /**
     * Which tab is showing; it lets onClick skip re-selecting the current tab.
     */
    private boolean mIsShowLocal;

    public TabBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        View.inflate(context, R.layout.tab_bar_view, this);
        mLocalTab = (TextView) findViewById(R.id.tabbar_local_tab);
        mDeviceTab = (TextView) findViewById(R.id.tabbar_device_tab);
        mCenterLayout = (FrameLayout) findViewById(R.id.tabbar_center_layout);
        mBottomOptLayout = (LinearLayout) findViewById(R.id.tabbar_bottom_opt_layout);
        mCopyBtn = (TextView) findViewById(R.id.tabbar_opt_copy);
        mDeleteBtn = (TextView) findViewById(R.id.tabbar_opt_delete);
        mShareBtn = (TextView) findViewById(R.id.tabbar_opt_share);
        mMoreBtn = (TextView) findViewById(R.id.tabbar_opt_more);
        mLocalTab.setText(Strings.getString(R.string.Explorer_Local_Sdcard, context));
        mDeviceTab.setText(Strings.getString(R.string.Explorer_Label_WiFi_Disk, context));
        mCopyBtn.setText(Strings.getString(R.string.Explorer_Label_Copy, context));
        mDeleteBtn.setText(Strings.getString(R.string.Explorer_Label_Delete, context));
        mShareBtn.setText(Strings.getString(R.string.EditModel_ToolBtn_Title_Share, context));
        mMoreBtn.setText(Strings.getString(R.string.Explorer_Label_More, context));
        for (View v : new View[]{mLocalTab, mDeviceTab, mCopyBtn, mDeleteBtn, mShareBtn, mMoreBtn}) {
            v.setOnClickListener(this);
        }
        // Static and replaced by every new instance, so messages reach only the most recently
        // built tab bar.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // 11 enables the edit buttons and 12 disables them; any other code is ignored.
                if (msg.what == 11) {
                    setOptEnable(true);
                } else if (msg.what == 12) {
                    setOptEnable(false);
                }
            }
        };
    }

    /**
     * 放入两个导航视图并显示 showStatus 对应的 Tab
     */
    public void initChildValue(int showStatus, RelativeLayout centerView, NavigateView localNaviView, NavigateView deviceNaviView) {
        mLocalNaviView = localNaviView;
        mDeviceNaviView = deviceNaviView;
        // Added only when it has no parent, because Android refuses to add a view that is already
        // attached. This makes repeated initChildValue calls harmless.
        if (centerView.getParent() == null) {
            mCenterLayout.addView(centerView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT));
        }
        // Only SHOW_STATUS_LOCAL shows the phone tab; any other value, including 1, shows the
        // device tab.
        changeShowTab(showStatus == SHOW_STATUS_LOCAL);
    }

    /** 切换 Tab */
    public void changeShowTab(boolean isLocal) {
        mIsShowLocal = isLocal;
        mLocalNaviView.setVisable(isLocal ? View.VISIBLE : View.INVISIBLE);
        mDeviceNaviView.setVisable(isLocal ? View.INVISIBLE : View.VISIBLE);
        mLocalTab.setSelected(isLocal);
        mDeviceTab.setSelected(!isLocal);
        if (mDlnaHandler != null) {
            // Sends 0x62 for the phone tab and 0x61 for the device tab.
            mDlnaHandler.sendEmptyMessage(isLocal ? 0x62 : 0x61);
        }
        Intent intent = new Intent("TabbarShowChangeNotify");
        // Restricting the broadcast to this app's package keeps other apps from receiving the tab
        // change.
        intent.setPackage(getContext().getPackageName());
        intent.putExtra("ShowStatus", isLocal ? SHOW_STATUS_LOCAL : SHOW_STATUS_DEVICE);
        getContext().sendBroadcast(intent);
    }

    /** 编辑模式时显示底部编辑栏、隐藏 Tab */
    public void showBottomOptView(boolean isShow) {
        mBottomOptLayout.setVisibility(isShow ? View.VISIBLE : View.GONE);
        // Tabs are disabled while the edit bar shows, so the view cannot switch mid-edit.
        mLocalTab.setEnabled(!isShow);
        mDeviceTab.setEnabled(!isShow);
        // Whether the bar is shown or hidden, the edit buttons start disabled until a selection
        // message enables them.
        setOptEnable(false);
    }

    private void setOptEnable(boolean enable) {
        for (View v : new View[]{mCopyBtn, mDeleteBtn, mShareBtn, mMoreBtn}) {
            v.setEnabled(enable);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tabbar_local_tab) {
            // Clicking the tab already shown does nothing, so no repeat broadcast or handler
            // message is sent.
            if (!mIsShowLocal) {
                changeShowTab(true);
            }
        } else if (id == R.id.tabbar_device_tab) {
            if (mIsShowLocal) {
                changeShowTab(false);
            }
        } else if (fileEditHandle == null) {
            return;
        } else if (id == R.id.tabbar_opt_copy) {
            fileEditHandle.copyData();
        } else if (id == R.id.tabbar_opt_delete) {
            fileEditHandle.deleteData();
        } else if (id == R.id.tabbar_opt_share) {
            fileEditHandle.shareData();
        } else if (id == R.id.tabbar_opt_more) {
            // The copy and share buttons are handed to moreOpt along with the request.
            fileEditHandle.moreOpt(mCopyBtn, mShareBtn);
        }
    }

    public boolean ismIsShowLocal() {
        return mIsShowLocal;
    }

    public void setFileEditHandleHandle(IFileEditModelHandle handle) {
        fileEditHandle = handle;
    }

    public void setmDlnaHandler(Handler handler) {
        mDlnaHandler = handler;
    }

    /**
     * Drops the owner-set references; changeShowTab must not run afterwards until initChildValue
     * supplies the navigation views again.
     */
    public void clearPropertyInfo() {
        fileEditHandle = null;
        mDlnaHandler = null;
        mLocalNaviView = null;
        mDeviceNaviView = null;
    }
}
