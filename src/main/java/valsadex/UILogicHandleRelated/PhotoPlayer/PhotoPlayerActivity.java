/*
 * Shows one photo at a time from parallel name and path lists passed in the launch intent,
 * starting at the intent's index. onCreate reads the lists and wires the buttons. Every change of
 * index then goes through showPhoto, which refreshes the name, the i / n counter and the push
 * button. Pushing opens a chooser popup that reports the chosen target back through mHandler,
 * which pushes the photo at the current index.
 */
package valsadex.UILogicHandleRelated.PhotoPlayer;

import android.app.Activity;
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
import com.bumptech.glide.Glide;

import java.util.ArrayList;

import midatro.wd.activities.R;
import valsadex.BasicHandleRelated.logmanage.LogWD;
import valsadex.BasicHandleRelated.mainframe.MainFrameHandleInstance;

/**
 * Photo viewer of the DLNA / explorer lists: one photo of a list (phone paths or device HTTP
 * addresses) with previous / next and "i / n"; a device photo can be pushed to a DLNA renderer
 * or Chromecast. (com.wd.activities.PhotoPlayUI needs the old screens' login and stays theirs.)
 */
public class PhotoPlayerActivity extends Activity implements View.OnClickListener {

	/**
	 * Parallel to mPaths: the name at each index labels the path at the same index.
	 */
	private ArrayList<String> mNames;
	private ArrayList<String> mPaths;
	private int mIndex;
	private ImageView mPhotoView;
	private TextView mNameText;
	private TextView mCountText;
	private View mPushView;

	/**
	 * Receives the popup's choice on the main thread and ignores any other message; the index is
	 * read when the message arrives, so the push takes the photo shown at that moment.
	 */
	private final Handler mHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == DlnaAndCastChoicePoPwindow.DLNA_PUSH || msg.what == DlnaAndCastChoicePoPwindow.GOOGLE_TV_STICK_PUSH) {
				DlnaOrCastPushHandle.pushFile(PhotoPlayerActivity.this, msg.what, mPaths.get(mIndex), mNames.get(mIndex));
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.photo_player_activity);
		mNames = getIntent().getStringArrayListExtra(DlnaFileOpen.KEY_NAMES);
		mPaths = getIntent().getStringArrayListExtra(DlnaFileOpen.KEY_PATHS);
		mIndex = getIntent().getIntExtra(DlnaFileOpen.KEY_INDEX, 0);
		// With no paths there is nothing to show, and the modulo steps in onClick would divide by
		// zero, so the screen closes at once.
		if (mPaths == null || mPaths.isEmpty()) {
			finish();
			return;
		}
		mPhotoView = (ImageView) findViewById(R.id.photo_player_image);
		mNameText = (TextView) findViewById(R.id.photo_player_name);
		mCountText = (TextView) findViewById(R.id.photo_player_count);
		mPushView = findViewById(R.id.photo_player_push);
		mPushView.setOnClickListener(this);
		findViewById(R.id.photo_player_last).setOnClickListener(this);
		findViewById(R.id.photo_player_next).setOnClickListener(this);
		showPhoto();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MainFrameHandleInstance.getInstance().setCurrentContext(this);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.photo_player_last) {
			// Adding the size before the modulo keeps the index non-negative, so previous on the
			// first photo wraps to the last: with 3 photos, index 0 becomes (0 - 1 + 3) % 3 = 2.
			mIndex = (mIndex - 1 + mPaths.size()) % mPaths.size();
			showPhoto();
		} else if (id == R.id.photo_player_next) {
			mIndex = (mIndex + 1) % mPaths.size();
			showPhoto();
		} else if (id == R.id.photo_player_push) {
			new DlnaAndCastChoicePoPwindow(this, DlnaAndCastChoicePoPwindow.DlnaPushMark.PicturePush)
					.initGoogleTvStickPoPwindow(v, mHandler);
		}
	}

	private void showPhoto() {
		String path = mPaths.get(mIndex);
		LogWD.writeMsg(this, 2, "showPhoto() " + path);
		mNameText.setText(mNames.get(mIndex));
		mCountText.setText((mIndex + 1) + " / " + mPaths.size());
		// Only paths starting with http, the device addresses, get the push button; phone paths
		// hide it.
		mPushView.setVisibility(path.startsWith("http") ? View.VISIBLE : View.GONE);
		// If loading fails, the photo drawable is shown in place of the image.
		Glide.with(this).load(path).error(R.drawable.photo).into(mPhotoView);
	}
}
