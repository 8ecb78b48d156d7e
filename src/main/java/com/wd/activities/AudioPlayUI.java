/*
 * A player screen that plays a list of audio file paths with one MediaPlayer. The player,
 * playlist, index and play mode are static, so they outlive this activity and a new instance
 * re-attaches to them. A new track loads as a chain: message 3 starts a thread that calls
 * getAudioInfo; it posts AUDIO_LOADING, whose handler sets the path on mApuLogic and calls
 * playUrl. playUrl prepares on a background thread under lock and then posts ADUIO_UNENABLE. A
 * one-second timer drives the seek bar through message 0, and the completion listener picks the
 * next track by play mode through message 1.
 */
package com.wd.activities;

import android.app.Activity;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.wd.audio.MySerializable;
import com.wd.common.UtilTools;
import com.wd.logic.AudioPlayUILogic;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import midatro.wd.activities.R;

public class AudioPlayUI extends Activity implements
		MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnPreparedListener {

	/**
	 * Built with mAudioHandle only when no playlist is held, and cleared by the stop button after
	 * initAib.
	 */
	public static AudioPlayUILogic mApuLogic;
	/**
	 * Message codes handled by mAudioHandle, next to the plain codes 0 to 3; AUDIO_LOADING is
	 * posted by getAudioInfo and AUDIO_UPDATE_UI by onCreate when re-attaching.
	 */
	public static final int AUDIO_LOADING = 5;
	public static final int AUDIO_UPDATE_UI = 6;
	/**
	 * Posted after prepare succeeds, to re-enable the buttons and show the total time.
	 */
	public static final int ADUIO_UNENABLE = 7;

	// 播放模式，0为单曲播完后退出，1：重复单曲播放， 2，列表播放，3.循环全部 4.随机播放
	private static int controlplaystatus = 3;
	/**
	 * Playlist indices for shuffle mode, built as 0..n-1 in onCreate when no player exists and
	 * reordered by get_random.
	 */
	private static ArrayList<Integer> audio_random_list = null;
	/**
	 * Equals the playlist size when audio_random_list was built.
	 */
	private static int total_music_num = 0;

	// 播放列表索引
	private static int mCurrPlayIndex = 0;

	/**
	 * The playlist from the intent extras; null means nothing is loaded, so onCreate reads the
	 * extras again.
	 */
	public static MySerializable mySerializable = null;

	// 音乐文件播放
	public static MediaPlayer mediaPlayer = null;
	/**
	 * 1 after the user paused and 0 otherwise; onBufferingUpdate only resumes at 0, and onCreate
	 * uses it for the button state.
	 */
	public static int pause_button_press = 0;

	private TextView audioplay_title_tx;
	private TextView audioplay_artist_tx; // 艺术家
	private TextView audioplay_totaltime; // 总时间
	private TextView audioplay_playtime; // 播放的时间
	private ImageButton audioplay_next_bt; // 下一首
	private ImageButton audioplay_playpause_bt; // 停止 暂停
	private ImageButton audioplay_previous_bt; // 前一首
	private ImageButton audioplay_stop_bt; // 停止 退出
	private ImageButton audioplay_playmode_bt; // 播放模式
	private SeekBar audioplay_playing_seekbar; // 播放的进度
	private ImageView audioplay_music_pic; // 专辑图片
	private LinearLayout audioplay_music_progressBar; // 加载的控件

	/**
	 * Keeps the setDataSource/prepare threads started by playUrl from running at the same time.
	 */
	private Lock lock = new ReentrantLock();

	private Timer mTimer;

	/**
	 * Last direction the user chose, so message 1 after a completion keeps going that way.
	 */
	private boolean press_previous = false;

	/**
	 * Next slot of audio_random_list to read in shuffle mode; wraps to 0 at total_music_num.
	 */
	private int random_table_pos = 0;
	public static Bitmap ablumbit = null;

	// 给缓冲做个标志，当前缓冲小，就停止播放，加大后，重新播放
	private int need_resume_play = 0;

	/**
	 * Deleted by initMuiscUI and passed to downloadMuiscInfo in device mode.
	 */
	private String mDownloadSavePath = "";

	/**
	 * 为true时直接使用原路径播放，不做空格转换
	 */
	private static boolean isNotDevice;

	// 接受消息
	private final Handler mAudioHandle = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// The handler is created while the activity is built, so these cases run on the UI
			// thread and background threads reach the views only by posting here.
			switch (msg.what) {
			case 0: {
				if (mediaPlayer != null) {
					int currentPosition = mediaPlayer.getCurrentPosition();
					int duration = mediaPlayer.getDuration();

					if (duration > 0) {
						// Scales position to the bar, e.g. max 100, position 30000 of duration
						// 120000 gives 25.
						long pos = audioplay_playing_seekbar.getMax()
								* currentPosition / duration;
						audioplay_playing_seekbar.setProgress((int) pos);

						audioplay_playtime
								.setText(get_time_str(currentPosition));
					}
				}
				break;
			}
			case 1: { // 播放完成，接着播放下一首
				audioplay_playpause_bt.setSelected(false);

				// Follows press_previous, so an automatic advance repeats the user's last
				// direction.
				if (press_previous) {
					auto_previous_play();
				} else {
					auto_next_play();
				}
				break;
			}
			// Posted by erroraction; resets the display for the failed track.
			case 2: {
				initMuiscUI();
				break;
			}
			// Starts loading the track at mCurrPlayIndex off the UI thread.
			case 3: {
				loadDataOperation();
				break;
			}
			case AUDIO_LOADING: {
				// True shows the album picture and hides the loading layout.
				imageProBarShow(true);
				getPlayPath();
				updateUI();
				break;
			}
			// Redraws album art and title; any exception is printed and dropped.
			case AUDIO_UPDATE_UI: {
				try {
					loadingMuisc();
					audioplay_playing_seekbar.setEnabled(true);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			}
			case ADUIO_UNENABLE: {
				// Runs after prepare, so getDuration now has the track length.
				if (null != mediaPlayer) {
					btnEnable(true);
					audioplay_playing_seekbar.setEnabled(true);
					audioplay_totaltime.setText(get_time_str(mediaPlayer
							.getDuration()));

				}

				break;
			}
			default:
				break;
			}
		}
	};

	// 定时器
	TimerTask mTimerTask = new TimerTask() {
		@Override
		public void run() {
			if (mediaPlayer == null){
				return;
			}
			try {
				// Runs on the timer thread and only posts message 0, so the view update happens on
				// the handler's thread; skipped while the bar is pressed so the thumb is not moved
				// under the finger.
				if (audioplay_playing_seekbar.isShown()) {
					if (mediaPlayer.isPlaying()
							&& !audioplay_playing_seekbar.isPressed()) {
						Message msg = mAudioHandle.obtainMessage();
						msg.what = 0;
						msg.sendToTarget();
					}
				}
			} catch (Exception e) {
				System.out.println("mediaPlayer.isPlaying()");
				e.printStackTrace();
			}
		}
	};
	private SeekBar.OnSeekBarChangeListener audioplay_skbListen = new SeekBar.OnSeekBarChangeListener() {

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {
			int secprogress = audioplay_playing_seekbar
					.getSecondaryProgress();
			int firstprogress = audioplay_playing_seekbar.getProgress();
			// Played position ahead of the buffered one sets need_resume_play, which
			// onBufferingUpdate clears once buffering catches up.
			if (firstprogress > secprogress) { // 如果当前的缓冲的进度比较小，一会会缓冲大
				need_resume_play = 1; // 一会接着播放
			}
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
		}

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			if (mediaPlayer != null) {
				int progress = audioplay_playing_seekbar.getProgress();
				int duration = mediaPlayer.getDuration();
				// Maps the bar back to milliseconds, e.g. progress 25 of max 100 with duration
				// 120000 gives 30000.
				long position = progress * duration
						/ audioplay_playing_seekbar.getMax();
				mediaPlayer.seekTo((int) position);
			}
		}
	};

	private View.OnClickListener btn_OnClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.audioplay_previous_bt: { // 上一首
				press_previous = true;
				auto_previous_play();

				break;
			}
			case R.id.audioplay_next_bt: { // 下一首
				press_previous = false;
				auto_next_play();

				break;
			}
			// Releases the player and drops the playlist, so the next launch starts fresh from the
			// extras.
			case R.id.audioplay_stop_bt: { // 停止
				AudioPlayUI.stop_audio_playing();
				if (ablumbit != null && !ablumbit.isRecycled()) {
					ablumbit.recycle();
				}
				ablumbit = null;
				// Set true here, while initMuiscUI sets it false for each new track.
				AudioPlayUILogic.isContinueDown = true;

				if (null != mApuLogic) {
					mApuLogic.initAib();
					mApuLogic = null;
				}
				AudioPlayUI.this.finish();

				break;
			}
			case R.id.audioplay_playpause_bt: { // 播放或者是暂停
				playpause();

				break;
			}
			case R.id.audioplay_playmode_bt: { // 播放模式
				setplaymodel();

				break;
			}
			default:
				break;
			}
		}
	};
	/**
	 * Mode 0 stops and finishes; mode 2 finishes after the last index, else advances; modes 1, 3
	 * and 4 advance through message 1. In each case stop() releases the player, and the next load
	 * builds a new one.
	 */
	MediaPlayer.OnCompletionListener comnpletaction = new MediaPlayer.OnCompletionListener() {
		@Override
		public void onCompletion(MediaPlayer mp) {
			try {
				System.out.println(mp.getDuration());
				if (controlplaystatus == 0) { // 播放完这首歌就推出去
					stop_audio_playing();
					AudioPlayUI.this.finish();
				} else if (controlplaystatus == 2) { // 播完下一首
					if (mCurrPlayIndex == mySerializable.audio_File_info
							.size() - 1) {
						audioplay_playpause_bt.setSelected(true);
						stop_audio_playing();
						AudioPlayUI.this.finish();
					} else {
						stop();
						mAudioHandle.sendEmptyMessage(1);
					}
				} else { // 播完全部并且重复

					stop();
					Message msg = mAudioHandle.obtainMessage();
					msg.what = 1;
					msg.sendToTarget();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
	MediaPlayer.OnErrorListener erroraction = new MediaPlayer.OnErrorListener() {

		@Override
		public boolean onError(MediaPlayer mp, int what, int extra) {
			try {
				Message msg = mAudioHandle.obtainMessage();
				msg.what = 2;
				msg.sendToTarget();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return false;
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.audio_playing_ui);

		initUI();
		initMuiscUI();
		if (mySerializable == null) {

			mApuLogic = new AudioPlayUILogic(mAudioHandle);

			pause_button_press = 0;

			Bundle mBundle = this.getIntent().getExtras();// Bundle对象 根据键得值
			// isNotDevice picks raw paths over the space-converted, downloaded ones.
			isNotDevice = mBundle.getBoolean("isNotDevice");
			mCurrPlayIndex = mBundle.getInt("currentindex");
			mySerializable = (MySerializable) mBundle.getSerializable("fileinfo");
			mAudioHandle.sendEmptyMessageDelayed(3, 100);
		}

		mTimer = new Timer();

		// Builds the identity order, e.g. 3 files give [0, 1, 2] and total_music_num 3.
		if (mediaPlayer == null) {
			total_music_num = 0;
			audio_random_list = new ArrayList<Integer>();
			int array_length = mySerializable.audio_File_info.size();
			for (int i = 0; i < array_length; i++) { // 随机播放的列表
				audio_random_list.add(i);
				total_music_num++;
			}

			mTimer.schedule(mTimerTask, 0, 1000);
		} else {

			mTimer.schedule(mTimerTask, 0, 1000);

			// Existing player: its duration is already known, so the total time is shown at once.
			audioplay_totaltime.setText(get_time_str(mediaPlayer.getDuration()));
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

			mediaPlayer.setOnBufferingUpdateListener(this);
			mediaPlayer.setOnPreparedListener(this);
			mediaPlayer.setOnCompletionListener(comnpletaction); // 播放完成
			mediaPlayer.setOnErrorListener(erroraction); // 播放过程中出现错误

			Message msg = mAudioHandle.obtainMessage();
			msg.what = 0;
			msg.sendToTarget();
			imageProBarShow(true);
			mAudioHandle.sendEmptyMessage(AUDIO_UPDATE_UI);
		}
		audioplay_playing_seekbar.setOnSeekBarChangeListener(audioplay_skbListen);

		if (pause_button_press == 0) {
			audioplay_playpause_bt.setSelected(false);
		} else {
			audioplay_playpause_bt.setSelected(true);
		}
		// The player's real state overrides pause_button_press; selected means the paused look.
		if (null != mediaPlayer) {
			if (!mediaPlayer.isPlaying()) {
				audioplay_playpause_bt.setSelected(true);
			} else {
				audioplay_playpause_bt.setSelected(false);
			}
		}

		audioplay_artist_tx.setVisibility(View.GONE);
		draw_control_status();
	}

	private void initUI() {
		audioplay_title_tx = (TextView) findViewById(R.id.audioplay_title_tx);
		audioplay_artist_tx = (TextView) findViewById(R.id.audioplay_artist_tx);
		audioplay_totaltime = (TextView) findViewById(R.id.audioplay_totaltime_tx);
		audioplay_playtime = (TextView) findViewById(R.id.audioplay_playtime_tx);
		audioplay_next_bt = (ImageButton) findViewById(R.id.audioplay_next_bt);
		audioplay_playpause_bt = (ImageButton) findViewById(R.id.audioplay_playpause_bt);
		audioplay_previous_bt = (ImageButton) findViewById(R.id.audioplay_previous_bt);
		audioplay_stop_bt = (ImageButton) findViewById(R.id.audioplay_stop_bt);
		audioplay_playmode_bt = (ImageButton) findViewById(R.id.audioplay_playmode_bt);
		audioplay_music_pic = (ImageView) findViewById(R.id.audioplay_music_pic);
		audioplay_music_progressBar = (LinearLayout) findViewById(R.id.audioplay_music_progressBar);
		audioplay_playing_seekbar = (SeekBar) findViewById(R.id.audioplay_seekbar);

		audioplay_next_bt.setOnClickListener(btn_OnClick);
		audioplay_playpause_bt.setOnClickListener(btn_OnClick);
		audioplay_previous_bt.setOnClickListener(btn_OnClick);
		audioplay_stop_bt.setOnClickListener(btn_OnClick);
		audioplay_playmode_bt.setOnClickListener(btn_OnClick);

	}

	/**
	 * 每次播放的时候都初始化
	 */
	private void initMuiscUI() {
		deletedownlaodmuiscfile();
		imageProBarShow(false);
		audioplay_totaltime.setText("__:__");
		audioplay_playtime.setText("__:__");
		audioplay_title_tx.setText("");
		audioplay_artist_tx.setText("");
		audioplay_playing_seekbar.setEnabled(false);
		audioplay_music_pic.setImageResource(R.drawable.music_icon);
		AudioPlayUILogic.isContinueDown = false;
	}

	/**
	 * Cycles the mode 0, 1, 2, 3, 4 and back to 0, with a toast for each; entering 4 reshuffles
	 * and restarts at slot 0.
	 */
	private void setplaymodel() {
		if (controlplaystatus == 0) { // 播放完这首歌就推出去
			showToast(getString(R.string.repeat_current_notif));
			controlplaystatus = 1;
		} else if (controlplaystatus == 1) { // 重复播放
			showToast(getString(R.string.play_current_list));
			controlplaystatus = 2;
		} else if (controlplaystatus == 2) { // 播完当前列表
			showToast(getString(R.string.repeat_all_notif));
			controlplaystatus = 3;
		} else if (controlplaystatus == 3) {
			showToast(getString(R.string.shuffle_notif));
			controlplaystatus = 4;

			random_table_pos = 0;
			get_random();
		} else { // 随机
			showToast(getString(R.string.play_current_notif));
			controlplaystatus = 0;

		}
		draw_control_status();
	}

	private void draw_control_status() {

		switch (controlplaystatus) {
		case 1:
			audioplay_playmode_bt
					.setImageResource(R.drawable.draw_repeat1_bt);
			break;
		case 2:
			audioplay_playmode_bt.setImageResource(R.drawable.draw_playbar_bt);
			break;
		case 3:
			audioplay_playmode_bt.setImageResource(R.drawable.draw_repeat_bt);
			break;
		case 4:
			audioplay_playmode_bt.setImageResource(R.drawable.draw_shuffle_bt);
			break;
		default:
			// Mode 0 and any value outside 1 to 4 use this icon.
			audioplay_playmode_bt.setImageResource(R.drawable.draw_playone_bt);
			break;
		}
	}

	private void updateUI() {
		// Does nothing until getPlayPath has set up the info object; in device mode spaces in the
		// path are converted before playing.
		if (AudioPlayUI.mApuLogic.getAib() != null) {
			loadShowInfo();
			String playUrl;
			if (!isNotDevice) {
				playUrl = UtilTools.strSpaceConversionTo20(AudioPlayUI.mApuLogic
						.getAib().getmFilePath());
			} else {
				playUrl = AudioPlayUI.mApuLogic.getAib().getmFilePath();
			}
			playUrl(playUrl);
		}
	}

	// 自动播放上一首
	private void auto_previous_play() {
		// Disables buttons, releases the player and album bitmap, picks the index by mode, then
		// posts 3 to load it. Modes 0 and 1 keep the index.
		btnEnable(false);
		stop();
		initMuiscUI();
		initBitmap();

		if (controlplaystatus == 1) { // 重复单曲播放
			// do nothing
		} else if (controlplaystatus == 2) {
			get_previous_music();
		} else if (controlplaystatus == 3) { // 重复列表播放
			get_previous_music();
		} else if (controlplaystatus == 4) { // 随机播放
			// Shuffle steps back from the listed entry, e.g. list [2, 0, 1] at slot 0 gives index
			// 2, then 1.
			mCurrPlayIndex = audio_random_list.get(random_table_pos);
			get_previous_music();

			random_table_pos++;
			if (random_table_pos >= total_music_num) {
				random_table_pos = 0;
			}
		}

		mAudioHandle.sendEmptyMessage(3);
	}

	// 自动播放下一首
	private void auto_next_play() {
		// Same sequence as auto_previous_play, but moves forward.
		btnEnable(false);
		stop();
		initMuiscUI();
		initBitmap();

		if (controlplaystatus == 1) { // 重复单曲播放
			// do nothing
		} else if (controlplaystatus == 2) {
			get_next_music();
		} else if (controlplaystatus == 3) { // 重复列表播放
			get_next_music();
		} else if (controlplaystatus == 4) { // 随机播放
			// E.g. list [2, 0, 1] at slot 0 gives index 2, then wraps to 0 for a 3-item list.
			mCurrPlayIndex = audio_random_list.get(random_table_pos);
			get_next_music();

			random_table_pos++;
			if (random_table_pos >= total_music_num) {
				random_table_pos = 0;
			}
		}

		mAudioHandle.sendEmptyMessage(3);
	}

	private void get_next_music() {
		// Wraps forward, e.g. size 3 at index 2 gives 0.
		if (mCurrPlayIndex == mySerializable.audio_File_info.size() - 1) {
			mCurrPlayIndex = 0;
		} else {
			mCurrPlayIndex++;
		}
	}

	private void get_previous_music() {
		// Wraps back, e.g. index 0 of size 3 gives 2.
		if (mCurrPlayIndex == 0) {
			mCurrPlayIndex = mySerializable.audio_File_info.size() - 1;
		} else {
			mCurrPlayIndex--;
		}
	}

	private void playpause() {
		// A selected button means paused, so an unselected one means this click pauses.
		if (!audioplay_playpause_bt.isSelected()) { // 点击暂停
			pause_button_press = 1;
			audioplay_playpause_bt.setSelected(true);
			pause();
		} else {
			pause_button_press = 0;
			audioplay_playpause_bt.setSelected(false);
			play();
		}
	}

	/**
	 * Unlike stop(), also drops the playlist; always returns 0.
	 */
	public static int stop_audio_playing() {

		if (mediaPlayer != null) {
			mediaPlayer.stop();
			mediaPlayer.release();
			mediaPlayer = null;
		}

		mySerializable = null;
		return 0;
	}

	// ///////////////////////音乐播放控制主要方法////////////////////////////////////////////
	private void stop() {
		if (mediaPlayer != null) {
			mediaPlayer.stop();
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}

	private void pause() {
		// Pausing is only done while playing, since pause is only valid in the started or paused
		// state.
		if (mediaPlayer != null && mediaPlayer.isPlaying()) {
			mediaPlayer.pause();
		}
	}

	private void play() {
		try {
			if (mediaPlayer != null) {
				mediaPlayer.start();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 随机播放的随机数生成
	 */
	private void get_random() {

		// Swaps each slot with a random slot, then moves the current track to the last slot so it
		// comes last in the cycle.
		int readomWordNum = 0;
		int current_index = 0;

		for (int i = 0; i < total_music_num; i++) {
			readomWordNum = (int) (Math.random() * total_music_num); // 0---total_music_num
																		// -1
			current_index = audio_random_list.get(i);

			audio_random_list
					.set(i, audio_random_list.get(readomWordNum));
			audio_random_list.set(readomWordNum, current_index);
		}

		// 随机排一下,让最后一个和现在的播放歌曲一样
		current_index = audio_random_list.get(total_music_num - 1);

		if (current_index != mCurrPlayIndex) {
			int index;
			// 找到当前播放音乐的位置
			for (index = 0; index < total_music_num; index++) {
				// The Integer from the list is unboxed against the int, so values compare by
				// value.
				if (audio_random_list.get(index) == mCurrPlayIndex) {
					break;
				}
			}

			audio_random_list.set(total_music_num - 1,
					mCurrPlayIndex);
			audio_random_list.set(index, current_index);
		}

	}

	protected void loadDataOperation() {
		// Keeps downloadMuiscInfo off the UI thread.
		Thread t = new Thread() {
			@Override
			public void run() {
				getAudioInfo(mCurrPlayIndex);

			}
		};
		t.start();

	}

	private void getAudioInfo(int index) {
		// Posted before the info request, so the handler's AUDIO_LOADING work runs alongside the
		// request below.
		mAudioHandle.sendEmptyMessage(AUDIO_LOADING);

		String mPlayPath = mySerializable.audio_File_info.get(index)
				.toString();
		
		if(!isNotDevice){
			AudioPlayUI.mApuLogic
			.setPlayingMuiscPath(UtilTools
					.strSpaceConversionTo20(mPlayPath));
		AudioPlayUI.mApuLogic.downloadMuiscInfo(UtilTools
				.strSpaceConversionTo20(mPlayPath),mDownloadSavePath ,false);
	
		}else{
			AudioPlayUI.mApuLogic.setPlayingMuiscPath(mPlayPath);
			AudioPlayUI.mApuLogic.downloadMuiscInfo(mPlayPath, "", true);
		}
		
	}

	/**
	 * E.g. 125000 ms gives minute 2 and second 5, so "02:05"; minutes are not capped, so 3600000
	 * gives "60:00".
	 */
	private String get_time_str(int milsecond) {
		int minute;
		int secend;
		StringBuilder minsec = new StringBuilder();

		minute = milsecond / 1000 / 60;
		secend = milsecond / 1000 % 60;

		if (minute < 10) {
			minsec.append("0");
		}
		minsec.append(minute);

		minsec.append(":");

		if (secend < 10) {
			minsec.append("0");
		}
		minsec.append(secend);

		return minsec.toString();
	}

	private void getPlayPath() {
		// With an empty list nothing changes and updateUI later finds no info object.
		if (mySerializable.audio_File_info.size() == 0) {
			return;
		}
		String audioPath = mySerializable.audio_File_info.get(mCurrPlayIndex);
		AudioPlayUI.mApuLogic.initAib();
		AudioPlayUI.mApuLogic.getAib().setmFilePath(audioPath);
	}

	private void loadingMuisc() throws Exception {
		String audioPath;
		if (!isNotDevice) {
			// Device mode reads from a local music folder keyed by file name; otherwise the listed
			// path is used.
			audioPath = "/sdcard/WDisk/tmp/music/" + UtilTools.getFileName(mySerializable.audio_File_info.get(mCurrPlayIndex));
		} else {
			audioPath = mySerializable.audio_File_info.get(mCurrPlayIndex);
		}
		
		getAudioInfo(audioPath);
	}

	private void loadShowInfo() {

		String tmpfile = "";

		// The title drops the last four characters (the length of ".mp3"), goes through
		// UtilTools.getFileName and is URL-decoded as UTF-8.
		if (tmpfile.equals("")) {
			try {
				tmpfile = URLDecoder.decode(UtilTools.getFileName(mySerializable.audio_File_info
										.get(mCurrPlayIndex)
										.toString()
										.substring(
												0,
												mySerializable.audio_File_info
														.get(mCurrPlayIndex)
														.toString().length()
														- ".mp3".length())),
						"UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}

		}
		audioplay_title_tx.setText(tmpfile);

		String alubm = AudioPlayUI.mApuLogic.getAib()
				.getmAlbum();

		String singer = AudioPlayUI.mApuLogic.getAib()
				.getmSinger();

		// Blank album or singer names fall back to string resources and show as "album - singer".
		if (alubm.trim().equals("")) {
			alubm = getString(R.string.unknown_album_name);
		}

		if (singer.trim().equals("")) {
			singer = getString(R.string.unknown_artist_name);
		}
		audioplay_artist_tx.setText(alubm + " - " + singer);

	}

	private void getAudioInfo(String audioPath) {
		getBitmap(); // 为了加载播放显示
		loadShowInfo();
	}

	public void getBitmap() {
		// Shows the logic's album bitmap if there is one, otherwise the default icon; ablumbit is
		// cleared either way.
		if (AudioPlayUILogic.mAlbumsPic == null) {
			audioplay_music_pic.setImageResource(R.drawable.music_icon);
			ablumbit = null;
		} else {
			ablumbit = AudioPlayUILogic.mAlbumsPic;
			audioplay_music_pic.setImageBitmap(ablumbit);
			ablumbit = null;
			System.gc();
		}
	}

	private void btnEnable(boolean flag) {
		audioplay_next_bt.setEnabled(flag);
		audioplay_previous_bt.setEnabled(flag);
		audioplay_playpause_bt.setEnabled(flag);
		// Disabling also gives play/pause the paused look, and enabling clears it.
		audioplay_playpause_bt.setSelected(!flag);
	}

	private void playUrl(final String videoUrl) {
		try {
			// Reuses the player if one exists, else creates one with listeners.
			if (null == mediaPlayer) {

				mediaPlayer = new MediaPlayer();
				mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
				mediaPlayer.setOnBufferingUpdateListener(this);
				mediaPlayer.setOnPreparedListener(this);
			}

			Date d = new Date();
			System.out.println("start" + d.getMinutes() + ":" + d.getSeconds());
			// The thread keeps this instance even if the static field is replaced meanwhile.
			final MediaPlayer player = mediaPlayer;

			new Thread(new Runnable() {
				@Override
				public void run() {
					lock.lock();
					try {
						// prepare blocks, so it runs here, off the UI thread, and onPrepared then
						// starts playback.
						player.setDataSource(videoUrl);
						player.prepare();

						// 开启关闭所有按钮
						mAudioHandle.sendEmptyMessage(ADUIO_UNENABLE);

					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					} catch (IllegalStateException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					} finally {
						lock.unlock();
					}
				}
			}).start();
			Date d1 = new Date();
			System.out.println("end" + d1.getMinutes() + ":" + d1.getSeconds());

			// Set on the calling thread at once, before the background prepare finishes.
			mediaPlayer.setOnCompletionListener(comnpletaction); // 播放完成
			mediaPlayer.setOnErrorListener(erroraction); // 播放过程中出现错误
		} catch (Exception e) {
			e.printStackTrace();

		}
	}

	private void imageProBarShow(boolean flag) {
		if (flag) {
			audioplay_music_progressBar.setVisibility(View.GONE);
			audioplay_music_pic.setVisibility(View.VISIBLE);
		} else {
			audioplay_music_progressBar.setVisibility(View.VISIBLE);
			audioplay_music_pic.setVisibility(View.GONE);
		}
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		// 开始播放。
		mp.start();
	}

	@Override
	public void onBufferingUpdate(MediaPlayer mp, int bufferingProgress) {
		// 该方法的调用频率很高，可以设置每大缓冲多少秒时，就提示已缓冲。
		audioplay_playing_seekbar.setSecondaryProgress(bufferingProgress);

		if (pause_button_press == 0 && need_resume_play == 1) {
			int secprogress = audioplay_playing_seekbar
					.getSecondaryProgress();
			int firstprogress = audioplay_playing_seekbar.getProgress();
			if (firstprogress <= secprogress) {
				need_resume_play = 0;
				play();
			}
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}

	public void showToast(String string) {
		Toast toast = Toast.makeText(this, string, Toast.LENGTH_SHORT);
		toast.show();
	}

	MediaScannerConnection mediaScannerConnection;
	MediaScannerConnection.MediaScannerConnectionClient client;

	/**
	 * 删除下载保存路径上的文件
	 */
	private void deletedownlaodmuiscfile() {
		// The result of delete is ignored.
		File f = new File(mDownloadSavePath);
		if (f != null) {
			f.delete();
		}
	}

	@Override
	public void finish() {
		super.finish();
	}

	@Override
	protected void onDestroy() {
		if (mTimer != null) {
			mTimer.cancel();
			mTimer = null;
		}
		super.onDestroy();
	}

	/**
	 * 释放专辑图片
	 */
	private void initBitmap() {
		if (AudioPlayUILogic.mAlbumsPic != null) {
			AudioPlayUILogic.mAlbumsPic.recycle();
			AudioPlayUILogic.mAlbumsPic = null;
		}
	}
}
