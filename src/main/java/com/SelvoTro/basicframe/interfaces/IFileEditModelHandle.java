/*
 * Edit-mode actions on the file list: select or clear all, copy, delete, share, the two-view
 * "more" action, and entering or leaving edit mode.
 */
package com.SelvoTro.basicframe.interfaces;

import android.view.View;

/**
 * 文件列表编辑模式的操作（导航栏、底部编辑栏调用，文件管理界面实现）
 */
public interface IFileEditModelHandle {
    void selectAllData(boolean isSelect);

    void copyData();

    void deleteData();

    void shareData();

    void moreOpt(View firstView, View secondView);

    void onEditModel(boolean isEdite);
}
