/*
 * Wraps the shared music player so every playback command also refreshes the ongoing notification
 * of the current song. The static flag isNotificationShow links them: showNotification sets it and
 * stopListenerService clears it. The pause, next/last and play-pause paths redraw the notification
 * only while the flag is set, and remove it once the player is no longer initialised. The
 * notification's buttons never act on the player themselves; each sends a broadcast with its own
 * action, limited to this package, for a receiver to handle.
 */
package valsadex.BasicHandleRelated.common.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.widget.RemoteViews;

import com.SelvoTro.Language.Strings;
import com.SelvoTro.newmusicplayer.bean.CurrentPlayMusicInfo;

import midatro.wd.activities.R;
import valsadex.BasicHandleRelated.logmanage.LogWD;
import valsadex.UILogicHandleRelated.AudioPlayer.handler.MusicPlayerInstance;

/**
 * Mini player: drives MusicPlayerInstance for the home pages and keeps the notification (id 7)
 * whose last / next / play-pause / close buttons broadcast ActionMiniPlayer* to the home page.
 */
public class MiniPlayerUtils {

	/**
	 * A fixed id, so every showNotification replaces the same notification and cancel removes it.
	 */
	public static final int NOTIFICATION_ID = 7;
	private static final String CHANNEL_ID = "mini_player";
	/**
	 * True from the moment a notification is posted until it is cancelled; shared by all callers
	 * through the static methods.
	 */
	private static boolean isNotificationShow = false;

	public static void pauseMusicPlay(Context context) {
		MusicPlayerInstance.getInstance().pause();
		updateNotification(context);
	}

	/** Next song (true) or previous (false). */
	public static void playMusic(boolean next, Context context) {
		MusicPlayerInstance.getInstance().playNextOrLast(next);
		updateNotification(context);
	}

	public static void playpause(Context context) {
		MusicPlayerInstance.getInstance().playOrPause();
		updateNotification(context);
	}

	/**
	 * Unlike the other commands, this one leaves the notification as it is.
	 */
	public static void stop() {
		MusicPlayerInstance.getInstance().stop();
	}

	/** Removes the mini player notification. */
	public static void stopListenerService(Context context) {
		isNotificationShow = false;
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		if (manager != null) {
			manager.cancel(NOTIFICATION_ID);
		}
	}

	/** Shows (or refreshes) the notification for the current song. */
	public static void showNotification(Context context) {
		CurrentPlayMusicInfo song = MusicPlayerInstance.getInstance().getCurMusic();
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// When no song is loaded, nothing is posted and the flag keeps its value.
		if (song == null || manager == null) {
			return;
		}
		LogWD.writeMsg(context, 2, "showNotification() " + song.getMusicName());
		RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.mini_player_notification);
		views.setTextViewText(R.id.mini_player_name, song.getMusicName());
		// When getMusicStatus is true the pause icon shows, so the button offers the opposite of
		// the current state.
		views.setImageViewResource(R.id.mini_player_play_pause, MusicPlayerInstance.getInstance().getMusicStatus()
				? R.drawable.mini_player_pause : R.drawable.mini_player_play);
		views.setOnClickPendingIntent(R.id.mini_player_last, actionIntent(context, "ActionMiniPlayerLast", 1));
		views.setOnClickPendingIntent(R.id.mini_player_next, actionIntent(context, "ActionMiniPlayerNext", 2));
		views.setOnClickPendingIntent(R.id.mini_player_play_pause, actionIntent(context, "ActionMiniPlayerPlayOrPause", 3));
		views.setOnClickPendingIntent(R.id.mini_player_close, actionIntent(context, "ActionMiniPlayerClose", 4));
		Notification.Builder builder;
		// From API 26 a notification needs a channel, so the channel is created here on every
		// call, with low importance.
		if (Build.VERSION.SDK_INT >= 26) {
			manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
					Strings.getString(R.string.Main_Label_Music, context), NotificationManager.IMPORTANCE_LOW));
			builder = new Notification.Builder(context, CHANNEL_ID);
		} else {
			builder = new Notification.Builder(context);
		}
		// Ongoing, so a swipe cannot dismiss it; it goes away through cancel in
		// stopListenerService.
		builder.setSmallIcon(R.drawable.music_icon).setContent(views).setOngoing(true);
		manager.notify(NOTIFICATION_ID, builder.build());
		isNotificationShow = true;
	}

	private static void updateNotification(Context context) {
		if (isNotificationShow) {
			// A player that is no longer initialised has nothing to show, so the notification is
			// dropped instead.
			if (MusicPlayerInstance.getInstance().isInitPlayer()) {
				showNotification(context);
			} else {
				stopListenerService(context);
			}
		}
	}

	private static PendingIntent actionIntent(Context context, String action, int requestCode) {
		// setPackage limits delivery to receivers in this app. The request codes 1 to 4 keep one
		// PendingIntent per button, and FLAG_UPDATE_CURRENT reuses an existing one with this
		// intent.
		Intent intent = new Intent(action).setPackage(context.getPackageName());
		return PendingIntent.getBroadcast(context, requestCode, intent,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
	}
}
