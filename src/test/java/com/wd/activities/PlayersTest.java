/*
 * Robolectric tests of the audio player, the slideshow music picker and the photo viewer, each
 * reached the way a user reaches it. Files are written under LegacyTestSupport.DEVICE_ROOT, the
 * browser opens their folders through MainBrowerActivityTest's helpers, and the activity the
 * browser asked to start is then built from its intent. mp3 builds a minimal tagged file from
 * which the player reads album and singer. swipe, musicMenu, pickMusic and playsOncePrepared drive
 * the viewer's touch handling and its music popup. Playback goes through ShadowMediaPlayer, whose
 * media-info provider sets each clip's duration and, in the last test, holds loading back with a
 * latch.
 */
package com.wd.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.wd.app.App;
import com.wd.logic.MainHandleLogicImpl;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;

import javax.imageio.ImageIO;

import midatro.wd.activities.R;

/** G6: the song player (tag info from the device, modes, next) and the photo viewer (swipe, tap). */
@RunWith(RobolectricTestRunner.class)
public class PlayersTest {
	@After
	public void tearDown() {
		LegacyTestSupport.reset();
	}

	/** An MP3 start: an ID3v2.3 tag with album and singer. */
	static byte[] mp3(String album, String singer) throws Exception {
		// Frames are built first because the tag header needs their total size.
		ByteArrayOutputStream frames = new ByteArrayOutputStream();
		// A v2.3 frame is a 4-byte ID, a 4-byte size, 2 flag bytes and the body; here the body is
		// encoding byte 0 (ISO-8859-1) plus the text, so the size is the text length plus one.
		for (String[] f : new String[][] { { "TALB", album }, { "TPE1", singer } }) {
			byte[] text = f[1].getBytes("ISO-8859-1");
			frames.write(f[0].getBytes("ISO-8859-1"));
			// Only the low size byte is set, so each text must stay under 255 bytes; "Album1"
			// gives size 7 and a frame of 17 bytes.
			frames.write(new byte[] { 0, 0, 0, (byte) (text.length + 1), 0, 0, 0 });
			frames.write(text);
		}
		byte[] body = frames.toByteArray();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Header: "ID3", version 3.0, no flags, then a size stored 7 bits per byte with only the
		// last byte set, so the frames must total under 128 bytes; two 6-character texts give 2 ×
		// 17 = 34.
		out.write(new byte[] { 'I', 'D', '3', 3, 0, 0, 0, 0, 0, (byte) body.length });
		out.write(body);
		out.write(new byte[64]);
		return out.toByteArray();
	}

	private static String text(android.app.Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void songsFromTheDevice() throws Exception {
		File dir = new File(LegacyTestSupport.DEVICE_ROOT, "sda1/g6");
		LegacyTestSupport.writeFile(new File(dir, "one.mp3"), mp3("Album1", "Singer1"));
		LegacyTestSupport.writeFile(new File(dir, "two.mp3"), mp3("Album2", "Singer2"));
		// Every data source reports a 200000 ms duration and no preparation delay, so the player
		// can prepare without real audio.
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(200000, 0));
		MainBrowerActivity main = LegacyTestSupport.startBrowser();
		MainBrowerActivityTest.open(main, "sda1", "g6");
		MainBrowerActivityTest.open(main, "g6", "two.mp3");

		// The play call reads this static, so setting it to one.mp3 picks the song to start from.
		MainHandleLogicImpl.mCurrFib = MainBrowerActivityTest.item("one.mp3");
		MainBrowerActivity.mCurrHandleLogic.mp3IntenalPlay();
		// Robolectric does not start the activity itself; the intent the browser asked for is
		// taken and the player is built from it.
		Intent play = shadowOf(main).getNextStartedActivity();
		final AudioPlayUI ui = Robolectric.buildActivity(AudioPlayUI.class, play).setup().get();
		// The artist line joins the tag's album and singer with " - " and appears only once the
		// file has been read, hence the wait; the title is the file name without its extension.
		LegacyTestSupport.waitFor(() -> text(ui, R.id.audioplay_artist_tx).equals("Album1 - Singer1"));
		assertEquals("one", text(ui, R.id.audioplay_title_tx));

		// modes cycle from "repeat all" through shuffle to "play the current one"
		ui.findViewById(R.id.audioplay_playmode_bt).performClick();
		assertEquals(ui.getString(R.string.shuffle_notif), ShadowToast.getTextOfLatestToast());
		ui.findViewById(R.id.audioplay_playmode_bt).performClick();
		assertEquals(ui.getString(R.string.play_current_notif), ShadowToast.getTextOfLatestToast());
		// Five clicks in all bring the mode back to repeat all, so the cycle has five modes, two
		// of them not checked here.
		for (int i = 0; i < 3; i++) {
			ui.findViewById(R.id.audioplay_playmode_bt).performClick();
		}
		assertEquals(ui.getString(R.string.repeat_all_notif), ShadowToast.getTextOfLatestToast());

		// With repeat all set, next moves from one.mp3 to two.mp3.
		ui.findViewById(R.id.audioplay_next_bt).performClick();
		LegacyTestSupport.waitFor(() -> text(ui, R.id.audioplay_artist_tx).equals("Album2 - Singer2"));
		assertEquals("two", text(ui, R.id.audioplay_title_tx));
		ui.findViewById(R.id.audioplay_stop_bt).performClick();
		assertTrue(ui.isFinishing());
	}

	/** Background music for the slideshow: the picker opens on the device side in selection mode. */
	@Test
	public void pickSlideshowMusicOnTheDevice() throws Exception {
		LegacyTestSupport.writeFile(new File(LegacyTestSupport.DEVICE_ROOT, "sda1/g6m/tune.mp3"), mp3("A", "S"));
		// Logs in to the device before the picker opens.
		LegacyTestSupport.startBrowser();
		PhoteMusicSelectActivity pick = Robolectric.buildActivity(PhoteMusicSelectActivity.class).setup().get();
		// The picker has loaded the device's top level once sda1 is listed and no folder load is
		// running.
		LegacyTestSupport.waitFor(() -> pickItem("sda1") != null && !PhoteMusicSelectActivity.mPMSCurrHandleLogic.isIntoingDir());
		pickOpen(pick, "sda1", "g6m");
		pickOpen(pick, "g6m", "tune.mp3");
		// longItemHandle opens a folder (see pickOpen), but on a file it marks the file as
		// selected, as the next assertion checks.
		pick.longItemHandle(pickItem("tune.mp3"));
		assertTrue(pickItem("tune.mp3").ismFSelect());
		pick.findViewById(R.id.top_edit_bt).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		// The picker answers with this exact extra, spelling included; pickMusic sends the same
		// text.
		assertEquals("play muice", shadowOf(pick).getResultIntent().getStringExtra("result"));
		assertEquals(1, App.mPhoteMusicSelectedList.size());
		// The where-code 2 and a full http address built from the file's /data path mark the pick
		// as one from the device.
		assertEquals(2, App.mPhoteMusicSelectedList.get(0).getPMPlayWhere());
		assertEquals("http://" + LegacyTestSupport.IP + "/data/sda1/g6m/tune.mp3", App.mPhoteMusicSelectedList.get(0).getPMPlayPath());
		// The list is static and shared with the photo test, so it is emptied here.
		App.mPhoteMusicSelectedList.clear();
	}

	/**
	 * Exact name match in the picker's current list; null until that folder has loaded.
	 */
	private static com.wd.bean.FileinfoBean pickItem(String name) {
		for (com.wd.bean.FileinfoBean f : PhoteMusicSelectActivity.mPMSCurrHandleLogic.getFileInfoList()) {
			if (f.getmFName().equals(name)) {
				return f;
			}
		}
		return null;
	}

	private static void pickOpen(PhoteMusicSelectActivity pick, String name, String want) throws Exception {
		pick.longItemHandle(pickItem(name));
		LegacyTestSupport.waitFor(() -> pickItem(want) != null && !PhoteMusicSelectActivity.mPMSCurrHandleLogic.isIntoingDir());
	}

	/** A device photo tapped in the browser shows in the viewer; swipe, tap and the slideshow move on. */
	@Test
	@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
	public void devicePhotosShowAndPlay() throws Exception {
		File dir = new File(LegacyTestSupport.DEVICE_ROOT, "sda1/g6p");
		dir.mkdirs();
		for (String n : new String[] { "p1.jpg", "p2.jpg" }) {
			// Blank 40 x 30 JPEGs; their 4:3 shape is what tells a loaded photo from the
			// placeholder.
			ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "jpg", new File(dir, n));
		}
		MainBrowerActivity main = LegacyTestSupport.startBrowser();
		MainBrowerActivityTest.open(main, "sda1", "g6p");
		MainBrowerActivityTest.open(main, "g6p", "p2.jpg");
		// The tap waits until p1's thumbnail path has been filled in.
		LegacyTestSupport.waitFor(() -> !MainBrowerActivityTest.item("p1.jpg").getmFThumbPath().equals(""));
		main.itemHandle(MainBrowerActivityTest.item("p1.jpg"));
		final PhotoPlayUI ui = Robolectric.buildActivity(PhotoPlayUI.class, shadowOf(main).getNextStartedActivity()).setup().get();
		final android.widget.ImageView image = (android.widget.ImageView) ui.findViewById(R.id.photo_item_bigimageview);
		// the 40 x 30 photo in place of the square placeholder
		LegacyTestSupport.waitFor(() -> {
			android.graphics.Bitmap b = ((android.graphics.drawable.BitmapDrawable) image.getDrawable()).getBitmap();
			// 40 × 3 = 30 × 4 = 120, which also holds for any scaled copy of the photo but not for
			// a square bitmap.
			return b.getWidth() * 3 == b.getHeight() * 4;
		});
		// The counter reads as current position / number of photos.
		assertEquals("1 / 2", text(ui, R.id.photo_sumphoto_tv));
		assertEquals(ui.findViewById(android.R.id.content).getHeight(), image.getHeight()); // the picture fills the window

		swipe(image, 50, 300); // "previous" on the first photo does nothing and must not lock the swipes
		shadowOf(android.os.Looper.getMainLooper()).idle();
		// A right-to-left swipe moves to the next photo.
		swipe(image, 300, 50);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		ui.progressBarShow();
		assertEquals("2 / 2", text(ui, R.id.photo_sumphoto_tv));
		int bars = ui.findViewById(R.id.photoplay_top_layout).getVisibility();
		// A touch with no horizontal travel counts as a tap and toggles the top bar.
		swipe(image, 100, 100);
		assertTrue(bars != ui.findViewById(R.id.photoplay_top_layout).getVisibility());

		// the slideshow wraps round to the first photo after its delay
		ui.findViewById(R.id.photo_play_bt).performClick();
		// 4600 ms of main-looper time lets the slideshow step once; from 2 / 2 it wraps to 1 / 2.
		shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(4600));
		ui.progressBarShow();
		assertEquals("1 / 2", text(ui, R.id.photo_sumphoto_tv));

		// music picked for the slideshow and stopped while it still loads stays stopped
		final java.util.concurrent.CountDownLatch[] loading = { new java.util.concurrent.CountDownLatch(1) };
		// Each call to the provider waits on the current latch, so the music cannot finish loading
		// until the test counts it down.
		ShadowMediaPlayer.setMediaInfoProvider(ds -> {
			try {
				loading[0].await();
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
			return new ShadowMediaPlayer.MediaInfo(200000, 0);
		});
		// Puts a track in the shared list of picked music, where the viewer finds it when the
		// picker's result arrives.
		App.mPhoteMusicSelectedList.add(new com.wd.bean.PhoteMusicBean("tune", "http://" + LegacyTestSupport.IP + "/tune.mp3", 1));
		android.media.MediaPlayer player = pickMusic(ui);
		// Stop is pressed while loading is still held back.
		musicMenu(ui, R.id.music_set_start_bt);
		loading[0].countDown();
		assertFalse(playsOncePrepared(player));

		// music picked again and the viewer left while it still loads: nothing plays on
		loading[0] = new java.util.concurrent.CountDownLatch(1);
		player = pickMusic(ui);
		// The viewer is left while the second load is still held back.
		ui.findViewById(R.id.photo_back_bt).performClick();
		loading[0].countDown();
		assertFalse(playsOncePrepared(player));
		App.mPhoteMusicSelectedList.clear();
	}

	/**
	 * Opens the music popup, presses one of its buttons, then runs the work the click posted to
	 * the main thread.
	 */
	private static void musicMenu(PhotoPlayUI ui, int button) {
		ui.findViewById(R.id.photo_musicselect_bt).performClick();
		shadowOf(ui.getApplication()).getLatestPopupWindow().getContentView().findViewById(button).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}

	/** Music picked through the music menu's picker; returns the player that loads it. */
	private static android.media.MediaPlayer pickMusic(PhotoPlayUI ui) {
		musicMenu(ui, R.id.music_set_select_bt);
		Intent picker = shadowOf(ui).getNextStartedActivityForResult().intent;
		// Fakes the picker's answer with RESULT_OK and its "play muice" extra in place of running
		// the picker.
		shadowOf(ui).receiveResult(picker, android.app.Activity.RESULT_OK, new Intent().putExtra("result", "play muice"));
		// Reads the private field photoMediaPlayer by reflection, so renaming that field breaks
		// this helper.
		return org.robolectric.util.ReflectionHelpers.getField(ui, "photoMediaPlayer");
	}

	private static boolean playsOncePrepared(android.media.MediaPlayer player) throws Exception {
		// Waits until the player has moved past IDLE, INITIALIZED and STOPPED, then runs the main
		// thread's queued work so a start queued for the prepared player has run before isPlaying
		// is read.
		LegacyTestSupport.waitFor(() -> shadowOf(player).getState() != ShadowMediaPlayer.State.IDLE
				&& shadowOf(player).getState() != ShadowMediaPlayer.State.INITIALIZED
				&& shadowOf(player).getState() != ShadowMediaPlayer.State.STOPPED);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		return player.isPlaying();
	}

	/**
	 * A down and an up 50 ms apart at y 100 with no moves between; the tests use equal x values as
	 * a tap and a distance of 250 as a swipe.
	 */
	private static void swipe(View v, float fromX, float toX) {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 100, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, toX, 100, 0));
	}
}
