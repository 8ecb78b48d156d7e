/*
 * Wraps NoHttp's shared request and download queues in a lazily created singleton. GET string
 * requests and file downloads are queued under a caller-chosen what id with a fixed User-Agent
 * header, and their results go to the supplied listener. onCancel drops all work on both queues,
 * while onDestory stops them.
 */
package com.SelvoTro.BaiduCloud2.HttpHandler;

import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.download.DownloadListener;
import com.yanzhenjie.nohttp.download.DownloadRequest;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class NoHttpHandler {

    private static NoHttpHandler instans;

    private static Lock reentantLock = new ReentrantLock();

    public static  NoHttpHandler getInstance() {
        // The instance is created under the lock with a second null check, so concurrent first
        // callers share one instance.
        if (instans == null) {
            try {
                reentantLock.lock();
                if (instans == null) {
                    instans = new NoHttpHandler();
                }
            } finally {
                reentantLock.unlock();
            }
        }
        return instans;

    }

    private NoHttpHandler(){

    }

    /**
     * NoHttp请求
     *
     * @param what
     * @param url
     * @param onResponseListener
     */
    public void startRequestNoHttp(int what, String url, OnResponseListener onResponseListener){
        Request<String> request = NoHttp.createStringRequest(url, RequestMethod.GET);
        // The default User-Agent is removed first so that only the fixed value is sent.
        request.removeHeader("User-Agent");
        request.addHeader("User-Agent", "pan.baidu.com");
        NoHttp.getRequestQueueInstance().add(what, request, onResponseListener);
    }

    /**
     * NoHttp下载百度云文件
     *
     * @param what
     * @param url
     * @param filePath
     * @param filename
     * @param downloadListener
     */
    public void startDownloadNoHttp(int what, String url, String filePath, String filename,
                                    DownloadListener downloadListener){
        DownloadRequest downloadRequest = NoHttp.createDownloadRequest(url, filePath, filename,
                true, false);
        downloadRequest.removeHeader("User-Agent");
        downloadRequest.addHeader("User-Agent", "pan.baidu.com");

        // NoHttp passes what back to the listener callbacks, so each download can be told apart.
        NoHttp.getDownloadQueueInstance().add(what, downloadRequest, downloadListener);
    }


    public void onCancel() {
        NoHttp.getRequestQueueInstance().cancelAll();
        NoHttp.getDownloadQueueInstance().cancelAll();
    }

    public void onDestory() {
        // Unlike onCancel, this stops both global queues rather than only dropping pending work.
        NoHttp.getRequestQueueInstance().stop();
        NoHttp.getDownloadQueueInstance().stop();
    }
}
