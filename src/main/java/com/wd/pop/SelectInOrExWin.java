/*
 * Shows a centered popup with a two-item list and a checkbox, so the user can pick one of two ways
 * to open an item and optionally save that pick. The list text comes from two string resources.
 * Tapping a row sends code 2040 or 2041 to the caller's Handler. If the box is ticked, the choice
 * is also written to AppInitGlobal.loginInfoRecord. The window is then closed. The PopupWindow is
 * built lazily by newPopWin. Close_Menu_PopWin sets it back to null, so the next Open_Menu_PopWin
 * builds a fresh one around the same inflated layout.
 */
package com.wd.pop;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.wd.adapter.SiwAdapter;
import com.wd.app.AppInitGlobal;

import java.util.ArrayList;
import java.util.List;

import midatro.wd.activities.R;

public class SelectInOrExWin {
		/**
		 * Null until newPopWin runs and again after Close_Menu_PopWin. Open_Menu_PopWin relies on
		 * newPopWin to refill it.
		 */
		private PopupWindow mPopupWindow=null;
		private Context context;
		private View popviewlayout,parent;
		private CheckBox siw_cb;
		private ListView siw_ll_lv;
		private Handler mParentHandler=null;
		
		public SelectInOrExWin(Context context,View parent,Handler handler) {
			this.context=context;
			this.parent=parent;
			this.mParentHandler=handler;
			init();
		}
		private void init(){
			popviewlayout=View.inflate(context, R.layout.select_inorex_win, null);
			siw_ll_lv=(ListView)popviewlayout.findViewById(R.id.siw_ll_lv);
			siw_cb=(CheckBox)popviewlayout.findViewById(R.id.siw_cb);
			List<String> list=new ArrayList<String>();
			list.add(context.getString(R.string.open_internal_app_opens));
			list.add(context.getString(R.string.open_external_app_opens));
			SiwAdapter siw_adapter=new SiwAdapter(context,list);
			siw_ll_lv.setAdapter(siw_adapter);
			siw_ll_lv.setOnItemClickListener(on_Item);
			siw_cb.setOnCheckedChangeListener(onChecked);
			// Starts unticked, so a default is saved only if the user ticks the box.
			siw_cb.setChecked(false);//初始化默认选项
			newPopWin();
		}
		AdapterView.OnItemClickListener on_Item=new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				//发送信息
				if(position==0){//内部应用打开
					// Row 0 sends code 2040 and row 1 sends 2041. Any other position sends nothing
					// but can still be saved below.
					mParentHandler.sendEmptyMessage(2040);
				}else if(position==1){//外部应用打开
					mParentHandler.sendEmptyMessage(2041);
				}
				if(siw_cb.isChecked()){
					// OPENDEFAULT and OPENDEFAULTWHERE are committed in two separate edits.
					// OPENDEFAULTWHERE is one-based: tapping row 1 stores 2.
					AppInitGlobal.loginInfoRecord.edit().putInt("OPENDEFAULT", 1).commit();
					AppInitGlobal.loginInfoRecord.edit().putInt("OPENDEFAULTWHERE", position+1).commit();
				}
				
				// Runs on every tap, after the message is sent and the preference is saved.
				Close_Menu_PopWin();
			}
		};
		
		CompoundButton.OnCheckedChangeListener onChecked=new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {

				
			}
		};
		
		private void newPopWin(){
			if(mPopupWindow==null){
				// The null check makes repeated Open calls reuse the existing window until Close
				// clears it.
				mPopupWindow=new PopupWindow(popviewlayout, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,false); 
				// An Android PopupWindow needs a background drawable to react to outside touches
				// and the back key.
				mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
				mPopupWindow.setFocusable(true);
			}
		}
		
		public void Open_Menu_PopWin() {
			newPopWin();
			mPopupWindow.showAtLocation(this.parent, Gravity.CENTER, 0, 0);
			mPopupWindow.setAnimationStyle(R.style.PopupAnimation);
			// The box is cleared on every opening, so a pick made while it was ticked earlier is
			// not carried over.
			if(siw_cb!=null){
	    		siw_cb.setChecked(false);
			}
			mPopupWindow.update();
		}
		public void Close_Menu_PopWin() {
			if (mPopupWindow != null && mPopupWindow.isShowing()) {
				mPopupWindow.dismiss();
				// Spins until isShowing reports false before the layout background is cleared.
				while(mPopupWindow.isShowing()){
					
				} 
				LinearLayout ll =(LinearLayout) popviewlayout.findViewById(R.id.siw_list_layout);
				ll.setBackgroundDrawable(null);
				// Dropping the reference makes the next Open_Menu_PopWin build a new window.
				mPopupWindow = null;
				System.gc();
			}
		}
}
