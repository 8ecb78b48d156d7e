/*
 * Keeps the directory from AppPathInfo.getOriginalPicPath under a size limit through one lazily
 * created, process-wide instance. Its watcher thread sums the sizes of that directory's files
 * every ten minutes and compares the total with a limit read from SharedPreferences. When the
 * total is over the limit, it deletes the files and broadcasts ACTION_CLEAR_SUCCESS. The Context
 * used for the preferences and the broadcast is static and is replaced on every getInstance or
 * setContext call, so a Context must be set before the watcher first runs.
 */
package valsadex.BasicHandleRelated.cache;

import android.content.Context;
import android.content.Intent;

import valsadex.BasicHandleRelated.application.FunctionSwitchFolder.FunctionSwitch;
import valsadex.BasicHandleRelated.common.utils.App;
import valsadex.BasicHandleRelated.common.utils.AppPathInfo;
import valsadex.BasicHandleRelated.logmanage.LogWD;

import java.io.File;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class CacheSetHandle {
    private static Context mContext;
    private static CacheSetHandle csh = null;
    private static Lock reentantLock = new ReentrantLock();
    private final long AUTOTIME = 600000;

    private String cachePath = AppPathInfo.getOriginalPicPath();

    public boolean isAUTO = true;
    public String DEFAULT_AUTO = "512M";
    public final String DEFAULT_256M = "256M";
    public final String DEFAULT_512M = "512M";
    public final String DEFAULT_1G = "1G";
    public final String DEFAULT_2G = "2G";
    private final String SET_CACHE = "set_cache";
    private final String CACHE_CODE = "cache";
    public static final String ACTION_CLEAR_SUCCESS = "clearcachesuccess";
    public boolean isRunning = true;

    private CacheSetHandle() {

        // For this one vendor string the automatic limit drops from 512M to 256M.
        if (FunctionSwitch.App_Vendor_Info.equals("ASUS")) {
            DEFAULT_AUTO = DEFAULT_256M;
        }

    }

    /**
     * Double-checked creation: the unlocked null test skips the lock once the instance exists, and
     * the locked test stops two threads from both constructing it; mContext is overwritten on
     * every call.
     */
    public static CacheSetHandle getInstance(Context context) {
        if (csh == null) {
            try {
                reentantLock.lock();
                if (csh == null) {
                    csh = new CacheSetHandle();
                }
            } finally {
                reentantLock.unlock();
            }
        }
        mContext = context;
        return csh;
    }

    public void startWatchOnCache() {
        Thread autoClearCacheThread = new Thread(new Runnable() {
            public void run() {
                // Each pass checks the size, then sleeps, then reads isRunning, so
                // setRunning(false) takes effect only after the current sleep; an interrupt is
                // logged and the loop continues.
                while (true) {
                    boolean isNeedDelete = false;
                    boolean isFirstDelete = true;
                    long fileSize = getFilesSize(cachePath);
                    long formatSize = FormatSize(getSetCache());
                    // Strictly greater, so a cache exactly at the limit is kept.
                    if (fileSize > formatSize) {
                        clearCache();
                        isNeedDelete = true;
                    }
                    try {
                        Thread.sleep(AUTOTIME);
                    } catch (InterruptedException e) {
                        LogWD.writeMsg(e);
                    }
                    if (isRunning == false) {
                        break;
                    }
                }
            }
        });
        autoClearCacheThread.start();
    }

    /**
     * Counts only direct children, and for a subdirectory File.length measures the entry itself,
     * not its contents; a path that is not a directory gives 0.
     */
    public long getFilesSize(String path) {
        long size = 0;
        File dir = new File(path);
        if (!dir.isDirectory())
            return 0;
        File[] files = dir.listFiles();
        if (files != null) {
            for (int i = 0; i < files.length; i++) {
                size += files[i].length();
            }
        }
        return size;
    }

    /**
     * @param size like 10G/512M
     * @return long
     */
    public long FormatSize(String size) {
        // indexOf > 0 requires digits before the unit: "512M" gives 512*1024*1024 = 536870912 and
        // "2G" gives 2147483648, computed in long, so there is no int overflow. Lower-case units
        // or "M" alone return 0, which puts any non-empty cache over the limit; a non-numeric
        // prefix throws NumberFormatException.
        if (size.indexOf("M") > 0) {
            long s = Long.parseLong(size.substring(0, size.indexOf("M")));
            return s * 1024 * 1024;
        } else if (size.indexOf("G") > 0) {
            long s = Long.parseLong(size.substring(0, size.indexOf("G")));
            return s * 1024 * 1024 * 1024;
        } else {
            return 0;
        }
    }

    public void clearCache() {
        File dir = new File(cachePath);
        // Deletes direct children only and ignores failed deletes, such as non-empty
        // subdirectories; the broadcast is sent whenever the path is a directory, even if nothing
        // was removed.
        if (dir.isDirectory()) {
            File[] files = dir.listFiles();
            if (files != null) {
                for (int i = 0; i < files.length; i++) {
                    files[i].delete();
                }
            }
            Intent cacheBreadCast = new Intent();
            cacheBreadCast.setAction(ACTION_CLEAR_SUCCESS);
            mContext.sendBroadcast(cacheBreadCast);
        }
    }

    public boolean isRunning() {
        return isRunning;
    }

    public void setRunning(boolean isRunning) {
        this.isRunning = isRunning;
    }

    public void setContext(Context context) {
        mContext = context;
    }

    public String getSetCache() {
        // Also stores the preferences in App.cacheRecord, which setCahcheSize depends on; an empty
        // or "auto" value maps to DEFAULT_AUTO and sets isAUTO.
        App.cacheRecord = mContext.getSharedPreferences(SET_CACHE, Context.MODE_PRIVATE);
        String mCache = App.cacheRecord.getString(CACHE_CODE, "");
        isAUTO = false;
        if ((mCache.equals("")) || (mCache.equals("auto"))) {
            mCache = DEFAULT_AUTO;
            isAUTO = true;
        }
        return mCache;
    }

    public void setCahcheSize(String cacheSize) {
        // Does nothing until getSetCache has filled App.cacheRecord; commit writes the value
        // synchronously.
        if (App.cacheRecord != null) {
            App.cacheRecord.edit().putString(CACHE_CODE, cacheSize).commit();
        }
    }
}
