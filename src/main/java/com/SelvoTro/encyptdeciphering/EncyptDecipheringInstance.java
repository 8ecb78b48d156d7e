/*
 * A singleton runs a batch encrypt or decrypt over FileNodes on the registered device, one file at
 * a time. encyptOrDecipheringFileBegin loads the batch on a new thread and starts encyptFile,
 * which issues a 635 command through the JNI communicate instance. The success, error and
 * exception callbacks then drop the head of the list and continue. The list, counters and current
 * node are therefore shared between the starting thread and the callback path. Skipped or failed
 * files collect in mErrorFileNode until the delegate's end call. encyptFile2Command2Enable sends a
 * fixed 635 request with no current file, and its error reply sets FunctionSwitch.support_encypt.
 */
package com.SelvoTro.encyptdeciphering;

import com.wd.jnibean.sendstruct.sendstoragestruct.SetEncryptFileParam;
import com.wd.jnibean.taskreceive.TaskReceive;
import com.wd.jnibean.tasksend.TaskSend;

import valsadex.BasicHandleRelated.application.FunctionSwitchFolder.FunctionSwitch;
import valsadex.BasicHandleRelated.common.utils.UtilTools;
import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.FileNode;
import valsadex.BasicHandleRelated.userrecord.RegistDeviceUserInfoInStance;
import valsadex.LibRelated.communicatemodule.DeviceCommunicateJniLibInstance;
import valsadex.LibRelated.communicatemodule.IRecallHandle;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class EncyptDecipheringInstance implements IRecallHandle{
	/**实例对象*/
	private static EncyptDecipheringInstance instance = null;
	/**线程锁定*/
	private static Lock reentantLock = new ReentrantLock();
	/**
	 * Receives progress for each file and the end of the batch; it is replaced by each new batch.
	 */
	private IEncyptDecipheringDelegate iEncyptDecipheringDelegate;
	private List<FileNode> mFileNodes;
	private FileNode mCurrFileNode;
	/**
	 * mTotalNum is the batch size and mCurrNum counts files started so far; both return to 0 when
	 * the list empties.
	 */
	private int mTotalNum;
	private int mCurrNum;
	private int mEncyptType;
	private String mMd5Password;
	private List<FileNode> mErrorFileNode;
	private FileNode mPlayFileNode;
	public EncyptDecipheringInstance(){
		mErrorFileNode = new ArrayList<FileNode>();
		mFileNodes = new ArrayList<FileNode>();
	}
	/**
	 * The null check is repeated inside the lock so that racing first callers end up sharing one
	 * object.
	 */
	public static EncyptDecipheringInstance getInstance() {
		if (instance == null) {
			try {
				reentantLock.lock();
				if (instance == null) {
					instance = new EncyptDecipheringInstance();
				}
			} finally {
				reentantLock.unlock();
			}
		}
		return instance;
	}
	/**
	 * 文件加密或解密响应
	 * @param allSelectedFileNode 所有需要加密或解密的
	 * @param encyptType 加密类型：1=加密
	 */
	public void encyptOrDecipheringFileBegin(final List<FileNode> allSelectedFileNode,final int encyptType,final String md5Password,IEncyptDecipheringDelegate iDeDelegate){
		// The previous batch's errors are cleared, but mCurrNum is not reset here; it starts from
		// the 0 that encyptFile left after the last batch ended.
		Thread thread = new Thread(){
			@Override
			public void run() {
				mErrorFileNode.clear();
				mFileNodes.clear();
				mTotalNum = allSelectedFileNode.size();
				mEncyptType = encyptType;
				mMd5Password = md5Password;
				mFileNodes.addAll(allSelectedFileNode);
				EncyptDecipheringInstance.this.iEncyptDecipheringDelegate = iDeDelegate;
				encyptFile();
			}
		};
		thread.start();
	}
	/**
	 * 加密文件
	 */
	private void encyptFile(){
		// Processes mFileNodes head first. Each device reply removes index 0 and calls this again,
		// so exactly one command is outstanding at a time. An empty list resets the counters,
		// forgets the current file (so a later 635 reply is read as the probe) and reports the end.
		if(mFileNodes != null && mFileNodes.size()>0){
			mCurrFileNode = mFileNodes.get(0);
			mCurrNum++;
			// A percentage from files started over the total. It is reported with the node before
			// the command goes out, so the delegate sees the file as begun.
			int progress = (int) (UtilTools.getRoundDecimal(mCurrNum, mTotalNum, 3)*100);
			iEncyptDecipheringDelegate.reflashEncyptDecipheringProgress(mCurrFileNode, progress, mCurrNum);
			// When encrypting (type 1), names ending in ".enc" are recorded with code 20106704 and
			// skipped without a device call. Runs of them recurse straight into the next file.
			if(mCurrFileNode.getFileName().endsWith(".enc") && mEncyptType == 1){//判断如果文件是加密的文件就忽略掉
				mCurrFileNode.setErrorCode(20106704);
				mErrorFileNode.add(mCurrFileNode);
				mFileNodes.remove(0);
				encyptFile();
			}else{
				encyptFile2Command();
			}
		}else{
			mTotalNum = 0;
			mCurrNum = 0;
			mCurrFileNode = null;
			iEncyptDecipheringDelegate.encyptDecipheringEnd();
		}
	}
	/**
	 * 发送加密文件命令
	 */
	private void encyptFile2Command(){
		String deviceIP = RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo().getDeviceInfoBean().getDeviceIP();
		int port = RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo().getDeviceInfoBean().getPort();
		String devicePath = UtilTools.getUTF8CodeInfoFromURL(mCurrFileNode.getFileDevPath());
		devicePath = UtilTools.getURLCodeInfoFromUTF8(devicePath);
		SetEncryptFileParam setEncryptFileParam = new SetEncryptFileParam(deviceIP,port);
		setEncryptFileParam.setParam(devicePath, mMd5Password, mEncyptType);
		// Type 635 with this object as the callback target, so the reply comes back through the
		// recallHandle methods below.
		DeviceCommunicateJniLibInstance.getInstance().sendTaskSendcommand(this, 635, 11, setEncryptFileParam);
	}
	@Override
	public void recallHandleSuccess(TaskSend tasksend, TaskReceive taskreceive) {
		int successTypeID = tasksend.getTaskSendInfo().getTaskTypeID();
		switch (successTypeID) {
			case 635:
				// The head removed is the file whose command just succeeded.
				mFileNodes.remove(0);
				encyptFile();
				break;
			default:
				break;
		}
	}
	@Override
	public void recallHandleError(TaskSend tasksend, TaskReceive taskreceive) {
		int successTypeID = tasksend.getTaskSendInfo().getTaskTypeID();
		long errCode = taskreceive.getErrorinfo().getErrCode();
		switch(successTypeID){
	        case 635:
	        	// With no current file, the reply belongs to the probe: any code other than
	        	// 20100000 marks encryption as supported.
	        	if(mCurrFileNode==null||mFileNodes==null){
	        		FunctionSwitch.support_encypt = errCode!=20100000L?true:false;
	        	}else{
	        		// The long device code is narrowed to int for the node.
	        		mCurrFileNode.setErrorCode((int) errCode);
					mErrorFileNode.add(mCurrFileNode);
					mFileNodes.remove(0);
					encyptFile();
	        	}
	        	break;
	        default:
	        	break;
		}
	}
	@Override
	public void recallHandleException(TaskSend tasksend,TaskReceive taskreceive) {
		int taskTypeID = tasksend.getTaskSendInfo().getTaskTypeID();
		// An exception during a batch records the file without setting an error code. Outside a
		// batch it is ignored.
		if(taskTypeID == 635 && mCurrFileNode != null && mFileNodes != null){
			mErrorFileNode.add(mCurrFileNode);
			mFileNodes.remove(0);
			encyptFile();
		}
	}
	@Override
	public void recallHandleProcess(TaskSend tasksend, TaskReceive taskreceive) {}

	public List<FileNode> getmErrorFileNode() {
		return mErrorFileNode;
	}
	public void encyptFile2Command2Enable(){
		String deviceIP = RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo().getDeviceInfoBean().getDeviceIP();
		int port = RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo().getDeviceInfoBean().getPort();
		SetEncryptFileParam setEncryptFileParam = new SetEncryptFileParam(deviceIP,port);
		// A fixed path, password and type 1. After a finished batch mCurrFileNode is null, so the
		// error reply is sent to the probe branch.
		String testPath = "/data/usb/1";
		String testPassword = "123456";
		setEncryptFileParam.setParam(testPath, testPassword, 1);
		DeviceCommunicateJniLibInstance.getInstance().sendTaskSendcommand(this, 635, 11, setEncryptFileParam);
	}
	/**
	 * Only stored and returned here; nothing in this class reads it.
	 */
	public FileNode getmPlayFileNode() {
		return mPlayFileNode;
	}
	public void setmPlayFileNode(FileNode mPlayFileNode) {
		this.mPlayFileNode = mPlayFileNode;
	}
}
