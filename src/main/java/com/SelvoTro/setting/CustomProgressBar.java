/*
 * Custom view that draws a background bitmap, a red arc starting at 130 degrees whose sweep
 * follows a disk-size ratio, and a black percentage label. All geometry is set by the caller in
 * pixels: the bitmap area via setViewSize, the arc oval, label position and text size via
 * setRectFSize, and stroke widths via setPointStroke. None of the setters invalidate, so changes
 * appear on the next redraw.
 */
package com.SelvoTro.setting;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.math.BigDecimal;

import midatro.wd.activities.R;

public class CustomProgressBar extends View {
	private Context mContext;
	// 开始绘制的角度
	private final int startAngle = 130;
	// 绘制角度弧的度数
	private final int sweepAngle = 280;
	// 点信息绑定
	private int pointAngle = 0;
	
	// 使用百分比
	private float usedPercent = 0f;
	// 弧的笔触大小
	private int pointArcStroke = 9;
	// 字体的笔触大小
	private int pointFontStroke = 9;
	// 控件的背景bitmap
	private Bitmap mBitmap;
	// 控件的画笔
	private Paint mPaint;
	// 传入的控件的宽
	private int cpwidth = 0 ;
	// 传入的控件的高
	private int cpheight = 0 ;
	//进度条的范围
	private int rectFLeft = 22 ,rectFTop = 22,rectFRight = 103 ,rectFBottom = 103;
	//字体的显示范围起始位置
	private int pfontX = 100 ,pfontY = 100;
	//字体大小
	private int textSize = 100;
	
	public CustomProgressBar(Context context) {
		super(context);
		initUI(context);
	}

	public CustomProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		initUI(context);
	}

	public CustomProgressBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initUI(context);
	}
	
	private void initUI(Context context){
		mContext = context;
		// The background bitmap is decoded once per instance here and reused on every draw.
		final Bitmap bmp = BitmapFactory.decodeResource(context.getResources(), R.drawable.bg_settingview_disk_progress_bar);
		mBitmap = bmp;
		mPaint = new Paint();
	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		// Using the same rect as source and destination draws the top-left cpwidth x cpheight part
		// of the bitmap unscaled; with the default size of 0 x 0 nothing is drawn.
		Rect bgRect = new Rect(0,0 ,cpwidth , cpheight);  
        canvas.drawBitmap(mBitmap, bgRect, bgRect, null);

		mPaint.setColor(Color.RED);// 画笔为红色  
		mPaint.setStyle(Paint.Style.STROKE);// 设置空心  
		mPaint.setStrokeWidth(pointArcStroke);
		RectF oval = new RectF(rectFLeft,rectFTop,rectFRight,rectFBottom);// 设置椭圆的大小  
		// The arc starts at 130 degrees, measured clockwise from three o'clock, and sweeps
		// pointAngle degrees.
		canvas.drawArc(oval, startAngle, pointAngle, false, mPaint); 
		
		mPaint.setColor(Color.BLACK); // 设置画笔颜色 
		mPaint.setStyle(Paint.Style.FILL); // 充满
		mPaint.setStrokeWidth(pointFontStroke); // 设置粗细
		mPaint.setTextSize(textSize); // 设置字体大小
		canvas.drawText(usedPercent*100 + "%", pfontX, pfontY, mPaint);
	}

	public int getPointAngle() {
		return pointAngle;
	}

	public void setPointAngle(int pointAngle) {
		this.pointAngle = pointAngle;
	}

	public void setPointSweepAngle(long freeDiskSize, long sumDiskSize) {
		// The disk is split into 28 parts at ten degrees each, so the full ratio reaches 280.
		// Example: free 56, sum 280 gives 280 / 28 = 10, 56 / 10 = 5, angle 50. Both divisions are
		// on longs, so fractions of a part are dropped.
		pointAngle = (int)(freeDiskSize / (sumDiskSize / 28) *10);
		// pointAngle / 10 is integer division, so the percentage moves in whole parts: angle 50
		// gives 5 / 28 = 0.1786, rounded half-up to 0.18.
		usedPercent = new BigDecimal(pointAngle/10/(28.000000f)).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
	}

	public float getCpwidth() {
		return cpwidth;
	}

	public void setCpwidth(int cpwidth) {
		this.cpwidth = cpwidth;
	}

	public float getCpheight() {
		return cpheight;
	}

	public void setCpheight(int cpheight) {
		this.cpheight = cpheight;
	}

	public void setPointStroke(int pointA, int pointF){
		this.pointArcStroke = pointA;
		this.pointFontStroke = pointF;
	}

	public void setViewSize(int width, int height) {
		cpwidth = width;
		cpheight = height;
	}

	public void setRectFSize(int rectFLeft, int rectFTop, int rectFRight, int rectFBottom, int pfontx, int pfonty, int textSize) {
		this.rectFLeft = rectFLeft;
		this.rectFTop = rectFTop;
		this.rectFRight = rectFRight;
		this.rectFBottom = rectFBottom;
		this.pfontX = pfontx;
		this.pfontY = pfonty;
		this.textSize = textSize;
	}
}
