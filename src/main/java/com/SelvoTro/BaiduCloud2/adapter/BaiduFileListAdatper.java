/*
 * Feeds a RecyclerView with one row per cloud file entry from a list of
 * BaiduFileListInfo.FileInfo. Each row shows the entry's server file name, its size as text from
 * UtilTools.FormetFileSize, and its modification time as text from UtilTools.getTimeFromLong2. A
 * listener registered through setItemOnClickListener receives the row's position when the row is
 * tapped, and until one is registered taps do nothing.
 */
package com.SelvoTro.BaiduCloud2.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.SelvoTro.BaiduCloud2.bean.BaiduFileListInfo;
import com.SelvoTro.BaiduCloud2.binterface.ItemOnClickListener;

import valsadex.BasicHandleRelated.common.utils.UtilTools;

import java.util.List;

import midatro.wd.activities.R;

/**
 * @type 1
 *      视频
 * 2
 *      音频
 * 3
 *      图片
 * 4
 *      文档
 * 5
 *      应用
 * 6
 *      其他
 * 7
 *      种子
 */
public class BaiduFileListAdatper extends RecyclerView.Adapter<BaiduFileListAdatper.ViewHolder> {
    private Context context;
    private List<BaiduFileListInfo.FileInfo> dataList;
    private ItemOnClickListener itemOnClickListener;
    /**
     * Type code from the numbered set listed above the class (1 to 7), stored as given by the
     * caller.
     */
    private int fileType;
    /**
     * Keeps the caller's list itself, not a copy, so after changing it the caller must notify the
     * adapter before the rows refresh.
     */
    public BaiduFileListAdatper(Context context,List<BaiduFileListInfo.FileInfo> dataList,int fileType){
        this.context=context;
        this.dataList=dataList;
        this.fileType=fileType;
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view= LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_baidufile_list,null);
        ViewHolder holder=new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {
        // position indexes dataList directly, so it must be below getItemCount when the row is
        // bound.
        final BaiduFileListInfo.FileInfo fileInfo=dataList.get(position);
        viewHolder.fileName.setText(fileInfo.getServer_filename());
        // The size goes through String.valueOf because FormetFileSize takes text; for example, a
        // size of 2048 is passed as "2048".
        String size= UtilTools.FormetFileSize(String.valueOf(fileInfo.getSize()));
        viewHolder.fileSize.setText(size);
        String time= UtilTools.getTimeFromLong2(fileInfo.getServer_mtime());
        viewHolder.fileTime.setText(time);
        viewHolder.itemRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The field is read on each tap, so a listener set after binding still receives
                // it; position is the value captured when this row was last bound.
                if (itemOnClickListener!=null)
                    itemOnClickListener.onItemClick(position);
            }
        });

    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }
    /**
     * Looks up the four row views once per inflated layout so that binding only sets text;
     * findViewById returns null for any id missing from item_baidufile_list.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout itemRl;
        private TextView fileName;
        private TextView fileTime;
        private TextView fileSize;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            itemRl=(RelativeLayout)itemView.findViewById(R.id.item_click);
            fileName = (TextView)itemView.findViewById(R.id.filelistshow_name);
            fileTime = (TextView)itemView.findViewById(R.id.filelistshow_time);
            fileSize = (TextView)itemView.findViewById(R.id.filelistshow_capacity);
        }
    }

    /**
     * May be called at any time; passing null stops taps from being forwarded.
     */
    public void setItemOnClickListener(ItemOnClickListener itemOnClickListener) {
        this.itemOnClickListener = itemOnClickListener;
    }
}
