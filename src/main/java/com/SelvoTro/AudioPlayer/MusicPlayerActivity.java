/*
 * Shows the current song of the shared MusicPlayerInstance and passes button presses to
 * MiniPlayerUtils. onCreate registers mHandler as the player's status handler. It then loads
 * either the intent's play list or the recorded one and shows the notification. Later status
 * changes come back as MSG_MUSIC_STATUS_CHANGE and redraw the name, the play-pause icon and the
 * push button through refreshView. The push popup reports the chosen target through the same
 * handler, which pauses local play and then sends the song's path and name to
 * DlnaOrCastPushHandle. onDestroy clears the status handler so the player no longer holds this
 * screen's handler.
 */
package com.SelvoTro.AudioPlayer;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.SelvoTro.DLNA.datasource.DlnaFileOpen;
import com.SelvoTro.dlnaorcastcontrol.DlnaOrCastPushHandle;
import com.SelvoTro.dlnaorcastcontrol.View.DlnaAndCastChoicePoPwindow;
import com.SelvoTro.newmusicplayer.bean.CurrentPlayMusicInfo;

import java.util.ArrayList;
import java.util.List;

import midatro.wd.activities.R;
import valsadex.BasicHandleRelated.common.utils.MiniPlayerUtils;
import valsadex.BasicHandleRelated.logmanage.LogWD;
import valsadex.BasicHandleRelated.mainframe.MainFrameHandleInstance;
import valsadex.UILogicHandleRelated.AudioPlayer.handler.MusicPlayerInstance;

/**
 * The music player screen: the current song with last / play-pause / next. Opened with a play
 * list (DlnaFileOpen.startPlayer) it plays that list; opened without (home music
 * icon) it shows the song playing, or picks up the recorded one. Playing shows the mini player
 * notification; a device song can be pushed to a DLNA renderer or Chromecast.
 */
public class MusicPlayerActivity extends Activity implements View.OnClickListener {

	private TextView mNameText;
	private ImageView mPlayPauseBtn;

	/**
	 * Bound to the main looper, so refreshView and the volume calls run on the UI thread whichever
	 * thread posts the message. The current song is read once per message, and a push message that
	 * arrives with no current song does nothing.
	 */
	private final Handler mHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			CurrentPlayMusicInfo song = MusicPlayerInstance.getInstance().getCurMusic();
			if (msg.what == MusicPlayerInstance.MSG_MUSIC_STATUS_CHANGE) {
				refreshView();
			} else if ((msg.what == DlnaAndCastChoicePoPwindow.DLNA_PUSH || msg.what == DlnaAndCastChoicePoPwindow.GOOGLE_TV_STICK_PUSH) && song != null) {
				// Local playback is paused first so the song does not play on the phone and on the
				// renderer at the same time.
				MiniPlayerUtils.pauseMusicPlay(MusicPlayerActivity.this);
				DlnaOrCastPushHandle.pushFile(MusicPlayerActivity.this, msg.what, song.getMusicPath(), song.getMusicName());
			} else if (msg.what == 15 || msg.what == 16) {// volume up / down keys in the push popup
				AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
				audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
						msg.what == 15 ? AudioManager.ADJUST_RAISE : AudioManager.ADJUST_LOWER, 0);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.music_player_activity);
		mNameText = (TextView) findViewById(R.id.music_player_name);
		mPlayPauseBtn = (ImageView) findViewById(R.id.music_player_play_pause);
		mPlayPauseBtn.setOnClickListener(this);
		findViewById(R.id.music_player_last).setOnClickListener(this);
		findViewById(R.id.music_player_next).setOnClickListener(this);
		findViewById(R.id.music_player_back).setOnClickListener(this);
		findViewById(R.id.music_player_push).setOnClickListener(this);
		// Registered before the play list is set, so status changes caused by setPlayList or
		// restoreRecordedPlayList already reach this screen.
		MusicPlayerInstance.getInstance().setStatusHandler(mHandler);
		ArrayList<String> names = getIntent().getStringArrayListExtra(DlnaFileOpen.KEY_NAMES);
		ArrayList<String> paths = getIntent().getStringArrayListExtra(DlnaFileOpen.KEY_PATHS);
		// Names and paths are paired by index. A missing or empty path list counts as being opened
		// without a list. KEY_INDEX falls back to 0 when the intent lacks it.
		if (names != null && paths != null && !paths.isEmpty()) {
			List<CurrentPlayMusicInfo> list = new ArrayList<>();
			for (int i = 0; i < paths.size(); i++) {
				list.add(new CurrentPlayMusicInfo(names.get(i), paths.get(i)));
			}
			MusicPlayerInstance.getInstance().setPlayList(list, getIntent().getIntExtra(DlnaFileOpen.KEY_INDEX, 0));
		} else {
			MusicPlayerInstance.getInstance().restoreRecordedPlayList();
		}
		MiniPlayerUtils.showNotification(this);
		refreshView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MainFrameHandleInstance.getInstance().setCurrentContext(this);
		refreshView();
	}

	@Override
	protected void onDestroy() {
		// Cleared before super.onDestroy so that no later status message is aimed at this finished
		// screen.
		MusicPlayerInstance.getInstance().setStatusHandler(null);
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.music_player_play_pause) {
			MiniPlayerUtils.playpause(this);
		} else if (id == R.id.music_player_last) {
			MiniPlayerUtils.playMusic(false, this);
		} else if (id == R.id.music_player_next) {
			MiniPlayerUtils.playMusic(true, this);
		} else if (id == R.id.music_player_back) {
			finish();
		} else if (id == R.id.music_player_push) {
			// The popup reports back through mHandler, with DLNA_PUSH or GOOGLE_TV_STICK_PUSH for
			// a target and 15 or 16 for the volume keys.
			new DlnaAndCastChoicePoPwindow(this, DlnaAndCastChoicePoPwindow.DlnaPushMark.MusicPush).initGoogleTvStickPoPwindow(v, mHandler);
		}
	}

	private void refreshView() {
		CurrentPlayMusicInfo song = MusicPlayerInstance.getInstance().getCurMusic();
		LogWD.writeMsg(this, 2, "refreshView() song = " + (song == null ? null : song.getMusicName()));
		mNameText.setText(song == null ? "" : song.getMusicName());
		// A true status means playing, so the button offers pause; false shows the play icon.
		mPlayPauseBtn.setImageResource(MusicPlayerInstance.getInstance().getMusicStatus()
				? R.drawable.mini_player_pause : R.drawable.mini_player_play);
		// only device songs (HTTP address) can be pushed to a renderer
		findViewById(R.id.music_player_push).setVisibility(song != null && song.getMusicPath().startsWith("http")
				? View.VISIBLE : View.GONE);
	}
}
