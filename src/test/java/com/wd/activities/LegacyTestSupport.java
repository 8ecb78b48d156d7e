/*
 * Runs the app's start-up screens under Robolectric against a test device reached over HTTP, and
 * gives the screen tests shared helpers. The static block fixes the device's port and address
 * before any field reads them. Tests call startFromLoading or startBrowser to reach a logged-in
 * screen. They then use waitFor, which pumps the main looper while device replies arrive on worker
 * threads. They call reset in teardown, because the screens keep their state in static fields that
 * outlive one test.
 */
package com.wd.activities;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.wd.app.AppInitGlobal;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.Callable;

/** Shared by the com.wd screen tests: the start through LoadingActivity and waiting for device replies. */
public class LegacyTestSupport {
	/** The stand-in device's web side on a port of its own (other test runs may hold 80); the code
	 * reaches it through the device address it logs in to, "http://" + IP + path. */
	static {
		// Static initialisers run in text order, so both properties are set before IP is read
		// below; the port here must match the one in the address, 18089.
		System.setProperty("standin.device.http.port", "18089");
		System.setProperty("standin.device.ip", "127.0.0.1:18089");
	}
	public static final String IP = System.getProperty("standin.device.ip"); // not a constant: using it sets the above

	/**
	 * Files written under this folder show up on the device; the tests put their files under
	 * DEVICE_ROOT/sda1/... and then browse "sda1" and the folder by name. The path defaults to
	 * target/standin-device under the working directory.
	 */
	public static final File DEVICE_ROOT = new File(System.getProperty("standin.device.root", "target/standin-device"))
			.getAbsoluteFile();

	/** Runs the main looper (and its clock, for delayed messages) until the condition holds (device
	 * replies come on worker threads). */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		// Each of the 400 rounds advances the main looper's clock by 25 ms, running any messages
		// that fall due, and also sleeps 25 ms of real time. That gives about 10 s of looper time
		// and at least 10 s of wall time before the test fails.
		for (int i = 0; i < 400; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(25));
			// The condition is checked after idling, so a reply a worker thread posted to the main
			// looper has already been handled when it is read.
			if (condition.call()) {
				return;
			}
			// The real sleep gives worker threads time to finish, since idling only runs
			// main-looper messages.
			Thread.sleep(25);
		}
		fail("timed out");
	}

	/** LoadingActivity as the app starts it: search, log in, and the intent it starts the browser with. */
	public static Intent startFromLoading() throws Exception {
		// setup() takes the activity through create, start and resume. LoadingActivity finishes
		// itself once it has started the next screen, which is why isFinishing marks the end of
		// the search and login.
		final Activity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return loading.isFinishing();
			}
		});
		// Robolectric hands back, and takes off its queue, the intent LoadingActivity last
		// started; the tests check that it names MainBrowerActivity.
		return shadowOf(loading).getNextStartedActivity();
	}

	/** The browser started as LoadingActivity starts it, showing the device side once listed. */
	public static MainBrowerActivity startBrowser() throws Exception {
		Intent next = startFromLoading();
		// The browser is built from LoadingActivity's own intent, so any extras it carries reach
		// the browser as they would in the app.
		final MainBrowerActivity main = Robolectric.buildActivity(MainBrowerActivity.class, next).setup().get();
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// All three checks are needed: a handle logic is installed, it has finished
				// entering a folder, and it lists at least one entry. Only then can tests open
				// rows by name.
				return MainBrowerActivity.mCurrHandleLogic != null && !MainBrowerActivity.mCurrHandleLogic.isIntoingDir()
						&& MainBrowerActivity.mCurrHandleLogic.getFileInfoList().size() > 0;
			}
		});
		return main;
	}

	/**
	 * Creates any missing parent folders and replaces an existing file's content with data.
	 */
	public static File writeFile(File file, byte[] data) throws IOException {
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		out.write(data);
		out.close();
		return file;
	}

	/** Deletes a test folder left by an earlier run. */
	public static void clean(File f) {
		// Deletes depth-first, because a folder must be empty before delete works; listFiles gives
		// null for a plain or missing file, which is then just deleted.
		File[] children = f.listFiles();
		if (children != null) {
			for (File c : children) {
				clean(c);
			}
		}
		f.delete();
	}

	/** Resets the process-wide state the screens keep between tests. */
	public static void reset() {
		// Clearing mCurrHandleLogic keeps startBrowser's wait from being met by the previous
		// test's listing.
		MainBrowerActivity.mCurrHandleLogic = null;
		AppInitGlobal.isNotFristInto = false;
		AppInitGlobal.loginMode = 0;
		AppInitGlobal.regDevStatus.setStatus(0);
	}
}
