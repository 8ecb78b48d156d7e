package valsadex.BasicHandleRelated.transfer.iface;

import valsadex.BasicHandleRelated.transfer.judgeenum.JudgeType;

/**
 * 复制任务的结果回调
 */
public interface ICopyTaskTransferDelegate {
    /** 0 完成（或跳过），1 失败 */
    void finishCopyTaskCommandHandle(int result);

    /** 判断未通过：11 无权限，12 目标已存在，13 空间不足 */
    void checkCopyTaskCommandHandle(JudgeType type, int status);
}
