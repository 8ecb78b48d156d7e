/*
 * Abstract adapter contract whose implementations receive a flat SortFile list, a LinkedHashMap
 * whose insertion order keeps the groups ordered, and a command handler.
 */
package com.SelvoTro.basicframe.filelist;

import android.os.Handler;
import android.widget.BaseAdapter;

import com.SelvoTro.sortFile.SortFile;

import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;

/**
 * 按日期分组显示图片的适配器（图片分类页使用）
 */
public abstract class PicGroupHeadShowAdapter extends BaseAdapter {

    public abstract void setSortFileList(List<SortFile> sortFileList);

    public abstract void setStringLinkedListLinkedHashMap(LinkedHashMap<String, LinkedList<SortFile>> map);

    public abstract void setmCmdHandler(Handler handler);
}
