/*
 * Keeps the state behind a file-browser list screen and turns user actions into list changes, plus
 * empty messages posted to the screen's Handler. Listings move through stages: pageFileInfoList is
 * copied into tempFileInfoList by refreshTempFileInfoList, then into fileInfoList (the shown list)
 * by refreshFileInfoList, which also snapshots it into tempFileList for search to filter.
 * onItemClick stores the chosen entry in the static mCurrFib, which the open and play methods read
 * afterwards. Opening a file maps a type code string to a MIME type, asks PackageManager whether
 * any activity matches, then fires an ACTION_VIEW intent. Photos and mp3 files can instead go to
 * in-app players, which get a serialized path list and a start index.
 */
package com.wd.logic;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;

import com.wd.activities.AudioPlayUI;
import com.wd.activities.MainBrowerActivity;
import com.wd.activities.PhotoPlayUI;
import com.wd.app.App;
import com.wd.app.AppInitGlobal;
import com.wd.app.AppVendor;
import com.wd.audio.MySerializable;
import com.wd.bean.DownUpBean;
import com.wd.bean.FileinfoBean;
import com.wd.bean.HandleThumbItem;
import com.wd.bean.PositionBean;
import com.wd.bean.ThumbHandle;
import com.wd.common.UtilTools;
import com.wd.imgPlayer.PhotoBean;
import com.wd.imgPlayer.PhotoSerial;
import com.wd.jnibean.taskreceive.RecErrorInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import midatro.wd.activities.R;

/**
 * Built through the two-argument constructor; the no-argument constructor leaves every list, the
 * handler and the context null, so most methods would throw on such an instance.
 */
public class MainHandleLogicImpl implements MainHandleLogic {
    private boolean isFromBootIn = false;
    private boolean isEditMode = false;
    private boolean isAlreadyIntoDir = false;
    private boolean isThumbFrist = false;
    /**
     * When true, setFileInfoList, getFileList and setTempFileInfoList append to their lists
     * instead of clearing them first; home, back and root queries reset it to false.
     */
    private boolean isSameDir = false;
    private boolean isDeviceShowMore = false;//确认多个分区下的一个进行刷新
    private boolean isReturn = false;
    private boolean isIntoingDir = false;
    private boolean isThumbShow = true;
    private int currSelPosition = 0;//设备进入一个条目记录位置
    /**
     * One-based page counter, raised by intoPage and multiplied by 200 in isGetMore and
     * isPageGetMore to judge whether another page can follow.
     */
    public int curpage = 1;
    /**
     * Result of the last isGetMore or isPageGetMore call; each call overwrites it.
     */
    public boolean isHavePage = false;

    public Lock lock = new ReentrantLock();

    /**
     * Receives every message id this class posts through handlerSendEmptyMessage.
     */
    private Handler mHandler;

    private Context mContext;

    /**
     * The list the screen shows; search, selection, edit and delete all work on it directly.
     */
    private List<FileinfoBean> fileInfoList;
    /**
     * Staging list filled from pageFileInfoList and copied into fileInfoList by setFileInfoList.
     */
    private List<FileinfoBean> tempFileInfoList;
    private List<FileinfoBean> pageFileInfoList;
    /**
     * Snapshot of fileInfoList taken by getFileList; onBtnSearchClick rebuilds fileInfoList from
     * it, so search never loses entries hidden by an earlier search.
     */
    private List<FileinfoBean> tempFileList;
    /**
     * Paths removed by delrecallHandle; matched against entry paths by substring.
     */
    private List<String> deleteFileList;
    /**
     * Transfer queue rebuilt from the selected entries by downoruploadAdd.
     */
    private List<DownUpBean> dubList;
    /**
     * Holds the first visible index and visible count from the last scroll callback; generateThume
     * reads them.
     */
    public HandleThumbItem mHandleThumb;
    /**
     * Current directory path; used by generateThume and, after UTF-8 conversion, by
     * isHaveFileThisDir.
     */
    public StringBuilder browse_path;

    //记录目录入口的位置信息
    private ArrayList<PositionBean> dirPosition= new ArrayList<PositionBean>();

    public int currentselect = -1;
    /**
     * Scroll offsets pushed onto dirPosition by onItemClick and onLongItemClick.
     */
    public int scrolledX = 0,scrolledY = 0;

    private RecErrorInfo eInfo;
    //添加最专用的ThumbHandle
    public ThumbHandle th;
    public StringBuilder getBrowse_path() {
        return browse_path;
    }

    public void setBrowse_path(StringBuilder browse_path) {
        this.browse_path = browse_path;
    }
	
	/**
	 * Static, so shared by every instance; the two set…FileInfoList methods clear it, and the
	 * recordTime thread stops as soon as it reads false.
	 */
	public static boolean isQueryFinish =false;

	/**
	 * Tick counter for the recordTime thread: one tick per 100 ms sleep.
	 */
	public static int howtime = 0;   
    /**
     * Static entry chosen by the last item click; the open and play methods read it without a null
     * check, so a click must come first.
     */
    public static FileinfoBean mCurrFib = null;

    public Handler getHandler() {
        return mHandler;
    }

    public Context getContext() {
        return mContext;
    }

    public List<FileinfoBean> getFileInfoList() {
        return fileInfoList;
    }
    public List<FileinfoBean> getTempFileList() {
        return tempFileList;
    }

    public List<String> getDeleteFileList() {
        return deleteFileList;
    }

    public List<DownUpBean> getDubList() {
        return dubList;
    }

    public void setFromBootIn(boolean isFromBootIn) {
        this.isFromBootIn = isFromBootIn;
    }

    public boolean isFromBootIn() {
        return isFromBootIn;
    }

    public void setEditMode(boolean isEditMode) {
        this.isEditMode = isEditMode;
    }

    public boolean isEditMode() {
        return isEditMode;
    }

    public void setAlreadyIntoDir(boolean isAlreadyIntoDir) {
        this.isAlreadyIntoDir = isAlreadyIntoDir;
    }

    public boolean isAlreadyIntoDir() {
        return isAlreadyIntoDir;
    }

    public void setThumbFrist(boolean isThumbFrist) {
        this.isThumbFrist = isThumbFrist;
    }

    public boolean isThumbFrist() {
        return isThumbFrist;
    }

    public void setSameDir(boolean isSameDir) {
        this.isSameDir = isSameDir;
    }

    public boolean isSameDir() {
        return isSameDir;
    }

    public List<FileinfoBean> getTempFileInfoList() {
        return tempFileInfoList;
    }

    public MainHandleLogicImpl() {
    }

    public MainHandleLogicImpl(Handler handler, Context context) {
        mHandler = handler;
        mContext = context;

        fileInfoList = new ArrayList<FileinfoBean>();
        tempFileInfoList = new ArrayList<FileinfoBean>();
        pageFileInfoList = new ArrayList<FileinfoBean>();
        tempFileList = new ArrayList<FileinfoBean>();
        deleteFileList = new ArrayList<String>();
        dubList = new ArrayList<DownUpBean>();
        mHandleThumb = new HandleThumbItem();
        browse_path = new StringBuilder();
        eInfo = new RecErrorInfo();
        // The field initializer for diskInfoHandleLogic (= null) runs before this constructor
        // body, so this assignment is the value that stays.
        diskInfoHandleLogic = new DiskInfoHandleLogic(mHandler);
    }

    //刷新整个参数列表，不涉及到界面更新
    public synchronized void refreshFileInfoList() {
        // Copies the staging list into the shown list; the thumb-first flag then makes the next
        // scroll callback post 2009 once, and isGetMore recomputes isHavePage from the new sizes.
        setFileInfoList();//全局list

        setThumbFrist(true);
        isGetMore();
    }

    public void clearFileInfoList() {
        fileInfoList.clear();
    }

    public void setFileInfoList() {
        // A new directory replaces the shown list; the same directory appends, as when a further
        // page arrives.
        if (!isSameDir) {
            fileInfoList.clear();
        }
        isQueryFinish = false;
        // With an empty staging list nothing is added and tempFileList is not rebuilt, so search
        // keeps filtering the previous snapshot.
        if (tempFileInfoList.size() > 0) {
            FileinfoBean fib;
            for (int i = 0; i < tempFileInfoList.size(); i++) {
                fib = new FileinfoBean();
                fib = tempFileInfoList.get(i);
                // The edit flag is only ever set to true here; entries added outside edit mode
                // keep whatever flag they already carried.
                if (isEditMode)
                    fib.setmFEdit(isEditMode);
                addFileInfoToList(fib);
            }
            getFileList();
        }
    }

    /**
     * Clears the search snapshot unless in the same directory, then appends every entry of
     * fileInfoList, in order, to tempFileList.
     */
    private void getFileList() {
        if (!isSameDir) {
            getTempFileList().clear();
        }

        for (int i = 0; i < getFileInfoList().size(); i++) {
            getTempFileList().add(getFileInfoList().get(i));
        }
    }

    private void addFileInfoToList(FileinfoBean fileInfoObj) {
        fileInfoList.add(fileInfoObj);
    }

    public void handlerSendEmptyMessage(int messageId) {
        mHandler.sendEmptyMessage(messageId);
    }


    /**
     * Switches edit mode for every shown entry and clears all selections; flagRe decides whether
     * 2003 is posted, so callers can change state without a redraw.
     */
    @Override
    public void onBtnEditClick(boolean isEdit, boolean flagRe) {
        //设置长度为fileinfolist的所有的list的对象中的edit是否为true
        isEditMode = isEdit;
        for (int i = 0; i < fileInfoList.size(); i++) {
            fileInfoList.get(i).setmFEdit(isEdit);
            fileInfoList.get(i).setmFSelect(false);
        }

        if(flagRe)
            handlerSendEmptyMessage(2003);
    }

    @Override
    public void onBtnSelectClick(boolean isAllSelect) {
        // Root-directory entries are never selected by select-all or cleared by it; they keep
        // their current selection.
        for (int i = 0; i < fileInfoList.size(); i++) {
            if (!fileInfoList.get(i).isRootDir())
                fileInfoList.get(i).setmFSelect(isAllSelect);
        }
        handlerSendEmptyMessage(2018);
        handlerSendEmptyMessage(2003);
    }

    @Override
    public void onBtnHomeClick() {
        setSameDir(false);
    }

    @Override
    public void onBtnBackClick() {
        setSameDir(false);
    }

    @Override
    public void onBtnDeleteClick() {
        
    }

    /**
     * Rebuilds the shown list from the snapshot: an empty string restores every entry, otherwise a
     * case-insensitive substring match on the name, so "Ab" matches "cabin.txt". A null searchStr
     * throws.
     */
    @Override
    public void onBtnSearchClick(String searchStr) {
        fileInfoList.clear();

        for (int i = 0; i < tempFileList.size(); i++) {
            if (searchStr.equals("")) {
                fileInfoList.add(tempFileList.get(i));
            } else {
                if (tempFileList.get(i).getmFName().toLowerCase().indexOf(searchStr.toLowerCase()) > -1) {
                    fileInfoList.add(tempFileList.get(i));
                }
            }
        }
        handlerSendEmptyMessage(2003);
    }

    @Override
    public void onItemClick(FileinfoBean fib) {
        // Each click also pushes the current scroll offsets onto dirPosition; nothing here pops
        // them.
        mCurrFib = fib;

        //进入该目录的时候将该位置进行存储 XY就进来
        enterAddPosition(scrolledX,scrolledY);
    }

    @Override
    public void onLongItemClick(FileinfoBean fib) {
        mCurrFib = fib;

        //进入该目录的时候将该位置进行存储 XY就进来
        enterAddPosition(scrolledX,scrolledY);
    }

    @Override
    public void onBtnClick() {
        
    }

    @Override
    public void setCurrentselect(int currentselect) {
        
    }

    public boolean isHaveSelectItem() {
        // Stops at the first selected entry; an empty list gives false.
        boolean isDelete = false;
        for (int i = 0; i < fileInfoList.size(); i++) {
            if (fileInfoList.get(i).ismFSelect()) {
                isDelete = true;
                break;
            }
        }

        return isDelete;
    }

    @Override
    public void queryRootFileList() {
        // Root queries always start a fresh listing, so the next setFileInfoList clears instead of
        // appending.
        setSameDir(false);
        setFromBootIn(true);
    }

    @Override
    public void queryFileList() {
        setFromBootIn(false);
    }


    /**
     * For each deleted path, removes only the first shown entry whose path contains it as a
     * substring. Deleting "/a/b" removes "/a/b.txt" if that entry comes before "/a/b". Removal
     * breaks the inner loop, so the changed indices are never reused.
     */
    public void delrecallHandle() {
        for (int i = 0; i < deleteFileList.size(); i++) {
            for (int y = 0; y < fileInfoList.size(); y++) {
                String strPath = deleteFileList.get(i);
                if (fileInfoList.get(y).getmFPath().indexOf(strPath) != -1) {
                    fileInfoList.remove(y);
                    break;
                }
            }
        }
        handlerSendEmptyMessage(2018);
        handlerSendEmptyMessage(2003);
    }

    /**
     * Builds an ACTION_VIEW intent for a type code: "1" video and "2" audio add CLEAR_TOP and two
     * zero extras; the document and image codes add the DEFAULT category and NEW_TASK. Any other
     * code shows a toast and starts nothing.
     */
    public void openFile(Uri uri,String currenttype) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        if (currenttype.equals("1")) {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("oneshot", 0);
            intent.putExtra("configchange", 0);
            intent.setDataAndType(uri, "video/*");
        } else if (currenttype.equals("2")) {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("oneshot", 0);
            intent.putExtra("configchange", 0);
            intent.setDataAndType(uri, "audio/*");
        } else if (currenttype.equals("3")) {
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setDataAndType(uri, "image/*");
        } else if (currenttype.equals("7")) {
            intent.setDataAndType(uri, "flash/*");
            //选择flash
        } else if (currenttype.equals("4")) {
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setDataAndType(uri, "text/plain");
        } else if (currenttype.equals("5")) {
            intent.setDataAndType(uri, "text/html");
        } else if (currenttype.equals("8")) {
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setDataAndType(uri, "application/pdf");
        } else if (currenttype.equals("9")) {
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setDataAndType(uri, "application/x-chm");
        } else if (currenttype.equals("10")) {
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setDataAndType(uri, "application/msword");
        } else if (currenttype.equals("11")) {
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setDataAndType(uri, "application/vnd.ms-excel");
        } else if (currenttype.equals("12")) {
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setDataAndType(uri, "application/vnd.ms-powerpoint");
        } else if (currenttype.equals("6")) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
        } else {
            App.get(getContext()).showToast(getContext().getString(R.string.main_open_file), 100);
            return;
        }
        // A failure to start, for example when no activity accepts the intent, is shown as the
        // same toast instead of crashing.
        try {
            this.mContext.startActivity(intent);
        } catch (Exception e) {
            App.get(getContext()).showToast(getContext().getString(R.string.main_open_file), 100);
            e.printStackTrace();
        }
    }


    @Override
    public void generateThume() {
        // Each call makes a fresh batch with a new random id and the current path, so a batch can
        // be told apart from earlier ones.
        th = new ThumbHandle();
        th.setIntoPath(browse_path.toString());
        th.setCurrHandleId(UtilTools.getRandomUUID());

        //收集可见范围内需要生成缩略图的条目

        int loadSize = 0;
        // End index, exclusive, of the visible window, e.g. first 10 plus count 8 gives 18.
        loadSize = mHandleThumb.getFirstVisibleItem() + mHandleThumb.getVisibleItemCount();


        //在刷新到底部的时候也不会去将缩率图加上

        if (fileInfoList.size() > mHandleThumb.getFirstVisibleItem()) {
            th.getThumbHandleFileList().clear();

            System.out.println(fileInfoList.size());

            int listsize = fileInfoList.size();

            for (int i = mHandleThumb.getFirstVisibleItem(); i < loadSize; i++) {
                System.out.println("IS this " + i);
                // Guards the window running past the list end: with 15 entries and window 10..17,
                // indices 10 to 14 are checked and the loop stops at 15.
                if(i >= listsize){
                    System.out.println(" 出错了吧 " + i);
                    break;
                }else{
                    // Only entries flagged as needing a thumbnail go into the batch.
                    if (fileInfoList.get(i).ismIsNeed()) {
                        th.getThumbHandleFileList().add(fileInfoList.get(i));
                    }
                }

            }
        }else{
            System.out.println("return");
        }
    }

    public void refreshThumbFile() {
    }

    /**
     * Called on scroll; it records the window every time, but only the first call after
     * refreshFileInfoList posts 2009, because it clears the thumb-first flag.
     */
    @Override
    public void getNeedGenerateThumeItem(int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        mHandleThumb.setFirstVisibleItem(firstVisibleItem);
        mHandleThumb.setVisibleItemCount(visibleItemCount);
        mHandleThumb.setTotalItemCount(totalItemCount);

        if (isThumbFrist()) {
            handlerSendEmptyMessage(2009);
            setThumbFrist(false);
        }
    }

    /**
     * Appends one PositionBean with the given offsets to dirPosition.
     */
    public void enterAddPosition(int x,int y){
        PositionBean pbean = new PositionBean();
        pbean.setX(x);
        pbean.setY(y);
        dirPosition.add(pbean);
    }

    public void getVideoFile() {
        Uri uri = null;


        // Spaces in the path are converted before parsing, as mp3ExtenalPlay also does.
        uri = Uri.parse(UtilTools.strSpaceConversionTo20(mCurrFib.getmFPath()));

        // Pauses the in-app audio player, if it exists, before the external app takes over.
        if (AudioPlayUI.mediaPlayer != null) {
            AudioPlayUI.mediaPlayer.pause();
        }
        // The type code, not the URI, picks the MIME type and intent flags.
        selectIntentMode(uri,mCurrFib.getmFType());
    }

    /**
     * Builds the photo list in list order and finds the start index by name. For [doc, p1, folder,
     * p2, p3] with p2 clicked, the list is [p1, p2, p3] and the index is 1. If names repeat, the
     * last match wins.
     */
    public void getPhotoFile() {
        PhotoSerial mySerial = new PhotoSerial();
        mySerial.photo_file_list = new ArrayList<PhotoBean>();

        // currindex counts only the photos added, so the index fits the photo list rather than
        // fileInfoList.
        int currindex = 0;
        int index = 0;
        for (int i = 0; i < fileInfoList.size(); i++) {
            if ("3" == fileInfoList.get(i).getmFType()) {
                PhotoBean mpb = new PhotoBean();
                mpb.setPhotoPath(fileInfoList.get(i).getmFPath());
                mpb.setPhotoThumbPath(fileInfoList.get(i).getmFThumbPath());
                mySerial.photo_file_list.add(mpb);

                if (mCurrFib.getmFName().equals(fileInfoList.get(i).getmFName())) {
                    index = currindex;
                }


                currindex++;
            }
        }

        Intent intent = new Intent(mContext, PhotoPlayUI.class);

        Bundle bundle = new Bundle();
        bundle.putInt("currentindex", index);
        bundle.putSerializable("fileinfo", mySerial);
        intent.putExtras(bundle);
        this.mContext.startActivity(intent);
    }


    /**
     * True when some non-"0"-type entry is both selected and in edit mode; "0" is the type
     * isHaveFileThisDir gives to folder entries.
     */
    public boolean isSelectFileAtEdit() {
        boolean isSelect = false;

        for (int i = 0; i < fileInfoList.size(); i++) {
            if (!fileInfoList.get(i).getmFType().equals("0")) {
                if (fileInfoList.get(i).ismFSelect() && fileInfoList.get(i).ismFEdit()) {
                    System.out.println(fileInfoList.get(i).getmFName() + "+ " + i);
                    isSelect = true;
                    break;
                }
            }
        }
        return isSelect;
    }

    /**
     * Same check as isSelectFileAtEdit, but "0"-type entries count too.
     */
    public boolean isSelectOnFolderAtEdit() {
        boolean isSelect = false;

        for (int i = 0; i < fileInfoList.size(); i++) {
            if (fileInfoList.get(i).ismFSelect() && fileInfoList.get(i).ismFEdit()) {
                System.out.println(fileInfoList.get(i).getmFName() + "+ " + i);
                isSelect = true;
                break;

            }
        }
        return isSelect;
    }

    /**
     * Returns 2 only when every entry is selected and in edit mode and the list is not empty, else
     * 1. Three of three gives 2; two of three or an empty list gives 1.
     */
    public int isAllSelectAtEdit() {
        int selcount = 0;
        for (int i = 0; i < fileInfoList.size(); i++) {
            if (fileInfoList.get(i).ismFSelect() && fileInfoList.get(i).ismFEdit()) {
                System.out.println(fileInfoList.get(i).getmFName() + "+ " + i);
                selcount = selcount + 1;
            }
        }

        return (selcount == fileInfoList.size() && fileInfoList.size() != 0) ? 2 : 1;
    }

    public boolean isDeviceShowMore() {
        return isDeviceShowMore;
    }

    public void setDeviceShowMore(boolean isDeviceShowMore) {
        this.isDeviceShowMore = isDeviceShowMore;
    }

    public int getCurrSelPosition() {
        return currSelPosition;
    }

    public void setCurrSelPosition(int currSelPosition) {
        this.currSelPosition = currSelPosition;
    }

    public boolean isReturn() {
        return isReturn;
    }

    public void setReturn(boolean isReturn) {
        this.isReturn = isReturn;
    }


    /**
     * isQueryFinish保持为true约2秒后通知界面，期间变为false则直接退出
     */
	public synchronized  void recordTime(){
		 // The caller must set isQueryFinish to true first, or the thread exits at once. It then
		 // polls every 100 ms; after 20 ticks, about 2 seconds, it posts 2027 if the flag still
		 // holds, then clears it.
		 howtime=0;
		 new Thread(new Runnable() {
			
			@Override
			public void run() {
				try {
                    while(true){
                        if(!isQueryFinish){
                            return;
                        }
                        Thread.sleep(100);
                        howtime++;
                        if(howtime==20){
                            if(isQueryFinish){
                                handlerSendEmptyMessage(2027);
                            }
                            //表示完成了
                            isQueryFinish = false;
                            break;
                        }
                    }
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}).start();
	}
    //是不是有这个文件
    public boolean isHaveFileThisDir(){
        // Adds completed transfer records that lie under the current path to the shown list and
        // returns true if it added anything. With an empty record list, or a path that converts to
        // "", it returns false.
        boolean flag = false;

        if (App.downUpOptList.getmDownUpCompleteRecord().size() == 0) {
            flag = false;
        }else{
            String intoPath = "";

            intoPath = UtilTools.getInfoUTF8toStr(browse_path.toString());

            if (!intoPath.equals("")) {
                for (int i = 0; i < App.downUpOptList.getmDownUpCompleteRecord().size(); i++) {
                    FileinfoBean currDib = App.downUpOptList.getmDownUpCompleteRecord().get(i);
                    String handleFilePath = UtilTools.getInfoUTF8toStr(currDib.getmFPath());
                    // Adding the slash keeps sibling folders out: for "/data/music" it rejects
                    // "/data/music2/x".
                    if (handleFilePath.startsWith(intoPath + "/")) {
                        // A record whose parent path equals the current path is a direct child and
                        // is cloned as a file entry; any deeper record becomes a folder entry
                        // instead.
                        if (intoPath.equals(UtilTools.getFilePath(handleFilePath))) {

                            // Deduplication is by name only, against everything already shown,
                            // including entries added earlier in this loop.
                            if(!isExistThisFile(currDib.getmFName())) {
                                //等于表示时相当的。
                                FileinfoBean dib = new FileinfoBean();
                                dib = dib.clone(App.downUpOptList.getmDownUpCompleteRecord().get(i));
                                //本机路径需要添加
                                //网络路径需要添加
                                if (currDib.getmWhereFile() == 1) {
                                    // Records with where-flag 1 get an http URL built from the
                                    // login IP and port 80 in front of the record's own path;
                                    // others get the current path plus the name.
                                    dib.setmFPath("http://" + AppInitGlobal.login_registerinfo.getIP() + ":80" + dib.getmFPath());
                                } else {
                                    dib.setmFPath(intoPath + "/" + currDib.getmFName());
                                }
                                fileInfoList.add(dib);
                                flag = true;
                            }
                        }else{
                            //需要去处理文件夹的情况
                            //需要判断当前的处理文件夹是属于那个文件夹的情况

                            String folder = handleFilePath.substring(intoPath.length()+1);
                            // folder is the record path after the current path and its slash; the
                            // text before its first slash is the top-level subfolder. For
                            // "/data/music" and "/data/music/live/a.mp3", folder is "live/a.mp3"
                            // and foldername is "live".
                            int idxd
                                    = folder.indexOf("/");
                            String foldername = folder.substring(0, idxd);
                            //目前不会存在 同名的文件夹以及同名的文件。否则就需要使用本机路径跟设备上的路径做匹配
                            if(!isExistThisFile(foldername)) {
                                FileinfoBean dib = new FileinfoBean();
                                dib.setmFName(foldername);
                                //网络路径为 http://ip:80/data/intopath/folderName 如
                                //本机可以用本机UTF8转化之后的路径- intopath+/+foldername
                                //因为如果真正打开文件的话将会调Uri.parse

                                if (currDib.getmWhereFile() == 1) {
                                    // The network folder URL puts "/data/" before the converted
                                    // current path, unlike the file URL at the direct-child
                                    // branch.
                                    dib.setmFPath("http://" + AppInitGlobal.login_registerinfo.getIP() + ":80/data/" + intoPath + "/" + foldername );
                                } else {
                                    //本机打开
                                    dib.setmFPath(intoPath + "/" + foldername);
                                }

                                // Type "0" marks the entry as a folder for the selection and
                                // transfer checks elsewhere.
                                dib.setmFType("0");
                                fileInfoList.add(dib);
                                flag = true;
                            }
                        }
                    }
                }
            }
        }
        return flag;
    }

    /**
     * Linear scan by exact, case-sensitive name.
     */
    private boolean isExistThisFile(String filename){
        boolean bexist = false;
        for(int i = 0;i< fileInfoList.size();i++){
            if(filename.equals(fileInfoList.get(i).getmFName())){
                bexist = true;
                break;
            }
        }
        return bexist;
    }

    public boolean isIntoingDir() {
        return isIntoingDir;
    }

    public void setIntoingDir(boolean isIntoingDir) {
        this.isIntoingDir = isIntoingDir;
    }


    public void openFileByExtendApp() {
        Uri uri = null;

        // Device listings hold URL-style paths, so they are parsed after space conversion; other
        // listings are local paths, converted from UTF-8 and wrapped in a file URI.
        if (MainBrowerActivity.mCurrHandleLogic instanceof DeviceHandleLogicImpl) {
            uri = Uri.parse(UtilTools.strSpaceConversionTo20(mCurrFib.getmFPath()));
        }else{


            String path = UtilTools.getInfoUTF8toStr(mCurrFib.getmFPath());
            File file = new File(path);
            uri = Uri.fromFile(file);
        }
        selectIntentMode(uri,mCurrFib.getmFType());
    }

    public void downorupload(){

    }

    public void getDiskInfo() {
        // Skips the request while the global disk-query flag is set, so queries do not overlap.
        if (!AppInitGlobal.QueryDiskStart) {
            diskInfoHandleLogic.getDiskInfo();
        }

    }
    /**
     * Set in the two-argument constructor; stays null with the no-argument one.
     */
    DiskInfoHandleLogic diskInfoHandleLogic = null;

    /**
     * More pages are assumed only when the staging list is not empty and the shown list fills
     * curpage times 200. With curpage 1, 200 shown entries give true and 150 give false.
     */
    public void isGetMore() {
        isHavePage = false;

        System.out.println("TempFileInfoList().size()"+ getTempFileInfoList().size());

        if(getTempFileInfoList().size() == 0){
            isHavePage = false;
        }else if(curpage*200 > getFileInfoList().size()){
            isHavePage = false;
        }else if(getTempFileInfoList().size() == 0){
            isHavePage = false;
        }else{
            isHavePage = true;
        }
    }

    public void closeWifiSettingWin() {
        handlerSendEmptyMessage(2033);
    }

    public void openWifiSettingWin() {
        handlerSendEmptyMessage(2034);
    }

    public List<FileinfoBean> getPageFileInfoList() {
        return pageFileInfoList;
    }

    public void setPageFileInfoList(List<FileinfoBean> pageFileInfoList) {
        this.pageFileInfoList = pageFileInfoList;
    }

    /**
     * Same staging step as setFileInfoList one stage earlier: page list into tempFileInfoList,
     * clearing unless in the same directory; it does not touch tempFileList.
     */
    public void setTempFileInfoList() {
        if (!isSameDir) {
            tempFileInfoList.clear();
        }
        isQueryFinish = false;
        if (pageFileInfoList.size() > 0) {
            FileinfoBean fib;
            for (int i = 0; i < pageFileInfoList.size(); i++) {
                fib = new FileinfoBean();
                fib = pageFileInfoList.get(i);
                if (isEditMode)
                    fib.setmFEdit(isEditMode);
                addTempFileInfoToList(fib);
            }
        }
    }

    private void addTempFileInfoToList(FileinfoBean fileInfoObj) {
        tempFileInfoList.add(fileInfoObj);
    }

    /**
     * Same rule as isGetMore one stage earlier: page list not empty and tempFileInfoList holding
     * at least curpage times 200 entries.
     */
    public void isPageGetMore() {
        isHavePage = false;

        System.out.println("TempFileInfoList().size()"+ getPageFileInfoList().size());

        if(getPageFileInfoList().size() == 0){
            isHavePage = false;
        }else if(curpage*200 > getTempFileInfoList().size()){
            isHavePage = false;
        }else if(getPageFileInfoList().size() == 0){
            isHavePage = false;
        }else{
            isHavePage = true;
        }
    }

    /**
     * Synchronized on this instance, the same monitor as refreshFileInfoList and recordTime, so
     * the two refreshes cannot interleave.
     */
    public synchronized void refreshTempFileInfoList() {
        setTempFileInfoList();
        isPageGetMore();
    }

    public boolean isThumbShow() {
        return isThumbShow;
    }

    public void setThumbShow(boolean isThumbShow) {
        this.isThumbShow = isThumbShow;
    }

    public void intoPage() {
        // Only raises the counter; fetching the next page and resetting to 1 are left to callers.
        curpage++;
    }

    public void intoLocal() {
        // Each switch posts two messages in a fixed order; intoDevice uses the next pair of ids.
        handlerSendEmptyMessage(2011);
        handlerSendEmptyMessage(2035);
    }

    public void intoDevice() {
        handlerSendEmptyMessage(2012);
        handlerSendEmptyMessage(2036);
    }

    public void seteInfo(RecErrorInfo eInfo) {
        this.eInfo = eInfo;
    }

    public RecErrorInfo geteInfo() {
        return eInfo;
    }

    public void showErrorInfo() {
        // A toast appears only when error info and a context exist and the error text is not
        // empty.
        if (geteInfo() != null && mContext != null && !geteInfo().getEroorCodeString(mContext).equals("")) {
            App.get(mContext).showToast(geteInfo().getEroorCodeString(mContext), 100);
        }

    }

    public boolean isShowMore() {
        return false;
    }

    /**
     * Clears the queue, then adds one transfer per selected entry that is not of type "0", so
     * selected folders are left out. Each starts at "0" percent and "0" progress, with flag as its
     * operation type.
     */
    public void downoruploadAdd(int flag) {
        dubList.clear();
        for (int i = 0; i < fileInfoList.size(); i++) {
            if (fileInfoList.get(i).ismFSelect() && !fileInfoList.get(i).getmFType().equals("0")) {
                //添加项
                DownUpBean dub = new DownUpBean();
                dub.setmDName(fileInfoList.get(i).getmFName());
                dub.setmDPath(fileInfoList.get(i).getmFPath());
                dub.setmDSize(fileInfoList.get(i).getmFSize());
                dub.setmDType(fileInfoList.get(i).getmFType());
                dub.setmDPercent("0");
                dub.setmDProcess("0");
                dub.setIsCurOpt(false);
                dub.setmOptType(flag);
                dub.setmDLSize(fileInfoList.get(i).getmFLSize());

                dubList.add(dub);
            }
        }
    }

    public void allSelectCancel() {
        handlerSendEmptyMessage(2017);

    }

    @Override
    public boolean deviceAndLocalSwitch() {
        return false;
    }


    public void selectIntentMode(Uri uri,String currenttype) {
    	// Unknown codes give an empty MIME type, which is then passed to the resolver check as is.
    	String mimeType = getOpenfileType(currenttype);
	    try {
			// The check queries ACTION_SEND while openFile fires ACTION_VIEW; if they disagree,
			// openFile's own catch shows the toast.
			if(isHaveOpenApp(mimeType)){
				openFile(uri,currenttype);
			}else{
				App.get(getContext()).showToast(getContext().getString(R.string.main_open_file), 100);
			}
		} catch (Exception e) {
			App.get(getContext()).showToast(getContext().getString(R.string.main_open_file), 100);
			e.printStackTrace();
		}
    }


    /**
     * 获取打开文件类型
     */
    public String getOpenfileType(String currenttype) {
        // Same code-to-MIME mapping as openFile: "1" video, "2" audio, "3" image, "7" flash, "4"
        // plain text, "5" HTML, "8" PDF, "9" CHM, "10" Word, "11" Excel, "12" PowerPoint, "6" APK;
        // anything else gives "".
        String mimeType = "";
        if (currenttype.equals("1")) {
            mimeType = "video/*";
        } else if (currenttype.equals("2")) {
            mimeType = "audio/*";
        } else if (currenttype.equals("3")) {
            mimeType = "image/*";
        } else if (currenttype.equals("7")) {
            mimeType = "flash/*";
            //选择flash
        } else if (currenttype.equals("4")) {
            mimeType = "text/plain";
        } else if (currenttype.equals("5")) {
            mimeType = "text/html";
        } else if (currenttype.equals("8")) {
            mimeType = "application/pdf";
        } else if (currenttype.equals("9")) {
            mimeType = "application/x-chm";
        } else if (currenttype.equals("10")) {
            mimeType = "application/msword";
        } else if (currenttype.equals("11")) {
            mimeType = "application/vnd.ms-excel";
        } else if (currenttype.equals("12")) {
            mimeType = "application/vnd.ms-powerpoint";
        } else if (currenttype.equals("6")) {
            mimeType = "application/vnd.android.package-archive";
        } else {
            mimeType = "";
        }
        return mimeType;

    }

    /**
     * 是否有能处理该类型的应用
     *
     * @return
     */
    public boolean isHaveOpenApp(String mimeType) {
        // Builds an ACTION_SEND intent of the given type with read-URI permission and asks
        // PackageManager, with no flags, for matching activities; one or more gives true.
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.setType(mimeType);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        PackageManager packageManager = mContext.getPackageManager();
        List<ResolveInfo> list = packageManager.queryIntentActivities(intent, 0);
        int size = list.size();
        return size == 0 ? false : true;

    }

    public void getMusicFile() {
        // Under the vendor build, the "wifi_disk_data" preferences decide. OPENDEFAULT 0 posts
        // 2039 for mp3 files and opens other files externally. Otherwise OPENDEFAULTWHERE 1 plays
        // mp3 files internally and the rest externally, 2 always opens externally, and any other
        // value does nothing.
        if (AppVendor.isIntenso()) {
            AppInitGlobal.loginInfoRecord = mContext.getSharedPreferences("wifi_disk_data", 0);
            int playMode = AppInitGlobal.loginInfoRecord.getInt("OPENDEFAULT", 0);
            if (playMode == 0) {
                if (isInternalPlay(mCurrFib.getmFName())) {
                    handlerSendEmptyMessage(2039);
                } else {
                    //外部播放
                    mp3ExtenalPlay();
                }
            } else {
                int playWhere = AppInitGlobal.loginInfoRecord.getInt("OPENDEFAULTWHERE", 0);
                if (playWhere == 1) {
                    if (isInternalPlay(mCurrFib.getmFName())) {
                        mp3IntenalPlay();
                    } else {
                        mp3ExtenalPlay();
                    }

                } else if (playWhere == 2) {
                    mp3ExtenalPlay();
                }


            }

        } else {
            // Outside the vendor build, mp3 files always play in-app and every other audio file
            // goes to an external app.
            if (isInternalPlay(mCurrFib.getmFName())) {
                mp3IntenalPlay();
            } else {
                mp3ExtenalPlay();
            }
        }
    }

    public void mp3IntenalPlay() {
        int currindex = 0;
        int index = 0;
        // Stops current in-app playback before the player activity starts with the new list.
        AudioPlayUI.stop_audio_playing();
        MySerializable mySerializable = new MySerializable();
        mySerializable.audio_File_info = new ArrayList<String>();
        // Collects every mp3 path in list order; the index is the position of the clicked name
        // among them, as in getPhotoFile.
        for (int i = 0; i < fileInfoList.size(); i++) {
            if (isInternalPlay(fileInfoList.get(i).getmFName())) {
                mySerializable.audio_File_info.add(fileInfoList.get(i).getmFPath());
                if (mCurrFib.getmFName().equals(fileInfoList.get(i).getmFName())) {
                    index = currindex;
                }
                currindex++;
            }
        }
        Intent intent = new Intent(mContext, AudioPlayUI.class);
        Bundle bundle = new Bundle();
        // The flag tells the player whether the paths come from the device listing (false) or from
        // a local one (true).
        if (MainBrowerActivity.mCurrHandleLogic instanceof DeviceHandleLogicImpl) {
            bundle.putBoolean("isNotDevice", false);
        } else {
            bundle.putBoolean("isNotDevice", true);
        }
        bundle.putInt("currentindex", index);
        bundle.putSerializable("fileinfo", mySerializable);
        intent.putExtras(bundle);
        mContext.startActivity(intent);
    }

    public void mp3ExtenalPlay() {
        Uri uri = null;

        // Parsing, pausing and opening all run in one try, so any failure here is only printed.
        try {
            uri = Uri.parse(UtilTools.strSpaceConversionTo20(mCurrFib.getmFPath()));
            if (AudioPlayUI.mediaPlayer != null) {
                AudioPlayUI.mediaPlayer.pause();
            }
            selectIntentMode(uri,mCurrFib.getmFType());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Written as a side effect by every isInternalPlay call; it holds the last answer.
     */
    boolean isYes = false;

    /**
     * 判断是否要用内置播放
     *
     * @param filename
     * @return
     */
    private boolean isInternalPlay(String filename) {
        //根据情况分析判断是不是用外部打开。

        if (filename.toLowerCase().lastIndexOf(".mp3") != -1 && filename.toLowerCase().lastIndexOf(".mp3") == filename.length() - 4) {
            // True when the last ".mp3" ends the name, case-insensitively: "Song.MP3" has index 4
            // equal to 8 minus 4, while "a.mp3.txt" fails. A null name throws.
            isYes = true;
        } else {
            isYes = false;
        }
        return isYes;
    }

}
