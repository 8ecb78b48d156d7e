/*
 * Gathers mount information as soon as it is constructed. scanCommonPart first records the device
 * model, release, manufacturer and brand, the environment variables, the vold.fstab contents and
 * the output of the mount command in logCommon. Scanning then runs twice, building an
 * ExternalStorageChecker with mode true and then false. Each pass writes diagnostic text into its
 * own buffer and adds mounted entries to mMountDirs, which getMountDirs returns. Both passes and
 * every probe variant feed the same list, so one mount point can appear more than once.
 */
package com.wd.mount;

import android.os.Build;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

/**
 * 
 * @Description 获取各个存储路径
 */
public class GetMountDir {

    /**
     * Created in scanCommonPart; it is null until then, so every method that appends to it must
     * run after scanCommonPart, as the constructor ensures.
     */
    private StringBuffer logCommon;
    private ArrayList<MountDir> mMountDirs = new ArrayList<MountDir>();

    public ArrayList<MountDir> getMountDirs() {
        return mMountDirs;
    }

    private StringBuffer logForce = new StringBuffer();
    private StringBuffer logNormal = new StringBuffer();

    /**
     * All work runs here, including starting an external process, so the constructor can take a
     * while and can throw a RuntimeException from catResOfMountComm.
     */
    public GetMountDir() {
        scanCommonPart();
        Scanning(true);
        Scanning(false);
    }

    /**
     * The mode flag picks the target buffer, logForce for true and logNormal for false, and is
     * passed unchanged to the ExternalStorageChecker constructor.
     */
    private void Scanning(boolean mode) {
        StringBuffer logText;
        if (mode) {
            logText = logForce;
        } else {
            logText = logNormal;
        }
        ExternalStorageChecker esc = new ExternalStorageChecker(mode);
        catDefaultStorageInfo(logText, esc);
        catPathListToLog(logText, esc);
        // Both overloads build the same probe list; the first writes it as text, the second turns
        // mounted results into MountDir entries.
        catStorageInfoToLog(logText, esc);// 用于制作诊断日志
        catStorageInfoToLog(esc);// 用于获取MountDir列表
    }

    private void scanCommonPart() {
        logCommon = new StringBuffer();
        catDeviceInfo();
        catEnvParamToLog();
        catFstab();
        catResOfMountComm();
    }

    public void submitLog() {
    }

    private void catDeviceInfo() {
        logCommon.append("---[Device info]------\n\n");
        logCommon.append(Build.MODEL);
        logCommon.append("  ( ");
        logCommon.append(Build.VERSION.RELEASE);
        logCommon.append(" )");
        logCommon.append("\n");
        logCommon.append(Build.MANUFACTURER);
        logCommon.append("\n");
        logCommon.append(Build.BRAND);
        logCommon.append("\n\n");
    }

    private void catDefaultStorageInfo(StringBuffer logText, ExternalStorageChecker esc) {
        logText.append("---[Default storage info]------\n\n");
        logText.append(esc.getDefaultStoragePath());
        logText.append("\n   -> ");
        logText.append(esc.getDefaultStorageStatus());
        logText.append("\n\n");
    }

    private void catStorageInfoToLog(StringBuffer logText, ExternalStorageChecker esc) {
        String[] pList = esc.getStoragePaths();
        ArrayList<String> paths = new ArrayList<String>();
        int t;

        // The probe list is three times the size of pList: each path as is, then with /test, then
        // with _test appended; for example, /mnt/sdcard gives /mnt/sdcard, /mnt/sdcard/test and
        // /mnt/sdcard_test.
        for (t = 0; t < pList.length; t++) {
            paths.add(pList[t]);
        }
        for (t = 0; t < pList.length; t++) {
            paths.add(pList[t] + "/test");
        }
        for (t = 0; t < pList.length; t++) {
            paths.add(pList[t] + "_test");
        }

        logText.append("---[Dummy path test]------\n\n");
        for (t = 0; t < paths.size(); t++) {
            String path = paths.get(t);
            logText.append(path);
            logText.append("\n   -> "); //$NON-NLS-1$
            ExternalStorageChecker.FsInfo fsi = esc.getExStorageInfo(path);
            // A null result from getExStorageInfo is logged as Unmountable, and a null volume
            // label below as (no label).
            if (fsi == null) {
                logText.append("Unmountable");
            } else {
                logText.append(fsi.mountPoint);
                logText.append(" , "); //$NON-NLS-1$
                logText.append((fsi.labelForVolume == null) ? "(no label)" : fsi.labelForVolume);
                logText.append(" , "); //$NON-NLS-1$
                logText.append(fsi.fileSystem);
                logText.append("\n   -> "); //$NON-NLS-1$
                logText.append(fsi.isMounted);
                logText.append(" , "); //$NON-NLS-1$
                logText.append(fsi.totalSzie);
                logText.append(" , "); //$NON-NLS-1$
                logText.append(fsi.availableSize);
            }
            logText.append("\n\n");
        }
    }

    private void catStorageInfoToLog(ExternalStorageChecker esc) {
        String[] pList = esc.getStoragePaths();
        ArrayList<String> paths = new ArrayList<String>();
        int t;

        for (t = 0; t < pList.length; t++) {
            paths.add(pList[t]);
        }
        for (t = 0; t < pList.length; t++) {
            paths.add(pList[t] + "/test");
        }
        for (t = 0; t < pList.length; t++) {
            paths.add(pList[t] + "_test");
        }

        for (t = 0; t < paths.size(); t++) {
            String path = paths.get(t);
            ExternalStorageChecker.FsInfo fsi = esc.getExStorageInfo(path);
            // Only non-null and mounted results become MountDir entries, copied field by field;
            // probes that resolve to the same mount point add duplicates, which the fallback in
            // GetFinalStorageForLocal filters by path.
            if (fsi != null) {
                // 确定已加载路径的再进行添加
                if (fsi.isMounted) {
                    MountDir mountDir = new MountDir();
                    mountDir.setMountPoint(fsi.mountPoint);
                    mountDir.setAvailableSize(fsi.availableSize);
                    mountDir.setFileSystem(fsi.fileSystem);
                    mountDir.setLabelForVolume(fsi.labelForVolume);
                    mountDir.setMounted(fsi.isMounted);
                    mountDir.setTotalSzie(fsi.totalSzie);
                    mMountDirs.add(mountDir);
                }
            }
        }
    }

    private void catPathListToLog(StringBuffer logText, ExternalStorageChecker esc) {
        // 依次为：全部、忽略默认存储、忽略未加载存储、两者都忽略
        int[] conds = new int[4];
        conds[0] = 0;
        conds[1] = 1;
        conds[2] = 2;
        conds[3] = 3;
        String[] sti = { "GET_ALL_STORAGE", "OMIT_DEFAULT_STORAGE", "OMIT_UNMOUNT_STORAGE",
                "OMIT_DEFAULT_STORAGE + OMIT_UNMOUNT_STORAGE" };

        logText.append("---[Mount point list]------\n\n");

        for (int t = 0; t < conds.length; t++) {
            logText.append(sti[t]);
            logText.append("\n"); //$NON-NLS-1$
            logText.append("\tCount:"); //$NON-NLS-1$
            logText.append(esc.count(conds[t]));
            logText.append("\n"); //$NON-NLS-1$
            String[] pList = esc.getStoragePaths(conds[t]);
            for (String p : pList) {
                logText.append("\t\t"); //$NON-NLS-1$
                logText.append(p);
                logText.append("\n"); //$NON-NLS-1$
            }
            logText.append("\n"); //$NON-NLS-1$
        }
    }

    private void catEnvParamToLog() {
        // Variables appear in the map's iteration order, one key=value per line.
        Map<String, String> envs = System.getenv();
        Iterator<String> it = envs.keySet().iterator();

        logCommon.append("---[Environmental variables]------\n\n");
        while (it.hasNext()) {
            String key = it.next();
            logCommon.append(key);
            logCommon.append("="); //$NON-NLS-1$
            logCommon.append(envs.get(key));
            logCommon.append("\n"); //$NON-NLS-1$
        }
        logCommon.append("\n"); //$NON-NLS-1$
    }

    private void catResOfMountComm() {
        BufferedReader br = null;
        try {
            logCommon.append("---[Result of mount command]------\n\n");
            // Runs the mount command as a subprocess and reads its output to the end before
            // waitFor, so the process cannot stall on a full output pipe.
            Process process = Runtime.getRuntime().exec("mount");
            br = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String line = null;
            while (null != (line = br.readLine())) {
                logCommon.append(line);
                logCommon.append("\n"); //$NON-NLS-1$
            }
            process.waitFor();
            logCommon.append("\n"); //$NON-NLS-1$
        } catch (IOException e) {
            // An I/O failure or interrupt is rethrown unchecked and leaves the constructor; the
            // finally block still closes the reader.
            throw new RuntimeException(e);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                }
            }
        }
    }

    private void catFstab() {
        logCommon.append("---[Content of fstab file]------\n\n");

        try {
            String line;
            // A missing vold.fstab only appends a note, and a read error appends I/O error, so
            // neither stops the scan.
            BufferedReader bfr = new BufferedReader(new FileReader("/system/etc/vold.fstab"));
            while (null != (line = bfr.readLine())) {
                logCommon.append(line);
                logCommon.append("\n"); //$NON-NLS-1$
            }
            logCommon.append("\n"); //$NON-NLS-1$
            bfr.close();
        } catch (FileNotFoundException e) {
            logCommon.append("File not found. ( /system/etc/vold.fstab )\n\n");
        } catch (IOException e) {
            logCommon.append("I/O error\n\n");
        }
    }

}
