/*
 * Navigation bar built in code whose search hooks do nothing, and whose edit flag is the static
 * one of FileListNavigateBarXMLView.
 */
package com.SelvoTro.Explorer.Navigate;

import android.content.Context;

import com.SelvoTro.basicframe.navigate.FileListNavigateBarXMLView;
import com.SelvoTro.basicframe.navigate.NavigateBarView;

/**
 * 代码生成的导航栏；编辑模式标记与 FileListNavigateBarXMLView 共用
 */
public class ExplorerNavigateBarView extends NavigateBarView {

    public ExplorerNavigateBarView(Context context) {
        super(context);
    }

    /**
     * Writing here changes the flag every FileListNavigateBarXMLView reads, such as the back
     * handling in ExplorerFileManageActivity.
     */
    public static void setIsSelected(boolean isSelected) {
        FileListNavigateBarXMLView.setIsSelected(isSelected);
    }

    public static boolean getSelected() {
        return FileListNavigateBarXMLView.getSelected();
    }

    @Override
    public void showSearchLayout() {
    }

    @Override
    public void hideSearchLayout() {
    }

    @Override
    public void clearSearchEt(boolean isOpenRootFolder) {
    }
}
