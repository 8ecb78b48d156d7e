/*
 * Runs one data-source query on a worker thread. It holds a handle, a command number and an
 * optional path, and maps the command to queryRootFolderList or queryFileListForFolderPath.
 * Command 3 first sets the handle's new-data flag. Without that flag, a re-query of the same path
 * would be read as a request for the next page.
 */
package valsadex.BasicHandleRelated.explorer.datasource.thread;

import valsadex.BasicHandleRelated.explorer.datasource.FileListDataSourceHandle;
import valsadex.BasicHandleRelated.logmanage.LogWD;

/**
 * 在工作线程中请求数据源：1 根目录，2 打开路径（空路径为根目录），3 按当前排序重新取路径
 */
public class FileListDataSourceRunnable implements Runnable {
    private final FileListDataSourceHandle mHandle;
    private final int mCommand;
    private final String mPath;

    public FileListDataSourceRunnable(FileListDataSourceHandle handle, int command) {
        this(handle, command, null);
    }

    public FileListDataSourceRunnable(FileListDataSourceHandle handle, int command, String path) {
        mHandle = handle;
        mCommand = command;
        mPath = path;
    }

    @Override
    public void run() {
        LogWD.writeMsg(this, 4096, "run() command = " + mCommand + " path = " + mPath);
        // A null handle makes the task do nothing and report nothing.
        if (mHandle == null) {
            return;
        }
        switch (mCommand) {
            case 1:
                mHandle.queryRootFolderList();
                break;
            case 3:
                // Without this flag a repeat of the current, incomplete path would fetch the next
                // page instead of reloading with the current sort.
                mHandle.setGetNewData(true);
                mHandle.queryFileListForFolderPath(mPath);
                break;
            // Command 2 and any unknown number land here; a null path is treated as the root by
            // queryFileListForFolderPath.
            default:
                mHandle.queryFileListForFolderPath(mPath);
                break;
        }
    }
}
