/*
 * Drives the music screen from start to stop under Robolectric. It registers both sources with a
 * 60-second duration so MediaPlayer can prepare them, then opens the player on a two-song list,
 * steps through the list and stops. The checks cover playback running, one notification posted and
 * later cleared, and the current song in the music database following each step and surviving the
 * stop.
 */
package com.SelvoTro.AudioPlayer;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;

import com.SelvoTro.DLNA.datasource.DlnaFileOpen;
import com.SelvoTro.newmusicplayer.musichandler.MusicSQLManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.Arrays;

import valsadex.BasicHandleRelated.common.utils.MiniPlayerUtils;
import valsadex.UILogicHandleRelated.AudioPlayer.handler.MusicPlayerInstance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** D3: a play list plays through MediaPlayer with the mini-player notification; the song stays recorded. */
@RunWith(RobolectricTestRunner.class)
public class MusicPlayerActivityTest {

	private static final String PHONE_SONG = "/sdcard/Music/a.mp3";
	private static final String DEVICE_SONG = "http://127.0.0.1:8080/data/usb/b.mp3";

	/**
	 * Stops the mini player after every test so playback state does not carry into the next one.
	 */
	@After
	public void tearDown() {
		MiniPlayerUtils.stop();
	}

	@Test
	public void playListMiniPlayerAndRecordedSong() {
		Application app = RuntimeEnvironment.getApplication();
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(PHONE_SONG), new ShadowMediaPlayer.MediaInfo(60000, 0));
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(DEVICE_SONG), new ShadowMediaPlayer.MediaInfo(60000, 0));
		MusicSQLManager.getInstance().initDao(app);
		// The database starts with no current song, so every later value comes from this test.
		assertNull(MusicSQLManager.getInstance().getCurSong());

		DlnaFileOpen.startPlayer(app, MusicPlayerActivity.class, new ArrayList<>(Arrays.asList("a.mp3", "b.mp3")),
				new ArrayList<>(Arrays.asList(PHONE_SONG, DEVICE_SONG)), 0);
		// Builds the screen from the intent that startPlayer sent, as a real launch would.
		Robolectric.buildActivity(MusicPlayerActivity.class, shadowOf(app).getNextStartedActivity()).setup();
		// Runs the work posted to the main thread so preparing and starting finish before the
		// checks.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(MusicPlayerInstance.getInstance().getMusicStatus());
		NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		assertEquals(1, shadowOf(manager).size());

		// Two nexts walk the two-song list: index 0 goes to 1 (b.mp3), then back to 0.
		MiniPlayerUtils.playMusic(true, app);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("b.mp3", MusicSQLManager.getInstance().getCurSong().getMusicName());
		assertTrue(MusicPlayerInstance.getInstance().getMusicStatus());
		MiniPlayerUtils.playMusic(true, app);// wraps round to the first song
		assertEquals(PHONE_SONG, MusicSQLManager.getInstance().getCurSong().getMusicPath());

		// After the player is released and the listener service is stopped, the notification must
		// be gone while the recorded song remains.
		MiniPlayerUtils.stop();
		MiniPlayerUtils.stopListenerService(app);
		assertFalse(MusicPlayerInstance.getInstance().isInitPlayer());
		assertEquals(0, shadowOf(manager).size());
		// the song stays recorded, so the home music icon can open the player again
		assertEquals("a.mp3", MusicSQLManager.getInstance().getCurSong().getMusicName());
	}
}
