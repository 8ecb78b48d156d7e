/*
 * Drives the file browser's edit mode and the transfer queue against the device folder sda1/g3.
 * The first test deletes a selected file and copies another through the save-path window into a
 * folder it creates there. It then checks that a folder named like the copied file lists its own
 * files. The second test queues downloads by hand into a phone folder with a fixed amount of free
 * space and answers the prompts the queue shows. A transfer is finished when the task list of
 * App.downUpOptList is empty and its complete list has grown, which waitDone polls for.
 */
package com.wd.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.wd.app.App;
import com.wd.bean.DownUpBean;
import com.wd.bean.FileinfoBean;
import com.wd.logic.DownUpOptList;
import com.wd.pop.SelectSavePathWin;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.concurrent.Callable;

import midatro.wd.activities.R;

/** G3 and the transfer queue: edit mode, delete, copy through the save-path window, exists/space prompts. */
@RunWith(RobolectricTestRunner.class)
public class EditAndTransferTest {
	/**
	 * The device-side folder of these tests; each test empties it first.
	 */
	private static final File G3 = new File(LegacyTestSupport.DEVICE_ROOT, "sda1/g3");

	@After
	public void tearDown() {
		// The queue lists are static and shared with other tests, so they are cleared along with
		// the state of LegacyTestSupport.
		App.downUpOptList.getmDownUpTaskList().clear();
		App.downUpOptList.getmDownUpCompleteList().clear();
		LegacyTestSupport.reset();
	}

	private static MainBrowerActivity browseG3() throws Exception {
		MainBrowerActivity main = LegacyTestSupport.startBrowser();
		MainBrowerActivityTest.open(main, "sda1", "g3");
		MainBrowerActivityTest.open(main, "g3", "keep.txt");
		return main;
	}

	/**
	 * Clicks by adapter position with a null view and the position as the id, which is all the
	 * item-click listener is handed.
	 */
	private static void tapRow(View content, int listId, String name) {
		ListView lv = (ListView) content.findViewById(listId);
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			if (((FileinfoBean) lv.getAdapter().getItem(i)).getmFName().equals(name)) {
				lv.performItemClick(null, i, i);
				return;
			}
		}
		throw new AssertionError(name + " not listed");
	}

	/**
	 * The save-path list fills after each tap, so the test waits for the wanted name before
	 * tapping it.
	 */
	private static void waitRow(final View content, final String name) throws Exception {
		LegacyTestSupport.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				AdapterView<?> lv = (AdapterView<?>) content.findViewById(R.id.select_save_path_listview);
				for (int i = 0; i < lv.getAdapter().getCount(); i++) {
					if (((FileinfoBean) lv.getAdapter().getItem(i)).getmFName().equals(name)) {
						return true;
					}
				}
				return false;
			}
		});
	}

	@Test
	public void deleteAndCopyIntoANewDeviceFolder() throws Exception {
		// Clears out earlier runs before writing the files.
		LegacyTestSupport.clean(G3);
		LegacyTestSupport.writeFile(new File(G3, "keep.txt"), "keep".getBytes());
		LegacyTestSupport.writeFile(new File(G3, "gone.txt"), "x".getBytes());
		new File(G3, "dest").mkdirs();
		final MainBrowerActivity main = browseG3();

		// edit mode: delete with nothing selected says to select; tap selects, delete asks first
		main.findViewById(R.id.top_edit_bt).performClick();
		main.findViewById(R.id.menu_delete_bt).performClick();
		// Nothing is selected yet, so only the notice appears and nothing is deleted.
		assertEquals("Select the files to delete first", ShadowToast.getTextOfLatestToast());
		main.itemHandle(MainBrowerActivityTest.item("gone.txt"));
		assertTrue(MainBrowerActivityTest.item("gone.txt").ismFSelect());
		main.findViewById(R.id.menu_delete_bt).performClick();
		// The confirmation is the content of the popup window held by mPopWinLogic.getSiw().
		View ask = MainBrowerActivity.mPopWinLogic.getSiw().getmPopupWindow().getContentView();
		assertEquals("Delete the selected files?", ((TextView) ask.findViewById(R.id.show_info_tx)).getText().toString());
		ask.findViewById(R.id.show_info_ok_bt).performClick();
		// The deletion completes asynchronously, so the listing is polled until gone.txt drops
		// out; then the file is checked on disk.
		LegacyTestSupport.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return !MainBrowerActivityTest.names().contains("gone.txt");
			}
		});
		assertFalse(new File(G3, "gone.txt").exists());

		// copy keep.txt into a new folder made in the save-path window
		main.itemHandle(MainBrowerActivityTest.item("keep.txt"));
		main.findViewById(R.id.menu_downorupload_bt).performClick();
		SelectSavePathWin ssp = MainBrowerActivity.mPopWinLogic.getSsp();
		final View content = ssp.getSelectSavePath_Win().getContentView();
		// Each level is awaited before it is tapped: sda1, then g3, then dest.
		waitRow(content, "sda1");
		tapRow(content, R.id.select_save_path_listview, "sda1");
		waitRow(content, "g3");
		tapRow(content, R.id.select_save_path_listview, "g3");
		waitRow(content, "dest");
		tapRow(content, R.id.select_save_path_listview, "dest");
		// Creates the folder made inside dest, the folder the window currently shows.
		content.findViewById(R.id.select_save_path_newfolder_bt).performClick();
		((EditText) content.findViewById(R.id.create_folder_name_tx)).setText("made");
		content.findViewById(R.id.create_folder_create_bt).performClick();
		LegacyTestSupport.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return new File(G3, "dest/made").isDirectory();
			}
		});
		// The select button is polled until it is enabled, and only then pressed.
		LegacyTestSupport.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return content.findViewById(R.id.select_save_path_select_bt).isEnabled();
			}
		});
		content.findViewById(R.id.select_save_path_select_bt).performClick();
		// The copy is done when the queue is empty and exactly one task has moved to the complete
		// list.
		LegacyTestSupport.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return App.downUpOptList.getmDownUpTaskList().isEmpty()
						&& App.downUpOptList.getmDownUpCompleteList().size() == 1;
			}
		});
		// 2003 and 1005 are the compare type and the operation type that this completed copy
		// records.
		assertEquals(2003, App.downUpOptList.getmDownUpCompleteList().get(0).getmCompareType());
		assertEquals(1005, App.downUpOptList.getmDownUpCompleteList().get(0).getmOptType());
		assertTrue(new File(G3, "dest/made/keep.txt").isFile());

		// a folder named like the copied file's start: its listing after Local -> Device holds the folder's own files
		LegacyTestSupport.writeFile(new File(G3, "dest/made/keep/in.txt"), "in".getBytes());
		MainBrowerActivityTest.open(main, "dest", "made");
		MainBrowerActivityTest.open(main, "made", "keep");
		MainBrowerActivityTest.open(main, "keep", "in.txt");
		main.findViewById(R.id.menu_local_bt).performClick();
		main.findViewById(R.id.menu_device_bt).performClick();
		MainBrowerActivityTest.waitListed("in.txt");
	}

	/** A download into a phone folder that holds the name already: ask; cancel fails it, OK overwrites.
	 * A download larger than the free space: the space notice, and the task fails. */
	@Test
	public void downloadAsksBeforeOverwritingAndStopsWithoutSpace() throws Exception {
		LegacyTestSupport.clean(G3);
		LegacyTestSupport.writeFile(new File(G3, "keep.txt"), "device".getBytes());
		final File saveDir = new File(Environment.getExternalStorageDirectory(), "g3save");
		LegacyTestSupport.writeFile(new File(saveDir, "keep.txt"), "old".getBytes());
		// Gives saveDir fixed StatFs figures of 1000 for each count; a size of Long.MAX_VALUE / 2
		// then cannot fit, while 10 bytes can.
		ShadowStatFs.registerStats(saveDir, 1000, 1000, 1000);
		browseG3();
		FileinfoBean keep = MainBrowerActivityTest.item("keep.txt");

		// Queued directly, without the window, while keep.txt is already in saveDir, so the queue
		// asks before overwriting.
		queueDownload(keep, saveDir, 10);
		MainBrowerActivity.mPopWinLogic.ShowDownUpLoadWin();
		// the listed transfer's delete button has a face to tap
		ListView listed = (ListView) org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication())
				.getLatestPopupWindow().getContentView().findViewById(R.id.down_up_load_transporting_listview);
		// Idled so the list lays out its row before the size of the delete icon is read.
		org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
		View delete = listed.getChildAt(0).findViewById(R.id.down_up_item_delete_image);
		assertTrue(delete.getWidth() > 0 && delete.getHeight() > 0);
		// Cancel on the overwrite prompt: the task completes with 2004 and the phone copy keeps
		// "old".
		answer(R.id.msl_layout_btn_cancel);
		waitDone(1);
		assertEquals(2004, App.downUpOptList.getmDownUpCompleteList().get(0).getmCompareType());
		assertEquals("old", new String(java.nio.file.Files.readAllBytes(new File(saveDir, "keep.txt").toPath())));

		// The same download again, answered OK: it ends with 2003, and the device content "device"
		// replaces the old file.
		queueDownload(keep, saveDir, 10);
		MainBrowerActivity.mPopWinLogic.ShowDownUpLoadWin();
		answer(R.id.msl_layout_btn_ok);
		waitDone(2);
		assertEquals(2003, App.downUpOptList.getmDownUpCompleteList().get(1).getmCompareType());
		assertEquals("device", new String(java.nio.file.Files.readAllBytes(new File(saveDir, "keep.txt").toPath())));

		// With the file gone there is nothing to overwrite, so the dialog answered is the space
		// notice; the task ends with 2004 and no file is written.
		new File(saveDir, "keep.txt").delete();
		queueDownload(keep, saveDir, Long.MAX_VALUE / 2);
		MainBrowerActivity.mPopWinLogic.ShowDownUpLoadWin();
		answer(R.id.msl_layout_btn_ok);
		waitDone(3);
		assertEquals(2004, App.downUpOptList.getmDownUpCompleteList().get(2).getmCompareType());
		assertFalse(new File(saveDir, "keep.txt").exists());
	}

	/** The task as SelectSavePathWin queues it for a download into saveDir. */
	private static void queueDownload(FileinfoBean f, File saveDir, long size) {
		// Fills the fields the queue reads, taking the name, path and type from the listed bean;
		// 1002 is the operation type used for these downloads.
		DownUpBean dub = new DownUpBean();
		dub.setmDName(f.getmFName());
		dub.setmDPath(f.getmFPath());
		dub.setmDType(f.getmFType());
		dub.setmDPercent("0");
		dub.setmOptType(1002);
		dub.setmDLSize(size);
		dub.setmDSavePath(saveDir.getPath());
		// Each task gets a delete index from DownUpOptList.getDeleteIdx().
		dub.setDeleteTab(DownUpOptList.getDeleteIdx());
		App.downUpOptList.getmDownUpTaskList().add(dub);
	}

	/** Presses a button of the prompt the queue shows. */
	private static void answer(int button) throws Exception {
		// The isShowing check skips a dialog from an earlier round that is already dismissed but
		// is still the latest one.
		LegacyTestSupport.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing();
			}
		});
		ShadowDialog.getLatestDialog().findViewById(button).performClick();
	}

	/**
	 * n counts every task completed so far, since the complete list is only cleared in tearDown;
	 * in the second test it goes 1, 2, 3.
	 */
	private static void waitDone(final int n) throws Exception {
		LegacyTestSupport.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return App.downUpOptList.getmDownUpTaskList().isEmpty()
						&& App.downUpOptList.getmDownUpCompleteList().size() == n;
			}
		});
	}
}
