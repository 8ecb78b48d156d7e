/*
 * Shows the name of each FileinfoBean as the single text of a select_win_list_item row. getItem
 * and getCount read the list reference kept in mObjects, and getItemId returns the position
 * itself.
 */
package com.wd.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.wd.bean.FileinfoBean;

import java.util.List;

import midatro.wd.activities.R;

public class Select_Win_ListAdapter extends ArrayAdapter<FileinfoBean>{
    private LayoutInflater inflater;
    private List<FileinfoBean> mObjects;
    
    @Override
    public FileinfoBean getItem(int position) {
    	return mObjects.get(position);
    }

    @Override
    public long getItemId(int position) {
    	return position;
    }

    @Override
    public int getCount() {
    	return mObjects.size();
    }
    
    public Select_Win_ListAdapter(Context context, List<FileinfoBean> objects) {
        super(context, R.layout.select_win_list_item, android.R.id.text1, objects); 
		// The inflater is fetched once here and reused for every row.
		inflater = (LayoutInflater)this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mObjects = objects;
    }
    
    private final class ViewHolder {
        TextView ipText;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
    	ViewHolder holder;
        // A new row is inflated without a parent and its TextView cached in a ViewHolder tag; a
        // recycled row takes its holder back from the tag.
        if (convertView == null) {
        	holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.select_win_list_item, null);
            holder.ipText = (TextView) convertView.findViewById(R.id.select_win_list_tx);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        
        // A position outside mObjects throws from get, since no range check is made here.
        FileinfoBean object = mObjects.get(position);
        holder.ipText.setText(object.getmFName());
        return convertView;
    }
}
