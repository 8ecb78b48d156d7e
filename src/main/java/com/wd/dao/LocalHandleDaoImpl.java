/*
 * Builds the entries shown by a local file browser. When external storage is mounted,
 * queryRootFileList creates four fixed WDisk folders under /sdcard, lists them as root entries,
 * and then appends the mounted storage directories reported by GetFinalStorageForLocal.
 * queryFileList lists one directory: it gives each visible entry a type code from its extension,
 * sorts folders and files apart by lowercase name, and places folders first. The static
 * extSdcardList is rebuilt on each root query from the mounted storage paths, and isExist and
 * getPathIdx match paths against it. deleteFile, fileAllDel and folderDel call each other
 * recursively to remove whole trees.
 */
package com.wd.dao;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Environment;

import com.wd.bean.FileinfoBean;
import com.wd.common.UtilTools;
import com.wd.mount.GetFinalStorageForLocal;
import com.wd.mount.MountFileBean;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class LocalHandleDaoImpl implements MainHandleDao
{
    /**
     * Static, so all instances share it. It is cleared in queryRootFileList and filled only by the
     * four-argument addItemFile, so it holds the mounted storage paths from the latest root query,
     * in the order they were reported.
     */
    public static ArrayList<String> extSdcardList = new ArrayList<String>();//外部sd卡列表

    private String documentsfolder = "/sdcard/WDisk/Documents";
    private String muiscfolder = "/sdcard/WDisk/Music";
    private String photosfolder = "/sdcard/WDisk/Photos";
    private String videosfolder = "/sdcard/WDisk/Videos";



    /**
     * Strings must match exactly, with no normalizing, so "/mnt/sd/" and "/mnt/sd" count as
     * different. Returns false while the list is empty.
     */
    static public boolean isExist(String extSdcard){//是否在外置存储路径列表中
        boolean result = false;
        int i;
        for(i = 0;i < extSdcardList.size();++i){
            if(extSdcardList.get(i).toString().equals(extSdcard)){
                result = true;
                break;
            }
        }
        return result;
    }

    /**
     * Returns the length of the first listed root that is a prefix of path, or -1 if none is. For
     * example, with roots ["/storage/ext"] and path "/storage/ext/a.mp3" the result is 12. The
     * first match in list order wins, not the longest one, and the match is by characters rather
     * than by path segments.
     */
    static public int getPathIdx(String path){
        int idx = -1;
        int i;
        for(i = 0;i < extSdcardList.size();++i){
            String extpath = extSdcardList.get(i);//外置sd卡路径列表
            // Skipping roots longer than the path keeps the substring below from throwing
            // StringIndexOutOfBoundsException.
            if(path.length() < extpath.length()){//路径比外置sd卡路径短，不可能匹配
                continue;
            }
            String cutPath = path.substring(0,extpath.length());//截选外置sd卡路径
            if(cutPath.equals(extpath)){//判断外置sd卡路径是否相同
                idx = extpath.length();
                break;
            }
        }
        return idx;
    }

    public LocalHandleDaoImpl(Context context)
    {
    }


    /**
     * Returns false and leaves the list untouched when external storage is not mounted. Otherwise
     * it rebuilds the list as the four fixed folders followed by the mount roots, and returns
     * addFileInfoMount's result, which is always true.
     */
    public boolean queryRootFileList(
            List<FileinfoBean> file_info_list) {
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            // Clearing here keeps mount paths from earlier calls from piling up in the shared
            // list.
            extSdcardList.clear();
            file_info_list.clear();
            /** 本地 */
            createFolderInSdcard(documentsfolder);
            addItemFile(file_info_list, documentsfolder, "Documents");
            createFolderInSdcard(muiscfolder);
            addItemFile(file_info_list, muiscfolder, "Music");
            createFolderInSdcard(photosfolder);
            addItemFile(file_info_list, photosfolder, "Photos");
            createFolderInSdcard(videosfolder);
            addItemFile(file_info_list, videosfolder, "Videos");

            return addFileInfoMount(file_info_list);

        } else {

            return false;
        }
    }


    /**
     * acceptMountDir runs before getStorageDirList so that the list is filled before it is read.
     */
    private boolean addFileInfoMount(List<FileinfoBean> file_info_list) {
        GetFinalStorageForLocal mFinalStorageForLocal = new GetFinalStorageForLocal();
        mFinalStorageForLocal.acceptMountDir();
        addLocalFileInfoToArray(mFinalStorageForLocal.getStorageDirList(), 3, file_info_list);//外置sd卡
		return true;
    }

    //添加本地文件到列表
    public synchronized void addLocalFileInfoToArray(ArrayList<MountFileBean> array2add, int originType, List<FileinfoBean> file_info_list)
    {
        for(MountFileBean o:array2add)
        {
            addFileInfoToArray(o, true, originType, file_info_list);
        }
    }
    private void addFileInfoToArray(MountFileBean o, boolean is_Folded, int originType, List<FileinfoBean> file_info_list)
    {
        // The stored path is decoded through UtilTools first. That decoded form is what lands in
        // extSdcardList and what getPathIdx compares against.
        String path = UtilTools.getURLCodeInfoFromUTF8(o.getMFBPath());
        String name = o.getMFBName();
        // Only the exact name "SD Card" is marked with exSdcard 0. Every other mount gets 1.
        if (name.equals("SD Card")) {
            addItemFile(file_info_list, path, name, 0);
        } else {
            addItemFile(file_info_list, path, name, 1);
        }
    }
    /**
     * Used for mount roots: the entry is a read-only folder ("r", type "0") flagged as a root. Its
     * path is also recorded in extSdcardList. Unlike the three-argument overload, it sets no
     * lowercase name and no folder-map flag.
     */
    private void addItemFile(List<FileinfoBean> file_info_list, String filepath, String filename, int exSdcard){
        FileinfoBean item = new FileinfoBean();
        item.setmFName(filename);
        item.setExSdcard(exSdcard);
        item.setmFType("0");
        item.setmFPath(filepath);
        item.setmFLimit("r");
        item.setmFPlaying(false);
        item.setmFSelect(false);
        item.setmFEdit(false);
        item.setRootDir(true);
        file_info_list.add(item);
        extSdcardList.add(filepath);
    }


    /**
     * Returns false only when storage is not mounted. Otherwise it returns true, even if the
     * directory is missing or empty, and the list then ends up cleared. Hidden entries are
     * skipped, isOnlyAddMP3 keeps only audio files (type "2"), and isMap is copied onto every
     * item.
     */
    @SuppressLint("DefaultLocale")//判断文件类型需要用到
    public boolean queryFileList(String browse_path,List<FileinfoBean> file_info_list, boolean isAddFolder,
                                 boolean isMap, boolean isOnlyAddMP3)//只添加mp3等
    {
        if (!Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            return false;
        } else {
            file_info_list.clear();
            List<FileinfoBean> device_folder_list = new ArrayList<FileinfoBean>();
            List<FileinfoBean> device_file_list = new ArrayList<FileinfoBean>();

            // listFiles returns null when the path is not a readable directory, and the check
            // below handles that.
            File mDirectory = new File(UtilTools.getInfoUTF8toStr(browse_path.toString()));//创建文件对象
            File[] files = mDirectory.listFiles();
            if (files != null && files.length > 0) {
                for (File file : files) {
                    if (!file.isHidden()) {
                        FileinfoBean item = new FileinfoBean();
                        if(file.isFile()){
                            //文件类型
                            String extensionstr = new String(file.getName());
                            // If the name has no dot, lastIndexOf gives -1 and substring(0) keeps
                            // the whole name, so "README" becomes "readme" and falls into type
                            // "13". For "a.tar.gz" the extension is "gz".
                            int pos = extensionstr.lastIndexOf('.');
                            extensionstr = extensionstr.substring(pos + 1).toLowerCase();

                            // The extension is compared after lowercasing, so "MP4" matches too.
                            // Codes: 0 folder, 1 video, 2 audio, 3 image, 4 txt, 5 htm, 6 apk, 7
                            // swf, 8 pdf, 9 chm, 10–12 office documents, 13 anything else.
                            if(extensionstr.equals("mp4") || extensionstr.equals("3gp") || extensionstr.equals("mpg") || extensionstr.equals("mkv")
                                    || extensionstr.equals("avi") || extensionstr.equals("asf") || extensionstr.equals("wmv") || extensionstr.equals("mpeg")
                                    || extensionstr.equals("mov") || extensionstr.equals("rmvb") || extensionstr.equals("flv") || extensionstr.equals("vob")
                                    || extensionstr.equals("amv") || extensionstr.equals("ts") || extensionstr.equals("tp") || extensionstr.equals("dat")
                                    || extensionstr.equals("ram") || extensionstr.equals("nsv") || extensionstr.equals("rm") || extensionstr.equals("m4v")
                                    || extensionstr.equals("divx") || extensionstr.equals("ogm")){
                                item.setmFType("1");
                            }else if(extensionstr.equals("mp3") || extensionstr.equals("wma") || extensionstr.equals("ogg") || extensionstr.equals("aac")
                                    || extensionstr.equals("aac+") || extensionstr.equals("aac-lc") || extensionstr.equals("amr-nb") || extensionstr.equals("wav")
                                    || extensionstr.equals("midi") || extensionstr.equals("ape") || extensionstr.equals("flac") || extensionstr.equals("aiff")
                                    || extensionstr.equals("asx") || extensionstr.equals("dts") || extensionstr.equals("fla") || extensionstr.equals("lse")
                                    || extensionstr.equals("m4a") || extensionstr.equals("mid")){
                                item.setmFType("2");
                            }else if(extensionstr.equals("jpg") || extensionstr.equals("jpeg") || extensionstr.equals("png") || extensionstr.equals("bmp")
                                    || extensionstr.equals("jpe") || extensionstr.equals("gif") || extensionstr.equals("tif") || extensionstr.equals("pcx")){
                                item.setmFType("3");
                            }else if(extensionstr.equals("swf")){
                                item.setmFType("7");
                            }else if(extensionstr.equals("txt")){
                                item.setmFType("4");
                            }else if(extensionstr.equals("htm")){
                                // Only "htm" is listed here, so a ".html" file gets type "13".
                                item.setmFType("5");
                            }else if(extensionstr.equals("pdf")){
                                item.setmFType("8");
                            }else if(extensionstr.equals("chm")){
                                item.setmFType("9");
                            }else if(extensionstr.equals("doc") || extensionstr.equals("docx")){
                                item.setmFType("10");
                            }else if(extensionstr.equals("xls") || extensionstr.equals("xlsx")){
                                item.setmFType("11");
                            }else if(extensionstr.equals("ppt") || extensionstr.equals("pptx")){
                                item.setmFType("12");
                            }else if(extensionstr.equals("apk")){
                                item.setmFType("6");
                            }else{
                                item.setmFType("13");
                            }
                        }else{
                            item.setmFType("0");
                        }

                        // The byte count goes to FormetFileSize as a string, and the raw long is
                        // stored as well via setmFLSize.
                        item.setmFSize(UtilTools.FormetFileSize(file.length()+""));
                        item.setmFName(file.getName());
                        item.setmFNameLowerCase(file.getName().toLowerCase());
                        item.setmFPath(file.getAbsolutePath());
                        item.setmFPlaying(false);
                        item.setmFSelect(false);
                        item.setmFEdit(false);
                        item.setmIsFolderMap(isMap);
                        item.setmFLSize(file.length());

                        boolean match_photo = item.getmFType().equals("3");


                        // Write permission is read once, at listing time, and is not refreshed
                        // later.
                        if (file.canWrite()) {
                            item.setmFLimit("rw");
                        } else {
                            item.setmFLimit("r");
                        }

                        if (item.getmFType().equals("0")) {
                            // The name check is exact and case-sensitive, so only a folder named
                            // "tmp" is left out.
                            if (!item.getmFName().equals("tmp")) {
                                device_folder_list.add(item);
                            }
                        } else {
                            if (isOnlyAddMP3) {
                                if (item.getmFType().equals("2")) {
                                    device_file_list.add(item);
                                }
                            } else {
                                    device_file_list.add(item);
                            }
                        }
                    }
                }
                //排序
                do_sort("", device_file_list);
                do_sort("", device_folder_list);
                int i;
                //先将文件夹添加到集合
                for (i = 0; i < device_folder_list.size(); i++) {
                    file_info_list.add(device_folder_list.get(i));
                }
                //再将文件添加到集合
                if (!isAddFolder) {
                    for (i = 0; i < device_file_list.size(); i++) {
                        file_info_list.add(device_file_list.get(i));
                    }
                }
            }
            return true;
        }
    }

    // 向fileInfoList添加一个子项，用于固定目录的创建
    private void addItemFile(List<FileinfoBean> file_info_list, String filepath, String filename){
        FileinfoBean item = new FileinfoBean();
        item.setmFType("0");
        item.setmFName(filename);
        item.setmFNameLowerCase(filename);
        item.setmFPath(filepath);
        item.setmFLimit("wr");
        item.setmFPlaying(false);
        item.setmFSelect(false);
        item.setmFEdit(false);
        item.setmIsFolderMap(true);
        item.setRootDir(true);

        file_info_list.add(item);
    }

    // 检测是否为指定目录下的文件夹
    public boolean isFolderMap(String path)
    {
        return (path.equals(documentsfolder) || path.equals(muiscfolder)
                || path.equals(photosfolder) || path.equals(videosfolder));
    }


    /**
     * Returns true when the directory was missing and mkdirs was attempted, even if mkdirs failed.
     */
    private boolean createFolderInSdcard(String createdir)
    {
        boolean isCreateSu = false;
        File downfolder = new File(createdir);
        if (!downfolder.exists()) {
            downfolder.mkdirs();
            isCreateSu = true;
        }
        return isCreateSu;
    }


    //sort method
    private void do_sort(String bywhat, List<FileinfoBean> device_File_info) {
        Comparator comparator_lc =new Comparator<FileinfoBean>(){
            @Override
            public int compare(FileinfoBean object1, FileinfoBean object2) {
                return object1.getmFNameLowerCase().compareTo(object2.getmFNameLowerCase());
            }
        };
        if (!device_File_info.isEmpty()) {
            Collections.sort(device_File_info, comparator_lc);
        }
    }


    //delete a file or a folder with all its content
    public void deleteFile(String currentpath) {
        File file = new File(currentpath);
        if (file.isFile()) {
            file.delete();
        } else {
            // clear up folder
            folderDel(currentpath);
        }
    }

    //delete all content under a folder
    public void fileAllDel(String path) {
        File file = new File(path);
        if (!file.exists()) {
            return;
        }
        if (!file.isDirectory()) {
            return;
        }
        String[] tempList = file.list();
        File temp = null;
        for (int i = 0; i < tempList.length; i++) {
            // Adds a separator only when the path lacks a trailing one, so "/a/" and "/a" both
            // give "/a/x".
            if (path.endsWith(File.separator)) {
                temp = new File(path + tempList[i]);
            } else {
                temp = new File(path + File.separator + tempList[i]);
            }
            if (temp.isFile()) {
                temp.delete();
            }
            if (temp.isDirectory()) {
                // The subfolder's contents go first because File.delete removes only empty
                // directories.
                fileAllDel(path + "/" + tempList[i]);// 下删
                folderDel(path + "/" + tempList[i]);// 删
            }
        }
    }

    // delete folder
    private void folderDel(String folderPath) {
        try {
            fileAllDel(folderPath); // delete all content under folder
            String filePath = folderPath.toString();
            java.io.File myFilePath = new java.io.File(filePath);
            myFilePath.delete(); // delete folder
        } catch (Exception e) {
            System.out.println("selete folder unsuccessfully");
            e.printStackTrace();

        }
    }
}
