/*
 * Runs one FileListWebDavCommandHandle command on a worker thread; the handle must be non-null,
 * because run calls executeCommand on it directly.
 */
package valsadex.BasicHandleRelated.explorer.datasource.thread;

import valsadex.BasicHandleRelated.explorer.datasource.webdavcmd.FileListWebDavCommandHandle;

/**
 * 在工作线程中执行一个文件操作命令（见 FileListWebDavCommandHandle.COMMAND_*）
 */
public class FileListWebDavCommandRunnable implements Runnable {
    private final FileListWebDavCommandHandle mHandle;
    private final int mCommand;
    private final boolean isOverride;

    public FileListWebDavCommandRunnable(FileListWebDavCommandHandle handle, int command, boolean override) {
        mHandle = handle;
        mCommand = command;
        isOverride = override;
    }

    @Override
    public void run() {
        mHandle.executeCommand(mCommand, isOverride);
    }
}
