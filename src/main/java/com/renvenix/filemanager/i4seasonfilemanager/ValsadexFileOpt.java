/*
 * Instance methods over the native command handle, which is fetched on each call and counts as
 * absent when null. Listings come from vsAcceptFileList, converted by toFileInfo. The paged forms
 * sort a full listing once, keep it in mListCache under a key built from kind, path or type and
 * sort type, and cut pages from it until a refresh. Transfers open the device file and seek, then
 * copy 64 KiB blocks while updating progress and checking cancel per block. The device file is
 * always closed afterwards.
 */
package com.renvenix.filemanager.i4seasonfilemanager;

import android.content.Context;
import android.support.v4.provider.DocumentFile;

import com.jni.AOADeviceHandle.AOADevicePartInfo;
import com.jni.StorageDeviceCommand;
import com.jni.UStorageDeviceModule;
import com.jni.UstorageDevice.UstorageSearchInfo;
import com.jnibean.VSFileInfoBean;
import com.jnibean.VSFileInfoObject;
import com.renvenix.bean.FileInfo;
import com.renvenix.bean.ProccessPointInfo;
import com.renvenix.logmanage.LogWD;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * File calls of the storage device: listings (whole, paged and sorted, by type, by search), file info,
 * partitions and the transfers between the device and the phone.
 */
public class ValsadexFileOpt {

    /**
     * Returned when the caller sets cancel on the progress object; it differs from -1 so callers
     * can tell a cancel from a failure.
     */
    private static final int ERROR_CANCELED = -5;
    /**
     * The size of each native read or write call, and so the step between progress updates and
     * cancel checks.
     */
    private static final int BUFFER_SIZE = 64 * 1024;

    /**
     * Indexed by file type. Row 0 is empty, so type 0 matches nothing and stands for unknown, and
     * rows 1 to 4 match FilesClassifyHandler.FILE_TYPES. Entries are lower case because typeOf
     * lower-cases the name's suffix before comparing.
     */
    private static final String[][] TYPE_EXTENSIONS = {
            {},
            {"mp3", "wav", "flac", "aac", "m4a", "ogg", "wma", "ape"},
            {"mp4", "mkv", "avi", "mov", "3gp", "wmv", "flv", "rmvb", "ts", "m4v"},
            {"jpg", "jpeg", "png", "gif", "bmp", "webp", "heic"},
            {"txt", "pdf", "doc", "docx", "xls", "xlsx", "ppt", "pptx"}};

    /** Listings kept between pages; a refresh or another key reads them again. */
    private final Map<String, List<FileInfo>> mListCache = new ConcurrentHashMap<>();

    /**
     * The module's getInstance runs before its static handle is read, and every caller treats a
     * null handle as failure.
     */
    private static StorageDeviceCommand handle() {
        UStorageDeviceModule.getInstance();
        return UStorageDeviceModule.gStorageCommandHandle;
    }

    private static FileInfo toFileInfo(VSFileInfoBean bean) {
        FileInfo info = new FileInfo();
        info.setFileName(bean.getmFileName());
        info.setFilePath(bean.getmFilePath());
        info.setFileSize(bean.getmFileSize());
        info.setFolder(bean.ismIsDir());
        // The device gives seconds and FileInfo holds milliseconds, so 60 is stored as 60000.
        info.setModifyTime(bean.getmModifyTime() * 1000);
        return info;
    }

    public int getPartInfoList(int driveID, ArrayList<AOADevicePartInfo> partArray, int isGetDetail) {
        StorageDeviceCommand storageDevice = handle();
        return storageDevice == null ? -1 : storageDevice.aoaGetPartInfoList(driveID, partArray, isGetDetail);
    }

    public int vsGetPartInfo(String path, AOADevicePartInfo partInfo) {
        StorageDeviceCommand storageDevice = handle();
        return storageDevice == null ? -1 : storageDevice.vsGetPartInfo(path, partInfo);
    }

    /** The entries of a folder, null when it cannot be read. */
    public List<FileInfo> getFileListForPath(String filePath) {
        StorageDeviceCommand storageDevice = handle();
        ArrayList<VSFileInfoBean> beans = new ArrayList<>();
        // Only a negative native result counts as unreadable, so an empty folder gives an empty
        // list rather than null.
        if (storageDevice == null || storageDevice.vsAcceptFileList(filePath, beans) < 0) {
            LogWD.writeMsg(this, 8, "list failed: " + filePath);
            return null;
        }
        List<FileInfo> list = new ArrayList<>();
        for (VSFileInfoBean bean : beans) {
            list.add(toFileInfo(bean));
        }
        return list;
    }

    public List<FileInfo> getFileDirListForPath(String filePath) {
        // Works on the fresh list built by the one-argument listing, so removing entries touches
        // no cached listing.
        List<FileInfo> list = getFileListForPath(filePath);
        if (list != null) {
            // Walks backwards so that removing index i does not shift entries still to be visited.
            for (int i = list.size() - 1; i >= 0; i--) {
                if (!list.get(i).isFolder()) {
                    list.remove(i);
                }
            }
        }
        return list;
    }

    public List<FileInfo> getFileListForPath(String filePath, int beginIndex, int pageCount, int sortType, boolean isRefresh) {
        // The key includes the sort type but not the page arguments, so every page of one folder
        // and order shares one listing, while a second order is stored separately.
        String key = "path:" + filePath + ":" + sortType;
        if (isRefresh || !mListCache.containsKey(key)) {
            List<FileInfo> list = getFileListForPath(filePath);
            // A failed read returns null, caches nothing, and leaves any older listing under this
            // key in place.
            if (list == null) {
                return null;
            }
            sort(list, sortType);
            mListCache.put(key, list);
        }
        // page copies the slice, so callers may change what they get without touching the cached
        // listing.
        return page(mListCache.get(key), beginIndex, pageCount);
    }

    /** Files of one type (music 1, video 2, picture 3, document 4) on all cards. */
    public List<FileInfo> getFileListForType(int fileType, int beginIndex, int pageCount, int sortType, boolean isRefresh) {
        // The key has no path, because a type listing always spans the whole device.
        String key = "type:" + fileType + ":" + sortType;
        if (isRefresh || !mListCache.containsKey(key)) {
            List<FileInfo> list = new ArrayList<>();
            // The walk starts at "/", whose entries are the device's cards as folders, so every
            // card is covered.
            collectType("/", fileType, list);
            sort(list, sortType);
            mListCache.put(key, list);
        }
        return page(mListCache.get(key), beginIndex, pageCount);
    }

    private void collectType(String folder, int fileType, List<FileInfo> out) {
        // A depth-first walk costing one native listing per folder; an unreadable folder is
        // skipped together with its subtree instead of failing the whole scan.
        List<FileInfo> list = getFileListForPath(folder);
        if (list == null) {
            return;
        }
        for (FileInfo info : list) {
            if (info.isFolder()) {
                collectType(info.getFilePath(), fileType, out);
            } else if (typeOf(info.getFileName()) == fileType) {
                // Only files whose extension maps to the requested type are collected; folders are
                // never added.
                out.add(info);
            }
        }
    }

    private static int typeOf(String name) {
        // With no dot, lastIndexOf gives -1, so the whole name is treated as the extension.
        // "a.MP3" gives "mp3" and so type 1. Locale.ROOT keeps lower-casing the same whatever the
        // device locale is.
        String ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
        for (int type = 1; type < TYPE_EXTENSIONS.length; type++) {
            for (String e : TYPE_EXTENSIONS[type]) {
                if (e.equals(ext)) {
                    return type;
                }
            }
        }
        // 0 for an unknown extension, which no type request from 1 to 4 matches.
        return 0;
    }

    public List<FileInfo> getFileListForSearchPath(String filePath, String searchKey, long beginIndex, long pageCount, int sortType, boolean isRefresh) {
        // Search listings are keyed by folder, search key and sort type, so each distinct search
        // is cached on its own.
        String key = "search:" + filePath + ":" + searchKey + ":" + sortType;
        if (isRefresh || !mListCache.containsKey(key)) {
            UstorageSearchInfo searchInfo = new UstorageSearchInfo();
            // Searches with type 0; any non-zero result gives null and caches nothing.
            if (vsSearch(searchKey, 0, filePath, searchInfo) != 0) {
                return null;
            }
            List<FileInfo> list = new ArrayList<>();
            for (VSFileInfoBean bean : searchInfo.getResults()) {
                list.add(toFileInfo(bean));
            }
            sort(list, sortType);
            mListCache.put(key, list);
        }
        // Begin and count are cast to int for page, which clamps begin into the list's range.
        return page(mListCache.get(key), (int) beginIndex, (int) pageCount);
    }

    public int vsSearch(String key, int type, String path, UstorageSearchInfo searchInfo) {
        StorageDeviceCommand storageDevice = handle();
        return storageDevice == null ? -1 : storageDevice.vsSearch(key, type, path, searchInfo);
    }

    /** Sort types as the explorer's: 203/204 name, 201/202 time, 205/206 size; 201, 203, 206 ascending. Folders first. */
    private static void sort(List<FileInfo> list, final int sortType) {
        // Mode 1 sorts by time, 2 by size, and 0 by name; a sort type outside 201 to 206 falls
        // back to name.
        final int mode = (sortType == 201 || sortType == 202) ? 1 : (sortType == 205 || sortType == 206) ? 2 : 0;
        // dir is +1 for ascending and -1 for descending, so 202 puts the newest first, 205 the
        // largest first and 204 names from Z to A; 0 also gives names descending.
        final int dir = (sortType == 201 || sortType == 203 || sortType == 206) ? 1 : -1;
        Collections.sort(list, new Comparator<FileInfo>() {
            @Override
            public int compare(FileInfo a, FileInfo b) {
                // Folders come before files whatever dir is, because dir is applied only to c
                // below.
                if (a.isFolder() != b.isFolder()) {
                    return a.isFolder() ? -1 : 1;
                }
                int c;
                if (mode == 1) {
                    c = Long.compare(a.getModifyTime(), b.getModifyTime());
                } else if (mode == 2) {
                    c = Long.compare(a.getFileSize(), b.getFileSize());
                } else {
                    // Case-insensitive, so "b.txt" and "B.txt" compare equal, and the stable
                    // Collections.sort keeps them in listing order.
                    c = a.getFileName().compareToIgnoreCase(b.getFileName());
                }
                return dir * c;
            }
        });
    }

    /** pageCount 0 gives all entries from beginIndex. */
    private static List<FileInfo> page(List<FileInfo> list, int beginIndex, int pageCount) {
        // With size 10, begin 8 and count 5, from is 8 and to is min(13, 10) = 10, giving two
        // entries. Begin 12 clamps to 10 and gives an empty page, and a negative begin starts at
        // 0.
        int from = Math.min(Math.max(beginIndex, 0), list.size());
        int to = pageCount <= 0 ? list.size() : Math.min(from + pageCount, list.size());
        // subList is a view of the cached listing, so it is copied into an independent list.
        return new ArrayList<>(list.subList(from, to));
    }

    /** Info of a file or folder, null when it does not exist. */
    public FileInfo getFileInfoForPath(String filePath) {
        StorageDeviceCommand storageDevice = handle();
        VSFileInfoBean bean = new VSFileInfoBean();
        // Any non-zero native result gives null, not only a missing path.
        if (storageDevice == null || storageDevice.vsAcceptFileInfo(filePath, bean) != 0) {
            return null;
        }
        return toFileInfo(bean);
    }

    /** Device file to a phone file; with seek > 0 it goes on after the first seek bytes, which the phone file holds. */
    public int readFileFromPath(String srcFilePath, String desFilePath, int optType, long seek, ProccessPointInfo fileSpeed) {
        LogWD.writeMsg(this, 8, "read " + srcFilePath + " -> " + desFilePath + " seek " + seek);
        // When seek > 0 the phone file is opened for appending, so new bytes follow its first seek
        // bytes; seek 0 truncates it and starts over. The stream closes on every return path.
        try (OutputStream out = new FileOutputStream(desFilePath, seek > 0)) {
            return readFromDevice(srcFilePath, seek, fileSpeed, out);
        } catch (IOException e) {
            LogWD.writeMsg(this, 8, "read failed: " + e);
            // Covers failure to open the phone file as well as write errors during the copy; both
            // give -1, the same as a device error.
            return -1;
        }
    }

    /** Device file to a file of a document tree (an external SD card): into documentFile, or as desFilePath's name in that folder. */
    public int readFileFromPath2ExtendSD(DocumentFile documentFile, Context context, String srcFilePath, String desFilePath,
                                         int optType, long seek, ProccessPointInfo fileSpeed) {
        DocumentFile target = documentFile;
        // A folder target gets a child named after the last segment of desFilePath:
        // "/a/b/song.mp3" looks for "song.mp3", reuses it when present, and otherwise creates it
        // as a binary file.
        if (documentFile.isDirectory()) {
            String name = new File(desFilePath).getName();
            target = documentFile.findFile(name);
            if (target == null) {
                target = documentFile.createFile("application/octet-stream", name);
            }
        }
        // Null when the child could not be created, or when no target was given.
        if (target == null) {
            return -1;
        }
        // Mode "wa" appends for a resumed transfer and "wt" truncates for a fresh one, matching
        // the append flag of readFileFromPath.
        try (OutputStream out = context.getContentResolver().openOutputStream(target.getUri(), seek > 0 ? "wa" : "wt")) {
            // A provider may return no stream, which counts as failure.
            return out == null ? -1 : readFromDevice(srcFilePath, seek, fileSpeed, out);
        } catch (IOException e) {
            LogWD.writeMsg(this, 8, "read to SD failed: " + e);
            return -1;
        }
    }

    private int readFromDevice(String srcFilePath, long seek, ProccessPointInfo fileSpeed, OutputStream out) throws IOException {
        StorageDeviceCommand storageDevice = handle();
        VSFileInfoBean bean = new VSFileInfoBean();
        VSFileInfoObject file = new VSFileInfoObject();
        // File info is read first for the size that ends the copy loop, and the file is then
        // opened with mode 0. Either failure returns -1 before anything is written.
        if (storageDevice == null || storageDevice.vsAcceptFileInfo(srcFilePath, bean) != 0
                || storageDevice.vsOpenFile(srcFilePath, 0, file) != 0) {
            return -1;
        }
        // Entered only after a successful open, so the finally closes exactly the file this method
        // opened.
        try {
            // Starts at seek on the device to match the phone side, which already holds the first
            // seek bytes.
            storageDevice.vsSeekFile(file, seek);
            // A throwaway progress object stands in when none is given, so the loop needs no null
            // checks; that object is never cancelled.
            ProccessPointInfo progress = fileSpeed != null ? fileSpeed : new ProccessPointInfo();
            long total = bean.getmFileSize();
            long done = seek;
            byte[] buffer = new byte[BUFFER_SIZE];
            // Runs until the count reaches the size read up front. An empty file, or a seek at or
            // past the end, copies nothing and reports 100.
            while (done < total) {
                if (progress.isCancel()) {
                    // Checked before each block, so a cancel takes effect within one 64 KiB read.
                    // The bytes already written stay in the output, so a later call with seek set
                    // to their length continues from there.
                    return ERROR_CANCELED;
                }
                int n = storageDevice.vsReadFile(file, buffer, buffer.length);
                // A zero or negative read before the size is reached counts as failure, so a file
                // shorter than its reported size cannot loop forever.
                if (n <= 0) {
                    return -1;
                }
                out.write(buffer, 0, n);
                done += n;
                // The percentage counts the skipped bytes too: seek 40 of 200 followed by a
                // 60-byte read gives 100 * 100 / 200 = 50. Long arithmetic keeps done * 100 from
                // overflowing for large files.
                progress.setProcess((int) (done * 100 / total));
            }
            progress.setProcess(100);
            return 0;
        } finally {
            // Runs on cancel, on a failed read and on an IOException from the output alike.
            storageDevice.vsCloseFile(file);
        }
    }

    /** Phone file to a device file; from seek on, both sides. */
    public int writeFileFromPath(String srcFilePath, String desFilePath, int optType, long seek, ProccessPointInfo fileSpeed) {
        LogWD.writeMsg(this, 8, "write " + srcFilePath + " -> " + desFilePath + " seek " + seek);
        StorageDeviceCommand storageDevice = handle();
        File src = new File(srcFilePath);
        VSFileInfoObject file = new VSFileInfoObject();
        // Opens with mode 2 when resuming (seek > 0) and 1 for a fresh transfer. A missing or
        // non-regular phone file fails before the device file is opened.
        if (storageDevice == null || !src.isFile() || storageDevice.vsOpenFile(desFilePath, seek > 0 ? 2 : 1, file) != 0) {
            return -1;
        }
        // The phone stream is closed by try-with-resources and the device file by the finally
        // below, even when the stream cannot be opened.
        try (InputStream in = new FileInputStream(src)) {
            storageDevice.vsSeekFile(file, seek);
            // Brings the phone side to the same offset as the device side.
            in.skip(seek);
            ProccessPointInfo progress = fileSpeed != null ? fileSpeed : new ProccessPointInfo();
            long total = src.length();
            long done = seek;
            byte[] buffer = new byte[BUFFER_SIZE];
            int n;
            while ((n = in.read(buffer)) > 0) {
                if (progress.isCancel()) {
                    return ERROR_CANCELED;
                }
                // A write that returns fewer bytes than were read counts as failure.
                if (storageDevice.vsWriteFile(file, buffer, n) != n) {
                    return -1;
                }
                done += n;
                // The percentage is taken of the phone file's length read at the start, and
                // max(total, 1) keeps the divisor non-zero. A 128 KiB file from seek 0 reads 50
                // after its first 64 KiB block.
                progress.setProcess((int) (done * 100 / Math.max(total, 1)));
            }
            progress.setProcess(100);
            return 0;
        } catch (IOException e) {
            LogWD.writeMsg(this, 8, "write failed: " + e);
            return -1;
        } finally {
            // Closes the device file on every path after a successful open, including cancel and
            // phone read errors.
            storageDevice.vsCloseFile(file);
        }
    }
}
