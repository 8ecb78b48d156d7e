/*
 * Serves phone storage to the file list. The root shows each storage volume, a folder shows its
 * entries sorted by sortType, and search walks the folder tree for names containing a keyword.
 * Each load puts its nodes in mResult and reports to the callback, and syncFileListToFileNodeArray
 * later moves them into the shared node list under the read lock. Folder and search listings skip
 * names starting with a dot.
 */
package valsadex.BasicHandleRelated.filesourcemanage.localfilemanage;

import valsadex.BasicHandleRelated.explorer.datasource.FileListDataSourceHandle;
import valsadex.BasicHandleRelated.explorer.datasource.iface.IDataSourceHandleCallBack;
import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.AdapterType;
import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.FileNode;
import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.FileNodeArrayManage;
import valsadex.BasicHandleRelated.logmanage.LogWD;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 手机存储的文件列表数据源：根目录为各存储卷，文件夹按排序方式读出（隐藏文件不列出）
 */
public class LocalFileDataSourceHandle extends FileListDataSourceHandle {
    private static final long serialVersionUID = 1L;

    /**
     * Hand-off between a load and the next sync; null means there is nothing new to copy.
     */
    private List<FileNode> mResult;
    private String mSearchResultFolder;

    public LocalFileDataSourceHandle(IDataSourceHandleCallBack callBack, FileNodeArrayManage manage) {
        super(callBack, manage, false);
    }

    @Override
    protected void acceptRootFolderList() {
        List<FileNode> nodes = new ArrayList<FileNode>();
        // Volumes are re-read on each root load, so cards mounted since the last load show up.
        GetFinalStorageForLocal.getInstance().acceptMountDir();
        for (MountFileBean bean : GetFinalStorageForLocal.getInstance().getStorageDirList()) {
            FileNode node = createNode(new File(bean.getMFBPath()));
            // The volume label replaces the directory name.
            node.setFileName(bean.getMFBName());
            node.setfileOriginType(FileNodeArrayManage.ORIGIN_ROOT);
            nodes.add(node);
        }
        finish(nodes);
    }

    @Override
    protected void acceptFileListForFolderPath(String filePath) {
        File[] files = new File(filePath).listFiles();
        // Null means the path is not a directory, is unreadable, or hit an I/O error. The result
        // is cleared, completion is not set, and code 1 is reported.
        if (files == null) {
            LogWD.writeMsg(this, 4096, "acceptFileListForFolderPath() can not list " + filePath);
            mResult = null;
            idatafinishCallBack.finishAcceptDataHandle(1);
            return;
        }
        finish(toNodes(files));
    }

    /**
     * 搜索当前文件夹及其子文件夹中名称包含关键字的文件
     */
    @Override
    protected void acceptBeginSearchFile(String optPath, String fileName) {
        List<File> found = new ArrayList<File>();
        // The keyword and the names are lowercased with the same locale, so matching ignores case.
        search(new File(optPath), fileName.toLowerCase(Locale.getDefault()), found);
        mSearchResultFolder = optPath;
        finish(toNodes(found.toArray(new File[0])));
    }

    private void search(File dir, String key, List<File> found) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            // Hidden entries are neither matched nor descended into.
            if (file.getName().startsWith(".")) {
                continue;
            }
            if (file.getName().toLowerCase(Locale.getDefault()).contains(key)) {
                found.add(file);
            }
            if (file.isDirectory()) {
                search(file, key, found);
            }
        }
    }

    private void finish(List<FileNode> nodes) {
        mResult = nodes;
        // The result is stored before the callback, so the callback can sync it at once.
        setComplete(true);
        idatafinishCallBack.finishAcceptDataHandle(0);
    }

    private List<FileNode> toNodes(File[] files) {
        final int mode = getSortMode(sortType);
        // Ascending for 201 (time), 203 (name), 206 (size) and any value below 201; 202, 204, 205
        // and values above 206 sort descending.
        final boolean asc = sortType == 203 || sortType == 201 || sortType == 206 || sortType < 201;
        Arrays.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                // Directories come first whatever the direction, since this check comes before the
                // flip.
                if (a.isDirectory() != b.isDirectory()) {
                    return a.isDirectory() ? -1 : 1;
                }
                int result;
                if (mode == 1) {
                    result = Long.compare(a.lastModified(), b.lastModified());
                } else if (mode == 2) {
                    result = Long.compare(a.length(), b.length());
                } else {
                    result = a.getName().compareToIgnoreCase(b.getName());
                }
                return asc ? result : -result;
            }
        });
        List<FileNode> nodes = new ArrayList<FileNode>();
        for (File file : files) {
            // Hidden names are dropped after sorting.
            if (!file.getName().startsWith(".")) {
                nodes.add(createNode(file));
            }
        }
        return nodes;
    }

    /** 排序方式：0 名称，1 时间，2 大小 */
    static int getSortMode(int sortType) {
        // Example: 205 gives 2, compared by length; 204 gives 0, compared by name ignoring case.
        if (sortType == 201 || sortType == 202) {
            return 1;
        } else if (sortType == 205 || sortType == 206) {
            return 2;
        }
        return 0;
    }

    private static FileNode createNode(File file) {
        FileNode node = new FileNode();
        node.setFileName(file.getName());
        node.setFilePath(file.getAbsolutePath());
        node.setFileDevPath(file.getAbsolutePath());
        node.setFileIsLocal(true);
        // Uses the same fixed-width form the list code expects for string sorting and for its
        // 10-character day tag.
        node.setFileCreateTime(new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US).format(new Date(file.lastModified())));
        if (file.isDirectory()) {
            node.setFileTypeMarked(AdapterType.TYPE_FOLDER);
        } else {
            String name = file.getName();
            String type = name.contains(".") ? name.substring(name.lastIndexOf('.') + 1) : "";
            node.setFileType(type);
            node.setFileTypeMarked(AdapterType.getFileTypeMarked(type));
            node.setFileSize(file.length());
        }
        return node;
    }

    @Override
    public void syncFileListToFileNodeArray() {
        mNodeArrayReadLock.lock();
        try {
            // A null result skips the copy, so the visible list stays as it was. Setting the
            // result to null after copying stops a second sync from clearing and re-adding the
            // same nodes.
            if (mResult != null) {
                mFileNodeArrayManage.clearPropertyInfo();
                mFileNodeArrayManage.getFileNodeArray().addAll(mResult);
                mResult = null;
            }
        } finally {
            mNodeArrayReadLock.unlock();
        }
    }
}
