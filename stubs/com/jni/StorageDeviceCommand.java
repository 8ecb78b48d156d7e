/*
 * Stand-in for the storage device library's command handle (com.jni.StorageDeviceCommand, native in the
 * original). File calls work on the card folders of the stand-in device (see StandInDevice); paths on the
 * device are "/usbdisk/..." (USB disk) and "/sdcard/..." (SD card); "/" lists the cards that are in.
 * Results: 0 (or a count) on success, negative on failure.
 */
package com.jni;

import com.jni.AOADeviceHandle.AOADeviceCameraData;
import com.jni.AOADeviceHandle.AOADeviceFirmInfo;
import com.jni.AOADeviceHandle.AOADevicePartInfo;
import com.jni.UstorageDevice.UstorageSearchInfo;
import com.jni.logmanage.LogManagerWD;
import com.jnibean.FTATimeInfoBean;
import com.jnibean.VSFileInfoBean;
import com.jnibean.VSFileInfoObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Maps each device call onto files in local folders through StandInDevice.resolve, which gives
 * null when the path's card is not plugged, mounted and running, so those calls return
 * ERR_NO_DEVICE. An open file keeps its RandomAccessFile in VSFileInfoObject from vsOpenFile until
 * vsCloseFile. Firmware upgrade bytes collect in memory from aoaUpdateStart through aoaUpdateEnd.
 */
public class StorageDeviceCommand {

    public static final int ERR_NO_DEVICE = -1;
    public static final int ERR_FAILED = -2;
    public static final int ERR_EXIST = -3;

    private ByteArrayOutputStream mUpdateImage = null;

    StorageDeviceCommand() {
    }

    private static void fill(File f, String devPath, VSFileInfoBean bean) {
        bean.setmFileName(f.getName());
        bean.setmFilePath(devPath);
        bean.setmIsDir(f.isDirectory());
        bean.setmFileSize(f.isDirectory() ? 0 : f.length());
        bean.setmModifyTime(f.lastModified() / 1000);
    }

    private static String child(String dir, String name) {
        return dir.endsWith("/") ? dir + name : dir + "/" + name;
    }

    public int vsAcceptFileInfo(String path, VSFileInfoBean bean) {
        File f = StandInDevice.resolve(path);
        if (f == null || !f.exists()) {
            return ERR_NO_DEVICE;
        }
        fill(f, path, bean);
        // A card's root is named from CARD_ROOTS, so "/sdcard" reports "sdcard" whatever local
        // folder ustorage.card1.dir names.
        if (StandInDevice.cardOf(path) >= 0 && f.equals(StandInDevice.cardDir(StandInDevice.cardOf(path)))) {
            bean.setmFileName(StandInDevice.CARD_ROOTS[StandInDevice.cardOf(path)]);
        }
        return 0;
    }

    /** Entries of a device folder; "/" gives the cards that are in. Returns the count or an error. */
    public int vsAcceptFileList(String path, ArrayList<VSFileInfoBean> list) {
        if ("/".equals(path) || path.isEmpty()) {
            for (int i = 0; i < StandInDevice.CARD_ROOTS.length; i++) {
                if (StandInDevice.isReady(i)) {
                    VSFileInfoBean bean = new VSFileInfoBean();
                    vsAcceptFileInfo("/" + StandInDevice.CARD_ROOTS[i], bean);
                    list.add(bean);
                }
            }
            // An unplugged device gives ERR_NO_DEVICE, but a plugged device with no ready card
            // gives 0 and an empty list.
            return StandInDevice.isPlugged() ? list.size() : ERR_NO_DEVICE;
        }
        File dir = StandInDevice.resolve(path);
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return ERR_NO_DEVICE;
        }
        for (File f : files) {
            VSFileInfoBean bean = new VSFileInfoBean();
            fill(f, child(path, f.getName()), bean);
            list.add(bean);
        }
        return list.size();
    }

    public int vsMkdir(String path, FTATimeInfoBean time) {
        File f = StandInDevice.resolve(path);
        if (f == null) {
            return ERR_NO_DEVICE;
        }
        if (f.exists()) {
            return ERR_EXIST;
        }
        if (!f.mkdir()) {
            return ERR_FAILED;
        }
        f.setLastModified(time.getmModifyTime() * 1000);
        return 0;
    }

    public int vsCreateFile(String path, FTATimeInfoBean time) {
        File f = StandInDevice.resolve(path);
        if (f == null) {
            return ERR_NO_DEVICE;
        }
        try {
            if (!f.createNewFile()) {
                return ERR_EXIST;
            }
        } catch (IOException e) {
            return ERR_FAILED;
        }
        f.setLastModified(time.getmModifyTime() * 1000);
        return 0;
    }

    public int vsDeleteFile(String path) {
        File f = StandInDevice.resolve(path);
        if (f == null || !f.isFile()) {
            return ERR_NO_DEVICE;
        }
        return f.delete() ? 0 : ERR_FAILED;
    }

    public int vsDeleteDir(String path) {
        File f = StandInDevice.resolve(path);
        // A card's own root folder is refused, so deleting "/usbdisk" gives ERR_NO_DEVICE;
        // vsFormatDisk empties it instead.
        if (f == null || !f.isDirectory() || f.equals(StandInDevice.cardDir(StandInDevice.cardOf(path)))) {
            return ERR_NO_DEVICE;
        }
        return deleteTree(f) ? 0 : ERR_FAILED;
    }

    private static boolean deleteTree(File f) {
        File[] children = f.listFiles();
        if (children != null) {
            for (File c : children) {
                deleteTree(c);
            }
        }
        return f.delete();
    }

    public int vsRenameFile(String oldPath, String newPath) {
        return vsMoveFile(oldPath, newPath);
    }

    /** Moves a file or folder, also from one card to the other. */
    public int vsMoveFile(String oldPath, String newPath) {
        File src = StandInDevice.resolve(oldPath);
        File dst = StandInDevice.resolve(newPath);
        if (src == null || dst == null || !src.exists()) {
            return ERR_NO_DEVICE;
        }
        if (dst.exists()) {
            return ERR_EXIST;
        }
        if (src.renameTo(dst)) {
            return 0;
        }
        // When the rename fails, for example between card folders on different disks, the tree is
        // copied and the source is then removed.
        try {
            copyTree(src, dst);
        } catch (IOException e) {
            return ERR_FAILED;
        }
        return deleteTree(src) ? 0 : ERR_FAILED;
    }

    private static void copyTree(File src, File dst) throws IOException {
        if (src.isDirectory()) {
            if (!dst.mkdir()) {
                throw new IOException("mkdir " + dst);
            }
            File[] children = src.listFiles();
            for (File c : children == null ? new File[0] : children) {
                copyTree(c, new File(dst, c.getName()));
            }
            return;
        }
        try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(dst)) {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
        }
    }

    /** mode 0 read, 1 write (created, emptied), 2 read and write (created, kept). */
    public int vsOpenFile(String path, int mode, VSFileInfoObject info) {
        File f = StandInDevice.resolve(path);
        if (f == null || f.isDirectory() || (mode == 0 && !f.exists())) {
            return ERR_NO_DEVICE;
        }
        try {
            info.mFile = new RandomAccessFile(f, mode == 0 ? "r" : "rw");
            if (mode == 1) {
                info.mFile.setLength(0);
            }
        } catch (IOException e) {
            return ERR_FAILED;
        }
        info.mFilePath = path;
        return 0;
    }

    public int vsCloseFile(VSFileInfoObject info) {
        if (info.mFile == null) {
            return ERR_FAILED;
        }
        try {
            info.mFile.close();
        } catch (IOException e) {
            return ERR_FAILED;
        } finally {
            info.mFile = null;
        }
        return 0;
    }

    /** Returns the new position. */
    public long vsSeekFile(VSFileInfoObject info, long offset) {
        try {
            info.mFile.seek(offset);
            return info.mFile.getFilePointer();
        } catch (IOException | NullPointerException e) {
            return ERR_FAILED;
        }
    }

    /** Returns the bytes read, 0 at the end of the file. */
    public int vsReadFile(VSFileInfoObject info, byte[] buffer, int size) {
        if (info.mFile == null || !StandInDevice.isReady(StandInDevice.cardOf(info.mFilePath))) {
            return ERR_NO_DEVICE;
        }
        try {
            int n = info.mFile.read(buffer, 0, Math.min(size, buffer.length));
            // RandomAccessFile.read gives -1 at the end of the file, and that is reported here as
            // 0.
            return n < 0 ? 0 : n;
        } catch (IOException e) {
            return ERR_FAILED;
        }
    }

    /** Returns the bytes written. */
    public int vsWriteFile(VSFileInfoObject info, byte[] buffer, int len) {
        if (info.mFile == null || !StandInDevice.isReady(StandInDevice.cardOf(info.mFilePath))) {
            return ERR_NO_DEVICE;
        }
        File card = StandInDevice.cardDir(StandInDevice.cardOf(info.mFilePath));
        // A write larger than the card folder's usable space is refused whole, so nothing is
        // written.
        if (card.getUsableSpace() < len) {
            return ERR_FAILED;
        }
        try {
            info.mFile.write(buffer, 0, len);
            return len;
        } catch (IOException e) {
            return ERR_FAILED;
        }
    }

    /** Entries under path whose name holds key (any case); type 0 all, 1 folders only, 2 files only. */
    public int vsSearch(String key, int type, String path, UstorageSearchInfo info) {
        ArrayList<VSFileInfoBean> list = new ArrayList<>();
        int ret = vsAcceptFileList(path, list);
        if (ret < 0) {
            return ret;
        }
        String lower = key.toLowerCase(Locale.ROOT);
        for (VSFileInfoBean bean : list) {
            boolean kindOk = type == 0 || (type == 1) == bean.ismIsDir();
            if (kindOk && bean.getmFileName().toLowerCase(Locale.ROOT).contains(lower)) {
                info.getResults().add(bean);
            }
            if (bean.ismIsDir()) {
                // Matches found in subfolders go into the same info, and the method returns 0, not
                // the number found.
                vsSearch(key, type, bean.getmFilePath(), info);
            }
        }
        return 0;
    }

    private int fillPart(int card, AOADevicePartInfo part) {
        if (!StandInDevice.isMounted(card)) {
            return ERR_NO_DEVICE;
        }
        File dir = StandInDevice.cardDir(card);
        part.setFsType(StandInDevice.sFsType[card]);
        part.setTotalSize(dir.getTotalSpace());
        part.setFreeSize(dir.getUsableSpace());
        return 0;
    }

    /** The partitions of a card (one each on the stand-in); isGetDetail 0 leaves the sizes out. */
    public int aoaGetPartInfoList(int driveID, ArrayList<AOADevicePartInfo> partArray, int isGetDetail) {
        AOADevicePartInfo part = new AOADevicePartInfo();
        int ret = fillPart(driveID, part);
        if (ret != 0) {
            return ret;
        }
        if (isGetDetail == 0) {
            part.setTotalSize(0);
            part.setFreeSize(0);
        }
        partArray.add(part);
        return 0;
    }

    public int vsGetPartInfo(String path, AOADevicePartInfo partInfo) {
        return fillPart(StandInDevice.cardOf(path), partInfo);
    }

    public int vsInitFileSystem(int card) {
        if (!StandInDevice.isMounted(card)) {
            return ERR_NO_DEVICE;
        }
        StandInDevice.stopFileSystem(card, false);
        return 0;
    }

    public int vsStopFileSystem(int card) {
        if (!StandInDevice.isMounted(card)) {
            return ERR_NO_DEVICE;
        }
        StandInDevice.stopFileSystem(card, true);
        return 0;
    }

    /** Empties the card's folder and gives it the file system type. */
    public int vsFormatDisk(int card, int fsType, int quickly, String volume) {
        if (!StandInDevice.isMounted(card)) {
            return ERR_NO_DEVICE;
        }
        File[] children = StandInDevice.cardDir(card).listFiles();
        boolean ok = true;
        for (File c : children == null ? new File[0] : children) {
            ok &= deleteTree(c);
        }
        StandInDevice.sFsType[card] = fsType;
        LogManagerWD.write("format card " + card + " ok=" + ok);
        return ok ? 0 : ERR_FAILED;
    }

    public int aoaGetFirmInfo(AOADeviceFirmInfo info) {
        if (!StandInDevice.isPlugged()) {
            return ERR_NO_DEVICE;
        }
        info.Setsn(StandInDevice.setting("sn", "100000000001"));
        info.SetmodelName(StandInDevice.setting("model", "H1"));
        info.SetfwVersion(StandInDevice.setting("fwVersion", "1.0.0"));
        info.SethwVersion(StandInDevice.setting("hwVersion", "1.0"));
        info.SetmanuFacture(StandInDevice.setting("manufacturer", "UStorage"));
        info.Setlicense(StandInDevice.sLicense);
        return 0;
    }

    /** Stores the licence bytes on the device (the library's own licence check does not read them). */
    public int aoaSetLic(String sn, byte[] license, int length) {
        if (!StandInDevice.isPlugged() || license == null || length > license.length) {
            return ERR_NO_DEVICE;
        }
        StandInDevice.sLicense = java.util.Arrays.copyOf(license, length);
        return 0;
    }

    public synchronized int aoaUpdateStart() {
        if (!StandInDevice.isPlugged()) {
            return ERR_NO_DEVICE;
        }
        mUpdateImage = new ByteArrayOutputStream();
        return 0;
    }

    public synchronized int aoaUpdateData(byte[] buffer, int size) {
        if (mUpdateImage == null || !StandInDevice.isPlugged()) {
            return ERR_NO_DEVICE;
        }
        mUpdateImage.write(buffer, 0, size);
        return 0;
    }

    /** Ends the upgrade; fails when no image data came. */
    public synchronized int aoaUpdateEnd() {
        int ret = mUpdateImage != null && mUpdateImage.size() > 0 ? 0 : ERR_FAILED;
        LogManagerWD.write("firmware image " + (mUpdateImage == null ? 0 : mUpdateImage.size()) + " bytes");
        // The collected image is only counted for the log and then dropped; nothing is flashed.
        mUpdateImage = null;
        return ret;
    }

    /** The stand-in device has no camera. */
    public int cameraGet(AOADeviceCameraData data) {
        return ERR_NO_DEVICE;
    }

    public int cameraWifiGet(AOADeviceCameraData data) {
        return ERR_NO_DEVICE;
    }
}
