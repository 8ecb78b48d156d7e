/*
 * Feeds a RecyclerView with one summary row per file category from a list of BaiduTypeInfo,
 * showing the category's label, how many entries it holds and their combined size. getTypeName
 * maps the numeric type to a label using the codes listed above the class. A tap or a long press
 * on a row passes the row's position to the nested ItemOnClickListener registered through
 * setItemOnClickListener. With none registered both are ignored, but a long press is still
 * consumed.
 */
package com.SelvoTro.BaiduCloud2.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.SelvoTro.BaiduCloud2.bean.BaiduTypeInfo;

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
public class BaiduFileTypeInfoAdapter extends RecyclerView.Adapter<BaiduFileTypeInfoAdapter.ViewHolder> {
     private Context context;
     /**
      * Held by reference, so changes the caller makes appear only after the adapter is notified.
      */
     private List<BaiduTypeInfo> dataList;
     private ItemOnClickListener itemOnClickListener;
     public BaiduFileTypeInfoAdapter(Context context,List<BaiduTypeInfo> dataList){
         this.context=context;
         this.dataList=dataList;
     }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view= LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_baidu_filetype,null);
        ViewHolder viewHolder=new ViewHolder(view);
        return viewHolder;
    }
    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {
        final BaiduTypeInfo baiduTypeFileInfo=dataList.get(position);
        viewHolder.typeName.setText(getTypeName(baiduTypeFileInfo.getType()));
        // The count is placed inside a fixed Chinese sentence; for example, a count of 12 gives
        // "共12条数据".
        viewHolder.typeFileCount.setText("共" + baiduTypeFileInfo.getCount() + "条数据");
        // The combined size is converted to a String first because FormetFileSize takes text.
        String total=UtilTools.FormetFileSize(String.valueOf(baiduTypeFileInfo.getSize()));
        viewHolder.typeTotalCapacity.setText(total);
        viewHolder.itemRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemOnClickListener!=null)
                    itemOnClickListener.onItemClick(position);
            }
        });
        // Long presses go to the same listener as taps, but through onItemLongClick.
        viewHolder.itemRl.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (itemOnClickListener!=null)
                    itemOnClickListener.onItemLongClick(position);
                // Returning true marks the long press as handled even when no listener is set, so
                // releasing the finger does not also fire the click listener above.
                return true;
            }
        });
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }
    /**
     * Resolves the five row views from item_baidu_filetype once per inflated row, so binding only
     * sets text and listeners.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
         private RelativeLayout itemRl;
         private ImageView typeImg;
         private TextView typeName;
         private TextView typeTotalCapacity;
         private TextView typeFileCount;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            itemRl=(RelativeLayout) itemView.findViewById(R.id.item_click);
            typeName = (TextView)itemView.findViewById(R.id.classification_name);
            typeTotalCapacity = (TextView)itemView.findViewById(R.id.classification_capacity_total);
            typeFileCount = (TextView)itemView.findViewById(R.id.classification_data_total);
            typeImg = (ImageView)itemView.findViewById(R.id.classification_img);
        }
    }
    /**
     * Matches the code exactly against the numbered set in the class comment; for example, 3 gives
     * "图片" and 7 gives "种子". Any other value, including 0, negatives or 8, falls through to "未知".
     */
    private String getTypeName(int type){
        String typeName="";
        switch (type){
            case 1:
                typeName="视频";
                break;
            case 2:
                typeName="音频";
                break;
            case 3:
                typeName="图片";
                break;
            case 4:
                typeName="文档";
                break;
            case 5:
                typeName="应用";
                break;
            case 6:
                typeName="其他";
                break;
            case 7:
                typeName="种子";
                break;
                default:
                    typeName="未知";
        }
        return typeName;
    }

    public void setItemOnClickListener(ItemOnClickListener itemOnClickListener) {
        this.itemOnClickListener = itemOnClickListener;
    }
    /**
     * Both callbacks receive the adapter position captured at bind time, which indexes the list
     * given to the constructor.
     */
    public interface ItemOnClickListener{
         void onItemClick(int position);
         void onItemLongClick(int position);
    }
}
