/*
 * Shows a small popup grid of the files currently selected in the main browser, and keeps shared
 * drag state in static fields. The constructor inflates the layout and fills the grid once.
 * Open_Menu_PopWin must run before updateLoaction moves the window, and Close_Menu_PopWin drops
 * the window again. isCanTransfer and isCanDelete hit-test the current drag point against the
 * recorded target locations.
 */
package com.wd.drag;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.wd.activities.MainBrowerActivity;
import com.wd.adapter.FileGridAdapter;
import com.wd.bean.FileinfoBean;

import java.util.ArrayList;
import java.util.List;

import midatro.wd.activities.R;

public class DragPopWin{

	
	private PopupWindow mPopupWindow = null;
	private Context context;
	private View popviewlayout;
	private View parent;

	private GridView drag_pop_gv;
	private FileGridAdapter dragAdapter;
	
	private List <FileinfoBean> dragFileList=new ArrayList<FileinfoBean>();
	
	public DragPopWin(Context context,View parent)
	{
		this.context = context;
		this.parent = parent;
		
		
		
		init();
		
	}
	
	private void init()
	{
		popviewlayout = View.inflate(context, R.layout.drag_pop_win, null);
		drag_pop_gv=(GridView)popviewlayout.findViewById(R.id.drag_pop_gv);
		
		dragAdapter=new FileGridAdapter(context,dragFileList,drag_pop_gv,null);
		drag_pop_gv.setAdapter(dragAdapter);
		
		// The list is filled after the adapter is attached, so notifyDataSetChanged is needed for
		// the grid to show the entries.
		getFileList();
		dragAdapter.notifyDataSetChanged();
		
		
	}
	
	
	private void getFileList()
	{
		for(int i=0;i<MainBrowerActivity.mCurrHandleLogic.getFileInfoList().size();i++)
		{
			if(MainBrowerActivity.mCurrHandleLogic.getFileInfoList().get(i).ismFSelect())
			{
				FileinfoBean fib=new FileinfoBean();
				fib=fib.clone(MainBrowerActivity.mCurrHandleLogic.getFileInfoList().get(i));
				
				// Each entry is added as the clone, with its select flag cleared.
				fib.setmFSelect(false);
				dragFileList.add(fib);
			}
		}
		
	}
	
	public void Open_Menu_PopWin(int x,int y)
	{
		
		// The window is a fixed 200 by 230 and is not focusable; updateLoaction reuses the same
		// size.
		mPopupWindow = new PopupWindow(popviewlayout, 200, 230, false);
		mPopupWindow.showAtLocation(parent, Gravity.LEFT|Gravity.TOP, x,y); 
		// The style is set after the window is shown, so the update() call is what applies it to
		// the showing window.
		mPopupWindow.setAnimationStyle(R.style.PopupAnimation);
		mPopupWindow.update();
	}
	
	public void Close_Menu_PopWin()
	{
		if(mPopupWindow != null && mPopupWindow.isShowing())
		{
			mPopupWindow.dismiss();
			while(mPopupWindow.isShowing())
			{
			}
			LinearLayout layout = (LinearLayout)popviewlayout.findViewById(R.id.drag_pop_layout);
			layout.setBackgroundDrawable(null);
			mPopupWindow = null;
			System.gc();
		}
	}
	
	public	void	updateLoaction(int x,int y){
		// Requires an open window, because mPopupWindow is null before Open_Menu_PopWin and after
		// Close_Menu_PopWin.
		mPopupWindow.update(x,y,200,230);
	}
	
	OnClickListener btn_onClick = new OnClickListener() {
        public void onClick(View v) {
        	switch (v.getId()) {
        	
			

			default:
				break;
        	}
        	
        }
	};
	
	
	
	
	/***************************************************************/
	public static int		is_what_click=0;
	public static final int IS_NOT=0;
	public static final int IS_LONG_ITEM_CLICK=1;
	public static final int IS_ITEM_CLICK=2;
	public static boolean	isDragState=false;
	/***************************************************************/
	public static int		mTopHeight=0;
	public static int		mDeleteBtnWidth=0;
	public static int		mDragX=0;
	public static int		mDragY=0;
	
	public static int[]		mDragDeleteLocation=new int[2];
	public static int		mDragDeleteX=0;
	public static int		mDragDeleteY=0;
	
	public static int[]		mDragTransferlocation=new int[2];
	public static int		mDragTransferX=0;
	public static int		mDragTannsferY=0;
	
	public static final int HANDLE_DATE_WIDTH=100;
	public static final int HANDLE_DATE_HEIGHT=75;
	
	public static void setDragPosition(int x,int y)
	{
		mDragX=x;
		mDragY=y;

	}
	
	public static boolean isCanTransfer()
	{
		boolean	canTransfer=false;
		
		// A zero in either coordinate means no target location has been recorded, and the check
		// returns false.
		if(mDragTransferlocation[0]!=0 && mDragTransferlocation[1]!=0 )
		{

		// HANDLE_DATE_WIDTH/4 is 25 in integer math, so x must lie in [loc0-125,
		// loc0+mDeleteBtnWidth-75] and y has only the lower bound loc1-mTopHeight-125. E.g.
		// location (400, 900), button width 80 and top height 50 accept x from 275 to 405 and any
		// y from 725 up.
		if(
			((mDragTransferlocation[0]-HANDLE_DATE_WIDTH/4-HANDLE_DATE_WIDTH<=mDragX) && (mDragTransferlocation[0]+mDeleteBtnWidth+HANDLE_DATE_WIDTH/4-HANDLE_DATE_WIDTH>=mDragX))
			&&
			((mDragTransferlocation[1]-mTopHeight-50-HANDLE_DATE_HEIGHT<= mDragY) )  			
		  )
			{
				canTransfer=true;
			}
		}
		
		return canTransfer;
	}
	
	public static boolean isCanDelete()
	{
		boolean	canDelete=false;

		if(mDragDeleteLocation[0]!=0 && mDragDeleteLocation[1]!=0 )
		{
		
		// Same window as isCanTransfer, measured from the delete target's location.
		if(			
			((mDragDeleteLocation[0]-HANDLE_DATE_WIDTH/4-HANDLE_DATE_WIDTH<=mDragX) && (mDragDeleteLocation[0]+mDeleteBtnWidth+HANDLE_DATE_WIDTH/4-HANDLE_DATE_WIDTH>=mDragX))
			&&
			((mDragDeleteLocation[1]-mTopHeight-50-HANDLE_DATE_HEIGHT<=mDragY))
		  )
			{
				canDelete=true;
			}
		}
		
		return canDelete;
	}
	
	public static Animation getMoveAnimation(float x,float y)
	{
		Animation go;
		// Offsets are fractions of the view's own size, so x = 1 moves it one full width right;
		// fill-after keeps the view at the end position after the 300 ms run.
		go = new TranslateAnimation(Animation.RELATIVE_TO_SELF,0.0f,Animation.RELATIVE_TO_SELF,x,Animation.RELATIVE_TO_SELF,0.0f,Animation.RELATIVE_TO_SELF,y);  
		go.setFillAfter(true);
		go.setDuration(300);
		return go;
	}
}
