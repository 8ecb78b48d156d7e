/*
 * Turns a picture or an MP3 into a small PNG thumbnail on disk. Pictures go through fitSizeImg,
 * which picks a decode sample size from the file's byte length; MP3s use their embedded image, or
 * the app's music drawable when none decodes. Both paths pass the bitmap to ImgUtil.onDrawBitmap
 * with 128 by 128, write it as PNG, recycle it, and can delete the source file. Errors are printed
 * rather than thrown, so callers get no sign of whether a thumbnail was written.
 */
package com.wd.common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.wd.audio.MP3;
import com.wd.imgPlayer.ImgUtil;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import midatro.wd.activities.R;

@SuppressLint({"ParserError", "ParserError"})
public class GenerateThumb {

	/** 处理 图片的缩略图 */
	public static void HandlePictureThumb(String origiFilePath, String thumbFilePath, boolean isDeleteOrigiFile) {
		Bitmap bitmap = null;
		try {
			// When fitSizeImg is told to delete the source, the file is gone after this line
			// whether or not decoding worked.
			bitmap = fitSizeImg(origiFilePath, isDeleteOrigiFile);
			bitmap = ImgUtil.onDrawBitmap(bitmap, 128, 128);
			// 生成目标文件
			File thumb = new File(thumbFilePath);
			FileOutputStream fos = new FileOutputStream(thumb);
			// 向缓冲区之中压缩图片
			if (bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos)) {
				fos.flush();
				fos.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Runs after success or failure so the bitmap's pixel memory is released promptly;
			// System.gc is only a request.
			if (bitmap != null && !bitmap.isRecycled()) {
				bitmap.recycle();
				System.gc();
			}
		}
	}

	/**
	 * 处理 音乐的缩略图
	 * 
	 * @param context
	 *            上下文
	 * @param origiFilePath
	 *            原始文件
	 * @param thumbFilePath
	 *            缩略图文件
	 * @param isDeleteOrigiFile
	 *            是否删除原始文件
	 */
	public static void HandleMusicThumb(Context context, String origiFilePath, String thumbFilePath, boolean isDeleteOrigiFile) {

		MP3 mp3 = null;

		try {

			Bitmap bitmap = null;
			mp3 = new MP3(origiFilePath, true);

			// getBitmapData can return null, in which case bitmap stays null and the drawable
			// fallback below is used.
			byte[] imageData = mp3.getBitmapData();
			if (imageData != null) {
				InputStream buffin = new ByteArrayInputStream(imageData, 0, imageData.length);
				BitmapFactory.Options opts = new BitmapFactory.Options();
				opts.inJustDecodeBounds = false;
				opts.inSampleSize = 1;
				bitmap = BitmapFactory.decodeStream(buffin, null, opts);
				buffin.close();
			}

			if (bitmap == null) {
				bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.music);
			}

			bitmap = ImgUtil.onDrawBitmap(bitmap, 128, 128);
			// 生成目标文件
			File thumb = new File(thumbFilePath);
			FileOutputStream fos = new FileOutputStream(thumb);
			// 向缓冲区之中压缩图片
			if (bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos)) {
				fos.flush();
			}
			fos.close();

			if (!bitmap.isRecycled()) {
				bitmap.recycle();
				System.gc();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// If the MP3 constructor threw, mp3 is still null here, and the resulting exception is
			// caught and printed below.
			try {
				if (isDeleteOrigiFile) {
					mp3.deleteMp3File();
				}
				mp3.deleteObject();
			} catch (Exception e) {
				System.out.println("mp3 为空？ ");
				e.printStackTrace();
			}
		}
	}

	/**
	 * 查看图片大小再处理
	 */
	public static Bitmap fitSizeImg(String path, boolean isDeleteOrigiFile) {
		File file = null;
		Bitmap resizeBmp = null;
		try {
			if (path != null && path.length() >= 1) {
				file = new File(path);
				BitmapFactory.Options opts = new BitmapFactory.Options();
				// Example: a 500 KB file is 512000 bytes, under 1024 * 800, so inSampleSize is 2
				// and each side decodes at half size; files of 1 MB or more use 6.
				if (file.length() < 1024 * 20) {
					opts.inSampleSize = 1;
					/** 20-50k */
				} else if (file.length() < 1024 * 50) {
					opts.inSampleSize = 1;
					/** 50-300k */
				} else if (file.length() < 1024 * 300) {
					opts.inSampleSize = 2;
					/** 300-800k */
				} else if (file.length() < 1024 * 800) {
					opts.inSampleSize = 2;
					/** 800k-1M */
				} else if (file.length() < 1024 * 1024) {
					opts.inSampleSize = 4;
					/** 1M以上 */
				} else {
					opts.inSampleSize = 6;
				}
				resizeBmp = BitmapFactory.decodeFile(file.getPath(), opts);
			}
		} catch (Exception e) {

		} finally {
			// Deletion comes after the decode, so the image is read first; it also runs when
			// decoding failed.
			if (isDeleteOrigiFile && file != null) {
				file.delete();
			}
		}
		return resizeBmp;
	}

}
