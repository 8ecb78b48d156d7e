/*
 * Holds the screen size and density in one shared instance so layout code can tell a phone from a
 * tablet. initScreenPixValue must run with an activity before isPhoneVersion is asked; until then
 * width and height are 0 and density 1, so the test reads 0 < 600, a phone.
 */
package valsadex.BasicHandleRelated.common.utils;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Screen size and density of the phone, read once at start.
 */
public class AppSrceenInfo {

	private static final AppSrceenInfo sInstance = new AppSrceenInfo();

	private int mScreenWidth;
	private int mScreenHeight;
	private float mDensity = 1f;

	public static AppSrceenInfo getInstance() {
		return sInstance;
	}

	public void initScreenPixValue(Activity activity) {
		DisplayMetrics dm = activity.getResources().getDisplayMetrics();
		mScreenWidth = dm.widthPixels;
		mScreenHeight = dm.heightPixels;
		mDensity = dm.density;
	}

	public int dip2px(Context context, float dp) {
		// Adding 0.5 before the cast rounds to the nearest pixel: 10 dp at density 2.75 is 27.5 +
		// 0.5 = 28 px.
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	/** A phone (not a tablet): the shorter screen side is under 600 dp. */
	public boolean isPhoneVersion() {
		return Math.min(mScreenWidth, mScreenHeight) / mDensity < 600;
	}
}
