/*
 * Shows a popup list of push targets, DLNA and/or Chromecast, anchored to a caller's view. The
 * rows offered depend on two FunctionSwitch flags. The DlnaPushMark given at construction picks
 * the popup's background, where it is placed, whether volume keys are caught, and whether the
 * chosen message carries the FileNode. initGoogleTvStickPoPwindow must run first, because it
 * stores the Handler and creates mPopupWindow, which clicks, isShowing and closePopWindows then
 * use. A row click sends DLNA_PUSH or GOOGLE_TV_STICK_PUSH to that Handler and dismisses the
 * popup.
 */
package com.SelvoTro.dlnaorcastcontrol.View;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SimpleAdapter;

import valsadex.BasicHandleRelated.application.FunctionSwitchFolder.FunctionSwitch;
import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.FileNode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import midatro.wd.activities.R;

/**选择推送到DLNA或Chromecast的popupwindow弹框*/
@SuppressLint("NewApi")
public class DlnaAndCastChoicePoPwindow implements AdapterView.OnItemClickListener{
	private Context mContext;
	private PopupWindow mPopupWindow;
	private Handler mHandler;
	private  DlnaPushMark dlnaPushMark;
	private FileNode mFileNode;
	/**
	 * Message 'what' sent for a DLNA choice; GOOGLE_TV_STICK_PUSH below is the Chromecast
	 * counterpart.
	 */
	public static final int DLNA_PUSH = 17;
	
	public static final int GOOGLE_TV_STICK_PUSH = 18;
	/**
	 * title and imageids are parallel: index 0 is the DLNA row, index 1 the Chromecast row, and
	 * getListData walks title.length, so imageids must be at least as long.
	 */
	private String[] title = new String[]{"DLNA","Chromecast"};
	private int[] imageids = new int[]{R.drawable.ic_dlnaview_pushbtn_emtec_normal,R.drawable.ic_chromecast_push_icon};
	/**
	 * Leaves dlnaPushMark null, so showPopWin takes the default background and matches none of its
	 * show branches.
	 */
	public DlnaAndCastChoicePoPwindow(Context context) {
		this.mContext = context;
	}
	public DlnaAndCastChoicePoPwindow(Context context,DlnaPushMark dlnaPushMark) {
		this.mContext = context;
		this.dlnaPushMark = dlnaPushMark;
		setImageIds();
	}
	/**
	 * The FileNode is only used as the message object for the DlnaPush_Up and DlnaPush_Down marks.
	 */
	public DlnaAndCastChoicePoPwindow(Context context,DlnaPushMark dlnaPushMark,FileNode fileNode) {
		this.mContext = context;
		this.dlnaPushMark = dlnaPushMark;
		this.mFileNode = fileNode;
		setImageIds();
	}
	private void setImageIds(){
		if("POWER7".equals("EMTEC")){
			imageids[0] = R.drawable.ic_dlnaview_dlnapushbtn_emtec_normal;
		}
	}
	
	/**
	 * Stores the handler that receives all later messages, inflates the list, hooks keys and
	 * clicks to it, fills it from the switch flags, then creates and shows the window.
	 */
	@SuppressLint("InflateParams")
	public void initGoogleTvStickPoPwindow(View popAnchorView,Handler handler){
		mHandler = handler;
		LayoutInflater mPopupWindowLayoutInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// 加载popupWindow的布局文件
		View popupView = mPopupWindowLayoutInflater.inflate(R.layout.google_dlna_selector_view, null);
		ListView mPopListView = (ListView) popupView.findViewById(R.id.google_dlna_list);
		mPopListView.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Only in music mode are the volume keys consumed. Both the down and up events
				// return true, but only ACTION_DOWN posts a message, so each press sends one
				// message: 16 for volume down, 15 for volume up.
				boolean volumeDownOrUp = false;
				if(dlnaPushMark == DlnaPushMark.MusicPush){
					if(event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_DOWN){
						volumeDownOrUp = true;
						if(event.getAction() == KeyEvent.ACTION_DOWN){
							mHandler.sendEmptyMessage(16);
						}
					}else if(event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_UP){
						volumeDownOrUp = true;
						if(event.getAction() == KeyEvent.ACTION_DOWN){
							mHandler.sendEmptyMessage(15);
						}
					}else{
						volumeDownOrUp = false;
					}
				}
				return volumeDownOrUp;
			}
		});
		boolean dlna = FunctionSwitch.dlna_push_function_switch;
		boolean chromecast = FunctionSwitch.chromecast_function_switch;
		SimpleAdapter mAdapter = null;
		// Only DLNA on gives one DLNA row, and only Chromecast on gives one Chromecast row. Both
		// on, or both off, fall to the else branch with both rows.
		if(dlna && !chromecast){
			mAdapter = new SimpleAdapter(mContext, getListData_Dlna(), R.layout.google_dlna_push_select, new String[]{"img","title"}, new int[]{R.id.gd_selector_icon,R.id.gd_selector_tv});
		}else if(!dlna && chromecast){
			mAdapter = new SimpleAdapter(mContext, getListData_ChromeCast(), R.layout.google_dlna_push_select, new String[]{"img","title"}, new int[]{R.id.gd_selector_icon,R.id.gd_selector_tv});
		}else{
			mAdapter = new SimpleAdapter(mContext, getListData(), R.layout.google_dlna_push_select, new String[]{"img","title"}, new int[]{R.id.gd_selector_icon,R.id.gd_selector_tv});
		}
		mPopListView.setAdapter(mAdapter);
		mPopListView.setOnItemClickListener(this);
		showPopWin(popAnchorView, popupView);
	}
	@SuppressLint({ "NewApi", "RtlHardcoded" })
	private void showPopWin(View popAnchorView,View popupView){
		mPopupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
		// Music and DlnaPush_Down get the second background drawable; every other mark, null
		// included, gets the first.
		if(dlnaPushMark == DlnaPushMark.MusicPush || dlnaPushMark == DlnaPushMark.DlnaPush_Down){
			mPopupWindow.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.ic_chromecast_push_pop_reversal_2));
		}else{
			mPopupWindow.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.ic_chromecast_push_pop_reversal));
		}
		mPopupWindow.setAnimationStyle(android.R.style.Animation_Dialog);
		// Focus lets the list receive the key events the volume listener above needs.
		mPopupWindow.setFocusable(true);
		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.setTouchable(true);
		mPopupWindow.update();
		if(dlnaPushMark == DlnaPushMark.MusicPush){
			mPopupWindow.showAsDropDown(popAnchorView, 0, 0);
		}else if(dlnaPushMark == DlnaPushMark.PicturePush){
			// The anchor only supplies the window token here; the offsets come from the screen's
			// bottom-right corner. With an anchor 120 wide, the popup sits 60 in from the right
			// edge.
			mPopupWindow.showAtLocation(popAnchorView, Gravity.RIGHT|Gravity.BOTTOM, popAnchorView.getWidth()/2, popAnchorView.getBottom());
		}else if(dlnaPushMark == DlnaPushMark.VideoPush){
			// A 120-wide anchor gives an x offset of 120*10/6 = 200, and y is the anchor's bottom
			// plus 10.
			mPopupWindow.showAtLocation(popAnchorView, Gravity.RIGHT|Gravity.BOTTOM, popAnchorView.getWidth()*10/6, popAnchorView.getBottom()+10);
		}else if(dlnaPushMark == DlnaPushMark.DlnaPush_Down){
			mPopupWindow.showAsDropDown(popAnchorView, 0, -15);
		}else if(dlnaPushMark == DlnaPushMark.DlnaPush_Up){
			// The offset is negative, so the popup is lifted above the anchor: a width of 100
			// gives -100*4+40 = -360.
			mPopupWindow.showAsDropDown(popAnchorView, 0, -popAnchorView.getWidth()*4+40);
		}
	}
	/**
	 * 判断当前弹框是否正在显示
	 */
	public boolean isShowing(){
		// Returns false before initGoogleTvStickPoPwindow has created the window.
		return mPopupWindow!=null?mPopupWindow.isShowing():false;
	}
	/**
	 * 关闭当前弹框
	 */
	public void closePopWindows(){
		if(isShowing()){
			mPopupWindow.dismiss();
		}
	}
	/**
	 * Builds one map per title; the keys "img" and "title" match the from-array given to
	 * SimpleAdapter.
	 */
	private List<Map<String, Object>> getListData(){
		List<Map<String, Object>> mDevicesList = new ArrayList<Map<String,Object>>();
		for(int i = 0;i <title.length;i++){
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("img", imageids[i]);
			map.put("title", title[i]);
			mDevicesList.add(map);
		}
		return mDevicesList;
	}
	private List<Map<String, Object>> getListData_Dlna(){
		List<Map<String, Object>> mDevicesList = new ArrayList<Map<String,Object>>();
		// Runs once, giving a single DLNA row; getListData_ChromeCast does the same with index 1.
		for(int i = 0;i <1;i++){
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("img", imageids[0]);
			map.put("title", title[0]);
			mDevicesList.add(map);
		}
		return mDevicesList;
	}
	private List<Map<String, Object>> getListData_ChromeCast(){
		List<Map<String, Object>> mDevicesList = new ArrayList<Map<String,Object>>();
		for(int i = 0;i <1;i++){
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("img", imageids[1]);
			map.put("title", title[1]);
			mDevicesList.add(map);
		}
		return mDevicesList;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The switches are read again. With exactly one target enabled, the list has a single row,
		// so any click means that target. Otherwise SimpleAdapter's id equals the row position, so
		// 0 means DLNA and 1 means Chromecast.
		boolean dlna = FunctionSwitch.dlna_push_function_switch;
		boolean chromecast = FunctionSwitch.chromecast_function_switch;
		if(dlna && !chromecast){// DLNA
			dlnaClickHandler();
		}else if(!dlna && chromecast){// Chromecast
			castClickHandler();
		}else if(id == 0){
			dlnaClickHandler();
		}else if(id == 1){
			castClickHandler();
		}
		// mPopupWindow is set by the time a click arrives, because the listener is attached in
		// initGoogleTvStickPoPwindow just before showPopWin builds it.
		mPopupWindow.dismiss();
	}
	/**处理推送到Chromecast的点击事件*/
	private void castClickHandler(){
		// Control-center marks send the FileNode as msg.obj; the other marks send only the 'what'
		// code.
		if(dlnaPushMark == DlnaPushMark.DlnaPush_Down || dlnaPushMark == DlnaPushMark.DlnaPush_Up){
			Message mMessage = new Message();
			mMessage.what = GOOGLE_TV_STICK_PUSH;
			mMessage.obj = mFileNode;
			mHandler.sendMessage(mMessage);
		}else{
			mHandler.sendEmptyMessage(GOOGLE_TV_STICK_PUSH);
		}
	}
	/**处理推送到DLNA的点击事件*/
	private void dlnaClickHandler(){
		if(dlnaPushMark == DlnaPushMark.DlnaPush_Down || dlnaPushMark == DlnaPushMark.DlnaPush_Up){
			Message mMessage = new Message();
			mMessage.what = DLNA_PUSH;
			mMessage.obj = mFileNode;
			mHandler.sendMessage(mMessage);
		}else{
			mHandler.sendEmptyMessage(DLNA_PUSH);
		}
	}
	/**获取弹框*/
	public PopupWindow getmPopupWindow() {
		return mPopupWindow;
	}
	/**
	 * Picks the background, placement, key handling and message form used above.
	 */
	public static enum DlnaPushMark{
		/**音乐*/
		MusicPush,
		/**图片*/
		PicturePush,
		/**视频*/
		VideoPush,
		/**控制中心向上*/
		DlnaPush_Up,
		/**控制中心向下*/
		DlnaPush_Down;
	}
}
