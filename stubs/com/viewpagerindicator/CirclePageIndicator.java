// Stand-in for the CirclePageIndicator view of the ViewPagerIndicator library (no served package):
// draws one dot per page of the bound ViewPager and fills the dot of the current page.
package com.viewpagerindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

public class CirclePageIndicator extends View implements ViewPager.OnPageChangeListener {

	private final Paint mFill = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mStroke = new Paint(Paint.ANTI_ALIAS_FLAG);
	private ViewPager mViewPager;
	private int mCurrent;

	public CirclePageIndicator(Context context) {
		this(context, null);
	}

	/**
	 * attrs is only passed to super, so radius and colours stay fixed, unlike the library view,
	 * which reads them from attrs.
	 */
	public CirclePageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		mFill.setColor(Color.WHITE);
		mStroke.setColor(Color.WHITE);
		mStroke.setStyle(Paint.Style.STROKE);
		mStroke.setStrokeWidth(getResources().getDisplayMetrics().density);
	}

	public void setViewPager(ViewPager viewPager) {
		if (mViewPager != null) {
			mViewPager.removeOnPageChangeListener(this);
		}
		mViewPager = viewPager;
		mViewPager.addOnPageChangeListener(this);
		mCurrent = viewPager.getCurrentItem();
		invalidate();
	}

	private int getCount() {
		return mViewPager == null || mViewPager.getAdapter() == null ? 0 : mViewPager.getAdapter().getCount();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int radius = (int) (4 * getResources().getDisplayMetrics().density);
		int width = getCount() * radius * 4 + getPaddingLeft() + getPaddingRight();
		int height = radius * 2 + 2 + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int count = getCount();
		if (count == 0) {
			return;
		}
		float radius = 4 * getResources().getDisplayMetrics().density;
		float step = radius * 4;
		float left = (getWidth() - step * count) / 2 + step / 2;
		float cy = getHeight() / 2f;
		for (int i = 0; i < count; i++) {
			canvas.drawCircle(left + i * step, cy, radius, i == mCurrent ? mFill : mStroke);
		}
	}

	/**
	 * Empty here, so the filled dot jumps on selection instead of following the scroll as in the
	 * library.
	 */
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		mCurrent = position;
		invalidate();
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
