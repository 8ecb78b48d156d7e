/*
 * Shows a centered two-step login popup: first a list of the devices in AppInitGlobal.devicelist,
 * then a user name and password form for the tapped device. isVisUser picks the step, and every
 * switch is made by posting LOGIN_VISUSER to mHandler, which calls visUserPass to swap the two
 * layouts and the title. The join button posts LOGIN_PROGRESSDILOG for a progress dialog and runs
 * ldao.login on a new thread, which stores the RecErrorInfo and posts 1101. mHandler then closes
 * the popup and sends message 2 to the parent handler on success, or shows the error text on
 * failure. The outer cancel button only sends message 3 to the parent.
 */
package com.wd.pop;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnKeyListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.wd.activities.MainBrowerActivity;
import com.wd.adapter.DeviceListAdapter;
import com.wd.app.AppInitGlobal;
import com.wd.app.AppVendor;
import com.wd.dao.LoginDao;
import com.wd.jnibean.DeviceInfo;
import com.wd.jnibean.registerinfo.ConnectMode;
import com.wd.jnibean.registerinfo.RegisterInfo;
import com.wd.jnibean.taskreceive.RecErrorInfo;
import valsadex.BasicHandleRelated.common.utils.ListHeightUtils;

import java.util.ArrayList;
import java.util.List;

import midatro.wd.activities.R;

public class MoreDevcieLoginPopWin {
	private View popviewlayout;// 父布局
	private Context context;
	private View parent;
	private MainBrowerActivity ac;
	private ProgressDialog progressDialog;
	private ListView moredevice_loginpop_win_lv;
	private Button moredevice_loginpop_win_cancel;
	private TextView loginmore_pop_info_tx;
	private EditText moredevice_loginpop_win_et_username;
	private EditText moredevice_loginpop_win_et_password;
	private CheckBox moredevice_loginpop_pw_cb;
	private LinearLayout moredevice_loginpop_win_layout_02;
	private LinearLayout moredevice_loginpop_win_layout_03;

	private TextView moredevice_loginpop_win_tv_username;
	private TextView moredevice_loginpop_win_tv_title;
	/**
	 * Message codes for mHandler; a finished login uses the literal 1101, both in
	 * registerDeviceHandle and in the switch.
	 */
	private final int LOGIN_PROGRESSDILOG = 1;
	private final int LOGIN_VISUSER = 3;
	private PopupWindow mPopupWindow = null;
	private DeviceListAdapter dAdapter;
	/**
	 * A new list holding the same DeviceInfo objects that the global list held at init; the
	 * adapter shows this list, so later additions to the global list do not appear.
	 */
	private List<DeviceInfo> mListDeviceInfo;
	private TextView moredevice_loginpop_win_bt_cancel;
	private TextView moredevice_loginpop_win_bt_ok;
	/**
	 * false shows the device list step and true the credential step; it is set before
	 * LOGIN_VISUSER is posted, so visUserPass reads the new value.
	 */
	private boolean isVisUser = false;
	String infoStr = "";
	/**
	 * Login target, set when a list row is tapped; until then they keep their initial values.
	 */
	private String mDeviceID = "";
	private String mDeviceIP = "";
	RegisterInfo mRegisterInfo;
	RecErrorInfo mRecErrorInfo;
	LoginDao ldao;
	private Handler mParentHandler = null;

	// 构造函数
	public MoreDevcieLoginPopWin(Context context, View parent,
			MainBrowerActivity c, Handler handler) {
		this.context = context;
		this.parent = parent;
		this.ac = c;
		this.mParentHandler = handler;
		// mHandler is an instance field initializer, so it is built before this constructor body
		// runs and can be passed here.
		ldao = new LoginDao(mHandler);
		init();
	}

	// init菜单的布局
	private void init() {
		// 加载弹窗布局
		popviewlayout = View.inflate(context, R.layout.moredevice_loginpop_win,
				null);
		moredevice_loginpop_win_layout_02 = (LinearLayout) popviewlayout
				.findViewById(R.id.moredevice_loginpop_win_layout_02);
		moredevice_loginpop_win_layout_03 = (LinearLayout) popviewlayout
				.findViewById(R.id.moredevice_loginpop_win_layout_03);

		moredevice_loginpop_win_cancel = (Button) popviewlayout
				.findViewById(R.id.moredevice_loginpop_win_cancel);
		moredevice_loginpop_win_tv_username = (TextView) popviewlayout
				.findViewById(R.id.moredevice_loginpop_win_tv_username);
		moredevice_loginpop_win_bt_ok = (TextView) popviewlayout
				.findViewById(R.id.moredevice_loginpop_win_bt_ok);
		moredevice_loginpop_win_bt_cancel = (TextView) popviewlayout
				.findViewById(R.id.moredevice_loginpop_win_bt_cancel);

		moredevice_loginpop_win_lv = (ListView) popviewlayout
				.findViewById(R.id.moredevice_loginpop_win_lv);
		moredevice_loginpop_win_tv_title = (TextView) popviewlayout
				.findViewById(R.id.moredevice_loginpop_win_tv_title);
		loginmore_pop_info_tx = (TextView) popviewlayout
				.findViewById(R.id.loginmore_pop_info_tx);
		moredevice_loginpop_win_et_username = (EditText) popviewlayout
				.findViewById(R.id.moredevice_loginpop_win_et_username);
		moredevice_loginpop_win_et_password = (EditText) popviewlayout
				.findViewById(R.id.moredevice_loginpop_win_et_password);
		moredevice_loginpop_pw_cb = (CheckBox) popviewlayout
				.findViewById(R.id.moredevice_loginpop_pw_cb);
		moredevice_loginpop_win_cancel.setText(R.string.cancel);
		moredevice_loginpop_win_bt_ok.setText(R.string.join);
		loginmore_pop_info_tx.setText("");
		moredevice_loginpop_win_cancel.setOnClickListener(btn_onClick);
		moredevice_loginpop_win_bt_ok.setOnClickListener(btn_onClick);
		moredevice_loginpop_win_bt_cancel.setOnClickListener(btn_onClick);

		mListDeviceInfo = new ArrayList<DeviceInfo>();
		DeviceInfo dinfo;
		int listsize = AppInitGlobal.devicelist.getmListDeviceInfo().size();
		for (int i = 0; i < listsize; i++) {
			dinfo = new DeviceInfo();
			dinfo = AppInitGlobal.devicelist.getmListDeviceInfo().get(i);
			mListDeviceInfo.add(dinfo);
		}
		dAdapter = new DeviceListAdapter(context, mListDeviceInfo);
		moredevice_loginpop_win_lv.setAdapter(dAdapter);

		// Runs after setAdapter, so the rows it measures to size the ListView are those of
		// mListDeviceInfo.
		ListHeightUtils.setListViewHeightBasedOnChildren(moredevice_loginpop_win_lv);
		
		moredevice_loginpop_win_lv.setOnItemClickListener(item_Click);
		
		moredevice_loginpop_win_et_username
				.setImeOptions(EditorInfo.IME_ACTION_DONE);
		moredevice_loginpop_win_et_username.setOnKeyListener(new OnKeyListener() {
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// On Enter key-down the password field is made focusable; returning false lets the
				// key go on to its normal handling.
				if (KeyEvent.KEYCODE_ENTER == keyCode
						&& event.getAction() == KeyEvent.ACTION_DOWN) {
					moredevice_loginpop_win_et_password.setFocusable(true);
				}
				return false;
			}
		});
		moredevice_loginpop_pw_cb
				.setOnCheckedChangeListener(new OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						// Checked shows the password as plain text and unchecked masks it; both
						// keep TYPE_CLASS_TEXT because setInputType replaces the whole input type.
						if (isChecked) {
							moredevice_loginpop_win_et_password
									.setInputType(InputType.TYPE_CLASS_TEXT
											| InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
						} else {
							moredevice_loginpop_win_et_password
									.setInputType(InputType.TYPE_CLASS_TEXT
											| InputType.TYPE_TEXT_VARIATION_PASSWORD);
						}
					}
				});
		// Opens on the device list step because isVisUser is still false at this point.
		visUserPass();
	}

	private void visUserPass() {
		// The name row is made visible first, so each entry to the form checks
		// AppVendor.isNotMoreUser again instead of keeping an earlier GONE.
		moredevice_loginpop_win_et_username.setVisibility(View.VISIBLE);
		moredevice_loginpop_win_tv_username.setVisibility(View.VISIBLE);
		if (this.isVisUser) {
			moredevice_loginpop_win_tv_title
					.setText(R.string.moreDevice_userlogin);
			moredevice_loginpop_win_layout_02.setVisibility(View.GONE);
			moredevice_loginpop_win_layout_03.setVisibility(View.VISIBLE);
			
			// When isNotMoreUser() is true the name row is hidden, and registerDevice then sends
			// its fixed name instead of the field's text.
			if (AppVendor.isNotMoreUser()){
				moredevice_loginpop_win_et_username.setVisibility(View.GONE);
				moredevice_loginpop_win_tv_username.setVisibility(View.GONE);
			}
				
		} else {
			moredevice_loginpop_win_tv_title
					.setText(R.string.moreDevice_Select_a_device);
			moredevice_loginpop_win_layout_02.setVisibility(View.VISIBLE);
			moredevice_loginpop_win_layout_03.setVisibility(View.GONE);
		}
	}

	// 退出多设备
	private void loginmore_pop_cancel() {
		// Does not close the popup itself; it only sends message 3 to the parent.
		mParentHandler.sendEmptyMessage(3);
	}

	// 加入多设备
	private void loginmore_pop() {

		ac.getWindow()// 设置关闭软键盘
				.setSoftInputMode(
						WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		// No password check is made, so an empty password is sent as typed; with an empty global
		// device list nothing happens. The target is whatever row was tapped last.
		if (AppInitGlobal.devicelist.getmListDeviceInfo().size() != 0) {
			mHandler.sendEmptyMessage(LOGIN_PROGRESSDILOG);
			registerDevice();
		}
	}

	// 登录设备
	private void registerDevice() {

		String usename = moredevice_loginpop_win_et_username.getText().toString().trim();
		// The typed user name is sent, except that the name is "admin" when the field is hidden.
		if (moredevice_loginpop_win_et_username.getVisibility() == View.GONE) {
			usename = "admin";
		}

		// 连接模式
		ConnectMode conMode = new ConnectMode(1, 0, 0);

		// 注册对象
		RegisterInfo regInfo = new RegisterInfo(mDeviceID, mDeviceIP, usename,
				moredevice_loginpop_win_et_password.getText().toString().trim(),
				conMode, 0, (long) 10, (long) 30000);

		registerDeviceHandle(regInfo);
	}

	/**
	 * The RegisterInfo is kept in a field for the worker thread; each join press starts a new
	 * thread.
	 */
	private void registerDeviceHandle(RegisterInfo regInfo) {
		this.mRegisterInfo = regInfo;
		// 线程注册
		Thread th = new Thread(new Runnable() {
			@Override
			public void run() {
				mRecErrorInfo = ldao.login(mRegisterInfo);
				// Posted only after login returns, so mRecErrorInfo already holds this attempt's
				// result when registerFinishHandle reads it on mHandler's thread.
				mHandler.sendEmptyMessage(1101);
			}
		});
		th.start();
	}

	private void registerFinishHandle() {
		// The dialog is dismissed before the result is checked, so it closes even when
		// mRecErrorInfo is null; the popup then stays on the form with no message.
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
		if (mRecErrorInfo != null) {
			if (!mRecErrorInfo.isError()) {
				// 登录成功
				mHandler.sendEmptyMessage(1102);
				loginSuccess();
			} else {
				// 登录失败
				loginFaild();
			}
		}

	}

	// 成功
	private void loginSuccess() {
		// The popup is dismissed synchronously before message 2 is queued, so the parent handles
		// it with the window already closed.
		Close_Menu_PopWin();
		intoMain();
	}

	// 成功进入主页面
	private void intoMain() {
		mParentHandler.sendEmptyMessage(2);
	}

	// 失败
	private void loginFaild() {
		// Failure leaves the credential step open with the error text, so the user can retry
		// against the same device.
		String strErrString = mRecErrorInfo.getEroorCodeString(context);
		loginmore_pop_info_tx.setText(strErrString);
	}

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case LOGIN_PROGRESSDILOG:
				// The null check stops repeated joins from stacking dialogs; the last two
				// arguments make the dialog indeterminate and cancelable.
				if (progressDialog == null) {
					progressDialog = ProgressDialog
							.show(ac, ac.getText(R.string.loading),
									ac.getText(R.string.waitingfor), true, true);
				}
				break;
			case 1101:
				registerFinishHandle();
				break;
			// The row click and the back button both route here, so the layout swap runs from the
			// message queue after the click callback returns.
			case LOGIN_VISUSER:
				visUserPass();
				break;
			default:
				break;
			}
		}
	};

	AdapterView.OnItemClickListener item_Click = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {
			// The tapped row's DeviceInfo becomes the global AppInitGlobal.deviceInfo before any
			// login is tried, and it stays so even if that login fails.
			DeviceInfo dinfo = (DeviceInfo) arg0.getItemAtPosition(arg2);
			AppInitGlobal.deviceInfo = dinfo;
			mDeviceID = dinfo.getmId();
			mDeviceIP = dinfo.getmIp();
			isVisUser = true;
			mHandler.sendEmptyMessage(LOGIN_VISUSER);
		}
	};

	Button.OnClickListener btn_onClick = new Button.OnClickListener() {
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.moredevice_loginpop_win_cancel:
				loginmore_pop_cancel();
				break;
			// Back button: clears the message, name and password and returns to the list;
			// mDeviceID and mDeviceIP keep the last tapped device until another row is tapped.
			case R.id.moredevice_loginpop_win_bt_cancel:
				loginmore_pop_info_tx.setText("");
				moredevice_loginpop_win_et_username.setText("");
				moredevice_loginpop_win_et_password.setText("");
				isVisUser = false;
				mHandler.sendEmptyMessage(LOGIN_VISUSER);
				break;
			case R.id.moredevice_loginpop_win_bt_ok:
				loginmore_pop();
				break;
			default:
				break;
			}
		}
	};

	public void Open_Menu_PopWin() {
		// 指定Menu的宽度、高度
		mPopupWindow = new PopupWindow(popviewlayout,
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, false);
		mPopupWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
		// The animation style and focusability are set after showAtLocation, and update() applies
		// both to the window already on screen.
		mPopupWindow.setAnimationStyle(R.style.PopupAnimation);// 设置进入和退出的动画
		mPopupWindow.setFocusable(true);
		mPopupWindow.update();
	}

	public void Close_Menu_PopWin() {// 关闭弹窗
		// Guarded so closing twice, or before any open, does nothing; nulling mPopupWindow makes
		// the next open create a fresh window around the same popviewlayout.
		if (mPopupWindow != null && mPopupWindow.isShowing()) {
			mPopupWindow.dismiss();
			while (mPopupWindow.isShowing()) {
			}
			LinearLayout layout = (LinearLayout) popviewlayout
					.findViewById(R.id.moredevice_loginpop_win_layout);
			layout.setBackgroundDrawable(null);
			mPopupWindow = null;
			System.gc();
		}
	}
}
