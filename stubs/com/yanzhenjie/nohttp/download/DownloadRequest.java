// Stand-in for NoHttp's DownloadRequest (the NoHttp library is not served by a registry): a file
// to fetch into folder/fileName.
package com.yanzhenjie.nohttp.download;

import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Request;

public class DownloadRequest extends Request<String> {

    final String folder;
    final String fileName;
    final boolean isDeleteOld;

    /**
     * isRange is ignored, so a download here always starts from byte zero; NoHttp resumes a
     * partial file when isRange is true.
     */
    public DownloadRequest(String url, String folder, String fileName, boolean isRange, boolean isDeleteOld) {
        super(url, RequestMethod.GET);
        this.folder = folder;
        this.fileName = fileName;
        this.isDeleteOld = isDeleteOld;
    }

    @Override
    public String parseResponse(String body) {
        return body;
    }
}
