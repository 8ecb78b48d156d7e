/*
 * Lists WSModeBean options as ws_security_item rows. Each row shows its title and a marker image
 * that is visible only when the entry's isSelect is true, so the list shows the chosen option. The
 * count and the rows both come from mObjects, which setmObjects can replace after construction.
 * The list ArrayAdapter was built with, which its inherited methods such as getItem use, stays the
 * one passed to the constructor.
 */
package com.wd.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.wd.bean.WSModeBean;

import java.util.List;

import midatro.wd.activities.R;

public class WSModeAdapter extends ArrayAdapter<WSModeBean>{
	
    private List<WSModeBean> mObjects;

    LayoutInflater inflater;
    
	private class GridHolder {
		TextView appWs_security_item_tv;
		ImageView appWs_security_item_iv;
	}
	 
    public List<WSModeBean> getmObjects() {
		return mObjects;
	}

	/**
	 * Replaces only the list that getCount and getView read; the ArrayAdapter's own list is left
	 * as it was.
	 */
	public void setmObjects(List<WSModeBean> mObjects) {
		this.mObjects = mObjects;
	}

	public WSModeAdapter(Context context, List<WSModeBean> objects, Handler myhandler) {
    	super(context, R.layout.ws_security_item, android.R.id.text1, objects);
    	mObjects = objects;
    	inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    
    public WSModeAdapter(Context context, List<WSModeBean> objects) {
    	super(context, R.layout.ws_security_item, android.R.id.text1, objects);
    	mObjects = objects;
    	inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    
    @Override
    public int getCount() {
    	// Follows whatever list setmObjects last set, and throws if that list is null.
    	return mObjects.size();
    }
   
    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
    	return super.getDropDownView(position, convertView, parent);
    }
   
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
    	if(mObjects==null)return convertView;
    	
    	int size=mObjects.size();
        // A null list, an empty list or a position past the end returns the recycled view unbound.
        if(size==0 || size<=position){System.out.println("position");return convertView;}
        
        try{
        	GridHolder holder;
        	if (convertView == null) {
            	holder = new GridHolder();
                convertView = inflater.inflate(R.layout.ws_security_item,null);
            	holder.appWs_security_item_tv = (TextView)convertView.findViewById(R.id.ws_security_item_tv);
            	holder.appWs_security_item_iv = (ImageView)convertView.findViewById(R.id.ws_security_item_iv);
                convertView.setTag(holder);
            }else {
                holder = (GridHolder)convertView.getTag();
            }
            
            WSModeBean wsb = mObjects.get(position);
            holder.appWs_security_item_tv.setText(wsb.getWSTitle());
            // INVISIBLE rather than GONE keeps the marker's space, so titles line up whether or
            // not a row is selected.
            if(wsb.isSelect()){
            	holder.appWs_security_item_iv.setVisibility(View.VISIBLE);
            }else{
            	holder.appWs_security_item_iv.setVisibility(View.INVISIBLE);
            }
        }catch(NullPointerException e){
        	e.printStackTrace();
        	return null;
        }
        
        return convertView;
    }
}
