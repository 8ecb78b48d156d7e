/*
 * Shows a list of photos full screen, one at a time, with an optional timed slideshow and
 * background music. Screen changes go through auto_play_photo_handler on the main thread. Message
 * 0 draws the photo at ImgUtil.mCurrPicIndex: its thumbnail appears at once, and a worker thread
 * opens or downloads the full image through PhotoPlayUILogic. The slideshow runnable advances that
 * index and reposts itself. The handler is also given to the logic object and to the forward and
 * music pop-ups, which share the public message codes. Music tracks come from
 * App.mPhoteMusicSelectedList and are prepared on worker threads; each is matched against
 * photoMediaPlayer so that a replaced player is ignored.
 */
package com.wd.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnBufferingUpdateListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.wd.app.App;
import com.wd.common.UtilTools;
import com.wd.imgPlayer.ImgUtil;
import com.wd.imgPlayer.MuGestureDetector;
import com.wd.imgPlayer.PhotoSerial;
import com.wd.logic.LocalHandleLogicImpl;
import com.wd.logic.PhotoPlayUILogic;
import com.wd.pop.ForwordFileWin;
import com.wd.pop.MusicSetWin;

import java.io.IOException;
import java.util.Date;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import midatro.wd.activities.R;

/**
 * Registered as a touch listener it consumes nothing, since onTouch returns false; the two media
 * listener methods receive callbacks from each MediaPlayer created in playUrl.
 */
public class PhotoPlayUI extends Activity implements OnTouchListener,
		OnBufferingUpdateListener, OnPreparedListener {
	private static final String TAG = "PHOTO";
	/**
	 * Public so that other classes holding the handler can send these codes; DOWNLOAD_PHOTO to
	 * SETTING_BITMAP equal the literal cases 3 to 6 in handleMessage.
	 */
	public static final int DOWNLOAD_PHOTO = 3,
			DOWNLOAD_PHOTO_SUCCUSS = 4, PHOTO_LOADING_SUCCUSS = 5,
			SETTING_BITMAP = 6, PUI_MP_PlAY = 7, PUI_STARTAC = 8,
			PUI_PM_SET =9;
	/**
	 * Sent from the preparing thread in playUrl with the failing player as msg.obj.
	 */
	private static final int PUI_PLAY_ERROR = 10;
	private ImageView imageView;
	private AlertDialog alertDialog = null;
	private ForwordFileWin ffwin = null;
	private MusicSetWin msw = null;
	private ImageButton photo_back_bt,
			photo_repeat_bt, photo_play_bt, photo_forward_bt,
			photo_musicselect_bt;
	private TextView photo_sumphoto_tv;
	public  PhotoSerial mPhotoSerial = null;
	/**
	 * 1 while a step to the previous or next photo is being drawn; matchImage and the empty-path
	 * branch of play_photo reset it to 0.
	 */
	private int can_play_ohter = 0;
	/**
	 * playMuisc resets any index past the last track to 0, so with a list of 5 tracks this start
	 * value plays index 0 first.
	 */
	private int playIdx=102;
	/**
	 * Set from PUI_PM_SET; in muiscPlayProcess 103 wraps from the last track back to the first,
	 * and any other value stops after the last one.
	 */
	private int playMode=0;
	/**
	 * 1 wraps the slideshow from the last photo to the first, 0 stops at the last; onCreate starts
	 * with 1 and playMode toggles it.
	 */
	private int photo_playmode = 0;
	/**
	 * Milliseconds between slideshow ticks.
	 */
	private int auto_play_delay = 4500;
	/**
	 * Full-size bitmap taken from the logic on message 6, drawn on message 5, and recycled in
	 * onDestroy.
	 */
	private Bitmap oRigBmp = null;
	/**
	 * mThumb equal to the empty string means the bundled placeholder drawable is shown instead of
	 * a thumbnail file.
	 */
	private String imagepath = null, mThumb = null;
	private Lock lock = new ReentrantLock();
	private RelativeLayout photo_playing_mainlayout;
	private LinearLayout photoplay_top_layout, photoplay_bottom_layout;
	/**
	 * When true, message 3 shows the saving toast and message 4 returns before the email step.
	 */
	public static boolean isSave = false;
	private PhotoPlayUILogic ppLogic;
	public boolean isLayoutVis = true;
	/**
	 * setLayoutVisable only toggles the top bar while dy lies strictly between -5 and 5.
	 */
	public  float dx = 0, dy = 0;
	private MuGestureDetector mMuGd;
	private Thread mDownloadThread;
	private AudioManager mAudioManager;
	private static final  int  PUI_MP_START=100;
	private static final  int  PUI_MP_STOP=101;
	/**
	 * Holds PUI_MP_START or PUI_MP_STOP; PUI_MP_PlAY flips it, and onPrepared starts a player only
	 * while it is PUI_MP_START.
	 */
	private int isPlay=PUI_MP_STOP;
	/**
	 * Set to null whenever music stops, so the next play builds a new player; onPrepared and the
	 * error case compare players to this field.
	 */
	private MediaPlayer photoMediaPlayer;
	

	/**
	 * Each call starts a new thread, so every photo shown begins its own full-image load.
	 */
	private void startDownloadPhoto() {
		mDownloadThread = new Thread(new Runnable() {
			@Override
			public void run() {
				play_photo_loading();
			}
		});
		mDownloadThread.start();
	}

	/**
	 * The launching intent must carry extras with "fileinfo" and "currentindex". A selected play
	 * button means the slideshow is idle, so only the current photo is drawn here and the timer
	 * waits for the button. With isLayoutVis true and dy 0, setLayoutVisable flips the flag to
	 * false and hides the top bar.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); 
		setContentView(R.layout.photo_play_view);
		ppLogic = new PhotoPlayUILogic(auto_play_photo_handler, this);
		mAudioManager=(AudioManager) getSystemService(AUDIO_SERVICE);  
		photo_playing_mainlayout = (RelativeLayout) findViewById(R.id.photo_playing_mainwin);
		photoplay_top_layout = (LinearLayout) findViewById(R.id.photoplay_top_layout);
		photoplay_bottom_layout = (LinearLayout) findViewById(R.id.photoplay_bottom_layout);
		imageView = (ImageView) findViewById(R.id.photo_item_bigimageview);
		photo_repeat_bt = (ImageButton) findViewById(R.id.photo_repeat_bt);
		photo_musicselect_bt = (ImageButton) findViewById(R.id.photo_musicselect_bt);
		photo_play_bt = (ImageButton) findViewById(R.id.photo_play_bt);
		photo_forward_bt = (ImageButton) findViewById(R.id.photo_forward_bt);
		photo_back_bt = (ImageButton) findViewById(R.id.photo_back_bt);
		photo_sumphoto_tv = (TextView) findViewById(R.id.photo_sumphoto_tv);
		photo_forward_bt.setOnClickListener(btn_onClick);
		photo_back_bt.setOnClickListener(btn_onClick);
		photo_repeat_bt.setOnClickListener(btn_onClick);
		photo_play_bt.setOnClickListener(btn_onClick);
		photo_musicselect_bt.setOnClickListener(btn_onClick);
		setLayoutVisable();
		photoplay_top_layout.setVisibility(View.INVISIBLE);
		Bundle bundle = this.getIntent().getExtras();
		mPhotoSerial = (PhotoSerial) bundle.getSerializable("fileinfo");
		ImgUtil.mCurrPicIndex = bundle.getInt("currentindex");
		photo_play_bt.setSelected(true);
		photo_playmode = 1;
		auto_play_photo_handler.removeCallbacks(runnable);
		auto_play_photo_handler.sendEmptyMessage(0);
		photo_sumphoto_tv.setText(sumPhoteandIndex());
	}

	@Override  
    public void onConfigurationChanged(Configuration newConfig)   
    {   
        super.onConfigurationChanged(newConfig);   
        // matrixImage re-reads the visible frame, so redrawing fits the photo to the new screen
        // size.
        auto_play_photo_handler.sendEmptyMessage(0);
    }   

	/**
	 * Created with the activity on the main thread, so every case runs there, including those sent
	 * from worker threads.
	 */
	private final Handler auto_play_photo_handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// Posting defers the redraw to a later loop pass instead of drawing inside this
				// message.
				auto_play_photo_handler.post(playRunnable);
				break;
			case 3:
				downloadPhoto();
				break;
			case 4:
				// Remote sources get a status toast; local files show none.
				if (!(MainBrowerActivity.mCurrHandleLogic instanceof LocalHandleLogicImpl)) {
					showToast(ppLogic.getShowInfo());
				}
				// 是否进行邮件发送
				if (isSave) {
					return;
				}
				ppLogic.sendEmail(PhotoPlayUI.this, imagepath);
				break;
			case 5:
				// Draws the full image over the thumbnail; if oRigBmp is null, matrixImage falls
				// back to the thumbnail and shows the error dialog.
				photoplay_bottom_layout.setVisibility(View.INVISIBLE);
				matrixImage(oRigBmp);
				break;
			case 6:
				oRigBmp = null;
				oRigBmp = ppLogic.getPhotoBip();
				break;
			case PUI_MP_PlAY:
				// Toggles music: a running player is paused; otherwise an existing player resumes,
				// and with no player playMuisc picks and prepares a track.
				if (isPlay==PUI_MP_START) {
					isPlay=PUI_MP_STOP;
					pause();
				}else
				{
					isPlay=PUI_MP_START;
					if (photoMediaPlayer ==null) {
						playMuisc();
					}else {
						play();
					}
				}
				break;
			case PUI_STARTAC:
				startActivity();
				break;
			case PUI_PM_SET:
				playMode=msg.arg1;
				break;
			case PUI_PLAY_ERROR:
				// Only the current player's failure counts: a player stopped while it was still
				// preparing (the screen left, or new music picked) fails too.
				if (msg.obj == photoMediaPlayer) {
					playError();
				}
				break;
			default:
				break;
			}

		}
	};
	/**
	 * Slideshow tick. While the main layout is not shown it only reschedules itself. Otherwise it
	 * advances: with 3 photos, index 1 becomes 2 and the next tick is posted. At index 2, mode 1
	 * wraps to 0; mode 0 with the slideshow running stops the timer, marks the button idle and
	 * returns without redrawing.
	 */
	private Runnable runnable = new Runnable() {
		@Override
		public void run() {
			if (!photo_playing_mainlayout.isShown()) {
				auto_play_photo_handler.postDelayed(runnable, auto_play_delay);
			} else {
				if (ImgUtil.mCurrPicIndex < mPhotoSerial.photo_file_list
						.size() - 1) {
					ImgUtil.mCurrPicIndex = ImgUtil.mCurrPicIndex + 1;
				} else {
					if (photo_playmode == 1) {
						ImgUtil.mCurrPicIndex = 0;
					} else {
						if (!photo_play_bt.isSelected()) {
							auto_play_photo_handler.removeCallbacks(runnable);
							photo_play_bt.setSelected(true);
							return;
						}
					}
				}
				auto_play_photo_handler.sendEmptyMessage(0);
				auto_play_photo_handler.postDelayed(runnable, auto_play_delay);
			}
		}
	};

	private Runnable playRunnable = new Runnable() {
		@Override
		public void run() {
			// Draws first, then refreshes the bottom bar and the "n / total" text.
			play_photo();
			progressBarShow();
		}
	};

	View.OnClickListener btn_onClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.photo_back_bt:
				BackPressedHandle();
				break;
			case R.id.photo_repeat_bt:
				playMode();
				break;
			case R.id.photo_play_bt:
				playPhoto();
				break;
			case R.id.photo_musicselect_bt:
				ShowMusicSetWin();
				break;
			case R.id.photo_forward_bt:
				// The slideshow is paused before the forward window opens.
				stopPlay();
				popOpenOrClose(false);
				break;
			}
		}
	};
	View.OnTouchListener onTouch = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				break;
			case MotionEvent.ACTION_MOVE:
				return true;
			}
			return true;
		}
	};

	/**
	 * Centres a bitmap that fills one display side: on a 1280 by 720 display a 960 by 720 bitmap
	 * moves right by (1280 - 960) / 2 = 160. If both sides match or both differ, the matrix is
	 * left unchanged; an exception such as a null bitmap is logged and the matrix is returned as
	 * given.
	 */
	public Matrix getMaPostTr(Matrix matrix, Bitmap bm) {
		try {
			if (bm.getHeight() == ImgUtil.displayHeight
					&& bm.getWidth() != ImgUtil.displayWidth) {
				matrix.postTranslate((ImgUtil.displayWidth - bm.getWidth()) / 2, 0);
			}
			if (bm.getHeight() != ImgUtil.displayHeight
					&& bm.getWidth() == ImgUtil.displayWidth) {
				matrix.postTranslate(0, (ImgUtil.displayHeight - bm.getHeight()) / 2);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return matrix;
	}

	public void play_previous_photo() {
		// This guard drops taps that arrive while a photo is still being drawn. At index 0 nothing
		// happens and the guard is not set.
		if (can_play_ohter == 0) {
			if (ImgUtil.mCurrPicIndex > 0) {
				can_play_ohter = 1;
				ImgUtil.mCurrPicIndex--;
				auto_play_photo_handler.sendEmptyMessage(0);
			}
		}
	}

	/**
	 * Unlike the slideshow tick, this stops at the last photo and never wraps.
	 */
	public void play_next_photo() {
		if (can_play_ohter == 0) {
			if (ImgUtil.mCurrPicIndex < mPhotoSerial.photo_file_list.size() - 1) {
				can_play_ohter = 1;
				ImgUtil.mCurrPicIndex++;
				auto_play_photo_handler.sendEmptyMessage(0);
			}
		}
	}

	public void progressBarShow() {
		photoplay_bottom_layout.setVisibility(View.VISIBLE);
		photo_sumphoto_tv.setText(sumPhoteandIndex());
	}

	/**
	 * If the new path equals the one the logic reports as downloading, setStopCurrDownload(true)
	 * is called before the current path is updated. An empty path counts as none: the step guard
	 * is cleared and nothing is drawn.
	 */
	public void play_photo() {
		if (alertDialog != null && alertDialog.isShowing()) {
			alertDialog.dismiss();
		}
		imagepath = mPhotoSerial.photo_file_list.get(ImgUtil.mCurrPicIndex)
				.getPhotoPath();

		if (imagepath.equals(ppLogic.getCurrDownloadPath())) {
			ppLogic.setStopCurrDownload(true);
		}
		ppLogic.setCurrimagePath(imagepath);
		if (imagepath != null && imagepath.length() <= 0) {
			imagepath = null;
		}

		if (imagepath == null) {
			can_play_ohter = 0;
		} else {
			mThumb = mPhotoSerial.photo_file_list.get(ImgUtil.mCurrPicIndex)
					.getPhotoThumbPath();
			Bitmap thumbBmp;
			// A thumbnail that cannot be read falls back to the placeholder below, so the screen
			// never waits on the full download.
			if (mThumb.equals("")) {
				thumbBmp = ImgUtil.readBitMap(this, R.drawable.photo);
			} else {
				thumbBmp = ImgUtil.readBitMap(mThumb);
			}
			startDownloadPhoto();
			if (thumbBmp == null) {
				thumbBmp = ImgUtil.readBitMap(this, R.drawable.photo);
			}
			matrixImage(thumbBmp);
		}
	}

	/**
	 * Runs under lock. The visible frame's right and bottom become ImgUtil's display size, which
	 * getMaPostTr reads. A null bitmap is replaced by the thumbnail or placeholder and the error
	 * dialog opens. MATRIX scale type is needed for setImageMatrix to take effect. A new gesture
	 * detector is bound to each new matrix, and clearing can_play_ohter lets the next step
	 * through.
	 */
	private void matrixImage(Bitmap bitmap) {
		try {
			lock.lock();
			Rect rect = new Rect();
			imageView.getWindowVisibleDisplayFrame(rect);
			ImgUtil.displayWidth = rect.right;
			ImgUtil.displayHeight = rect.bottom;
			if (bitmap == null) {
				if (mThumb.equals("")) {
					bitmap = ImgUtil.readBitMap(this, R.drawable.photo);
				} else {
					bitmap = ImgUtil.readBitMap(mThumb);
				}
				show_err_msg();
			}
			bitmap = ImgUtil.onDrawBitmap(bitmap, ImgUtil.displayWidth,
					ImgUtil.displayHeight);
			imageView.setScaleType(ScaleType.MATRIX);
			imageView.setImageBitmap(bitmap);
			Matrix matrix = new Matrix();
			matrix = getMaPostTr(matrix, bitmap);
			imageView.setImageMatrix(matrix);
			System.gc();
			mMuGd = new MuGestureDetector(this, imageView, matrix);
			can_play_ohter = 0;
			lock.unlock();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Runs on the download thread and reads imagepath when it starts; the loading mode depends on
	 * whether the browser's current handler logic is a LocalHandleLogicImpl.
	 */
	public void play_photo_loading() {
		ppLogic.setCurrimagePath(imagepath);
		if (MainBrowerActivity.mCurrHandleLogic instanceof LocalHandleLogicImpl) {
			ppLogic.openLoaclPhoto(imagepath);
		} else {
			ppLogic.downloadPhoto(imagepath);
		}

	}

	/**
	 * Not cancelable, so only the OK button closes it; that button sets the result to RESULT_OK.
	 */
	private void show_err_msg() {
		alertDialog = new AlertDialog.Builder(this).create();
		alertDialog.setTitle(getText(R.string.dialog_title));
		alertDialog.setMessage(getText(R.string.dialog_contect));
		alertDialog.setCancelable(false);
		alertDialog.setButton(getString(R.string.ok),
				new OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						setResult(RESULT_OK);
					}
				});
		alertDialog.show();
	}

	/**
	 * Flags the logic to stop downloading, drops the image, stops this screen's music and
	 * finishes. It then resumes AudioPlayUI's player only when pause_button_press is 0.
	 */
	private void BackPressedHandle() {
		ppLogic.isStopDownload = true;
		if (alertDialog != null && alertDialog.isShowing()) {
			alertDialog.dismiss();
		}
		imageView.setImageBitmap(null);
		System.gc();
		// 判断是否在背景播放声乐，进行处理
		if (photoMediaPlayer !=null) {
			photoMediaPlayer.stop();
			photoMediaPlayer =null;
		}
		finish();
		if (AudioPlayUI.mediaPlayer != null
				&& AudioPlayUI.pause_button_press == 0) {
			AudioPlayUI.mediaPlayer.start();
		}
	}

	/**
	 * Returns true for every key, so none reaches the system. Volume keys step STREAM_MUSIC by one
	 * within 0 and the maximum: at 0, down stays 0. Flag 0 shows no volume UI.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode != KeyEvent.KEYCODE_MENU) {
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				BackPressedHandle();
			}  
			else if (keyCode ==KeyEvent.KEYCODE_VOLUME_DOWN) {  
	            int curvol=mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);  
	            if (curvol>0) {  
	                curvol--;  
	            }            
	            mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, curvol, 0);  
	        }  
	        else if (keyCode ==KeyEvent.KEYCODE_VOLUME_UP) {  
	            int curvol=mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);  
	            int maxVolume=mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);  
	              
	            if(curvol<maxVolume){  
	                curvol++;  
	            }  
	              
	            mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, curvol, 0);  
	        }  
		}
		return true;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return false;
	}

	/**
	 * Opening always builds a new window bound to the current photo path and the handler; closing
	 * drops the reference.
	 */
	private void popOpenOrClose(boolean isColse) {
		if (isColse) {
			if (ffwin != null) {
				ffwin.Close_Menu_PopWin();
				ffwin = null;
			}
		} else {
			ffwin = new ForwordFileWin(this, photo_forward_bt,
					photo_playing_mainlayout, imagepath, auto_play_photo_handler);
			ffwin.Open_Menu_PopWin();
		}
	}
	
	/**
	 * Selected means idle, so this starts the timer, whose first tick comes after auto_play_delay.
	 * setLayoutVisable then flips the flag when dy is near 0: starting with dy 0 ends with the top
	 * bar visible, and pausing ends with it hidden.
	 */
	private void playPhoto() {
		if (photo_play_bt.isSelected()) {// 开始
			photo_play_bt.setSelected(false);
			isLayoutVis = false;
			auto_play_photo_handler.postDelayed(runnable, auto_play_delay);
		} else {// 暂停
			isLayoutVis = true;
			photo_play_bt.setSelected(true);
			auto_play_photo_handler.removeCallbacks(runnable);
		}
		setLayoutVisable();
	}
	
	/**
	 * Only acts while the slideshow runs.
	 */
	private void stopPlay() {
		if (!photo_play_bt.isSelected()) {
			photo_play_bt.setSelected(true);
			auto_play_photo_handler.removeCallbacks(runnable);
		}
	}
	
	/**
	 * Mode 0 shows draw_playbar_bt and stops at the last photo; mode 1 shows draw_repeat_bt and
	 * wraps.
	 */
	private void playMode(){
		if (photo_playmode == 1) {
			photo_playmode = 0;
			photo_repeat_bt
					.setImageResource(R.drawable.draw_playbar_bt);
		} else {
			photo_playmode = 1;
			photo_repeat_bt
					.setImageResource(R.drawable.draw_repeat_bt);
		}
	}
	

	/**
	 * Message 3: the toast depends on isSave and the source, then the logic saves the current
	 * photo locally.
	 */
	private void downloadPhoto() {
		// 处理pho保存
		if (isSave) {
			showToast(getText(R.string.saving).toString());
		} else {
			if (!(MainBrowerActivity.mCurrHandleLogic instanceof LocalHandleLogicImpl)) {
				showToast(getText(R.string.FORWORD_PHOTO_DOWNLOADING)
						.toString());
			}
		}
		ppLogic.downloadLoacl(imagepath);
	}

	/**
	 * Posting to the main-thread handler lets worker threads call this safely, since toasts are
	 * built on that thread.
	 */
	private void showToast(final String info) {
		auto_play_photo_handler.post(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(PhotoPlayUI.this, info,
						Toast.LENGTH_SHORT).show();
			}
		});

	}

	/**
	 * Removing the runnable stops slideshow ticks posting after the screen is gone.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		auto_play_photo_handler.removeCallbacks(runnable);
		if (oRigBmp != null) {

			if (!oRigBmp.isRecycled()) {
				oRigBmp.recycle();
				System.gc();
			}
			oRigBmp = null;
		}
	}

	/**
	 * When dy is outside that range the flag is kept and only reapplied to the top bar.
	 */
	public void setLayoutVisable() {
		if ((dy > -5.0f && dy < 5.0f)) {
			if (isLayoutVis) {
				isLayoutVis = false;
			} else {
				isLayoutVis = true;
			}
		}

		if (isLayoutVis == false) {
			photoplay_top_layout.setVisibility(View.INVISIBLE);
		} else {
			photoplay_top_layout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Builds a new window each time, passing the current playMode, which it can change through
	 * PUI_PM_SET.
	 */
	public void ShowMusicSetWin() {
		msw = new MusicSetWin(this,photo_playing_mainlayout, photo_musicselect_bt,
				auto_play_photo_handler,playMode);
		msw.Open_Menu_PopWin();
	}
	/**
	 * 启动音乐播放
	 */
	
	private void playMuisc()
	{
		// An index past the end resets to 0; for entries whose play location is 2 the path goes
		// through strSpaceConversionTo20 first. An empty list starts nothing.
		if (playIdx>App.mPhoteMusicSelectedList.size()-1) {
			playIdx=0;
		}
		if (App.mPhoteMusicSelectedList.size()>0) {
			
			if (App.mPhoteMusicSelectedList.get(playIdx).getPMPlayWhere()==2) {
				playUrl(UtilTools.strSpaceConversionTo20(App.mPhoteMusicSelectedList.get(playIdx).getPMPlayPath()));
			}else
			{
				playUrl(App.mPhoteMusicSelectedList.get(playIdx).getPMPlayPath());
			}
		}
		
	}
	@Override
	public void onPrepared(MediaPlayer mp) {
		// Only the current player starts, and only while the music is not paused; a player left
		// while it was preparing is released.
		if (mp != photoMediaPlayer) {
			mp.release();
		} else if (isPlay == PUI_MP_START) {
			mp.start();
		}
	}
	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent) {
		
	}
	/**
	 * Stops and releases the player, then drops it so the next play builds a new one.
	 */
	private void stop(){
		if(photoMediaPlayer !=null){
			photoMediaPlayer .stop();
			photoMediaPlayer .release();
			photoMediaPlayer =null;
		}
	}
	
	private void pause(){
		if(photoMediaPlayer !=null &&photoMediaPlayer.isPlaying()){
			photoMediaPlayer .pause();
		}
	}
	
	/**
	 * Resumes a paused player; a state error is logged rather than thrown.
	 */
	private void play(){
		try {
			if(photoMediaPlayer !=null ){
				photoMediaPlayer.start();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * A player is created only if none exists; the listeners use this activity. prepare() blocks,
	 * so it runs on its own thread on the captured player, not the field, which may be replaced
	 * meanwhile. Each failure posts PUI_PLAY_ERROR with that player, and the main thread ignores
	 * it unless it is still current.
	 */
	private void playUrl(final String videoUrl) {
		try {
			if(photoMediaPlayer == null){
				photoMediaPlayer = new MediaPlayer();
				photoMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
				photoMediaPlayer.setOnBufferingUpdateListener(this);
				photoMediaPlayer.setOnPreparedListener(this);
			}
			Date d = new Date();
			System.out.println("start" + d.getMinutes() + ":" + d.getSeconds());
			final MediaPlayer player = photoMediaPlayer;
			// Set here on the main thread, so that a pause while the track prepares holds.
			isPlay=PUI_MP_START;
			new Thread(new Runnable() {
				public void run() {
					try {
						if(player != null){
							player.setDataSource(videoUrl);
							player.prepare();
						}else{
							isPlay=PUI_MP_STOP;
						}
					} catch (IllegalArgumentException e) {
						auto_play_photo_handler.obtainMessage(PUI_PLAY_ERROR, player).sendToTarget();
						e.printStackTrace();
					} catch (IllegalStateException e) {
						auto_play_photo_handler.obtainMessage(PUI_PLAY_ERROR, player).sendToTarget();
						e.printStackTrace();
					} catch (IOException e) {
						auto_play_photo_handler.obtainMessage(PUI_PLAY_ERROR, player).sendToTarget();
						e.printStackTrace();
					}
				}
			}).start();
			Date d1 = new Date();
			System.out.println("end" + d1.getMinutes() + ":" + d1.getSeconds());
			photoMediaPlayer.setOnCompletionListener(comnpletaction);
			photoMediaPlayer.setOnErrorListener(erroraction);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Releases the finished player, then moves to the next track by playMode.
	 */
	MediaPlayer.OnCompletionListener  comnpletaction=new MediaPlayer.OnCompletionListener() {
		@Override
		public void onCompletion(MediaPlayer arg0) {
			try {
				stop();
				muiscPlayProcess();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	/**
	 * Handled like completion: the player is released and the next track follows.
	 */
	MediaPlayer.OnErrorListener erroraction = new MediaPlayer.OnErrorListener(){
		@Override
		public boolean onError(MediaPlayer arg0, int arg1, int arg2) {
			try {
				stop();
				muiscPlayProcess();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return false;
		}
	};
	/**
	 * 音乐选择页面返回后重新开始播放
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.i(TAG, "request code is"+requestCode+",resultCode is"+resultCode);
		// Only when the picker returns RESULT_OK with tracks chosen: AudioPlayUI's player pauses,
		// this screen's player is dropped, and playback restarts at playIdx.
		if (resultCode==Activity.RESULT_OK) {
			if (App.mPhoteMusicSelectedList.size()>0) {
				if (AudioPlayUI.mediaPlayer!=null) {
					AudioPlayUI.mediaPlayer.pause();
				}
				if (photoMediaPlayer !=null) {
					photoMediaPlayer.stop();
					photoMediaPlayer=null;
				}
				playMuisc();
				
			}
			String result =data.getStringExtra("result");
			Log.i(TAG, "result="+result);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * Opens the music picker with request code 0; its reply arrives in onActivityResult. Reached
	 * through PUI_STARTAC.
	 */
	private void startActivity(){
		Intent intent=new Intent(this,PhoteMusicSelectActivity.class);
		 startActivityForResult(intent, 0);
	}
	
	/**
	 * With 3 tracks and mode 103, index 2 wraps to 0. In any other mode index 0 moves to 1, and
	 * index 2 stops the music.
	 */
	private void muiscPlayProcess()
	{
		if (photoMediaPlayer!=null) {
			photoMediaPlayer.stop();
			photoMediaPlayer=null;
			isPlay=PUI_MP_STOP;
		}
		
		if (playMode==103) {
			if (playIdx==App.mPhoteMusicSelectedList.size()-1) {
				playIdx=0;
				playMuisc();
			}else {
				playIdx++;
				playMuisc();
			}
		}else
		{
			if (playIdx!=App.mPhoteMusicSelectedList.size()-1) {
				playIdx++;
				playMuisc();
			}
		}
	}
	
	 /**
	  * Names the track at playIdx in the toast, then releases the player and moves on as if the
	  * track had finished.
	  */
	 private void playError() {
		 String name =App.mPhoteMusicSelectedList.get(playIdx).getPMPlayName();
		 String error =getString(R.string.image_muiscPlay_error);
		 Toast.makeText(this, name+" "+error, Toast.LENGTH_SHORT).show();
		 stop();
		 muiscPlayProcess();
	}
	/**
	 * Shows a 1-based position: index 0 of 12 photos gives "1 / 12".
	 */
	private String sumPhoteandIndex()
	{
		return (ImgUtil.mCurrPicIndex+1)+" / "+mPhotoSerial.photo_file_list.size();
	}
	
	
}
