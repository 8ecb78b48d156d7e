/*
 * Navigation view for one tab of the file manager that adds nothing of its own and passes the
 * center layout, navigation bar and first file view straight to NavigateView.
 */
package com.SelvoTro.Explorer.Navigate;

import android.widget.RelativeLayout;

import com.SelvoTro.basicframe.filelist.showview.FileShowView;
import com.SelvoTro.basicframe.navigate.NavigateBarXMLView;
import com.SelvoTro.basicframe.navigate.NavigateView;

/**
 * 文件管理界面一个 Tab 的导航视图
 */
public class ExplorerNavigateView extends NavigateView {

    public ExplorerNavigateView(RelativeLayout centerView, NavigateBarXMLView navigateBarView, FileShowView firstView) {
        super(centerView, navigateBarView, firstView);
    }
}
