/*
 * Starts the app from its launcher intent through the splash to the home page, then checks the
 * grid's Video, Photo and Music tiles and the music features on the home page. startApp waits
 * until the device status is 1 and the Music tile exists, and both tests rely on that. d3 plays
 * two songs and drives the player through broadcasts and telephony call states. tearDown stops the
 * mini player so the next test starts without it.
 */
package com.SelvoTro.HomePage;

import android.Manifest;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.telephony.TelephonyManager;
import android.view.View;

import com.SelvoTro.AudioPlayer.MusicPlayerActivity;
import com.SelvoTro.DLNA.datasource.DlnaFileOpen;
import com.SelvoTro.initframe.InitFrameActivity;
import com.SelvoTro.newmusicplayer.musichandler.MusicSQLManager;
import com.SelvoTro.setting.SettingsTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import midatro.wd.activities.R;
import valsadex.BasicHandleRelated.common.utils.MiniPlayerUtils;
import valsadex.BasicHandleRelated.common.utils.SpUtils;
import valsadex.BasicHandleRelated.userrecord.RegistDeviceUserInfoInStance;
import valsadex.UILogicHandleRelated.AudioPlayer.handler.MusicPlayerInstance;
import valsadex.UILogicHandleRelated.VideoPlayer.util.Constant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A11 Video/Photo/Music items and D3's home parts (music icon, mini-player buttons, calls), from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class HomePageMediaTest {

	/**
	 * The application, kept so tests can send broadcasts and get system services.
	 */
	private Application app;
	/**
	 * The home page built from the splash's intent; the grid and music icon are looked up in it.
	 */
	private HomePageSmartHDDActivity home;

	/**
	 * Grants storage and location permissions, builds the splash from the launcher intent and runs
	 * 1100 ms of looper time so that the splash starts the home page. It then builds that page
	 * from the recorded intent.
	 */
	@Before
	public void startApp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		RegistDeviceUserInfoInStance.getInstance().setDeviceStatus(2);// the session is process-wide: start offline
		SettingsTestSupport.noFirmwareServer();
		shadowOf(app).grantPermissions(Manifest.permission.MANAGE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
				Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION);
		new SpUtils(app).putBoolean(Constant.LAUNCHER_FIRST, false);
		Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		InitFrameActivity splash = Robolectric.buildActivity(InitFrameActivity.class, launcher).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
		home = Robolectric.buildActivity(HomePageSmartHDDActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
		// Status 1 is expected after the login that starts from the offline status 2 set above,
		// and the Music tile is needed by both tests.
		waitFor(() -> RegistDeviceUserInfoInStance.getInstance().getDeviceStatus() == 1 && gridItem("Music") != null);
	}

	/**
	 * Stops the mini player after each test, since player state is shared across the process.
	 */
	@After
	public void tearDown() {
		MiniPlayerUtils.stop();
	}

	/**
	 * Up to 200 rounds of a 50 ms sleep plus 50 ms of looper time, about 10 s in all. The final
	 * assert fails if the condition still does not hold.
	 */
	private static void waitFor(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		}
		assertTrue(condition.getAsBoolean());
	}

	/**
	 * Returns the grid child that holds a view with the label text, or null when none does, such
	 * as before the grid has laid out its items.
	 */
	private View gridItem(String label) {
		RecyclerView grid = home.findViewById(R.id.rv_home_honrizontalgrid);
		for (int i = 0; i < grid.getChildCount(); i++) {
			View item = grid.getChildAt(i);
			ArrayList<View> found = new ArrayList<>();
			item.findViewsWithText(found, label, View.FIND_VIEWS_WITH_TEXT);
			if (!found.isEmpty()) {
				return item;
			}
		}
		return null;
	}

	/**
	 * Each tile must start the DLNA file screen with its own type: Video gives 2, Photo 3, Music
	 * 1. The two arrays are read by the same index, so they must stay the same length and order.
	 */
	@Test
	public void a11_videoPhotoMusicOpenDlnaScreensOfTheirType() {
		String[] labels = {"Video", "Photo", "Music"};
		int[] types = {2, 3, 1};
		for (int i = 0; i < labels.length; i++) {
			gridItem(labels[i]).performClick();
			Intent intent = shadowOf(home).getNextStartedActivity();
			assertEquals("com.SelvoTro.DLNA.DlnaFileManageActivity", intent.getComponent().getClassName());
			assertEquals(types[i], intent.getExtras().getInt("DlnaFileTypeKey"));
		}
	}

	/**
	 * Plays a.mp3 and b.mp3 and checks Next, play/pause, pausing on a ringing call, resuming when
	 * the call ends, the home music icon, and Close.
	 */
	@Test
	public void d3_musicIconMiniPlayerButtonsAndCalls() {
		String first = "/sdcard/Music/a.mp3";
		String second = "/sdcard/Music/b.mp3";
		// Each path is registered with a 60000 ms duration, so ShadowMediaPlayer can prepare it.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(first), new ShadowMediaPlayer.MediaInfo(60000, 0));
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(second), new ShadowMediaPlayer.MediaInfo(60000, 0));
		// Index 0 starts on a.mp3, so one Next must move to b.mp3.
		DlnaFileOpen.startPlayer(home, MusicPlayerActivity.class, new ArrayList<>(Arrays.asList("a.mp3", "b.mp3")),
				new ArrayList<>(Arrays.asList(first, second)), 0);
		// The player is built from the intent the home page recorded, as it would be started.
		Robolectric.buildActivity(MusicPlayerActivity.class, shadowOf(home).getNextStartedActivity()).setup();
		shadowOf(Looper.getMainLooper()).idle();

		app.sendBroadcast(new Intent("ActionMiniPlayerNext"));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("b.mp3", MusicSQLManager.getInstance().getCurSong().getMusicName());
		// Play/pause toggles, so the first broadcast pauses and the second plays again.
		app.sendBroadcast(new Intent("ActionMiniPlayerPlayOrPause"));
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(MusicPlayerInstance.getInstance().getMusicStatus());
		app.sendBroadcast(new Intent("ActionMiniPlayerPlayOrPause"));
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(MusicPlayerInstance.getInstance().getMusicStatus());

		// a ringing call pauses the music
		app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
		// The state broadcast comes before the ringing state is set, and the pause is checked only
		// after setCallState and an idle.
		shadowOf(Looper.getMainLooper()).idle();
		TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_RINGING, "123");
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(MusicPlayerInstance.getInstance().getMusicStatus());
		// the call's end plays it again
		shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_IDLE, null);
		// Here the order is reversed: the state is set to idle first, and the broadcast follows.
		app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(MusicPlayerInstance.getInstance().getMusicStatus());

		// the home music icon opens the player on the current song
		home.findViewById(R.id.iv_music_icon).performClick();
		// A null here means the icon started nothing.
		Intent player = shadowOf(home).getNextStartedActivity();
		assertNotNull(player);
		assertEquals(MusicPlayerActivity.class.getName(), player.getComponent().getClassName());

		// Close must release the player and leave no notification; size() counts the posted
		// notifications.
		app.sendBroadcast(new Intent("ActionMiniPlayerClose"));
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(MusicPlayerInstance.getInstance().isInitPlayer());
		assertEquals(0, shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).size());
	}
}
