/*
 * Binds WSContextBean entries to ws_context_item rows showing a title, either a name or a security
 * mode, an arrow, a progress bar while joining, and an optional DLNA on/off button. Tapping the
 * button sends a request to the caller's Handler and disables the button. The button flips and is
 * enabled again only when a BTN_ENBLE message reaches mHandler. Only the most recently tapped
 * button is remembered, and mHandler needs a tap to have happened first, because clickedButton
 * starts as null.
 */
package com.wd.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.wd.app.AppVendor;
import com.wd.bean.WSContextBean;

import java.util.List;

import midatro.wd.activities.R;

public class WSContextAdapter extends ArrayAdapter<WSContextBean>{
	
    private List<WSContextBean> mObjects;

    LayoutInflater inflater;
    /**
     * A field rather than a local, so it holds the holder of whichever row was bound most
     * recently.
     */
    GridHolder holder;
    /**
     * Receives 24 or 25 from the DLNA button, depending on its state when tapped.
     */
    private Handler handler;
    private Button clickedButton;
    /**
     * The what value mHandler acts on; it ignores all others.
     */
    public static final int BTN_ENBLE = 1;
	private class GridHolder {
		TextView appSetting_item_tv_title;
		TextView appSetting_item_tv_name;
		TextView appSetting_item_tv_security;
		ImageView appSetting_item_iv_arrows;
        ProgressBar appSetting_item_pb;
        LinearLayout appWs_ci_ll_dlna;
    	Button appWs_ci_ll_dlna_bt;
	}
    
    public WSContextAdapter(Context context, List<WSContextBean> objects, Handler myhandler) {
    	super(context, R.layout.ws_context_item, android.R.id.text1, objects);
    	mObjects = objects;
    	inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        handler = myhandler;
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
    	// With no list, or a position past its end, the recycled view comes back unbound and may
    	// be null.
    	if(mObjects==null)return convertView;
    	
    	int size=mObjects.size();
        if(size==0 || size<=position){System.out.println("position");return convertView;}
        
        try{
        	if (convertView == null) {
            	holder = new GridHolder();
                convertView = inflater.inflate(R.layout.ws_context_item,null);
            	holder.appSetting_item_tv_title = (TextView)convertView.findViewById(R.id.setting_item_tv_title);
            	holder.appSetting_item_tv_name = (TextView)convertView.findViewById(R.id.setting_item_tv_name);
            	holder.appSetting_item_tv_security = (TextView)convertView.findViewById(R.id.setting_item_tv_security);
                holder.appSetting_item_iv_arrows = (ImageView)convertView.findViewById(R.id.setting_item_iv_arrows);
                holder.appSetting_item_pb = (ProgressBar)convertView.findViewById(R.id.setting_item_pb);
                
                holder.appWs_ci_ll_dlna = (LinearLayout)convertView.findViewById(R.id.ws_ci_ll_dlna);
                holder.appWs_ci_ll_dlna_bt = (Button)convertView.findViewById(R.id.ws_ci_ll_dlna_bt);
                convertView.setTag(holder);
                
            }else {
                holder = (GridHolder)convertView.getTag();
            }
            
            WSContextBean wsb = mObjects.get(position);
            
            // An empty name swaps the name text for the security mode text; INVISIBLE keeps both
            // in the layout, so the row height does not change.
            if(wsb.getWSName().equals("")){
            	holder.appSetting_item_tv_name.setVisibility(View.INVISIBLE);
            	holder.appSetting_item_tv_security.setVisibility(View.VISIBLE);
            }else{
            	holder.appSetting_item_tv_name.setVisibility(View.VISIBLE);
            	holder.appSetting_item_tv_security.setVisibility(View.INVISIBLE);
            }
            
            // For entries whose getWhichSelect is 3, the arrow is hidden when
            // AppVendor.isNotBringNetworkPort() holds and shown otherwise.
            if(wsb.getWhichSelect()==3){
                if(AppVendor.isNotBringNetworkPort())holder.appSetting_item_iv_arrows.setVisibility(View.INVISIBLE);
                else holder.appSetting_item_iv_arrows.setVisibility(View.VISIBLE);
            }
            
            if(wsb.isJoining())
            	holder.appSetting_item_pb.setVisibility(View.VISIBLE);
            else
            	holder.appSetting_item_pb.setVisibility(View.GONE);
            
            holder.appSetting_item_tv_title.setText(wsb.getWSTitle());
            holder.appSetting_item_tv_name.setText(wsb.getWSName());
            holder.appSetting_item_tv_security.setText(wsb.getWSMode());
            
            // Reset on every bind so a recycled row that held a DLNA entry does not keep the
            // button. A DLNA entry hides the arrow and takes its on or off background from
            // isDlnaOn. Its selected state is set to match, and the click listener reads it later.
            holder.appWs_ci_ll_dlna.setVisibility(View.GONE);
            if(wsb.isHasDlna()){
            	holder.appSetting_item_iv_arrows.setVisibility(View.INVISIBLE);
            	holder.appWs_ci_ll_dlna.setVisibility(View.VISIBLE);
            	if(wsb.isDlnaOn()){
            		holder.appWs_ci_ll_dlna_bt.setBackgroundResource(R.drawable.draw_dlna_on_bt);
            		holder.appWs_ci_ll_dlna_bt.setSelected(true);
            	}else{
            		holder.appWs_ci_ll_dlna_bt.setBackgroundResource(R.drawable.draw_dlna_off_bt);
            		holder.appWs_ci_ll_dlna_bt.setSelected(false);
            	}
            }
            
            holder.appWs_ci_ll_dlna_bt.setOnClickListener(on_ClickListener);
        }catch(NullPointerException e){
        	e.printStackTrace();
        	return null;
        }
        
        return convertView;
    }
    
    private View.OnClickListener on_ClickListener=new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch(v.getId()){
			case R.id.ws_ci_ll_dlna_bt:
				// A selected button carries the on background, so a tap on it sends 25, and a tap
				// on an unselected one sends 24.
				if(v.isSelected()){
	                handler.sendEmptyMessage(25);
				}else{
					handler.sendEmptyMessage(24);
				}
			    clickedButton = (Button)v;
			    // Stays disabled until mHandler handles BTN_ENBLE, which stops a second tap from
			    // sending another request in the meantime.
			    v.setEnabled(false);
				break;
			default:
				break;
			}
		}
	};
   
    /**
     * On BTN_ENBLE, flips the last clicked button's on/off look and enables it again.
     */
    public Handler mHandler = new Handler() {
		@Override
	    public void dispatchMessage(Message msg) {
			switch (msg.what) {
			case BTN_ENBLE:
				// The look is flipped from the button's current selected state; the bean's DLNA
				// flag is not read here.
				if(clickedButton.isSelected()){
					clickedButton.setBackgroundResource(R.drawable.draw_dlna_off_bt);
					clickedButton.setSelected(false);
				}else{
					clickedButton.setBackgroundResource(R.drawable.draw_dlna_on_bt);
					clickedButton.setSelected(true);
				}
				clickedButton.setEnabled(true);
				break;
			default:
				break;
			}
	    }
	};
    
}
