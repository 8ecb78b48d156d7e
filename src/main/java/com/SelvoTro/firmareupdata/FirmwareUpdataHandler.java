/*
 * Runs a device firmware upgrade: it asks the device for its firmware versions, queries an update
 * server with the device serial and local version, and on request fetches the firmware
 * description, downloads the image to the phone, checks its MD5, uploads it to a writable device
 * folder and tells the device to upgrade. Each step starts from the callback of the step before,
 * through WifiDeviceHandle command callbacks, JNI task callbacks, a NoHttp JSON request and OkHttp
 * calls. The steps share state in fields (the device's AutoUpdate, the server reply, the parsed
 * firmware info and several paths), so they must run in that order. Any failure ends in
 * acceptErrorHanler, which falls back to the versions the device itself reported.
 */
package com.SelvoTro.firmareupdata;

import com.SelvoTro.HomePage.FirmUpgrade.FwInfoBean;
import com.SelvoTro.HomePage.FirmUpgrade.FwVersionUpdataInfo;
import com.SelvoTro.HomePage.FirmUpgrade.RootFwCheckHandler;
import com.SelvoTro.apkUpdata.RequestServer;
import com.google.gson.Gson;
import com.wd.jnibean.receivestruct.receivesecuritystruct.AclDirList;
import com.wd.jnibean.receivestruct.receivesecuritystruct.AclPathInfo;
import com.wd.jnibean.receivestruct.receivesystemstruct.AutoUpdate;
import com.wd.jnibean.receivestruct.receivesystemstruct.DevInfo;
import com.wd.jnibean.sendstruct.sendsecuritystruct.GetUserDirList;
import com.wd.jnibean.sendstruct.sendsystemstruct.GetDevInfo;
import com.wd.jnibean.taskreceive.TaskReceive;
import com.wd.jnibean.tasksend.TaskSend;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Response;

import valsadex.BasicHandleRelated.common.utils.AppPathInfo;
import valsadex.BasicHandleRelated.common.utils.FileDigestGet;
import valsadex.BasicHandleRelated.common.utils.OkHttp3Util;
import valsadex.BasicHandleRelated.common.utils.UtilTools;
import valsadex.BasicHandleRelated.logmanage.LogWD;
import valsadex.BasicHandleRelated.mainframe.MainFrameHandleInstance;
import valsadex.BasicHandleRelated.setting.handle.WifiDeviceHandle;
import valsadex.BasicHandleRelated.setting.iface.WiFiCmdRecallHandle;
import valsadex.BasicHandleRelated.userrecord.RegistDeviceUserInfoInStance;
import valsadex.LibRelated.communicatemodule.DeviceCommunicateJniLibInstance;
import valsadex.LibRelated.communicatemodule.IRecallHandle;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;

import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/*********************
 * 说明：固件升级处理类
*****************/
public class FirmwareUpdataHandler implements WiFiCmdRecallHandle, IRecallHandle {
    /**
     * Created in the constructor with this object as its callback, so successRecall and
     * errorRecall receive the results of the commands sent through it.
     */
    private WifiDeviceHandle mWifiDeviceHandle;
    /**
     * Receives every outcome of the flow: update needed or not, upload and upgrade started, and
     * download progress.
     */
    private IFirmwareUpdataDelegate iFirmwareUpdataDelegate;
    //拼接固件服务器查询上传内容
    private final static String FW_HEAD_FIELD = "http://fwupdate.example/media/fw_update?sn=";
    /**
     * Joined as FW_HEAD_FIELD + serial + FW_MIDDLE_FIELD + local version + FW_TAIL_FIELD by
     * getCheckUpdateFwConfigUrl.
     */
    private final static String FW_MIDDLE_FIELD = "&fwver=";
    private final static String FW_TAIL_FIELD = "&output=json";
    /**
     * Filled by handlerFwDetailInfo from the server XML; its MD5 decides whether a cached or
     * downloaded image may be uploaded.
     */
    private FwInfoBean mFwInfoBean;
    /**
     * Folder chosen by downloadFw2Server and read later by the download callback to place the
     * file, so it must be set before the request is queued.
     */
    private String mSavePath;
    /**
     * Phone-side image path, set in uploadFw2Device and read in sendUploadServerFile once the
     * device folder list arrives.
     */
    private String mSaveFWPath;
    /**
     * Device-side target path (upload folder plus image name), set in sendUploadServerFile and
     * passed to the server upgrade command after the upload succeeds.
     */
    private String mDeviceFWPath;
    /**
     * Request id given to RequestServer, so the shared listener can tell this request apart in
     * onSucceed and onFailed.
     */
    private final int GET_FWINFO_CMD = 1;
    //服务端返回的固件内容
    private FwVersionUpdataInfo mServerFirmwareInfo = null;
    /**
     * Set when the version query succeeds; until then acceptErrorHanler does nothing and
     * getCurrentFirmwareVersion cannot read a local version.
     */
    private AutoUpdate mAutoUpdate = null;
    private DevInfo mDeviceInfo = null;

    /**
     * No request is sent here; the flow starts only with requestServerUpdataInfo.
     */
    public FirmwareUpdataHandler(IFirmwareUpdataDelegate iFirmwareUpdataDelegate) {
        this.iFirmwareUpdataDelegate = iFirmwareUpdataDelegate;
        mWifiDeviceHandle = new WifiDeviceHandle(this);
    }

    /********************
    * 功 能：请求服务器固件版本信息
    * 参 数：无
    * 返回值：无
    ******************/
    public void requestServerUpdataInfo() {
        // The version query goes out on a new thread so the caller returns at once; the result
        // arrives later through successRecall or errorRecall.
        Thread thread = new Thread() {
            @Override
            public void run() {
                sendGetUpgrade();
            }
        };
        thread.start();
    }

    /*******************
    * 功 能：获取服务器固件详细内容
    * 参 数：无
    * 返回值：无
    *****************/
    public void getServerFwDetailContent() {
        // Needs a server reply with a non-empty firmware URL, so handlerFwVersionInfo must have
        // run; otherwise nothing is requested and no callback fires.
        if (mServerFirmwareInfo != null && !"".equals(mServerFirmwareInfo.getFwurl())) {
            LogWD.writeMsg(this, 2097152, "getServerFwDetailContent() fwUrl = " + mServerFirmwareInfo.toString());
            // The description is read from the "fw" entry under the firmware URL, for example
            // base/fw, and handed to requestFwCallback.
            String requestUrlStr = mServerFirmwareInfo.getFwurl() + File.separator + "fw";
            Request request = new Request.Builder().
                    url(requestUrlStr).
                    build();
            OkHttp3Util.getInstance().enqueue(request, requestFwCallback);
        }
    }

    /*************************
    * 功 能：发送固件升级命令
    * 参 数：fwIsServerUpdata 是否为服务器固件升级
    * 返回值：无
     *             服务器固件升级，或者常规升级
    *************************/
    public void sendFrameUpgradeCmd(boolean fwIsServerUpdata) {
        LogWD.writeMsg(this, 2097152, "sendFrameUpgradeCmd() 固件升级_发送自动升级服务器固件命令");
        // The delegate hears of the upgrade before the command is sent.
        if (mWifiDeviceHandle != null) {
            iFirmwareUpdataDelegate.updataFW();
            // True after an uploaded server image (sent with the device path from
            // sendUploadServerFile); false asks the device to run its own upgrade.
            if (fwIsServerUpdata) {//服务器固件升级
                mWifiDeviceHandle.sendServerFWUpgradeCmd(mDeviceFWPath);
            } else {//常规固件升级
                mWifiDeviceHandle.sendSetFWUpgradeVersion();
            }
        }
    }

    /*************************
     * 功 能：接收主机发送命令错误处理方法
     * 参 数：isInternet 是否为请求服务器出问题
     * 返回值：无
     *************************/
    private void acceptErrorHanler(boolean isInternet) {
        //比较版本号
        if (mAutoUpdate != null) {
            // Fallback decision from the versions the device reported when the server path cannot
            // be used.
            String newFirmwareVersion = mAutoUpdate.getNewFirmwareVersion();
            String localFirmwareVersion = mAutoUpdate.getLocalFirmwareVersion();
            // When the device's new version ranks above its local one, the regular upgrade is
            // offered (needFirmwareUpdata(false)) instead of the server one.
            if (RootFwCheckHandler.compareVersions(newFirmwareVersion, localFirmwareVersion) > 0) {
                MainFrameHandleInstance.getInstance().setVersion("" + newFirmwareVersion, "" + localFirmwareVersion);
                iFirmwareUpdataDelegate.needFirmwareUpdata(false);
            } else {
                // isInternet tells the delegate whether the failure came from a network request
                // (true) or from the device or a check step (false).
                iFirmwareUpdataDelegate.notFirmwareUpdata(isInternet);
            }
        }
    }

    /*******************
     * 功 能：固件升级_发送获取固件升级信息
     * 参 数：无
     * 返回值：无
     ******************/
    private void sendGetUpgrade() {
        LogWD.writeMsg(this, 2097152, "sendGetUpgrade() 固件升级_获取服务器固件版本号");
        if (mWifiDeviceHandle != null) {
            // Completion is reported to successRecall as command 146 or to errorRecall.
            mWifiDeviceHandle.sendGetFWUpgradeVersion();
        }
    }

    /*********************
     * 功 能：获取服务器固件版本信息内容
     * 参 数：versionUrl 版本查询地址
     * 返回值：无
     ********************/
    private void getServerFwVersionContent(String versionUrl) {
        LogWD.writeMsg(this, 2097152, "getServerFwVersionContent() versionUrl = " + versionUrl);
        // A GET that expects a JSON object; the reply goes to registerJSONRequestListener under
        // GET_FWINFO_CMD.
        com.yanzhenjie.nohttp.rest.Request<JSONObject> request = NoHttp.createJsonObjectRequest(versionUrl, RequestMethod.GET);
        RequestServer.getInstance().add(GET_FWINFO_CMD, request, registerJSONRequestListener);
    }

    /*****************************
     * 功 能：构建服务器固件检测连接
     * 参 数：无
     * 返回值：固件检测连接
     *****************************/
    private String getCheckUpdateFwConfigUrl() {
        LogWD.writeMsg(this, 2097152, "getCheckUpdateFwConfigUrl()");
        // Passing the serial through Long drops leading zeros, so "00123" is sent as "123"; it
        // must therefore be all digits.
        String sn = String.valueOf(Long.valueOf(RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo().getDeviceInfoBean().getDeviceSN()));
        String localFwVersion = getCurrentFirmwareVersion();
        // With serial "123" and local version "1.2.3" this is FW_HEAD_FIELD +
        // "123&fwver=1.2.3&output=json".
        String fwUrl = FW_HEAD_FIELD + sn + FW_MIDDLE_FIELD + localFwVersion + FW_TAIL_FIELD;
        LogWD.writeMsg(this, 2097152, "getCheckUpdateFwConfigUrl() fwUrl = " + fwUrl);
        return fwUrl;
    }

    /*****************************
     * 功 能：获取本地软件固件版本号
     * 参 数：无
     * 返回值：当前软件固件版本号
     *****************************/
    private String getCurrentFirmwareVersion() {
        LogWD.writeMsg(this, 2097152, "getCurrentFirmwareVersion()");
        // Reads mAutoUpdate, so this is only valid after command 146 has succeeded.
        String versionCode = mAutoUpdate.getLocalFirmwareVersion();
        LogWD.writeMsg(this, 2097152, "getCurrentFirmwareVersion() versionCode = " + versionCode);
        return versionCode;
    }

    /************************
     * 功 能：WiFi命令回调成功处理
     * 参 数：commandSendID 发送的命令
     * 返回值：无
     */
    @Override
    public void successRecall(int commandSendID) {
        LogWD.writeMsg(this, 2097152,
                "mWiFiCmdRecallHandle successRecall() commandSendID = " + commandSendID);
        switch (commandSendID) {
            case 146://获取服务器固件版本
                String curDeviceName = RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo().getDeviceInfoBean().getDeviceName();
                LogWD.writeMsg(this, 2097152,
                        "固件升级_当前设备的名称为: " + curDeviceName);
                // Stored first because the URL builder and the error fallback both read it.
                mAutoUpdate = mWifiDeviceHandle.getAutoUpdate();
                // The firmware server is asked next; its failures fall back to the device's versions.
                getServerFwVersionContent(getCheckUpdateFwConfigUrl());
                break;
            // Reached after sendUploadServerFile's upload command succeeds; the device is then
            // told to upgrade from mDeviceFWPath.
            case 2112://上传服务器固件成功
                LogWD.writeMsg(this, 2097152,
                        "固件升级_上传服务器固件成功处理");
                sendFrameUpgradeCmd(true);
                break;
        }

    }

    /***********************
     * 功 能：WiFi命令回调失败处理
     * 参 数：commandSendID 发送的命令
     * 返回值：无
     *     失败统一按本地版本比较结果处理
     */
    @Override
    public void errorRecall(int commandSendID) {
        // Any failed device command, whatever its id, falls back to the local version check.
        acceptErrorHanler(false);
    }

    /***********************
     * 功 能：接收处理服务器数据内容
     * 参 数：response 服务器返回数据内容
     * 返回值：无
     **********************/
    private void handlerFwVersionInfo(Response<JSONObject> response) {
        String jsonString = response.get().toString();
        Gson gson = new Gson();
        // The reply is kept in a field because later steps read its firmware URL and image name.
        mServerFirmwareInfo = gson.fromJson(jsonString, FwVersionUpdataInfo.class);
        // Only the string "1" counts as an update; any other value, including missing, reports no
        // update.
        if ("1".equals(mServerFirmwareInfo.getNeedupdate())) {//需要升级
            MainFrameHandleInstance.getInstance().setVersion(mServerFirmwareInfo.getFwver(),
                    RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo().
                            getDeviceInfoBean().getDeviceVersion());
            // true marks a server upgrade, as opposed to the fallback's false.
            iFirmwareUpdataDelegate.needFirmwareUpdata(true);
        } else {
            iFirmwareUpdataDelegate.notFirmwareUpdata(false);
        }
    }

    /**********************
     * 功 能：处理服务器固件内容
     * 参 数：xmlStr XML数据内容
     * 返回值：无
     *********************/
    private void handlerFwDetailInfo(String xmlStr) {
        LogWD.writeMsg(this, 2097152, "handlerFwDetailInfo() xmlStr = " + xmlStr);
        try {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            XmlPullParser xmlPullParser = factory.newPullParser();
            xmlPullParser.setInput(new StringReader(xmlStr));
            // A pull parser walks events until END_DOCUMENT; each of the four known tags takes the
            // text of its element, and other tags are skipped.
            int eventType = xmlPullParser.getEventType();
            String vendor = "";
            String product = "";
            String firmware = "";
            String firmware_md5 = "";
            while (eventType != XmlPullParser.END_DOCUMENT) {
                // getName is null for text events, but it is only used under START_TAG where it is
                // set.
                String node = xmlPullParser.getName();
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        if (node.equals("vendor")) {
                            vendor = xmlPullParser.nextText();
                        } else if (node.equals("product")) {
                            product = xmlPullParser.nextText();
                        } else if (node.equals("firmware")) {
                            firmware = xmlPullParser.nextText();
                        } else if (node.equals("firmware_md5")) {
                            firmware_md5 = xmlPullParser.nextText();
                        }
                        break;
                    default:
                        break;
                }
                // After nextText the parser sits on the matching end tag, so next() moves past
                // that element.
                eventType = xmlPullParser.next();
            }
            // Tags missing from the XML stay as empty strings in the bean.
            mFwInfoBean = new FwInfoBean();
            mFwInfoBean.setVendor(vendor);
            mFwInfoBean.setProduct(product);
            mFwInfoBean.setFirmware(firmware);
            mFwInfoBean.setFirmwaremd5(firmware_md5);
            LogWD.writeMsg(this, 2097152, "handlerFwDetailInfo() mFwInfoBean = " + mFwInfoBean.toString());
            // An empty MD5 leaves nothing to verify an image against, so the flow falls back
            // instead of asking the device for its info.
            if (firmware_md5 != null && !"".equals(firmware_md5)) {
                sendGetDevInfo();
            } else {
                acceptErrorHanler(false);
            }
        } catch (Exception e) {
            LogWD.writeMsg(e);
            // Parser errors fall back the same way as a missing MD5.
            acceptErrorHanler(false);
        }
    }

    /**************************
     * 功 能：发送获取设备信息内容
     * 参 数：无
     * 返回值：无
     *************************/
    public void sendGetDevInfo() {
        String deviceSN = RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo().getDeviceInfoBean().getDeviceSN();
        String deviceIP = RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo().getDeviceInfoBean().getDeviceIP();
        int devPort = RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo().getDeviceInfoBean().getPort();
        LogWD.writeMsg(this, 2097152, "sendGetDevInfo() deviceIP = " + deviceIP + " devPort = " + devPort + " deviceSN = " + deviceSN);
        GetDevInfo getDevInfo = new GetDevInfo(deviceIP, devPort);
        // Task 144 asks the device for its info; the answer comes back in recallHandleSuccess or
        // recallHandleError.
        DeviceCommunicateJniLibInstance.getInstance().sendTaskSendcommand(this, 144, getDevInfo, deviceSN);
    }

    /*****************
     * 功 能： 下载固件到手机
     * 参 数：无
     * 返回值：无
     ****************/
    private void downloadFw2ServerBegin() {
        String fwCachePath = AppPathInfo.getFWCachePath();
        // Images are cached per device name, so two devices with different names keep separate
        // folders.
        String name = mDeviceInfo.getName();
        String savePath = fwCachePath + name;
        File file = new File(savePath);
        if (file.exists()) {//固件路径存在
            File[] files = file.listFiles();
            // Each cached file is checked: a match is uploaded as is, a mismatch is deleted and a
            // new download started.
            if (files.length > 0) {//已经下载过固件，再次判断MD5码
                for (File tempFile : files) {
                    String md5Str = FileDigestGet.getFileMd52(tempFile);
                    // Comparison against the MD5 from the firmware description.
                    if (md5Str.equals(mFwInfoBean.getFirmwaremd5())) {//之前有下载过无需再次下载，重新上传
                        LogWD.writeMsg(this, 2097152,
                                "之前有下载过无需再次下载，重新上传 md5Str: " + md5Str);
                        uploadFw2Device(tempFile.getPath());
                    } else {//之前有下载过但md5不匹配重新下载
                        LogWD.writeMsg(this, 2097152,
                                "之前有下载过但md5不匹配重新下载 md5Str: " + md5Str);
                        tempFile.delete();
                        downloadFw2Server(savePath);
                    }
                }
            } else {//当前目录下无固件需要下载
                downloadFw2Server(savePath);
            }
        } else {//固件路劲不存文件夹，创建文件夹并重新下载
            // A missing cache folder is created first so the download callback can write into it.
            file.mkdirs();
            downloadFw2Server(savePath);
        }
    }

    /**************
     * 功 能：从服务器下载固件到手机
     * 参 数：savePath 手机保存路径
     * 返回值：无
     *************/
    private void downloadFw2Server(String savePath) {
        // Stored because the OkHttp callback has no other way to learn the target folder.
        mSavePath = savePath;
        // The image sits beside the "fw" description, for example base/name, where name is the
        // server's image name.
        String downloadUrl = mServerFirmwareInfo.getFwurl() + File.separator + mServerFirmwareInfo.getFwname();
        LogWD.writeMsg(this, 2097152, "downloadFw2Server() downloadUrl = " + downloadUrl);
        Request request = new Request.Builder().
                url(downloadUrl).
                build();
        OkHttp3Util.getInstance().enqueue(request, callback);
    }

    /**********************
    * 功 能：发送上传服务器固件服务
    * 参 数：filePath 手机上固件源路径，内部携带固件名
    * 返回值：无
     *           先查询设备目录列表，获取设备内固件上传路径
    *********************/
    private void uploadFw2Device(String filePath) {
        // Kept for sendUploadServerFile, which runs only after the folder list reply.
        mSaveFWPath = filePath;
        LogWD.writeMsg(this, 2097152, "uploadFw2Device filePath = " + filePath);
        GetUserDirList GUDirList = new GetUserDirList(RegistDeviceUserInfoInStance.getInstance().
                getRegestDeviceUserInfo().getUserInfoBean().getUname(),
                RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo().
                        getDeviceInfoBean().getDeviceIP(),RegistDeviceUserInfoInStance.getInstance().
                getRegestDeviceUserInfo().
                getDeviceInfoBean().getPort());
        // Task 410 lists the user's folders; recallHandleSuccess picks the first writable one as
        // the upload target.
        DeviceCommunicateJniLibInstance.getInstance().sendTaskSendcommand(this,
                410,
                GUDirList);
    }

    /***************
     * 功 能：发送上传设备上服务器固件
     * 参 数：firmPath 设备上固件目录，未携带固件名
     * 返回值：无
     **************/
    private void sendUploadServerFile(String firmPath){
        LogWD.writeMsg(this, 2097152, "sendUploadServerFile()");
        // The delegate hears of the upload before the command is sent.
        iFirmwareUpdataDelegate.uploadFW();
        // The folder path from the device is converted from its URL-coded form before use.
        String savePath = UtilTools.getURLCodeInfoFromUTF8(firmPath);
        // For folder /data/.vst/upgrade and image fw.bin this gives /data/.vst/upgrade/ +
        // separator + fw.bin, which is the path later sent with the upgrade command.
        mDeviceFWPath = savePath + File.separator + mServerFirmwareInfo.getFwname();
        LogWD.writeMsg(this, 2097152, "固件升级_发送上传服务器固件命令");
        // Success comes back as command 2112 in successRecall and starts the upgrade.
        mWifiDeviceHandle.sendUploadCommand(mSaveFWPath, mServerFirmwareInfo.getFwname(), savePath);
    }
    //下载固件内容回调事件
    private Callback callback = new Callback() {
        @Override
        public void onFailure(Call call, IOException e) {
            // A network failure while downloading falls back with isInternet true.
            acceptErrorHanler(true);
        }

        @Override
        public void onResponse(Call call, okhttp3.Response response) throws IOException {
            String header = response.header("Content-Length");
            // A missing Content-Length becomes -1, which turns off progress reports but still lets
            // the download run.
            long contentLength = header == null ? -1L : Long.parseLong(header);
            long fw_read_size = 0L;
            InputStream is = response.body().byteStream();
            // The file is named after the server's image name inside mSavePath, so a later run can
            // find it in the cache folder.
            String filePath = mSavePath + File.separator + mServerFirmwareInfo.getFwname();
            File fileFW = new File(filePath);
            OutputStream fos = new FileOutputStream(fileFW);
            // Copied in 16 KiB chunks; a read of 0 or -1 ends the loop.
            int len = 16*1024;
            byte[] buf = new byte[len];
            while (true) {
                int readLean = is.read(buf);
                if (readLean <=0) {
                    break;
                }
                fw_read_size = fw_read_size + readLean;
                fos.write(buf, 0, readLean);

                // Progress goes to the delegate only when the total size is known and positive, so
                // a length of 0 never divides.
                if (contentLength > 0) {
                    double downloadProcess = UtilTools.getRoundDecimal(fw_read_size,contentLength,3)*100;
                    LogWD.writeMsg(this, 2097152, "mDownloadListener downloadProcess = " + downloadProcess);
                    //downloadProcess 进度的百分比
                    iFirmwareUpdataDelegate.updataDownloadFWProces(downloadProcess);
                }
            }
            is.close();
            fos.close();
            // The MD5 is taken from the finished file on disk, after both streams are closed.
            String md5Str = FileDigestGet.getFileMd52(new File(filePath));
            LogWD.writeMsg(this, 2097152, "mDownloadListener onFinish() md5Str = " + md5Str);
            // Only an image whose MD5 matches the description is uploaded; any mismatch or missing
            // value falls back.
            if (mFwInfoBean != null && md5Str != null && mFwInfoBean.getFirmwaremd5().equals(md5Str)) {//md5码校验通过可以上传服务器固件
                uploadFw2Device(filePath);
            } else {
                acceptErrorHanler(false);
            }
        }
    };
    //固件回调事件
    private Callback requestFwCallback = new Callback() {
        @Override
        public void onFailure(Call call, IOException e) {
            LogWD.writeMsg(this, 2097152, "requestFwCallback onFailure()");
            // Failing to fetch the description counts as a network failure.
            acceptErrorHanler(true);
        }

        @Override
        public void onResponse(Call call, okhttp3.Response response) throws IOException {
            // The whole body is read as text and parsed as XML by handlerFwDetailInfo.
            String xmlStr = response.body().string();
            LogWD.writeMsg(this, 2097152,
                    "requestFwCallback onResponse() response = " + response.toString() + "; responseBody = " + xmlStr);
            handlerFwDetailInfo(xmlStr);
        }
    };
    //注册JSON回调内容
    private OnResponseListener<JSONObject> registerJSONRequestListener = new OnResponseListener<JSONObject>() {
        @Override
        public void onStart(int what) {
            LogWD.writeMsg(this, 2097152,
                    "registerJSONRequestListener onStart() what = " + what);
        }

        @Override
        public void onSucceed(int what, Response<JSONObject> response) {
            LogWD.writeMsg(this, 2097152,
                    "registerJSONRequestListener onSucceed() what = " + what);
            // Only GET_FWINFO_CMD is handled; other ids are logged and ignored.
            switch (what) {
                case GET_FWINFO_CMD://获取固件详细信息
                    handlerFwVersionInfo(response);
                    break;
            }

        }

        @Override
        public void onFailed(int what, Response<JSONObject> response) {
            LogWD.writeMsg(this, 2097152,
                    "registerJSONRequestListener onFailed() what = " + what);
            switch (what) {
                case GET_FWINFO_CMD:
                    // A failed server version query falls back with isInternet true.
                    acceptErrorHanler(true);
                    break;
            }
        }

        @Override
        public void onFinish(int what) {
            LogWD.writeMsg(this, 2097152,
                    "registerJSONRequestListener onFinish() what = " + what);
        }
    };

    /**************************************    返回任务类型，以及返回的内容 *****************************************/
    /** 函  数: recallHandleSuccess  * 功  能:    命令成功执行后回调函数  * 参  数:    tasksend    命令发送内容，
     taskreceive  返回的任务内容 * 返回值:   无  */
    @Override
    public void recallHandleSuccess(TaskSend tasksend, TaskReceive taskreceive) {
        // The task's type id picks the step that follows.
        int successTypeID = tasksend.getTaskSendInfo().getTaskTypeID();
        LogWD.writeMsg(this, 2097152,
                "recallHandleSuccess() successTypeID = " + successTypeID);
        switch (successTypeID) {
            case 144://获取设备信息
                // The device info is stored first because downloadFw2ServerBegin reads its name
                // for the cache folder.
                mDeviceInfo = (DevInfo)taskreceive.getReceiveData();
                // 校验后进行固件文件查询，以及上传固件到设备，并开始升级
                downloadFw2ServerBegin();
                break;
            case 410://获取设备目录列表
                AclDirList adlist = (AclDirList) taskreceive.getReceiveData();
                if (adlist != null) {
                    if(adlist.getListWriteAclInfo().size() >0){
                        // The first writable folder is used, with "/.vst/upgrade/" appended; a
                        // null or empty list stops the flow without a callback.
                        String firmPath = ((AclPathInfo) adlist.getListWriteAclInfo().get(0)).getPath() + "/.vst/upgrade/";
                        LogWD.writeMsg(this, 2097152,
                                "固件升级_查询服务器固件是否存在路径为: "+firmPath);
                        sendUploadServerFile(firmPath);
                    }
                }
                break;
        }
    }

    @Override
    public void recallHandleError(TaskSend tasksend, TaskReceive taskreceive) {
        // Errors from device info, folder list and 2112 tasks all fall back to the local version
        // check; other ids are ignored.
        int successTypeID = tasksend.getTaskSendInfo().getTaskTypeID();
        LogWD.writeMsg(this, 2097152,
                "recallHandleSuccess() successTypeID = " + successTypeID);
        switch (successTypeID) {
            case 144://获取设备信息
                acceptErrorHanler(false);
                break;
            case 410://获取设备目录列表
                acceptErrorHanler(false);
                break;
            case 2112:
                acceptErrorHanler(false);
                break;

        }
    }

    @Override
    public void recallHandleProcess(TaskSend tasksend, TaskReceive taskreceive) {

    }

    @Override
    public void recallHandleException(TaskSend tasksend, TaskReceive taskreceive) {

    }
}
