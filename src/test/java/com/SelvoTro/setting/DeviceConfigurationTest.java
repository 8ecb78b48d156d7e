package com.SelvoTro.setting;

import android.widget.ListView;

import com.SelvoTro.Language.Strings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import valsadex.BasicHandleRelated.setting.bean.WSChooseBean;

import midatro.wd.activities.R;

import static com.SelvoTro.setting.SettingsTestSupport.clickListRow;
import static com.SelvoTro.setting.SettingsTestSupport.login;
import static com.SelvoTro.setting.SettingsTestSupport.top;
import static com.SelvoTro.setting.SettingsTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** E2: each device setting is read from the stand-in device, changed, and read back changed. */
@RunWith(RobolectricTestRunner.class)
public class DeviceConfigurationTest {

	@Before
	public void setUp() throws Exception {
		login();
	}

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
		final WSInternetSetCV internet = (WSInternetSetCV) top(activity);
		final ListView modes = internet.getWs_main_onell_lv();
		waitFor(() -> modes.getAdapter().getCount() == 3);
		final String staticTitle = Strings.getString(R.string.WS_Label_Internet_Static, activity);
		final String dhcpTitle = Strings.getString(R.string.WS_Label_Internet_DHCP, activity);

		clickListRow(modes, staticTitle);
		WSStaticIPCV staticPage = (WSStaticIPCV) top(activity);
		staticPage.getWs_confnet_infoll_firstet().setText("172.16.8.20");
		staticPage.getWs_confnet_infoll_secondet().setText("255.255.0.0");
		staticPage.getWs_confnet_infoll_thridet().setText("172.16.0.1");
		staticPage.getWs_confnet_infoll_fourthet().setText("172.16.0.2");
		staticPage.getWs_confnet_infoll02_okbtn().performClick();
		waitFor(() -> top(activity) == internet && staticTitle.equals(checkedTitle(modes)));

		clickListRow(modes, dhcpTitle);
		WSDHCPCV dhcpPage = (WSDHCPCV) top(activity);
		assertTrue(dhcpPage.getWs_confnet_infoll02_okbtn().isEnabled());
		dhcpPage.getWs_confnet_infoll02_okbtn().performClick();
		waitFor(() -> top(activity) == internet && dhcpTitle.equals(checkedTitle(modes)));
		// Read back: the page for the mode in use can no longer be saved.
		clickListRow(modes, dhcpTitle);
		assertFalse(((WSDHCPCV) top(activity)).getWs_confnet_infoll02_okbtn().isEnabled());
	}
}
