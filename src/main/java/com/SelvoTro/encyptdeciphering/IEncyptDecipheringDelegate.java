/*
 * Progress callbacks for encryption and decryption, made on a worker thread: one per file with its
 * progress and count, then one when the whole job ends.
 */
package com.SelvoTro.encyptdeciphering;

import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.FileNode;

/**
 * 加密/解密的进度回调（在工作线程中调用）
 */
public interface IEncyptDecipheringDelegate {
    void reflashEncyptDecipheringProgress(FileNode fileNode, int progress, int currNum);

    void encyptDecipheringEnd();
}
