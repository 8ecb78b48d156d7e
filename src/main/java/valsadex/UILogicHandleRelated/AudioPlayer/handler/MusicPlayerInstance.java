/*
 * Plays one play list through a single MediaPlayer, created on first use and reset for each new
 * song. isPrepared and isPlayWhenPrepared keep track of the asynchronous prepare. Play requests
 * made before onPrepared only set the intent, and onPrepared starts playback when the intent is
 * still set. The play list and current index are also written to MusicSQLManager so they can be
 * restored later. Every state change sends one empty message to the registered handler.
 */
package valsadex.UILogicHandleRelated.AudioPlayer.handler;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;

import com.SelvoTro.newmusicplayer.bean.CurrentPlayMusicInfo;
import com.SelvoTro.newmusicplayer.musichandler.MusicSQLManager;

import java.util.ArrayList;
import java.util.List;

import valsadex.BasicHandleRelated.logmanage.LogWD;

/**
 * The music player: one Android MediaPlayer playing the play list kept by MusicSQLManager, from a
 * phone file path or the device's HTTP address. Changes are reported to the screen's handler as
 * MSG_MUSIC_STATUS_CHANGE.
 */
public class MusicPlayerInstance implements MediaPlayer.OnPreparedListener,
		MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {

	public static final int MSG_MUSIC_STATUS_CHANGE = 0x71;

	private static MusicPlayerInstance instance;
	private MediaPlayer mMediaPlayer;
	private List<CurrentPlayMusicInfo> mPlayList = new ArrayList<>();
	private int mCurIndex = -1;
	/**
	 * True only between onPrepared and the next reset, stop or error, the span in which start,
	 * pause and isPlaying may be used.
	 */
	private boolean isPrepared = false;
	/**
	 * The wish to play: set by play requests, cleared by pause, stop and errors, and read by
	 * onPrepared.
	 */
	private boolean isPlayWhenPrepared = false;
	private Handler mStatusHandler;

	public static synchronized MusicPlayerInstance getInstance() {
		if (instance == null) {
			instance = new MusicPlayerInstance();
		}
		return instance;
	}

	/** True once a song was loaded into the player (until stop()). */
	public boolean isInitPlayer() {
		return mMediaPlayer != null;
	}

	/** True while playing. */
	public boolean getMusicStatus() {
		// Before preparing finishes, the wish to play stands in for the player state, so the
		// screen shows playing as soon as a song is chosen.
		return mMediaPlayer != null && (isPrepared ? mMediaPlayer.isPlaying() : isPlayWhenPrepared);
	}

	public void setStatusHandler(Handler handler) {
		mStatusHandler = handler;
	}

	public CurrentPlayMusicInfo getCurMusic() {
		return (mCurIndex >= 0 && mCurIndex < mPlayList.size()) ? mPlayList.get(mCurIndex) : null;
	}

	/** Plays song index of a new play list and records both. */
	public void setPlayList(List<CurrentPlayMusicInfo> list, int index) {
		// Copies the list, so later changes to the caller's list don't change what is played.
		mPlayList = new ArrayList<>(list);
		MusicSQLManager.getInstance().savePlayList(mPlayList, index);
		playIndex(index);
	}

	/** Picks up the recorded play list and current song when nothing is loaded. */
	public void restoreRecordedPlayList() {
		if (mMediaPlayer == null) {
			mPlayList = MusicSQLManager.getInstance().getPlayList();
			int index = MusicSQLManager.getInstance().getCurIndex();
			if (index >= 0 && index < mPlayList.size()) {
				playIndex(index);
			}
		}
	}

	public void playIndex(int index) {
		// With an empty list nothing changes, not even the current index.
		if (mPlayList.isEmpty()) {
			return;
		}
		// Wraps in both directions. With 5 songs, index -1 gives 4 and index 5 gives 0.
		mCurIndex = (index + mPlayList.size()) % mPlayList.size();
		MusicSQLManager.getInstance().setCurIndex(mCurIndex);
		String path = mPlayList.get(mCurIndex).getMusicPath();
		LogWD.writeMsg(this, 2, "playIndex() index = " + mCurIndex + " path = " + path);
		if (mMediaPlayer == null) {
			mMediaPlayer = new MediaPlayer();
			mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mMediaPlayer.setOnPreparedListener(this);
			mMediaPlayer.setOnCompletionListener(this);
			mMediaPlayer.setOnErrorListener(this);
		} else {
			// Reset returns an existing player to the idle state, so a new data source can be set.
			mMediaPlayer.reset();
		}
		// Cleared before the new source is set, so calls made during preparing don't touch the
		// player.
		isPrepared = false;
		isPlayWhenPrepared = true;
		try {
			mMediaPlayer.setDataSource(path);
			mMediaPlayer.prepareAsync();
		} catch (Exception e) {
			LogWD.writeMsg(e);
			isPlayWhenPrepared = false;
		}
		notifyStatusChange();
	}

	/** Next (true) or previous (false) song, wrapping round the list. */
	public void playNextOrLast(boolean next) {
		// Does nothing until a song has been loaded.
		if (mMediaPlayer != null) {
			playIndex(mCurIndex + (next ? 1 : -1));
		}
	}

	public void playOrPause() {
		if (getMusicStatus()) {
			pause();
		} else if (mMediaPlayer != null) {
			// While still preparing, this only records the wish; onPrepared will start playback.
			isPlayWhenPrepared = true;
			if (isPrepared) {
				mMediaPlayer.start();
			}
			notifyStatusChange();
		}
	}

	public void pause() {
		if (mMediaPlayer == null) {
			return;
		}
		isPlayWhenPrepared = false;
		// Pauses only a prepared player that is actually playing; otherwise clearing the wish is
		// enough.
		if (isPrepared && mMediaPlayer.isPlaying()) {
			mMediaPlayer.pause();
		}
		notifyStatusChange();
	}

	public void stop() {
		if (mMediaPlayer != null) {
			// The player is released and dropped, so the next playIndex builds a new one.
			mMediaPlayer.release();
			mMediaPlayer = null;
		}
		isPrepared = false;
		isPlayWhenPrepared = false;
		notifyStatusChange();
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		isPrepared = true;
		if (isPlayWhenPrepared) {
			mp.start();
		}
		notifyStatusChange();
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		// The isPrepared check skips auto-advance when no song is ready.
		if (isPrepared) {
			playNextOrLast(true);
		}
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		LogWD.writeMsg(this, 8, "onError() what = " + what + " extra = " + extra);
		isPrepared = false;
		isPlayWhenPrepared = false;
		notifyStatusChange();
		// Returning true marks the error as handled, so MediaPlayer does not also call
		// onCompletion and the list does not advance.
		return true;
	}

	private void notifyStatusChange() {
		if (mStatusHandler != null) {
			mStatusHandler.sendEmptyMessage(MSG_MUSIC_STATUS_CHANGE);
		}
	}
}
