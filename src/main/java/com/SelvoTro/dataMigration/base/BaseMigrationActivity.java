/*
 * Base screen for the migration activities. It keeps the user from leaving while a transfer or
 * delete job runs, and it closes the screen when the device reports status 2. init registers a
 * receiver for the device status broadcast and onDestroy unregisters it, so init must run before
 * the activity is destroyed. Both the back key and the back icon go through checkIsCanFinish.
 */
package com.SelvoTro.dataMigration.base;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;

import com.SelvoTro.Language.Strings;
import com.SelvoTro.newCamera.activity.BaseActivity;

import valsadex.BasicHandleRelated.dataMigration.migration.todevice.MigrationHandlerInstance;
import valsadex.BasicHandleRelated.dataMigration.migration.todevice.deletehandler.DeleteFileInstance;
import valsadex.BasicHandleRelated.dataMigration.migration.tophone.MigToPhoneHandlerInstance;

import midatro.wd.activities.R;

public abstract class BaseMigrationActivity extends BaseActivity {

    protected Dialog progressDialog;
    protected boolean isCancel=false;

    @Override
    public void init() {
        registerReceiver();
    }

    @Override
    public void initEvent() {
        setIvBack();
    }

    @Override
    public void onBackPressed() {
        checkIsCanFinish();
    }

    @Override
    public void onBackIconClick(View view) {
        super.onBackIconClick(view);
        checkIsCanFinish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call in init; Android throws IllegalArgumentException
        // when unregistering a receiver that was never registered.
        unregisterReceiver(deviceStatusBroadcastReceiver);
    }

    private void checkIsCanFinish(){
        // Both transfer directions are checked first, so when a transfer and a delete are both
        // running, the transfer message is shown. finish is called only when no transfer or delete
        // worker is running.
        if (MigrationHandlerInstance.getInstance().ismIsBeginWorkThread()||MigToPhoneHandlerInstance.getInstance().ismIsBeginWorkThread()){
            showToast(Strings.getString(R.string.Migration_Msg_MigrationDataCannotFinish));
        }else{
            if (DeleteFileInstance.getInstance().getDeleteMigrationFileSDK().ismIsBeginWorkThread()){
                showToast(Strings.getString(R.string.Migration_Msg_DeleteDataCannotFinish));
            }else
                finish();
        }
    }

    BroadcastReceiver deviceStatusBroadcastReceiver=new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if(intent.getAction().equals("DeviceStatusChangeNotifyReflash"))
            {
                int deviceStatus=intent.getIntExtra("DeviceStatus", 0);
                // status 2 stops any running migration or delete work and closes the screen
                if(deviceStatus==2)
                {
                    if(MigrationHandlerInstance.getInstance().ismIsBeginWorkThread())
                        MigrationHandlerInstance.getInstance().getMigrationContentHandler().endTransferFileHandler();
                    if(DeleteFileInstance.getInstance().getDeleteMigrationFileSDK().ismIsBeginWorkThread()){
                        DeleteFileInstance.getInstance().getDeleteMigrationFileSDK().cancelDeleteFile();
                    }
                    // The to-phone handler is null-checked before its worker flag is read, so this
                    // branch is skipped when no such handler exists.
                    if(MigToPhoneHandlerInstance.getInstance().getMigToPhoneContentHandler()!=null&&MigToPhoneHandlerInstance.getInstance().getMigToPhoneContentHandler().ismIsBeginWorkThread())
                        MigToPhoneHandlerInstance.getInstance().getMigToPhoneContentHandler().endTransferFileHandler();
                    // Finishes on status 2 even when no work was running.
                    BaseMigrationActivity.this.finish();
                }
            }
        }
    };

    protected void registerReceiver(){
        IntentFilter intentFilter=new IntentFilter();
        intentFilter.addAction("DeviceStatusChangeNotifyReflash");
        registerReceiver(deviceStatusBroadcastReceiver, intentFilter);
    }
}
