/*
 * Builds the list of storage directories shown to the user, starting with the default external
 * storage directory and then adding other mount points that do not look like that same storage.
 * acceptMountDir chooses the source: when the storage system service is returned, it calls
 * StorageManager.getVolumePaths through reflection; otherwise it uses the mount list that
 * GetMountDir collects. Both routes append to the shared storageDirList, and nothing here clears
 * it, so a second acceptMountDir call appends the default entry and the others again. Call
 * acceptMountDir before getStorageDirList, or the list is empty.
 */
package com.wd.mount;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Environment;
import android.os.storage.StorageManager;

import com.wd.app.App;
import com.wd.common.UtilTools;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;

/**
 * 
 * @Description 用于添加最终结果的存储路径，排除重复项。<br>
 *                                                      <br>
 *              注意：返回的列表集合里各个项目没有排序。
 */
public class GetFinalStorageForLocal {

    /* 保存存储路径的列表 */
    private ArrayList<MountFileBean> storageDirList = new ArrayList<MountFileBean>();

    /**
     * 
     * @Description 获取各个存储路径，并保存至MountFileBean列表。
     */
    @SuppressLint("NewApi")
    public void acceptMountDir() {
        // The service is fetched from the application context, and a null result is the only thing
        // that selects the GetMountDir fallback.
        StorageManager storageManager = (StorageManager) App.getContext().getApplicationContext()
                .getSystemService(Context.STORAGE_SERVICE);
        if (storageManager == null) {
            // 使用GetMountDir获取各个存储路径
            acceptMountDirByDefault();
        } else {
            // 反射，获取各个存储路径
            acceptMountDirBySM(storageManager);
        }
    }

    /**
     * 
     * @Description 反射获取各个存储路径
     * @param storageManager
     */
    @SuppressLint("NewApi")
    private void acceptMountDirBySM(StorageManager storageManager) {
        try {
            // 1.添加默认内置存储路径
            String defaultSDCard = Environment.getExternalStorageDirectory().toString();
            File defaultSDCardFile = new File(defaultSDCard);
            MountFileBean mountFileBean = new MountFileBean();
            // The default directory is passed with isExtand false, so its display name becomes the
            // fixed SD Card label instead of its folder name.
            mountFileBean.setMFBValueByFile(new File(defaultSDCard), false);
            storageDirList.add(mountFileBean);
            // 2.获取新的存储路径集合
            // 反射public String[] getVolumePaths()
            Method getVolumePaths = StorageManager.class.getMethod("getVolumePaths");
            getVolumePaths.setAccessible(true);
            // invoke returns Object, so the result is cast to String[] each time it is read; if
            // the hidden method throws, the entries added so far, at least the default one, stay
            // in the list.
            Object result = getVolumePaths.invoke(storageManager);
            for (int i = 0; i < ((String[]) result).length; i++) {
                String mountDir = ((String[]) result)[i];
                File mountDirFile = new File(mountDir);
                // An exact path match with the default is skipped so it is not listed twice; a
                // different path to the same storage is left for canonicalFile to catch.
                if (mountDirFile.getPath().equals(defaultSDCardFile.getPath())) {
                    continue;
                }
                // 判断是否可写入数据
                boolean isCanERW = isDirCanERW(mountDirFile);
                // 判断是否与默认存储路径相同
                if (isCanERW && !canonicalFile(mountDirFile, defaultSDCardFile)) {
                    MountFileBean mountFileBean1 = new MountFileBean();
                    mountFileBean1.setMFBValueByFile(mountDirFile, true);
                    storageDirList.add(mountFileBean1);
                }
            }
        } catch (NoSuchMethodException e) {
            // Every reflection failure is printed and swallowed, so callers get whatever entries
            // were added before the failure.
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
    }

    /**
     * 
     * @Description 使用GetMountDir类获取各个存储路径
     */
    private void acceptMountDirByDefault() {
        String defaultSDCard = Environment.getExternalStorageDirectory().toString();
        File defaultSDCardFile = new File(defaultSDCard);
        // 添加默认内置存储路径
        MountFileBean mountFileBean = new MountFileBean();
        mountFileBean.setMFBValueByFile(new File(defaultSDCard), false);
        storageDirList.add(mountFileBean);
        // 获取新的存储路径集合
        GetMountDir getMountdir = new GetMountDir();
        ArrayList<MountDir> mountDirList = getMountdir.getMountDirs();
        // This route checks the list for an existing path instead of checking permissions, because
        // GetMountDir can report the same mount point several times from its probe variants and
        // its two scan passes.
        for (int i = 0; i < mountDirList.size(); i++) {
            String mountDir = mountDirList.get(i).getMountPoint();
            File mountDirFile = new File(mountDir);
            if (mountDirFile.getPath().equals(defaultSDCardFile.getPath())) {
                continue;
            }
            // 判断是否已经存在该路径
            boolean isExit = isExistThisDir(mountDirFile);
            if (!isExit && !canonicalFile(mountDirFile, defaultSDCardFile)) {
                MountFileBean mountFileBean1 = new MountFileBean();
                mountFileBean1.setMFBValueByFile(mountDirFile, true);
                storageDirList.add(mountFileBean1);
            }
        }
    }

    /**
     * 
     * @Description 判断该目录是否可以执行/读/写入数据
     * @param dirFile
     * @return
     */
    @SuppressLint("NewApi")
    private boolean isDirCanERW(File dirFile) {
        // For a directory, execute permission means it can be entered; all three must hold.
        if (dirFile.canExecute() && dirFile.canRead() && dirFile.canWrite()) {
            return true;
        }
        return false;
    }

    /**
     * 
     * @Description 判断存储路径列表中是否已经存在该目录路径
     * @param dir
     * @return
     */
    private boolean isExistThisDir(File dir) {
        boolean isExit = false;
        // Null entries are skipped, and matching is a plain string compare with the stored
        // File.getPath() value.
        for (int j = 0; j < storageDirList.size(); j++) {
            MountFileBean mountFileBean = storageDirList.get(j);
            if (mountFileBean != null) {
                if (dir.getPath().equals(mountFileBean.getMFBPath())) {
                    isExit = true;
                    break;
                }
            }
        }
        return isExit;
    }

    /**
     * 
     * @Description 判断两个目录的目录数以及总长度是否相同
     * @param dirFile
     * @param compareDirFile
     * @return
     */
    private boolean canonicalFile(File dirFile, File compareDirFile) {
        // Two directories count as the same storage when they hold the same number of entries and
        // UtilTools.getCardMemorySize returns the same value for both; for example, 12 entries
        // each and equal sizes give true, and the candidate is dropped.
        boolean sameFile = false;
        if (compareDirFile.equals("")) {
            return sameFile;
        }
        try {
            boolean isMatchFilesNum = false;
            // listFiles returns null for an unreadable path or a non-directory; the resulting
            // exception is caught below, so such a directory counts as different storage.
            int dirFilesNum = dirFile.listFiles().length;
            int dirCompareFilesNum = compareDirFile.listFiles().length;
            if (dirFilesNum == dirCompareFilesNum) {
                isMatchFilesNum = true;
            }
            /**
             * 通过其目录下文件数和目录大小，判断是否是同一个存储路径。
             * */
            boolean isMatchFilesSize = false;
            long dirFilesSize = UtilTools.getCardMemorySize(dirFile.getPath());
            long dirCompareFilesSize = UtilTools.getCardMemorySize(compareDirFile.getPath());
            if (dirFilesSize == dirCompareFilesSize) {
                isMatchFilesSize = true;
            }

            if (isMatchFilesNum && isMatchFilesSize) {
                sameFile = true;
            }
        } catch (Exception e) {
            // Any exception leaves sameFile false.
            e.printStackTrace();
        }
        return sameFile;
    }

    /**
     * Returns the internal list itself, so a caller's changes show up in later reads.
     */
    public ArrayList<MountFileBean> getStorageDirList() {
        return storageDirList;
    }

}
