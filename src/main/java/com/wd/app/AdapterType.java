/*
 * Maps file-type codes to drawable resource IDs for list icons, and decodes bitmaps at full
 * resolution from either a raw resource or a file path. The methods share no state, so the ID from
 * getPicID can be passed straight to the resource overload of getShowBitmap.
 */
package com.wd.app;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import midatro.wd.activities.R;

public class AdapterType{
	/**
	 * 根据文件类型返回图标资源ID
	 * @param typestr 文件类型
	 * @param ex  为1时文件夹使用另一种图标
	 * @return 图标资源ID
	 */
	public int getPicID(String typestr,int ex){
		// Codes are matched by exact string equality, so "10" selects the word icon and never the
		// film icon of "1". A null typestr throws NullPointerException at the first equals.
		int result;
		if(typestr.equals("0")){
			// ex only matters for code "0"; any value other than 1 gives the plain folder icon.
			if(ex==1)
				result=R.drawable.ex_folder;
			else 
				result=R.drawable.folder;
		}else if(typestr.equals("1")){
			result=R.drawable.film;
		}else if(typestr.equals("7")){
			result=R.drawable.swf;
		}else if(typestr.equals("2")){
			result=R.drawable.music;
		}else if(typestr.equals("3")){
			result=R.drawable.photo;
		}else if(typestr.equals("4")){
			result=R.drawable.txt;
		}else if(typestr.equals("8")){
			result=R.drawable.pdf;
		}else if(typestr.equals("10")){
			result=R.drawable.word;
		}else if(typestr.equals("11")){
			result=R.drawable.excel;
		}else if(typestr.equals("12")){
			result=R.drawable.ppt;
		}else if(typestr.equals("9")){
			result=R.drawable.chm;
		}else if(typestr.equals("5")){
			result=R.drawable.network;
		}else if(typestr.equals("6")){
			result=R.drawable.apk;
		}else 
			result=R.drawable.def;						
		// Any code not listed above falls through to the def icon.
		return result;
	}
	/**
	 * 从资源中解码图片
	 * @param context
	 * @param valuseId
	 * @return
	 */
	public Bitmap getShowBitmap(Context context,int valuseId ){
		Bitmap bitmap=null;
		InputStream stream=context.getResources().openRawResource(valuseId);
		BitmapFactory.Options opts=new BitmapFactory.Options();
		opts.inJustDecodeBounds=false;
		// inSampleSize 1 keeps every pixel, so a large image costs its full width times height in
		// memory.
		opts.inSampleSize=1;
		bitmap=BitmapFactory.decodeStream(stream,null,opts);
		try {
			// The stream is closed after decoding; a close failure is only logged and the decoded
			// bitmap is still returned.
			stream.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return  bitmap;
	}
	/**
	 * 从文件路径解码图片
	 * @param context
	 * @param srcPath
	 * @return 文件不存在时返回null
	 */
	public Bitmap  getShowBitmap(Context context,String srcPath){
		Bitmap bitmap=null;
		try {
			InputStream stream=new FileInputStream(srcPath);
			BitmapFactory.Options opts=new BitmapFactory.Options();
			opts.inJustDecodeBounds=false;
			opts.inSampleSize=1;
			bitmap=BitmapFactory.decodeStream(stream,null,opts);
			try {
				stream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		} catch (FileNotFoundException e1) {
			// A missing file is logged and the method returns the initial null.
			e1.printStackTrace();
		}				
		return  bitmap;
	}
}
