/*
 * Custom view with two inputs and a redraw. The level ratio is clamped to 0..1, while the
 * translate ratio is taken as given. Each setter calls invalidate, so the next onDraw uses the new
 * value.
 */
package com.SelvoTro.HomePage;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * Round gauge filled with water up to the used share of the disk; the wave on the surface moves
 * with the translate ratio (animated by the disk page).
 */
public class WaterWaveProgress extends View {

	private final Paint mWater = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mRing = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Path mPath = new Path();
	private float mLevelRatio;
	private float mTranslateRatio;

	public WaterWaveProgress(Context context, AttributeSet attrs) {
		super(context, attrs);
		mWater.setColor(Color.argb(0xB0, 0x4F, 0xA8, 0xFF));
		mRing.setColor(Color.WHITE);
		mRing.setStyle(Paint.Style.STROKE);
		mRing.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
	}

	/** Filled share, 0..1. */
	public void setWaveLevelRatio(float ratio) {
		mLevelRatio = Math.max(0f, Math.min(1f, ratio));
		invalidate();
	}

	public float getWaveLevelRatio() {
		return mLevelRatio;
	}

	/** Horizontal phase of the wave, 0..1 (one wave length). */
	public void setWaveTranslateRatio(float ratio) {
		mTranslateRatio = ratio;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float w = getWidth();
		float h = getHeight();
		// The radius leaves room for the ring stroke inside the view's shorter side.
		float r = Math.min(w, h) / 2f - mRing.getStrokeWidth();
		float cx = w / 2f;
		float cy = h / 2f;
		canvas.save();
		Path clip = new Path();
		clip.addCircle(cx, cy, r, Path.Direction.CW);
		canvas.clipPath(clip);
		// Level 0 puts the surface at the circle's bottom (cy + r) and level 1 at its top.
		// Example: r = 100, cy = 120, level 0.25 gives 120 + 100 - 50 = 170.
		float surface = cy + r - 2 * r * mLevelRatio;
		// With the gauge empty or full the amplitude is 0, so the edge is flat.
		float amplitude = mLevelRatio > 0 && mLevelRatio < 1 ? r * 0.06f : 0;
		mPath.reset();
		mPath.moveTo(0, h);
		// The surface is sampled every 4 px across the full width, and one sine period spans the
		// view's width. The translate ratio shifts the phase, so 1 draws the same shape as 0.
		for (int x = 0; x <= w; x += 4) {
			double phase = 2 * Math.PI * (x / w + mTranslateRatio);
			mPath.lineTo(x, surface + (float) (amplitude * Math.sin(phase)));
		}
		// Closing along the bottom edge turns the wave line into a filled area, which the circular
		// clip trims to the gauge.
		mPath.lineTo(w, h);
		mPath.close();
		canvas.drawPath(mPath, mWater);
		canvas.restore();
		// The ring is drawn after restore, outside the clip, so its stroke is not cut.
		canvas.drawCircle(cx, cy, r, mRing);
	}
}
