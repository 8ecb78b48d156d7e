/*
 * Lets the user pick the default backup folder from the top-level folders of the storage. The
 * constructor lists the folders from the root path, marks the saved one and shows a toast when
 * there are none. A tap moves the single selection and saves the chosen folder's path at once.
 */
package com.SelvoTro.setting;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.SelvoTro.Language.Strings;
import com.renvenix.bean.FileInfo;
import com.renvenix.filemanager.i4seasonfilemanager.ValsadexFileManger;

import valsadex.BasicHandleRelated.common.utils.ListHeightUtils;
import valsadex.BasicHandleRelated.common.utils.SpUtils;
import valsadex.BasicHandleRelated.common.utils.UtilTools;
import valsadex.BasicHandleRelated.setting.adapter.WSChooseAdapter;
import valsadex.BasicHandleRelated.setting.bean.WSChooseBean;

import java.util.ArrayList;
import java.util.List;

import midatro.wd.activities.R;

/**
 * Default backup folder on the storage device: its top folders, the chosen one is kept as
 * "DEFAULT_BACKUP_PATH" (the key CleanBackupDatabaseDialog and the photo backup read).
 */
public class WSDefaultBackupPathCV extends WSCenterView {

	/**
	 * Shared preference key under which the chosen path is stored.
	 */
	private static final String DEFAULT_BACKUP_PATH = "DEFAULT_BACKUP_PATH";

	private List<WSChooseBean> mBeans = new ArrayList<WSChooseBean>();

	private WSChooseAdapter mAdapter;

	public WSDefaultBackupPathCV(Context context) {
		super(context);
		// Returns "" when nothing is saved yet, which matches no folder, so no row starts
		// selected.
		String curPath = new SpUtils(context).getString(DEFAULT_BACKUP_PATH, "");
		// Lists only the folders directly under "/", with no deeper levels.
		List<FileInfo> folders = new ValsadexFileManger(context).getFileDirListForPath("/");
		// A null result is treated like an empty list and leads to the toast below.
		if (folders != null) {
			for (FileInfo folder : folders) {
				WSChooseBean bean = new WSChooseBean();
				bean.setWSChTitle(folder.getFileName());
				bean.setWSChInfo(folder.getFilePath());
				// Selection needs an exact path match, so a path saved in another form leaves
				// every row unselected.
				bean.setChSelect(folder.getFilePath().equals(curPath));
				mBeans.add(bean);
			}
		}
		if (mBeans.isEmpty()) {
			UtilTools.showToast(context, Strings.getString(R.string.WS_Label_Backup_Path_None, context));
		}
		// No handler is passed, so rows report taps only through onItemClick.
		mAdapter = new WSChooseAdapter(context, mBeans, null);
		getWs_main_onell_lv().setAdapter(mAdapter);
		// Resizes the list to fit all its rows.
		ListHeightUtils.setListViewHeightBasedOnChildren(getWs_main_onell_lv());
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Clears every row first so exactly one stays selected.
		for (WSChooseBean bean : mBeans) {
			bean.setChSelect(false);
		}
		WSChooseBean bean = mBeans.get(position);
		bean.setChSelect(true);
		mAdapter.notifyDataSetChanged();
		// Writes straight to the preferences file named SpUtils.SP_NAME; apply() saves in the
		// background without reporting failure.
		getContext().getSharedPreferences(SpUtils.SP_NAME, Context.MODE_PRIVATE).edit()
				.putString(DEFAULT_BACKUP_PATH, bean.getWSChInfo()).apply();
	}
}
