/*
 * Opens the DLNA category screen for type 1 with a logged-in session, a device folder holding one
 * song and one video, and a provider that serves two fake phone media rows. The device list must
 * show the song but not the video. A broadcast then switches to the phone tab, which must list its
 * song with a date in the device's format. With the device folder removed, a fresh screen must
 * show the hint naming the device's DLNA folder.
 */
package com.SelvoTro.DLNA;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.SelvoTro.DLNA.ShowDlnaFileListView.DlnaFileListShowView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import midatro.wd.activities.R;
import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.FileNode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** D1: the Music category screen lists the device's and the phone's music; empty -> the device DLNA folder hint (518). */
@RunWith(RobolectricTestRunner.class)
public class DlnaFileManageActivityTest {

	/** The phone's MediaStore: one song and one picture. */
	public static class PhoneMediaProvider extends ContentProvider {
		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
			// Every query returns these two rows whatever the URI, selection or sort order; the
			// values fill the caller's projection columns in order.
			MatrixCursor cursor = new MatrixCursor(projection);
			cursor.addRow(new Object[]{"/sdcard/Music/phone.mp3", 1000L, 1700000001L}); // DATE_MODIFIED in seconds
			// The picture row checks that the Music list leaves out non-music entries.
			cursor.addRow(new Object[]{"/sdcard/DCIM/pic.jpg", 1000L, 1L});
			return cursor;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	@After
	public void tearDown() {
		// Removes the device folder even if the test fails partway.
		MediaTestSupport.deleteTree(new File(MediaTestSupport.DEVICE_DISK, "d1music"));
	}

	@Test
	public void musicOfDeviceAndPhoneThenDlnaFolderHint() throws Exception {
		MediaTestSupport.loginStandInDevice();
		// Registering under the media authority makes the screen's MediaStore queries reach this
		// provider.
		Robolectric.setupContentProvider(PhoneMediaProvider.class, "media");
		File folder = MediaTestSupport.deviceFolder("d1music", "song.mp3", "clip.mp4");
		ActivityController<DlnaFileManageActivity> controller = start();
		MediaTestSupport.waitFor(() -> allNames(controller.get()).contains("song.mp3"));
		// The video in the same folder must not appear in the Music list.
		assertFalse(allNames(controller.get()).contains("clip.mp4"));

		// the phone tab lists the phone's music
		controller.get().sendBroadcast(new Intent("TabbarShowChangeNotify").putExtra("ShowStatus", 2)
				.setPackage(controller.get().getPackageName()));
		MediaTestSupport.waitFor(() -> allNames(controller.get()).contains("phone.mp3"));
		assertFalse(allNames(controller.get()).contains("pic.jpg"));
		// its date is written as the device's rows write theirs (yyyy-MM-dd'T'HH:mm:ss), not as raw seconds
		assertTrue(allTimes(controller.get()).contains(new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US).format(new Date(1700000001000L))));
		// The first screen is torn down so the empty-device screen starts on its own.
		controller.pause().stop().destroy();

		// no music on the device: the hint names the device's DLNA folder
		MediaTestSupport.deleteTree(folder);
		ActivityController<DlnaFileManageActivity> empty = start();
		TextView hint = (TextView) empty.get().findViewById(R.id.dlna_path);
		MediaTestSupport.waitFor(() -> hint.getVisibility() == View.VISIBLE);
		// The hint must contain the disk's folder as /data/ followed by the disk's name, after a
		// quote mark.
		assertTrue(hint.getText().toString().contains("\"/data/" + MediaTestSupport.DEVICE_DISK.getName()));
		empty.pause().stop().destroy();
	}

	private static ActivityController<DlnaFileManageActivity> start() {
		return MediaTestSupport.startDlnaScreen(1);
	}

	private static List<String> allNames(DlnaFileManageActivity activity) {
		return all(activity, false);
	}

	private static List<String> allTimes(DlnaFileManageActivity activity) {
		return all(activity, true);
	}

	/**
	 * Collects names or creation times from every list view on the screen, phone and device alike.
	 * Each array is copied before it is walked, so the loop does not iterate the live array.
	 */
	private static List<String> all(DlnaFileManageActivity activity, boolean times) {
		List<String> names = new ArrayList<>();
		for (DlnaFileListShowView view : MediaTestSupport.listViews(activity)) {
			for (FileNode node : new ArrayList<>(view.getFilelistDataSourceOptHandle().getFileNodeArrayManage().getFileNodeArray())) {
				names.add(times ? node.getFileCreateTime() : node.getFileName());
			}
		}
		return names;
	}
}
