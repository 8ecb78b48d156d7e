/*
 * Drives browsing of files on a connected storage device. Item clicks and back presses edit the
 * shared browse_path buffer and then ask DeviceJNIDaoImpl for a listing. Replies arrive
 * asynchronously through RecallHandleTaskReceiveInfo, which fills the page list and posts numbered
 * messages to the UI handler. Loading the root is a chain: a disk-info request (606) leads to a
 * partition request (609), which leads to the share-root listing (410) and a delayed time sync.
 * mSharePathList is rebuilt on each 410 reply and decides whether a path is a share root.
 * Thumbnails are made on a background thread under the inherited lock and merged into the list by
 * refreshThumbFile.
 */
package com.wd.logic;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.format.Time;

import com.wd.activities.MainBrowerActivity;
import com.wd.app.App;
import com.wd.app.AppInitGlobal;
import com.wd.bean.DiskInfoSaveList;
import com.wd.bean.FileinfoBean;
import com.wd.bean.ThumbHandle;
import com.wd.common.UtilTools;
import com.wd.dao.DeviceJNIDaoImpl;
import com.wd.jnibean.receivestruct.receivesecuritystruct.AclDirList;
import com.wd.jnibean.receivestruct.receivesecuritystruct.AclPathInfo;
import com.wd.jnibean.receivestruct.receivestoragestruct.DiskInfoList;
import com.wd.jnibean.receivestruct.receivestoragestruct.PartInfoList;
import com.wd.jnibean.receivestruct.receivesystemstruct.TimeInfo;
import com.wd.jnibean.receivestruct.receivewebdavstruct.ReceiveWebdavProfindFileInfo;
import com.wd.jnibean.receivestruct.receivewebdavstruct.ReceiveWebdavProfindFileList;
import com.wd.jnibean.sendstruct.sendwebdavstruct.DeleteFile;
import com.wd.jnibean.taskreceive.TaskReceive;
import com.wd.jnibean.tasksend.TaskSend;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import midatro.wd.activities.R;

@SuppressWarnings("unchecked")
public class DeviceHandleLogicImpl extends MainHandleLogicImpl {

	/**
	 * Paths of the share roots from the latest 410 reply that passed DiskInfoSaveList.commpareDir;
	 * isRootPath matches against these strings exactly.
	 */
	private List<String> mSharePathList = null;
	private ThumbHandleLogic mTHandleLogic;
	/** True when the last listing request appended a segment to the browse path. */
	private boolean mPathAppended = false;
	public DeviceHandleLogicImpl(Handler handler, Context context) {
		super(handler, context);
		mSharePathList = new ArrayList<String>();
		// Thumbnail worker shared by generateThume, which feeds it, and refreshThumbFile, which
		// reads its finished batch.
		mTHandleLogic = new ThumbHandleLogic(handler, context,1);
	}

	@Override
	public void onItemClick(FileinfoBean fib) {
		super.onItemClick(fib);
		// Type "0" marks folders, as set for every entry built from 410 replies and the folder
		// part of 2102 replies. A share root replaces the whole path and is kept in into_Path,
		// while a deeper folder appends its name. Listing restarts at page 1, and the appended
		// flag lets an error reply undo the step.
		if (mCurrFib.getmFType().equals("0")) {
			if (isRootPath(fib.getmFPath())) {
				addPath(fib.getmFPath());
				into_Path = browse_path.toString();
			} else {
				addPath2(fib.getmFName());
			}
			curpage = 1;
			setSameDir(false);
			mPathAppended = true;
			queryFileList();
			handlerSendEmptyMessage(2026);
			handlerSendEmptyMessage(2003);
		} else {
			// In edit mode a tap only toggles selection and redraws (2003). Otherwise the type
			// code picks the opener: "13" only shows a toast, and any unlisted type goes to
			// loadTempFile.
			if(isEditMode()){
				if (!fib.ismFSelect()) {
					fib.setmFSelect(true);
				} else {
					fib.setmFSelect(false);
				}
				handlerSendEmptyMessage(2003);
			}else{
				if (fib.getmFType().equals("3")) {
					getPhotoFile();
				} else if (fib.getmFType().equals("2")) {
					getMusicFile();
				} else if (fib.getmFType().equals("1")) {
					getVideoFile();
				}else if(fib.getmFType().equals("13")){
					App.get(getContext()).showToast(
							getContext().getString(R.string.main_open_file),
							100);
				}else {
					loadTempFile(fib.getmFPath(), fib.getmFType());
				}
			}
		}
	}

	@Override
	public void onLongItemClick(FileinfoBean fib) {
		// Same folder and edit-mode handling as onItemClick, but types "3" and "2" go to
		// openFileByExtendApp instead of the built-in photo and music viewers.
		super.onLongItemClick(fib);
		if (mCurrFib.getmFType().equals("0")) {
			if (isRootPath(fib.getmFPath())) {
				addPath(fib.getmFPath());
				into_Path = browse_path.toString();
			} else {
				addPath2(fib.getmFName());
			}
			curpage = 1;
			setSameDir(false);
			mPathAppended = true;
			queryFileList();
			handlerSendEmptyMessage(2026);
			handlerSendEmptyMessage(2003);
		} else {
			if(isEditMode()){
				if (!fib.ismFSelect()) {
					fib.setmFSelect(true);
				} else {
					fib.setmFSelect(false);
				}
				handlerSendEmptyMessage(2003);
			}else{
				if (fib.getmFType().equals("3")||fib.getmFType().equals("2")) {
					openFileByExtendApp();
				}  else if (fib.getmFType().equals("1")) {
					getVideoFile();
				}else if(fib.getmFType().equals("13")){
					App.get(getContext()).showToast(
							getContext().getString(R.string.main_open_file),
							100);
				}else {
					loadTempFile(fib.getmFPath(), fib.getmFType());
				}
			}
		}
	}

	@Override
	public void queryFileList() {
		 super.queryFileList();
		 // Marks a request in flight; RecallHandleTaskReceiveInfo clears it on every reply.
		 setIntoingDir(true);
		 DeviceJNIDaoImpl.queryFileList(browse_path.toString(), this,curpage);
	}

	@Override
	public void queryRootFileList() {
		// Does not list directly: it starts the 606 → 609 → 410 chain, so disk and partition data
		// are stored before the share entries are filtered.
		getDeviceDiskInfo();
	}

	public void queryDevicePart(){
	}

	/**
	 * Last link of the root chain: empties browse_path, requests the share list (410) and marks
	 * the directory as entered.
	 */
	private void queryRootFileList2(){
		super.queryRootFileList();
		addPath("");
		setIntoingDir(true);
		DeviceJNIDaoImpl.queryRootFileList(this);
		setAlreadyIntoDir(true);
	}

	private void getDeviceDiskInfo(){
		DeviceJNIDaoImpl.sendGetDiskInfo(this);
	}
	
	private void getDevicePartInfo(){
		DeviceJNIDaoImpl.sendAllDiskInfo(this);
	}
	@Override
	public void downorupload() {
		downoruploadAdd(1002);
	}

	@Override
	public void onBtnBackClick() {
		super.onBtnBackClick();
		BackPressedHandle();
	}
	/**
	 * At a share root, going back leaves the device tree by reloading the root list. Elsewhere the
	 * last segment is cut and page 1 is listed again. mPathAppended is cleared so an error on this
	 * request does not trim the path a second time.
	 */
	public void BackPressedHandle() {
		if (isRootPath(browse_path.toString())) {
			addPath("");
			queryRootFileList2();
		} else {
			backPath();
			curpage = 1;
			mPathAppended = false;
			queryFileList();
		}
	}
	@Override
	public void onBtnDeleteClick() {
		// Walks the list backwards. Each selected entry gets its own 2114 delete request, and its
		// local thumbnail file is removed at once without waiting for the reply.
		getDeleteFileList().clear();
		for (int i = getFileInfoList().size() - 1; i >= 0; i--) {
			if (getFileInfoList().get(i).ismFSelect()) {
				String deleteFilePath = getFileInfoList().get(i).getmFPath();
				String deleteThumbFilePath=getFileInfoList().get(i).getmFThumbPath();
				DeviceJNIDaoImpl.deleteFile(deleteFilePath, this);
				deleteFile(deleteThumbFilePath);
			}
		}
	}
	/**
	 * Removes only a regular file; a missing path or a directory is left as it is.
	 */
	public void deleteFile(String currentpath){
		File file=new File(currentpath);
		if(file.isFile()){
			file.delete();
		}
	}
	@Override
	public boolean isShowMore() {
		// Pages hold 200 items, so more is offered when the visible range ends exactly at
		// curpage*200. For example, page 2 with first visible item 380 and 20 items visible gives
		// 400 = 2*200.
		return curpage * 200 == mHandleThumb.getVisibleItemCount()
				+ mHandleThumb.getFirstVisibleItem();
	}

	@Override
	public boolean deviceAndLocalSwitch() {
		// True when both the registered device ID and IP are empty, or when the registered device
		// status equals 2.
		return (AppInitGlobal.login_registerinfo.getID().equals("") && AppInitGlobal.login_registerinfo.getIP()
				.equals(""))
				|| AppInitGlobal.regDevStatus.getStatus() == 2;
	}
	@Override
	public void generateThume() {
		super.generateThume();
		// The worker holds the inherited lock, so regenerations run one after another. It cancels
		// and resets the pending thumbnail sends before queueing the ThumbHandle th and loading
		// its images.
		Thread thread=new Thread(new Runnable() {
			
			@Override
			public void run() {
				lock.lock();
				mTHandleLogic.getmCancelSendTask().cancelTask();
				mTHandleLogic.getmCancelSendTask().setOptList(-1, -1);
				mTHandleLogic.addThumbHandle(th);
				System.out.println("logic");
				mTHandleLogic.loadThumbImage();
				System.out.println("Image");
				lock.unlock();
			}
		});
		thread.start();
	}

	@Override
	public void refreshThumbFile(){
		// Applies thumbnails only if the worker's batch was made for the current browse_path, the
		// list is not empty, and the list is at least as long as the batch. Entries are matched by
		// file name, and a redraw (2003) is sent only if some entry changed.
		ThumbHandle thumbHandle=mTHandleLogic.getCurOptThumbHandleObject();
		boolean bAlterFlag=false;
		if(thumbHandle==null||!thumbHandle.getIntoPath().
				equals(browse_path.toString())||
				getFileInfoList().size()<thumbHandle.getThumbHandleFileList().size()
				||getFileInfoList().size()==0){
			return;
		}
		for(int i=0;i<thumbHandle.getThumbHandleFileList().size();i++){
			String strFileName=thumbHandle.getThumbHandleFileList().get(i).getmFName();
			String strThumbPath=thumbHandle.getThumbHandleFileList().get(i).getmFThumbPath();
			for(int j=0;j<getFileInfoList().size();j++){
				if(strFileName.equals(getFileInfoList().get(j).getmFName())){
					getFileInfoList().get(j).setmFThumbPath(strThumbPath);
					bAlterFlag=true;
				}
			}
		}
		if(bAlterFlag){
			handlerSendEmptyMessage(2003);
		}
	}

	/**
	 * Exact string match, so "/a" and "/a/" differ; it is always false while no 410 reply has
	 * filled mSharePathList.
	 */
	private boolean isRootPath(String path) {
		boolean isRoot = false;
		for (int i = 0; i < mSharePathList.size(); i++) {
			if (path.equals(mSharePathList.get(i).toString())) {
				isRoot = true;
				break;
			}
		}
		return isRoot;
	}	
	
	/**
	 * Recall type 1 is success, 3 error, 4 exception and 2 progress. Every reply clears the
	 * in-flight flag, but a progress reply leaves the task's send record in place.
	 */
	public void RecallHandleTaskReceiveInfo(TaskSend tasksend,
			TaskReceive taskreceive) throws IOException {
		if(taskreceive.getRecallType()==1){
			recallHandleSuccess(tasksend,taskreceive);
		}else if(taskreceive.getRecallType()==3){
			recallHandleError(tasksend,taskreceive);
		}else if(taskreceive.getRecallType()==4){
			recallHandleException(tasksend,taskreceive);
		}else if(taskreceive.getRecallType()==2){
			recallHandleProcess(tasksend,taskreceive);
		}
		setIntoingDir(false);
		if(taskreceive.getRecallType()!=2){
			App.mSaveTaskSendList.DeleteTaskSendRecode(tasksend);
		}
	}
	
	private void recallHandleSuccess(TaskSend tasksend,
			TaskReceive taskreceive){
		// A 410 reply rebuilds both the page list and mSharePathList from the ACL entries. Names
		// are URL-decoded, and a failed decode leaves the name unset. An entry is kept only when
		// its device name passes DiskInfoSaveList.commpareDir.
		if(tasksend.getTaskSendInfo().getTaskTypeID()==410){
			getPageFileInfoList().clear();
			mSharePathList.clear();			
			AclDirList adlist=new AclDirList();
			adlist=(AclDirList) taskreceive.getReceiveData();
			for(int i=0;i<adlist.getListAclInfo().size();i++){
				AclPathInfo rf=adlist.getListAclInfo().get(i);
				FileinfoBean fb=new FileinfoBean();
				try {
					fb.setmFName(URLDecoder.decode(
							rf.getName(), "UTF-8"));
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				fb.setmFPath(rf.getPath());
				fb.setmFType("0");
				fb.setmDevName(rf.getDevName());
				fb.setRootDir(true);
				if(DiskInfoSaveList.commpareDir(fb.getmDevName())){
					getPageFileInfoList().add(fb);
					mSharePathList.add(fb.getmFPath());
				}
			}
		}else if(tasksend.getTaskSendInfo().getTaskTypeID()==2102){
			getPageFileInfoList().clear();
			ReceiveWebdavProfindFileList rwpf=new ReceiveWebdavProfindFileList();
			int i=0;
			rwpf=(ReceiveWebdavProfindFileList)taskreceive.getReceiveData();
			for(i=0;i<rwpf.getListFolderInfo().size();i++){
				ReceiveWebdavProfindFileInfo rf=rwpf.getListFolderInfo().get(i);
				// the thumbnail folder is not listed
				if(!"/.Thumbs/".equals("/"+rf.getFileName()+"/")){
					FileinfoBean fb=new FileinfoBean();
					try {
						fb.setmFName(URLDecoder.decode(
								rf.getFileName(), "UTF-8"));
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
					fb.setmFPath(rf.getFilePath());
					fb.setmFType("0");
					getPageFileInfoList().add(fb);
				}
			}
			for(i=0;i<rwpf.getListAppInfo().size();i++){
				ReceiveWebdavProfindFileInfo rf=rwpf.getListAppInfo().get(i);
				FileinfoBean fb=new FileinfoBean();
				try {
					fb.setmFName(URLDecoder.decode(
							rf.getFileName(), "UTF-8"));
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				fb.setmFPath(rf.getFilePath());
				fb.setmFType(UtilTools.getFileType(rf.getFileName()));
				fb.setmFSize(UtilTools.FormetFileSize(rf.getFileSize()));
				fb.setmFLSize(UtilTools.fileSize(rf.getFileSize()));
				getPageFileInfoList().add(fb);
			}		
		}else if(tasksend.getTaskSendInfo().getTaskTypeID() == 2114){
			// For a delete, command 11 records the removed path and asks the device to remove its
			// thumbnail; any other command id posts 2005.
			DeleteFile deleteFile=(DeleteFile)tasksend.getTaskSendInfo().getTaskPara();
			if(tasksend.getTaskSendInfo().getTaskCmdID()==11){
				getDeleteFileList().add(deleteFile.getSendWebDavParam().getOpt());
				String filePath=deleteFile.getSendWebDavParam().getOpt();
				DeviceJNIDaoImpl.deleteThumbFile(filePath, this);
			}else{
				handlerSendEmptyMessage(2005);
			}
		}else if(tasksend.getTaskSendInfo().getTaskTypeID()==606){
			// A 606 reply stores the disks and requests partitions (609). A 609 reply stores the
			// partitions, lists the share roots and schedules the time sync.
			DiskInfoList diskInfoList=(DiskInfoList)taskreceive.getReceiveData();
			DiskInfoSaveList.copyDiskInfoList(diskInfoList.getmListDiskInfo());
			getDevicePartInfo();
		}else if(tasksend.getTaskSendInfo().getTaskTypeID() == 609){
			PartInfoList partInfoList=(PartInfoList)taskreceive.getReceiveData();
			AppInitGlobal.partInfoSaveList.copyPartInfoList(partInfoList.getmListPartInfo());
			queryRootFileList2();
			setTimeInfoJNI();
		}
		// Only listing replies reach here: 410, 2102 and any type not excluded. They refresh the
		// temp list and then either fetch the next page via intoPage or post the redraw messages.
		if(tasksend.getTaskSendInfo().getTaskTypeID()!=2114&&
				tasksend.getTaskSendInfo().getTaskTypeID()!=606&&
				tasksend.getTaskSendInfo().getTaskTypeID()!=609&&
				tasksend.getTaskSendInfo().getTaskTypeID()!=133){
			refreshTempFileInfoList();
			if (isHavePage){
				intoPage();
			}else {
				setSameDir(false);
				handlerSendEmptyMessage(2002);
				handlerSendEmptyMessage(2018);
				handlerSendEmptyMessage(2003);
				handlerSendEmptyMessage(2010);
			}
		}
	}
	
	private void recallHandleError(TaskSend tasksend,
			TaskReceive taskreceive){
		seteInfo(taskreceive.getErrorinfo());
		// A failed listing posts 2013 and 2003. If that request had appended a segment, backPath
		// removes it so browse_path matches the listing still shown.
		if (tasksend.getTaskSendInfo().getTaskTypeID()==410||
				tasksend.getTaskSendInfo().getTaskTypeID()==2102){
			isQueryFinish = false;
			handlerSendEmptyMessage(2013);
			handlerSendEmptyMessage(2003);
			if (mPathAppended) {
				backPath();
				mPathAppended = false;
			}
		}else if (tasksend.getTaskSendInfo().getTaskTypeID()==2114){
			// On error, only delete command 22 posts 2005.
			if(tasksend.getTaskSendInfo().getTaskCmdID()==22){
			handlerSendEmptyMessage(2005);
			}
		}else if(tasksend.getTaskSendInfo().getTaskTypeID() == 606){
			getDevicePartInfo();			
		}else if(tasksend.getTaskSendInfo().getTaskTypeID() == 609){
			queryRootFileList2();
		}
	}
	
	private void recallHandleException(TaskSend tasksend,
			TaskReceive taskreceive){
		if (tasksend.getTaskSendInfo().getTaskTypeID()==410||
				tasksend.getTaskSendInfo().getTaskTypeID()==2102){
		}else if (tasksend.getTaskSendInfo().getTaskTypeID()==2114){
		}
	}
	
	private void recallHandleProcess(TaskSend tasksend,
			TaskReceive taskreceive){
	}
	
	private static final int LOADING =3001;
	private static final int LOADED =3002;
	public static final int OPENFILE =3000;
	public static final int STOP_LOAD =3003;
	private String mCurrenttype;
	/**
	 * Receives messages from the download popup. OPENFILE opens the popup's file URI with the type
	 * saved by loadTempFile and then closes the popup; STOP_LOAD only closes it.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void dispatchMessage(Message msg) {
			switch (msg.what) {
			case LOADING:
				break;
				case LOADED:
					break;
				case OPENFILE:
					openFile(MainBrowerActivity.mPopWinLogic.getDfilew().getUri(),
							mCurrenttype);
					MainBrowerActivity.mPopWinLogic.CloseDownloadFileWin();
					break;
				case STOP_LOAD:
					MainBrowerActivity.mPopWinLogic.CloseDownloadFileWin();
					break;
			}
		}
	};

	private void loadTempFile(String currPath, String currenttype) {
		// Kept for the later OPENFILE message. The download window opens only if some app handles
		// the mapped MIME type; otherwise a toast is shown.
		mCurrenttype = currenttype;
		String mimeType = getOpenfileType(currenttype);
		if (isHaveOpenApp(mimeType)) {
			MainBrowerActivity.mPopWinLogic.ShowDownloadFileWin(mHandler,
					currPath);
		} else {
			// 添加一个toast提示
			App.get(getContext()).showToast(
					getContext().getString(R.string.main_open_file),
					100);
		}
	}
	
	@Override
	public void intoPage(){
		super.intoPage();
		setSameDir(true);
		mPathAppended = false;
		queryFileList();
	}
	private void backPath() {
		// Cuts from the last "/" to the end, so "/share/a/b" becomes "/share/a". An empty path is
		// left untouched.
		if (browse_path.toString().length() != 0) {
			int pos = browse_path.lastIndexOf("/");
			int end = browse_path.length();
			System.out.println("Browse path" + browse_path.toString());
			browse_path.delete(pos, end);
		}

	}

	private void addPath(String filePath) {
		// Clears the buffer, then writes filePath, so the whole path is replaced.
		browse_path.delete(0, browse_path.length());
		browse_path.append(filePath);
	}

	private void addPath2(String fileName) {
		// Adds one segment: "/" plus the name as converted by UtilTools.getUTF8Info.
		browse_path.append("/" + UtilTools.getUTF8Info(fileName));
	}
	/**
	 * Builds the device time from the phone's clock, shifting the month by one and taking the zone
	 * offset from UtilTools.getZone, then sends it to the device.
	 */
	private void setTimeInfo(){
		TimeInfo timeInfo=new TimeInfo();
		Time t = new Time(); 
		t.setToNow(); 
		int year =t.year;
		int month=(t.month==12)?0:(t.month+1);
		int date=t.monthDay;
		int hour=t.hour;
		int minute=t.minute;
		int second=t.second;
		int sub=UtilTools.getZone(0L);
		timeInfo.setYear(year);
		timeInfo.setMon(month);
		timeInfo.setDay(date);
		timeInfo.setHour(hour);
		timeInfo.setMin(minute);
		timeInfo.setSec(second);
		timeInfo.setZone(sub);
		DeviceJNIDaoImpl.sendSetTimeInfo(timeInfo, this);
	}
	/**
	 * Counts finished delays of setTimeInfoJNI's threads; only the thread that sees 1 sends the
	 * time.
	 */
	int countExcu = 1;
	// sends the device time once, 30 seconds after the first call
	public void setTimeInfoJNI(){
		new Thread(new Runnable() {			
			@Override
			public void run() {
				try {
					Thread.sleep(30000);
					if(countExcu == 1){
						setTimeInfo();
					}
					countExcu++;
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}).start();
	}
	
	/**
	 * Static, so it is shared by all instances; it holds the share root most recently entered by a
	 * click.
	 */
	public static String into_Path="";
}
