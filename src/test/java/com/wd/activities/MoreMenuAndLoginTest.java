/*
 * Robolectric tests that run the browser activity against the device reached through
 * DeviceCommunicateInter: the More popup's disk list, eject, About and log-out, the device-choice
 * and password login popups, and, on its own, how DiskInfoSaveList compares disk lists. The
 * helpers latestPopup, menu, find and texts walk the views of the popup shown last.
 * LegacyTestSupport starts the activity, and its waitFor polls a condition until it is true,
 * because device replies arrive on other threads. The tests share static state (AppInitGlobal,
 * DiskInfoSaveList, MainBrowerActivity's statics, system properties), which tearDown clears before
 * the next test.
 */
package com.wd.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.wd.app.AppInitGlobal;
import com.wd.bean.DiskInfoSaveList;
import com.wd.common.CommonConst;
import com.wd.jni.DeviceCommunicateInter;
import com.wd.jnibean.DeviceInfo;
import com.wd.jnibean.registerinfo.ConnectMode;
import com.wd.jnibean.registerinfo.RegisterInfo;
import com.wd.jnibean.sendstruct.sendsecuritystruct.SetUserPwd;
import com.wd.jnibean.taskreceive.TaskReceive;
import com.wd.jnibean.tasksend.TaskSend;
import com.wd.jnibean.tasksend.TaskSendInfo;
import com.wd.jnibean.receivestruct.receivestoragestruct.DiskInfo;
import com.wd.logic.DiskInfoHandleLogic;
import com.wd.logic.LocalHandleLogicImpl;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import midatro.wd.activities.R;

/** G4: the More menu (disks and eject, about, log out), the disk-change detection, the device-choice and password logins. */
@RunWith(RobolectricTestRunner.class)
public class MoreMenuAndLoginTest {
	@After
	public void tearDown() {
		// Two tests set this property to 2, and later tests must search with the default count
		// again.
		System.clearProperty("standin.device.count");
		LegacyTestSupport.reset();
	}

	/**
	 * Relies on the click having shown the popup by the time performClick returns; otherwise the
	 * content of an older popup, or a null popup, is used.
	 */
	private static View menu(MainBrowerActivity main) {
		main.findViewById(R.id.menu_more_bt).performClick();
		return latestPopup().getContentView();
	}

	private static android.widget.PopupWindow latestPopup() {
		// Robolectric's application shadow keeps the last PopupWindow shown, and it can be null
		// before any popup appears, hence the null checks in the waits below.
		return org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	/**
	 * Depth-first search for the first view with this id and, when tag is non-null, an equal tag,
	 * so rows that share one id can be told apart by disk name. It gives null when nothing
	 * matches, so callers poll it inside waitFor until the rows exist.
	 */
	private static View find(View v, int id, Object tag) {
		if (v.getId() == id && (tag == null || tag.equals(v.getTag()))) {
			return v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View f = find(((ViewGroup) v).getChildAt(i), id, tag);
				if (f != null) {
					return f;
				}
			}
		}
		return null;
	}

	@Test
	public void ejectAboutAndLogOut() throws Exception {
		final MainBrowerActivity main = LegacyTestSupport.startBrowser();
		final List<Integer> got = new ArrayList<Integer>();
		// Collects the what code of each message the disk poll posts; the handler runs on the main
		// looper and the list is read from the waits below.
		Handler h = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				got.add(msg.what);
			}
		};
		// A separate DiskInfoHandleLogic reports to h; the wait needs more than one disk saved, so
		// that after the card is ejected at least one disk remains.
		DiskInfoHandleLogic poll = new DiskInfoHandleLogic(h);
		poll.getDiskInfoLogic();
		LegacyTestSupport.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return DiskInfoSaveList.getDiskinfoList().size() > 1;
			}
		});
		// Count before the eject; the check after it expects exactly one fewer.
		int disks = DiskInfoSaveList.getDiskinfoList().size();

		// the menu lists the disks; ejecting the card removes it and the next poll reports it gone (2028)
		final View content = menu(main);
		// The disk rows can be added after the popup opens, so the test waits for the card's row
		// before clicking it.
		LegacyTestSupport.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return find(content, 100000, "mmcblk0p1") != null;
			}
		});
		find(content, 100000, "mmcblk0p1").performClick();
		// Every check that has not seen 2028 starts another poll, so the wait ends with the first
		// poll that runs after the eject has taken effect.
		LegacyTestSupport.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				if (!got.contains(2028)) {
					poll.getDiskInfoLogic(); // device tasks run side by side: a poll may overtake the eject
				}
				return got.contains(2028);
			}
		});
		assertEquals(disks - 1, DiskInfoSaveList.getDiskinfoList().size());

		// About shows the app's name and version; its button reads OK and closes it
		find(menu(main), R.id.more_pop_about_bt, null).performClick();
		assertNotNull(MainBrowerActivity.mPopWinLogic.getApw());
		View about = latestPopup().getContentView();
		// Texts are collected in view order, so the assertion also fixes the order: app name,
		// version label, version name, then the button's caption.
		List<String> texts = new ArrayList<String>();
		texts(about, texts);
		assertEquals(Arrays.asList(main.getString(R.string.app_name), main.getString(R.string.Settings_Label_Version_Name),
				main.getPackageManager().getPackageInfo(main.getPackageName(), 0).versionName, main.getString(R.string.ok)), texts);
		about.findViewById(R.id.about_pop_win_bt_ok).performClick();
		// latestPopup still returns the About popup after the OK click, and it must no longer be
		// showing.
		assertTrue(!latestPopup().isShowing());

		// The last wait in this test reads loginMode again to see the login that follows the
		// log-out.
		AppInitGlobal.loginMode = 0;
		find(menu(main), R.id.more_pop_logout_bt, null).performClick();
		LegacyTestSupport.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// Log-out empties the registered IP; the check after this reads the saved copy
				// with "x" as the default, so a missing key would fail it.
				return AppInitGlobal.login_registerinfo.getIP().equals("");
			}
		});
		assertEquals("", main.getSharedPreferences("wifi_disk_data", 0).getString("IP", "x"));

		// the browser then searches again and logs in to the one device; waiting for it keeps that
		// search from running into the next test's
		LegacyTestSupport.waitFor(() -> AppInitGlobal.loginMode == CommonConst.REGISTER_MODE_SUCCESS);
		// Runs the work the login posted to the main thread before the saved IP is read.
		Shadows.shadowOf(Looper.getMainLooper()).idle();
		assertEquals(LegacyTestSupport.IP, main.getSharedPreferences("wifi_disk_data", 0).getString("IP", "x"));
	}

	/**
	 * Depth-first, so the order follows the layout; Button and EditText extend TextView and are
	 * included, and a TextView's own content is not searched further.
	 */
	private static void texts(View v, List<String> out) {
		if (v instanceof android.widget.TextView) {
			out.add(((android.widget.TextView) v).getText().toString());
		} else if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				texts(((ViewGroup) v).getChildAt(i), out);
			}
		}
	}

	/** Equal counts compare the disks; a disk still mounting holds back an insert. */
	@Test
	public void diskListChanges() {
		DiskInfoSaveList save = new DiskInfoSaveList();
		DiskInfoSaveList.copyDiskInfoList(Arrays.asList(disk("a", 1)));
		assertEquals(DiskInfoSaveList.SD_NOCHANGE, save.compareDiskinfoList(Arrays.asList(disk("a", 1))));
		// A second disk with mount 0 is still mounting, and the change is held back.
		assertEquals(DiskInfoSaveList.SD_NOCHANGE, save.compareDiskinfoList(Arrays.asList(disk("a", 1), disk("b", 0))));
		// The same disk reported with mount 1 now reads as an insert.
		assertEquals(DiskInfoSaveList.SD_INSERT, save.compareDiskinfoList(Arrays.asList(disk("a", 1), disk("b", 1))));
		// Equal counts but c in place of b: the disks are compared, and the difference reads as a
		// state change.
		assertEquals(DiskInfoSaveList.SD_STATECHANGE, save.compareDiskinfoList(Arrays.asList(disk("a", 1), disk("c", 1))));
		// One disk fewer reads as a removal.
		assertEquals(DiskInfoSaveList.SD_OUT, save.compareDiskinfoList(Arrays.asList(disk("c", 1))));
		assertTrue(DiskInfoSaveList.commpareDir("c"));
	}

	/**
	 * Name and serial are both the given string and the other fields are fixed, so the lists
	 * compared above differ only by that string and the mount flag.
	 */
	private static DiskInfo disk(String serial, int mount) {
		DiskInfo d = new DiskInfo();
		d.setDiskName(serial);
		d.setVendor("v");
		d.setFirmware("1");
		d.setSerial(serial);
		d.setCapacity("100");
		d.setMount(mount);
		return d;
	}

	/** Several devices: the browser opens with the device list; picking one and OK logs in to it. */
	@Test
	public void severalDevicesAskWhichOne() throws Exception {
		// Two devices answer the search, so the browser shows the device list instead of logging
		// in at once.
		System.setProperty("standin.device.count", "2");
		final MainBrowerActivity main = Robolectric.buildActivity(MainBrowerActivity.class,
				LegacyTestSupport.startFromLoading()).setup().get();
		// The list popup appears only after the search answers, so the test waits for it to show.
		LegacyTestSupport.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return latestPopup() != null
						&& latestPopup().isShowing();
			}
		});
		View pop = latestPopup().getContentView();
		ListView devices = (ListView) pop.findViewById(R.id.moredevice_loginpop_win_lv);
		assertEquals(2, devices.getAdapter().getCount());
		// Picks position 1, whose device the final assertion expects to be the one logged in with
		// ID 20161002.
		devices.performItemClick(null, 1, 1);
		// Runs anything the item click posted to the main thread before OK is pressed.
		org.robolectric.Shadows.shadowOf(Looper.getMainLooper()).idle();
		pop.findViewById(R.id.moredevice_loginpop_win_bt_ok).performClick();
		// The login counts as done once the current logic is not the local one and has listed at
		// least one file.
		LegacyTestSupport.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return MainBrowerActivity.mCurrHandleLogic != null && MainBrowerActivity.mCurrHandleLogic.getFileInfoList().size() > 0
						&& !(MainBrowerActivity.mCurrHandleLogic instanceof LocalHandleLogicImpl);
			}
		});
		assertEquals("20161002", AppInitGlobal.login_registerinfo.getID());
	}

	/** Several devices of a type that shows the user-name field: the typed name is the one logged in with. */
	@Test
	public void severalDevicesLogInAsTypedUser() throws Exception {
		System.setProperty("standin.device.count", "2");
		Robolectric.buildActivity(MainBrowerActivity.class, LegacyTestSupport.startFromLoading()).setup();
		LegacyTestSupport.waitFor(() -> latestPopup() != null && latestPopup().isShowing());
		View pop = latestPopup().getContentView();
		ListView devices = (ListView) pop.findViewById(R.id.moredevice_loginpop_win_lv);
		((DeviceInfo) devices.getAdapter().getItem(1)).setDTypeLine("plx782x-1disk");
		devices.performItemClick(null, 1, 1);
		org.robolectric.Shadows.shadowOf(Looper.getMainLooper()).idle();
		EditText name = (EditText) pop.findViewById(R.id.moredevice_loginpop_win_et_username);
		assertEquals(View.VISIBLE, name.getVisibility());
		name.setText("guest");
		pop.findViewById(R.id.moredevice_loginpop_win_bt_ok).performClick();
		LegacyTestSupport.waitFor(() -> MainBrowerActivity.mCurrHandleLogic != null && MainBrowerActivity.mCurrHandleLogic.getFileInfoList().size() > 0
				&& !(MainBrowerActivity.mCurrHandleLogic instanceof LocalHandleLogicImpl));
		assertEquals("guest", AppInitGlobal.login_registerinfo.getUserName());
	}

	/** A device with an admin password: the browser opens with the password window; a wrong one reads as such. */
	@Test
	public void wrongAdminPassword() throws Exception {
		// The password is set on the device before the activity starts, so the startup login meets
		// it; the finally block sets it back to empty for later tests.
		setAdminPassword("secret");
		try {
			Robolectric.buildActivity(MainBrowerActivity.class, LegacyTestSupport.startFromLoading()).setup();
			LegacyTestSupport.waitFor(() -> latestPopup() != null && latestPopup().isShowing());
			View pop = latestPopup().getContentView();
			((EditText) pop.findViewById(R.id.login_pop_pw_et)).setText("bad");
			pop.findViewById(R.id.login_pop_pw_ok_bt).performClick();
			TextView info = (TextView) pop.findViewById(R.id.login_pop_info_tx);
			// The message appears only after the device answers, so the test waits for any text.
			LegacyTestSupport.waitFor(() -> info.getText().length() > 0);
			assertEquals("The password is wrong, please enter it again.", info.getText().toString());
		} finally {
			setAdminPassword("");
		}
	}

	/** Changes the stand-in device's admin password (404) and waits until it logs in with the new one. */
	private static void setAdminPassword(String pwd) throws Exception {
		// Sends the command directly, without the app's logic, then polls DoRegisterDevice with
		// admin and the new password, a fresh DeviceCommunicateInter each time, until it returns
		// 1.
		TaskSend ts = new TaskSend();
		ts.setTaskSendInfo(new TaskSendInfo(404, 1, new SetUserPwd("admin", pwd, LegacyTestSupport.IP), 30L));
		new DeviceCommunicateInter().SendCommandToDevice(ts);
		LegacyTestSupport.waitFor(() -> new DeviceCommunicateInter().DoRegisterDevice(new RegisterInfo("", LegacyTestSupport.IP,
				"admin", pwd, new ConnectMode(1, 0, 0), 0, 10L, 30000L), new TaskReceive()) == 1);
	}
}
