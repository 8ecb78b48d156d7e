/*
 * Startup screen that shows a full-screen loading message, sets shared static state in
 * AppInitGlobal and AppVendor, then starts the login sequence through LoadingDao. onCreate posts
 * LOAD to mhandler, so the DAO is created and trainLoginProcess runs only after onCreate has
 * returned and the layout is in place.
 */
package com.wd.activities;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Process;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.wd.app.AppInitGlobal;
import com.wd.app.AppVendor;
import com.wd.dao.LoadingDao;

import midatro.wd.activities.R;

/**
 * 初始化软件 功能：1.载入各类数据，2.做自动登录
 * 
 */
public class LoadingActivity extends Activity {

	private AppInitGlobal mAppIG = null;		
	private LoadingDao ldao = null;
	private final int LOAD = 1001;
	public static final int INTO_MAIN = 1002;	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		mAppIG = new AppInitGlobal();
		// The preferences store and the first-entry flag are static fields and are reset on every
		// launch of this screen, before LoadingDao is created.
		AppInitGlobal.loginInfoRecord = getSharedPreferences("wifi_disk_data", MODE_PRIVATE);
		AppInitGlobal.isNotFristInto=false;
		AppVendor.APP_VENDOR_INFO=getString(R.string.app_VENDOR_INFO).toUpperCase();
		AppVendor.APP_VENDOR_INFO_OTHER=getString(R.string.app_VERDOR_INFO_OTHER).toUpperCase();
		initUI();
		mhandler.sendEmptyMessage(LOAD);
	}

	private void initUI(){
		// requestWindowFeature must run before setContentView, and initUI keeps that order by
		// calling it first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,     
				  WindowManager.LayoutParams.FLAG_FULLSCREEN);  
		setContentView(R.layout.loading_layout);
		TextView tv=(TextView)findViewById(R.id.tx_loading_showinfo);
		tv.setText(R.string.data_aa);
	}
	

	/**
	 * 旋转屏幕时调用的方法
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	
	

	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	

	private final Handler mhandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			
			/**
			 * 开始登录过程
			 */
			case LOAD:
				// The DAO receives this activity and mhandler; this handler itself reacts only to
				// LOAD.
				ldao = new LoadingDao(LoadingActivity.this, mhandler, 1);
				ldao.trainLoginProcess();
				break;
			}
		}
	};

	
	
	@SuppressWarnings("unused")
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key ends the activity and then kills the whole process. Returning false for
		// every key, back included, reports the key as not consumed.
		if (keyCode == KeyEvent.KEYCODE_MENU) {
		} else if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			Process.killProcess(Process.myPid());
		}
		return false;
	}

}
