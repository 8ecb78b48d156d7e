/*
 * Image view that lays out as a square whose height follows its width, for grid thumbnails.
 */
package com.SelvoTro.basicframe.filelist.adapter.item;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 网格中显示缩略图的正方形图片
 */
public class ImageViewLayout extends ImageView {

    public ImageViewLayout(Context context) {
        super(context);
    }

    public ImageViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width spec is passed for both dimensions, so a cell 120 px wide yields an image 120
        // px tall.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
