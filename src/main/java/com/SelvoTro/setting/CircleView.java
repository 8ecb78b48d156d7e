/*
 * Custom view that draws a circular usage gauge: a gray full ring, a colored arc over it starting
 * at twelve o'clock, and the percentage text in the middle. setValue stores the arc angle and
 * percentage and invalidates, and each onDraw recomputes the geometry from the measured size, so
 * the gauge follows layout changes.
 */
package com.SelvoTro.setting;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import java.text.DecimalFormat;

import midatro.wd.activities.R;

public class CircleView extends View {
	
	private int bgStrokeWidth = 5;
	
	/**圆弧区域*/
	private RectF rectBg ;
	/**圆背景画笔*/
	private Paint mPaintBg;
	/**进度弧画笔*/
	private Paint mPaintArc;
	/**进度文本画笔*/
	private Paint mPaintText;
	/**进度弧角度*/
	private int pointAngle;
	/**使用百分比*/
	private float usedPercent;
	/**半径和中心点*/
	private int radius, pointX, pointY;
	private Context mContext;

	public CircleView(Context context) {
		super(context);
		mContext = context;
	}

	public CircleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		drawArc(canvas);
	}

	private void drawArc(Canvas canvas) {
		calculatePoint();
		// Stroke width and text size are multiplied by scaledDensity, so a stroke of 5 becomes 5 *
		// scale pixels.
		float scale = getResources().getDisplayMetrics().scaledDensity;
		rectBg = new RectF(pointX - radius, pointY - radius,
				pointX + radius, pointY + radius);
		mPaintBg = new Paint();
		mPaintBg.setAntiAlias(true);
		mPaintBg.setStyle(Paint.Style.STROKE);
		mPaintBg.setStrokeWidth(bgStrokeWidth * scale);
		mPaintBg.setColor(mContext.getResources().getColor(R.color.phone_background_gray));
		canvas.drawArc(rectBg, 0, 360, false, mPaintBg);
		mPaintArc = new Paint();
		mPaintArc.setAntiAlias(true);
		mPaintArc.setStyle(Paint.Style.STROKE);
		mPaintArc.setStrokeWidth(bgStrokeWidth * scale);
		mPaintArc.setColor(mContext.getResources().getColor(R.color.apptopbgcolor));
		// Starting at -90 degrees puts the arc's origin at the top; pointAngle is swept clockwise
		// from there.
		canvas.drawArc(rectBg, -90, pointAngle, false, mPaintArc);
		mPaintText = new Paint();
		mPaintText.setAntiAlias(true);
		mPaintText.setStyle(Paint.Style.FILL);
		mPaintText.setColor(mContext.getResources().getColor(R.color.explorer_name));
		float textSize = 25*scale;
		mPaintText.setTextSize(textSize);
		TextPaint textPaint = new TextPaint(mPaintText);
		DecimalFormat fnum = new DecimalFormat("##0.0");
		String usedPercentStr = fnum.format(usedPercent);
		float textWidth = textPaint.measureText(usedPercentStr);
		Paint.FontMetrics fm = mPaintText.getFontMetrics();
		int textHeight = (int) (Math.ceil(fm.descent - fm.top) + 2);
		// The text is centered on the width of the number without the percent sign, shifted 5 px
		// left, and lowered by a third of the text height to sit near the vertical center.
		canvas.drawText(usedPercentStr + "%", pointX - textWidth/2 - 5, pointY + textHeight/3 , mPaintText);
	}

	private void calculatePoint() {
		int circleHeight = this.getMeasuredHeight();
		int circleWidth = this.getMeasuredWidth();
		
		pointX = circleWidth / 2;
		pointY = circleHeight / 2;
		// For a 200 x 150 view the center is (100, 75) and the radius 75 - 10 = 65, leaving room
		// for the stroke.
		radius = Math.min(circleWidth, circleHeight) / 2 - 10;
	}

	public void setValue(int angle, float p) {
		pointAngle = angle;
		// p is a fraction: 0.456 becomes 45.6 and is drawn as "45.6%"; the angle is passed
		// separately and is not derived from p.
		usedPercent = p*100;
		invalidate();
	}
	
}
