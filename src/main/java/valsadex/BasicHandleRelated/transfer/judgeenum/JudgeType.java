/*
 * Names each check as origin or destination side; CopyTaskTransferCheck hands the given value back
 * unchanged with the status.
 */
package valsadex.BasicHandleRelated.transfer.judgeenum;

/**
 * 复制任务开始前的判断项
 */
public enum JudgeType {
    JUDGE_TYPE_ORIGIN_Copy_File_Operate_Is_Permit,
    JUDGE_TYPE_DEST_Copy_File_Operate_Is_Permit,
    JUDGE_TYPE_ORIGIN_COPY_FILE_IS_EXIST,
    JUDGE_TYPE_DEST_COPY_FILE_IS_EXIST,
    JUDGE_TYPE_ORIGIN_Capacity_Is_Enough,
    JUDGE_TYPE_DEST_Capacity_Is_Enough
}
