/*
 * Runs a background thread that requests each type's listing from the file manager with refresh
 * set and discards the results. A new scan or a stop retires the running thread, which checks
 * between types whether it is still current.
 */
package com.renvenix.filemanager;

import com.renvenix.logmanage.LogWD;

/**
 * Sorts all files of the storage device by type in the background (music 1, video 2, picture 3,
 * document 4), so that getFileListForType answers from the scan.
 */
public class FilesClassifyHandler {

    public static final int[] FILE_TYPES = {1, 2, 3, 4};

    private final IFileMangerProtol mFileManger;
    private volatile Thread mScanThread = null;

    public FilesClassifyHandler(IFileMangerProtol fileManger) {
        mFileManger = fileManger;
    }

    public void beginScanAllFile() {
        // Retires any running scan first, so at most one thread keeps listing.
        stopScanAllFile();
        Thread thread = new Thread("ustorage-classify") {
            @Override
            public void run() {
                for (int type : FILE_TYPES) {
                    // The thread stops once mScanThread no longer points at it, but only between
                    // types; a listing already in progress runs to its end.
                    if (mScanThread != this) {
                        return;
                    }
                    // Passes begin 0, page count 0 and refresh true, so each type is read afresh
                    // in full; only the work the call does matters.
                    mFileManger.getFileListForType(type, 0, 0, 0, true);
                }
                LogWD.writeMsg(this, 8, "classify scan finished");
            }
        };
        // Set before start, so the thread's first check already sees itself as current.
        mScanThread = thread;
        thread.start();
    }

    public void stopScanAllFile() {
        mScanThread = null;
    }
}
