/*
 * Shows a centered popup for logging into one device, picked by IP from the global device list,
 * and reports the outcome to the owner's handler. A spinner is filled from
 * AppInitGlobal.devicelist, and its selection sets the target ID and IP. The join button checks
 * the password, posts LOGIN_PROGRESSDILOG to mhandler for a progress dialog, and runs ldao.login
 * on a new thread. That thread stores the RecErrorInfo and posts LOGIN_FINISH, so the result is
 * handled on mhandler's thread. There the popup is closed and message 2 goes to the parent handler
 * on success, or the error text is shown on failure; cancel closes the popup and sends message 3.
 */
package com.wd.pop;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnKeyListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

import com.wd.activities.MainBrowerActivity;
import com.wd.app.AppInitGlobal;
import com.wd.dao.LoginDao;
import com.wd.jnibean.DeviceInfo;
import com.wd.jnibean.registerinfo.ConnectMode;
import com.wd.jnibean.registerinfo.RegisterInfo;
import com.wd.jnibean.taskreceive.RecErrorInfo;

import midatro.wd.activities.R;

public class LoginmorePopWin {
	private View popviewlayout;
	private Context context;
	private View parent;
	private MainBrowerActivity ac;
	private ProgressDialog progressDialog;
	/**
	 * Message codes for mhandler: the first opens the progress dialog, the second handles a
	 * finished login.
	 */
	private final int LOGIN_PROGRESSDILOG = 1;
	private final int LOGIN_FINISH = 2;
	private PopupWindow mPopupWindow = null;
	private EditText loginmore_pop_un_et;
	private EditText loginmore_pop_pw_et;
	private Spinner loginmore_pop_ip_sp;
	private TextView loginmore_pop_pw_tx;
	private Button loginmore_pop_pw_cancel_bt;
	private Button loginmore_pop_pw_ok_bt;
	private TextView loginmore_pop_info_tx;
	private ArrayAdapter<String> dAdapter;
	/**
	 * Spinner labels, one IP per entry of the global device list in list order; a selected
	 * position reads its IP back from here.
	 */
	private String[] ipStr;
	String infoStr = "";
	/**
	 * Target of the next login, set only by the spinner selection callback; until it runs they
	 * keep their initial values.
	 */
	private String mDeviceID = "";
	private String mDeviceIP = "";
	RegisterInfo mRegisterInfo;
	/**
	 * Result of the last ldao.login call, written by the worker thread just before it posts
	 * LOGIN_FINISH and read by registerFinishHandle.
	 */
	RecErrorInfo mRecErrorInfo;
	LoginDao ldao;
	/**
	 * Owner's handler: it receives message 2 after a successful login and message 3 after cancel.
	 */
	private Handler mParentHandler = null;

	// 构造函数
	public LoginmorePopWin(Context context, View parent, MainBrowerActivity c,
			Handler handler) {
		this.context = context;
		this.parent = parent;
		this.ac = c;
		this.mParentHandler = handler;
		// mhandler is an instance field initializer, and those run before the constructor body, so
		// it already exists when passed here.
		ldao = new LoginDao(mhandler);
		init();
	}

	// init菜单的布局
	private void init() {
		// 加载弹窗布局
		popviewlayout = View.inflate(context, R.layout.loginmore_pop_win, null);
		// 获取到父layout的控件
		loginmore_pop_pw_cancel_bt = (Button) popviewlayout
				.findViewById(R.id.loginmore_pop_pw_cancel_bt);
		loginmore_pop_pw_ok_bt = (Button) popviewlayout
				.findViewById(R.id.loginmore_pop_pw_ok_bt);
		loginmore_pop_ip_sp = (Spinner) popviewlayout
				.findViewById(R.id.loginmore_pop_ip_sp);
		loginmore_pop_un_et = (EditText) popviewlayout
				.findViewById(R.id.loginmore_pop_un_et);
		loginmore_pop_pw_tx = (TextView) popviewlayout
				.findViewById(R.id.loginmore_pop_pw_tx);
		loginmore_pop_info_tx = (TextView) popviewlayout
				.findViewById(R.id.loginmore_pop_info_tx);
		loginmore_pop_pw_et = (EditText) popviewlayout
				.findViewById(R.id.loginmore_pop_pw_et);

		loginmore_pop_pw_cancel_bt.setText(R.string.cancel);
		loginmore_pop_pw_ok_bt.setText(R.string.join);
		loginmore_pop_pw_tx.setText(R.string.enterpassword);

		loginmore_pop_info_tx.setText("");

		loginmore_pop_pw_cancel_bt.setOnClickListener(btn_onClick);
		loginmore_pop_pw_ok_bt.setOnClickListener(btn_onClick);

		// The device list is read once per popup instance, so devices added to the global list
		// later do not show in this spinner.
		int listsize = AppInitGlobal.devicelist.getmListDeviceInfo().size();// 设备列表数量
		ipStr = new String[listsize];
		for (int i = 0; i < listsize; i++) {
			ipStr[i] = AppInitGlobal.devicelist.getmListDeviceInfo().get(i)
					.getmIp();
		}
		dAdapter = new ArrayAdapter<String>(context,
				android.R.layout.simple_spinner_item, ipStr);
		loginmore_pop_ip_sp.setAdapter(dAdapter);
		loginmore_pop_ip_sp.setOnItemSelectedListener(item_slist);
		

		loginmore_pop_un_et.setImeOptions(EditorInfo.IME_ACTION_DONE);
        loginmore_pop_un_et.setOnKeyListener(new OnKeyListener() {  
            public boolean onKey(View v, int keyCode, KeyEvent event) {  
                // On Enter key-down the password field is made focusable; returning false leaves
                // the key to its normal handling.
                if (KeyEvent.KEYCODE_ENTER == keyCode  
                        && event.getAction() == KeyEvent.ACTION_DOWN) {  
                	loginmore_pop_pw_et.setFocusable(true);
                }  
                return false;  
            }  
        });
	}

	/**
	 * Linear scan that returns the ID of the first device whose IP equals the argument, or mip
	 * unchanged when none matches; if two entries share an IP, the earlier one wins.
	 */
	private String getId(String ip) {// 返回ID号
		String mip = "";
		int listsize = AppInitGlobal.devicelist.getmListDeviceInfo().size();// 设备列表数量
		DeviceInfo dinfo2;

		for (int i = 0; i < listsize; i++) {
			dinfo2 = AppInitGlobal.devicelist.getmListDeviceInfo().get(i);
			if (dinfo2.getmIp().equals(ip)) {
				mip = dinfo2.getmId();
				break;
			}
		}
		return mip;
	}

	// 退出
	private void loginmore_pop_cancel() {
		Close_Menu_PopWin();
		// No login is waited for or stopped here; a worker thread still running will still post
		// LOGIN_FINISH to mhandler.
		mParentHandler.sendEmptyMessage(3);
	}

	// 加入
	private void loginmore_pop() {

		ac.getWindow()// 设置关闭软键盘
				.setSoftInputMode(
						WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		// Whitespace counts as empty, so "   " trims to nothing and shows the password_trim text;
		// with an empty device list nothing is shown and no login starts.
		if (loginmore_pop_pw_et.getText().toString().trim().equals("")) {
			loginmore_pop_info_tx.setText(R.string.password_trim);
		} else if (AppInitGlobal.devicelist.getmListDeviceInfo().size() != 0) {

			// The dialog is opened through the message queue, so it appears after this click
			// callback returns.
			mhandler.sendEmptyMessage(LOGIN_PROGRESSDILOG);

			registerDevice();
		}
	}

	// 登录设备
	private void registerDevice() {
		// 连接模式
		ConnectMode conMode = new ConnectMode(1, 0, 0);

		// 注册对象
		RegisterInfo regInfo = new RegisterInfo(mDeviceID, mDeviceIP,
				loginmore_pop_un_et.getText().toString().trim(),
				loginmore_pop_pw_et.getText().toString().trim(), conMode, 0,
				(long) 10, (long) 30000);

		registerDeviceHandle(regInfo);
	}

	/**
	 * The RegisterInfo is kept in a field for the worker thread to read; each press starts a new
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
				// result when registerFinishHandle runs.
				mhandler.sendEmptyMessage(LOGIN_FINISH);
			}
		});
		th.start();
	}

	private void registerFinishHandle() {
		// The dialog is dismissed before the result is checked, so it closes even when
		// mRecErrorInfo is null, in which case the popup stays open with no message.
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
		if (mRecErrorInfo != null) {
			if (!mRecErrorInfo.isError()) {
				// 登录成功
				loginSuccess();
			} else {
				// 登录失败
				loginFaild();
			}
		}
	}

	// 成功
	private void loginSuccess() {
		Close_Menu_PopWin();
		mParentHandler.sendEmptyMessage(2);
	}

	// 失败
	private void loginFaild() {
		String strErrString = mRecErrorInfo.getEroorCodeString(context);
		loginmore_pop_info_tx.setText(strErrString);
	}

	/**
	 * Built with the no-argument constructor, so it is bound to the Looper of the thread that
	 * creates this object; the dialog and popup updates below run on that thread.
	 */
	private Handler mhandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case LOGIN_PROGRESSDILOG:
				// The null check keeps repeated joins from stacking dialogs; the last two
				// arguments make the dialog indeterminate and cancelable.
				if (progressDialog == null) {
					progressDialog = ProgressDialog.show(ac, ac
							.getText(R.string.loading), ac
							.getText(R.string.waitingfor), true, true);
				}
				break;
			case LOGIN_FINISH:
				registerFinishHandle();
				break;
			}
		}
	};
	OnItemSelectedListener item_slist = new OnItemSelectedListener() {

		@Override
		public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {
			// arg2 is the selected position, which indexes ipStr directly because the adapter was
			// built on that array.
			mDeviceID = getId(ipStr[arg2]);
			mDeviceIP = ipStr[arg2];
		}

		@Override
		public void onNothingSelected(AdapterView<?> arg0) {
		}
	};

	Button.OnClickListener btn_onClick = new Button.OnClickListener() {
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.loginmore_pop_pw_cancel_bt:
				loginmore_pop_cancel();
				break;
			case R.id.loginmore_pop_pw_ok_bt:
				loginmore_pop();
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

		// 设置进入和退出的动画
		mPopupWindow.setAnimationStyle(R.style.PopupAnimation);
		// Focusability is changed after the window is shown, and update() applies it and the
		// animation style to the window already on screen.
		mPopupWindow.setFocusable(true);

		mPopupWindow.update();
	}

	public void Close_Menu_PopWin() {
		// 关闭弹窗
		if (mPopupWindow != null && mPopupWindow.isShowing()) {
			mPopupWindow.dismiss();
			while (mPopupWindow.isShowing()) {
				;
			}
			LinearLayout layout = (LinearLayout) popviewlayout
					.findViewById(R.id.loginmore_pop_layout);
			layout.setBackgroundDrawable(null);
			mPopupWindow = null;
			System.gc();
		}
	}
}
