/*
 * Callback contract for SD backup status: implementers learn when a backup starts or stops,
 * whether one runs, each progress snapshot, and errors as type and code.
 */
package com.SelvoTro.sdbackup;

import com.wd.jnibean.receivestruct.receivestoragestruct.SDBackupInfo;

public interface ISDBackupStatusDelegate {
    int STARTCOMMAND_SD_BACKUP	= 0x00;	//开始命令请求
    int PROCESSCOMMAND_SD_BACKUP	= 0x01;	//进度命令请求
    int STOPCOMMAND_SD_BACKUP	= 0x02;	//停止命令请求
    int BACKUP_ERROR_SD_BACKUP	= 0x03;	//一键备份错误

    void sdBackupBeginSuccessful();
    void sdBackupStopSuccessful();
    void sdBackupIsRuning(boolean isRuning);
    void sdBackupProcess(SDBackupInfo sdBackupInfo);
    void sdBackupError(int type, int error);
}
