/*
 * Callbacks around thumbnail generation: a start, an end, and one call per finished node index so
 * a single row can be redrawn.
 */
package com.SelvoTro.basicframe.interfaces;

/**
 * 缩略图生成的通知
 */
public interface IThumbImageHandleNotifyDelegate {
    void beginThumbImageHandleProcess();

    void endThumbImageHandleProcess();

    /** 第 index 个节点的缩略图已生成 */
    void refreshThumbImageShowForFileNode(int index);
}
