/*
 * Feeds a sticky-header grid of SortFile items. Each cell shows a Glide thumbnail, a video badge
 * and a selection tick, all read from the item's FileNode. Each header shows the item's time tag
 * and a group select toggle. The flat list sets cell positions and header ids, and the map keyed
 * by time tag holds each group's members, so both must describe the same items. Clicking a header
 * toggle flips the selected and clicked flags on every node in that group, messages the handler
 * and redraws. The setters replace the list and the map without notifying, so callers must call
 * notifyDataSetChanged themselves.
 */
package com.SelvoTro.newphonebackup.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.SelvoTro.sortFile.SortFile;
import com.SelvoTro.stickygridheaders.StickyGridHeadersSimpleAdapter;
import com.bumptech.glide.Glide;

import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.FileNode;

import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;

import midatro.wd.activities.R;

public class BackupClassifyAdapter extends BaseAdapter implements StickyGridHeadersSimpleAdapter
{
    private final Context mContext;
    private List<SortFile> sortFileList;
    private LayoutInflater mInflater;
    private Handler mHandler;
    /**
     * Maps a time tag to the items of that group. getHeaderView looks it up with the tag of the
     * item at the header's position. A missing key leaves that header's toggle icon and listener
     * as the view already had them.
     */
    private LinkedHashMap<String, LinkedList<SortFile>> stringLinkedListLinkedHashMap;
    private GridView mGridView;

    public BackupClassifyAdapter(Context context, List<SortFile> sortFileList, GridView gridView, Handler handler, LinkedHashMap<String, LinkedList<SortFile>> stringLinkedListLinkedHashMap)
    {
        this.sortFileList = sortFileList;
        mContext = context;
        this.mHandler = handler;
        this.mInflater = LayoutInflater.from(context);
        this.mGridView = gridView;
        this.stringLinkedListLinkedHashMap = stringLinkedListLinkedHashMap;
    }
    @Override
    public int getCount() {
        // The row count comes only from the flat list; the map plays no part in it.
        return sortFileList.size();
    }

    @Override
    public Object getItem(int position) {
        return sortFileList.get(position);
    }
    @Override
    public long getItemId(int position) {
        // Item ids follow position, not item identity.
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ViewHolder viewHolder;
        // Cells are recycled, and the ViewHolder stored as the tag saves repeated findViewById
        // calls on rebind.
        if (convertView == null)
        {
            convertView = View.inflate(mContext, R.layout.backup_clasify_chile_item, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }
        else
        {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        SortFile sortFile = sortFileList.get(position);
        FileNode fileNode = sortFile.getFileNode();
        //视频显示
        if (fileNode.getFileTypeMarked() == 6 || fileNode.getFileTypeMarked() == 7)
        {
            // Both branches set visibility because a recycled view may still show the badge from
            // an earlier cell; type marks 6 and 7 show it.
            viewHolder.videoImage.setVisibility(View.VISIBLE);
        }
        else
        {
            viewHolder.videoImage.setVisibility(View.GONE);
        }
        //缩略图
        setThumb(fileNode, viewHolder.thumbImage);
        //设置是否选择
        if (fileNode.isFileIsSelected())
        {
            // Both branches set an image, so a recycled cell never keeps another item's tick.
            viewHolder.selectImage.setImageResource(R.drawable.ic_explorerview_selectbtn_selected);
        }
        else
        {
            viewHolder.selectImage.setImageResource(R.drawable.ic_explorerview_selectbtn_normal);
        }
        return convertView;
    }

    private void setThumb(FileNode fileNode, ImageView imageView)
    {
        // The same drawable is shown while loading and on error. Loading into the ImageView lets
        // Glide replace any earlier request on a recycled cell.
        Glide.with(mContext)
                .load(fileNode.getFilePath())
                .placeholder(R.drawable.ic_explorerview_imagehumb)
                .error(R.drawable.ic_explorerview_imagehumb)
                .into(imageView);
        System.gc();
        System.gc();
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        HeaderViewHolder mHeaderHolder;
        // Header views are recycled the same way as cells, with a HeaderViewHolder kept as the
        // tag.
        if (convertView == null) {
            mHeaderHolder = new HeaderViewHolder();
            convertView = mInflater.inflate(R.layout.header_item,
                    parent, false);
            mHeaderHolder.mTextView  = (TextView) convertView
                    .findViewById(R.id.tv_header);
            mHeaderHolder.mImageView = (ImageView) convertView.findViewById(R.id.group_all_select);
            convertView.setTag(mHeaderHolder);
        } else {
            mHeaderHolder = (HeaderViewHolder) convertView.getTag();
        }

        // The tag of the item at this position is both the header text and the key into the group
        // map.
        String timTag=sortFileList.get(position).getTimtTag();
        mHeaderHolder.mTextView.setText(timTag);

        LinkedList<SortFile> sortFiles = stringLinkedListLinkedHashMap.get(timTag);
        selectAll(mHeaderHolder, sortFiles);

        return convertView;
    }

    /**
     * Items whose SortFile returns the same head id are placed under one header.
     */
    @Override
    public long getHeaderId(int position) {
        //获得状态id
        return sortFileList.get(position).getHeadId();
    }



    /**
     * Shows the selected icon only when every node in the group is selected. For example, 4 of 5
     * selected shows the normal icon. An empty group counts as fully selected because the loop
     * never clears the flag.
     */
    private void selectAll(
            HeaderViewHolder mHeaderHolder,
                           LinkedList<SortFile> sortFiles
    )
    {
        if(sortFiles != null)
        {
            boolean groupIsSelect=true;

            for (SortFile sortFile : sortFiles) {
                FileNode fileNode=sortFile.getFileNode();
                if(!fileNode.isFileIsSelected())
                {
                    groupIsSelect=false;
                    break;
                }
            }

            if(groupIsSelect)
            {
                mHeaderHolder.mImageView.setImageResource(R.drawable.ic_explorerview_selectbtn_selected);
            }else {
                mHeaderHolder.mImageView.setImageResource(R.drawable.ic_explorerview_selectbtn_normal);
            }


            mHeaderHolder.mImageView.setVisibility(View.VISIBLE);


            // The click acts on the state captured at bind time. groupSelectAll redraws the
            // headers, which rebinds this listener with fresh state before the next click.
            final boolean tempIsSelect =groupIsSelect;
            mHeaderHolder.mImageView.setOnClickListener(new View.OnClickListener() {


                                                @Override
                                                public void onClick(View v) {
                                                    groupSelectAll(sortFiles,tempIsSelect);
                                                }


                                            });
        }

    }

    /**
     * When the group was fully selected, every node is cleared. Otherwise every node is selected,
     * so a partly selected group becomes fully selected. Both the selected and clicked flags are
     * set together.
     */
    private void groupSelectAll(LinkedList<SortFile> sortFiles,boolean tempIsSelect) {
        for (SortFile sortFile : sortFiles) {
            FileNode fileNode=sortFile.getFileNode();
            if(tempIsSelect){
                fileNode.setFileIsSelected(false);
                fileNode.setClicked(false);
            }else {
                fileNode.setFileIsSelected(true);
                fileNode.setClicked(true);
            }

        }
        // The handler is sent empty message 0 before the redraw so its owner can react to the new
        // selection.
        mHandler.sendEmptyMessage(0);
        notifyDataSetChanged();

    }

    /**
     * Replaces the list without redrawing; the grid keeps showing old rows until
     * notifyDataSetChanged is called.
     */
    public void setSortFileList(List<SortFile> sortFileList) {
        this.sortFileList = sortFileList;
    }

    public List<SortFile> getSortFileList() {
        return sortFileList;
    }

    public void setStringLinkedListLinkedHashMap(LinkedHashMap<String, LinkedList<SortFile>> stringLinkedListLinkedHashMap) {
        this.stringLinkedListLinkedHashMap = stringLinkedListLinkedHashMap;
    }

    /**
     * Holds the thumbnail, selection tick and video badge views of one cell layout.
     */
    private class ViewHolder
    {
        ImageView thumbImage;
        ImageView selectImage;
        ImageView videoImage;

        public ViewHolder(View view)
        {
            thumbImage = (ImageView) view.findViewById(R.id.backup_image_thumb);
            selectImage = (ImageView) view.findViewById(R.id.backup_grid_expand);
            videoImage = (ImageView) view.findViewById(R.id.backup_video);
        }
    }

    /**
     * Holds the header's title text and its group toggle image.
     */
    public class HeaderViewHolder
    {
        public TextView mTextView;
        public ImageView mImageView;
    }
}
