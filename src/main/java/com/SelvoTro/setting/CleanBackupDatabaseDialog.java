/*
 * Bottom-docked, full-width confirmation dialog for clearing the phone backup record list.
 * Confirming dismisses the dialog, works out the current device serial number, deletes the stored
 * backup records for that serial and the saved default backup path, then sends message 0 to the
 * caller's handler so it can refresh. Cancel only dismisses.
 */
package com.SelvoTro.setting;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.TextView;

import com.SelvoTro.Language.Strings;
import com.SelvoTro.newphonebackup.database.PhoneBackupSqlManager;
import com.renvenix.UStorageDeviceCommandAPI;

import valsadex.BasicHandleRelated.application.FunctionSwitchFolder.FunctionSwitch;
import valsadex.BasicHandleRelated.common.utils.SpUtils;
import valsadex.BasicHandleRelated.userrecord.RegistDeviceUserInfoInStance;

import midatro.wd.activities.R;

/**
 * 清理备份记录列表
 */
public class CleanBackupDatabaseDialog extends Dialog implements View.OnClickListener {
	/** 清理备份记录列表 **/
	private TextView mOkBtnTv;
	/** 提示 **/
	private TextView mDesTv;
	/** 取消 **/
	private TextView mCanceltn;
	private android.content.Context context;
	/**0清理备份数据列表*/
	private Handler handler;
	private SpUtils spUtils;
	
    /**
     * Leaves context, handler and spUtils unset; onCreate reads context and the confirm click also
     * uses spUtils and handler, which only the three-argument constructor sets.
     */
    public CleanBackupDatabaseDialog(android.content.Context context) {
    	super(context);
    }	

	public CleanBackupDatabaseDialog(android.content.Context context,int theme,Handler handler){
		super(context, theme);
		this.context = context;
		this.handler = handler;
		spUtils = new SpUtils(context);
	}

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.dialog_cleanbackup_database);
        // Bottom gravity, zero decor padding and MATCH_PARENT width make the dialog span the
        // screen edge to edge at the bottom.
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        initViiew();
        initClickListener();
    }

    private void initViiew() {
    	mOkBtnTv = (TextView) findViewById(R.id.clean_databace_okbtn);
    	mDesTv = (TextView) findViewById(R.id.formaat_ustorage_describe);
    	mCanceltn = (TextView) findViewById(R.id.clean_databace_cancelbtn);
    	mOkBtnTv.setText(Strings.getString(R.string.Settings_Label_Backup_CleanBackList,context));
    	mCanceltn.setText(Strings.getString(R.string.App_Button_Cancel,context));
    	mDesTv.setText(Strings.getString(R.string.Settings_Label_Backup_CleanBackListMessage,context));
    }
    
    private void initClickListener(){
    	mOkBtnTv.setOnClickListener(this);
    	mCanceltn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.clean_databace_okbtn:
                dismiss();
                int interfalVersion = FunctionSwitch.TRANSFER_CURRENT_WAY;
                String deviceSN = "";
                // The serial comes from the registered device info when TRANSFER_CURRENT_WAY is 1
                // and from UStorageDeviceCommandAPI for any other value.
                if(interfalVersion == 1){
					deviceSN = RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo().getDeviceInfoBean().getDeviceSN();
				}else{
					deviceSN = UStorageDeviceCommandAPI.getInstance().getDeviceSN();
				}
        		// Records are deleted only for this serial and path pair.
        		String defaultPath = spUtils.getString("DEFAULT_BACKUP_PATH", "");
        		PhoneBackupSqlManager.getInstance().deleteBackupRecord(deviceSN,defaultPath);
            	// Sent after deleteBackupRecord returns; message 0 is the handler's signal that
            	// the backup list was cleared.
            	handler.sendEmptyMessage(0);
            	break;
            case R.id.clean_databace_cancelbtn:
                dismiss();
                break;
            default:
        }
    }
}
