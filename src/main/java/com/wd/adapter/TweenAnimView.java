/*
 * A RelativeLayout that can play one of several animation resources on itself and all its
 * children. Each anim method loads its resource from the view's context on every call and passes
 * it to startAnimation, which replaces any animation already set on the view. Nothing chains
 * animations or waits for one to end. Drawing is the same as in RelativeLayout.
 */
package com.wd.adapter;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import midatro.wd.activities.R;

public class TweenAnimView extends RelativeLayout{

	public TweenAnimView(Context context) {
		super(context);
	}
	
	public TweenAnimView(Context context, AttributeSet attrs) {
		super(context, attrs);		
	}
	
	public TweenAnimView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	}
	
    /**
     * All eight anim methods differ only in the animation resource id they load.
     */
    public void animAlpha() {
        startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.fade_in));
    }
    public void animRotate() {
    	startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.rotate_zoomin));
    }
    public void animScale() {
        startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.zoomin));
    }
    public void animTranslateLeftIn() {
        startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.slide_left_in));
    }
    
    public void animTranslateLeftOut() {
        startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.slide_left_out));
    }
    
    public void animTranslateRightIn() {
        startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.slide_right_in));
    }
    
    public void animTranslateRightOut() {
        startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.slide_right_out));
    }
    
    public void animUnion() {
    	startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.shutdown));
    }
}
