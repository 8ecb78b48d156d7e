package com.SelvoTro.DlnaSlideBaseframe;

import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;

import com.SelvoTro.AudioPlayer.MusicPlayerActivity;
import com.SelvoTro.DLNA.MediaTestSupport;
import com.SelvoTro.DLNA.datasource.DlnaFileOpen;
import com.SelvoTro.DLNA.datasource.DlnaRecordManager;
import com.SelvoTro.DlnaSlideBaseframe.ShowFileListView.DlnaSlideFileListShowContentView;
import com.SelvoTro.DlnaSlideFileManager.DlnaSlideFileManageActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import midatro.wd.activities.R;
import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.FileNode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** D2: the DLNA slide screen's All files / Top 25 / My favourite pages with their rows and title tabs. */
@RunWith(RobolectricTestRunner.class)
public class DlnaSlideTabBarActivityTest {

	@After
	public void tearDown() {
		MediaTestSupport.deleteTree(new java.io.File(MediaTestSupport.DEVICE_DISK, "d2music"));
	}

	@Test
	public void allFilesFavouriteAndTop25() throws Exception {
		MediaTestSupport.loginStandInDevice();
		MediaTestSupport.deviceFolder("d2music", "one.mp3", "two.flac", "clip.mp4");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), DlnaSlideFileManageActivity.class).putExtra("DlnaFileTypeKey", 1);
		ActivityController<DlnaSlideFileManageActivity> controller = Robolectric.buildActivity(DlnaSlideFileManageActivity.class, intent).setup();
		DlnaSlideFileManageActivity activity = controller.get();
		final DlnaSlideFileListShowContentView page = activity.mDeviceShowView.getShowViewLayout();
		MediaTestSupport.waitFor(() -> names(page).contains("one.mp3") && names(page).contains("two.flac"));
		assertFalse(names(page).contains("clip.mp4"));

		// favourite button of "one.mp3", then the My favourite tab
		rowView(page, "one.mp3").findViewById(R.id.item_ischeckbox).performClick();
		activity.mDeviceShowView.findViewById(R.id.dlna_slide_title_favorite).performClick();
		MediaTestSupport.waitFor(() -> names(page).size() == 1);
		assertEquals("one.mp3", names(page).get(0));

		// playing "two.flac" from All files puts it in Top 25, its delete button takes it out
		activity.mDeviceShowView.findViewById(R.id.dlna_slide_title_allfiles).performClick();
		MediaTestSupport.waitFor(() -> names(page).contains("two.flac"));
		clickRow(page, "two.flac");
		Intent player = shadowOf(activity).getNextStartedActivity();
		assertEquals(MusicPlayerActivity.class.getName(), player.getComponent().getClassName());
		assertTrue(player.getStringArrayListExtra(DlnaFileOpen.KEY_PATHS).get(player.getIntExtra(DlnaFileOpen.KEY_INDEX, -1)).endsWith("/two.flac"));
		activity.mDeviceShowView.findViewById(R.id.dlna_slide_title_top25).performClick();
		MediaTestSupport.waitFor(() -> names(page).size() == 1 && names(page).get(0).equals("two.flac"));
		assertEquals(DlnaRecordManager.ORIGIN_TOP25, page.getFileNodeArrayManage().getFileNodeArray().get(0).getfileOriginType());
		rowView(page, "two.flac").findViewById(R.id.item_ischeckbox).performClick();
		assertTrue(names(page).isEmpty());
		assertTrue(DlnaRecordManager.getInstance(activity).getTop25List(1, false).isEmpty());

		controller.pause().stop().destroy();
	}

	private static List<String> names(DlnaSlideFileListShowContentView page) {
		List<String> names = new ArrayList<>();
		for (FileNode node : page.getFileNodeArrayManage().getFileNodeArray()) {
			names.add(node.getFileName());
		}
		return names;
	}

	private static View rowView(DlnaSlideFileListShowContentView page, String name) {
		AbsListView list = (AbsListView) page.getChildAt(0);
		return list.getAdapter().getView(names(page).indexOf(name), null, list);
	}

	private static void clickRow(DlnaSlideFileListShowContentView page, String name) {
		AbsListView list = (AbsListView) page.getChildAt(0);
		int position = names(page).indexOf(name);
		list.performItemClick(null, position, position);
	}
}
