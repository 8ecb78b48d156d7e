/*
 * Appends a "No Crash" record (timestamp, app name and app version) to a text file at the external
 * storage root named after the device model, then reports the result through a callback.
 * writeTestInfo runs the whole sequence on a new thread in this order: ensure the file exists,
 * gather the three values, append them with writeString2File, then call ICrashTextDeletgate with
 * the result.
 */
package valsadex.BasicHandleRelated.common.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;

import com.SelvoTro.Language.Strings;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import midatro.wd.activities.R;

/**
 * @comment 用于写入APP的测试时间信息以及测试状态信息
 * */
public class CrashTestUtil {
	
	public static final String rootDir=Environment.getExternalStorageDirectory().getPath();
	
	private ICrashTextDeletgate mICrashTextDeletgate;
	
	public interface ICrashTextDeletgate{
		/**
		 * @param testSucess:true表示写入信息成功，false表示写入信息失败
		 * */
		void writeCrashTestFinish(boolean testSucess);
	}
	
	
	public static void writeTestInfo(final Context context, final ICrashTextDeletgate iCrashTextDeletgate){
		
		Thread t=new Thread(){
			public void run() {
				
				// On a device whose Build.MODEL is "X1", the file is rootDir +
				// "/X1_CrashFile.txt". There is one file per model, and it grows across runs.
				String filePath=rootDir+File.separator+Build.MODEL+"_CrashFile.txt";
				
				File file=new File(filePath);
				if(!file.exists()){
					//表示文件不存在，需要先创建
					UtilTools.createFileInfSdcard(filePath);
				}
				String time=acceptTestTime();
				String appName=Strings.getString(R.string.App_Name, context);
				String appVersion=acceptAppVersionInfo(context);
				// Record layout is CRLF, timestamp, CRLF, then the name, the version and the fixed
				// "No Crash" marker; writeString2File adds a line break before and after it.
				String str="\r\n"+time+"\r\n"+"  appName: "+appName+"    appVersion: "+appVersion+"     No Crash";
				
				boolean testSucess=writeString2File(str, filePath);
				
				
				// This runs on the worker thread, not on the thread that called writeTestInfo, and
				// the delegate must be non-null.
				iCrashTextDeletgate.writeCrashTestFinish(testSucess);
				
				
			};
		};
		t.start();
	}
	
	
	public static boolean writeString2File(String s,String filePath) {

		BufferedWriter bw=null;
		try {

			FileOutputStream fos=new FileOutputStream(new File(filePath),true);
			//必须要将参数flase改写为true,说明以追加的形式写到文件之中去，避免将原来的数据覆盖了
			
			bw=new BufferedWriter(new OutputStreamWriter(fos));
			// Line breaks on both sides keep consecutive appended records apart.
			bw.newLine();
			bw.write(s);
			bw.newLine();


		} catch (IOException e) {
			e.printStackTrace();
		}finally{
			if(bw!=null){
				try{
					// Closing the BufferedWriter also closes the wrapped OutputStreamWriter and
					// FileOutputStream.
					bw.close();
				}catch(IOException e){
					e.printStackTrace();
				}
			}
		}
		return true;

	}	
	
	
	/**
	 * @return 返回当前的测试时间
	 * */
	private static String acceptTestTime(){
		
		Calendar calendar=Calendar.getInstance();
		Date date=calendar.getTime();
		// Pattern with millisecond precision, formatted in the default locale and time zone.
		SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss SSS");
		String time=sdf.format(date);
		
		return time;
	}
	
	/**
	 * @return 返回App的版本信息
	 * */
	private static String acceptAppVersionInfo(Context context){
		
		String verName="";
		
		PackageManager packageManager=context.getPackageManager();
		try {
			PackageInfo packageInfo=packageManager.getPackageInfo(context.getPackageName(), 0);
			// Returns "" if the package lookup throws NameNotFoundException, so the record still
			// gets written with an empty version.
			verName=packageInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {

		}
		return verName;
	}
	
	
}
