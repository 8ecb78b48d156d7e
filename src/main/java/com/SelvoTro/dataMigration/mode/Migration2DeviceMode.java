/*
 * Drives phone-to-device migration through the shared MigrationHandlerInstance singleton. It
 * copies the user's selection into the handler, starts or stops the transfer, and turns the
 * handler's counters into progress and summary values. The constructor calls init so the singleton
 * is set up before any other method uses its content handler. getFinishedMigrationData and
 * getCurTransferTaskInfo read live counters, so their values reflect the moment of the call.
 */
package com.SelvoTro.dataMigration.mode;

import com.SelvoTro.Language.Strings;
import com.SelvoTro.dataMigration.contract.MigrationData2DeviceContract;
import com.SelvoTro.dataMigration.mode.bean.CurTransferInfo;
import com.SelvoTro.dataMigration.mode.bean.MigrationDetail;

import valsadex.BasicHandleRelated.application.WDApplication;
import valsadex.BasicHandleRelated.dataMigration.basicmodule.handlemodule.TransferParserBasicHandler;
import valsadex.BasicHandleRelated.dataMigration.basicmodule.selectcontent.SelectContent;
import valsadex.BasicHandleRelated.dataMigration.migration.todevice.MigrationHandlerInstance;

import java.util.ArrayList;
import java.util.List;

import midatro.wd.activities.R;

public class Migration2DeviceMode implements MigrationData2DeviceContract.Mode{

    /**
     * Reused by every getFinishedMigrationData call: it is cleared and refilled, and the same list
     * object is returned each time.
     */
    private ArrayList<MigrationDetail> migrationDetails=new ArrayList<>();

    public Migration2DeviceMode(){
        init();
    }

    @Override
    public void init() {
        // Initialisation is skipped while a worker thread is running, so creating a new mode
        // during a transfer leaves the running handler in place.
        if(!MigrationHandlerInstance.getInstance().ismIsBeginWorkThread())
            MigrationHandlerInstance.getInstance().initMigrationHandlerInstance(WDApplication.getInstance());
    }

    @Override
    public void startMigrationPhoneData2Device(List<SelectContent> selectContentList) {
        // Replaces rather than appends: clearing first drops any earlier selection before the new
        // list is copied in and the transfer starts.
        MigrationHandlerInstance.getInstance().getMigrationContentHandler().getTransferSelectContentList().clear();
        MigrationHandlerInstance.getInstance().getMigrationContentHandler().getTransferSelectContentList().addAll(selectContentList);
        MigrationHandlerInstance.getInstance().getMigrationContentHandler().startTransferFileHandler();
    }

    @Override
    public void stopMigrationPhoneData2Device() {
        MigrationHandlerInstance.getInstance().getMigrationContentHandler().endTransferFileHandler();
    }

    @Override
    public ArrayList<MigrationDetail> getFinishedMigrationData() {
        // Rows are added in a fixed order: contacts, photos, music, videos, documents. A type
        // whose handler is null gets no row.
        migrationDetails.clear();
        TransferParserBasicHandler backupPCH=MigrationHandlerInstance.getInstance().getMigrationContentHandler().getTransferParserContactHandler();
        addMigrationDetail(backupPCH, Strings.getString(R.string.FileMove_TypeContact_Message));
        TransferParserBasicHandler backupPPH=MigrationHandlerInstance.getInstance().getMigrationContentHandler().getTransferParserPicturesHandler();
        addMigrationDetail(backupPPH,Strings.getString(R.string.App_Label_Photos));
        TransferParserBasicHandler backupPMH=MigrationHandlerInstance.getInstance().getMigrationContentHandler().getTransferParserMusicHandler();
        addMigrationDetail(backupPMH,Strings.getString(R.string.App_Label_Musics));
        TransferParserBasicHandler backupPVH=MigrationHandlerInstance.getInstance().getMigrationContentHandler().getTransferParserVideosHandler();
        addMigrationDetail(backupPVH,Strings.getString(R.string.App_Label_Videos));
        TransferParserBasicHandler backupPDH=MigrationHandlerInstance.getInstance().getMigrationContentHandler().getTransferParserDocumentsHandler();
        addMigrationDetail(backupPDH,Strings.getString(R.string.App_Label_Documents));
        return migrationDetails;
    }

    @Override
    public CurTransferInfo getCurTransferTaskInfo() {
        CurTransferInfo curTransferInfo=new CurTransferInfo();
        curTransferInfo.transferTaskInfo= MigrationHandlerInstance.getInstance().getMigrationContentHandler().getCurrBackupParserHandler().getCurBackupingTaskFile();
        curTransferInfo.max=MigrationHandlerInstance.getInstance().getMigrationContentHandler().getCurrBackupParserHandler().getCurrBackupCount();
        int finishedCount=MigrationHandlerInstance.getInstance().getMigrationContentHandler().getCurrBackupParserHandler().getCurrFinishedCount();
        int errorCount=MigrationHandlerInstance.getInstance().getMigrationContentHandler().getCurrBackupParserHandler().getCurrErrorCount();
        int existCount=MigrationHandlerInstance.getInstance().getMigrationContentHandler().getCurrBackupParserHandler().getCurrExistCount();
        // Progress counts every handled item whatever its outcome; for example, 5 finished, 1
        // error and 2 already present give 8 out of max.
        curTransferInfo.progress=finishedCount+errorCount+existCount;
        return curTransferInfo;
    }

    private void addMigrationDetail(TransferParserBasicHandler tph,String label){
        if(tph!=null){
            int backupCount=tph.getCurrBackupCount();
            int errorCount=tph.getCurrErrorCount();
            int exitsCount=tph.getCurrExistCount();
            // With 10 to back up, 2 already present and 1 error, finishedCount is 7 and
            // finishedBackupCount is 8; both are passed to MigrationDetail after the label, in
            // that order.
            int finishedCount= backupCount-exitsCount-errorCount;
            int finishedBackupCount=backupCount-exitsCount;
            migrationDetails.add(new MigrationDetail(label,finishedBackupCount,finishedCount,errorCount));
        }
    }
}
