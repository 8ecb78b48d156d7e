/*
 * Holds path fragments, ports and shared browsing state, and static helpers that join those
 * fragments onto the external storage root to form the app's working folders. Most getters return
 * app_sdcard + app_package_name + a fragment. app_package_name starts empty and is not final, so
 * until it is assigned those fragments land straight under the storage root. Some getters
 * (thumbnails, originals, JPG thumbnails, transfer, firmware, camera) also call FileUtil.mkdirs
 * before returning, while the rest only build the string. getPathHead builds an HTTP prefix from
 * the singleton registration record, and the current-explorer fields keep whatever their setters
 * last stored.
 */
package valsadex.BasicHandleRelated.common.utils;

import android.content.Context;
import android.os.Build;
import android.os.Environment;

import com.SelvoTro.newCamera.utils.FileUtil;
import com.SelvoTro.newphonebackup.utils.GetPhoneMac;

import valsadex.BasicHandleRelated.application.WDApplication;
import valsadex.BasicHandleRelated.backup.mediafile.tools.BackupUtils;
import valsadex.BasicHandleRelated.userrecord.RegistDeviceUserInfoInStance;

import java.io.File;
import java.lang.ref.WeakReference;

/**
 * App相关路径信息类
 *
 */
public class AppPathInfo {
	public static final int CURPAGE_SHOW_COUNT = 200;
	public static final int REFRESH_ALL_PAGE = 201;
	public static final String DLNA_FILE_TYPE_KEY = "DlnaFileTypeKey";
	public static final String FILE_OPT_SOURCE_KEY = "FileOptSourceKey";
	public static final int FILE_OPT_Source_Local = 0;
	public static final int FILE_OPT_Source_Device = 1;
	public static final String THUMB_VERSION_FILE_NAME = "ThumbGenerateVersion.tgv";// 缩略图文件版本号
	public static final String THUMB_GENERATE_VERSION_NAME = "ThumbGenerateVersion-V2.0.tgv";// 缩略图文件版本号
	public static final String THUMB_SUFFIX = ".jpg"; // 缩略图后缀名
	public static final String ENCYPT_SUFFIX = ".enc";
	public static final String THUMB_DEFULT = ".default";

	/**
	 * Selector values for getPathHead: 1 takes the WebDAV branch, and any other value, including
	 * 2, takes the DLNA branch.
	 */
	public static final int HTTP_HEADER_TYPE_WEDDAV = 1;

	public static final int HTTP_HEADER_TYPE_DLNA = 2;

	public static final String HTTP_REMOTE_PORT_WEBDAV = ":8099";

	/**
	 * Not final, so the port that getPathHead appends for registration status 1 can be replaced at
	 * runtime; HTTP_PORT_DLNA below is mutable the same way.
	 */
	public static String HTTP_PORT_WEBDAV = ":80";

	public static String HTTP_PORT_DLNA = ":8200";

	/**
	 * The two forms differ only by the trailing slash, so choose the one that matches how the next
	 * segment is joined.
	 */
	public static final String EXTENDSD_PATH1 = "/storage/sdcard1";
	public static String EXTENDSD_PATH = "/storage/sdcard1/";

	public static final String APP_MNT = "/mnt";

	// 本地sd卡路径
	public static final String app_sdcard = Environment
			.getExternalStorageDirectory().getPath();
	/**
	 * Second-card root. It is empty until setSecondCardPath stores a value, and getSecondCardPath
	 * returns exactly what was stored.
	 */
	private static String app_extend_sdcard = "";

	// app目录名
	public static String app_package_name = "";
	// 旧sdcard路径
	public static final String app_sdcard_old = "/sdcard";
	// 迁移目录
	public static final String app_migration = "/Migration";
	// 迁移联系人保存的路径
	public static final String app_migration_contacts = "/Contacts/";
	// 迁移音乐保存的路径
	public static final String app_migration_musics = "/Musics/";
	// 迁移视频保存的路径
	public static final String app_migration_videos = "/Videos/";
	// 迁移图片保存的路径
	public static final String app_migration_photos = "/Photos/";
	// 迁移文档保存的路径
	public static final String app_migration_documents = "/Documents/";

	/**
	 * Shared browsing state kept in plain static strings with no locking. Each starts empty and
	 * changes only through its setter or, for the public currentExplorerPath, a direct write.
	 */
	public static String currentExplorerPath = "";
	private static String currentExplorerLocalPath = "";
	private static String currentExplorerDevicePath = "";

	public static final String HTTP_HANDER = "http://";

	// 第三方应用包名
	public static final String PACKAGE_NAME_WEIBO = "com.sina.weibo";
	public static final String PACKAGE_NAME_WEIXIN = "com.tencent.mm";

	/**
	 * The leading slash lets this be appended to a root without a separator: getNoMediaFilePath
	 * yields app_sdcard + app_package_name + "/.nomedia".
	 */
	public static final String FILE_NAME_NO_MEDIA = "/.nomedia";// Android扫描多媒体文件的过滤文件
	public static final String THUMB_FOLDER_NAME = "/.Thumbs/";// 缩略图存放文件夹名

	/*
	 * 设备相关路径
	 */
	public static final String DEVICE_CAMERA = "/Camera/";
	public static final String DEVICE_PHOTOGRAPH_PATH = "/Photo";
	public static final String DEVICE_VIDEO_PATH = "/Video";

	public static final String FIND_DEVICE_PAHT = "/data/";

	public static final String FIND_OTG_DEVICE_PAHT = "/card0/";
	public static final String FIND_OTG_DEVICE_PAHT_CARD1 = "/card1/";

	public static final String FIND_VOLUMN_PATH = "/Volume1/";

	/*
	 * 相册缓存
	 */
	public static final String app_transfer_cache = "/TransferCache/";
	public static final String app_original_cache = "/OriginalFileCache/";

	/*
	* 拍照相关目录
	 */
	public static final String app_camera_cache = "/CameraCache";
	public static final String app_camera_picture_save = "/camera_pic/";
	public static final String app_camera_video_save = "/camera_vid/";

	/*
	 * 缩略图存放路径
	 */
	public static final String app_thumb_cache = "/ThumbCache/";

	/*
	 * JPG缩略图存放路径
	 */
	public static final String app_jpg_thumb_cache = "/JPGThumbCache/";

	/*
	 * 更新固件包路径
	 */
	public static final String app_FW_cache = "/FW/";

	/*
	 * 百度云下载目录
	 */
	public static final String app_baiducloud_download = "/BaiduCloudDownload";

	/*
	 * log日志存放路径
	 */
	public static final String app_log_save = "/Log";

	/*
	 * 打开文件缓存路径
	 */
	public static final String app_opensave_save = "/opensave/";

	/*
	 * 缩略图存放路径
	 */
	public static final String app_thumb_save = "/thumb/";

	// app数据库存放路径
	public static final String app_database_save = "/Database/";

	public static final String app_contactsbackup_save = "/contacts/backup/";
	public static final String app_contactsrestore_save = "/contacts/restore/";
	public static final String app_contacttemp_save = "/contacts/temp/";

	public static final String app_phonebackup_download = "/phonebackup/";

	/**
	 * 获取迁移的图片存放位置
	 * 
	 * @return
	 */
	public static String getMigrationPhotoPath() {
		// With app_package_name "/App" and storage root R, this gives "R/App/Migration/Photos/".
		// The folder is not created here.
		return app_sdcard + app_package_name + app_migration
				+ app_migration_photos;
	}

	public static String getCameraPicturePath(Context context) {
		/*
		* SDCard可用的情况下使用SDCard, 反之使用APP内部目录
		 */
		WeakReference<Context> wc = new WeakReference<Context>(context);
		String path;
		// Only MEDIA_MOUNTED counts as usable storage. Any other state, such as read-only or
		// removed, falls back to getCacheDir(), still followed by app_package_name +
		// "/CameraCache/camera_pic/".
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			path = Environment.getExternalStorageDirectory()
					+ app_package_name + app_camera_cache+app_camera_picture_save;
		}else{
			path = wc.get().getCacheDir().getAbsolutePath()
					+ app_package_name + app_camera_cache+app_camera_picture_save;
		}
		// The folder is created before the path is returned, so a capture file can be written
		// straight into it.
		FileUtil.mkdirs(path);
		return path;
	}

	public static String getCameraVideoPath(Context context) {
		/*
		* SDCard可用的情况下使用SDCard, 反之使用APP内部目录
		 */
		WeakReference<Context> wc = new WeakReference<Context>(context);
		String path;
		// Same storage choice as getCameraPicturePath, but the path ends in "/camera_vid/".
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			path = Environment.getExternalStorageDirectory()
					+ app_package_name + app_camera_cache+app_camera_video_save;
		}else{
			path = wc.get().getCacheDir().getAbsolutePath()
					+ app_package_name + app_camera_cache+app_camera_video_save;
		}
		FileUtil.mkdirs(path);
		return path;
	}

	/**
	 * 获取每个文件缓存图的本地路径
	 * 
	 * @param deviceSavePath
	 * @return
	 */
	public static String getLocalThumbPathWithMD5(String deviceSavePath) {
		// The file name is UtilTools.cachePathMD5ValueForKey of the device path, so one device
		// path always maps to the same local thumbnail file. getThumbPath also creates the thumb
		// folder as a side effect.
		return getThumbPath() + File.separator
				+ UtilTools.cachePathMD5ValueForKey(deviceSavePath);
	}

	/**
	 * 获取log日志路径
	 * 
	 * @return
	 */
	public static String getLogPath() {
		// Only builds the string. The Log folder is not created here, unlike in getThumbPath.
		return app_sdcard + app_package_name + app_log_save;
	}

	/**
	 * 获取百度云下载路径
	 * 
	 * @return
	 */
	public static String getBaiduCloudDownload() {
		return app_sdcard + app_package_name + app_baiducloud_download;
	}

	/**
	 * 获取缩略图存放路径
	 * 
	 * @return
	 */
	public static String getThumbPath() {
		String path = app_sdcard + app_package_name + app_thumb_cache;
		// FileUtil.mkdirs runs on every call, so the folder is requested again even if it was
		// deleted since the last call.
		FileUtil.mkdirs(path);
		return path;
	}

	/**
	 * 原图缓存地址
	 * 
	 * @return
	 */
	public static String getOriginalPicPath() {
		String path = app_sdcard + app_package_name + app_original_cache;
		FileUtil.mkdirs(path);
		return path;
	}

	/**
	 * JPG缩略图存放路径
	 * 
	 * @return
	 */
	public static String getJPGThumbPath() {
		String path = app_sdcard + app_package_name + app_jpg_thumb_cache;
		FileUtil.mkdirs(path);
		return path;
	}

	/**
	 * 获取转换缓存存放路径
	 * 
	 * @return
	 */
	public static String getTransferCachePath() {
		String path = app_sdcard + app_package_name + app_transfer_cache;
		FileUtil.mkdirs(path);
		return path;
	}

	/**
	 * 获取固件传输文件的缓存路径
	 * 
	 * @return
	 */
	public static String getFWCachePath() {
		String path = app_sdcard + app_package_name + app_FW_cache;
		FileUtil.mkdirs(path);
		return path;
	}

	public static String getDeviceCameraPhotographPath(String rootDir) {
		// With rootDir "D", Build.MODEL "M1" and the GetPhoneMac.recupAdresseMAC result "ab:cd",
		// this gives "D/Camera/M1(abcd)/Photo". The colons are stripped from that result before it
		// goes into the folder name.
		return rootDir + DEVICE_CAMERA + Build.MODEL + "("
				+ GetPhoneMac.recupAdresseMAC(WDApplication.getInstance()).replace(":", "")
				+ ")" + DEVICE_PHOTOGRAPH_PATH;
	}

	public static String getDeviceCameraVideoPath(String rootDir) {
		// Same layout as getDeviceCameraPhotographPath, ending in "/Video" instead of "/Photo".
		return rootDir + DEVICE_CAMERA + Build.MODEL + "("
				+ GetPhoneMac.recupAdresseMAC(WDApplication.getInstance()).replace(":", "")
				+ ")" + DEVICE_VIDEO_PATH;
	}

	/**
	 * 获取缩略图相对路径
	 *
	 * @return
	 */
	public static String getCompareThumbPath() {
		// Relative form with no storage root. For example, it gives "/App/thumb/" when
		// app_package_name is "/App".
		return app_package_name + app_thumb_save;
	}

	/**
	 * 获取打开文件存放路径
	 * 
	 * @return
	 */
	public static String getOpenFileSavePath() {
		return app_sdcard + app_package_name + app_opensave_save;
	}

	public static String getDatabaseSavePath() {
		// Only builds the string; no directory is created, and the same holds for the contacts,
		// no-media and phone-backup getters below.
		return app_sdcard + app_package_name + app_database_save;
	}

	/**
	 * 获取联系人备份的路径
	 * 
	 * @return
	 */
	public static String getContactsBackupSavePath() {
		return app_sdcard + app_package_name + app_contactsbackup_save;
	}

	/**
	 * 获取联系人恢复的路径
	 * 
	 * @return
	 */
	public static String getContactsRestoreSavePath() {
		return app_sdcard + app_package_name + app_contactsrestore_save;
	}

	/**
	 * 获取联系人临时保存路径
	 * 
	 * @return
	 */
	public static String getContactTempSavePath() {
		return app_sdcard + app_package_name + app_contacttemp_save;
	}

	public static String getNoMediaFilePath() {
		return app_sdcard + app_package_name + FILE_NAME_NO_MEDIA;
	}

	public static String getCachePath() {
		// Returns the same string as getAppRootPath: the app's folder on external storage.
		return app_sdcard + app_package_name;
	}

	public static String getPhoneBackupDownload() {
		return app_sdcard + app_package_name + app_phonebackup_download;
	}

	public static String getCurrentExplorerPath() {
		return currentExplorerPath;
	}

	public static void setCurrentExplorerPath(String currentExplorerPath) {
		AppPathInfo.currentExplorerPath = currentExplorerPath;
	}

	public static String getCurrentExplorerLocalPath() {
		return currentExplorerLocalPath;
	}

	public static void setCurrentExplorerLocalPath(
			String currentExplorerLocalPath) {
		AppPathInfo.currentExplorerLocalPath = currentExplorerLocalPath;
	}

	public static String getCurrentExplorerDevicePath() {
		return currentExplorerDevicePath;
	}

	public static void setCurrentExplorerDevicePath(
			String currentExplorerDevicePath) {
		AppPathInfo.currentExplorerDevicePath = currentExplorerDevicePath;
	}

	public static String getPathHead(int httpHaderType) {
		// The device IP and registration status both come from the registration singleton, so it
		// must already hold device and user info before this is called.
		String deviceIP = RegistDeviceUserInfoInStance.getInstance()
				.getRegestDeviceUserInfo().getDeviceInfoBean().getDeviceIP();
		String httpHeader;
		if (httpHaderType == HTTP_HEADER_TYPE_WEDDAV) {
			httpHeader = HTTP_HANDER + deviceIP;
			if (RegistDeviceUserInfoInStance.getInstance()
					.getRegestDeviceUserInfo().getDevUserInfoBean()
					.getRegStatus() == 1) {
				httpHeader += HTTP_PORT_WEBDAV;
			} else if (RegistDeviceUserInfoInStance.getInstance()
					.getRegestDeviceUserInfo().getDevUserInfoBean()
					.getRegStatus() == 2) {
				httpHeader += HTTP_REMOTE_PORT_WEBDAV;
			}
		} else {
			httpHeader = HTTP_HANDER + deviceIP + HTTP_PORT_DLNA;
		}
		return httpHeader;
	}

	public static String getSystemPhotosPaht() {

		// Delegates entirely to BackupUtils.getLocalMediaPath.
		return BackupUtils.getLocalMediaPath();
	}

	public static String getSecondCardPath() {

		return app_extend_sdcard;
	}

	public static void setSecondCardPath(String path) {

		// Stored exactly as given, with no trailing-slash handling.
		app_extend_sdcard = path;
	}

	public static boolean isPathInSecondCadd(String path) {

		return false;
	}

	public static String getAppRootPath() {
		return app_sdcard + app_package_name;
	}

}
