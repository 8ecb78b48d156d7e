/*
 * Helpers the media tests share. They fill the session singletons as a login would, build folders
 * of empty files on the device disk, launch the DLNA screen from an intent and find its list views
 * by walking the view tree. waitFor polls a condition and runs main-looper work between checks, so
 * loads that finish on the main thread can complete under Robolectric.
 */
package com.SelvoTro.DLNA;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.SelvoTro.DLNA.ShowDlnaFileListView.DlnaFileListShowView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import valsadex.BasicHandleRelated.dbmanage.table.DeviceInfoBean;
import valsadex.BasicHandleRelated.userrecord.RegistDeviceUserInfoInStance;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Shared by the media tests: a session on the stand-in device, its DLNA disk, the DLNA screen, waiting. */
public class MediaTestSupport {
	/** The stand-in's first disk by name, which it names as its DLNA folder (518). */
	public static final File DEVICE_DISK = new File(System.getProperty("standin.device.root", "target/standin-device"), "mmcblk0p1").getAbsoluteFile();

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
		// Any earlier contents are removed so the folder holds only the named files.
		deleteTree(dir);
		dir.mkdirs();
		for (String name : names) {
			// Opening and closing a stream creates each file empty.
			new FileOutputStream(new File(dir, name)).close();
		}
		return dir;
	}

	public static void deleteTree(File f) {
		// listFiles returns null for plain files and missing paths, which ends the recursion;
		// children go first because a directory can only be deleted once it is empty.
		File[] children = f.listFiles();
		if (children != null) {
			for (File c : children) {
				deleteTree(c);
			}
		}
		f.delete();
	}

	public static void waitFor(Callable<Boolean> done) throws Exception {
		// Fails with timed out once 20 seconds pass without the condition; a condition that
		// already holds returns without waiting.
		long end = System.currentTimeMillis() + 20000;
		while (!done.call()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(20);
			// Running queued main-thread work between polls lets posted callbacks and UI updates
			// happen, so the condition can change.
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** The DLNA category screen of a type, as the home page opens it. */
	public static ActivityController<DlnaFileManageActivity> startDlnaScreen(int dlnaType) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), DlnaFileManageActivity.class).putExtra("DlnaFileTypeKey", dlnaType);
		return Robolectric.buildActivity(DlnaFileManageActivity.class, intent).setup();
	}

	/** The screen's list views (phone and device). */
	public static List<DlnaFileListShowView> listViews(DlnaFileManageActivity activity) {
		List<DlnaFileListShowView> views = new ArrayList<>();
		collect(activity.getWindow().getDecorView(), views);
		return views;
	}

	/**
	 * Stops descending at a matching view, so a list view nested inside another is not collected.
	 */
	private static void collect(View view, List<DlnaFileListShowView> views) {
		if (view instanceof DlnaFileListShowView) {
			views.add((DlnaFileListShowView) view);
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), views);
			}
		}
	}
}
