/*
 * Checks the device's HTTP side and two browser actions built on it. A file fetched by URL needs
 * the logged-in password. A tapped text document is downloaded and opened. A video row's cast
 * button starts the cast screen with a URL into the same HTTP path. The URLs show that a file
 * written under DEVICE_ROOT/sda1 is served at /data/sda1. LegacyTestSupport starts the screens and
 * is reset after each test.
 */
package com.wd.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.wd.app.AppInitGlobal;
import com.wd.dao.HttpClientDao;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.InputStream;

import midatro.wd.activities.R;

/** G7: device files over the device's HTTP side (password check first) and the Chromecast push from the list. */
@RunWith(RobolectricTestRunner.class)
public class DeviceHttpAndCastTest {
	@After
	public void tearDown() {
		// Resets the shared state that the tests change.
		LegacyTestSupport.reset();
	}

	@Test
	public void fetchNeedsTheLoginPassword() throws Exception {
		LegacyTestSupport.writeFile(new File(LegacyTestSupport.DEVICE_ROOT, "sda1/g7/note.txt"), "hello".getBytes());
		LegacyTestSupport.startFromLoading();
		HttpClientDao ok = new HttpClientDao();
		InputStream in = ok.getHttpEntity("http://" + LegacyTestSupport.IP + "/data/sda1/g7/note.txt", false);
		// Scanner.next returns the first whitespace-separated token, which here is the whole
		// content "hello".
		assertEquals("hello", new java.util.Scanner(in).next());
		ok.httpShutdown();

		// login_registerinfo is a static field, so the next client reads the wrong password, and
		// the password must be set back afterwards for later tests.
		AppInitGlobal.login_registerinfo.setUserPwd("wrong");
		HttpClientDao bad = new HttpClientDao();
		// With the wrong password the fetch returns null instead of a stream.
		assertNull(bad.getHttpEntity("http://" + LegacyTestSupport.IP + "/data/sda1/g7/note.txt", false));
		AppInitGlobal.login_registerinfo.setUserPwd("");
	}

	/** A document tapped in the browser is downloaded to the phone, then handed to an app that opens it. */
	@Test
	public void documentDownloadsAndOpens() throws Exception {
		LegacyTestSupport.writeFile(new File(LegacyTestSupport.DEVICE_ROOT, "sda1/g7/read.txt"), "words".getBytes());
		MainBrowerActivity main = LegacyTestSupport.startBrowser();
		MainBrowerActivityTest.open(main, "sda1", "g7");
		MainBrowerActivityTest.open(main, "g7", "read.txt");
		// the phone has a card with room, and a text viewer
		org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
		org.robolectric.shadows.ShadowStatFs.registerStats("/sdcard", 1000, 1000, 1000);
		android.content.pm.ResolveInfo viewer = new android.content.pm.ResolveInfo();
		viewer.activityInfo = new android.content.pm.ActivityInfo();
		viewer.activityInfo.packageName = "viewer";
		viewer.activityInfo.name = "Viewer";
		// The viewer is registered for a text/plain ACTION_SEND intent.
		shadowOf(main.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("text/plain"), viewer);
		main.itemHandle(MainBrowerActivityTest.item("read.txt"));
		Intent[] open = new Intent[1];
		// The assignment inside the lambda keeps the started intent, since getNextStartedActivity
		// removes it from the queue.
		LegacyTestSupport.waitFor(() -> (open[0] = shadowOf(main).getNextStartedActivity()) != null);
		assertEquals(Intent.ACTION_VIEW, open[0].getAction());
		assertEquals("text/plain", open[0].getType());
		// The data path of the opened intent is the downloaded copy, which holds the device file's
		// content.
		assertEquals("words", new java.util.Scanner(new File(open[0].getData().getPath())).next());
	}

	@Test
	public void castButtonOfAVideoRowOpensTheCastScreen() throws Exception {
		LegacyTestSupport.writeFile(new File(LegacyTestSupport.DEVICE_ROOT, "sda1/g7/clip.mp4"), new byte[100]);
		MainBrowerActivity main = LegacyTestSupport.startBrowser();
		MainBrowerActivityTest.open(main, "sda1", "g7");
		MainBrowerActivityTest.open(main, "g7", "clip.mp4");
		// Switches the list/thumbnail view so that rows with cast buttons are shown.
		main.findViewById(R.id.top_listorthumbnail_bt).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle(); // the list lays out its rows
		ListView list = null;
		for (View v : main.findViewById(R.id.center_layout).getTouchables()) {
			if (v.getId() == R.id.file_list_image_chromecast) {
				// The button sits two levels below its row, and the row is a direct child of the
				// ListView; the row's position gives its bean, so only the button of clip.mp4 is
				// pressed.
				View row = (View) v.getParent().getParent();
				ListView lv = (ListView) row.getParent();
				if (((com.wd.bean.FileinfoBean) lv.getItemAtPosition(lv.getPositionForView(row))).getmFName().equals("clip.mp4")) {
					v.performClick();
					list = lv;
					break;
				}
			}
		}
		assertTrue("cast button of clip.mp4 shown", list != null);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		Intent cast = shadowOf(main).getNextStartedActivity();
		assertEquals("com.google.cast.refplayer.GoogleTvStickPushControlActivity", cast.getComponent().getClassName());
		// 1 is the fileType extra the cast screen receives for this video.
		assertEquals(1, cast.getIntExtra("fileType", 0));
		// The media bundle is turned back into MediaInfo; its content id is the HTTP URL of the
		// file on the device.
		String url = com.google.castcompanionlibrary.utils.Utils.toMediaInfo(cast.getBundleExtra("media")).getContentId();
		assertTrue(url, url.startsWith("http://" + LegacyTestSupport.IP) && url.endsWith("/data/sda1/g7/clip.mp4"));
	}
}
