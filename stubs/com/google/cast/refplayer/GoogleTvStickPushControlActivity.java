// Stand-in for the Cast reference player's com.google.cast.refplayer.GoogleTvStickPushControlActivity
// (not on Maven Central): the remote-control screen for media pushed to a Chromecast. It hands
// the media (extras "media", "startPoint", "shouldStart") to the cast manager and offers
// play/pause and stop; the Chromecast itself is not rebuilt.
package com.google.cast.refplayer;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaMetadata;
import com.google.castcompanionlibrary.cast.VideoCastManager;
import com.google.castcompanionlibrary.utils.Utils;
import com.wd.dlnaorcastcontrol.WDApplication;

/**
 * Loads the media from the intent extras into the cast manager once in onCreate, then each button
 * press calls the manager directly and re-reads its remote state to relabel the controls; stop
 * also closes the screen.
 */
public class GoogleTvStickPushControlActivity extends Activity {

	private VideoCastManager mCastManager;
	private TextView mTitleText;
	private Button mPlayPauseBtn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mCastManager = WDApplication.getCastManager(this);
		MediaInfo media = Utils.toMediaInfo(getIntent().getBundleExtra("media"));
		if (media != null) {
			mCastManager.loadMedia(media, getIntent().getBooleanExtra("shouldStart", false),
					getIntent().getIntExtra("startPoint", 0));
		}
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		mTitleText = new TextView(this);
		mPlayPauseBtn = new Button(this);
		Button stopBtn = new Button(this);
		stopBtn.setText("Stop");
		layout.addView(mTitleText);
		layout.addView(mPlayPauseBtn);
		layout.addView(stopBtn);
		setContentView(layout);
		mPlayPauseBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mCastManager.isRemoteMoviePlaying()) {
					mCastManager.pause();
				} else {
					mCastManager.play();
				}
				refreshView();
			}
		});
		stopBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mCastManager.stop();
				finish();
			}
		});
		refreshView();
	}

	private void refreshView() {
		MediaInfo media = mCastManager.getRemoteMediaInformation();
		mTitleText.setText(media == null || media.getMetadata() == null ? "" : media.getMetadata().getString(MediaMetadata.KEY_TITLE));
		mPlayPauseBtn.setText(mCastManager.isRemoteMoviePlaying() ? "Pause" : "Play");
	}
}
