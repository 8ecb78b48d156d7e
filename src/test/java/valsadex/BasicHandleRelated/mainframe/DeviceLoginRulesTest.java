/*
 * Drives MainFrameHandleInstance logins against the device at 127.0.0.1. Each test checks the code
 * reported to a home stub, the session held by RegistDeviceUserInfoInStance, the saved login
 * record and the DeviceStatusChangeNotifyReflash broadcasts. setUp installs the stub as the
 * frame's context and sets the status to 2, so every test starts from the same state. After each
 * login call the test polls until the stub's first status code arrives, and that code is the
 * result the tests assert.
 */
package valsadex.BasicHandleRelated.mainframe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import valsadex.BasicHandleRelated.common.utils.NotifyCode;
import valsadex.BasicHandleRelated.dbmanage.table.RegisterDeviceInfoBean;
import valsadex.BasicHandleRelated.setting.handle.WifiDeviceHandle;
import valsadex.BasicHandleRelated.setting.iface.WiFiCmdRecallHandle;
import valsadex.BasicHandleRelated.userrecord.RegistDeviceUserInfoInStance;

/** Login rules against the stand-in device: result codes, session, saved record, broadcast, logout. */
@RunWith(RobolectricTestRunner.class)
public class DeviceLoginRulesTest {

	/**
	 * Context that records every connect status code shown to it, in order.
	 */
	static class HomeStub extends ContextWrapper implements IConnectStatusShow {
		final List<Integer> codes = new ArrayList<>();

		HomeStub(Context base) {
			super(base);
		}

		@Override
		public void changeShowConnectStatus(int status) {
			codes.add(status);
		}
	}

	private HomeStub home;
	private final List<Integer> statusBroadcasts = new ArrayList<>();

	@Before
	public void setUp() {
		Context app = RuntimeEnvironment.getApplication();
		home = new HomeStub(app);
		// Set before any login, so results reach this stub.
		MainFrameHandleInstance.getInstance().setmContext(home);
		MainFrameHandleInstance.getInstance().closeProgressWin(); // no screen here to show it on
		// The singleton keeps its status across tests, so it is reset here.
		RegistDeviceUserInfoInStance.getInstance().setDeviceStatus(2);
		app.registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				statusBroadcasts.add(intent.getIntExtra("DeviceStatus", 0));
			}
		}, new IntentFilter("DeviceStatusChangeNotifyReflash"));
	}

	/**
	 * Polls every 20 ms for up to 15 seconds, idling the main looper each turn so posted callbacks
	 * and broadcasts run; a timeout fails the test.
	 */
	static void waitFor(java.util.concurrent.Callable<Boolean> done) throws Exception {
		long end = System.currentTimeMillis() + 15000;
		while (!done.call()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/**
	 * A null bean runs the automatic login, anything else logs in with the bean's values. Codes
	 * are cleared first, so get(0) is this login's first result.
	 */
	private int login(RegisterDeviceInfoBean bean) throws Exception {
		home.codes.clear();
		if (bean == null) {
			MainFrameHandleInstance.getInstance().beginAutoRegisterDeviceHandle(home);
		} else {
			MainFrameHandleInstance.getInstance().registerDeviceHandleWithInput(bean);
		}
		waitFor(() -> !home.codes.isEmpty());
		return home.codes.get(0);
	}

	private static RegisterDeviceInfoBean request(String user, String pwd) {
		RegisterDeviceInfoBean bean = new RegisterDeviceInfoBean();
		bean.setDevID("20161001");
		bean.setDevIP("127.0.0.1");
		bean.setmDevName("S2");
		bean.setUserName(user);
		bean.setUserPwd(pwd);
		return bean;
	}

	@Test
	public void autoLoginGoesOnlineAndKeepsTheLoginRecord() throws Exception {
		int code = login(null);

		// 27 is the success code here; the locked-user test also expects it for admin.
		assertEquals(27, code);
		assertEquals(1, RegistDeviceUserInfoInStance.getInstance().getDeviceStatus());
		assertTrue(statusBroadcasts.contains(1));
		assertEquals("admin", RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo().getUserInfoBean().getUname());
		assertEquals("2.0.1", RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo().getDeviceInfoBean().getDeviceVersion());
		DeviceRegHandle regHandle = MainFrameHandleInstance.getInstance().getDeviceRegHandle();
		assertTrue(regHandle.getDatabaseLastLoginInfo());
		assertEquals("20161001", regHandle.getCurRegDevUserInfo().getDeviceInfoBean().getDeviceSN());

		// The status drops to 2, and the last status broadcast carries 2.
		NotifyCode.sendBoradcastNotify("settinglogout", 0, ""); // logout in the settings ends the session
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, RegistDeviceUserInfoInStance.getInstance().getDeviceStatus());
		assertEquals(Integer.valueOf(2), statusBroadcasts.get(statusBroadcasts.size() - 1));
	}

	@Test
	public void lockedUserIsReportedAndStaysOffline() throws Exception {
		// Logs in as admin before the lock is sent.
		assertEquals(27, login(request("admin", "")));
		final List<Integer> replies = new ArrayList<>();
		final WifiDeviceHandle handle = new WifiDeviceHandle(new WiFiCmdRecallHandle() {
			@Override
			public void successRecall(int commandSendID) {
				// Success adds the id and an error adds it negated, so any reply ends the wait.
				replies.add(commandSendID);
			}

			@Override
			public void errorRecall(int commandSendID) {
				replies.add(-commandSendID);
			}
		});
		handle.sendSetUserLock("guest", true);
		waitFor(() -> !replies.isEmpty());
		// Forces the status back to 2, so the guest login starts from the same state as setUp.
		RegistDeviceUserInfoInStance.getInstance().setDeviceStatus(2);
		try {
			// The locked guest gets 20104033 and the status stays 2.
			assertEquals(20104033, login(request("guest", "")));
			assertEquals(2, RegistDeviceUserInfoInStance.getInstance().getDeviceStatus());
		} finally {
			replies.clear();
			handle.sendSetUserLock("guest", false);
			waitFor(() -> !replies.isEmpty());
		}
	}
}
