/*
 * Implements the file-manager protocol for a storage device that is reached through the JNI
 * command handle held statically in UStorageDeviceModule. Disk, license and serial-number queries
 * go to static ValsadexFileDevices methods. Listing, search, partition and bulk copy calls go to a
 * ValsadexFileOpt instance. Single-file operations, firmware upgrade, license burning and camera
 * capture call the StorageDeviceCommand directly. Successful create, delete, rename and move
 * operations send broadcasts through the stored Context, and low-level file access follows an
 * open, read/write/seek, close order around the handle object that openFile returns.
 */
package com.renvenix.filemanager.i4seasonfilemanager;

import android.content.Context;
import android.content.Intent;
import android.support.v4.provider.DocumentFile;

import com.renvenix.bean.FileInfo;
import com.renvenix.bean.ProccessPointInfo;
import com.renvenix.bean.UsbDiskInfo;
import com.renvenix.filemanager.FilesClassifyHandler;
import com.renvenix.filemanager.IFileMangerProtol;
import com.renvenix.filemanager.localfilemanager.LocalFileDevices;
import com.renvenix.logmanage.LogWD;
import com.renvenix.utils.Constants;
import com.renvenix.utils.FileUtil;
import com.renvenix.utils.UtilTools;
import com.jni.AOADeviceHandle.AOADeviceCameraData;
import com.jni.AOADeviceHandle.AOADeviceFirmInfo;
import com.jni.AOADeviceHandle.AOADevicePartInfo;
import com.jni.StorageDeviceCommand;
import com.jni.UStorageDeviceModule;
import com.jni.UstorageDevice.UstorageSearchInfo;
import com.jnibean.FTATimeInfoBean;
import com.jnibean.VSFileInfoBean;
import com.jnibean.VSFileInfoObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 通过SDK提供的JNI方法操作对应的文件、磁盘API操作
 */

public class ValsadexFileManger implements IFileMangerProtol {
    /**
     * Receives every listing, search, partition-info and bulk read/write call, and one instance
     * serves the whole manager.
     */
    ValsadexFileOpt mValsadexFileOpt = new ValsadexFileOpt();
    /**
     * Stays null until initFileClassifyHandler runs. beginScanAllFileHandle and
     * stopScanAllFileHandle dereference it, so initialization must come first or they throw
     * NullPointerException.
     */
    private FilesClassifyHandler mFilesClassifyHandler = null;
    /**
     * Used to send the file-change broadcasts and to give ValsadexFileOpt a context for writes
     * through a DocumentFile.
     */
    private final Context mContext;

    public ValsadexFileManger(Context context) {
        super();
        mContext = context;
    }

    @Override
    public void initFileClassifyHandler() {

        // 在此初始化文件分类处理
        mFilesClassifyHandler = new FilesClassifyHandler(this);

    }

    @Override
    public boolean licenseCheck() {

        // Passes on the result of the static license check in ValsadexFileDevices without changing
        // it.
        boolean licenseCheck = ValsadexFileDevices.licenseCheck();
        return licenseCheck;
    }

    @Override
    public String getDevicesSN() {

        // The serial number comes straight from ValsadexFileDevices and is logged and returned as
        // is.
        String valsadexDeviceSN = ValsadexFileDevices.getValsadexDeviceSN();

        LogWD.writeMsg(this, 1, "sn: " + valsadexDeviceSN);
        return valsadexDeviceSN;
    }

    /**
     * 获得硬盘信息
     *
     * @param info
     */
    @Override
    public int getDiskInfo(UsbDiskInfo info, int card) {

        // info is filled in by ValsadexFileDevices for the disk chosen by card, and ret is passed
        // back unchanged after it is logged.
        int ret = ValsadexFileDevices.getDiskInfo(info, card);
        LogWD.writeMsg(this, 8, "磁盘 card-----：" + card + ": " + "ret" + ret);
        return ret;
    }

    @Override
    public int getDiskFileSystemType(int cardID) {

        // Returns the code from ValsadexFileDevices for cardID unchanged, and the meaning of each
        // file-system type value is defined there.
        int ret = ValsadexFileDevices.getValsadexDeviceFileSystem(cardID);
        LogWD.writeMsg(this, 8, "获取当前磁盘文件系统类型: " + "ret" + ret);
        return ret;
    }

    @Override
    public int initFileSystem(int cardID) {
        // Forwards cardID and returns the result code unchanged, with no local state kept between
        // init and stop.
        return ValsadexFileDevices.initValsadexDeviceFileSystem(cardID);
    }

    @Override
    public void stopFileSystem(int cardID) {
        ValsadexFileDevices.stopValsadexDeviceFileSystem(cardID);
    }

    /**
     * @param fsType  文件系统类型
     * @param quickly 是否快速格式化
     * @param volume  格式化后名称
     * @param cardId  磁盘编号
     * @return 0成功
     */
    @Override
    public int formatDiskInfo(int fsType, int quickly, String volume, int cardId) {
        // The four arguments are passed in the same order to ValsadexFileDevices.formatDisk, whose
        // result is logged and returned.
        int ret = ValsadexFileDevices.formatDisk(fsType, quickly, volume, cardId);
        LogWD.writeMsg(this, 8, "格式化: " + "ret" + ret);
        return ret;
    }

    /**
     * 硬盘分区
     *
     * @param driveID
     * @param partArray
     * @param isGetDetail
     * @return
     */
    @Override
    public int getPartInfoList(int driveID, ArrayList<AOADevicePartInfo> partArray, int isGetDetail) {
        // partArray is an out-parameter filled by ValsadexFileOpt, and isGetDetail is passed
        // through as an int flag.
        return mValsadexFileOpt.getPartInfoList(driveID, partArray, isGetDetail);
    }

    /**
     * 读取 path 路径下文件列表
     *
     * @param filePath
     * @return
     */
    @Override
    public List<FileInfo> getFileListForPath(String filePath) {
        // This overload reads a whole folder in one call, while the paged overload below takes a
        // start index, page size, sort type and refresh flag.
        return mValsadexFileOpt.getFileListForPath(filePath);
    }

    @Override
    public List<FileInfo> getFileDirListForPath(String filePath) {
        return mValsadexFileOpt.getFileDirListForPath(filePath);
    }

    /**
     * 分页获取当前路径下的文件
     *
     * @param filePath   文件夹路径
     * @param beginIndex 第几个文件开始
     * @param pageCount  文件个数
     * @param sortType   排序方式
     * @param isRefresh  是否刷新
     * @return
     */
    @Override
    public List<FileInfo> getFileListForPath(String filePath, int beginIndex, int pageCount, int sortType, boolean isRefresh) {
        return mValsadexFileOpt.getFileListForPath(filePath, beginIndex, pageCount, sortType, isRefresh);
    }

    @Override
    public List<FileInfo> getFileListForType(int fileType, int beginIndex, int pageCount, int sortType, boolean isRefresh) {
        // Lists by file type rather than by folder, with the same paging, sort and refresh
        // arguments as the paged path listing.
        return mValsadexFileOpt.getFileListForType(fileType, beginIndex, pageCount, sortType, isRefresh);
    }

    @Override
    public List<FileInfo> getFileListForSearchPath(String filePath, String searchKey, long beginIndex, long pageCount, int sortType, boolean isRefresh) {
        // Unlike the other paged listings, beginIndex and pageCount are long here and are handed
        // to ValsadexFileOpt as such.
        return mValsadexFileOpt.getFileListForSearchPath(filePath, searchKey, beginIndex, pageCount, sortType, isRefresh);
    }

    @Override
    public int vsSearch(String key, int type, String path, UstorageSearchInfo searchInfo) {
        // Returns only what ValsadexFileOpt returns; the result code and how searchInfo is filled
        // are both decided there.
        return mValsadexFileOpt.vsSearch(key, type, path, searchInfo);
    }

    /**
     * 获取指定文件、或文件夹信息
     *
     * @param filePath
     * @return
     */
    @Override
    public FileInfo getFileInfoForPath(String filePath) {
        // renameFile and moveFile also call this after a successful operation to read whether the
        // new path is a folder for their broadcast.
        return mValsadexFileOpt.getFileInfoForPath(filePath);
    }

    @Override
    public int vsGetPartInfo(String path, AOADevicePartInfo partInfo) {
        // partInfo is an out-parameter, and here the partition is chosen by path instead of by
        // drive id as in getPartInfoList.
        return mValsadexFileOpt.vsGetPartInfo(path, partInfo);
    }

    /**
     * 判断文件是否存在
     *
     * @param fileName
     * @return
     */
    @Override
    public boolean isFileExistAtPath(String fileName) {

        boolean isExist = false;
        // Only one trailing slash is removed, so "/a/b/" is checked as "/a/b" while "/a//" becomes
        // "/a/".
        if (fileName.endsWith("/")) {
            fileName = fileName.substring(0, fileName.length() - 1);
        }
        LogWD.writeMsg(this, 8, "filePath====exist========" + fileName);

        int ret = -1;
        // getInstance() is called before the static gStorageCommandHandle is read. Every device
        // method in this class follows this order and returns its failure value, with no device
        // call, when the handle is null.
        UStorageDeviceModule.getInstance();
        StorageDeviceCommand storageDevice = UStorageDeviceModule.gStorageCommandHandle;
        if (storageDevice == null) return isExist;
        if (storageDevice != null) {
            VSFileInfoBean vsFileInfoBean = new VSFileInfoBean();
            // Existence is judged from a file-info query. The file counts as present only when the
            // call returns 0 and fills in a non-null file name, so a 0 result with no name still
            // gives false.
            ret = storageDevice.vsAcceptFileInfo(fileName, vsFileInfoBean);
            if (ret == 0 && vsFileInfoBean.getmFileName() != null) {
                isExist = true;
            } else {
                isExist = false;
            }

            LogWD.writeMsg(this, 8, "filePath====exist========" + fileName + ">>>isExist<<<" + isExist);
        }
        return isExist;
    }

    /**
     * 创建文件、或文件夹
     *
     * @param filePath
     * @param isDir    是否为文件夹
     * @return
     */
    @Override
    public int createFile(String filePath, boolean isDir, long motifyTime) {
        int ret = -1;
        // An empty path returns -1 before the device handle is even fetched.
        if (FileUtil.pathIsEmpty(filePath)) return ret;
        // The converted path, not filePath, is what is logged, sent to the device and put in the
        // broadcast.
        String newPath = UtilTools.getUTF8CodeInfoFromURL(filePath);
        LogWD.writeMsg(this, 8, "filePath============" + newPath);
        UStorageDeviceModule.getInstance();
        StorageDeviceCommand storageDevice = UStorageDeviceModule.gStorageCommandHandle;
        if (storageDevice == null) return ret;
        if (storageDevice != null) {
            FTATimeInfoBean fTATimeInfoBean = new FTATimeInfoBean();
            // 创建当前时间时间戳，当前时间以秒为单位
            long l = System.currentTimeMillis();
            // Both times are sent in whole seconds by integer division, so a motifyTime of 90500
            // ms becomes 90 and the current clock is cut the same way.
            fTATimeInfoBean.setmCreateTime(l / 1000);
            // 传入的参数以毫秒为单位，需要转换为以秒为单位发送给协议
            fTATimeInfoBean.setmModifyTime(motifyTime / 1000);

            if (isDir) {
                // For folders a single trailing slash is dropped before vsMkdir, so "/docs/new/"
                // becomes "/docs/new", and that trimmed path is also the one broadcast. Files keep
                // their path as given.
                if (newPath.endsWith("/")) {
                    newPath = newPath.substring(0, newPath.length() - 1);
                }
                ret = storageDevice.vsMkdir(newPath, fTATimeInfoBean);
                LogWD.writeMsg(this, 8, "filePath============" + newPath + ">.>>>>ret:  " + ret);
            } else {
                ret = storageDevice.vsCreateFile(newPath, fTATimeInfoBean);
                LogWD.writeMsg(this, 8, "filePath============" + newPath + ">.>>>>ret:  " + ret);
            }
            // The broadcast carries the path and the isDir flag. A nonzero result from either
            // device call sends nothing and is returned as is.
            if (0 == ret) {
                /**
                 * 只有在创建成功时发送广播通知
                 */
                Intent intent = new Intent();
                intent.setAction("com.i4seasons.action.ACTION_CREATE_FILE");
                intent.putExtra("filePath", newPath);
                intent.putExtra("isDir", isDir);
                mContext.sendBroadcast(intent);
            }
        }
        return ret;
    }

    /**
     * 删除文件、或文件夹
     *
     * @param fileName
     * @param isDir
     * @return
     */
    @Override
    public int deleteFile(String fileName, boolean isDir) {
        int ret = -1;

        UStorageDeviceModule.getInstance();
        StorageDeviceCommand storageDevice = UStorageDeviceModule.gStorageCommandHandle;
        if (storageDevice == null) return ret;
        if (storageDevice != null) {
            LogWD.writeMsg(this, 8, "filePath============" + fileName);
            // Unlike createFile and renameFile, the path here is used without UTF-8 conversion. An
            // empty path leaves ret at -1, which is still logged and returned.
            if (!FileUtil.pathIsEmpty(fileName)) {
                if (isDir) {
                    ret = storageDevice.vsDeleteDir(fileName);
                } else {
                    ret = storageDevice.vsDeleteFile(fileName);
                }
                if (0 == ret && !isDir) {
                    /**
                     * 只有在文件删除成功时发送广播通知，文件夹暂时没通知
                     */
                    Intent intent = new Intent();
                    intent.setAction("com.i4seasons.action.ACTION_DELETE_FILE");
                    intent.putExtra("filePath", fileName);
                    intent.putExtra("isDir", isDir);
                    mContext.sendBroadcast(intent);
                }
            }
            LogWD.writeMsg(this, 8, "ret============" + ret);
        }
        return ret;
    }

    /**
     * 重命名
     *
     * @param oldName
     * @param newName
     * @return
     */
    @Override
    public int renameFile(String oldName, String newName) {

        int ret = -1;

        UStorageDeviceModule.getInstance();
        StorageDeviceCommand storageDevice = UStorageDeviceModule.gStorageCommandHandle;
        if (storageDevice == null) return ret;
        if (storageDevice != null) {

            // Both names pass through the UTF-8 conversion first, and the emptiness check runs on
            // the converted values. Those converted paths are what reach the device and the
            // broadcast.
            String oldPath = UtilTools.getUTF8CodeInfoFromURL(oldName);
            String newPath = UtilTools.getUTF8CodeInfoFromURL(newName);
            LogWD.writeMsg(this, 8, "oldPath========" + oldPath + ">>>newPath<<<" + newPath);
            if (FileUtil.pathIsEmpty(oldPath) || FileUtil.pathIsEmpty(newPath)) {
                return ret;
            }
            ret = storageDevice.vsRenameFile(oldPath, newPath);
            LogWD.writeMsg(this, 8, "ret============" + ret);
            if (0 == ret) {
                // The new path is looked up again after the rename so that the broadcast's isDir
                // extra reflects what the device now reports for that path.
                FileInfo newFileInfo = this.getFileInfoForPath(newPath);

                /**
                 * 只有在文件重命名成功时发送广播通知
                 */
                Intent intent = new Intent();
                intent.setAction("com.i4seasons.action.ACTION_RENAME_FILE");
                intent.putExtra("desPath", newPath);
                intent.putExtra("srcPath", oldPath);
                intent.putExtra("isDir", newFileInfo.isFolder());
                mContext.sendBroadcast(intent);
            }

        }
        return ret;
    }

    /**
     * 移动文件
     *
     * @param oldName
     * @param newName
     * @return
     */
    @Override
    public int moveFile(String oldName, String newName) {
        int ret = -1;

        UStorageDeviceModule.getInstance();
        StorageDeviceCommand storageDevice = UStorageDeviceModule.gStorageCommandHandle;
        if (storageDevice == null) return ret;
        if (storageDevice != null) {
            LogWD.writeMsg(this, 8, "oldPath========" + oldName + ">>>newPath<<<" + newName);

            // moveFile checks the names without UTF-8 conversion, so they reach the device and the
            // broadcast exactly as given.
            if (FileUtil.pathIsEmpty(oldName) || FileUtil.pathIsEmpty(newName)) {
                return ret;
            }
            ret = storageDevice.vsMoveFile(oldName, newName);
            LogWD.writeMsg(this, 8, "ret============" + ret);
            if (0 == ret) {
                FileInfo newFileInfo = this.getFileInfoForPath(newName);

                /**
                 * 只有在文件移动成功时发送广播通知
                 */
                Intent intent = new Intent();
                // The move broadcast uses the copy-file action with the same srcPath, desPath and
                // isDir extras that renameFile sends under its own action.
                intent.setAction("com.i4seasons.action.ACTION_COPY_FILE");
                intent.putExtra("desPath", newName);
                intent.putExtra("srcPath", oldName);
                intent.putExtra("isDir", newFileInfo.isFolder());
                mContext.sendBroadcast(intent);
            }

        }
        return ret;
    }

    @Override
    public int readFileFromPath(String srcFilePath, String desFilePath, int optType, long seek, ProccessPointInfo fileSpeed) {

        // The transfer is done entirely by ValsadexFileOpt, with all arguments passed on unchanged
        // and its result code returned as is.
        int ret = mValsadexFileOpt.readFileFromPath(srcFilePath, desFilePath, optType, seek, fileSpeed);

        return ret;
    }

    @Override
    public int readFileFromPath2ExtendSD(DocumentFile documentFile, String srcFilePath, String desFilePath, int optType, long seek, ProccessPointInfo fileSpeed) {

        // Works like readFileFromPath, but the destination is also given as a DocumentFile, which
        // needs the stored Context as well.
        int ret = mValsadexFileOpt.readFileFromPath2ExtendSD(documentFile, mContext, srcFilePath, desFilePath, optType, seek, fileSpeed);

        return ret;
    }

    @Override
    public int writeFileFromPath(String srcFilePath, String desFilePath, int optType, long seek, ProccessPointInfo fileSpeed) {
        // The opposite direction to readFileFromPath, again fully delegated with the arguments
        // unchanged.
        int ret = mValsadexFileOpt.writeFileFromPath(srcFilePath, desFilePath, optType, seek, fileSpeed);
        return ret;
    }

    @Override
    public void flush(String vsPath) {

    }

    /**
     * @param filePath
     * @param model    打开模式
     * @return 打开失败时为null
     */
    @Override
    public Object openFile(String filePath, int model) {

        int ret = -1;
        UStorageDeviceModule.getInstance();
        StorageDeviceCommand storageDevice = UStorageDeviceModule.gStorageCommandHandle;
        // A missing handle or an empty path gives null rather than an error code.
        if (storageDevice == null) return null;
        // The info object is created before the call so the device can fill it in. It then becomes
        // the handle that closeFile, seekFile, readFile and writeFile expect back.
        VSFileInfoObject info = new VSFileInfoObject();
        if (storageDevice != null) {
            if (FileUtil.pathIsEmpty(filePath)) {
                return null;
            }
            ret = storageDevice.vsOpenFile(filePath, model, info);
            // On any nonzero result the partly filled object is dropped and null is returned, so
            // callers test for null rather than for a code.
            if (ret != 0) info = null;
        }

        return info;
    }

    @Override
    public int closeFile(Object vsFileInfo) {
        int ret = -1;
        // A null handle returns -1 at once. Any other object is cast to VSFileInfoObject, so
        // passing something that openFile did not return throws ClassCastException.
        if (vsFileInfo == null) return ret;
        UStorageDeviceModule.getInstance();
        StorageDeviceCommand storageDevice = UStorageDeviceModule.gStorageCommandHandle;
        if (storageDevice == null) return ret;
        if (storageDevice != null) {
            VSFileInfoObject info = (VSFileInfoObject) vsFileInfo;
            ret = storageDevice.vsCloseFile(info);
        }
        return ret;
    }

    @Override
    public long seekFile(Object vsFileInfo, long offset) {

        long ret = -1;
        if (vsFileInfo == null) return ret;
        UStorageDeviceModule.getInstance();
        StorageDeviceCommand storageDevice = UStorageDeviceModule.gStorageCommandHandle;
        if (storageDevice == null) return ret;
        if (storageDevice != null) {
            VSFileInfoObject info = (VSFileInfoObject) vsFileInfo;
            // Returns the device's long result, or -1 when the handle or the device command is
            // missing.
            ret = storageDevice.vsSeekFile(info, offset);
        }
        return ret;
    }

    @Override
    public int readFile(Object vsFileInfo, byte[] buffer, long size) {

        int ret = -1;
        if (vsFileInfo == null) return ret;
        UStorageDeviceModule.getInstance();
        StorageDeviceCommand storageDevice = UStorageDeviceModule.gStorageCommandHandle;
        if (storageDevice == null) return ret;
        if (storageDevice != null) {
            VSFileInfoObject info = (VSFileInfoObject) vsFileInfo;
            // size is narrowed to int, so values above Integer.MAX_VALUE wrap, and 2147483648L
            // reaches the device as -2147483648.
            ret = storageDevice.vsReadFile(info, buffer, (int) size);
        }
        return ret;
    }

    @Override
    public int writeFile(Object vsFileInfo, byte[] buffer, int len) {
        int ret = -1;
        if (vsFileInfo == null) return ret;
        UStorageDeviceModule.getInstance();
        StorageDeviceCommand storageDevice = UStorageDeviceModule.gStorageCommandHandle;
        if (storageDevice == null) return ret;
        if (storageDevice != null) {
            VSFileInfoObject info = (VSFileInfoObject) vsFileInfo;
            // len and buffer are passed to the device as given, and the return is the device's int
            // result.
            ret = storageDevice.vsWriteFile(info, buffer, len);
        }
        return ret;
    }


    @Override
    public void beginScanAllFileHandle() {

        mFilesClassifyHandler.beginScanAllFile();
    }

    @Override
    public void stopScanAllFileHandle() {

        mFilesClassifyHandler.stopScanAllFile();
    }
    // 以上：扫描所有文件,按类型分类


    @Override
    public int setAoaLicense(String sn, byte[] lisense, int length) {
        int ret = -1;
        UStorageDeviceModule.getInstance();
        StorageDeviceCommand storageDevice = UStorageDeviceModule.gStorageCommandHandle;
        if (storageDevice == null) return ret;
        if (storageDevice != null) {
            LogWD.writeMsg(this, 8, "烧入license");
            // The serial number, the license bytes and the separate length value go straight to
            // aoaSetLic, whose code is logged and returned.
            ret = storageDevice.aoaSetLic(sn, lisense, length);
            LogWD.writeMsg(this, 8, "烧入license" + ret);
        }

        return ret;
    }


    @Override
    public int getFirmwareInfo(AOADeviceFirmInfo aoaDeviceFirmInfo) {

        int ret = -1;
        // Firmware info is cached in the static ValsadexFileDevices.aoaDeviceFirmInfo after the
        // first successful read. While the cache is set, the device is never asked again, so later
        // calls return the same values until something outside this method clears the field.
        if (ValsadexFileDevices.aoaDeviceFirmInfo == null) {
            UStorageDeviceModule.getInstance();
            StorageDeviceCommand storageDevice = UStorageDeviceModule.gStorageCommandHandle;
            if (storageDevice == null) return ret;
            if (storageDevice != null) {
                LogWD.writeMsg(this, 16, "获取固件信息");
                ret = storageDevice.aoaGetFirmInfo(aoaDeviceFirmInfo);
                if (ret == 0) {
                    // The cache keeps a reference to the caller's own object, not a copy. Later
                    // changes the caller makes to that object therefore also change what the next
                    // call reads from the cache.
                    ValsadexFileDevices.aoaDeviceFirmInfo = aoaDeviceFirmInfo;
                    LogWD.writeMsg(this, 16, "aoaDeviceFirmInfo.getFwVersion(): " + aoaDeviceFirmInfo.getFwVersion());
                }
                LogWD.writeMsg(this, 16, "获取固件信息" + "========" + "ret" + ret);
            }
        } else {
            // 使用之前缓存的固件信息
            LogWD.writeMsg(this, 16, "去除之前缓存的固件信息");
            // On a cache hit the six fields are copied one by one into the caller's object, and 0
            // is returned without touching the device, even when the handle is null.
            aoaDeviceFirmInfo.SetfwVersion(ValsadexFileDevices.aoaDeviceFirmInfo.getFwVersion());
            aoaDeviceFirmInfo.SetmanuFacture(ValsadexFileDevices.aoaDeviceFirmInfo.getManuFacture());
            aoaDeviceFirmInfo.SetmodelName(ValsadexFileDevices.aoaDeviceFirmInfo.getModelName());
            aoaDeviceFirmInfo.Setsn(ValsadexFileDevices.aoaDeviceFirmInfo.getSn());
            aoaDeviceFirmInfo.SethwVersion(ValsadexFileDevices.aoaDeviceFirmInfo.getHwVersion());

            aoaDeviceFirmInfo.Setlicense(ValsadexFileDevices.aoaDeviceFirmInfo.getLicense());
            LogWD.writeMsg(this, 16, "aoaDeviceFirmInfo.getFwVersion(): " + aoaDeviceFirmInfo.getFwVersion());
            ret = 0;
        }

        return ret;
    }


    @Override
    public int upgradeFirmwareStart() {

        int ret = -1;
        // Start, data and end of an upgrade reach the device only for the AOA login type. For any
        // other type, start and end return -1 without a device call, while the data step goes to
        // the local path in updateDeviceFirmware.
        if (Constants.loginDeviceType == Constants.LoginDdevice.USTORAGE_AOADEVICE) {
            UStorageDeviceModule.getInstance();
            StorageDeviceCommand storageDevice = UStorageDeviceModule.gStorageCommandHandle;
            if (storageDevice == null) return ret;
            if (storageDevice != null) {
                ret = storageDevice.aoaUpdateStart();
            }
        }

        return ret;
    }

    @Override
    public int upgradeFirmwareEnd() {

        int ret = -1;
        if (Constants.loginDeviceType == Constants.LoginDdevice.USTORAGE_AOADEVICE) {
            UStorageDeviceModule.getInstance();
            StorageDeviceCommand storageDevice = UStorageDeviceModule.gStorageCommandHandle;
            if (storageDevice == null) return ret;
            if (storageDevice != null) {
                ret = storageDevice.aoaUpdateEnd();
                LogWD.writeMsg(this, 8, "固件升级" + "========" + "ret" + ret);
            }
        }

        return ret;
    }

    @Override
    public int checkFirmwareIsValid(byte[] buffer, long size) {
        int ret = -1;
        if (Constants.loginDeviceType != Constants.LoginDdevice.USTORAGE_AOADEVICE) {
            // Validation runs only for non-AOA login types, through ValsadexFileDevices with the
            // buffer alone. An AOA login returns -1 without any check.
            ret = ValsadexFileDevices.checkLocalFirmwareValidWithData(buffer);
            LogWD.writeMsg(this, 8, "获取磁盘文件系统" + "========" + "ret" + ret);
        }
        return ret;
    }

    @Override
    public int updateDeviceFirmware(byte[] buffer, long size) {

        int ret = -1;
        if (Constants.loginDeviceType == Constants.LoginDdevice.USTORAGE_AOADEVICE) {
            UStorageDeviceModule.getInstance();
            StorageDeviceCommand storageDevice = UStorageDeviceModule.gStorageCommandHandle;
            if (storageDevice == null) return ret;
            if (storageDevice != null) {
                // size is narrowed to int before it reaches aoaUpdateData, while the local branch
                // passes only the buffer.
                ret = storageDevice.aoaUpdateData(buffer, (int) size);
            }
        } else {
            ret = ValsadexFileDevices.startUpdateLocalDeviceFirmwareWithData(buffer);
            LogWD.writeMsg(this, 8, "固件升级" + "========" + "ret" + ret);
        }

        return ret;
    }

    @Override
    public int getDeviceFirmwareVersion(String version) {

        int ret = -1;
        // Only a status code comes back. For AOA it is 0 when aoaGetFirmInfo succeeds and -1 on
        // failure or a null handle, and other login types return whatever
        // LocalFileDevices.getLocalDeviceFrVersion gives.
        if (Constants.loginDeviceType == Constants.LoginDdevice.USTORAGE_AOADEVICE) {
            UStorageDeviceModule.getInstance();
            StorageDeviceCommand storageDevice = UStorageDeviceModule.gStorageCommandHandle;
            if (storageDevice != null) {
                // A fresh object is used here, so unlike getFirmwareInfo this path neither reads
                // nor fills the static firmware cache.
                AOADeviceFirmInfo aoaDeviceFirmInfo = new AOADeviceFirmInfo();
                ret = storageDevice.aoaGetFirmInfo(aoaDeviceFirmInfo);
                if (ret == 0) {
                    aoaDeviceFirmInfo.getFwVersion();
                } else {
                    ret = -1;
                }
            }
        } else {
            ret = LocalFileDevices.getLocalDeviceFrVersion();
        }

        return ret;
    }

    @Override
    public void charge2Power() {


    }

    @Override
    public void charge2PowerSleepTime() {


    }

    @Override
    public int cameraGet(AOADeviceCameraData data) {

        int ret = -1;

        UStorageDeviceModule.getInstance();
        StorageDeviceCommand storageDevice = UStorageDeviceModule.gStorageCommandHandle;
        if (storageDevice == null) return ret;
        if (storageDevice != null) {
            LogWD.writeMsg(this, 8, "采集摄像头数据");
            // data is an out-parameter filled by the device, and the log line prints the object
            // through its toString.
            ret = storageDevice.cameraGet(data);
            LogWD.writeMsg(this, 8, "采集摄像头数据" + " ret: " + ret + " data" + data);
        }

        return ret;
    }

    @Override
    public int cameraWifiGet(AOADeviceCameraData data) {
        int ret = -1;

        UStorageDeviceModule.getInstance();
        StorageDeviceCommand storageDevice = UStorageDeviceModule.gStorageCommandHandle;
        if (storageDevice == null) return ret;
        if (storageDevice != null) {
            LogWD.writeMsg(this, 8, "采集摄像头数据 wifi");
            // Same flow as cameraGet, but through the device's wifi camera call, with the same -1
            // result when the handle is missing.
            ret = storageDevice.cameraWifiGet(data);
            LogWD.writeMsg(this, 8, "采集摄像头数据" + " ret: " + ret + " data" + data);
        }

        return ret;
    }

}
