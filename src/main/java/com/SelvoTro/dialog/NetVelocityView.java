/*
 * Gauge view. setSpeed stores a KB/s value and redraws. onDraw paints a grey 270° track, then a
 * blue arc of the same start whose sweep is proportional to the speed, capped at full scale, with
 * the number as text in the centre.
 */
package com.SelvoTro.dialog;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Speed gauge of the speed test: an arc filled in proportion to the speed (KB/s, full at 10 MB/s)
 * with the value in the middle.
 */
public class NetVelocityView extends View {

	/**
	 * Full scale is 10 × 1024 = 10240 KB/s. Any higher speed draws the full arc.
	 */
	private static final int FULL_SCALE = 10 * 1024;

	private final Paint mArc = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mText = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF mRect = new RectF();
	private int mSpeed;

	public NetVelocityView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mArc.setStyle(Paint.Style.STROKE);
		// Stroke and text sizes are given in dp and multiplied by the screen density. For example,
		// 12 dp at density 2 gives a 24 px stroke.
		mArc.setStrokeWidth(12 * getResources().getDisplayMetrics().density);
		mText.setTextAlign(Paint.Align.CENTER);
		mText.setTextSize(20 * getResources().getDisplayMetrics().density);
	}

	public void setSpeed(int speed) {
		mSpeed = speed;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float pad = mArc.getStrokeWidth();
		// The arc's box is inset by the whole stroke width on each side, so the stroke, which is
		// centred on the box edge, is not cut off by the view bounds.
		mRect.set(pad, pad, getWidth() - pad, getHeight() - pad);
		mArc.setColor(Color.LTGRAY);
		// Starts at 135° (lower left, measured clockwise from 3 o'clock) and sweeps 270°, leaving
		// the bottom quarter open.
		canvas.drawArc(mRect, 135, 270, false, mArc);
		mArc.setColor(Color.rgb(0x1E, 0x6F, 0xD9));
		// The float maths avoids integer truncation. For example, a speed of 5120 gives 270 × 5120
		// / 10240 = 135°, half the track, and 20000 is capped to 10240 for the full 270°.
		canvas.drawArc(mRect, 135, 270f * Math.min(mSpeed, FULL_SCALE) / FULL_SCALE, false, mArc);
		canvas.drawText(mSpeed + " KB/s", getWidth() / 2f, getHeight() / 2f, mText);
	}
}
