/*
 * Fetches and parses track details off the screen's thread, then applies them on the thread of the
 * given Handler. downloadMuiscInfo starts a new thread; for a device track it first saves the file
 * locally, then readInfo parses the tag and posts a Runnable that writes into the shared
 * AudioInfoBean and the static picture. That write happens only if the track is still the one last
 * passed to setPlayingMuiscPath, compared by string equality, so callers must set the playing path
 * to the same string they fetch with.
 */
package com.wd.logic;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;

import com.wd.app.AppInitGlobal;
import com.wd.audio.MP3;
import com.wd.audio.bean.AudioInfoBean;
import com.wd.common.UtilTools;
import com.wd.dao.HttpClientDao;

import java.io.File;
import java.io.InputStream;

/**
 * Track info of AudioPlayUI: reads album, singer and picture from the MP3's tag (a device file is
 * first fetched over the device's HTTP side) and posts AUDIO_UPDATE_UI (6).
 */
public class AudioPlayUILogic {
	/** Set when the player stops: a fetch still running then posts nothing. */
	public static boolean isContinueDown = false;
	/**
	 * Static, so it is shared by every instance; it is replaced only inside the posted Runnable,
	 * on the handler's thread.
	 */
	public static Bitmap mAlbumsPic = null;

	private final Handler mHandler;
	private AudioInfoBean mAib;
	private String mPlayingMuiscPath = "";

	public AudioPlayUILogic(Handler handler) {
		mHandler = handler;
		initAib();
	}

	public void initAib() {
		mAib = new AudioInfoBean();
	}

	public AudioInfoBean getAib() {
		return mAib;
	}

	public void setPlayingMuiscPath(String path) {
		mPlayingMuiscPath = path;
	}

	/** path: the device path (isLocal false, saved to savePath or the music cache) or a phone file. */
	public void downloadMuiscInfo(final String path, final String savePath, final boolean isLocal) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				String file = path;
				if (!isLocal) {
					// An empty savePath stores the copy under the temp dir's music folder by file
					// name, e.g. /a/b/song.mp3 becomes <tmp>/music/song.mp3.
					file = savePath.equals("") ? UtilTools.getTmpDir() + "/music/" + UtilTools.getFileName(path) : savePath;
					new File(file).getParentFile().mkdirs();
					HttpClientDao hcdao = new HttpClientDao();
					// A relative device path gets the logged-in device's IP prefixed; a full http
					// URL is used as given.
					String url = path.startsWith("http") ? path : "http://" + AppInitGlobal.login_registerinfo.getIP() + path;
					InputStream in = hcdao.getHttpEntity(url, false);
					if (in != null) {
						hcdao.downloadFile(in, file);
					}
					hcdao.httpShutdown();
				}
				readInfo(file, path);
			}
		}).start();
	}

	/**
	 * Reads the tag; the values are handed over on the screen's thread, after the screen has reset
	 * the info for the track (AUDIO_LOADING, posted before the fetch began).
	 */
	private void readInfo(String file, final String path) {
		String album = "";
		String singer = "";
		Bitmap pic = null;
		try {
			MP3 mp3 = new MP3(file, true);
			album = mp3.getAlbum();
			singer = mp3.getSinger();
			byte[] data = mp3.getBitmapData();
			pic = data == null ? null : BitmapFactory.decodeByteArray(data, 0, data.length);
			mp3.deleteObject();
		} catch (Exception e) {
			e.printStackTrace();
		}
		final String a = album;
		final String s = singer;
		final Bitmap p = pic;
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				// Checked on the handler's thread, so a late result for an earlier track, or one
				// arriving after a stop, is discarded.
				if (!isContinueDown && path.equals(mPlayingMuiscPath)) {
					mAib.setmAlbum(a);
					mAib.setmSinger(s);
					mAlbumsPic = p;
					mHandler.sendEmptyMessage(6);
				}
			}
		});
	}
}
