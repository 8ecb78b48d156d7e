/*
 * Keeps a single HTTP client with a 15 s connect timeout and a 30 s read timeout for every
 * request. enqueue runs a request asynchronously and hands the result to the callback.
 */
package valsadex.BasicHandleRelated.common.utils;

import java.util.concurrent.TimeUnit;

import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * The app's one OkHttpClient.
 */
public class OkHttp3Util {

	private static final OkHttp3Util sInstance = new OkHttp3Util();

	private final OkHttpClient mClient = new OkHttpClient.Builder()
			.connectTimeout(15, TimeUnit.SECONDS).readTimeout(30, TimeUnit.SECONDS).build();

	public static OkHttp3Util getInstance() {
		return sInstance;
	}

	public void enqueue(Request request, Callback callback) {
		mClient.newCall(request).enqueue(callback);
	}
}
