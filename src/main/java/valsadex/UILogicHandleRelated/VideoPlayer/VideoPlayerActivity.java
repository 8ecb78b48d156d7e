/*
 * Plays one video taken from a shared holder, not from the intent, and closes the screen when the
 * holder has none. onCreate pauses music, sets the title and shows the push button only for
 * non-local files. It then starts playback from a file Uri or from the parsed address. A push
 * choice from the popup arrives through mHandler, which pauses playback here before handing the
 * same path to the push helper. onDestroy stops playback.
 */
package valsadex.UILogicHandleRelated.VideoPlayer;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import com.SelvoTro.dlnaorcastcontrol.DlnaOrCastPushHandle;
import com.SelvoTro.dlnaorcastcontrol.View.DlnaAndCastChoicePoPwindow;
import com.SelvoTro.encyptdeciphering.EncyptDecipheringInstance;

import midatro.wd.activities.R;
import valsadex.BasicHandleRelated.common.utils.MiniPlayerUtils;
import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.FileNode;
import valsadex.BasicHandleRelated.logmanage.LogWD;
import valsadex.BasicHandleRelated.mainframe.MainFrameHandleInstance;

/**
 * Plays the video EncyptDecipheringInstance holds (set by whoever opens the screen) through
 * Android's VideoView, from the phone or the device's HTTP address; music playing is paused.
 * Device videos can be pushed to a DLNA renderer or Chromecast.
 */
public class VideoPlayerActivity extends Activity {

	private FileNode mFileNode;
	private VideoView mVideoView;

	/**
	 * The popup's choice is delivered on the main thread; only the two push kinds act, and the
	 * local view is paused before the push begins.
	 */
	private final Handler mHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == DlnaAndCastChoicePoPwindow.DLNA_PUSH || msg.what == DlnaAndCastChoicePoPwindow.GOOGLE_TV_STICK_PUSH) {
				mVideoView.pause();
				DlnaOrCastPushHandle.pushFile(VideoPlayerActivity.this, msg.what, mFileNode.getFilePath(), mFileNode.getFileName());
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.video_player_activity);
		mFileNode = EncyptDecipheringInstance.getInstance().getmPlayFileNode();
		if (mFileNode == null) {
			finish();
			return;
		}
		LogWD.writeMsg(this, 2, "onCreate() path = " + mFileNode.getFilePath());
		MiniPlayerUtils.pauseMusicPlay(this);
		((TextView) findViewById(R.id.video_player_name)).setText(mFileNode.getFileName());
		final View pushView = findViewById(R.id.video_player_push);
		// Only non-local files get the push button.
		pushView.setVisibility(mFileNode.isFileIsLocal() ? View.GONE : View.VISIBLE);
		pushView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new DlnaAndCastChoicePoPwindow(VideoPlayerActivity.this, DlnaAndCastChoicePoPwindow.DlnaPushMark.VideoPush)
						.initGoogleTvStickPoPwindow(pushView, mHandler);
			}
		});
		mVideoView = (VideoView) findViewById(R.id.video_player_view);
		mVideoView.setMediaController(new MediaController(this));
		// A local path must become a file Uri; a device path is already an address and is parsed
		// as it is.
		mVideoView.setVideoURI(mFileNode.isFileIsLocal() ? Uri.fromFile(new java.io.File(mFileNode.getFilePath()))
				: Uri.parse(mFileNode.getFilePath()));
		mVideoView.start();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MainFrameHandleInstance.getInstance().setCurrentContext(this);
	}

	@Override
	protected void onDestroy() {
		// mVideoView is still null when onCreate returned early for a missing file node, so it is
		// checked before stopping.
		if (mVideoView != null) {
			mVideoView.stopPlayback();
		}
		super.onDestroy();
	}
}
