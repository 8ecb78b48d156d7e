/*
 * Lists picture folder nodes by name, showing an icon only on the entry whose name exactly equals
 * the localized create-new-folder string. A null or empty list gives zero rows.
 */
package com.SelvoTro.newphonebackup.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.SelvoTro.Language.Strings;

import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.FileNode;

import java.util.List;

import midatro.wd.activities.R;

public class PicCameraAdapter extends BaseAdapter
{
    private List<FileNode> picCameras;
    private Context mContext;

    public PicCameraAdapter(Context context, List<FileNode> picCameras)
    {
        this.mContext = context;
        this.picCameras = picCameras;
    }

    @Override
    public int getCount()
    {
        // A null or empty list reports zero rows, so getItem and getView are not asked for any
        // position.
        if (picCameras == null || picCameras.size() == 0)
        {
            return 0;
        }
        else
        {
            return picCameras.size();
        }
    }

    @Override
    public Object getItem(int position)
    {
        return picCameras.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ViewHolder viewHolder;
        if (convertView == null)
        {
            convertView = View.inflate(mContext, R.layout.music_group_list_adapter, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }
        else
        {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        FileNode fileNode = picCameras.get(position);
        String fileNameStr = fileNode.getFileName();
        // The localized label is read on each bind and compared with a case-sensitive equals. A
        // real folder with exactly that name would also get the icon.
        String createCameraStr = Strings.getString(R.string.PhotoBackup_Creat_NewCameralFolder, mContext);
        viewHolder.picCameraName.setText(fileNameStr);
        if (createCameraStr.equals(fileNameStr))
        {
            // Both branches set visibility so a recycled row never keeps the icon from another
            // entry.
            viewHolder.picCameraIcon.setVisibility(View.VISIBLE);
        }
        else
        {
            viewHolder.picCameraIcon.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Holds the folder name text and the marker icon of one row.
     */
    private class ViewHolder
    {
        TextView picCameraName;
        ImageView picCameraIcon;

        public ViewHolder(View view)
        {
            picCameraName = (TextView) view.findViewById(R.id.group_list_name);
            picCameraIcon = (ImageView) view.findViewById(R.id.iv_group_list_icon);
        }
    }
}
