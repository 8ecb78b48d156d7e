/*
 * Shows each WSDHCPBean as a ws_dhcp_item row with two texts, its title and its DHCP info, and
 * reuses recycled rows through a GridHolder in the view tag. The row count comes from
 * ArrayAdapter's own list, while rows are bound from mObjects, the same list reference passed to
 * the constructor.
 */
package com.wd.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.wd.bean.WSDHCPBean;

import java.util.List;

import midatro.wd.activities.R;

public class WSDHCPAdapter extends ArrayAdapter<WSDHCPBean>{
	
    private List<WSDHCPBean> mObjects;

    LayoutInflater inflater;
    
	private class GridHolder {
		TextView appWs_dhcp_item_tv_name;
		TextView appWs_dhcp_item_tv_info;
	}
    
    public WSDHCPAdapter(Context context, List<WSDHCPBean> objects, Handler myhandler) {
    	super(context, R.layout.ws_dhcp_item, android.R.id.text1, objects);
    	mObjects = objects;
    	inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    
    @Override
    public int getCount() {
    	return super.getCount();
    }
   
    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
    	return super.getDropDownView(position, convertView, parent);
    }
   
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
    	// A null list, an empty list or a position past the end returns the recycled view unbound,
    	// which may be null.
    	if(mObjects==null)return convertView;
    	
    	int size=mObjects.size();
        if(size==0 || size<=position){System.out.println("position");return convertView;}
        
        try{
        	GridHolder holder;
        	// A new row is inflated without a parent and its two TextViews cached; a recycled row
        	// takes its holder back from the tag.
        	if (convertView == null) {
            	holder = new GridHolder();
                convertView = inflater.inflate(R.layout.ws_dhcp_item,null);
            	holder.appWs_dhcp_item_tv_name = (TextView)convertView.findViewById(R.id.ws_dhcp_item_tv_name);
            	holder.appWs_dhcp_item_tv_info = (TextView)convertView.findViewById(R.id.ws_dhcp_item_tv_info);
            	
                convertView.setTag(holder);
                
            }else {
                holder = (GridHolder)convertView.getTag();
            }
            
            WSDHCPBean wsDhcp = mObjects.get(position);
            
            // toString is called on both values, so a null title or info throws; the catch below
            // logs it and returns null as the row.
            holder.appWs_dhcp_item_tv_name.setText(wsDhcp.getWSTitle().toString());
            holder.appWs_dhcp_item_tv_info.setText(wsDhcp.getWSDHCPInfo().toString());
        }catch(NullPointerException e){
        	e.printStackTrace();
        	return null;
        }
        
        return convertView;
    }
}
