/*
 * Computes MD5 digests of files as 32-character lowercase hex strings, in two ways. getFileMD5
 * streams the file through a 1 KiB buffer and returns null for anything that is not a regular
 * file, and getDirMD5 walks a directory with it to collect path-to-digest entries. getFileMd52
 * instead memory-maps the file in 10 MiB slices and returns an empty string, not null, when the
 * file is null, missing or unreadable. Callers must therefore test for the failure value that
 * matches the method they used.
 */
package valsadex.BasicHandleRelated.common.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

public class FileDigestGet{
	 /**
	   * 得到文件的MD5值
		 * @param file
		 *            文件
		 */
		public static String getFileMD5(File file) {
			String value = null;
			// Directories and missing paths give null, and getDirMD5 relies on this to skip
			// entries it does not recurse into.
			if(!file.isFile()){
			  return value;
			}
			byte[] buffer = new byte[1024];
			int byteread;
			try {
				MessageDigest digest = MessageDigest.getInstance("MD5");
				InputStream in = new FileInputStream(file);
				// read returns the number of bytes actually filled, so only that many go into the
				// digest on a final partial read.
				while ((byteread = in.read(buffer, 0, 1024)) != -1) {
					digest.update(buffer, 0, byteread);
				}
				in.close();
				// Signum 1 makes the digest bytes read as a positive number, so no minus sign can
				// appear in the hex output.
				BigInteger bi = new BigInteger(1, digest.digest());
				// Left-padded to 32 hex digits, as getFileMd52 does.
				value =  String.format("%032x", bi);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return value;
		}

		/**
		 * 得到文件夹目录MD5值, 添加值到Map
		 * 
		 * @param file
		 *            文件夹
		 * @param listChild
		 *            是否循环文件夹
		 */
		public static Map<String, String> getDirMD5(File file, boolean listChild) {
			// Returns null, not an empty map, for a non-directory. The recursive call below is
			// made only for directories, so it never receives null.
			if (!file.isDirectory()) {
				return   null;
			}
			// <filepath,md5>
			Map<String, String> map = new HashMap<String, String>();
			String md5;
			File files[] = file.listFiles();
			for (int i = 0; i < files.length; i++) {
				File f = files[i];
				// With listChild false, subdirectories fall through to getFileMD5, which returns
				// null for them, so they are left out of the map.
				if (f.isDirectory() && listChild) {
					map.putAll(getDirMD5(f, listChild));
				} else {
					md5 = getFileMD5(f);
					if (md5 != null) {
						// Keys are full paths from getPath, so same-named files in different
						// nested folders do not overwrite each other.
						map.put(f.getPath(), md5);
					}
				}
			}
			return map;
		}		
		
		
		/**
		 * @param file 
		 * 得到文件的md5 值 
		 * */
		public static String getFileMd52(File file){
			 FileInputStream fis = null;
			 FileChannel ch=null;
			String md5 = "";	

			MessageDigest messageDigest;
			try {
				messageDigest = MessageDigest.getInstance("MD5");
				if (file == null) {					
					return md5;
				}
				if (!file.exists()) {				
					return md5;
				}
				fis = new FileInputStream(file);
				ch=fis.getChannel();

				int bufferSize=10*1024*1024;//设置每次读取文件的大小 ,每次读10M，这个相当于字节数组的长度，需要将其分成几次比较合适
				// This counts slices by rounding up. A 25 MiB file gives 2 whole slices plus 1 for
				// the 5 MiB remainder, so 3; an empty file gives 0 slices and the digest of no
				// bytes.
				long fileSize=(file.length()%bufferSize>0?1:0)+(file.length()/bufferSize);
				System.err.println("文件分片数"+fileSize);
				
				for(int i=0;i<fileSize;i++){//每次读buffer的大小，则次数为fileSize次
					// Each slice starts at i*bufferSize, and the last maps only the remainder, for
					// example 5 MiB at offset 20 MiB. The long cast keeps offsets past 2 GiB from
					// overflowing int.
					MappedByteBuffer bb=ch.map(FileChannel.MapMode.READ_ONLY, (long) i*bufferSize, ((i==(fileSize-1))?file.length()-(long) i*bufferSize:bufferSize));
					messageDigest.update(bb);
					bb.clear();
				}

				BigInteger bigInt = new BigInteger(1, messageDigest.digest());
				md5 = bigInt.toString(16);

				int md5Length = 32;// md5值为32位
				int md5Len = md5.length();
				// toString(16) drops leading zeros, so a 30-digit result gets two "0" characters
				// prepended to reach 32.
				for (int i = 0; i < md5Length - md5Len; i++) {// 不够的补0
					md5 = "0" + md5;
				}
			} catch (NoSuchAlgorithmException e) {
				e.printStackTrace();
				// md5 is still "" wherever these exceptions can be thrown, so every failure
				// returns an empty string.
				return md5;
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				return md5;
			} catch (IOException e) {
				e.printStackTrace();
				return md5;
			}finally{
				// The stream and channel are closed here on both the success and failure paths.
				try {
					if(fis!=null){
						fis.close();
					}
				      if(ch!=null){  
						ch.close();
						}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			return md5;
		}		
		
}
