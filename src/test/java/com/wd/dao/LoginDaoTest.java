/*
 * Runs three logins in order on one LoginDao (a wrong password, a second address, then a correct
 * login) and after each checks the returned error info, the global session info and what
 * AutoRecord reads back.
 */
package com.wd.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.wd.app.AppInitGlobal;
import com.wd.jnibean.registerinfo.RegisterInfo;
import com.wd.jnibean.taskreceive.RecErrorInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The older login against the stand-in device: codes, the saved record and the automatic login reading it. */
@RunWith(RobolectricTestRunner.class)
public class LoginDaoTest {

	/**
	 * The failed logins come first so the check that no record exists runs before the successful
	 * login writes one.
	 */
	@Test
	public void onlyASuccessfulLoginIsSavedForTheAutoLogin() {
		Context ctx = RuntimeEnvironment.getApplication();
		new AppInitGlobal(); // as at app start: loads the device library
		// Sets the global preferences handle before any login runs.
		AppInitGlobal.loginInfoRecord = ctx.getSharedPreferences("wifi_disk_data", 0);
		LoginDao dao = new LoginDao(null);

		RecErrorInfo wrong = dao.login("20161001", "127.0.0.1", "admin", "bad", 1);
		assertEquals(20104030L, wrong.getErrCode());
		assertNull(new AutoRecord().getAutoRecord(ctx));

		// A different loopback address with the same ID and user must fail; no specific code is
		// pinned for it.
		RecErrorInfo unreachable = dao.login("20161001", "127.0.0.2", "admin", "", 1);
		assertTrue(unreachable.isError());

		RecErrorInfo ok = dao.login("20161001", "127.0.0.1", "admin", "", 1);
		assertTrue(!ok.isError());
		// A success also stores the address it used in the global login_registerinfo.
		assertEquals("127.0.0.1", AppInitGlobal.login_registerinfo.getIP());
		RegisterInfo saved = new AutoRecord().getAutoRecord(ctx);
		assertEquals("20161001", saved.getID());
		assertEquals("admin", saved.getUserName());
		// The empty password is saved as given, and the connect mode 1 passed as the last argument
		// to login comes back from getConnectMode.
		assertEquals("", saved.getUserPwd());
		assertEquals(1, saved.getConnectMode().getDeviceConnectMode());
	}
}
