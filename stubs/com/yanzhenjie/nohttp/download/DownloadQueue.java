// Stand-in for NoHttp's DownloadQueue (the NoHttp library is not served by a registry): fetches each
// file over OkHttp on a worker thread (hosts mapped as RequestQueue does) and reports start,
// progress and the saved path on the main thread.
package com.yanzhenjie.nohttp.download;

import android.os.Handler;
import android.os.Looper;

import com.yanzhenjie.nohttp.Headers;
import com.yanzhenjie.nohttp.rest.RequestQueue;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Response;

public class DownloadQueue {

    private final OkHttpClient client = new OkHttpClient();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<DownloadRequest> pending = new CopyOnWriteArrayList<DownloadRequest>();

    public void add(final int what, final DownloadRequest request, final DownloadListener listener) {
        pending.add(request);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final String path = download(what, request, listener);
                    mainHandler.post(new Runnable() {
                        public void run() {
                            if (path == null) {
                                listener.onCancel(what);
                            } else {
                                listener.onFinish(what, path);
                            }
                        }
                    });
                } catch (final Exception e) {
                    mainHandler.post(new Runnable() {
                        public void run() {
                            listener.onDownloadError(what, e);
                        }
                    });
                } finally {
                    pending.remove(request);
                }
            }
        }, "NoHttp-download-" + what).start();
    }

    /** The saved file's path, or null when canceled. */
    private String download(final int what, DownloadRequest request, final DownloadListener listener) throws IOException {
        okhttp3.Request.Builder builder = new okhttp3.Request.Builder().url(RequestQueue.mapHost(HttpUrl.get(request.url())));
        for (Map.Entry<String, String> header : request.getHeaders().entrySet()) {
            builder.header(header.getKey(), header.getValue());
        }
        File file = new File(request.folder, request.fileName);
        if (request.isDeleteOld) {
            file.delete();
        }
        file.getParentFile().mkdirs();
        try (Response response = client.newCall(builder.build()).execute()) {
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code());
            }
            final long total = response.body().contentLength();
            final Headers headers = new Headers();
            headers.putAll(response.headers().toMultimap());
            mainHandler.post(new Runnable() {
                public void run() {
                    // isResume is always false and rangeSize always 0 here, since this stub never
                    // resumes a download; NoHttp reports a resumed download and the offset it
                    // resumed from.
                    listener.onStart(what, false, 0, headers, total);
                }
            });
            long done = 0;
            byte[] buf = new byte[16 * 1024];
            try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
                int len;
                while ((len = in.read(buf)) > 0) {
                    if (request.isCanceled()) {
                        return null;
                    }
                    out.write(buf, 0, len);
                    done += len;
                    final int progress = total > 0 ? (int) (done * 100 / total) : 0;
                    final long count = done;
                    mainHandler.post(new Runnable() {
                        public void run() {
                            // Speed is always passed as 0 here, whereas NoHttp reports the
                            // measured transfer speed.
                            listener.onProgress(what, progress, count, 0);
                        }
                    });
                }
            }
        }
        return file.getPath();
    }

    public void cancelAll() {
        for (DownloadRequest request : pending) {
            request.cancel();
        }
    }

    public void stop() {
        cancelAll();
    }
}
