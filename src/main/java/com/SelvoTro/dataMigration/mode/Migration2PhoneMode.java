/*
 * Drives device-to-phone migration through the shared MigToPhoneHandlerInstance singleton and
 * reads the device's migration folder through the delete-file SDK. The caller first learns which
 * folder and which content types exist, then passes the chosen SelectContent list to
 * startMigrationData2Phone. It then polls getCurTransferTaskInfo and getFinishedMigrationData for
 * progress and results. MigrationItems and MigrationItemsStrings are parallel arrays: folder names
 * found on the device are matched against the first array and shown using the entry at the same
 * index in the second.
 */
package com.SelvoTro.dataMigration.mode;

import com.SelvoTro.Language.Strings;
import com.SelvoTro.dataMigration.contract.MigrationData2PhoneContract;
import com.SelvoTro.dataMigration.mode.bean.CurTransferInfo;
import com.SelvoTro.dataMigration.mode.bean.MigrationDetail;

import valsadex.BasicHandleRelated.application.WDApplication;
import valsadex.BasicHandleRelated.dataMigration.basicmodule.handlemodule.TransferParserBasicHandler;
import valsadex.BasicHandleRelated.dataMigration.basicmodule.selectcontent.SelectContent;
import valsadex.BasicHandleRelated.dataMigration.migration.todevice.deletehandler.DeleteFileInstance;
import valsadex.BasicHandleRelated.dataMigration.migration.tophone.MigToPhoneHandlerInstance;
import valsadex.LibRelated.communicatemodule.IRecallHandle;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import midatro.wd.activities.R;

public class Migration2PhoneMode implements MigrationData2PhoneContract.Mode {

    private final static String TF_CONTACTS="Contacts";
    private final static String TF_MUSIC="Musics";
    private final static String TF_VIDEOS="Videos";
    private final static String TF_PICTURES="Photos";
    private final static String TF_DOCUMENTS="Documents";
    /**
     * The index order here must match MigrationItemsStrings, because getMigrationFileFolderItems
     * maps a name to its label by shared index.
     */
    public final static String[] MigrationItems=new String[]{TF_CONTACTS,TF_PICTURES,TF_MUSIC,TF_VIDEOS,TF_DOCUMENTS};
    /**
     * The labels are resolved once, when the class is initialised, so they use the language that
     * was active at that time.
     */
    public static String[] MigrationItemsStrings =  {
            Strings.getString(R.string.FileMove_TypeContact_Message),
            Strings.getString(R.string.App_Label_Photos),
            Strings.getString(R.string.App_Label_Musics),
            Strings.getString(R.string.App_Label_Videos),
            Strings.getString(R.string.App_Label_Documents)};

    /**
     * Caches the result of the folder check; it stays null, and so is fetched again, until the
     * check returns a non-null value.
     */
    private String fileFolderName;
    /**
     * Reused by getMigrationFileFolderItems: it is cleared and refilled on each call and returned
     * as the same list object.
     */
    private ArrayList<String> supportMigrationItem=new ArrayList<>();
    private ArrayList<MigrationDetail> migrationDetails=new ArrayList<>();

    public Migration2PhoneMode(){
        init();
    }

    @Override
    public void init() {
        // Initialisation is skipped while a worker thread is running, so creating a new mode
        // during a transfer leaves that transfer's handler alone.
        if(!MigToPhoneHandlerInstance.getInstance().ismIsBeginWorkThread())
            MigToPhoneHandlerInstance.getInstance().initMigToPhoneHandlerInstance(WDApplication.getInstance());
    }

    @Override
    public String getMigrationFileFolder() {
        if(fileFolderName==null)
            fileFolderName=DeleteFileInstance.getInstance().getDeleteMigrationFileSDK().isExistFileInMigrationDir(); //no need to excute this method every time
        return fileFolderName;
    }

    @Override
    public void startMigrationData2Phone(List<SelectContent> selectContentList) {
        // A null or empty selection does nothing, so the previous selection list and transfer
        // state stay as they were.
        if(selectContentList!=null&&selectContentList.size()!=0){
            MigToPhoneHandlerInstance.getInstance().getMigToPhoneContentHandler().getTransferSelectContentList().clear();
            MigToPhoneHandlerInstance.getInstance().getMigToPhoneContentHandler().getTransferSelectContentList().addAll(selectContentList);
            MigToPhoneHandlerInstance.getInstance().getMigToPhoneContentHandler().startTransferFileHandlerToPhone();
        }
    }

    @Override
    public void stopMigrationDeviceData2Phone() {
        MigToPhoneHandlerInstance.getInstance().getMigToPhoneContentHandler().endTransferFileHandler();
    }

    @Override
    public ArrayList<MigrationDetail> getFinishedMigrationData() {
        migrationDetails.clear();
        TransferParserBasicHandler backupPCH=MigToPhoneHandlerInstance.getInstance().getMigToPhoneContentHandler().getTransferParserContactHandler();
        addMigrationDetail(backupPCH, Strings.getString(R.string.FileMove_TypeContact_Message));
        TransferParserBasicHandler backupPPH=MigToPhoneHandlerInstance.getInstance().getMigToPhoneContentHandler().getTransferParserPicturesHandler();
        addMigrationDetail(backupPPH,Strings.getString(R.string.App_Label_Photos));
        TransferParserBasicHandler backupPMH=MigToPhoneHandlerInstance.getInstance().getMigToPhoneContentHandler().getTransferParserMusicHandler();
        addMigrationDetail(backupPMH,Strings.getString(R.string.App_Label_Musics));
        TransferParserBasicHandler backupPVH=MigToPhoneHandlerInstance.getInstance().getMigToPhoneContentHandler().getTransferParserVideosHandler();
        addMigrationDetail(backupPVH,Strings.getString(R.string.App_Label_Videos));
        TransferParserBasicHandler backupPDH=MigToPhoneHandlerInstance.getInstance().getMigToPhoneContentHandler().getTransferParserDocumentsHandler();
        addMigrationDetail(backupPDH,Strings.getString(R.string.App_Label_Documents));
        return migrationDetails;
    }

    @Override
    public CurTransferInfo getCurTransferTaskInfo() {
        CurTransferInfo curTransferInfo=new CurTransferInfo();
        curTransferInfo.transferTaskInfo= MigToPhoneHandlerInstance.getInstance().getMigToPhoneContentHandler().getCurrBackupParserHandler().getCurBackupingTaskFile();

        // max is the total to transfer, and progress below adds the finished, error and
        // already-present counts; for example, 6 + 1 + 3 gives 10 of 10 when done.
        curTransferInfo.max=MigToPhoneHandlerInstance.getInstance().getMigToPhoneContentHandler().getCurrBackupParserHandler().getCurrBackupCount();
        int finishedCount=MigToPhoneHandlerInstance.getInstance().getMigToPhoneContentHandler().getCurrBackupParserHandler().getCurrFinishedCount();
        int errorCount=MigToPhoneHandlerInstance.getInstance().getMigToPhoneContentHandler().getCurrBackupParserHandler().getCurrErrorCount();
        int existCount=MigToPhoneHandlerInstance.getInstance().getMigToPhoneContentHandler().getCurrBackupParserHandler().getCurrExistCount();
        curTransferInfo.progress=finishedCount+errorCount+existCount;
        return curTransferInfo;
    }

    @Override
    public ArrayList<String> getMigrationFileFolderItems() {
        ArrayList<String> migrationForItems = DeleteFileInstance.getInstance().getDeleteMigrationFileSDK().getMigrationItems();
        // An empty list from the SDK yields null instead of an empty list, so callers must handle
        // null.
        if(migrationForItems.size()==0){
            return null;
        }else{
            String[] migrations=migrationForItems.toArray(new String[migrationForItems.size()]);
            supportMigrationItem.clear();
            // No scheduler is given, so the stream runs synchronously on the calling thread and
            // supportMigrationItem is fully filled before the return below.
            Observable
                    .fromArray(migrations)
                    .filter(new Predicate<String>() {
                        @Override
                        public boolean test(String s) throws Exception {
                            // Drops folder names that are not in MigrationItems, so the map step
                            // always finds a match and never returns null.
                            return Arrays.asList(MigrationItems).contains(s);
                        }
                    })
                    .map(new Function<String, String>() {
                        @Override
                        public String apply(String s) throws Exception {
                            String temp = null;
                            // The loop has no break, but the names in MigrationItems are distinct,
                            // so exactly one index matches; for example, "Musics" is at index 2
                            // and becomes the third label.
                            for (int i = 0; i < MigrationItems.length; i++) {
                                if (s.equals(MigrationItems[i])) {
                                    temp = MigrationItemsStrings[i];
                                }
                            }
                            return temp;
                        }
                    })
                    .subscribe(new Consumer<String>() {
                        @Override
                        public void accept(String s) throws Exception {
                            // Output order follows the SDK's list, not MigrationItems: ["Videos",
                            // "Other", "Photos"] gives the video label and then the photo label.
                            supportMigrationItem.add(s);
                        }
                    });
            return supportMigrationItem;
        }
    }

    @Override
    public void getMigrationFileFolderItemsForWiFi(IRecallHandle iRecallHandle,String path) {
        // WiFi variant: results for the given path arrive through the callback instead of as a
        // return value.
        DeleteFileInstance.getInstance().getDeleteMigrationFileSDK().getMigrationItemsForWiFi(iRecallHandle,path);
    }

    private void addMigrationDetail(TransferParserBasicHandler tph,String label){
        if(tph!=null){
            int backupCount=tph.getCurrBackupCount();
            int errorCount=tph.getCurrErrorCount();
            int exitsCount=tph.getCurrExistCount();
            // Same arithmetic as the to-device mode: 10 queued, 2 already present and 1 error give
            // 7 and 8.
            int finishedCount= backupCount-exitsCount-errorCount;
            int finishedBackupCount=backupCount-exitsCount;
            migrationDetails.add(new MigrationDetail(label,finishedBackupCount,finishedCount,errorCount));
        }
    }

}
