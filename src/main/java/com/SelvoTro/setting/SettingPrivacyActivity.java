/*
 * Shows the privacy policy in a ProgressWebView, loading the address from
 * FunctionSwitch.contentURL once when the activity is created. Apart from the back button, the top
 * bar does nothing. The WebViewClient blocks navigation away from the loaded page. It turns a
 * certificate error into a dialog whose buttons continue or cancel the load.
 */
package com.SelvoTro.setting;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.SelvoTro.Language.Strings;
import com.SelvoTro.themecolor.view.ColorImageView;

import valsadex.BasicHandleRelated.application.FunctionSwitchFolder.FunctionSwitch;
import valsadex.BasicHandleRelated.common.utils.UtilTools;

import midatro.wd.activities.R;

/**
 * 
 * 隐私
 */
public class SettingPrivacyActivity extends Activity implements View.OnClickListener{
	private ProgressWebView contentWV;//隐私内容显示
	private final String contentURL = FunctionSwitch.contentURL;
	private ColorImageView backBtn;
	private TextView titleTV;
	private RelativeLayout topBarLayout;
	private LinearLayout deleteLayout;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature must be called before setContentView, so it comes first in
		// onCreate.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting_privacy);
		// Tints the status bar with the top bar colour before the views are set up.
		UtilTools.setStatusBarColor(SettingPrivacyActivity.this,R.color.apptopbgcolor);
		initView();
	}
	
	/**
	 *初始化view，findViewById
	 */
	private void initView() {
		topBarLayout = (RelativeLayout) findViewById(R.id.settingView_privacy_topbar_layout);
		backBtn = (ColorImageView) topBarLayout.findViewById(R.id.top_tool_back_bt);
		titleTV = (TextView) topBarLayout.findViewById(R.id.top_tool_title_textview);
		deleteLayout = (LinearLayout)topBarLayout.findViewById(R.id.top_tool_delete_layout);
		// The delete area of the shared top bar is hidden but still takes up space, so the title
		// stays in the same place.
		deleteLayout.setVisibility(View.INVISIBLE);
		contentWV = (ProgressWebView) findViewById(R.id.wv_settingView_privacy_content);
		
		backBtn.setOnClickListener(this);
		
		// Both branches set size 16, so the title size does not depend on the API level.
		if(android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.HONEYCOMB){
			titleTV.setTextSize(16);
		}else{
			titleTV.setTextSize(16);
		}
		
		setComponentValue();
	}
	
	private void setComponentValue() {
		titleTV.setText(Strings.getString(R.string.Settings_Label_A_PrivacyPolicy, this));

		if(Build.VERSION.SDK_INT >= 21){
			// The value 0x02 is the compatibility mode named in the trailing note, letting a
			// secure page load some resources over plain HTTP. The setter exists only from API 21,
			// hence the check.
			contentWV.getSettings().setMixedContentMode(0x02);//WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
		}
		contentWV.setWebViewClient(new WebViewClient(){
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				
				// Returning true marks the URL as handled by the app, and since nothing else
				// happens, tapped links stay on the current page.
				return true;
			}
			
			@Override
			public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
					AlertDialog.Builder builder = new AlertDialog.Builder(SettingPrivacyActivity.this, R.style.wdDialog);
					// The default message is the title plus a full stop. The four known primary
					// errors replace it with the bare title, and the continue tip is appended
					// after either one.
					String message = Strings.getString(R.string.PrivacyView_Msg_SSLErrorTitle, SettingPrivacyActivity.this)+".";
					switch (error.getPrimaryError()) {
					case SslError.SSL_NOTYETVALID:
						message = Strings.getString(R.string.PrivacyView_Msg_SSLErrorTitle, SettingPrivacyActivity.this);
						break;

					case SslError.SSL_EXPIRED:
						message = Strings.getString(R.string.PrivacyView_Msg_SSLErrorTitle, SettingPrivacyActivity.this);
						break;
						
					case SslError.SSL_IDMISMATCH:
						message = Strings.getString(R.string.PrivacyView_Msg_SSLErrorTitle, SettingPrivacyActivity.this);
						break;
						
					case SslError.SSL_UNTRUSTED:
						message = Strings.getString(R.string.PrivacyView_Msg_SSLErrorTitle, SettingPrivacyActivity.this);
						break;
					}
					message += Strings.getString(R.string.PrivacyView_Msg_ContinueTip, SettingPrivacyActivity.this);
					builder.setTitle(Strings.getString(R.string.PrivacyView_Msg_SSLErrorTitle, SettingPrivacyActivity.this));
					builder.setMessage(message);
					builder.setPositiveButton(Strings.getString(R.string.WifiManager_MSG_continue, SettingPrivacyActivity.this), new DialogInterface.OnClickListener() {
				                public void onClick(DialogInterface dialog, int which) {
				                    // The WebView holds the load until the user picks a button;
				                    // proceed resumes it and cancel stops it.
				                    handler.proceed();
				                }
				            });
					builder.setNegativeButton(Strings.getString(R.string.App_Button_Cancel, SettingPrivacyActivity.this), new DialogInterface.OnClickListener() {
				                public void onClick(DialogInterface dialog, int which) {
				                    handler.cancel();
				                }
				            });
							final AlertDialog dialog = builder.create();
							dialog.show();
			}
		});
		// The client is set before loading, so the first page already gets the link blocking and
		// the SSL dialog.
		contentWV.loadUrl(contentURL);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.top_tool_back_bt:
			finish();
			break;
		}
		
	}
}
