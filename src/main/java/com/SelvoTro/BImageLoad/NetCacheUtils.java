/*
 * Each instance handles one file, so setmFileNode must be called before getThumbForJPG.
 * getThumbForJPG downloads the whole picture into memory, decodes it at a power-of-two reduction
 * and stores it in MemoryCacheUtils under the file path. It then posts the display step to the
 * main thread. Any failure is logged and nothing is shown.
 */
package com.SelvoTro.BImageLoad;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import midatro.wd.activities.R;
import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.FileNode;
import valsadex.BasicHandleRelated.logmanage.LogWD;

/**
 * Makes a thumbnail of a device JPG when the device has none: fetches the picture over the
 * device's HTTP address (call off the UI thread), scales it down, keeps it in MemoryCacheUtils
 * and shows it if the view still shows that file (tag R.id.imageid).
 */
public class NetCacheUtils {

	private static final int THUMB_SIZE = 200;
	/**
	 * A single static main-thread handler shared by all instances and exposed through
	 * getMainHandler.
	 */
	private static final Handler mMainHandler = new Handler(Looper.getMainLooper());

	private FileNode mFileNode;
	private ImageView mImageView;

	public static Handler getMainHandler() {
		return mMainHandler;
	}

	public void setmFileNode(FileNode fileNode, ImageView imageView) {
		mFileNode = fileNode;
		mImageView = imageView;
	}

	public void getThumbForJPG() {
		final String path = mFileNode.getFilePath();
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(path).openConnection();
			connection.setConnectTimeout(10000);
			connection.setReadTimeout(20000);
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			in.close();
			// The whole file is kept in a byte array because it is decoded twice: first for its
			// bounds, then for its pixels.
			byte[] data = out.toByteArray();
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeByteArray(data, 0, data.length, options);
			int sample = 1;
			// Doubles the sample while halving once more still leaves both sides at least
			// THUMB_SIZE. For a 1600x1200 picture this gives 2 (800x600), then 4 (400x300), then
			// stops because 1200/8 is 150, which is below 200; the thumbnail is 400x300.
			while (options.outWidth / (sample * 2) >= THUMB_SIZE && options.outHeight / (sample * 2) >= THUMB_SIZE) {
				sample *= 2;
			}
			options.inJustDecodeBounds = false;
			options.inSampleSize = sample;
			final Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
			// decodeByteArray returns null for data it cannot decode, and then nothing is cached
			// or shown.
			if (bitmap == null) {
				return;
			}
			// Cached before the view check, so a later request for the same path finds the bitmap
			// even if this view has moved on to another file.
			MemoryCacheUtils.getInstance().setBitmapToMemory(path, bitmap);
			mMainHandler.post(new Runnable() {
				@Override
				public void run() {
					// The tag is read on the main thread at display time, so a recycled view that
					// now shows another file is left alone.
					if (path.equals(mImageView.getTag(R.id.imageid))) {
						mImageView.setImageBitmap(bitmap);
					}
				}
			});
		} catch (Exception e) {
			LogWD.writeMsg(e);
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}
}
