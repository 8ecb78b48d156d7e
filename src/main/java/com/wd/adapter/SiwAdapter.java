/*
 * Lists plain strings, one per siw_item row, and caches each row's TextView in a ViewHolder tag so
 * recycled rows skip the lookup.
 */
package com.wd.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

import midatro.wd.activities.R;

public class SiwAdapter extends ArrayAdapter<String>{
    private LayoutInflater inflater;
    private List<String> mObjects;
    
    public SiwAdapter(Context context, List<String> objects) {
    	super(context, R.layout.siw_item, android.R.id.text1, objects); 
		inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mObjects = objects;
    }
    
    private final class ViewHolder {
        TextView siw_list_text;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
    	ViewHolder holder;
        if (convertView == null) {
        	holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.siw_item, null);
            holder.siw_list_text = (TextView) convertView.findViewById(R.id.siw_list_text);
            
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }
        // An empty list returns the row without setting its text, so it keeps what it showed
        // before, or the layout's text for a new row.
        if(mObjects.size()==0) {	
        	return convertView;
        }
        
        // A position past the end of a non-empty list throws from get.
        String object = mObjects.get(position);
        holder.siw_list_text.setText(object);
        
        return convertView;
    }
}
