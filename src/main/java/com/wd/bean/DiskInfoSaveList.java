/*
 * Keeps one process-wide snapshot of the disk list and classifies each new list reported by the
 * device against it. compareDiskinfoList decides whether a disk was removed, inserted, changed or
 * left alone, then usually replaces the snapshot with field-by-field copies made by
 * copyDiskInfoList and copyValue. commpareDir checks a name against the disk names held in that
 * snapshot.
 */
package com.wd.bean;

import com.wd.jnibean.receivestruct.receivestoragestruct.DiskInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class DiskInfoSaveList {
	/**
	 * Held only around the clear-and-refill in copyDiskInfoList; getDiskinfoList and the
	 * comparison methods read the list without taking it.
	 */
	private static Lock lock = new ReentrantLock();
	private static List<DiskInfo> mDiskinfoList =new ArrayList<DiskInfo>();
	public static final int SD_NOCHANGE = 0 ;
	public static final int SD_STATECHANGE = 1 ;
	public static final int  SD_INSERT = 2;
	public static final int SD_OUT = 3 ; 
	public   static List<DiskInfo> getDiskinfoList(){
		return mDiskinfoList ;
	}
	/**
	 * Refills the same list object, so any reference obtained earlier from getDiskinfoList sees
	 * the new contents.
	 */
	public static void copyDiskInfoList(List<DiskInfo> diskinfoList){
		lock.lock();
		mDiskinfoList.clear();
		for(int i = 0 ;i <diskinfoList.size();i++){
			mDiskinfoList.add(copyValue(diskinfoList.get(i)));
		}
		lock.unlock();
	}
	/**
	 * Builds a detached copy so later changes to the caller's objects do not reach the snapshot;
	 * the mount value read by insertDiskRespond is not among the copied fields.
	 */
	public static DiskInfo copyValue(DiskInfo diskInfo){
		DiskInfo dsinfo =new DiskInfo();
		dsinfo.setCache(diskInfo.getCache());
		dsinfo.setCapacity(diskInfo.getCapacity());
		dsinfo.setDiskID(diskInfo.getDiskID());
		dsinfo.setDiskName(diskInfo.getDiskName());
		dsinfo.setFirmware(diskInfo.getFirmware());
		dsinfo.setNicky(diskInfo.getNicky());
		dsinfo.setNickySecond(diskInfo.getNickySecond());
		dsinfo.setRaid(diskInfo.getRaid());
		dsinfo.setSerial(diskInfo.getSerial());
		dsinfo.setStatus(diskInfo.getStatus());
		dsinfo.setUsed(diskInfo.getUsed());
		dsinfo.setVendor(diskInfo.getVendor());
		return dsinfo;
	}
	/**
	 * Size decides first, and only equal sizes fall through to a content match. Example: a
	 * snapshot of 2 and a new list of 3 with one entry whose mount value is 0 returns SD_NOCHANGE
	 * and keeps the 2-entry snapshot, so the next call is again measured against 2.
	 */
	public int compareDiskinfoList(List<DiskInfo> diskinfoList){
		int state ;
		if(mDiskinfoList.size()> diskinfoList.size()){
			state =SD_OUT;
		}else if(mDiskinfoList.size()< diskinfoList.size()){
			state = SD_INSERT ;
		}else{
			/**检测到插入设备和拔出设备都是一样的。并且有相同的设备名*/
			if (isSameDiskInfoList(diskinfoList)) {
				state = SD_NOCHANGE ;
			}else{
				state = SD_STATECHANGE ;
			}
		}
		
		// Only an insert can skip the snapshot update; every other state, SD_NOCHANGE included,
		// overwrites it.
		if(state == SD_INSERT){
			if(insertDiskRespond(diskinfoList)){
				state = SD_NOCHANGE ;
			}else{
				copyDiskInfoList(diskinfoList);
			}
		}else{
			copyDiskInfoList(diskinfoList);
		}
		
		return state ;
	}
	
	private boolean isSameDiskInfoList(List<DiskInfo> diskinfoList) {
		boolean bRet = true;
		// Requires only that each stored disk has some match in the new list; matching is not
		// one-to-one, and the caller has already made the sizes equal.
		for(int i =0 ;i < mDiskinfoList.size();i++){
			DiskInfo diskInfoFirst = mDiskinfoList.get(i);
			boolean bFindFlag =false;
			for(int j =0 ;j < diskinfoList.size();j++){
				DiskInfo diskInfoSecond = diskinfoList.get(j);
				if(compareDiskInfo(diskInfoFirst, diskInfoSecond)){
					bFindFlag = true ;
					break ;
				}
			}
			if(!bFindFlag){
				return false ;
			}
		}
		return bRet ;
	}
	/*************************************************************
	 * 方法的含义 
	 * 两个DISKINFO 的厂商、固件、序列号和容量都相同，就认为没有变化。
	 *************************************************************/
	private boolean compareDiskInfo(DiskInfo diskInfoFirst , DiskInfo diskInfoSecond){
		boolean bRet = false ;
		// equals is called on the stored disk's values, so those four getters must not return null
		// there.
		if (diskInfoFirst.getVendor().equals(diskInfoSecond.getVendor())
				&& diskInfoFirst.getFirmware().equals(
						diskInfoSecond.getFirmware())
				&& diskInfoFirst.getSerial().equals(diskInfoSecond.getSerial())
				&& diskInfoFirst.getCapacity().equals(
						diskInfoSecond.getCapacity())) {
			bRet = true;
		}
		return bRet ;
	}
	/************************************
	 * 
	 * 函数含义 设备插入时 如果 有设备正在被挂载 
	 * 则不需要 更新当前的 状态值。 等待 挂载成功 重新显示设备
	 * 
	 ************************************/
	private boolean insertDiskRespond(List<DiskInfo> diskinfoList){
		boolean flag =false;
		// An empty list yields false; the loop stops at the first entry whose mount value is 0.
		for(int j = 0 ;j < diskinfoList.size() ;j++){
			int state = diskinfoList.get(j).getMount();
			if(state==0){
				flag =true;
				break;
			}
		}
		return flag ;
	}
	
	public static void compareDir( List<FileinfoBean> fileList ){
		for (int i = 0; i < fileList.size(); i++) {
			for (int j = 0; j < getDiskinfoList().size(); j++) {
			}
		}
	}
	
	/**
	 * Returns true for an empty name, an empty snapshot, or an exact, case-sensitive match with a
	 * stored disk name; it returns false only when disks exist and none matches.
	 */
	public static boolean commpareDir(String name){
		boolean flag = false ;
		if (name.equals("")) {
			flag = true ;
			return flag ;
		}
		if (getDiskinfoList() == null) {
			flag = true; 
			return flag ;
		}
		if (getDiskinfoList().size() == 0) {
			flag = true ;
			return flag ;
		}
		
		for (int j = 0; j < getDiskinfoList().size(); j++) {
			DiskInfo diskinfo = getDiskinfoList().get(j);
			if (diskinfo.getDiskName().equals(name)) {
				flag = true;
				return flag;
			}
		}
				
		return flag ;
	}

}
