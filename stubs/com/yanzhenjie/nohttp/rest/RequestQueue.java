// Stand-in for NoHttp's RequestQueue (the NoHttp library is not served by a registry): runs each
// request over OkHttp on a worker thread and calls the listener on the main thread, as NoHttp does.
// System property "nohttp.hosts" ("name=ip:port,...") sends requests for a named host to another
// address, e.g. a firmware server stand-in on 127.0.0.1.
package com.yanzhenjie.nohttp.rest;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

public class RequestQueue {

    private final OkHttpClient client = new OkHttpClient();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<Request<?>> pending = new CopyOnWriteArrayList<Request<?>>();

    public <T> void add(final int what, final Request<T> request, final OnResponseListener<T> listener) {
        pending.add(request);
        new Thread(new Runnable() {
            @Override
            public void run() {
                deliver(new Runnable() {
                    public void run() {
                        listener.onStart(what);
                    }
                });
                final Response<T> response = execute(request);
                pending.remove(request);
                if (request.canceled) {
                    return;
                }
                deliver(new Runnable() {
                    public void run() {
                        if (response.isSucceed()) {
                            listener.onSucceed(what, response);
                        } else {
                            listener.onFailed(what, response);
                        }
                        listener.onFinish(what);
                    }
                });
            }
        }, "NoHttp-" + what).start();
    }

    private void deliver(Runnable runnable) {
        mainHandler.post(runnable);
    }

    public static HttpUrl mapHost(HttpUrl url) {
        String hosts = System.getProperty("nohttp.hosts", "");
        for (String entry : hosts.split(",")) {
            String[] kv = entry.trim().split("=");
            if (kv.length == 2 && kv[0].equalsIgnoreCase(url.host())) {
                String[] hostPort = kv[1].split(":");
                HttpUrl.Builder builder = url.newBuilder().host(hostPort[0]);
                if (hostPort.length == 2) {
                    builder.port(Integer.parseInt(hostPort[1]));
                }
                return builder.build();
            }
        }
        return url;
    }

    private <T> Response<T> execute(Request<T> request) {
        try {
            okhttp3.Request.Builder builder = new okhttp3.Request.Builder()
                    .url(mapHost(HttpUrl.get(request.url())));
            for (Map.Entry<String, String> header : request.getHeaders().entrySet()) {
                builder.header(header.getKey(), header.getValue());
            }
            // The request is built with no body, so OkHttp refuses POST and PUT with an
            // IllegalArgumentException, which ends in onFailed; NoHttp sends such requests with a
            // body.
            okhttp3.Response response = client.newCall(builder.method(request.getRequestMethod().name(), null).build()).execute();
            try {
                int code = response.code();
                if (!response.isSuccessful()) {
                    throw new IOException("HTTP " + code);
                }
                return new Response<T>(request.parseResponse(response.body().string()), null);
            } finally {
                response.close();
            }
        } catch (Exception e) {
            return new Response<T>(null, e);
        }
    }

    public void cancelAll() {
        for (Request<?> request : pending) {
            request.cancel();
        }
    }

    public void stop() {
        cancelAll();
    }
}
