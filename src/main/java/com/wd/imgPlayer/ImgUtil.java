/*
 * Static bitmap helpers, plus static fields for the viewer's current photo index and display size
 * that other classes read and set.
 */
package com.wd.imgPlayer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/** Bitmap reading and fitting for the photo viewer, and the viewer's shared state. */
public class ImgUtil {
	/** Index of the photo shown. */
	public static int mCurrPicIndex = 0;
	public static int displayWidth;
	public static int displayHeight;

	public static Bitmap readBitMap(Context context, int resId) {
		return BitmapFactory.decodeResource(context.getResources(), resId);
	}

	/** null when the file is missing or no picture. */
	public static Bitmap readBitMap(String path) {
		return BitmapFactory.decodeFile(path);
	}

	/** The bitmap scaled to fit w x h, keeping its proportions (one side then equals the frame's). */
	public static Bitmap onDrawBitmap(Bitmap src, int w, int h) {
		// A null bitmap, or a frame with a non-positive side, returns the source unscaled.
		if (src == null || w <= 0 || h <= 0) {
			return src;
		}
		// The smaller ratio wins so neither side overflows the frame: a 400x200 bitmap in a
		// 100x100 frame gets scale min(0.25, 0.5) = 0.25, giving 100x50.
		float scale = Math.min((float) w / src.getWidth(), (float) h / src.getHeight());
		// Clamping to [1, frame] keeps rounding from passing the frame and keeps a very thin image
		// from scaling to 0 pixels.
		int nw = Math.max(1, Math.min(w, Math.round(src.getWidth() * scale)));
		int nh = Math.max(1, Math.min(h, Math.round(src.getHeight() * scale)));
		return Bitmap.createScaledBitmap(src, nw, nh, true);
	}
}
