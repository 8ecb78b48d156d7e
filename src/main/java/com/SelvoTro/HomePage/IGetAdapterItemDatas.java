/*
 * Each method receives arrays of label and icon ids and returns the cells for one device state.
 * The SD backup variant also gets the list built so far and whether SD backup is supported.
 */
package com.SelvoTro.HomePage;

import java.util.ArrayList;

/**
 * Builds the cells of the home page function grid for one user role.
 */
public interface IGetAdapterItemDatas {

	ArrayList<HomeItemBean> getOnlineItemDatas(int[] NAME_IDs, int[] ICON_IDs);

	ArrayList<HomeItemBean> getOfflineItemDatas(int[] NAME_IDs, int[] ICON_IDs);

	ArrayList<HomeItemBean> getNoDlnaOnlineItemDats(int[] NAME_IDs, int[] ICON_IDs, boolean isEnable);

	ArrayList<HomeItemBean> getNoDlnaOfflineItemDatas(int[] NAME_IDs, int[] ICON_IDs);

	ArrayList<HomeItemBean> getSDBackupItemDatas(int[] NAME_IDs, int[] ICON_IDs, ArrayList<HomeItemBean> tempdatas,
			boolean isSupportSDBackup);
}
