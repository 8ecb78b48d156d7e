/*
 * Builds home-page item lists for the guest view from parallel arrays of string and icon resource
 * ids, in the same shape as the admin builder. The online and offline builders copy each pair in
 * order but skip indices 3, 4 and 5. Online, every copied item is enabled, two enabled entries
 * with ids 0 are appended, and static flags on HomePageSmartHDDActivity are cleared; offline, only
 * index 6 is disabled. The online no-DLNA builder sets isNoDlnaDevice to true.
 */
package com.SelvoTro.HomePage;

import valsadex.BasicHandleRelated.logmanage.LogWD;

import java.util.ArrayList;

public class AcceptGuestItemDatasImpl  implements  IGetAdapterItemDatas {

    @Override
    public ArrayList<HomeItemBean> getOnlineItemDatas(int[] NAME_IDs,
                                                      int[] ICON_IDs) {
        LogWD.writeMsg(this, 2, "getOnlineItemDatas()");
        ArrayList<HomeItemBean> datas = new ArrayList<HomeItemBean>();

        for(int i=0;i<ICON_IDs.length;i++)
        {
            // Example: with 8 pairs, indices 0, 1, 2, 6 and 7 are copied, giving five items before
            // the two appended ones.
            if(i==3||i==4||i==5) continue;
            HomeItemBean bean=new HomeItemBean();
            bean.setNameID(NAME_IDs[i]);
            bean.setResourceID(ICON_IDs[i]);
            bean.setEnable(true);
            datas.add(bean);
        }

        HomePageSmartHDDActivity.isShowKuKeVideo=false;
        // Two enabled entries with name and icon ids of 0 follow the real items.
        addEnableHomeItemBean(datas, 0, 0);
        addEnableHomeItemBean(datas,0, 0);
        HomePageSmartHDDActivity.isNoDlnaDevice=false;
        return datas;
    }

    @Override
    public ArrayList<HomeItemBean> getOfflineItemDatas(int[] NAME_IDs,
                                                       int[] ICON_IDs) {
        ArrayList<HomeItemBean> datas = new ArrayList<HomeItemBean>();

        for(int i=0;i<ICON_IDs.length;i++)
        {
            if(i==3||i==4||i==5) continue;
            HomeItemBean bean=new HomeItemBean();
            bean.setNameID(NAME_IDs[i]);
            bean.setResourceID(ICON_IDs[i]);
            //isEnable
            if(i==6)
                bean.setEnable(false);
            else
                bean.setEnable(true);
            datas.add(bean);
        }

        return datas;
    }

    @Override
    public ArrayList<HomeItemBean> getNoDlnaOnlineItemDats(int[] NAME_IDs,
                                                           int[] ICON_IDs, boolean isEnable) {
        ArrayList<HomeItemBean> datas = new ArrayList<HomeItemBean>();

        for(int i=0;i<ICON_IDs.length;i++) {

        }

        HomePageSmartHDDActivity.isNoDlnaDevice=true;
        return datas;
    }

    @Override
    public ArrayList<HomeItemBean> getNoDlnaOfflineItemDatas(int[] NAME_IDs,
                                                             int[] ICON_IDs) {
        ArrayList<HomeItemBean> datas = new ArrayList<HomeItemBean>();

        for(int i=0;i<ICON_IDs.length;i++)
        {

        }

        return datas;
    }

    @Override
    public ArrayList<HomeItemBean> getSDBackupItemDatas(int[] NAME_IDs,
                                                        int[] ICON_IDs, ArrayList<HomeItemBean> tempdatas, boolean isSupportSDBackup) {
        ArrayList<HomeItemBean> datas = new ArrayList<HomeItemBean>();

        for (int i=0;i<ICON_IDs.length;i++) {
        	if(i==ICON_IDs.length-1&&!isSupportSDBackup)
        		continue;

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

}
