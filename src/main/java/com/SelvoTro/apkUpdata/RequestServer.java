/*
 * Keeps one lazily created instance that hands each request, with its what code and listener, to
 * NoHttp's shared request queue. The what value is passed back to the listener, so one listener
 * can tell several requests apart.
 */
package com.SelvoTro.apkUpdata;

import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;

import org.json.JSONObject;

/**
 * The app's queue for server requests (NoHttp); results come back on the main thread.
 */
public class RequestServer {

	private static RequestServer mInstance;

	public static synchronized RequestServer getInstance() {
		if (mInstance == null) {
			mInstance = new RequestServer();
		}
		return mInstance;
	}

	public void add(int what, Request<JSONObject> request, OnResponseListener<JSONObject> listener) {
		NoHttp.getRequestQueueInstance().add(what, request, listener);
	}
}
