/*
 * Receives the outcome of one check from CopyTaskTransferCheck, called once per check.
 */
package valsadex.BasicHandleRelated.transfer.iface;

import valsadex.BasicHandleRelated.transfer.judgeenum.JudgeType;

/**
 * 判断完成的回调；status 10 为通过
 */
public interface IFinishJudge {
    void finishJudgeHandle(JudgeType type, int status);
}
