/*
 * Password popup that logs in to the first device in AppInitGlobal.devicelist. OK hides the soft
 * keyboard and shows a progress dialog. It builds a RegisterInfo with user "admin" and the typed
 * password, then runs ldao.login on a new thread. The worker stores the result in mRecErrorInfo
 * and posts 1101 to mHandler, so the outcome is handled on mHandler's thread. Success closes the
 * popup and sends 2 to the parent handler; failure shows the error text. Cancel sends 3.
 */
package com.wd.pop;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.wd.activities.MainBrowerActivity;
import com.wd.app.AppInitGlobal;
import com.wd.dao.LoadingDao;
import com.wd.dao.LoginDao;
import com.wd.jnibean.DeviceInfo;
import com.wd.jnibean.registerinfo.ConnectMode;
import com.wd.jnibean.registerinfo.RegisterInfo;
import com.wd.jnibean.taskreceive.RecErrorInfo;

import midatro.wd.activities.R;

public class LoginPopWin {

	private Context context;
    private View parent;
    private MainBrowerActivity ac;
    @SuppressWarnings("unused")
    private Handler mParentHandler = null;


    private PopupWindow mPopupWindow = null ;


    private View popviewlayout;


    public LoginPopWin(Context context, View parent, MainBrowerActivity ac,Handler handler) {
        this.context = context;
        this.parent = parent;
        this.ac = ac;
        this.mParentHandler=handler;
        // mHandler is a field initializer, so it is already set when the LoginDao gets it.
        ldao = new LoginDao(mHandler);
        init();
    }

	private Button login_pop_pw_cancel_bt;
	private Button login_pop_pw_ok_bt;
	private TextView login_pop_info_tx;
	private EditText login_pop_pw_et;
    private CheckBox login_pop_pw_cb;

    private void init() {
        popviewlayout = View.inflate(context, R.layout.login_pop_win,
                null);
        login_pop_pw_cancel_bt = (Button) popviewlayout
                .findViewById(R.id.login_pop_pw_cancel_bt);
        login_pop_pw_ok_bt = (Button) popviewlayout
                .findViewById(R.id.login_pop_pw_ok_bt);
        login_pop_info_tx = (TextView) popviewlayout
                .findViewById(R.id.login_pop_info_tx);
        login_pop_pw_et = (EditText) popviewlayout
                .findViewById(R.id.login_pop_pw_et);
        login_pop_pw_cb = (CheckBox) popviewlayout
                .findViewById(R.id.login_pop_pw_cb);
        login_pop_pw_cancel_bt.setText(R.string.cancel);

		login_pop_info_tx.setText("");

        login_pop_pw_cb
                .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
                        if (isChecked) {
                            // The checkbox switches the password field between two input types.
                            login_pop_pw_et.setInputType(0x91);
                        } else {
                            login_pop_pw_et.setInputType(0x81);
                        }

					}
				});

        login_pop_pw_cancel_bt.setOnClickListener(btn_onClick);
		login_pop_pw_ok_bt.setOnClickListener(btn_onClick);

        // This replaces the empty text set above, so the info line starts with this message until
        // a login fails.
        login_pop_info_tx.setText(LoadingDao.NETWORK_EXCEPTION);
	}


	/**
	 * Message code that opens the progress dialog.
	 */
	private final int LOGIN_PROGRESSDILOG = 1;
    private android.app.ProgressDialog progressDialog;
    private Handler mHandler = new Handler() {
		@Override
        public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case LOGIN_PROGRESSDILOG:
                // At most one dialog at a time. It is indeterminate and cancelable, owned by the
                // activity.
                if (progressDialog == null) {
                    progressDialog = android.app.ProgressDialog.show(
                            ac, ac.getText(R.string.loading),
                            ac.getText(R.string.waitingfor),
                            true, true);
                }
				break;

            // Posted by the login thread after mRecErrorInfo has been written.
            case 1101:
                registerFinishHandle();
                break;
			default:
				break;
			}
		};
    };

    View.OnClickListener btn_onClick = new View.OnClickListener() {

		@Override
        public void onClick(View v) {
            switch (v.getId()) {
            case R.id.login_pop_pw_cancel_bt:
                login_pop_cancel();
                break;
            case R.id.login_pop_pw_ok_bt:
                login_pop();
                break;

            }

		}
	};

    private void login_pop_cancel() {
        mParentHandler.sendEmptyMessage(3);
    }

    private void login_pop() {
        ac.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN );

        // With an empty device list nothing happens: no dialog and no message.
        if (AppInitGlobal.devicelist.getmListDeviceInfo().size() != 0) {
            mHandler.sendEmptyMessage(LOGIN_PROGRESSDILOG);



            // Always takes the first device in the list.
            AppInitGlobal.deviceInfo = (DeviceInfo) AppInitGlobal.devicelist.getmListDeviceInfo().get(0);
            registerDevice(AppInitGlobal.deviceInfo);


        }



    }



	RecErrorInfo mRecErrorInfo;
	RegisterInfo mRegisterInfo;
	LoginDao ldao;

	/**
	 * 注册设备
	 */
	private void registerDevice(DeviceInfo deviceInfo) {
		ConnectMode conMode = new ConnectMode(
                1, 0, 0);
		// The password is trimmed, so " abc " is sent as "abc".
		RegisterInfo regInfo = new RegisterInfo(deviceInfo.getmId(),
				deviceInfo.getmIp(), "admin", login_pop_pw_et.getText()
				.toString().trim(), conMode, 0, 10, 30000);
        registerDeviceHandle(regInfo);
    }

	private void registerDeviceHandle(RegisterInfo regInfo) {
		// Kept in a field so the worker thread can read it.
		mRegisterInfo = regInfo;

		Thread th = new Thread(new Runnable() {
			@Override
			public void run() {
				// The result lands in a field that registerFinishHandle reads once message 1101
				// arrives.
				mRecErrorInfo = ldao.login(mRegisterInfo);
                mHandler.sendEmptyMessage(1101);
			}
		});
		th.start();
	}

    private void registerFinishHandle() {

		// The dialog is closed for every outcome, before success or failure is handled.
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}

		// 判断是否注册设备成功
		if (mRecErrorInfo != null) {
			if (!mRecErrorInfo.isError()) {
                mHandler.sendEmptyMessage(1102);

				loginSuccess();
			} else {
				loginFaild();
			}
        }
    }

    private void loginSuccess() {
        Close_Menu_PopWin();
        intoMain();
    }



    private void intoMain() {
        mParentHandler.sendEmptyMessage(2) ;
    }

    private void loginFaild() {
        // Turns the error code into display text using the context.
        String strErrString = mRecErrorInfo.getEroorCodeString(context);
        login_pop_info_tx.setText(strErrString);
    }




    // 打開界面
    public void Open_Menu_PopWin() {

        // A new popup is built on each open, sized to its content and centred on the parent.
        mPopupWindow = new PopupWindow(popviewlayout,
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,false);
        mPopupWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);

        // 動畫
        mPopupWindow.setAnimationStyle(R.style.PopupAnimation);
        // Focus is set after showing, and update() applies it, so the password field can take
        // keyboard input.
        mPopupWindow.setFocusable(true);
        mPopupWindow.update();
    }

    // 關閉界面
    public void Close_Menu_PopWin() {
        // Does nothing unless the popup is showing. It clears the root layout's background and
        // drops the popup reference.
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
            while (mPopupWindow.isShowing())
                ;
            LinearLayout layout = (LinearLayout) popviewlayout
                    .findViewById(R.id.login_pop_layout);
            layout.setBackgroundDrawable(null);
            mPopupWindow = null;
            System.gc();
        }
    }
}
