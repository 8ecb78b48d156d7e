/*
 * Keeps the node list for the folder being shown and fills it from device replies. The
 * shared-folder root, cloud sync folders, folder pages and search results are each turned into
 * FileNode objects through createDeviceNode. Root and folder loads clear the list first, while
 * cloud folders, next pages and search results append, so a root view is built by loading the
 * share list and then adding cloud folders. For display, the list is copied, sorted newest first,
 * and each entry is tagged with a day group id.
 */
package valsadex.BasicHandleRelated.filesourcemanage.filenodemanage;

import com.SelvoTro.sortFile.SortFile;
import com.wd.jnibean.receivestruct.receiveBaidustruct.BaiduPathInfo;
import com.wd.jnibean.receivestruct.receiveCloudstruct.CloudPathInfo;
import com.wd.jnibean.receivestruct.receivesecuritystruct.AclDirList;
import com.wd.jnibean.receivestruct.receivesecuritystruct.AclPathInfo;
import com.wd.jnibean.receivestruct.receivewebdavstruct.ReceiveSearchFileList;
import com.wd.jnibean.receivestruct.receivewebdavstruct.ReceiveWebdavProfindFileInfo;
import com.wd.jnibean.receivestruct.receivewebdavstruct.ReceiveWebdavProfindFileList;

import valsadex.BasicHandleRelated.common.utils.AppPathInfo;
import valsadex.BasicHandleRelated.common.utils.UtilTools;
import valsadex.BasicHandleRelated.dbmanage.table.DeviceInfoBean;
import valsadex.BasicHandleRelated.logmanage.LogWD;
import valsadex.BasicHandleRelated.userrecord.RegistDeviceUserInfoInStance;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;

/**
 * 当前文件夹的文件节点列表：设备回复转成文件节点、选中信息、按日期分组
 */
public class FileNodeArrayManage implements Serializable {
    private static final long serialVersionUID = 1L;

    /** 根目录共享文件夹 */
    public static final int ORIGIN_ROOT = 3;
    /** 根目录下的云盘文件夹 */
    public static final int ORIGIN_CLOUD_ROOT = 7;

    /**
     * Synchronized wrapper: single calls are atomic, but any iteration must hold the list's own
     * lock, as the methods here do. The getters hand out this live list, not a copy.
     */
    private final List<FileNode> mFileNodeArray = Collections.synchronizedList(new ArrayList<FileNode>());

    private String curFolderPath = "";

    public List<FileNode> getFileNodeArray() {
        return mFileNodeArray;
    }

    /** 当前文件夹下的全部节点 */
    public List<FileNode> getFolderNodeArray() {
        return mFileNodeArray;
    }

    public String getCurFolderPath() {
        return curFolderPath;
    }

    public void setCurFolderPath(String curFolderPath) {
        this.curFolderPath = curFolderPath;
    }

    public List<FileNode> getAllSelectedFileNode() {
        List<FileNode> list = new ArrayList<FileNode>();
        // Holding the list's lock stops another thread from changing it during the loop, which
        // would otherwise throw ConcurrentModificationException.
        synchronized (mFileNodeArray) {
            for (FileNode node : mFileNodeArray) {
                if (node.isFileIsSelected()) {
                    list.add(node);
                }
            }
        }
        return list;
    }

    /** 第一个选中的节点，没有时为null */
    public FileNode getSelectFileNode() {
        // Returns the first selected node in list order, not in the order the nodes were selected.
        List<FileNode> list = getAllSelectedFileNode();
        return list.isEmpty() ? null : list.get(0);
    }

    public void clearPropertyInfo() {
        mFileNodeArray.clear();
    }

    /**
     * 根目录：用户可访问的共享文件夹
     */
    public void setFileNodeArrayValueFromAclDirList(AclDirList aclDirList) {
        // A null reply leaves the current list as it was.
        if (aclDirList == null) {
            return;
        }
        mFileNodeArray.clear();
        // Elements are cast, so every entry must be an AclPathInfo; otherwise a ClassCastException
        // stops the fill part way, after the list has already been cleared.
        for (Object object : aclDirList.getListAclInfo()) {
            AclPathInfo info = (AclPathInfo) object;
            FileNode node = createDeviceNode(info.getName(), info.getPath(), ORIGIN_ROOT);
            node.setFileTypeMarked(AdapterType.TYPE_FOLDER);
            mFileNodeArray.add(node);
        }
    }

    /**
     * 根目录下的 Dropbox 同步文件夹
     */
    public void setFileNodeArrayValueFromDropBoxFolder(CloudPathInfo cloudPathInfo) {
        // Appends without clearing, so call this after the share list has been loaded.
        if (cloudPathInfo != null) {
            addCloudFolderNode(cloudPathInfo.getPath());
        }
    }

    /**
     * 根目录下的百度云同步文件夹
     */
    public void setFileNodeArrayValueFromBaiduFolder(BaiduPathInfo baiduPathInfo) {
        if (baiduPathInfo != null) {
            addCloudFolderNode(baiduPathInfo.getPath());
        }
    }

    private void addCloudFolderNode(String path) {
        if (path == null || path.equals("")) {
            return;
        }
        // A trailing slash is cut so the name is the last segment; for example, "/x/sync/" gives
        // dev path "/x/sync" and name "sync". A bare "/" leaves both empty.
        String devPath = path.endsWith("/") ? path.substring(0, path.length() - 1) : path;
        FileNode node = createDeviceNode(devPath.substring(devPath.lastIndexOf('/') + 1), devPath, ORIGIN_CLOUD_ROOT);
        node.setFileTypeMarked(AdapterType.TYPE_FOLDER);
        node.setFileVirtualCloud(true);
        mFileNodeArray.add(node);
    }

    /**
     * 文件夹内容（替换当前列表）
     */
    public void setFileNodeArrayValueFromPropFind(ReceiveWebdavProfindFileList list, int originType) {
        if (list == null) {
            return;
        }
        // Clearing before the shared add makes the first page replace the list, while later pages
        // append.
        mFileNodeArray.clear();
        addFileNodeArrayValueNextPage(list, originType);
    }

    /**
     * 下一页内容（追加）
     */
    public void addFileNodeArrayValueNextPage(ReceiveWebdavProfindFileList list, int originType) {
        if (list == null) {
            return;
        }
        // Folders are added before files, so within each page folders come first.
        addWebdavInfos(list.getListFolderInfo(), true, originType);
        addWebdavInfos(list.getListAppInfo(), false, originType);
    }

    /**
     * 搜索结果（追加到当前的搜索列表）
     */
    public void setFileNodeArrayValueFromSearchFileList(ReceiveSearchFileList list, int originType) {
        // Nothing is cleared here, so results accumulate across calls until the list is cleared.
        if (list == null) {
            return;
        }
        addWebdavInfos(list.getmListFolderInfo(), true, originType);
        addWebdavInfos(list.getmListAppInfo(), false, originType);
    }

    private void addWebdavInfos(List<?> infos, boolean isFolder, int originType) {
        if (infos == null) {
            return;
        }
        for (Object object : infos) {
            ReceiveWebdavProfindFileInfo info = (ReceiveWebdavProfindFileInfo) object;
            // 设备的缩略图文件夹不显示
            if (isFolder && AppPathInfo.THUMB_FOLDER_NAME.equals("/" + info.getFileName() + "/")) {
                continue;
            }
            FileNode node = createDeviceNode(info.getFileName(), info.getFilePath(), originType);
            node.setFileCreateTime(info.getFileTime());
            if (isFolder) {
                node.setFileTypeMarked(AdapterType.TYPE_FOLDER);
            } else {
                String name = node.getFileName();
                // The extension is the text after the last dot of the decoded name; for example,
                // "a.tar.gz" gives "gz". A name with no dot gives "" and mark 0.
                String type = name.contains(".") ? name.substring(name.lastIndexOf('.') + 1) : "";
                node.setFileType(type);
                node.setFileTypeMarked(AdapterType.getFileTypeMarked(type));
                node.setFileSize(info.getFileSize());
            }
            mFileNodeArray.add(node);
        }
    }

    /**
     * 设备节点：名称解码，设备路径（地址形式时取路径部分），HTTP 访问地址
     */
    private FileNode createDeviceNode(String name, String path, int originType) {
        // Looked up for every node; the registered device must be set, since its IP and port go
        // into each node's address.
        DeviceInfoBean device = RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo().getDeviceInfoBean();
        String devPath = path == null ? "" : path;
        // A full address is reduced to its path, starting at the first slash after the prefix; for
        // example, prefix + "host:port/share/a" gives "/share/a". With no such slash, the path
        // becomes "/".
        if (devPath.startsWith(AppPathInfo.HTTP_HANDER)) {
            int index = devPath.indexOf('/', AppPathInfo.HTTP_HANDER.length());
            devPath = index < 0 ? "/" : devPath.substring(index);
        }
        FileNode node = new FileNode();
        node.setFileName(UtilTools.getInfoUTF8toStr(name));
        node.setFileDevPath(devPath);
        // filePath is rebuilt from the registered device's IP and port plus the device path,
        // whatever host the reply named.
        node.setFilePath(AppPathInfo.HTTP_HANDER + device.getDeviceIP() + ":" + device.getPort() + devPath);
        node.setFileIsLocal(false);
        node.setfileOriginType(originType);
        return node;
    }

    /**
     * 按时间（新的在前）排好的分组文件项；分组头ID为所在日期的序号
     */
    public List<SortFile> getSortFileArray() {
        List<FileNode> nodes;
        synchronized (mFileNodeArray) {
            // Sorting a copy leaves the live list's order alone and keeps the lock short.
            nodes = new ArrayList<FileNode>(mFileNodeArray);
        }
        Collections.sort(nodes, new Comparator<FileNode>() {
            @Override
            public int compare(FileNode a, FileNode b) {
                // Plain string comparison with b before a, giving newest first. This is
                // chronological only for equal-width timestamps, and a null time compares as the
                // text "null".
                return String.valueOf(b.getFileCreateTime()).compareTo(String.valueOf(a.getFileCreateTime()));
            }
        });
        List<SortFile> sortFiles = new ArrayList<SortFile>();
        String lastTag = null;
        long headId = -1;
        for (FileNode node : nodes) {
            String tag = getDayTag(node.getFileCreateTime());
            // Because the list is sorted, equal days are adjacent, so the id rises by one per new
            // day: days D1, D1, D2 give ids 0, 0, 1.
            if (!tag.equals(lastTag)) {
                headId++;
                lastTag = tag;
            }
            sortFiles.add(new SortFile(node, tag, headId));
        }
        LogWD.writeMsg(this, 4096, "getSortFileArray() size = " + sortFiles.size());
        return sortFiles;
    }

    /**
     * 按日期标签分组
     */
    public LinkedHashMap<String, LinkedList<SortFile>> selectDay(List<SortFile> sortFiles) {
        // Insertion order keeps the groups in input order, which is newest day first when given
        // the output of getSortFileArray.
        LinkedHashMap<String, LinkedList<SortFile>> map = new LinkedHashMap<String, LinkedList<SortFile>>();
        for (SortFile sortFile : sortFiles) {
            LinkedList<SortFile> day = map.get(sortFile.getTimtTag());
            if (day == null) {
                day = new LinkedList<SortFile>();
                map.put(sortFile.getTimtTag(), day);
            }
            day.add(sortFile);
        }
        return map;
    }

    public static String getDayTag(String time) {
        if (time == null) {
            return "";
        }
        // The first 10 characters are the date part of the yyyy-MM-dd form; shorter text is used
        // whole, and null gives "".
        return time.length() >= 10 ? time.substring(0, 10) : time;
    }
}
