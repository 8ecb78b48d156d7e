/*
 * Forwards move gestures: on each ACTION_MOVE it stores the touch point in DragPopWin's static
 * drag coordinates, then sends an empty message with code 2022 to the handler given through
 * setHandler.
 */
package com.wd.drag;

import android.content.Context;
import android.os.Handler;
import android.view.MotionEvent;

public class GridGestureDetector 
{
	private	Handler	mhandler;
	
	public GridGestureDetector(Context context)
	{
		
	}
	
	 public  boolean onTouchEvent(MotionEvent event) {
	    	switch(event.getAction()&MotionEvent.ACTION_MASK)
	    	{
	    	case MotionEvent.ACTION_DOWN:
	    		System.out.println("ACTION_DOWN");
	    		break;
	    	case MotionEvent.ACTION_MOVE:
	    		DragPopWin.mDragX=(int) event.getX();
	    		DragPopWin.mDragY=(int) event.getY();
	    		
	    		// setHandler must be called before the first move event, since mhandler starts
	    		// unset.
	    		mhandler.sendEmptyMessage(2022);
	    		break;
	    	case MotionEvent.ACTION_UP:
	    		System.out.println("ACTION_UP");
	    		break;
	    	}	    	
	    	return false;
	    }

				
	 public Handler getHandler() {
			return mhandler;
		}

	 public void setHandler(Handler handler) {
			this.mhandler = handler;
		}
}
