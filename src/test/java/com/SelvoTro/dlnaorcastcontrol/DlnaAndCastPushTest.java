/*
 * Opens the photo viewer on one device photo and pushes it twice through the push popup. With only
 * DLNA enabled, the first entry starts the DLNA renderer. With only Chromecast enabled, it starts
 * the cast control activity, which is then built so the media on the cast manager can be checked.
 * The function switches are static, so tearDown sets DLNA back on and Chromecast off and stops the
 * renderer.
 */
package com.SelvoTro.dlnaorcastcontrol;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.SelvoTro.DLNA.datasource.DlnaFileOpen;
import com.SelvoTro.dlnaorcastcontrol.renderer.DlnaRendererControl;
import com.google.cast.refplayer.GoogleTvStickPushControlActivity;
import com.wd.dlnaorcastcontrol.WDApplication;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

import midatro.wd.activities.R;
import valsadex.BasicHandleRelated.application.FunctionSwitchFolder.FunctionSwitch;
import valsadex.UILogicHandleRelated.PhotoPlayer.PhotoPlayerActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** D5: a device photo pushed from the viewer through DlnaAndCastChoicePoPwindow to a DLNA renderer and to Chromecast. */
@RunWith(RobolectricTestRunner.class)
public class DlnaAndCastPushTest {

	/**
	 * Used both as the viewer's path and as the content id the cast must carry.
	 */
	private static final String URL = "http://127.0.0.1:80/data/sda1/photo.jpg";

	@After
	public void tearDown() {
		FunctionSwitch.dlna_push_function_switch = true;
		FunctionSwitch.chromecast_function_switch = false;
		DlnaRendererControl.getInstance().stop();
	}

	@Test
	public void pushToDlnaRendererAndChromecast() {
		Application app = RuntimeEnvironment.getApplication();
		Intent intent = new Intent(app, PhotoPlayerActivity.class)
				.putStringArrayListExtra(DlnaFileOpen.KEY_NAMES, new ArrayList<>(Arrays.asList("photo.jpg")))
				.putStringArrayListExtra(DlnaFileOpen.KEY_PATHS, new ArrayList<>(Arrays.asList(URL)));
		PhotoPlayerActivity viewer = Robolectric.buildActivity(PhotoPlayerActivity.class, intent).setup().get();

		// The first list entry is the renderer here because only the DLNA switch is on.
		chooseFirstPushTarget(viewer);// only the DLNA switch is on
		assertTrue(DlnaRendererControl.getInstance().isPlaying());

		FunctionSwitch.dlna_push_function_switch = false;
		FunctionSwitch.chromecast_function_switch = true;
		chooseFirstPushTarget(viewer);
		Intent cast = shadowOf(viewer).getNextStartedActivity();
		assertEquals(GoogleTvStickPushControlActivity.class.getName(), cast.getComponent().getClassName());
		// Built from the captured intent; the cast manager checks below read what this activity
		// loaded.
		Robolectric.buildActivity(GoogleTvStickPushControlActivity.class, cast).setup();
		assertEquals(URL, WDApplication.getCastManager(app).getRemoteMediaInformation().getContentId());
		assertEquals("image/jpeg", WDApplication.getCastManager(app).getRemoteMediaInformation().getContentType());
		assertTrue(WDApplication.getCastManager(app).isRemoteMoviePlaying());
	}

	/**
	 * Opens the popup from the push button and clicks its first row; which target that row is
	 * depends on the switches currently set.
	 */
	private void chooseFirstPushTarget(PhotoPlayerActivity viewer) {
		viewer.findViewById(R.id.photo_player_push).performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		ListView list = (ListView) popup.getContentView().findViewById(R.id.google_dlna_list);
		shadowOf(list).performItemClick(0);
		// Runs work posted by the click before the caller's assertions.
		shadowOf(Looper.getMainLooper()).idle();
	}
}
