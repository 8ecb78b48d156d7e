/*
 * Calls finish in onCreate without setting any layout, so opening this screen returns at once to
 * the caller and nobody is signed in.
 */
package com.SelvoTro.BaiduCloud2.activity;

import android.app.Activity;
import android.os.Bundle;

/**
 * Plain stand-in for the Baidu cloud sign-in screen (an outside sign-in service, not rebuilt here):
 * it signs nobody in and closes at once.
 */
public class BaiduCloudLoginActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		finish();
	}
}
