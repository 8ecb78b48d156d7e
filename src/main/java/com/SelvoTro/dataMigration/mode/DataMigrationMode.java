/*
 * Supplies the data for the migration start screen: the three menu steps, plus calls passed
 * through to the delete-file SDK singleton to check the migration folder and to delete it. It
 * holds no state of its own.
 */
package com.SelvoTro.dataMigration.mode;

import com.SelvoTro.Language.Strings;
import com.SelvoTro.dataMigration.contract.DataMigrationContract;
import com.SelvoTro.dataMigration.mode.bean.MigrationStep;

import valsadex.BasicHandleRelated.dataMigration.migration.todevice.deletehandler.DeleteFileInstance;
import valsadex.LibRelated.communicatemodule.IRecallHandle;

import java.util.ArrayList;
import java.util.List;

import midatro.wd.activities.R;

public class DataMigrationMode implements DataMigrationContract.Mode {

    @Override
    public String getMigrationFileFolder() {
        // Returns whatever the SDK's existence check returns; the WiFi variant below reports
        // through the callback instead of a return value.
        return DeleteFileInstance.getInstance().getDeleteMigrationFileSDK().isExistFileInMigrationDir();
    }

    @Override
    public void getMigrationFileFolderForWiFi(IRecallHandle iRecallHandle) {
        DeleteFileInstance.getInstance().getDeleteMigrationFileSDK().isExistFileInMigrationDirForWiFi(iRecallHandle);
    }

    @Override
    public List<MigrationStep> getMigrationSteps() {
        // The order fixes the positions: 0 is phone to device, 1 is device to phone, and 2 is
        // delete data.
        ArrayList<MigrationStep> migrationSteps=new ArrayList<>();
        migrationSteps.add(new MigrationStep(Strings.getString(R.string.Migration_Item_PhoneToDevice), R.drawable.migration_phone_to_device));
        migrationSteps.add(new MigrationStep(Strings.getString(R.string.Migration_Item_DeviceToPhone), R.drawable.migration_device_to_phone));
        migrationSteps.add(new MigrationStep(Strings.getString(R.string.Migration_Item_DeleteData),R.drawable.migration_data_delete));
        return migrationSteps;
    }

    @Override
    public void deleteFileFolder() {
        DeleteFileInstance.getInstance().getDeleteMigrationFileSDK().startDeleteFile();
    }

}
