/*
 * Shows a device network speed test screen. Tapping the test button disables it and asks
 * DeviceSpeedTestHandler for a speed. The handler reports back through the IDeviceCheckView
 * callbacks showInternetSpeed and errorRecall. Those callbacks never touch views directly; they
 * post messages to mHandler, which updates the speed gauge, the button label and whether the
 * button is enabled. The button is enabled again only when a network failure report arrives and
 * the registered device status is 1, and isShowing makes sure that report is handled once per test
 * run.
 */
package com.SelvoTro.setting;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.SelvoTro.Language.Strings;
import com.SelvoTro.dialog.NetVelocityView;
import com.SelvoTro.dialog.devicecheck.IDeviceCheckView;
import com.SelvoTro.themecolor.view.ColorImageView;
import com.SelvoTro.themecolor.view.ColorLinearLayout;

import valsadex.BasicHandleRelated.logmanage.LogWD;
import valsadex.BasicHandleRelated.mainframe.MainFrameHandleInstance;
import valsadex.BasicHandleRelated.userrecord.RegistDeviceUserInfoInStance;

import midatro.wd.activities.R;

/**
 * 
 *检测设备网络速度
 */
public class DeviceSpeedTestActivity extends Activity implements View.OnClickListener,IDeviceCheckView{
	private NetVelocityView mNetVelocityView;//设备网速结构展示界面
	private TextView testSpeedBtn;//检测网络速度按钮
	private ColorImageView backTVBtn;//顶部左边返回按钮
	private ColorImageView delIVBtn;//顶部右边删除按钮
	private TextView topTitleTV;//顶部文字显示
	private ColorLinearLayout topBarLayout;//顶部布局layout
	private DeviceSpeedTestHandler mDeviceSpeedTestHandler;//测速处理
	/**
	 * Message codes for mHandler: code 1 carries a speed in arg1 (or -1 for a failed test), and
	 * code 2 asks for a device status check and has no payload.
	 */
	private final int UPDATAINTERNETSPEED = 1;//UI更新网速
	private final int UPDATAINTERNETSTATUS = 2;//更新设备状态
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LogWD.writeMsg(this, 2, "onCreate()");
		setContentView(R.layout.activity_smart_speedtest);
		// initData must run first so the speed handler exists before any click reaches onClick.
		// initView must come before initListener and setComponetValue, because they use the views
		// it looks up.
		initData();
		initView();
		initListener();
		setComponetValue();
	}

	@Override
	protected void onResume() {
		super.onResume();
		LogWD.writeMsg(this, 2, "onResume()");
		// Registers this activity as the current context each time it comes back to the
		// foreground.
		MainFrameHandleInstance.getInstance().setCurrentContext(this);
	}
	
	private void initData() {
		LogWD.writeMsg(this, 2, "initData()");
		mDeviceSpeedTestHandler = new DeviceSpeedTestHandler(this);
	}
	
	/**
	 *初始化view，findViewById
	 */
	private void initView() {
		LogWD.writeMsg(this, 2, "initView()");
		topBarLayout = (ColorLinearLayout)findViewById(R.id.include_speedtest_toplayout);
		backTVBtn = (ColorImageView)topBarLayout.findViewById(R.id.top_tool_back_bt);
		topTitleTV = (TextView)topBarLayout.findViewById(R.id.top_tool_title_textview);
		delIVBtn = (ColorImageView)topBarLayout.findViewById(R.id.top_tool_delete_bt);
		// The delete button in the shared top bar is hidden but still takes up layout space,
		// because it is INVISIBLE rather than GONE.
		delIVBtn.setVisibility(View.INVISIBLE);
		topTitleTV.setTextSize(20);
		
		mNetVelocityView = (NetVelocityView)findViewById(R.id.netVelocityView);
		testSpeedBtn = (TextView)findViewById(R.id.btn_testSpeed);
	}
	
	/**
	 *初始化监听，包括返回和测速事件
	 */
	private void initListener() {
		LogWD.writeMsg(this, 2, "initListener()");
		backTVBtn.setOnClickListener(this);
		testSpeedBtn.setOnClickListener(this);
	}
	
	private void setComponetValue() {
		LogWD.writeMsg(this, 2, "setComponetValue()");
		topTitleTV.setText(Strings.getString(R.string.Setting_Label_SpeedTest_DeviceTest, this));
		testSpeedBtn.setText(Strings.getString(R.string.SmartHDD_Login_Label_DetectedSpeed, this));
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.top_tool_back_bt:
			finish();
			break;
		case R.id.btn_testSpeed:
			testSpeedBtn.setText(Strings.getString(R.string.SmartHDD_Login_Label_NetworkTesting, this));
			// Clearing isShowing re-arms the one-time network failure report in errorRecall for
			// this new test run. The button stays disabled until that report enables it.
			isShowing = false;
			testSpeedBtn.setEnabled(false);
			mDeviceSpeedTestHandler.getSpeed();
			break;
		default:
			break;
		}
	}

	@Override
	public void showInternetSpeed(int speed) {
		// Posting here instead of updating views lets the speed arrive on any thread. For example,
		// speed 35 becomes what=1, arg1=35, and mHandler then sets the gauge to 35.
		Message msg = new Message();
		msg.what = UPDATAINTERNETSPEED;
		msg.arg1 = speed;
		mHandler.sendMessage(msg);
	}

	@Override
	public void showConnectDevicePB(boolean isShow) {
		LogWD.writeMsg(this, 2, "showConnectDevicePB() isShow = "+isShow);
	}
	
	/**
	 * True once a network failure status update has been posted for the current test; each click
	 * on the test button resets it.
	 */
	private boolean isShowing;
	@Override
	public void errorRecall(int type) {
		LogWD.writeMsg(this, 2, "errorRecall() type = "+type);
		switch (type) {
		// A failed speed test is mapped to speed -1 so that mHandler resets the gauge to 0. Types
		// other than 2 and 3 are only logged.
		case 2://测速失败
			Message msg = new Message();
			msg.what = UPDATAINTERNETSPEED;
			msg.arg1 = -1;
			mHandler.sendMessage(msg);
			break;

		case 3://网络失败
			// Repeated network failures during one test post only one status message.
			if (!isShowing) {
				isShowing = true;
				mHandler.sendEmptyMessage(UPDATAINTERNETSTATUS);
			}
			break;
		}
	}
	
	/**
	 * Created when the activity object is constructed, so messages are handled on the looper of
	 * that thread. It is declared after the methods that use it, but field initialisers run before
	 * onCreate, so it is set before any callback can fire.
	 */
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if (msg.what != UPDATAINTERNETSPEED) {
				LogWD.writeMsg(this, 2, "mHandler handleMessage() msgWhat = "+msg.what);
			}
			switch (msg.what) {
			case UPDATAINTERNETSPEED:
				int currentSpeed = msg.arg1;
				// A speed of 0 or more means the test is still reporting, so the label stays on
				// the testing text and the button stays disabled. The value -1 restores the idle
				// label but still leaves the button disabled, so only the status message below can
				// enable it again. Other negative values change nothing.
				if (currentSpeed >= 0) {
					mNetVelocityView.setSpeed(currentSpeed);
					testSpeedBtn.setText(Strings.getString(R.string.SmartHDD_Login_Label_NetworkTesting, DeviceSpeedTestActivity.this));
					testSpeedBtn.setEnabled(false);
				}else if (currentSpeed == -1) {//网络测速不正常情况
					mNetVelocityView.setSpeed(0);
					testSpeedBtn.setText(Strings.getString(R.string.SmartHDD_Login_Label_DetectedSpeed, DeviceSpeedTestActivity.this));
					testSpeedBtn.setEnabled(false);
				}
				break;
			case UPDATAINTERNETSTATUS:
				testSpeedBtn.setText(Strings.getString(R.string.SmartHDD_Login_Label_DetectedSpeed, DeviceSpeedTestActivity.this));
				int devStatus = RegistDeviceUserInfoInStance.getInstance().getDeviceStatus();
				// Status 1 allows testing again; any other status sets the gauge to 0 and keeps
				// the button disabled.
				if(devStatus == 1){
					testSpeedBtn.setEnabled(true);
				}else{
					mNetVelocityView.setSpeed(0);
					testSpeedBtn.setEnabled(false);
				}
				break;

			default:
				break;
			}
		}
	};
}
