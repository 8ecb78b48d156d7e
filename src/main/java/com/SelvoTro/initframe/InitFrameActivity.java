/*
 * Launch screen that sets global connection settings, gets storage and location permissions, then
 * hands over to the home page. onCreate sets the WebDAV and DLNA ports and the transfer mode and
 * fills needRequestPermissions. On the first launch it shows a notice dialog wired to mHandler;
 * otherwise it goes straight to initAll. The permission chain runs requestPermission, then
 * checkPermission, and the two result callbacks re-enter it until initAll runs or a
 * PermissionsResultDialog appears. initAll turns shared URIs into file paths, keeps any Wi-Fi
 * extras in bean and posts the home-page message, while a focus gain posts the message that
 * forwards bean.
 */
package com.SelvoTro.initframe;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.renvenix.utils.Constants;
import com.wd.jnibean.receivestruct.receivedlnastruct.DlnaFileInfo;

import valsadex.BasicHandleRelated.application.FunctionSwitchFolder.FunctionSwitch;
import valsadex.BasicHandleRelated.application.WDApplication;
import valsadex.BasicHandleRelated.common.utils.App;
import valsadex.BasicHandleRelated.common.utils.AppPathInfo;
import valsadex.BasicHandleRelated.common.utils.AppSrceenInfo;
import valsadex.BasicHandleRelated.common.utils.NotifyCode;
import valsadex.BasicHandleRelated.common.utils.SpUtils;
import valsadex.BasicHandleRelated.common.utils.UtilTools;
import valsadex.BasicHandleRelated.logmanage.LogWD;
import valsadex.BasicHandleRelated.mainframe.MainFrameHandleInstance;
import valsadex.BasicHandleRelated.nfc.wifibean.NFCWifiConnectBean;
import valsadex.UILogicHandleRelated.VideoPlayer.util.Constant;

import java.util.ArrayList;
import java.util.List;

import midatro.wd.activities.R;

public class InitFrameActivity extends Activity {

    private static final int DELAY_TIME = 1000;
    /**
     * Message codes handled by mHandler: the home-page code is posted by initAll and the register
     * code by onWindowFocusChanged.
     */
    private static final int HANDLE_MEASSAGE_INITFRAME = 1001;
    private static final int HANDLE_MEASSAGE_INTOGUIDEVIEW = 1002;
    private static final int MEASSAGE_REGISTER_DEVICE = 1003;

    public static final String HEAD_MEDIA_IMAGE = "content://media/external/images/media/";
    public static final String HEAD_MEDIA_AUDIO = "content://media/external/audio/media/";
    public static final String HEAD_MEDIA_VIDEO = "content://media/external/video/media/";

    private ImageView init_welcom;

    private RelativeLayout rLayout;
    /**
     * Per-media caches of MediaStore rows filled by getPicData, getMusicData and getVideoData.
     * Each load appends to them, and getPathFromId searches them.
     */
    private List<DlnaFileInfo> imageDataList = new ArrayList<DlnaFileInfo>();
    private List<DlnaFileInfo> audioDataList = new ArrayList<DlnaFileInfo>();
    private List<DlnaFileInfo> videoDataList = new ArrayList<DlnaFileInfo>();
    /**
     * Wi-Fi details from the launch extras, set by getIntentData only when some extra is present.
     * It stays null otherwise, and the register message then does nothing.
     */
    private NFCWifiConnectBean bean = null;

    private SpUtils spUtils;
    private UserNoticeDialog userNoticeDialog;

    // 多个权限请求
    private final int REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS = 124;
    /**
     * Runtime permissions this screen wants, filled in onCreate: storage read and write, plus fine
     * location when addPermissions gets true.
     */
    private List<String> needRequestPermissions = new ArrayList<>();
    /**
     * The still-denied subset found by the last checkPermission call. onRequestPermissionsResult
     * matches returned results against it, so it must be set before that callback arrives.
     */
    private ArrayList<String> needRPDatas;
    /**
     * Shared by the all-files settings screen, which onActivityResult handles, and by the
     * storage-only runtime request, which onRequestPermissionsResult handles.
     */
    private final int REQUEST_CODE = 120;

    /**
     * Runs on the main thread and routes the delayed messages. Because dispatchMessage is
     * overridden, every message lands in this switch, and any callback a message carries is not
     * run.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            LogWD.writeMsg(this, 2, "mHandler dispatchMessage() msgWhat = " + msg.what);
            switch (msg.what) {
                case HANDLE_MEASSAGE_INITFRAME:
                    gotoHomePage();
                    break;
                // The notice dialog is given this handler. Code 125 clears the first-launch flag
                // so later launches skip the dialog, then starts the permission chain.
                case 125:
                    spUtils.putBoolean(Constant.LAUNCHER_FIRST, false);
                    requestPermission(InitFrameActivity.this);
                    break;
                case MEASSAGE_REGISTER_DEVICE:
                    // The bean check keeps putBundle, which reads bean, from running when the
                    // launch carried no Wi-Fi extras.
                    if (bean != null) {
                        MainFrameHandleInstance.getInstance().showExternalConnectedActivityNew(InitFrameActivity.this, putBundle());
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        LogWD.writeMsg(this, 2, "onCreate()");
        // The no-title feature has to be requested before setContentView inflates the layout.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_init);
        // The device type is fixed here, before the port choice below reads it.
        Constants.loginDeviceType = Constants.LoginDdevice.SMARTHDDDEVICE;

        // 根据设备类型设置端口和传输方式
        if (Constants.loginDeviceType == Constants.LoginDdevice.SMARTHDDDEVICE ||
                Constants.loginDeviceType == Constants.LoginDdevice.WIFIDISKDEVICE ||
                Constants.loginDeviceType == Constants.LoginDdevice.PRINCETONDEVICE) {
            // Port values carry their leading colon. The ports and the transfer way are static
            // fields, so every later reader sees what this launch wrote.
            AppPathInfo.HTTP_PORT_WEBDAV = ":80";
            AppPathInfo.HTTP_PORT_DLNA = ":8200";
            FunctionSwitch.TRANSFER_CURRENT_WAY = 1;
            // Location is added in both branches, so needRequestPermissions ends up with three
            // entries.
            addPermissions(true);
        } else {
            AppPathInfo.HTTP_PORT_WEBDAV = ":5000";
            AppPathInfo.HTTP_PORT_DLNA = ":5000";
            FunctionSwitch.TRANSFER_CURRENT_WAY = 2;
            addPermissions(true);
        }

        // LAUNCHER_FIRST defaults to true, so a fresh install shows the dialog. It becomes false
        // only through handler code 125.
        spUtils = new SpUtils(InitFrameActivity.this);
        if (spUtils.getBoolean(Constant.LAUNCHER_FIRST, true)) {
            userNoticeDialog = new UserNoticeDialog(InitFrameActivity.this, mHandler);
            userNoticeDialog.show();
        } else {
            // Permissions are not re-checked after the first launch; initAll still records shares
            // and Wi-Fi extras and schedules the home page.
            initAll();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Entries are added in the order read, write, then location, and checkAllPermissions keeps
     * that order.
     */
    private void addPermissions(boolean isAddLocation) {
        needRequestPermissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        needRequestPermissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (isAddLocation) {
            needRequestPermissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
        }
    }

    /**
     * Picks the storage route by API level. On R and later, all-files access is checked, and if it
     * is missing the settings screen opens with this package preselected. On M to Q, read and
     * write are requested directly, and below M nothing is asked. Granted routes continue in
     * checkPermission, and the others resume in the result callbacks.
     */
    private void requestPermission(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            //判断是否是全部文件权限
            if(Environment.isExternalStorageManager()) {
                checkPermission();
            }else {
                //若不是，引导权限申请
                Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
                intent.setData(Uri.parse("package:" + context.getPackageName()));
                startActivityForResult(intent, REQUEST_CODE );
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //检测是否已经授权
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                //未授权，申请
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_CODE);
            } else {
                //已经授权，执行下一步操作
                checkPermission();
            }
        } else {
            checkPermission();
        }
    }

    /**
     * Requests only the permissions that are still denied. With none left, or below M where
     * runtime checks do not apply, setup moves on at once with initAll.
     */
    private void checkPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            needRPDatas = checkAllPermissions();
            if (needRPDatas.size() == 0) {
                initAll();
            } else {
                LogWD.writeMsg(this, 2, "onCreate() 请求权限的数量为: " + needRPDatas.size());
                // The array is sized to the list, so toArray fills it in place. The results come
                // back in onRequestPermissionsResult under the multiple-permissions code.
                requestPermissions(needRPDatas.toArray(new String[needRPDatas.size()]),
                        REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS);
            }
        } else {
            initAll();
        }
    }

    /**
     * Returns the entries of needRequestPermissions that are currently denied, in list order. For
     * example, with storage granted and location denied it returns only ACCESS_FINE_LOCATION. An
     * empty result means nothing needs asking.
     */
    public ArrayList<String> checkAllPermissions() {
        LogWD.writeMsg(this, 2, "checkAllPermissions()");
        ArrayList<String> needRequestDatas = new ArrayList<>();
        for (String permission : needRequestPermissions) {
            if (checkPermission(permission)) {
                needRequestDatas.add(permission);
            }
        }
        return needRequestDatas;
    }

    @TargetApi(23)
    private boolean checkPermission(String permission) {
        boolean needRP;
        int hasPermission = checkSelfPermission(permission);
        needRP = hasPermission == PackageManager.PERMISSION_DENIED;
        return needRP;
    }

    /**
     * Final setup step, reached once permissions are settled, or straight from onCreate after the
     * first launch. Each call adds to the application's share list and posts another home-page
     * message.
     */
    private void initAll() {
        MainFrameHandleInstance.getInstance().setCurrentContext(this);

        // 获取启动时的初始启动方式 以完成分享 多分享
        Intent intent = getIntent();
        String action = intent.getAction();
        LogWD.writeMsg(this, 2, "initAll() action = " + action);
        if (action != null) {
            switch (action) {
                case Intent.ACTION_SEND:
                    // 单分享
                    NotifyCode.sendBoradcastNotify("FileShowViewEditChangeNotification", 0, 0, -1);
                    Uri uri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
                    // 取得文件路径
                    String sharePath = getPathFromUri(uri);
                    LogWD.writeMsg(this, 2, "initAll() Access to the uri is : " + uri + "\n the add sharePath is : " + sharePath);
                    WDApplication.getInstance().getSharePaths().add(sharePath);
                    break;
                case Intent.ACTION_SEND_MULTIPLE:
                    // 多分享
                    NotifyCode.sendBoradcastNotify("FileShowViewEditChangeNotification", 0, 0, -1);
                    ArrayList<Uri> uris = intent.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
                    // Each URI is resolved separately, so every images URI reloads the whole image
                    // cache. The duplicate entries do no harm, because getPathFromId returns the
                    // first match.
                    for (int i = 0; i < uris.size(); i++) {
                        // 取得文件路径
                        sharePath = getPathFromUri(uris.get(i));
                        LogWD.writeMsg(this, 2, "initAll() Access to the uri is : " + String.valueOf(uris.get(i)) + "The add sharePath is : " + sharePath);
                        WDApplication.getInstance().getSharePaths().add(sharePath);
                    }
                    break;
                default:
                    break;
            }
        }
        // Reads the launch intent's extras for Wi-Fi data; bean stays null when they hold none of
        // its keys.
        getIntentData(getIntent().getExtras());
        initScreenValue();
        // In this class the views are used only so that onDestroy can drop their drawables.
        rLayout = (RelativeLayout) findViewById(R.id.splashscreen);
        init_welcom = (ImageView) findViewById(R.id.init_welcom);
        // The home page opens 1000 ms later, through HANDLE_MEASSAGE_INITFRAME.
        App.sendCommandHandlerMessageDelayed(mHandler, HANDLE_MEASSAGE_INITFRAME, 1000);
    }

    /**
     * Handles the return from the all-files settings screen. On R and later, granted access moves
     * on to the remaining runtime checks. Otherwise a PermissionsResultDialog appears that outside
     * touches cannot dismiss.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                //判断是否获得了权限
                if (Environment.isExternalStorageManager()) {
                    checkPermission();
                } else {
                    PermissionsResultDialog permissionsResultDialog = new PermissionsResultDialog(InitFrameActivity.this, R.style.wdDialog);
                    permissionsResultDialog.show();
                    permissionsResultDialog.setCanceledOnTouchOutside(false);
                }
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions, @NonNull int[] grantResults) {
        LogWD.writeMsg(this, 2, "返回的授权数量为: " + permissions.length);
        switch (requestCode) {
            // Storage-only request from M to Q. The actual grant state is re-read instead of
            // trusting grantResults, and on success checkPermission goes on to location.
            case REQUEST_CODE:
                //判断是否已拥有权限
                if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    checkPermission();
                } else {
                    PermissionsResultDialog storageResultDialog = new PermissionsResultDialog(InitFrameActivity.this, R.style.wdDialog);
                    storageResultDialog.show();
                    storageResultDialog.setCanceledOnTouchOutside(false);
                }
                break;
            case REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS:
                // An empty result array, as when the request is interrupted, counts as failure.
                boolean isAllPass = grantResults.length > 0;
                // Fails on the first returned permission that is in needRPDatas and denied. For
                // example, needRPDatas [ACCESS_FINE_LOCATION] with result DENIED sets isAllPass to
                // false and shows the dialog. Returned names that are not in needRPDatas are
                // ignored.
                for (int i = 0; i < permissions.length; i++) {
                    String permissionResoult = permissions[i];
                    if (!isAllPass) {
                        break;
                    }
                    for (String permission : needRPDatas) {
                        if (permissionResoult.equals(permission) && grantResults[i] == PackageManager.PERMISSION_DENIED) {
                            isAllPass = false;
                            break;
                        }
                    }
                }
                if (isAllPass) {
                    initAll();
                } else {
                    PermissionsResultDialog permissionsResultDialog = new PermissionsResultDialog(InitFrameActivity.this, R.style.wdDialog);
                    permissionsResultDialog.show();
                    permissionsResultDialog.setCanceledOnTouchOutside(false);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        LogWD.writeMsg(this, 2, "onConfigurationChanged()");
        super.onConfigurationChanged(newConfig);
        // Re-inflates the splash layout for the new configuration.
        setContentView(R.layout.activity_init);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        LogWD.writeMsg(this, 2, "onWindowFocusChanged() hasFocus = " + hasFocus);
        super.onWindowFocusChanged(hasFocus);
        // Every gain of focus posts another register message 1500 ms later, and that message acts
        // only when bean is set.
        if (hasFocus) {
            App.sendCommandHandlerMessageDelayed(mHandler, MEASSAGE_REGISTER_DEVICE, 1500);
        }
    }

    private void initScreenValue() {
        LogWD.writeMsg(this, 2, "initScreenValue()");
        AppSrceenInfo.getInstance().initScreenPixValue(InitFrameActivity.this);
    }

    private void gotoHomePage() {
        LogWD.writeMsg(this, 2, "gotoHomePage()");
        MainFrameHandleInstance.getInstance().showHomePageActivity(InitFrameActivity.this);
    }

    @Override
    protected void onDestroy() {
        // Dropping the drawables detaches the splash images from the views before the activity
        // goes away.
        if (rLayout != null)
            rLayout.setBackgroundDrawable(null);
        if (init_welcom != null)
            init_welcom.setImageDrawable(null);
        rLayout = null;
        init_welcom = null;
        super.onDestroy();
    }

    //根据Uri 获取 path
    private String getPathFromUri(Uri uri) {
        // Chooses between the two resolvers using UtilTools.isMIUI(): one queries the provider's
        // data column, the other parses the URI path. A null uri gives an empty string.
        LogWD.writeMsg(this, 2, "getPathFromUri() uri = " + uri);
        String dataPath;
        if (uri != null) {
            if (UtilTools.isMIUI()) {
                dataPath = getPhotoPathForMiuiSystem(uri);
            } else {
                dataPath = getUnMiUiSystemDataPath(uri);
            }
        } else {
            dataPath = "";
        }
        LogWD.writeMsg(this, 2, "getPathFromUri() dataPath = " + dataPath);
        return dataPath;
    }

    // 用来获得非Miui系统的URI 文件路径
    private String getUnMiUiSystemDataPath(Uri uri) {
        // Strips a REQUIRE_ORIGINAL marker and the character just before it, then resolves what is
        // left. For example, /external/images/media/42/REQUIRE_ORIGINAL/x becomes
        // /external/images/media/42, which getPathStr maps through media id 42.
        LogWD.writeMsg(this, 2, "getUnMiUiSystemDataPath() uri = " + uri);
        String uriPathStr = uri.getPath();
        String dataPath;
        LogWD.writeMsg(this, 2, "getPathFromUri() uriSchemeStr = " + uriPathStr);
        boolean isHaveRequire = uriPathStr.contains("REQUIRE_ORIGINAL");
        if (isHaveRequire) {
            String changeUriStr = uriPathStr.substring(0, (uriPathStr.indexOf("REQUIRE_ORIGINAL") - 1));
            LogWD.writeMsg(this, 2, "getPathFromUri() changeUriStr = " + changeUriStr);
            dataPath = getPathStr(changeUriStr);
        } else {
            dataPath = getPathStr(uriPathStr);
        }
        LogWD.writeMsg(this, 2, "getPathFromUri() dataPath = " + dataPath);
        return dataPath;
    }

    //获取miui系统的photo路径
    private String getPhotoPathForMiuiSystem(Uri localUri) {
        // A content URI is queried directly for its data column, using the first row. A file URI
        // yields its own path. Any other scheme, a null cursor or a missing column gives an empty
        // string.
        LogWD.writeMsg(this, 2, "getPhotoPathForMiuiSystem() localUri = " + localUri);
        String scheme = localUri.getScheme();
        String dataPath = "";
        if ("content".equals(scheme)) {
            String[] filePathColumns = {MediaStore.Images.Media.DATA};
            //通过ContentProvider查询指定uri的图片
            Cursor c = getContentResolver().query(localUri, filePathColumns, null, null, null);
            if (c != null) {
                c.moveToFirst();
                int columnIndex = c.getColumnIndex(filePathColumns[0]);
                if (columnIndex != -1) {
                    dataPath = c.getString(columnIndex);
                } else {
                    dataPath = "";
                }
                c.close();
            } else {
                dataPath = "";
            }

        } else if ("file".equals(scheme)) {//If scheme is a File
            dataPath = localUri.getPath();
        }
        LogWD.writeMsg(this, 2, "getPhotoPathForMiuiSystem() dataPath = " + dataPath);
        return dataPath;
    }

    /**
     * Tests the URI path for images, then audio, then video. The text after the last slash is
     * taken as the media id and looked up in a freshly loaded cache. For example,
     * /external/audio/media/7 loads the audio rows and returns the path of id 7. Paths that name
     * none of the three are treated as file paths.
     */
    private String getPathStr(String uriPathStr) {
        LogWD.writeMsg(this, 2, "getPathStr() uriPathStr = " + uriPathStr);
        String path;
        String id;
        if (uriPathStr.contains("images")) {
            id = uriPathStr.substring((uriPathStr.lastIndexOf("/") + 1));
            getPicData();
            path = getPathFromId(imageDataList, id);
        } else if (uriPathStr.contains("audio")) {// audio
            id = uriPathStr.substring((uriPathStr.lastIndexOf("/") + 1));
            getMusicData();
            path = getPathFromId(audioDataList, id);
        } else if (uriPathStr.contains("video")) {// video
            id = uriPathStr.substring((uriPathStr.lastIndexOf("/") + 1));
            getVideoData();
            path = getPathFromId(videoDataList, id);
        } else {
            path = changePathToRealPath(uriPathStr);
        }
        LogWD.writeMsg(this, 2, "getPathStr() path = " + path);
        return path;
    }

    /**
     * Linear search that compares ids as strings. The first match wins, and no match gives an
     * empty string.
     */
    private String getPathFromId(List<DlnaFileInfo> list, String id) {
        LogWD.writeMsg(this, 2, "getPathFromId() id = " + id);
        String path = "";
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getFileID().equals(id)) {
                path = list.get(i).getFilePath();
                break;
            }
        }
        LogWD.writeMsg(this, 2, "getPathFromId() path = " + path);
        return path;
    }

    @SuppressLint("SdCardPath")
    private String changePathToRealPath(String path) {
        LogWD.writeMsg(this, 2, "changePathToRealPath() path = " + path);
        String realPath;
        // For example, with an external directory of /storage/emulated/0, /sdcard/DCIM/a.jpg
        // becomes /storage/emulated/0/DCIM/a.jpg. Other paths pass through unchanged.
        String defaultSDCard = Environment.getExternalStorageDirectory().getPath();
        if (path.startsWith("/sdcard")) {
            realPath = path.replace("/sdcard", defaultSDCard);
        } else {
            realPath = path;
        }
        LogWD.writeMsg(this, 2, "The realPath is : " + realPath + "  __changePathToRealPath__");
        return realPath;
    }

    // 取得手机中图片的ID,路径
    private void getPicData() {
        // Appends one entry per image row on external storage, without clearing earlier entries.
        LogWD.writeMsg(this, 2, "getPicData()");
        String id, title, filePath;
        String[] ImageColumns = {MediaStore.Images.ImageColumns._ID, MediaStore.Images.ImageColumns.DATA, MediaStore.Images.ImageColumns.TITLE};
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, ImageColumns, null, null, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                id = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns._ID));
                filePath = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATA));
                title = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.TITLE));

                DlnaFileInfo info = new DlnaFileInfo();
                // The type field is the text after the last dot, so photo.jpg gives jpg. A path
                // with no dot gives the whole path, because lastIndexOf returns -1.
                info.setFileInfoValue(id, title, filePath, "", filePath.substring(filePath.lastIndexOf(".") + 1), "");
                imageDataList.add(info);
            }
            cursor.close();
        }
    }

    // 取得手机中audio的ID,路径
    private void getMusicData() {
        // Same as the image load, for audio rows into audioDataList.
        LogWD.writeMsg(this, 2, "getMusicData()");
        String id, title, filePath;
        String[] AideoColumns = {MediaStore.Audio.AudioColumns._ID, MediaStore.Audio.AudioColumns.DATA, MediaStore.Audio.AudioColumns.TITLE};
        Cursor cursor = getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, AideoColumns, null, null, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                id = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.AudioColumns._ID));
                filePath = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.AudioColumns.DATA));
                title = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.AudioColumns.TITLE));

                DlnaFileInfo info = new DlnaFileInfo();
                info.setFileInfoValue(id, title, filePath, "", filePath.substring(filePath.lastIndexOf(".") + 1), "");
                audioDataList.add(info);
            }
            cursor.close();
        }
    }

    // 取得手机中Video的ID,路径
    private void getVideoData() {
        // Same as the image load, for video rows into videoDataList.
        LogWD.writeMsg(this, 2, "getVideoData()");
        String id, title, filePath;
        String[] VideoColumns = {MediaStore.Video.VideoColumns._ID, MediaStore.Video.VideoColumns.DATA, MediaStore.Video.VideoColumns.TITLE};
        Cursor cursor = getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, VideoColumns, null, null, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                id = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.VideoColumns._ID));
                filePath = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.DATA));
                title = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.TITLE));

                DlnaFileInfo info = new DlnaFileInfo();
                info.setFileInfoValue(id, title, filePath, "", filePath.substring(filePath.lastIndexOf(".") + 1), "");
                videoDataList.add(info);
            }
            cursor.close();
        }
    }

    /**
     * Extras without these keys leave the strings empty. A
     * bean is built when any field is non-empty or actionType is not -1.
     */
    private void getIntentData(Bundle bundle) {
        LogWD.writeMsg(this, 2, "getIntentData()");
        String ssid = "", pwd = "", pwdType = "";
        int actionType = -1;
        if (bundle != null) {
            ssid = bundle.getString("ssid", "");
            pwd = bundle.getString("pwd", "");
            pwdType = bundle.getString("pwdType", "");
            actionType = bundle.getInt("actionType", -1);
        }
        if ((ssid != null || pwd != null || pwdType != null || (-1 != actionType))) {
            if (!ssid.equals("") || !pwd.equals("") || !pwdType.equals("") || actionType != -1) {
                // For example, extras holding only an ssid of Home give a bean of (Home, "", "",
                // -1).
                bean = new NFCWifiConnectBean(ssid, pwd, pwdType, actionType);
            }
        }
    }

    /**
     * Rebuilds the extras under the same keys getIntentData reads, so the next activity can parse
     * them the same way. bean must be non-null, and the register message checks that before
     * calling.
     */
    private Bundle putBundle() {
        LogWD.writeMsg(this, 2, "putBundle()");
        Bundle bundle = new Bundle();
        bundle.putString("ssid", bean.getSsid());
        bundle.putString("pwd", bean.getPassword());
        bundle.putString("pwdType", bean.getPwdType());
        bundle.putInt("actionType", bean.getHideOrNotSsid());
        return bundle;
    }

}
