/*
 * Builds the home-page item lists for the admin view from parallel arrays of string and icon
 * resource ids. Each builder copies the pairs in order into HomeItemBean entries; they differ in
 * which entries are enabled, in extra entries appended and in the static flags set on
 * HomePageSmartHDDActivity. The last pair is treated as the SD backup item and is skipped unless
 * isSupportSDBackup is true. That field starts false and only getSDBackupItemDatas sets it, so
 * whether later calls include the last pair depends on calling that method first.
 */
package com.SelvoTro.HomePage;

import valsadex.BasicHandleRelated.logmanage.LogWD;

import java.util.ArrayList;

import midatro.wd.activities.R;

public class AcceptAdminItemDatasImpl implements IGetAdapterItemDatas {
	
	/**
	 * Shared by all the builders; false until getSDBackupItemDatas stores its argument here.
	 */
	private boolean isSupportSDBackup =false;

	@Override
	public ArrayList<HomeItemBean> getOnlineItemDatas(int[] NAME_IDs,
			int[] ICON_IDs) {
		LogWD.writeMsg(this, 2, "getOnlineItemDatas()");
		ArrayList<HomeItemBean> datas = new ArrayList<HomeItemBean>();
		
		// NAME_IDs must be at least as long as ICON_IDs, since both are read at index i.
		for(int i=0;i<ICON_IDs.length;i++) 
		{
			// Example: with 8 icons and no SD backup support, indices 0 to 6 are copied and index
			// 7 is left out.
			if(i==ICON_IDs.length-1&&!isSupportSDBackup)
				break;
			HomeItemBean bean=new HomeItemBean();
			bean.setNameID(NAME_IDs[i]);
			bean.setResourceID(ICON_IDs[i]);
			bean.setEnable(true);
			datas.add(bean);
		}
		
		HomePageSmartHDDActivity.isShowKuKeVideo=false;
		HomePageSmartHDDActivity.isNoDlnaDevice=false;
		return datas;
	}

	@Override
	public ArrayList<HomeItemBean> getOfflineItemDatas(int[] NAME_IDs,
			int[] ICON_IDs) {
		ArrayList<HomeItemBean> datas = new ArrayList<HomeItemBean>();
		
		for(int i=0;i<ICON_IDs.length;i++)
		{
			if(i==ICON_IDs.length-1&&!isSupportSDBackup)
				break;
			HomeItemBean bean=new HomeItemBean();
			bean.setNameID(NAME_IDs[i]);
			bean.setResourceID(ICON_IDs[i]);
			if(i==3||i==4||i==5||i==6||i==7) {
				bean.setEnable(false);
			}
			else
				bean.setEnable(false);
			datas.add(bean);
		}
		
		return datas;
	}
	
	@Override
	public ArrayList<HomeItemBean> getNoDlnaOnlineItemDats(int[] NAME_IDs,
			int[] ICON_IDs, boolean isEnable) {
		ArrayList<HomeItemBean> datas = new ArrayList<HomeItemBean>();
		
		for(int i=0;i<ICON_IDs.length;i++) {
			if(i==ICON_IDs.length-1&&!isSupportSDBackup)
				break;
			if(isEnable)
				addEnableHomeItemBean(datas, NAME_IDs[i], ICON_IDs[i]);
			else
				addEnableHomeItemBeanFalse(datas, NAME_IDs[i], ICON_IDs[i]);
		}
			
		// After the real items, three enabled entries with name and icon ids of 0 are appended
		// whatever isEnable is.
		addEnableHomeItemBean(datas, 0, 0);
		addEnableHomeItemBean(datas,0, 0);
		addEnableHomeItemBean(datas,0, 0);
		
		HomePageSmartHDDActivity.isNoDlnaDevice=true;
		return datas;
	}

	@Override
	public ArrayList<HomeItemBean> getNoDlnaOfflineItemDatas(int[] NAME_IDs,
			int[] ICON_IDs) {
		ArrayList<HomeItemBean> datas = new ArrayList<HomeItemBean>();
		
		for(int i=0;i<ICON_IDs.length;i++)
		{
			if(i==ICON_IDs.length-1&&!isSupportSDBackup)
				break;
			HomeItemBean bean=new HomeItemBean();
			bean.setNameID(NAME_IDs[i]);
			bean.setResourceID(ICON_IDs[i]);
			//isEnable
			bean.setEnable(false);
			datas.add(bean);
		}
		
		return datas;
	}

	/**
	 * Appends one enabled entry with the given ids to the caller's list.
	 */
	private void addEnableHomeItemBean(ArrayList<HomeItemBean> datas,int NAME_IDs,int ICON_IDs){
		LogWD.writeMsg(this, 2, "addEnableHomeItemBean()");
		HomeItemBean bean=new HomeItemBean();
		bean.setNameID(NAME_IDs);
		bean.setResourceID(ICON_IDs);
		bean.setEnable(true);
		datas.add(bean);
	}
	
	private void addEnableHomeItemBeanFalse(ArrayList<HomeItemBean> datas,int NAME_IDs,int ICON_IDs){
		LogWD.writeMsg(this, 2, "addEnableHomeItemBean()");
		HomeItemBean bean=new HomeItemBean();
		bean.setNameID(NAME_IDs);
		bean.setResourceID(ICON_IDs);
		//isEnable
		bean.setEnable(false);
		datas.add(bean);
	}
	
	@Override
	public ArrayList<HomeItemBean> getSDBackupItemDatas(int[] NAME_IDs,
			int[] ICON_IDs, ArrayList<HomeItemBean> tempdatas, boolean isSupportSDBackup) {
		ArrayList<HomeItemBean> datas = new ArrayList<HomeItemBean>();
		this.isSupportSDBackup =isSupportSDBackup;
		boolean isHaveSD =false;
		// Starts at the last index but is only read when the loop finds the SD item, which
		// overwrites it.
		int sdPosition = tempdatas.size()-1;
		
		for (int i=0;i<tempdatas.size() ; i++) {
			// The SD item is recognised by its name id; the first match wins.
			if(tempdatas.get(i).getNameID()==R.string.OneSaveActivity_OneSave) {
				isHaveSD =true;
				sdPosition =i;
				break;
			}
		}
		
		if(isHaveSD) {
			if(isSupportSDBackup) {
				datas.addAll(tempdatas);
			} else {
				// Removes the SD item from the caller's own list before copying, so tempdatas is
				// changed too.
				tempdatas.remove(sdPosition);
				datas.addAll(tempdatas);
			}
		} else {
			if(isSupportSDBackup) {
				datas.addAll(tempdatas);
				HomeItemBean bean=new HomeItemBean();
				// With no SD item present and support on, the last pair of the arrays is appended
				// as an enabled entry; the arrays must be non-empty here.
				bean.setNameID(NAME_IDs[NAME_IDs.length-1]);
				bean.setResourceID(ICON_IDs[ICON_IDs.length-1]);
				bean.setEnable(true);
				datas.add(bean);	 
			} else {
				datas.addAll(tempdatas);
			}
		}
		
		return datas;
	}


}
