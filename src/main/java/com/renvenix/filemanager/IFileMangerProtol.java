/*
 * The contract between UStorageDeviceCommandAPI and a device-specific file manager: the API layer
 * holds one implementation and forwards calls to it. initFileClassifyHandler runs once before the
 * manager is published; after that come disk, listing and transfer calls. openFile returns an
 * opaque handle that seekFile, readFile and writeFile take and closeFile releases. Transfer calls
 * report progress and poll for cancel through the ProccessPointInfo they receive. Card and drive
 * ids are the same small indices that getDiskInfo uses.
 */
package com.renvenix.filemanager;

import android.support.v4.provider.DocumentFile;

import com.jni.AOADeviceHandle.AOADeviceCameraData;
import com.jni.AOADeviceHandle.AOADeviceFirmInfo;
import com.jni.AOADeviceHandle.AOADevicePartInfo;
import com.jni.UstorageDevice.UstorageSearchInfo;
import com.renvenix.bean.FileInfo;
import com.renvenix.bean.ProccessPointInfo;
import com.renvenix.bean.UsbDiskInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * What a storage device's file manager offers: its disks, files, transfers and firmware. Device paths
 * are absolute; "/" lists the device's cards as folders. Results: 0 on success.
 */
public interface IFileMangerProtol {

    /**
     * The API layer calls this right after building the manager and before any other call can
     * reach it.
     */
    void initFileClassifyHandler();
    boolean licenseCheck();
    String getDevicesSN();
    int getDiskInfo(UsbDiskInfo info, int card);
    int getDiskFileSystemType(int cardID);
    int initFileSystem(int cardID);
    void stopFileSystem(int cardID);
    int formatDiskInfo(int fsType, int quickly, String volume, int cardId);
    int getPartInfoList(int driveID, ArrayList<AOADevicePartInfo> partArray, int isGetDetail);
    /**
     * Lists a whole folder; the paged overloads below add a slice, a sort order and a refresh flag
     * on top of such a listing.
     */
    List<FileInfo> getFileListForPath(String filePath);
    List<FileInfo> getFileDirListForPath(String filePath);
    List<FileInfo> getFileListForPath(String filePath, int beginIndex, int pageCount, int sortType, boolean isRefresh);
    /**
     * fileType uses the 1 to 4 numbering of FilesClassifyHandler.FILE_TYPES, whose background scan
     * calls this with 0, 0, 0 and true for each type.
     */
    List<FileInfo> getFileListForType(int fileType, int beginIndex, int pageCount, int sortType, boolean isRefresh);
    List<FileInfo> getFileListForSearchPath(String filePath, String searchKey, long beginIndex, long pageCount, int sortType, boolean isRefresh);
    int vsSearch(String key, int type, String path, UstorageSearchInfo searchInfo);
    FileInfo getFileInfoForPath(String filePath);
    int vsGetPartInfo(String path, AOADevicePartInfo partInfo);
    boolean isFileExistAtPath(String fileName);
    int createFile(String filePath, boolean isDir, long motifyTime);
    int deleteFile(String fileName, boolean isDir);
    int renameFile(String oldName, String newName);
    int moveFile(String oldName, String newName);
    int readFileFromPath(String srcFilePath, String desFilePath, int optType, long seek, ProccessPointInfo fileSpeed);
    /**
     * The same transfer as readFileFromPath, except that the destination is a DocumentFile, for
     * places the app reaches only through the storage access framework.
     */
    int readFileFromPath2ExtendSD(DocumentFile documentFile, String srcFilePath, String desFilePath, int optType, long seek, ProccessPointInfo fileSpeed);
    int writeFileFromPath(String srcFilePath, String desFilePath, int optType, long seek, ProccessPointInfo fileSpeed);
    void flush(String vsPath);
    /**
     * model selects the open mode, and the returned Object must be handed back unchanged to the
     * handle calls below and finally to closeFile.
     */
    Object openFile(String filePath, int model);
    int closeFile(Object vsFileInfo);
    long seekFile(Object vsFileInfo, long offset);
    int readFile(Object vsFileInfo, byte[] buffer, long size);
    int writeFile(Object vsFileInfo, byte[] buffer, int len);
    void beginScanAllFileHandle();
    void stopScanAllFileHandle();
    int setAoaLicense(String sn, byte[] lisense, int length);
    int getFirmwareInfo(AOADeviceFirmInfo aoaDeviceFirmInfo);
    int upgradeFirmwareStart();
    int upgradeFirmwareEnd();
    /**
     * Takes the same buffer and size as updateDeviceFirmware, so an image can be checked before it
     * is sent.
     */
    int checkFirmwareIsValid(byte[] buffer, long size);
    int updateDeviceFirmware(byte[] buffer, long size);
    int getDeviceFirmwareVersion(String version);
    void charge2Power();
    void charge2PowerSleepTime();
    int cameraGet(AOADeviceCameraData data);
    int cameraWifiGet(AOADeviceCameraData data);
}
