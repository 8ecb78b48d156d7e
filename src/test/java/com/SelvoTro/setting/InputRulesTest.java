package com.SelvoTro.setting;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import midatro.wd.activities.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The settings pages' input rules: addresses, static setup order, Wi-Fi passwords and names. */
@RunWith(RobolectricTestRunner.class)
public class InputRulesTest {

	@Test
	public void addresses() {
		assertFalse(WSInputCheck.isAddressError("10.0.0.1"));
		assertFalse(WSInputCheck.isAddressError("255.255.255.0"));
		assertTrue(WSInputCheck.isAddressError("0.1.2.3"));
		assertTrue(WSInputCheck.isAddressError("1.2.3.256"));
		assertTrue(WSInputCheck.isAddressError("1.2.3"));
		assertTrue(WSInputCheck.isAddressError("1.2.3."));
		assertTrue(WSInputCheck.isAddressError("1.2..4"));
		assertTrue(WSInputCheck.isAddressError("1.2.3.x"));
	}

	@Test
	public void staticSetupReportsTheFirstWrongField() {
		Context c = RuntimeEnvironment.getApplication();
		assertEquals("", WSInputCheck.getStaticIpError(c, "10.0.0.2", "255.0.0.0", "10.0.0.1", "", ""));
		assertEquals(c.getString(R.string.wifi_StaticIp_Null), WSInputCheck.getStaticIpError(c, "", "x", "x", "", ""));
		assertEquals(c.getString(R.string.wifi_StaticMask_Error),
				WSInputCheck.getStaticIpError(c, "10.0.0.2", "255.0.0", "x", "", ""));
		assertEquals(c.getString(R.string.wifi_StaticRouter_Null),
				WSInputCheck.getStaticIpError(c, "10.0.0.2", "255.0.0.0", "", "", ""));
		assertEquals(c.getString(R.string.wifi_StaticDNS_Error),
				WSInputCheck.getStaticIpError(c, "10.0.0.2", "255.0.0.0", "10.0.0.1", "", "8.8.8"));
	}

	@Test
	public void wifiPasswordsAndNames() {
		assertTrue(WSInputCheck.isPasswordValid(0, ""));
		assertTrue(WSInputCheck.isPasswordValid(1, "12345"));
		assertFalse(WSInputCheck.isPasswordValid(1, "123456"));
		assertFalse(WSInputCheck.isPasswordValid(3, "1234567"));
		assertTrue(WSInputCheck.isPasswordValid(3, "12345678"));
		assertTrue(WSInputCheck.isPasswordValid(4, new String(new char[63]).replace('\0', 'a')));
		assertFalse(WSInputCheck.isPasswordValid(2, new String(new char[64]).replace('\0', 'a')));
		assertFalse(WSInputCheck.isSSIDValid(""));
		assertTrue(WSInputCheck.isSSIDValid(new String(new char[32]).replace('\0', 'a')));
		assertFalse(WSInputCheck.isSSIDValid(new String(new char[11]).replace('\0', '中'))); // 33 bytes
	}
}
