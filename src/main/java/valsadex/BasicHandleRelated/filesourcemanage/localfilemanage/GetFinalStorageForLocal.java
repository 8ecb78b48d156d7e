/*
 * Lists phone storage as MountFileBean entries: primary storage first, then each mounted
 * non-primary volume, flagged as extended. A single lazily created instance holds the list, which
 * acceptMountDir refills and getStorageDirList fills on the first read.
 */
package valsadex.BasicHandleRelated.filesourcemanage.localfilemanage;

import android.content.Context;
import android.os.Environment;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;

import valsadex.BasicHandleRelated.application.WDApplication;

import java.io.File;
import java.util.ArrayList;

/**
 * 手机的存储卷列表：内置存储在前，其后为已挂载的扩展卡
 */
public class GetFinalStorageForLocal {
    /** getExtandSdcardtorage 的参数：第一张扩展卡 */
    public static final int EXTAND_SDCARD = 101;

    private static GetFinalStorageForLocal instance;
    private final ArrayList<MountFileBean> storageDirList = new ArrayList<MountFileBean>();

    public static synchronized GetFinalStorageForLocal getInstance() {
        if (instance == null) {
            instance = new GetFinalStorageForLocal();
        }
        return instance;
    }

    /** 重新取得存储卷 */
    public synchronized void acceptMountDir() {
        storageDirList.clear();
        File primary = Environment.getExternalStorageDirectory();
        // Primary storage is added before the service lookup, so the list is never empty after a
        // refill.
        storageDirList.add(new MountFileBean(primary.getAbsolutePath(), "SDCARD", false));
        StorageManager storageManager = (StorageManager) WDApplication.getInstance().getSystemService(Context.STORAGE_SERVICE);
        if (storageManager == null) {
            return;
        }
        for (StorageVolume volume : storageManager.getStorageVolumes()) {
            File dir = volume.getDirectory();
            // Primary storage was already added, and volumes with no directory or not mounted are
            // skipped.
            if (volume.isPrimary() || dir == null || !Environment.MEDIA_MOUNTED.equals(volume.getState())) {
                continue;
            }
            storageDirList.add(new MountFileBean(dir.getAbsolutePath(), dir.getName(), true));
        }
    }

    /**
     * Returns the live list, which later refills clear and rebuild.
     */
    public synchronized ArrayList<MountFileBean> getStorageDirList() {
        if (storageDirList.isEmpty()) {
            acceptMountDir();
        }
        return storageDirList;
    }

    /** 扩展卡，没有时为null */
    public MountFileBean getExtandSdcardtorage(int type) {
        // Any type other than EXTAND_SDCARD returns null; otherwise, the first extended volume in
        // list order is returned.
        for (MountFileBean bean : getStorageDirList()) {
            if (type == EXTAND_SDCARD && bean.isExtand()) {
                return bean;
            }
        }
        return null;
    }
}
