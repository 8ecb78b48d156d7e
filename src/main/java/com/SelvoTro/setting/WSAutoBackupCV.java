/*
 * Builds the auto-backup settings panel as a list. The list holds an on/off auto-backup row and,
 * when FunctionSwitch.TRANSFER_CURRENT_WAY is 2, a default-path row; a clean-database text sits
 * below it. The on/off state is stored through SpUtils under AUTO_BACKUP_IS_OPEN_OR_OFF and
 * mirrored in autoBackupBean. The adapter shares mHandler, and a message with what 1001 flips both
 * the stored flag and the bean and then redraws the list. Tapping the path row opens
 * WSDefaultBackupPathCV through the parent handler. Tapping the clean text opens
 * CleanBackupDatabaseDialog.
 */
package com.SelvoTro.setting;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.SelvoTro.Language.Strings;
import com.SelvoTro.umengEvent.UMengEventUtil;

import valsadex.BasicHandleRelated.application.FunctionSwitchFolder.FunctionSwitch;
import valsadex.BasicHandleRelated.common.utils.SpUtils;
import valsadex.BasicHandleRelated.setting.adapter.WSAdapter;
import valsadex.BasicHandleRelated.setting.bean.WSBean;
import valsadex.BasicHandleRelated.userrecord.RegistDeviceUserInfoInStance;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import midatro.wd.activities.R;

public class WSAutoBackupCV extends CenterView implements AdapterView.OnItemClickListener ,View.OnClickListener{

    /**
     * Message code that mHandler answers with a success toast.
     */
    public static final int CLEAN_BACKUP_INFO_SUCCESSFUL = 0;
    private Context mContext;
    private ListView mAutoList;
    private ArrayList<WSBean> mWsBeanList = new ArrayList<WSBean>();
    private WSBean autoBackupBean,defaultBackupPath;
    private WSAdapter mWsAdapter;
    private TextView mCleanDataBase;
    private SpUtils spUtil;
    /**
     * Preference key for the stored switch. initData reads it with the default false, so the
     * switch starts off when nothing has been saved.
     */
    public static final String AUTO_BACKUP_IS_OPEN_OR_OFF = "AUTO_BACKUP_IS_OPEN_OR_OFF";
    /**
     * The no-argument Handler binds to the thread that constructs the view. Because
     * dispatchMessage is overridden, Runnables posted to this handler never run; only the what
     * codes below act, and unknown codes are ignored.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            switch (msg.what) {
                // toggle request from the adapter's on/off switch
                case 1001:
                    setAutoBackupFunction();
                    break;
                case CLEAN_BACKUP_INFO_SUCCESSFUL:
                    Toast.makeText(mContext, Strings.getString(R.string.Setting_Lable_Clean_BackupInfo_Successful,mContext), Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    public WSAutoBackupCV(Context context) {
        super(context);
        getInflater().inflate(R.layout.ws_auto_backup, this);
        mContext = context;
        // spUtil must exist before initData, which reads the stored flag through it.
        spUtil = new SpUtils(mContext);
        initView();
        initData();
        initListener();
    }

    public WSAutoBackupCV(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private void initView() {
        mAutoList = (ListView) findViewById(R.id.ws_auto_backup);
        String curDeviceName = RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo().getDeviceInfoBean().getDeviceName();
        // The name must match one of the listed names exactly. TextUtils.equals returns false for
        // a null name, so a null name matches none of them.
        boolean is_AutoBackSupplort = TextUtils.equals(curDeviceName, "Z1")
                || TextUtils.equals(curDeviceName, "T1")
                || TextUtils.equals(curDeviceName, "Z2")
                || TextUtils.equals(curDeviceName, "F1")
                || TextUtils.equals(curDeviceName, "S2")
                || TextUtils.equals(curDeviceName, "S3")
                ? true : false;
            // The bean is always created, even when it is not added to the list, because initData
            // and setAutoBackupFunction use it unconditionally.
            autoBackupBean = new WSBean();
        autoBackupBean.setWSTitle(Strings.getString(R.string.Settings_Label_Backup_AutoBackup, mContext));
        autoBackupBean.setHasOnOff(true);
        autoBackupBean.setCanNotSelect(true);
        // When TRANSFER_CURRENT_WAY is 2, both rows are added: auto-backup at position 0 and path
        // at position 1. onItemClick depends on that order.
        if (is_AutoBackSupplort  || FunctionSwitch.TRANSFER_CURRENT_WAY == 2) {
            mWsBeanList.add(autoBackupBean);
        }

        if (FunctionSwitch.TRANSFER_CURRENT_WAY == 2) {
            defaultBackupPath = new WSBean();
            defaultBackupPath.setWSTitle(com.SelvoTro.Language.Strings.getString(R.string.Settings_Label_Backup_PathTitle,mContext));
            defaultBackupPath.setHasOnOff(false);
            defaultBackupPath.setShowDefultPath(true);
            defaultBackupPath.setCanNotSelect(false);
            mWsBeanList.add(defaultBackupPath);
        }
        // The adapter holds the same list and mHandler. Changes made to the beans appear only
        // after notifyDataSetChanged.
        mWsAdapter = new WSAdapter(mContext, mWsBeanList, mHandler);
        mAutoList.setAdapter(mWsAdapter);
        mCleanDataBase = (TextView) findViewById(R.id.ws_clean_databae);
        mCleanDataBase.setText(Strings.getString(R.string.Settings_Label_Backup_CleanBackList, mContext));
    }

    private void initData() {
        boolean ishasOn = spUtil.getBoolean(AUTO_BACKUP_IS_OPEN_OR_OFF, false);
        // Copies the stored flag into the bean before the first redraw.
        if (ishasOn) {
            autoBackupBean.setOn(true);
        } else {
            autoBackupBean.setOn(false);
        }
        mWsAdapter.notifyDataSetChanged();
    }

    private void initListener() {
        mAutoList.setOnItemClickListener(this);
        mCleanDataBase.setOnClickListener(this);
    }


    /**
     * 实现自动备份功能
     */
    private void setAutoBackupFunction() {
        // Decides from the bean's current state, not from storage. If the bean is on, false is
        // stored and the bean is set off; if it is off, true is stored and the bean is set on.
        // Each branch also records a settings event before the shared redraw.
        boolean hasOnOff = autoBackupBean.isOn();
        if (hasOnOff) {
            spUtil.putBoolean(AUTO_BACKUP_IS_OPEN_OR_OFF, false);
            autoBackupBean.setOn(false);
            // The map's single entry names the setting and its new state, and it is passed to
            // onSettingsModulEvent.
            Map<String, String> map = new HashMap<>();
            map.put("自动备份","自动备份关闭");
            UMengEventUtil.onSettingsModulEvent(getContext(), map);
        } else {
            spUtil.putBoolean(AUTO_BACKUP_IS_OPEN_OR_OFF, true);
            autoBackupBean.setOn(true);

            Map<String, String> map = new HashMap<>();
            map.put("自动备份","自动备份打开");
            UMengEventUtil.onSettingsModulEvent(getContext(), map);
        }
        mWsAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch(position){
            // Position 1 is the path row when the auto-backup row sits at position 0. When only
            // the auto-backup row is present, no position 1 exists.
            case 1://默认备份路径选择
                CenterView contentView = new WSDefaultBackupPathCV(mContext);
                String title = Strings.getString(R.string.Settings_Label_Backup_PathTitle, mContext);
                contentView.setCvTitle(title);

                // The new view gets getHandler() first, so it can post to the same handler. It is
                // then sent as msg.obj with what 21.
                Message msg = new Message();
                msg.what = 21;
                msg.obj = contentView;
                contentView.setHandler(getHandler());
                getHandler().sendMessage(msg);
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ws_clean_databae:
                // The dialog receives mHandler, which answers CLEAN_BACKUP_INFO_SUCCESSFUL with a
                // toast. setCanceledOnTouchOutside(false) stops a touch outside the dialog from
                // dismissing it.
                CleanBackupDatabaseDialog cleanBackupDatabaseDialog = new CleanBackupDatabaseDialog(mContext, R.style.wdDialog, mHandler);
                cleanBackupDatabaseDialog.show();
                cleanBackupDatabaseDialog.setCanceledOnTouchOutside(false);
                break;
        }
    }
}
