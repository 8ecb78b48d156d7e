/*
 * Static fields hold the queues and screen size that every screen shares; an App instance only
 * wraps a Context, for toasts and for reading display metrics. screenWidth and screenHeight stay 0
 * until getDisplay has run.
 */
package com.wd.app;

import android.content.Context;
import android.util.DisplayMetrics;
import android.widget.Toast;

import com.wd.bean.PhoteMusicBean;
import com.wd.jnibean.tasksend.SaveTaskSendList;
import com.wd.logic.DownUpOptList;

import java.util.ArrayList;
import java.util.List;

import valsadex.BasicHandleRelated.application.WDApplication;

/**
 * Global state of the com.wd screens: the transfer queue, the sent-command registry, the chosen
 * slideshow music, screen size, toasts and dp conversion. The process's Application is WDApplication.
 */
public class App {
	public static DownUpOptList downUpOptList = new DownUpOptList();
	public static SaveTaskSendList mSaveTaskSendList = new SaveTaskSendList();
	/** Background music picked for the photo slideshow (PhoteMusicSelectActivity). */
	public static List<PhoteMusicBean> mPhoteMusicSelectedList = new ArrayList<PhoteMusicBean>();
	public static boolean IsOpenWifi = false;
	public static int screenWidth;
	public static int screenHeight;

	private final Context mContext;

	public App(Context context) {
		mContext = context;
	}

	/**
	 * Builds a new wrapper on every call; nothing is cached, so the toast uses whatever context is
	 * passed.
	 */
	public static App get(Context context) {
		return new App(context);
	}

	public static Context getContext() {
		return WDApplication.getInstance();
	}

	public void showToast(String info, int duration) {
		Toast.makeText(mContext, info, duration).show();
	}

	/** Reads the screen size into screenWidth / screenHeight. */
	public void getDisplay() {
		DisplayMetrics metrics = mContext.getResources().getDisplayMetrics();
		screenWidth = metrics.widthPixels;
		screenHeight = metrics.heightPixels;
	}

	public static int dip2px(int dp) {
		// Adding 0.5 before the int cast rounds to the nearest pixel. For example, 3 dp at density
		// 1.33 is 3.99; plus 0.5 it is 4.49, which casts to 4, where truncation alone would give
		// 3.
		return (int) (dp * getContext().getResources().getDisplayMetrics().density + 0.5f);
	}

	/** Height of the top bar: with the search row (true) or without it. */
	public static int getYoff(boolean withSearch) {
		// Both heights go through dip2px, so at density 2.0 the bar without search is 112 px and
		// the bar with search is 224 px.
		return dip2px(withSearch ? 112 : 56);
	}

	/** The logged-in device has gone off line (registration status 2). */
	public static boolean isDeviceLineOff() {
		// Reads the shared registration status; any value other than 2 counts as on line.
		return AppInitGlobal.regDevStatus.getStatus() == 2;
	}

	public static boolean isOffLine() {
		return isDeviceLineOff();
	}
}
