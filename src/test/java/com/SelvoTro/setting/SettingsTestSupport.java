/*
 * Helpers for the settings tests that run the app against the device. Login and command sending
 * register callbacks and then poll through waitFor, which pumps the Robolectric main looper
 * between checks so that replies posted from worker threads get delivered. The firmware helpers
 * set the process-wide nohttp.hosts property, so whichever helper ran last decides where firmware
 * requests go. The view helpers find a row by the first text inside it, using firstText, and click
 * it. They then idle the looper so the click's posted work has run before the test checks
 * anything.
 */
package com.SelvoTro.setting;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Random;
import java.util.concurrent.Callable;

import com.wd.jnibean.sendstruct.sendwifinetstruct.SetWifiMode;
import com.wd.jnibean.taskreceive.TaskReceive;
import com.wd.jnibean.tasksend.TaskSend;

import fwupdate.FirmwareUpdateServer;
import valsadex.BasicHandleRelated.mainframe.IConnectStatusShow;
import valsadex.BasicHandleRelated.mainframe.MainFrameHandleInstance;
import valsadex.BasicHandleRelated.userrecord.RegistDeviceUserInfoInStance;
import valsadex.LibRelated.communicatemodule.DeviceCommunicateJniLibInstance;
import valsadex.LibRelated.communicatemodule.IRecallHandle;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Shared by the settings tests: a real login to the stand-in device and waiting for replies; and, for
 * every run that brings the home page online, the firmware hosts on loopback.
 */
public class SettingsTestSupport {

	/**
	 * Context wrapper that records the last status reported through IConnectStatusShow, so login
	 * can wait for it to change from its initial 0.
	 */
	static class Home extends ContextWrapper implements IConnectStatusShow {
		/**
		 * volatile so that a status written from another thread is seen by the polling loop in
		 * waitFor.
		 */
		volatile int code;

		Home(Context base) {
			super(base);
		}

		@Override
		public void changeShowConnectStatus(int status) {
			code = status;
		}
	}

	/**
	 * Starts the firmware server stand-in on loopback with a firmware of that version (FW_S2_<version>.bin,
	 * 300 KB) in target/fw-standin, and sends the code's firmware hosts to it (nohttp.hosts).
	 */
	public static FirmwareUpdateServer startFirmwareServer(String version) throws IOException {
		// The path is relative to the working directory, and mkdirs does nothing if the folder
		// already exists; files from earlier runs with the same names are overwritten, not
		// removed.
		File folder = new File("target/fw-standin");
		folder.mkdirs();
		// For version "1.2" this gives FW_S2_1.2.bin, and the properties written next name that
		// same file, so the two always match.
		String file = "FW_S2_" + version + ".bin";
		try (FileWriter w = new FileWriter(new File(folder, "firmware.properties"))) {
			w.write("version=" + version + "\nfile=" + file + "\nvendor=standin\nproduct=S2\nchangelog=test\n");
		}
		// 300 * 1024 = 307200 bytes; the fixed seed 7 makes the bytes the same on every run, so
		// the firmware content is repeatable.
		byte[] firmware = new byte[300 * 1024];
		new Random(7).nextBytes(firmware);
		try (FileOutputStream out = new FileOutputStream(new File(folder, file))) {
			out.write(firmware);
		}
		// 0 is passed as the port; the hosts setting the server reports is what points the
		// firmware hosts at it.
		FirmwareUpdateServer server = FirmwareUpdateServer.start(folder, 0);
		System.setProperty("nohttp.hosts", server.hostsSetting());
		return server;
	}

	/** No firmware server: the code's firmware hosts go to a loopback port where nothing answers. */
	public static void noFirmwareServer() {
		// Overrides any mapping left by an earlier startFirmwareServer, since system properties
		// last for the whole JVM.
		System.setProperty("nohttp.hosts", "fwupdate.example=127.0.0.1:1,fw.example=127.0.0.1:1");
	}

	/** Logs in to the stand-in device as the app does at start (search, then admin login). */
	static void login() throws Exception {
		final Home home = new Home(RuntimeEnvironment.getApplication());
		// The context is set before the status check, so even the early return leaves the main
		// frame reporting to this call's Home.
		MainFrameHandleInstance.getInstance().setmContext(home);
		// Status 1 is the state this method waits for at its end, so a login left by an earlier
		// test in the same JVM is reused rather than repeated.
		if (RegistDeviceUserInfoInStance.getInstance().getDeviceStatus() == 1) {
			return;
		}
		MainFrameHandleInstance.getInstance().beginAutoRegisterDeviceHandle(home);
		// Waits first for any connection status reported to home, then for the registered state;
		// each wait has its own 15-second limit.
		waitFor(() -> home.code != 0);
		waitFor(() -> RegistDeviceUserInfoInStance.getInstance().getDeviceStatus() == 1);
	}

	/** Puts the stand-in device on a wired Internet line (Wi-Fi mode 1), as its owner could. */
	static void setWiredInternet() throws Exception {
		sendToDevice(2202, new SetWifiMode(1, "127.0.0.1"));
	}

	/** Sends one command to the stand-in device and waits for its success (test set-up and clean-up only). */
	public static void sendToDevice(int type, Object struct) throws Exception {
		// A one-element array lets the anonymous callback set a flag that the enclosing method can
		// read, since captured locals must be effectively final.
		final boolean[] done = new boolean[1];
		DeviceCommunicateJniLibInstance.getInstance().sendTaskSendcommand(new IRecallHandle() {
			public void recallHandleSuccess(TaskSend ts, TaskReceive tr) {
				done[0] = true;
			}

			// The error and exception callbacks leave done false, so a failing command makes
			// waitFor fail with "timed out" after 15 seconds.
			public void recallHandleError(TaskSend ts, TaskReceive tr) {
			}

			public void recallHandleException(TaskSend ts, TaskReceive tr) {
			}

			public void recallHandleProcess(TaskSend ts, TaskReceive tr) {
			}
		}, type, struct);
		waitFor(() -> done[0]);
	}

	/** Runs the main looper until the condition holds (device replies come from worker threads). */
	static void waitFor(Callable<Boolean> condition) throws Exception {
		// The deadline is 15000 ms from now; each round idles, checks, then sleeps 20 ms, so there
		// are about 750 rounds at most.
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			// Idling runs every task posted to the main looper, which is how callbacks queued by
			// worker threads reach the test thread.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			// Checked only after the condition, so a condition that is met on the last round still
			// passes.
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(20);
		}
	}

	static CenterView top(Activity activity) {
		// Throws ClassCastException for any activity that is not a WifiSettingActivity.
		return ((WifiSettingActivity) activity).getTopView();
	}

	/** Taps the row of the main settings list (SmartHDDMainCV) whose title is the given text. */
	static void clickSetting(Activity activity, String title) {
		View decor = activity.getWindow().getDecorView();
		// The decor is measured and laid out at 1080 by 4000 pixels so the list creates its row
		// views; a row that would lie below 4000 pixels gets no view and cannot be found here.
		decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
		decor.layout(0, 0, 1080, 4000);
		ViewGroup list = (ViewGroup) activity.findViewById(midatro.wd.activities.R.id.rv_settingView_content);
		for (int i = 0; i < list.getChildCount(); i++) {
			if (title.equals(firstText(list.getChildAt(i)))) {
				list.getChildAt(i).performClick();
				shadowOf(Looper.getMainLooper()).idle();
				return;
			}
		}
		throw new AssertionError("no setting " + title);
	}

	/** The titles of the main settings list, in order. */
	static java.util.List<String> settingTitles(Activity activity) {
		java.util.List<String> titles = new java.util.ArrayList<String>();
		ViewGroup list = (ViewGroup) activity.findViewById(midatro.wd.activities.R.id.rv_settingView_content);
		// Reads the titles from the adapter rather than from the laid-out children, so items off
		// screen are included.
		android.support.v7.widget.RecyclerView.Adapter<?> adapter = ((android.support.v7.widget.RecyclerView) list).getAdapter();
		for (int i = 0; i < adapter.getItemCount(); i++) {
			// Creates a fresh holder for each position, binds it through bind and takes its first
			// text; the holders are never attached to the list.
			android.support.v7.widget.RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
			bind(adapter, holder, i);
			titles.add(firstText(holder.itemView));
		}
		return titles;
	}

	/**
	 * Casts the holder to the adapter's own holder type, which Adapter<?> cannot name; the holder
	 * was created by this same adapter, so the cast matches.
	 */
	@SuppressWarnings("unchecked")
	private static <VH extends android.support.v7.widget.RecyclerView.ViewHolder> void bind(
			android.support.v7.widget.RecyclerView.Adapter<VH> adapter, android.support.v7.widget.RecyclerView.ViewHolder holder, int i) {
		adapter.bindViewHolder((VH) holder, i);
	}

	/** Taps the row of a settings list whose title is the given text. */
	static void clickListRow(ListView list, String title) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Each row is built with no view to reuse just to read its title; the click then goes
			// by position through the shadow.
			View row = list.getAdapter().getView(i, null, list);
			if (title.equals(firstText(row))) {
				shadowOf(list).performItemClick(i);
				shadowOf(Looper.getMainLooper()).idle();
				return;
			}
		}
		throw new AssertionError("no row " + title);
	}

	static String firstText(View view) {
		// Searches depth-first, parent before children: the first TextView met decides even if its
		// text is empty, because only null makes the search go on.
		if (view instanceof TextView) {
			return ((TextView) view).getText().toString();
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				String text = firstText(((ViewGroup) view).getChildAt(i));
				if (text != null) {
					return text;
				}
			}
		}
		return null;
	}
}
