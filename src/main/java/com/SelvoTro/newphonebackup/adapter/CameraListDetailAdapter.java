/*
 * Feeds a sticky-header grid of SortFile items that may be local files or files on a remote
 * device. Local files load from their path with Glide. Remote ones first try an in-memory bitmap,
 * then a thumbnail saved locally, then the device thumbnail path built from the IP and port read
 * at construction. When a remote load fails and the name ends in .jpg or .jpeg, a background
 * NetCacheUtils fetch is started for that cell. The isHide flag hides every selection tick and
 * header toggle. When toggles are shown, they flip selection of a whole time-tag group and send
 * message 2 to the handler.
 */
package com.SelvoTro.newphonebackup.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.SelvoTro.BImageLoad.MemoryCacheUtils;
import com.SelvoTro.BImageLoad.NetCacheUtils;
import com.SelvoTro.sortFile.SortFile;
import com.SelvoTro.stickygridheaders.StickyGridHeadersSimpleAdapter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.FileNode;
import valsadex.BasicHandleRelated.userrecord.RegistDeviceUserInfoInStance;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;

import midatro.wd.activities.R;

public class CameraListDetailAdapter extends BaseAdapter implements StickyGridHeadersSimpleAdapter {

    private final Context mContext;
    private List<SortFile> sortFileList;
    private LayoutInflater mInflater;
    private Handler mHandler;
    private LinkedHashMap<String, LinkedList<SortFile>> stringLinkedListLinkedHashMap;
    private GridView mGridView;
    private boolean isHide;
    /**
     * Device address and port are read once in the constructor and kept for every later thumbnail
     * path, even if the registered device changes.
     */
    protected String mDeviceIp;
    protected int mDevicePort;
    public CameraListDetailAdapter(Context context, List<SortFile> sortFileList, GridView gridView, Handler handler, LinkedHashMap<String, LinkedList<SortFile>> stringLinkedListLinkedHashMap, boolean isHide)
    {
        this.sortFileList = sortFileList;
        mContext = context;
        this.mHandler = handler;
        this.mInflater = LayoutInflater.from(context);
        this.mGridView = gridView;
        this.isHide = isHide;
        this.stringLinkedListLinkedHashMap = stringLinkedListLinkedHashMap;
        // The constructor needs the registered user info and its device info to be present
        // already.
        mDeviceIp = RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo().getDeviceInfoBean().getDeviceIP();
        mDevicePort = RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo().getDeviceInfoBean().getPort();
    }

    @Override
    public int getCount() {
        return sortFileList.size();
    }

    @Override
    public Object getItem(int position) {
        return sortFileList.get(position);
    }
    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ViewHolder viewHolder;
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
            viewHolder.videoImage.setVisibility(View.VISIBLE);
        }
        else
        {
            viewHolder.videoImage.setVisibility(View.GONE);
        }
        //缩略图
        setThumb(fileNode, viewHolder.thumbImage);
        // isHide is read on every bind, so a change through setIsHide shows on the next redraw.
        if(isHide){
            viewHolder.selectImage.setVisibility(View.GONE);
        }else{
            viewHolder.selectImage.setVisibility(View.VISIBLE);
            //设置是否选择
            if (fileNode.isFileIsSelected())
            {
                viewHolder.selectImage.setImageResource(R.drawable.ic_explorerview_selectbtn_selected);
            }
            else
            {
                viewHolder.selectImage.setImageResource(R.drawable.ic_explorerview_selectbtn_normal);
            }
        }
        return convertView;
    }

    private void setThumb(final FileNode fileNode,final ImageView imageView)
    {
        // Local files load with no placeholder or error drawable.
        if(fileNode.isFileIsLocal()){
            Glide.with(mContext)
                    .load(fileNode.getFilePath())
                    .into(imageView);
        }else{
            // A memory-cache hit is shown at once and returns early, so Glide is not used for that
            // cell.
            Bitmap temBitmap = MemoryCacheUtils.getInstance().getBitmapFromMemory(fileNode.getFilePath());
            if(temBitmap!=null){
                imageView.setImageBitmap(temBitmap);
                return;
            }
            // The device path is the default, but a thumbnail already saved at the local path
            // takes its place when that file exists.
            String filePath = fileNode.acceptFileThumbDeviceSavePathWithIP(mDeviceIp,mDevicePort);
            if(new File(fileNode.acceptFileThumbLocalSavePath()).exists()){
                filePath = fileNode.acceptFileThumbLocalSavePath();
            }
            Glide.with(mContext).load(filePath)
                    .error(R.drawable.ic_explorerview_imagehumb)
                    .placeholder(R.drawable.ic_explorerview_imagehumb)
                    .listener(new RequestListener<String, GlideDrawable>() {
                        @Override
                        public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                            // 加载失败时，JPG文件另行获取缩略图
                            try {
                                // The fallback runs on a new thread and only for names ending in
                                // .jpg or .jpeg, case-insensitively; for example "IMG_1.JPG"
                                // matches. Other types keep the error drawable.
                                new Thread(){
                                    public void run() {
                                        if(fileNode.getFileName().toLowerCase().endsWith(".jpg")||fileNode.getFileName().toLowerCase().endsWith(".jpeg")){
                                            NetCacheUtils netCacheUtils = new NetCacheUtils();
                                            netCacheUtils.setmFileNode(fileNode,imageView);
                                            netCacheUtils.getThumbForJPG();
                                        }
                                    };
                                }.start();
                            }catch (OutOfMemoryError e1){

                            }
                            // Returning false lets Glide go on and show the error drawable.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                            // Returning false lets Glide set the loaded image as usual.
                            return false;
                        }
                    })
                    .into(imageView);
        }
        System.gc();
        System.gc();
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        HeaderViewHolder mHeaderHolder;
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
        // A position past the end of the list returns null rather than throwing.
        if(position>=sortFileList.size()){
            convertView = null;
        }else{
            String timTag=sortFileList.get(position).getTimtTag();
            mHeaderHolder.mTextView.setText(timTag);

            LinkedList<SortFile> sortFiles = stringLinkedListLinkedHashMap.get(timTag);
            // In hidden mode the toggle is hidden; otherwise selectAll makes it visible again for
            // groups found in the map.
            if(isHide){
                mHeaderHolder.mImageView.setVisibility(View.GONE);
            }else{
                selectAll(mHeaderHolder, sortFiles);
            }
        }
        return convertView;
    }

    /**
     * 更新缩略图
     */
    public void updataItemView(int pos,View viewByPosition) {
        // Rebinds only the thumbnail of a cell on screen. The view must carry the ViewHolder tag
        // set in getView, and pos must be inside the list.
        ViewHolder viewHolder = (ViewHolder) viewByPosition.getTag();
        SortFile sortFile = sortFileList.get(pos);
        FileNode fileNode = sortFile.getFileNode();
        setThumb(fileNode,viewHolder.thumbImage);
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
     * Shows the selected icon only when every node in the group is selected. For example, 2 of 3
     * selected shows the normal icon, and an empty group counts as fully selected.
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


            // The click uses the state captured at bind time. The redraw in groupSelectAll rebinds
            // the listener before the next click.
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
     * A fully selected group is cleared; any other group is fully selected. Both the selected and
     * clicked flags change together on each node.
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
        // The handler is sent empty message 2 before the grid redraws.
        mHandler.sendEmptyMessage(2);
        notifyDataSetChanged();

    }

    /**
     * Replaces the list without redrawing; call notifyDataSetChanged afterwards.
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

    /**
     * Only stores the flag; the grid shows the change after its next redraw.
     */
    public void setIsHide(boolean isHide){
        this.isHide = isHide;
    }

    public boolean isHide(){
        return this.isHide;
    }
}
