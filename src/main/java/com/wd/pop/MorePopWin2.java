/*
 * Builds the "more" menu in code as three stacked vertical sections: fixed buttons on top, a
 * middle section that is filled with one button per device disk, and an exit button at the bottom.
 * A MoreWinLogic created with this object's Handler loads the disk info and reports back through
 * messages. On SHOW_INIT_UI the disk buttons are added, the panel height is recomputed at 37 dp
 * per disk, and the open popup is moved to match. Clicks dismiss the menu and then either open
 * windows through MainBrowerActivity.mPopWinLogic, start AudioPlayUI, ask for a disk to be
 * removed, or post LOGOUT. Logout stops playback, unregisters the device, clears the saved login
 * preferences, and switches the activity's handle logic.
 */
package com.wd.pop;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.wd.activities.AudioPlayUI;
import com.wd.activities.MainBrowerActivity;
import com.wd.app.App;
import com.wd.app.AppInitGlobal;
import com.wd.bean.DiskInfoBean;
import com.wd.dialog.MsgShowDialog;
import com.wd.jnibean.registerinfo.RegisterInfo;
import com.wd.logic.DeviceHandleLogicImpl;
import com.wd.logic.MoreWinLogic;

import midatro.wd.activities.R;

/*
 * 更多菜单
 * 
 */
public class MorePopWin2 {
	private PopupWindow mPopupWindow = null;

	private Context context;
	private View anchor;
	private RelativeLayout popviewlayout;
	private LinearLayout llContect;
	private LinearLayout llMain;
	private LinearLayout lltop;
	private LinearLayout llcenter;
	private LinearLayout llbottom;
	private Button bt;
	private LinearLayout.LayoutParams params;

	/**
	 * Message codes that MoreWinLogic and the logout button post to mHandler.
	 */
	public static final int SHOW_INIT_UI = 1001;
	public static final int SHOW_MSG = 1002;
	public static final int SHOW_REMOVING = 1003;
	public static final int SHOW_REMOVED = 1004;
	public static final int LOGOUT = 1005;

	/**
	 * Pixel size of llMain, recomputed by setLlMainWH whenever the disk list changes.
	 */
	int w = 0;
	int h = 0;

	private MoreWinLogic mwl = null;

	private MsgShowDialog msDialog = null;

	public MorePopWin2(Context context, View parent, View anchor) {
		this.context = context;
		this.anchor = anchor;
		init();
	}

	private void init() {
		// This must run first, because the sizing below reads mwl.getDiskList(). mHandler is a
		// field initializer, so it already exists when getDiskList passes it to MoreWinLogic.
		getDiskList();
		msDialog = new MsgShowDialog(context, R.style.wdDialog);

		popviewlayout = new RelativeLayout(context);
		FrameLayout.LayoutParams rparams = new FrameLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		popviewlayout.setLayoutParams(rparams);

		llContect = new LinearLayout(context);
		llContect.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT));

		llMain = new LinearLayout(context);

		// Height is 225 dp plus 37 dp per disk. For example, 2 disks give 37*2+225 = 299 dp. An
		// empty list gives the same 225 dp as the else branch.
		if (mwl.getDiskList().size() > 0) {
			w = App.dip2px(220);
			h = App.dip2px(37 * mwl.getDiskList().size() + 225);
		} else {
			w = App.dip2px(220);
			h = App.dip2px(225);
		}
		llMain.setLayoutParams(new LayoutParams(w, h));// 钝窗体的长高
		llMain.setBackgroundResource(R.drawable.popover_r);// 钝窗体的皮肤
		llMain.setOrientation(LinearLayout.VERTICAL);

		/**
		 * 钝窗第一次装载的 layout
		 */
		lltop = new LinearLayout(context);
		lltop.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams llparams = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);

		// The top margin is 10 dp when there are no disks and 5 dp otherwise.
		llparams.setMargins(0, mwl.getDiskList().size() == 0 ? App.dip2px(10)
				: App.dip2px(5), 0, 0);
		lltop.setLayoutParams(llparams);

		// One shared LayoutParams for every button in the menu, including disk buttons added
		// later: 36 dp tall with 5 dp side and 1 dp vertical margins.
		params = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,
				App.dip2px(36));
		params.setMargins(App.dip2px(5), App.dip2px(1), App.dip2px(5),
				App.dip2px(1));

		createBtn(R.id.more_pop_about_bt, context.getString(R.string.about),
				"", params, false, lltop);
		createBtn(R.id.more_pop_transporting_bt,
				context.getString(R.string.transporting), "", params, false,
				lltop);

		// Only this button passes flagMusic true, so it alone is disabled when no player exists.
		createBtn(R.id.more_pop_music_bt, context.getString(R.string.nowplaying),
				"", params, true, lltop);

		createBtn(R.id.more_pop_logout_bt,
				context.getString(R.string.LOG_OUT), "", params, false, lltop);
		/**
		 * 钝窗第二次装载的磁盘按钮 layout
		 */
		llcenter = new LinearLayout(context);
		llcenter.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams llcparams = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		llcenter.setLayoutParams(llcparams);

		/**
		 * 钝窗体的第三次装载的退出按钮 layout
		 */
		llbottom = new LinearLayout(context);
		llbottom.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams llbparams = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		llbottom.setLayoutParams(llbparams);

		createBtn(R.id.more_pop_exit_bt, context.getString(R.string.exitsoft),
				"", params, false, llbottom);

		/***************************************
		 * 将三部分合成一个窗体
		 ***************************************/
		llMain.addView(lltop);
		llMain.addView(llcenter);
		llMain.addView(llbottom);
		llContect.addView(llMain);
		popviewlayout.addView(llContect);

		mPopupWindow = new PopupWindow(popviewlayout,
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, false);
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		mPopupWindow.setFocusable(true);
	}

	/**
	 * 获取设备的磁盘信息
	 */
	private void getDiskList() {
		mwl = new MoreWinLogic(mHandler, context);
		mwl.getDeviceDiskInfo();

	}

	public void Open_Menu_PopWin() {
		// The lift grows with the disk count so the taller panel still opens above the anchor. For
		// example, 1 disk gives 250+37 = 287 dp.
		int yoff = App.dip2px(250 + (37 * mwl.getDiskList().size()));
		mPopupWindow.showAsDropDown(anchor, 0, -yoff);
		mPopupWindow.setAnimationStyle(R.style.PopupAnimation);
		mPopupWindow.update();
	}

	public void Close_Menu_PopWin() {
		if (mPopupWindow != null && mPopupWindow.isShowing()) {
			mPopupWindow.dismiss();
			while (mPopupWindow.isShowing());

			// Closing discards the view tree and the window, so later Close calls on this instance
			// are no-ops.
			popviewlayout = null;
			mPopupWindow = null;
			System.gc();
		}
	}

	public void updateLoaction() {
		// Uses the same offset formula as Open_Menu_PopWin. The null check skips the move once the
		// menu has been closed.
		int yoff = App.dip2px(250 + (37 * mwl.getDiskList().size()));
		if (anchor != null && mPopupWindow != null) {
			// -2 equals LayoutParams.WRAP_CONTENT and is passed for both width and height.
			mPopupWindow.update(anchor, 0, -yoff, -2, -2);
		}
	}

	private void AddDiskBtn(LinearLayout.LayoutParams params) {
		// Each disk button takes its id from the numeric disk ID, so a non-numeric ID makes
		// parseInt throw. Its label comes from getRemoveName, and its tag holds the disk name read
		// later in the click handler.
		for (int i = 0; i < mwl.getDiskList().size(); i++) {
			DiskInfoBean diskinfobean = (DiskInfoBean) mwl.getDiskList().get(i);
			createBtn(Integer.parseInt(diskinfobean.getDiskID()),
					mwl.getRemoveName(diskinfobean.getNickySecond()),
					diskinfobean.getDiskName(), params, false, llcenter);
		}
	}

	private void createBtn(int id, String btntxt, String btnTag,
			LinearLayout.LayoutParams params, boolean flagMusic,
			LinearLayout linLayout) {
		// bt is overwritten on each call and ends up holding only the last button created.
		bt = new Button(context);
		bt.setId(id);
		bt.setText(btntxt);
		/*
		 * setTag传递磁盘名，点击磁盘按钮时用于移除磁盘
		 */
		bt.setTag(btnTag);

		bt.setTextColor(Color.BLACK);
		bt.setBackgroundResource(R.drawable.draw_forwordfile_button);
		bt.setLayoutParams(params);
		bt.setOnClickListener(btn_onClick);

		linLayout.addView(bt);
		// Disabled after it is added, so the button still appears, just unusable.
		if (flagMusic && AudioPlayUI.mediaPlayer == null) {
			bt.setEnabled(false);
		}
	}

	View.OnClickListener btn_onClick = new View.OnClickListener() {
		public void onClick(View v) {
			// Closes first, which nulls the window; the extra Close in the music case therefore
			// does nothing.
			Close_Menu_PopWin();
			switch (v.getId()) {
			case R.id.more_pop_music_bt:
				if (AudioPlayUI.mediaPlayer != null) {
					Close_Menu_PopWin();
					Intent intent = new Intent(context, AudioPlayUI.class);
					context.startActivity(intent);
				}
				break;
			case R.id.more_pop_exit_bt:
				MainBrowerActivity.mPopWinLogic.ShowShowInfoWin("exit");
				break;
			case R.id.more_pop_about_bt:
				MainBrowerActivity.mPopWinLogic.getApw();
				MainBrowerActivity.mPopWinLogic.ShowAboutPopWin();
				break;
			case R.id.more_pop_logout_bt:
				mHandler.sendEmptyMessage(LOGOUT);
				break;
			case R.id.more_pop_transporting_bt: // 打开传输窗口
				if (MainBrowerActivity.mPopWinLogic.getDownUpLoadWin() == null) {
					MainBrowerActivity.mPopWinLogic.ShowDownUpLoadWin();
				}
				break;
			// A button with this id reads its tag, set by createBtn to the disk name, and asks
			// MoreWinLogic to remove that disk.
			case 100000:
				String strDisk = v.getTag().toString();
				sendExtractDiskUI(strDisk);
				break;
			default:
				break;
			}
		}
	};

	private void sendExtractDiskUI(String strDiskName) {
		mwl.sendExtractDiskLogic(strDiskName);
	}

	/**
	 * Created on the thread that builds this menu, so the messages from MoreWinLogic are handled
	 * there. Codes without a case are ignored.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SHOW_INIT_UI:
				// insertedDiskInfo runs before the buttons are built, so AddDiskBtn reads the
				// updated list. The resize and move then use the new count.
				mwl.insertedDiskInfo();
				AddDiskBtn(params);
				setLlMainWH();
				updateLoaction();
				break;
			case SHOW_MSG:
				if (msDialog != null) {
					msDialog.dialogDismiss();
				}
				// The dialog is dismissed for any message, but a toast is shown only when the
				// message equals the removal-failed string.
				if (mwl.getmShowMsg().equals(
						context.getString(R.string.Remove_DISK_unsuccess))) {
					Toast.makeText(context, mwl.getmShowMsg(),
							Toast.LENGTH_SHORT).show();
				}
				break;
			case SHOW_REMOVING:
				showDialog(context.getText(R.string.Removing_disk).toString());
				break;
			case LOGOUT:
				stopPlayMP3();
				// The current login info is copied before unregistering, and then the global
				// record is overwritten with a fresh RegisterInfo to clear it.
				RegisterInfo regInfo = new RegisterInfo();
				regInfo.copyValue(AppInitGlobal.login_registerinfo);
				RegisterInfo TMP = new RegisterInfo();
				AppInitGlobal.DevCommInter.UnRegisterDevice(regInfo);
				// clean data

				if (regInfo != null) {
					AppInitGlobal.login_registerinfo.copyValue(TMP);
				}

				// Resets the saved login: connect mode and default opening to 0, and the id, ip,
				// name, password and default path to empty strings. commit writes them
				// synchronously.
				AppInitGlobal.loginInfoRecord = context.getSharedPreferences(
						"wifi_disk_data", Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = AppInitGlobal.loginInfoRecord.edit();
				editor.putInt("CONNECTMODE", 0);
				editor.putString("ID", "");
				editor.putString("IP", "");
				editor.putString("NAME", "");
				editor.putString("PASSWORD", "");
				editor.putInt("OPENDEFAULT", 0);
				editor.putString("OPENDEFAULTWHERE", "");
				editor.commit();
				// When the current logic is the device one, it first switches to local mode;
				// intoDevice is then called in every case.
				if (MainBrowerActivity.mCurrHandleLogic instanceof DeviceHandleLogicImpl) {
					MainBrowerActivity.setCurrHandle(false);
					MainBrowerActivity.mCurrHandleLogic.intoLocal();
				}
				MainBrowerActivity.mCurrHandleLogic.intoDevice();
				break;
			}
		}

		/** 退出媒体播放器 */
		private void stopPlayMP3() {
			// Stops and releases the shared player and nulls it, so music buttons built later
			// start disabled.
			if (AudioPlayUI.mediaPlayer != null) {
				AudioPlayUI.mediaPlayer.stop();
				AudioPlayUI.mediaPlayer.release();
				AudioPlayUI.mediaPlayer = null;
			}
			AudioPlayUI.mySerializable = null;
		}
	};

	/**
	 * Sets the text and type before showing, and calls setTV after show().
	 */
	private void showDialog(String errStr) {
		msDialog.setMsgShow(errStr);
		msDialog.setShowType(105);
		msDialog.show();
		msDialog.setTV();
	}

	private void setLlMainWH() {
		if (mwl.getDiskList().size() > 0) {
			w = App.dip2px(220);
			h = App.dip2px(37 * mwl.getDiskList().size() + 225);
		} else {
			w = App.dip2px(220);
			h = App.dip2px(225);
		}
		// Uses LinearLayout.LayoutParams because llMain's parent, llContect, is a LinearLayout.
		llMain.setLayoutParams(new LinearLayout.LayoutParams(w, h));
	}
}
