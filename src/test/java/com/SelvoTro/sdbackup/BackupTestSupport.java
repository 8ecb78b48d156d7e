/*
 * Helpers for the backup tests: fill the session singleton as a login would, pump the main looper
 * while polling a condition, and create or delete test files.
 */
package com.SelvoTro.sdbackup;

import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.concurrent.Callable;

import valsadex.BasicHandleRelated.dbmanage.table.DeviceInfoBean;
import valsadex.BasicHandleRelated.userrecord.RegistDeviceUserInfoInStance;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Shared by the backup tests: a session on the stand-in device and waiting for its replies. */
public class BackupTestSupport {
	/**
	 * Can be overridden with -Dstandin.device.root. The default is relative to the working
	 * directory and is made absolute here.
	 */
	public static final File DEVICE_ROOT = new File(System.getProperty("standin.device.root", "target/standin-device")).getAbsoluteFile();

	/** The session as a login leaves it: the stand-in device at 127.0.0.1, user admin. */
	public static void loginStandInDevice() {
		DeviceInfoBean device = RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo().getDeviceInfoBean();
		device.setDeviceIP("127.0.0.1");
		device.setPort(80);
		device.setDeviceSN(System.getProperty("standin.device.serial", "20161001"));
		RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo().getUserInfoBean().setUname("admin");
		// Status 1 is the value StartApp waits for after the home page logs in.
		RegistDeviceUserInfoInStance.getInstance().setDeviceStatus(1);
	}

	/** Runs the main looper until the condition holds (device replies come on worker threads). */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		// At most 500 rounds, each of 20 ms virtual plus 20 ms real time, so about 10 s of real
		// waiting before the test fails. The condition is checked right after each idle, so a
		// reply just posted is seen at once.
		for (int i = 0; i < 500; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			if (condition.call()) {
				return;
			}
			Thread.sleep(20);
		}
		fail("timed out");
	}

	public static File writeFile(File file, int size) throws IOException {
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		// Zero-filled content; the tests only look at the length.
		out.write(new byte[size]);
		out.close();
		return file;
	}

	/**
	 * Deletes children first so each directory is empty when it is removed. A missing file is
	 * harmless: listFiles returns null and delete returns false.
	 */
	public static void deleteTree(File f) {
		File[] children = f.listFiles();
		if (children != null) {
			for (File c : children) {
				deleteTree(c);
			}
		}
		f.delete();
	}
}
