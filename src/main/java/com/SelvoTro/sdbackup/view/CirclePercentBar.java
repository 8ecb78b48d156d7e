/*
 * Draws a progress ring with its percentage as text. setProcess clamps and stores the value, then
 * invalidates; onDraw rebuilds the square ring bounds from the current size each time, paints a
 * grey full circle, then a blue arc for the share done, and writes the number in the middle.
 */
package com.SelvoTro.sdbackup.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Ring that fills clockwise with the percent value written in its centre.
 */
public class CirclePercentBar extends View {
	private final Paint mRingPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF mOval = new RectF();
	private int mProcess = 0;

	public CirclePercentBar(Context context) {
		this(context, null);
	}

	public CirclePercentBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		mRingPaint.setStyle(Paint.Style.STROKE);
		mRingPaint.setStrokeWidth(12f);
		mTextPaint.setTextAlign(Paint.Align.CENTER);
		mTextPaint.setTextSize(40f);
	}

	/** Percent 0..100; values outside are clamped. */
	public void setProcess(int process) {
		// Clamps to 0..100, so setProcess(130) stores 100 and setProcess(-5) stores 0; invalidate
		// makes onDraw run with the new value.
		mProcess = Math.max(0, Math.min(100, process));
		invalidate();
	}

	public int getProcess() {
		return mProcess;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float stroke = mRingPaint.getStrokeWidth();
		// The stroke is centred on the oval edge, so taking its full width off the smaller side
		// keeps both halves inside the view, for example 200 - 12 = 188.
		float size = Math.min(getWidth(), getHeight()) - stroke;
		// Centres a size-by-size square in the view, so a wide view draws a circle rather than an
		// ellipse.
		mOval.set((getWidth() - size) / 2, (getHeight() - size) / 2, (getWidth() + size) / 2, (getHeight() + size) / 2);
		mRingPaint.setColor(Color.LTGRAY);
		canvas.drawArc(mOval, 0, 360, false, mRingPaint);
		mRingPaint.setColor(Color.rgb(0x2f, 0x8f, 0xe0));
		// Starts at -90 degrees (twelve o'clock) and sweeps clockwise; 45% gives 360 * 45 / 100 =
		// 162 degrees.
		canvas.drawArc(mOval, -90, 360f * mProcess / 100, false, mRingPaint);
		// The text paint is centre-aligned, so x is the middle; moving the baseline down by a
		// third of the text size puts the digits roughly centred vertically.
		canvas.drawText(mProcess + "%", getWidth() / 2f, getHeight() / 2f + mTextPaint.getTextSize() / 3, mTextPaint);
	}
}
