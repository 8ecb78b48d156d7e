/*
 * Shared by a transfer loop and another thread: the loop writes progress and polls isCancel, while
 * the other reads progress and sets cancel. Volatile makes each write visible across threads.
 */
package com.renvenix.bean;

/**
 * Progress (0-100) of one file transfer, and the flag that cancels it.
 */
public class ProccessPointInfo {

    private volatile int process = 0;
    private volatile boolean isCancel = false;

    public int getProcess() {
        return process;
    }

    public void setProcess(int process) {
        this.process = process;
    }

    public boolean isCancel() {
        return isCancel;
    }

    public void setIsCancel(boolean isCancel) {
        this.isCancel = isCancel;
    }
}
