/*
 * Drives the device configuration pages through the settings screen: the internet mode switching
 * from static to DHCP, the LAN mask, the Wi-Fi name, password and mode, the serial and restart on
 * the system page, and the input checks that refuse bad values. Each test logs in, opens its page,
 * edits fields, saves, and then waits until the page stack is back on the list and the list shows
 * the new value. A write is therefore proven by a later read. New values are chosen against what
 * the device holds now, so every save is a real change whatever an earlier run left behind.
 */
package com.SelvoTro.setting;

import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.SelvoTro.dialog.basedialog.CenterDialog;

import com.SelvoTro.Language.Strings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import valsadex.BasicHandleRelated.mainframe.MainFrameHandleInstance;
import valsadex.BasicHandleRelated.setting.bean.WSBean;
import valsadex.BasicHandleRelated.setting.bean.WSChooseBean;

import midatro.wd.activities.R;

import static com.SelvoTro.setting.SettingsTestSupport.clickListRow;
import static com.SelvoTro.setting.SettingsTestSupport.login;
import static com.SelvoTro.setting.SettingsTestSupport.top;
import static com.SelvoTro.setting.SettingsTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** E2: each device setting is read from the stand-in device, changed, and read back changed. */
@RunWith(RobolectricTestRunner.class)
public class DeviceConfigurationTest {

	@Before
	public void setUp() throws Exception {
		login();
	}

	/**
	 * Returns the title of the first row whose bean is marked selected, scanning in adapter order.
	 * It returns null for an empty list or one with nothing selected, and null never equals a
	 * title, so the waits that use it keep polling.
	 */
	private static String checkedTitle(ListView list) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			WSChooseBean bean = (WSChooseBean) list.getAdapter().getItem(i);
			if (bean.isChSelect()) {
				return bean.getWSChTitle();
			}
		}
		return null;
	}

	@Test
	public void internetStaticThenDhcpAreWrittenAndReadBack() throws Exception {
		SettingsTestSupport.setWiredInternet();
		final WifiSettingActivity activity = Robolectric.buildActivity(WifiSettingActivity.class).setup().get();
		// The cast assumes this activity opens with the internet page on top; any other first page
		// makes it fail.
		final WSInternetSetCV internet = (WSInternetSetCV) top(activity);
		final ListView modes = internet.getWs_main_onell_lv();
		waitFor(() -> modes.getAdapter().getCount() == 3);
		// the page shows all three modes whole
		waitFor(() -> modes.getChildCount() == 3 && modes.getChildAt(2).getBottom() <= modes.getHeight());
		final String staticTitle = Strings.getString(R.string.WS_Label_Internet_Static, activity);
		final String dhcpTitle = Strings.getString(R.string.WS_Label_Internet_DHCP, activity);

		clickListRow(modes, staticTitle);
		WSStaticIPCV staticPage = (WSStaticIPCV) top(activity);
		staticPage.getWs_confnet_infoll_firstet().setText("172.16.8.20");
		staticPage.getWs_confnet_infoll_secondet().setText("255.255.0.0");
		staticPage.getWs_confnet_infoll_thridet().setText("172.16.0.1");
		staticPage.getWs_confnet_infoll_fourthet().setText("172.16.0.2");
		staticPage.getWs_confnet_infoll02_okbtn().performClick();
		// Saving pops the static page. The wait needs both the internet page back on top and
		// static as the checked mode, which the list takes from the device.
		waitFor(() -> top(activity) == internet && staticTitle.equals(checkedTitle(modes)));

		clickListRow(modes, dhcpTitle);
		WSDHCPCV dhcpPage = (WSDHCPCV) top(activity);
		// While DHCP is not the mode in use, its page allows saving. The read-back at the end
		// relies on this same button being disabled once DHCP is active.
		assertTrue(dhcpPage.getWs_confnet_infoll02_okbtn().isEnabled());
		dhcpPage.getWs_confnet_infoll02_okbtn().performClick();
		waitFor(() -> top(activity) == internet && dhcpTitle.equals(checkedTitle(modes)));
		// Read back: the page for the mode in use can no longer be saved.
		clickListRow(modes, dhcpTitle);
		assertFalse(((WSDHCPCV) top(activity)).getWs_confnet_infoll02_okbtn().isEnabled());
	}

	private static void idle() {
		// Runs every task queued on the main looper, so work posted by a click has finished before
		// the next assertion.
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}

	private static void tap(ListView list, int position) {
		// performItemClick goes through the list's item-click listener. The idle that follows lets
		// the page pushed by that click reach the top of the stack before the caller reads top().
		shadowOf(list).performItemClick(position);
		idle();
	}

	/** Opens settings -> device settings -> the row with the given title, on a new settings screen. */
	private static SmartHDDWifiSettingActivity openDevicePage(int titleId) throws Exception {
		final SmartHDDWifiSettingActivity activity = Robolectric.buildActivity(SmartHDDWifiSettingActivity.class).setup().get();
		final String conf = Strings.getString(R.string.Settings_Label_WiFi_Disk_Confi, activity);
		waitFor(() -> SettingsTestSupport.settingTitles(activity).contains(conf));
		SettingsTestSupport.clickSetting(activity, conf);
		final WSConfigurationCV page = (WSConfigurationCV) top(activity);
		// Rows show the title with each underscore replaced by an ampersand, so the same
		// replacement is applied before matching.
		final String row = Strings.getString(titleId, activity).replace("_", "&");
		// The list is filled from the device's reply, so the row lookup waits for an adapter with
		// at least one row.
		waitFor(() -> page.getWs_main_onell_lv().getAdapter() != null && page.getWs_main_onell_lv().getAdapter().getCount() > 0);
		clickListRow(page.getWs_main_onell_lv(), row);
		return activity;
	}

	@Test
	public void lanMaskIsWrittenAndReadBack() throws Exception {
		final SmartHDDWifiSettingActivity activity = openDevicePage(R.string.Settings_Label_LAN_Settings);
		final WSLANSetCV lan = (WSLANSetCV) top(activity);
		final ListView rows = lan.getWs_main_onell_lv();
		// Row 2 holds the mask. An empty info string means the device has not answered yet.
		waitFor(() -> !"".equals(((WSBean) rows.getAdapter().getItem(2)).getWSInfo()));
		String mask = "255.255.255.0".equals(((WSBean) rows.getAdapter().getItem(2)).getWSInfo()) ? "255.255.254.0" : "255.255.255.0";

		tap(rows, 2);
		WSModifyMaskAddressCV edit = (WSModifyMaskAddressCV) top(activity);
		edit.getWs_confnet_infoll_firstet().setText(mask);
		edit.getWs_confnet_infoll02_okbtn().performClick();
		// Proven by reading back: the edit page has closed and row 2 now shows the value that was
		// sent.
		waitFor(() -> top(activity) == lan && mask.equals(((WSBean) rows.getAdapter().getItem(2)).getWSInfo()));
	}

	/** The input rules, on the pages: a bad address and a short Wi-Fi password are refused and nothing is sent. */
	@Test
	public void badAddressAndShortPasswordAreRefused() throws Exception {
		final SmartHDDWifiSettingActivity activity = openDevicePage(R.string.Settings_Label_LAN_Settings);
		final ListView rows = ((WSLANSetCV) top(activity)).getWs_main_onell_lv();
		waitFor(() -> !"".equals(((WSBean) rows.getAdapter().getItem(2)).getWSInfo()));
		tap(rows, 2);
		WSModifyMaskAddressCV edit = (WSModifyMaskAddressCV) top(activity);
		// The third part, 256, is above the 0–255 range a mask byte can hold, so this value must
		// be refused.
		edit.getWs_confnet_infoll_firstet().setText("255.255.256.0");
		edit.getWs_confnet_infoll02_okbtn().performClick();
		idle();
		assertEquals(Strings.getString(R.string.wifi_StaticMask_Error, activity), ShadowToast.getTextOfLatestToast());
		// The same edit page still on top shows the save never went through.
		assertSame(edit, top(activity));

		final SmartHDDWifiSettingActivity again = openDevicePage(R.string.Settings_Label_WiFi_Settings);
		final WSWiFiSetCV wifi = (WSWiFiSetCV) top(again);
		final EditText ssid = (EditText) wifi.findViewById(R.id.et_wifiSet_ssid);
		// Waiting for the SSID to load means the refusal below comes from the password check, not
		// from a page that is still empty.
		waitFor(() -> ssid.getText().length() > 0);
		((EditText) wifi.findViewById(R.id.et_wifiSet_pwd)).setText("short");
		wifi.findViewById(R.id.btn_wifiSet_save).performClick();
		idle();
		// The toast proves the five-character password "short" was refused by the password rule.
		assertEquals(Strings.getString(R.string.WS_Msg_Password_Error, again), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void wifiNamePasswordAndModeAreWrittenAndReadBack() throws Exception {
		final SmartHDDWifiSettingActivity activity = openDevicePage(R.string.Settings_Label_WiFi_Settings);
		final WSWiFiSetCV wifi = (WSWiFiSetCV) top(activity);
		final EditText ssid = (EditText) wifi.findViewById(R.id.et_wifiSet_ssid);
		waitFor(() -> ssid.getText().length() > 0);
		// The name alternates between Settings-A and Settings-B on each run, so the stored name
		// always changes.
		final String newSsid = ssid.getText().toString().endsWith("-A") ? "Settings-B" : "Settings-A";
		ssid.setText(newSsid);
		((EditText) wifi.findViewById(R.id.et_wifiSet_pwd)).setText("abcdefgh1");
		wifi.findViewById(R.id.btn_wifiSet_save).performClick();
		// The success toast marks the end of the name and password write; the mode change must not
		// start before it.
		waitFor(() -> Strings.getString(R.string.WS_Msg_Save_Success, activity).equals(ShadowToast.getTextOfLatestToast()));

		wifi.findViewById(R.id.tv_wifiSet_mode).performClick();
		idle();
		WSModeCV mode = (WSModeCV) top(activity);
		ListView modes = mode.getWs_main_onell_lv();
		// Picks the row that is not selected now: row 1 if row 0 is selected, otherwise row 0.
		// This assumes the mode list has at least two rows.
		int other = ((WSChooseBean) modes.getAdapter().getItem(0)).isChSelect() ? 1 : 0;
		final String otherTitle = ((WSChooseBean) modes.getAdapter().getItem(other)).getWSChTitle();
		shadowOf(modes).performItemClick(other);
		mode.getWs_main_okll_okbtn().performClick();
		// Returning to the Wi-Fi page is not enough. The page must also be attached, have reloaded
		// its SSID, and have closed the progress window, so the mode write has finished before a
		// new screen reads it back.
		waitFor(() -> top(activity) == wifi && wifi.getHandler() != null && ssid.getText().length() > 0
				&& !MainFrameHandleInstance.getInstance().getmCenterProgressWin().isShowing());

		// Read back on a newly opened Wi-Fi page and mode page.
		final SmartHDDWifiSettingActivity again = openDevicePage(R.string.Settings_Label_WiFi_Settings);
		// A newly built activity reads from the device, so the values below cannot come from the
		// edited views.
		final WSWiFiSetCV wifi2 = (WSWiFiSetCV) top(again);
		waitFor(() -> newSsid.equals(((EditText) wifi2.findViewById(R.id.et_wifiSet_ssid)).getText().toString()));
		assertEquals("abcdefgh1", ((EditText) wifi2.findViewById(R.id.et_wifiSet_pwd)).getText().toString());
		wifi2.findViewById(R.id.tv_wifiSet_mode).performClick();
		idle();
		// The mode page now marks the row chosen earlier, so the mode change was stored.
		assertEquals(otherTitle, checkedTitle(((WSModeCV) top(again)).getWs_main_onell_lv()));
	}

	@Test
	public void systemPageShowsTheSerialAndRestartsTheDevice() throws Exception {
		final SmartHDDWifiSettingActivity activity = openDevicePage(R.string.Settings_Label_System_Settings);
		WSSystemSetCV system = (WSSystemSetCV) top(activity);
		// Row 1 of the system list opens the serial page.
		tap(system.getWs_main_onell_lv(), 1);
		final WSCreateSNCV sn = (WSCreateSNCV) top(activity);
		final TextView serial = (TextView) sn.findViewById(R.id.ws_create_sn_ll_title);
		waitFor(() -> "20161001".equals(serial.getText().toString()));
		// Going back returns to the system page, whose list is reused for the restart row.
		activity.onBackPressed();

		// The restart row asks for confirmation first. Only pressing OK on the dialog sends the
		// command, and the toast confirms it was sent.
		tap(system.getWs_main_onell_lv(), 2);
		((CenterDialog) ShadowDialog.getLatestDialog()).geOKButton().performClick();
		waitFor(() -> Strings.getString(R.string.WS_Msg_Restart_Sent, activity).equals(ShadowToast.getTextOfLatestToast()));
	}
}
