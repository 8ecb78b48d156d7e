// Stand-in for NoHttp's entry class (the NoHttp library is not served by a registry): builds
// requests and hands out the one request queue and download queue, which run them over OkHttp.
package com.yanzhenjie.nohttp;

import com.yanzhenjie.nohttp.download.DownloadQueue;
import com.yanzhenjie.nohttp.download.DownloadRequest;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.RequestQueue;

import org.json.JSONObject;

public class NoHttp {

    private static RequestQueue sRequestQueue;
    private static DownloadQueue sDownloadQueue;

    public static Request<JSONObject> createJsonObjectRequest(String url, RequestMethod method) {
        return new Request<JSONObject>(url, method) {
            @Override
            public JSONObject parseResponse(String body) throws Exception {
                return new JSONObject(body);
            }
        };
    }

    public static Request<String> createStringRequest(String url, RequestMethod method) {
        return new Request<String>(url, method) {
            @Override
            public String parseResponse(String body) {
                return body;
            }
        };
    }

    public static DownloadRequest createDownloadRequest(String url, String folder, String fileName,
            boolean isRange, boolean isDeleteOld) {
        return new DownloadRequest(url, folder, fileName, isRange, isDeleteOld);
    }

    public static synchronized DownloadQueue getDownloadQueueInstance() {
        if (sDownloadQueue == null) {
            sDownloadQueue = new DownloadQueue();
        }
        return sDownloadQueue;
    }

    public static synchronized RequestQueue getRequestQueueInstance() {
        if (sRequestQueue == null) {
            sRequestQueue = new RequestQueue();
        }
        return sRequestQueue;
    }

}
