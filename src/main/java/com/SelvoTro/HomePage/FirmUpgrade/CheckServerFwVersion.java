/*
 * Checks a firmware server for newer device firmware and then downloads it, in stages that share
 * this instance's fields. A start method builds a query from the device serial and local firmware
 * version and sends it through NoHttp. The JSON reply fills fwVersionUpdataInfo and isNew. An
 * OkHttp request then fetches an XML description whose MD5 fills mFwInfoBean, and only then does
 * getNewFwVersion report the result. The caller then calls downloadFWHandler, which saves the file
 * in the app's TransferCache folder and reports through downLoadFWResult whether its MD5 matches.
 * These fields are replaced on each check, so a download uses whatever the latest check stored.
 */
package com.SelvoTro.HomePage.FirmUpgrade;

import android.os.Environment;

import com.SelvoTro.apkUpdata.RequestServer;
import com.jni.AOADeviceHandle.AOADeviceFirmInfo;
import com.wd.jnibean.receivestruct.receivesystemstruct.AutoUpdate;
import com.yanzhenjie.nohttp.Headers;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.download.DownloadListener;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;

import valsadex.BasicHandleRelated.common.utils.AppPathInfo;
import valsadex.BasicHandleRelated.common.utils.FileDigestGet;
import valsadex.BasicHandleRelated.common.utils.OkHttp3Util;
import valsadex.BasicHandleRelated.logmanage.LogWD;
import valsadex.BasicHandleRelated.userrecord.RegistDeviceUserInfoInStance;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * 功能描述：检测服务器固件版本信息/下载最新固件配置文件
 * 主要分为两个步骤
     * 第一步： 请求/获取固件版本号信息
     * 第二步： 下载/解析固件配置文件
 *
 */

public class CheckServerFwVersion {


    //获取固件版本信息
    private final int GET_FWINFO_CMD = 1;

    //下载固件
    private final int DOWNLOAD_FW_CMD = 2;

    //获取固件更新配置文件信息
    private final int GET_FWDETAILINFO_CMD = 3;

    //拼接字段
    private static final String FW_HEAD_FIELD = "http://fw.example/media/fw_update?sn=";
    /**
     * These are the parameter separators that follow the serial number and the local version; the
     * last one asks for a JSON reply.
     */
    private static final String FW_MIDDLE_FIELD = "&fwver=";
    private static final String FW_TAIL_FIELD = "&output=json";

    /**
     * Source of the local firmware version for startCheckFwVersion. Only that method sets it, and
     * getCurrentFirmwareVersion reads it.
     */
    private AutoUpdate mAutoUpdate;

    /**
     * Receives every outcome. A start method sets it, and all later callbacks use it, so a start
     * method must run before any response arrives.
     */
    private CheckFwVersionCallback checkFwVersionCallback;


    /**
     * Supplies the serial and firmware version for startCheckStorageFwVersion in place of
     * mAutoUpdate.
     */
    private AOADeviceFirmInfo mAoaDeviceFirmInfo;


    /**
     * Set by handlerFwVersionInfo and later passed on by handlerFwDetailInfo, which is only
     * reached when it is true.
     */
    private boolean isNew;


    /**
     * 获取当前固件更新请求配置文件的连接
     */

    private String getCheckUpdateFwConfigUrl() {
        LogWD.writeMsg(this, 16384, "getCheckUpdateFwConfigUrl()");

        // Parsing the serial as a long and printing it back drops leading zeros and a plus sign,
        // so "000123" is sent as "123". A serial that is not a decimal number within long range
        // throws NumberFormatException here.
        String sn = String.valueOf(Long.valueOf(RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo().getDeviceInfoBean().getDeviceSN()));

        String localFwVersion = getCurrentFirmwareVersion();      //获取当前手机与设备连接设备的本地固件版本信息

        // The query is the fixed prefix, then the serial, "&fwver=", the version and
        // "&output=json". For example, serial 123 and version 1.0.2 end in
        // sn=123&fwver=1.0.2&output=json.
        String fwUrl = FW_HEAD_FIELD + sn + FW_MIDDLE_FIELD + localFwVersion + FW_TAIL_FIELD;   //拼接固件更新检测的配置文件连接

        LogWD.writeMsg(this, 16384, "getCheckUpdateFwConfigUrl() fwUrl = " + fwUrl);

        return fwUrl;
    }


    private String getStorageCheckUpdateFwConfigUrl() {
        LogWD.writeMsg(this, 16384, "getCheckUpdateFwConfigUrl()");

        // Unlike getCheckUpdateFwConfigUrl, the serial is used exactly as returned, with no
        // numeric reformatting.
        String sn =mAoaDeviceFirmInfo.getSn();

        String localFwVersion = mAoaDeviceFirmInfo.getFwVersion();

        String fwUrl = FW_HEAD_FIELD + sn + FW_MIDDLE_FIELD + localFwVersion + FW_TAIL_FIELD;   //拼接固件更新检测的配置文件连接

        LogWD.writeMsg(this, 16384, "getCheckUpdateFwConfigUrl() fwUrl = " + fwUrl);

        return fwUrl;
    }



    /**
     * 开启检测固件更新
     *
     * @param cFwVersionCallback  回调接口
     */

    public void startCheckFwVersion(CheckFwVersionCallback cFwVersionCallback, AutoUpdate autoUpdate) {

        LogWD.writeMsg(this,16384, "startCheckFwVersion()");

        this.checkFwVersionCallback = cFwVersionCallback;

        // Both fields must be set before the URL is built, because getCheckUpdateFwConfigUrl reads
        // mAutoUpdate through getCurrentFirmwareVersion.
        this.mAutoUpdate = autoUpdate;  //本地和最新固件版本号对象

        getServerFwVersionContent(getCheckUpdateFwConfigUrl());
    }


    public void startCheckStorageFwVersion(CheckFwVersionCallback cFwVersionCallback,AOADeviceFirmInfo aoaDeviceFirmInfo){
        LogWD.writeMsg(this,16384, "startCheckFwVersion()");
        this.checkFwVersionCallback = cFwVersionCallback;
        this.mAoaDeviceFirmInfo=aoaDeviceFirmInfo;
        // Runs the same request chain as startCheckFwVersion. Only the source of the serial and
        // version differs, and mAutoUpdate is left as it was.
        getServerFwVersionContent(getStorageCheckUpdateFwConfigUrl());

    }


    /**
     * 获取当前手机与设备通信的本地固件版本信息
     * @return  固件版本号字段
     */

    private String getCurrentFirmwareVersion() {
        LogWD.writeMsg(this, 16384, "getCurrentFirmwareVersion()");

        String versionCode = mAutoUpdate.getLocalFirmwareVersion();

        LogWD.writeMsg(this, 16384, "getCurrentFirmwareVersion() versionCode = " + versionCode);
        return versionCode;
    }



    /**
     * 通过NoHttp 开源库 获取服务器json
     * @param versionUrl 连接字段
     */
    private void getServerFwVersionContent(String versionUrl) {

        // The request is tagged GET_FWINFO_CMD so that registerJSONRequestListener can route its
        // reply.
        LogWD.writeMsg(this, 512, "getServerFwVersionContent() versionUrl = " + versionUrl);
        //创建一个Net Http 的json请求对象
        Request<JSONObject> request = NoHttp.createJsonObjectRequest(versionUrl, RequestMethod.GET);

        //把请求加入请求队列  并且 通过请求监听 获取回复的内容
        RequestServer.getInstance().add(GET_FWINFO_CMD, request, registerJSONRequestListener);
    }


    /**
     * 获取最新固件下载链接，下载配置文件
     * @param fwUrl   服务器获取的固件下载链接id
     */
    private void getServerFwDetailContent(String fwUrl) {

        LogWD.writeMsg(this, 512, "getServerFwDetailContent() fwUrl = " + fwUrl);
        // Tests the stored field rather than the argument; the only caller passes that same field,
        // so the two agree. When the field is empty, nothing is sent and no callback fires.
        if (!"".equals(fwVersionUpdataInfo.getFwurl())) {
            // File.separator is "/" on Android, so a fwurl of "host/dir" becomes "host/dir/fw".
            // The reply goes to requestFwCallback.
            String requestUrlStr = fwUrl += File.separator+"fw";
            okhttp3.Request okhttpRequest = new okhttp3.Request.Builder()
                    .url(requestUrlStr).build();
            OkHttp3Util.getInstance().enqueue(okhttpRequest, requestFwCallback);
        }
    }


    //需要实现的抽象接口

    /**
     * 下载固件回调接口
     */
    public interface CheckFwVersionCallback {
        //获取固件版本信息回调接口
        void getNewFwVersion(boolean isNew, FwVersionUpdataInfo fwVersionUpdataInfo);

        //固件下载完毕后回调接口
        void downLoadFWResult(boolean isSuccess, String fwFilePath);
    }


    /**
     * 下载最新固件进行本地存放
     */

    protected void downloadFWHandler() {
        // Needs fwVersionUpdataInfo from a finished check. mFwInfoBean must also be set, or the
        // MD5 comparison in callback reports failure.
        LogWD.writeMsg(this, 512, "downloadFWHandler()");

        // Used only in the log message below; callback rebuilds the file path itself.
        String folderName = Environment.getExternalStorageDirectory().getPath() + File.separator + AppPathInfo.app_package_name+"/TransferCache/";

        String downloadUrl = fwVersionUpdataInfo.getFwurl() + File.separator + fwVersionUpdataInfo.getFwname();  //下载链接

        //把连续的斜杠合并成一个
        if (downloadUrl.contains("//")) {
            // String.replace works left to right on matches that don't overlap, so "a//b" becomes
            // "a/b" but "a///b" becomes "a//b".
            downloadUrl = downloadUrl.replace("//", "/");
        }

        LogWD.writeMsg(this, 512, "downloadFWHandler() downloadUrl = " + downloadUrl + "; folderName = " + folderName);
        okhttp3.Request okhttpRequest = new okhttp3.Request.Builder()
                .url(downloadUrl).build();
        // The body is written to disk by callback, not here; this method returns at once.
        OkHttp3Util.getInstance().enqueue(okhttpRequest, callback);

    }
    //save file in local
    private Callback callback =new Callback() {
        @Override
        public void onFailure(Call call, IOException e) {
            checkFwVersionCallback.downLoadFWResult(false,null);
        }

        @Override
        public void onResponse(Call call, Response response) throws IOException {
            InputStream in=response.body().byteStream();
            String cacheFolder = Environment.getExternalStorageDirectory().getPath() + File.separator + AppPathInfo.app_package_name+"/TransferCache/";
            String folderName = cacheFolder+fwVersionUpdataInfo.getFwname();
            // A name that resolves outside the cache folder, such as "../x.bin", is rejected
            // before anything is written. The input stream is then closed and failure is reported.
            if (!isInsideFolder(new File(folderName), new File(cacheFolder))) {
                in.close();
                checkFwVersionCallback.downLoadFWResult(false, null);
                return;
            }
            OutputStream out=new FileOutputStream(new File(folderName));
            // Copies in 16 KB chunks. read returns -1 at the end of the stream, which ends the
            // loop.
            int count=16384;
            byte buffer[]=new byte[count];
            for (;;){
                int len=in.read(buffer);
                if(len <= 0)
                    break;
                out.write(buffer, 0, len);
            }
            in.close();
            out.close();
            String md5Str = FileDigestGet.getFileMd52(new File(folderName));
            LogWD.writeMsg(this, 512, "mDownloadListener onFinish() md5Str = " + md5Str);
            // The digest must match the firmware_md5 text from the XML exactly, because
            // String.equals is case-sensitive. A missing mFwInfoBean or a null digest also counts
            // as failure.
            if (mFwInfoBean != null && md5Str != null && (mFwInfoBean.getFirmwaremd5().equals(md5Str))) {
                checkFwVersionCallback.downLoadFWResult(true, folderName);
            } else {
                checkFwVersionCallback.downLoadFWResult(false, null);
            }
        }
    };


    /**
     * Canonical paths resolve ".." and symbolic links before the comparison. The added separator
     * stops a sibling such as "TransferCache2/x" from matching "TransferCache". It also means the
     * folder itself, as from an empty file name, does not count as inside.
     */
    private static boolean isInsideFolder(File file, File folder) throws IOException {
        String folderPath = folder.getCanonicalPath() + File.separator;
        return file.getCanonicalPath().startsWith(folderPath);
    }


    /**
     * 固件更新检测回应接口
     */
    private OnResponseListener<JSONObject> registerJSONRequestListener = new OnResponseListener<JSONObject>() {
        @Override
        public void onStart(int what) {
            LogWD.writeMsg(this, 512, "registerJSONRequestListener onStart() what = " + what);
        }

        @Override
        public void onSucceed(int what, com.yanzhenjie.nohttp.rest.Response<JSONObject> response) {
            LogWD.writeMsg(this, 512, "registerJSONRequestListener onSucceed() what = " + what);

            // Only GET_FWINFO_CMD requests are queued with this listener, so any other id is
            // ignored.
            switch (what) {
                case GET_FWINFO_CMD:         //获取固件版本信息
                    handlerFwVersionInfo(response);
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onFailed(int what, com.yanzhenjie.nohttp.rest.Response<JSONObject> response) {
            LogWD.writeMsg(this, 512, "registerJSONRequestListener onFailed() what = " + what);
            switch (what) {
                case GET_FWINFO_CMD:     //获取固件版本信息
                    // A failed version request is reported the same way as a real no-update reply:
                    // false with null info.
                    checkFwVersionCallback.getNewFwVersion(false, null);             //回调方法
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onFinish(int what) {
            LogWD.writeMsg(this, 512, "registerJSONRequestListener onFinish() what = " + what);
        }
    };

    /**
     * Result of the version reply. getServerFwDetailContent, downloadFWHandler and callback all
     * read it, and each check replaces it.
     */
    private FwVersionUpdataInfo fwVersionUpdataInfo;

    /**
     * 处理获取到的固件版本信息
     * @param response 从服务器获取的固件版本号信息
     */
    private void handlerFwVersionInfo(com.yanzhenjie.nohttp.rest.Response<JSONObject> response) {
        LogWD.writeMsg(this, 512, "handlerFwVersionInfo()");

        try {
            JSONObject jsonObject = response.get();
            LogWD.writeMsg(this, 512, "handlerFwVersionInfo() jsonObject = " + jsonObject);
            String fwname;
            String fwurl;
            String fwver;
            String changelog;
            // getString throws JSONException when a key is missing, and the catch below reports
            // that as no update. Any value other than "0", such as "1", counts as needing an
            // update.
            String isNeedUptate = jsonObject.getString("needupdate");
            if (!isNeedUptate.equals("0")) {

                //当返回的是是需要更新的json数据时 解析它
                isNew = true;
                fwname = jsonObject.getString("filename");


                // Removes every backslash, so "a\/b" becomes "a/b".
                fwurl = jsonObject.getString("fwurl").replace("\\","");

                fwver = jsonObject.getString("fwver");
                changelog = jsonObject.getString("changelog");
            } else {            //不需要更新
                isNew = false;
                fwname = "";
                fwurl = "";
                fwver = null;
                changelog = "";
            }
            fwVersionUpdataInfo = new FwVersionUpdataInfo();
            fwVersionUpdataInfo.setNeedupdate(isNeedUptate);
            fwVersionUpdataInfo.setFwurl(fwurl);
            fwVersionUpdataInfo.setFwname(fwname);
            fwVersionUpdataInfo.setFwver(fwver);
            fwVersionUpdataInfo.setChangelog(changelog);
            LogWD.writeMsg(this, 512, "handlerFwVersionInfo(); fwVersionUpdataInfo = " + fwVersionUpdataInfo.toString());
            // When there is an update, the caller hears nothing until handlerFwDetailInfo runs;
            // otherwise the caller is told right away.
            if (isNew) {
                getServerFwDetailContent(fwVersionUpdataInfo.getFwurl());
            } else {
                checkFwVersionCallback.getNewFwVersion(false, null);             //提示无更新
            }
        } catch (JSONException e) {
            checkFwVersionCallback.getNewFwVersion(false, null);             //提示无更新
            LogWD.writeMsg(e);   //输出异常信息
        }
    }

    private Callback requestFwCallback = new Callback() {
        @Override
        public void onFailure(Call call, IOException e) {
            LogWD.writeMsg(this, 512, "requestFwCallback onFailure()");
            checkFwVersionCallback.getNewFwVersion(false,null);
        }

        @Override
        public void onResponse(Call call, Response response) throws IOException {

            // Reads the whole body as one string, which is parsed as XML, not JSON.
            String responseBody = response.body().string();
            LogWD.writeMsg(this, 512, "requestFwCallback onResponse() response = " + response.toString() + "; responseBody = " + responseBody);
            handlerFwDetailInfo(responseBody);
        }
    };


    /**
     * 最新固件信息数据类
     */

    private FwInfoBean mFwInfoBean;


    /**
     * 处理获取到的固件信息：使用xml解析工具
     * @param xmlStr 服务器返回的固件配置xml
     */
    private void handlerFwDetailInfo(String xmlStr) {
        LogWD.writeMsg(this, 512, "handlerFwDetailInfo() xmlStr = " + xmlStr);
        try {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            XmlPullParser xmlPullParser = factory.newPullParser();
            xmlPullParser.setInput(new StringReader(xmlStr));
            int eventType = xmlPullParser.getEventType();
            String vendor = "";
            String product = "";
            String firmware = "";
            String firmware_md5 = "";
            while (eventType != XmlPullParser.END_DOCUMENT) {
                // getName is null for events that are not tags, but it is only compared inside the
                // START_TAG case, so that null is never dereferenced.
                String node = xmlPullParser.getName();
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        // Tags are matched by name at any depth. A repeated tag overwrites the
                        // earlier value, and a missing one leaves "". nextText reads the element's
                        // text and moves to its end tag.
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
                eventType = xmlPullParser.next();
            }

            mFwInfoBean = new FwInfoBean();
            mFwInfoBean.setVendor(vendor);
            mFwInfoBean.setProduct(product);
            mFwInfoBean.setFirmware(firmware);
            mFwInfoBean.setFirmwaremd5(firmware_md5);

            LogWD.writeMsg(this, 512, "handlerFwDetailInfo() mFwInfoBean = " + mFwInfoBean.toString());
            // Only a non-empty MD5 reports the update. isNew is true on this path, because this
            // method only runs after an update reply.
            if (firmware_md5 != null && !"".equals(firmware_md5)) {
                checkFwVersionCallback.getNewFwVersion(isNew, fwVersionUpdataInfo);  //调用触发显示是否有新固件界面
            }else{
                checkFwVersionCallback.getNewFwVersion(false, null);        //提示无更新
            }

        } catch (Exception e) {
            // Any error, including from the parser factory and not only bad XML, is reported as no
            // update.
            checkFwVersionCallback.getNewFwVersion(false, null);             //提示无更新
            LogWD.writeMsg(e);
        }
    }


    /**
     * NoHttp download listener that checks the finished file against mFwInfoBean like callback
     * does, but using getFileMD5. A null filePath on finish reports nothing.
     */
    private DownloadListener mDownloadListener = new DownloadListener() {
        @Override
        public void onDownloadError(int what, Exception exception) {
            LogWD.writeMsg(this, 512, "mDownloadListener onDownloadError() what = " + what);
            checkFwVersionCallback.downLoadFWResult(false,null);
        }

        @Override
        public void onStart(int what, boolean isResume, long rangeSize, Headers responseHeaders, long allCount) {
            LogWD.writeMsg(this, 512, "mDownloadListener onStart() what = " + what);
        }

        @Override
        public void onProgress(int what, int progress, long fileCount, long speed) {
        }

        @Override
        public void onFinish(int what, String filePath) {
            LogWD.writeMsg(this, 512, "mDownloadListener onFinish() what = " + what + "; filePath = " + filePath);

            if (filePath != null) {
                String md5Str = FileDigestGet.getFileMD5(new File(filePath));
                LogWD.writeMsg(this, 512, "mDownloadListener onFinish() md5Str = " + md5Str);
                if (mFwInfoBean != null && md5Str != null && (mFwInfoBean.getFirmwaremd5().equals(md5Str))) {
                    checkFwVersionCallback.downLoadFWResult(true, filePath);
                } else {
                    checkFwVersionCallback.downLoadFWResult(false, null);
                }
            }
        }

        @Override
        public void onCancel(int what) {
            LogWD.writeMsg(this, 512, "mDownloadListener onCancel() what = " + what);
            // Cancelling reports failure with a null path, the same as a download error.
            checkFwVersionCallback.downLoadFWResult(false,null);
        }
    };


}
