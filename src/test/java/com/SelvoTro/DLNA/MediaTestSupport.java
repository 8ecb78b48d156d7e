package com.SelvoTro.DLNA;

import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.Callable;

import valsadex.BasicHandleRelated.dbmanage.table.DeviceInfoBean;
import valsadex.BasicHandleRelated.userrecord.RegistDeviceUserInfoInStance;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Shared by the media tests: a session on the stand-in device, its disk sda1 (/data/sda1), waiting. */
public class MediaTestSupport {
	public static final File DEVICE_DISK = new File(System.getProperty("standin.device.root", "target/standin-device"), "sda1").getAbsoluteFile();

	/** The session as a login leaves it, showing the device tab first. */
	public static void loginStandInDevice() {
		DeviceInfoBean device = RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo().getDeviceInfoBean();
		device.setDeviceIP("127.0.0.1");
		device.setPort(80);
		RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo().getUserInfoBean().setUname("admin");
		RegistDeviceUserInfoInStance.getInstance().setDeviceStatus(1);
		RegistDeviceUserInfoInStance.getInstance().setCurShowStatus(1);
	}

	/** Fresh media folder on the device disk holding the named (empty) files. */
	public static File deviceFolder(String folder, String... names) throws IOException {
		File dir = new File(DEVICE_DISK, folder);
		deleteTree(dir);
		dir.mkdirs();
		for (String name : names) {
			new FileOutputStream(new File(dir, name)).close();
		}
		return dir;
	}

	public static void deleteTree(File f) {
		File[] children = f.listFiles();
		if (children != null) {
			for (File c : children) {
				deleteTree(c);
			}
		}
		f.delete();
	}

	public static void waitFor(Callable<Boolean> done) throws Exception {
		long end = System.currentTimeMillis() + 20000;
		while (!done.call()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}
}
