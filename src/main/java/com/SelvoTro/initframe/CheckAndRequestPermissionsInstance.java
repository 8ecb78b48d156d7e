/*
 * Gates three features (contact backup, QR-code remote login and migration) behind Android runtime
 * permissions through one shared instance. requestPermisssion maps the request code to a
 * permission list and finds which of those are still denied. It then either opens the feature at
 * once or asks the Activity to request the missing permissions under the same code. The Activity
 * must forward its result callback to onRequestPermissionsResult, which opens the feature only
 * when none of the missing permissions was denied. Both lists are instance state for one request
 * cycle, so a new request before the result arrives replaces them.
 */
package com.SelvoTro.initframe;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;

import valsadex.BasicHandleRelated.logmanage.LogWD;
import valsadex.BasicHandleRelated.mainframe.MainFrameHandleInstance;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 检查和请求权限实例类
 */
public class CheckAndRequestPermissionsInstance {

    /** 请求权限：联系人 */
    public final static int REQUEST_PERMISSION_TO_CONTACTS = 120;
    /** 请求权限：打开摄像头 */
    public final static int REQUEST_PERMISSION_TO_CAMERA = 121;
    /** 请求权限：数据迁移 */
    public final static int REQUEST_PERMISSION_TO_MIGRATION = 122;

    /** 尚未授权、需要申请的权限 */
    private List<String> mNeedRPDatas;

    /** 需要请求的权限限数据 */
    private List<String> mReedRequestPermissions = new ArrayList<>();

    private static CheckAndRequestPermissionsInstance instance = null;
    /** 用于多线程的一个锁 */
    private static Lock reentantLock = new ReentrantLock();

    /**
     * The unlocked null check skips locking once the instance exists; the second check inside the
     * lock stops two threads that both saw null from each building an instance.
     */
    public static CheckAndRequestPermissionsInstance getInstance(){
        if (instance == null){
            try{
                reentantLock.lock();

                if (instance == null){
                    instance = new CheckAndRequestPermissionsInstance();
                }

            }finally {
                // Unlocking in finally releases the lock even if the constructor throws.
                reentantLock.unlock();
            }
        }

        return instance;
    }

    /**
     * The type doubles as the requestCode given to requestPermissions, so the result callback can
     * route back to the right feature; any other value yields an empty list and no feature opens.
     */
    public void requestPermisssion(Context context,int type){
        // 检查系统版本
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            // Must run before checkHasPermission, because checkAllPermissions reads the list
            // filled here.
            setPermissionData2Type(type);

            LogWD.writeMsg(this,2,"检查是否有权限");
            checkHasPermission(context,type);
        } else {
            LogWD.writeMsg(this,2,"权限申请，低版本");
            // Below API 23 permissions are granted at install, so the feature opens without any
            // check.
            hasPermissionHandler(type, context);
        }
    }

    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults,Context context) {


        // An empty grantResults array, as when the request is cancelled, counts as not granted, so
        // nothing opens.
        boolean isHasPermission = grantResults.length > 0 &&
                requestPermissionResultHandler(permissions, grantResults);

        if (isHasPermission){
            hasPermissionHandler(requestCode,context);
        }

    }

    /**
     * 拒绝请求权限的处理，全部通过时返回 true
     */
    private boolean requestPermissionResultHandler(@NonNull String[] permissions, @NonNull int[] grantResults){
        boolean isAllPass = true;

        // Only entries matching mNeedRPDatas are judged; for example permissions {READ_CONTACTS,
        // WRITE_CONTACTS} with results {GRANTED, DENIED} fail at index 1.
        for (int i = 0; i < permissions.length; i++) {
            String permissionResoult = permissions[i];

            // Once a denial is found the outer loop stops early.
            if (!isAllPass){
                break;
            }

            for (String permission : mNeedRPDatas) {
                if (permissionResoult.equals(permission) &&
                        grantResults[i] == PackageManager.PERMISSION_DENIED) {
                    isAllPass = false;
                    break;
                }
            }
        }

        return isAllPass;
    }

    /**
     * 根据请求的权限种类设置请求权限的数据
     */
    private void setPermissionData2Type(int type){
        LogWD.writeMsg(this,2,"设置权限数据 type："+type);

        // Clearing keeps an earlier type's permissions out of this request.
        mReedRequestPermissions.clear();

        switch (type){
            case REQUEST_PERMISSION_TO_CONTACTS:
            // Migration needs the same contact permissions as backup but opens a different screen.
            case REQUEST_PERMISSION_TO_MIGRATION:
                mReedRequestPermissions.add(Manifest.permission.READ_CONTACTS);
                mReedRequestPermissions.add(Manifest.permission.WRITE_CONTACTS);
                break;

            case REQUEST_PERMISSION_TO_CAMERA:
                mReedRequestPermissions.add(Manifest.permission.CAMERA);
                break;
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    private void checkHasPermission(Context context,int type) {

        // Kept in a field so the later result callback can match grants against exactly these
        // permissions.
        mNeedRPDatas = checkAllPermissions(context);

        if (mNeedRPDatas.size() == 0) {
            LogWD.writeMsg(this,2,"有权限");
            hasPermissionHandler(type,context);
        } else {
            // The context is cast to Activity here, so callers on API 23+ must pass one.
            LogWD.writeMsg(this,2,"没有权限,申请");
            ((Activity)context).requestPermissions(
                    mNeedRPDatas.toArray(new String[mNeedRPDatas.size()]),type);
        }
    }

    /**
     * 检测所有的权限，返回尚未授权的权限
     */
    private ArrayList<String> checkAllPermissions(Context context) {
        LogWD.writeMsg(this,2, "checkAllPermissions()");
        ArrayList<String> needRequestDatas = new ArrayList<>();

        // The missing list keeps the order of mReedRequestPermissions.
        for (String permission : mReedRequestPermissions) {
            if (checkPermission(context,permission)) {
                needRequestDatas.add(permission);
            }
        }

        return needRequestDatas;
    }

    /**
     * 检测权限是否未授权，需要申请时返回 true
     */
    private boolean checkPermission(Context context,String permission) {
        LogWD.writeMsg(this,2,"checkPermission() permission = " + permission);

        // Short-circuit evaluation means checkSelfPermission, which needs API 23, is never called
        // on older versions.
        return (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) ||
                (context.checkSelfPermission(permission) ==
                        PackageManager.PERMISSION_DENIED);
    }

    /**
     * 已拥有权限的处理通知方法
     */
    private void hasPermissionHandler(int type,Context context){

        // Contacts and migration screens receive the context; the camera case does not.
        switch (type){
            case REQUEST_PERMISSION_TO_CONTACTS:
                MainFrameHandleInstance.getInstance().showBackupContactActivity(context);
                break;

            case REQUEST_PERMISSION_TO_CAMERA:
                MainFrameHandleInstance.getInstance().showQRCodeRemoteLoginActivity();
                break;

            case REQUEST_PERMISSION_TO_MIGRATION:
                MainFrameHandleInstance.getInstance().showMigrationActivity(context);
                break;
        }


    }

}
