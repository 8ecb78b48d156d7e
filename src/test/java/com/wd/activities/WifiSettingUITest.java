/*
 * Opens the device settings screen from the browser and drives its editors against the test
 * device. It checks the name and WPA key rules and the restart on leaving. It joins and forgets a
 * nearby network, adds one through AddNetWorkActivity, and runs the static-address checks in
 * WifiSetLogic. open waits until the settings list is filled; settings and errorShown read that
 * list and the latest error dialog. The nearby networks are set once for the class, and tearDown
 * restores AppInitGlobal.DevCommInter, which one test replaces.
 */
package com.wd.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.SelvoTro.Language.Strings;
import com.wd.app.AppInitGlobal;
import com.wd.bean.WSApInfoBean;
import com.wd.bean.WSContextBean;
import com.wd.bean.WSModeBean;
import com.wd.jni.DeviceCommunicateInter;
import com.wd.jnibean.tasksend.TaskSend;
import com.wd.logic.WifiSetLogic;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;
import java.util.concurrent.locks.LockSupport;

import midatro.wd.activities.R;

/** G5 (after an automatic login, G1): the device settings: name and password with their rules, leaving with the restart. */
@RunWith(RobolectricTestRunner.class)
public class WifiSettingUITest {
	static {
		// The test device reads this list of nearby networks; the join test below expects Office's
		// key to be office123.
		System.setProperty("standin.device.nearby", "Office:office123,Cafe:,Home:home12345");
	}

	@After
	public void tearDown() {
		// joinAndForgetANearbyNetwork installs its own DevCommInter, so a plain one is put back
		// for later tests.
		AppInitGlobal.DevCommInter = new DeviceCommunicateInter();
		LegacyTestSupport.reset();
	}

	/** The settings screen as the browser's settings button starts it. */
	private static WifiSettingUI open(MainBrowerActivity main) throws Exception {
		main.findViewById(R.id.top_setting_bt).performClick();
		final WifiSettingUI ui = Robolectric.buildActivity(WifiSettingUI.class,
				org.robolectric.Shadows.shadowOf(main).getNextStartedActivity()).setup().get();
		LegacyTestSupport.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// The rows arrive with the device's reply; the tests use rows 0 (the name) and 1
				// (security), so the wait asks for at least three.
				return settings(ui).getAdapter() != null && settings(ui).getAdapter().getCount() >= 3;
			}
		});
		return ui;
	}

	private static ListView settings(WifiSettingUI ui) {
		return (ListView) ui.findViewById(R.id.layout_setting_contect_wifisetting_lv_name);
	}

	private static String errorShown() {
		// Reads the message view of Robolectric's latest dialog, where the screen shows its input
		// errors.
		return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.msl_layout_tv_show)).getText().toString();
	}

	@Test
	public void renameAndSecureTheDeviceThenRestartOnLeave() throws Exception {
		LegacyTestSupport.startFromLoading(); // the first start saves the login the next one uses
		MainBrowerActivity main = LegacyTestSupport.startBrowser();
		// The device reports the type line "rlwifidisk", which decides what the settings screen
		// offers.
		assertEquals("rlwifidisk", AppInitGlobal.devInfo.getTypeLine());
		WifiSettingUI ui = open(main);
		String oldName = ((WSContextBean) settings(ui).getAdapter().getItem(0)).getWSName();

		// the name allows letters, digits, '-' and '_' only
		settings(ui).performItemClick(null, 0, 0);
		((EditText) ui.findViewById(R.id.layout_SSID_et_name)).setText("bad name!");
		ui.findViewById(R.id.layout_setting_btok_name).performClick();
		LegacyTestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null);
		assertEquals(ui.getString(R.string.deviceNameIsNilAlert), errorShown());
		assertEquals(oldName, ((WSContextBean) settings(ui).getAdapter().getItem(0)).getWSName());
		((EditText) ui.findViewById(R.id.layout_SSID_et_name)).setText("New_Disk-2");
		ui.findViewById(R.id.layout_setting_btok_name).performClick();

		// WPA needs 8 to 63 characters
		final WifiSettingUI ui2 = ui;
		// A valid name returns to the main settings page, and the test waits for that before
		// opening the security row.
		LegacyTestSupport.waitFor(() -> ui2.findViewById(R.id.layout_setting_contect).getVisibility() == View.VISIBLE);
		settings(ui).performItemClick(null, 1, 1);
		ListView modes = (ListView) ui.findViewById(R.id.layout_security_mode_lv_name);
		for (int i = 0; i < modes.getAdapter().getCount(); i++) {
			// The first mode whose getSecurity() is 2 or more is picked, and the key rule then
			// applies: "short" has 5 characters and is refused, while "longenough1" has 11 and is
			// accepted.
			if (((WSModeBean) modes.getAdapter().getItem(i)).getSecurity() >= 2) {
				modes.performItemClick(null, i, i);
				break;
			}
		}
		((EditText) ui.findViewById(R.id.layout_security_mode_etpassword_name)).setText("short");
		ui.findViewById(R.id.layout_setting_btok_name).performClick();
		LegacyTestSupport.waitFor(() -> errorShown().equals(ui2.getString(R.string.wifi_SCSecurity_mode_remark)));
		((EditText) ui.findViewById(R.id.layout_security_mode_etpassword_name)).setText("longenough1");
		ui.findViewById(R.id.layout_setting_btok_name).performClick();
		LegacyTestSupport.waitFor(() -> ui2.findViewById(R.id.layout_setting_contect).getVisibility() == View.VISIBLE);

		// leaving asks to restart the device's Wi-Fi; OK restarts and closes
		ui.findViewById(R.id.layout_setting_btback_name).performClick();
		// Leaving shows the restart question instead of closing at once; OK closes the screen.
		assertEquals(View.VISIBLE, ui.findViewById(R.id.layout_isclose_name).getVisibility());
		ui.findViewById(R.id.layout_isclose_btok_name).performClick();
		assertTrue(ui.isFinishing());

		// Opening the screen again reads the name back from the device, so the new name shows that
		// the change was stored.
		WifiSettingUI again = open(main);
		assertEquals("New_Disk-2", ((WSContextBean) settings(again).getAdapter().getItem(0)).getWSName());
	}

	/** The networks the device sees nearby (listed even when the device answers at once): a secured one asks its
	 * key, a wrong key fails (in the picked language), the right one joins; its detail page forgets it. */
	@Test
	public void joinAndForgetANearbyNetwork() throws Exception {
		MainBrowerActivity main = LegacyTestSupport.startBrowser();
		AppInitGlobal.DevCommInter = new DeviceCommunicateInter() { // a quick device: the AP list (2213) is in before the screen goes on
			@Override
			public int SendCommandToDevice(TaskSend ts) {
				int sent = super.SendCommandToDevice(ts);
				// For the AP-list task only, the sending thread waits after the real send, up to
				// 400 x 5 ms = 2 s, until the WifiSetLogic list is filled. Every other task
				// returns straight away.
				for (int i = 0; i < 400 && ts.getTaskSendInfo().getTaskTypeID() == 2213
						&& ((WifiSetLogic) ts.getTaskRecallHandle()).getSCWirelessList().isEmpty(); i++) {
					LockSupport.parkNanos(5000000);
				}
				return sent;
			}
		};
		WifiSettingUI ui = open(main);
		ListView aps = (ListView) ui.findViewById(R.id.layout_setting_contect_wireless_lv_name);
		LegacyTestSupport.waitFor(() -> ap(aps, "Office") != null && ap(aps, "Cafe") != null && ap(aps, "Home") != null);
		// with three networks listed the page scrolls to each of its buttons
		for (int id : new int[] { R.id.layout_setting_btback_name, R.id.layout_setting_btrefresh_name,
				R.id.layout_setting_btcache_name, R.id.layout_setting_add_network }) {
			// Each button is checked after being scrolled to with three networks in the list above
			// it.
			assertOnScreen(ui.findViewById(id));
		}
		// The error is then shown in German; the expected text carries the device's error code.
		Strings.setLanguage(ui, "german");
		aps.performItemClick(null, indexOf(aps, "Office"), 0);
		((EditText) ui.findViewById(R.id.layout_password_et_name)).setText("wrongkey");
		ui.findViewById(R.id.layout_password_btok_name).performClick();
		TextView err = (TextView) ui.findViewById(R.id.layout_password_tv_errinfo);
		LegacyTestSupport.waitFor(() -> err.getText().length() > 0);
		assertEquals("Der Vorgang ist fehlgeschlagen (20100000)", err.getText().toString());
		((EditText) ui.findViewById(R.id.layout_password_et_name)).setText("office123");
		ui.findViewById(R.id.layout_password_btok_name).performClick();
		// The join counts as done when the Office entry's getDefault() becomes 1; forgetting sets
		// it back to 0 and clears the stored key.
		LegacyTestSupport.waitFor(() -> ap(aps, "Office") != null && ap(aps, "Office").getApInfo().getDefault() == 1);

		// Idling lays out the rows, so getChildAt finds them.
		shadowOf(Looper.getMainLooper()).idle(); // the rows are laid out
		// ListView children hold only the visible rows, so the adapter position is offset by the
		// first visible position.
		aps.getChildAt(indexOf(aps, "Office") - aps.getFirstVisiblePosition()).findViewById(R.id.ws_wifilist_bt_detail).performClick();
		assertOnScreen(ui.findViewById(R.id.layout_setting_btforgetnetwork_name));
		ui.findViewById(R.id.layout_setting_btforgetnetwork_name).performClick();
		LegacyTestSupport.waitFor(() -> ap(aps, "Office") != null && ap(aps, "Office").getApInfo().getDefault() == 0);
		assertEquals("", ap(aps, "Office").getApInfo().getWifiInfo().getPasswd());
	}

	private static void assertOnScreen(View button) {
		// Layout runs before the scroll request so the button has a size, and again after it so
		// the scroll is applied. The button passes only if its whole height, above zero, is
		// visible.
		shadowOf(Looper.getMainLooper()).idle();
		button.requestRectangleOnScreen(new android.graphics.Rect(0, 0, button.getWidth(), button.getHeight()), true);
		shadowOf(Looper.getMainLooper()).idle();
		android.graphics.Rect shown = new android.graphics.Rect();
		assertTrue(button.getGlobalVisibleRect(shown) && shown.height() == button.getHeight() && button.getHeight() > 0);
	}

	/**
	 * Gives -1 when no entry has that SSID; ap turns that into null so waitFor conditions can
	 * poll.
	 */
	private static int indexOf(ListView list, String ssid) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (((WSApInfoBean) list.getAdapter().getItem(i)).getApInfo().getWifiInfo().getSSID().equals(ssid)) {
				return i;
			}
		}
		return -1;
	}

	private static WSApInfoBean ap(ListView list, String ssid) {
		int i = indexOf(list, ssid);
		return i < 0 ? null : (WSApInfoBean) list.getAdapter().getItem(i);
	}

	/** Add network, from the settings' button: the detail screen picks the security, connect sends it and
	 * closes; the next time the screen shows the network the device now links to. */
	@Test
	public void addOtherNetwork() throws Exception {
		WifiSettingUI ui = open(LegacyTestSupport.startBrowser());
		final AddNetWorkActivity add = addNetwork(ui);
		View security = add.findViewById(R.id.add_network_security_layout);
		// The security row must be laid out and clickable, since the user reaches the detail
		// screen by tapping it.
		assertTrue(security.getHeight() > 0 && security.isClickable());
		security.performClick();
		Intent pick = org.robolectric.Shadows.shadowOf(add).getNextStartedActivity();
		AddNetWorkDetailActivity detail = Robolectric.buildActivity(AddNetWorkDetailActivity.class, pick).setup().get();
		ListView kinds = (ListView) detail.findViewById(R.id.add_nework_detail_certification_lv);
		kinds.performItemClick(null, 2, 2); // WPA2PSK
		detail.findViewById(R.id.add_network_detail_back_btn).performClick();
		// The two activities are built separately, so the detail screen's result is delivered by
		// hand; the add screen then shows the chosen "WPA2PSK(AES)".
		org.robolectric.Shadows.shadowOf(add).receiveResult(pick, android.app.Activity.RESULT_OK, null);
		assertEquals("WPA2PSK(AES)", ((TextView) add.findViewById(R.id.add_network_input_security_tv)).getText().toString());
		((EditText) add.findViewById(R.id.add_network_input_ssid_et)).setText("Cafe");
		((EditText) add.findViewById(R.id.add_network_input_paswod_et)).setText("secret123");
		add.findViewById(R.id.add_network_connect).performClick();
		// A successful connect closes the add screen and shows the success toast.
		LegacyTestSupport.waitFor(() -> add.isFinishing());
		assertEquals(add.getString(R.string.add_network_connect_success), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());

		// On the next opening the screen is filled from the network the device now links to.
		AddNetWorkActivity again = addNetwork(ui);
		assertEquals("Cafe", ((EditText) again.findViewById(R.id.add_network_input_ssid_et)).getText().toString());
		assertEquals("secret123", ((EditText) again.findViewById(R.id.add_network_input_paswod_et)).getText().toString());
	}

	/** The settings' Add network button: it reads the linked network from the device, then opens the screen. */
	private static AddNetWorkActivity addNetwork(WifiSettingUI ui) throws Exception {
		ui.findViewById(R.id.layout_setting_add_network).performClick();
		// A one-element array lets the lambda store the intent; the button starts the screen only
		// after a device reply, so the test polls for it.
		Intent[] next = new Intent[1];
		LegacyTestSupport.waitFor(() -> (next[0] = org.robolectric.Shadows.shadowOf(ui).getNextStartedActivity()) != null);
		return Robolectric.buildActivity(AddNetWorkActivity.class, next[0]).setup().get();
	}

	/** Static addresses: four numbers 0-255, the first not 0; IP, mask and router required, DNS optional. */
	@Test
	public void staticAddressRules() throws Exception {
		// A login runs before WifiSetLogic is built, as it would in the app.
		LegacyTestSupport.startFromLoading();
		WifiSetLogic logic = new WifiSetLogic(RuntimeEnvironment.getApplication(), new Handler(Looper.getMainLooper()));
		android.content.Context c = RuntimeEnvironment.getApplication();
		// Traced cases: all fields valid gives "". An empty IP is reported as missing. 256 is out
		// of range, and a first number of 0 is refused. A mask with three numbers, an empty router
		// and a DNS of three numbers each give their own message.
		assertEquals("", logic.isCanSettingStatic("10.0.0.2", "255.255.255.0", "10.0.0.1", "", ""));
		assertEquals(c.getString(R.string.wifi_StaticIp_Null), logic.isCanSettingStatic("", "255.255.255.0", "10.0.0.1", "", ""));
		assertEquals(c.getString(R.string.wifi_StaticIp_Error), logic.isCanSettingStatic("10.0.0.256", "255.255.255.0", "10.0.0.1", "", ""));
		assertEquals(c.getString(R.string.wifi_StaticIp_Error), logic.isCanSettingStatic("0.1.2.3", "255.255.255.0", "10.0.0.1", "", ""));
		assertEquals(c.getString(R.string.wifi_StaticMask_Error), logic.isCanSettingStatic("10.0.0.2", "255.255.0", "10.0.0.1", "", ""));
		assertEquals(c.getString(R.string.wifi_StaticRouter_Null), logic.isCanSettingStatic("10.0.0.2", "255.255.255.0", "", "", ""));
		assertEquals(c.getString(R.string.wifi_StaticDNS_Error), logic.isCanSettingStatic("10.0.0.2", "255.255.255.0", "10.0.0.1", "8.8.8", ""));
		// The two-argument form gives the DNS message for a non-numeric part, "x".
		assertEquals(c.getString(R.string.wifi_StaticDNS_Error), logic.isCanSettingStatic("", "x.1.1.1"));
	}
}
