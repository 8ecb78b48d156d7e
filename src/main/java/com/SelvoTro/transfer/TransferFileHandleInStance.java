/*
 * A lazily created, process-wide singleton that holds one TransferFileParserHandle, so every
 * caller of getInstance shares the same handle and whatever state it keeps.
 */
package com.SelvoTro.transfer;

import valsadex.BasicHandleRelated.transfer.TransferFileParserHandle;

/**
 * 文件传输（复制/移动）任务管理
 */
public class TransferFileHandleInStance {
    private static TransferFileHandleInStance instance;
    private final TransferFileParserHandle mTransferFileParserHandle = new TransferFileParserHandle();

    /**
     * Synchronized so that two first callers on different threads cannot each create an instance
     * with its own handle.
     */
    public static synchronized TransferFileHandleInStance getInstance() {
        if (instance == null) {
            instance = new TransferFileHandleInStance();
        }
        return instance;
    }

    public TransferFileParserHandle getTransferFileParserHandle() {
        return mTransferFileParserHandle;
    }
}
