/*
 * Shows a warranty page in a ProgressWebView under the shared top bar, where only the back button
 * is active. The page is loaded once from a fixed address when the activity is created. The
 * WebViewClient keeps the user on that page by refusing in-page navigation. When the page's
 * certificate fails its check, a dialog asks the user whether to continue or cancel the load.
 */
package com.SelvoTro.setting;

import android.annotation.TargetApi;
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

import midatro.wd.activities.R;

/**
 * 
 * 延长保修
 */
public class SettingExtendedWarrantyActivity extends Activity implements View.OnClickListener{
	private ProgressWebView contentWV;//保修内容显示
	private final String contentURL = "https://www.vendor.example/warranty";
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
		// Reuses the privacy screen layout, so the view ids below are the privacy ones.
		setContentView(R.layout.activity_setting_privacy);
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
		deleteLayout.setVisibility(View.INVISIBLE);
		contentWV = (ProgressWebView) findViewById(R.id.wv_settingView_privacy_content);
		
		backBtn.setOnClickListener(this);
		
		titleTV.setTextSize(20);
		
		setComponentValue();
	}
	
	private void setComponentValue() {
		titleTV.setText(Strings.getString(R.string.Settings_Label_Extended_Warranty, this));

		if(Build.VERSION.SDK_INT >= 21){
			// The value 0x02 is the compatibility mode named in the trailing note; it lets a
			// secure page load some resources over plain HTTP. The setter exists only from API 21,
			// hence the check.
			contentWV.getSettings().setMixedContentMode(0x02);//WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
		}
		contentWV.setWebViewClient(new WebViewClient(){
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				
				// Returning true tells the WebView that the app has handled the URL. Since nothing
				// else is done here, tapped links do not open at all.
				return true;
			}
			
			@Override
			@TargetApi(11)
			public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
					AlertDialog.Builder builder = new AlertDialog.Builder(SettingExtendedWarrantyActivity.this, R.style.wdDialog);
					// The default message is the title plus a full stop. The four known primary
					// errors replace it with the title without the full stop, and the continue tip
					// is appended in every case.
					String message = Strings.getString(R.string.PrivacyView_Msg_SSLErrorTitle, SettingExtendedWarrantyActivity.this)+".";
					switch (error.getPrimaryError()) {
					case SslError.SSL_NOTYETVALID:
						message = Strings.getString(R.string.PrivacyView_Msg_SSLErrorTitle, SettingExtendedWarrantyActivity.this);
						break;

					case SslError.SSL_EXPIRED:
						message = Strings.getString(R.string.PrivacyView_Msg_SSLErrorTitle, SettingExtendedWarrantyActivity.this);
						break;
						
					case SslError.SSL_IDMISMATCH:
						message = Strings.getString(R.string.PrivacyView_Msg_SSLErrorTitle, SettingExtendedWarrantyActivity.this);
						break;
						
					case SslError.SSL_UNTRUSTED:
						message = Strings.getString(R.string.PrivacyView_Msg_SSLErrorTitle, SettingExtendedWarrantyActivity.this);
						break;
					}
					message += Strings.getString(R.string.PrivacyView_Msg_ContinueTip, SettingExtendedWarrantyActivity.this);
					builder.setTitle(Strings.getString(R.string.PrivacyView_Msg_SSLErrorTitle, SettingExtendedWarrantyActivity.this));
					builder.setMessage(message);
					builder.setPositiveButton(Strings.getString(R.string.WifiManager_MSG_continue, SettingExtendedWarrantyActivity.this), new DialogInterface.OnClickListener() {
				                public void onClick(DialogInterface dialog, int which) {
				                    // The pending load waits on this handler until one of the
				                    // dialog buttons calls proceed or cancel.
				                    handler.proceed();
				                }
				            });
					builder.setNegativeButton(Strings.getString(R.string.App_Button_Cancel,SettingExtendedWarrantyActivity.this), new DialogInterface.OnClickListener() {
				                public void onClick(DialogInterface dialog, int which) {
				                    handler.cancel();
				                }
				            });
							final AlertDialog dialog = builder.create();
							dialog.show();
			}
		});
		// Loading starts only after the client is installed, so SSL errors and link taps on the
		// first page go through it.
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
