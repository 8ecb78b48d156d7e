package com.SelvoTro.themecolor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView of the app's colour theme (the theme colour comes from its layout attributes).
 */
public class ColorImageView extends ImageView {

	public ColorImageView(Context context) {
		super(context);
	}

	public ColorImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
