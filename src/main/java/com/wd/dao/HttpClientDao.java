/*
 * Fetches files from the device over HTTP using the stored login details, and turns the response
 * into a file, a byte array or a downscaled bitmap. Every getHttpEntity call first sends the
 * credential URL built in the constructor on a fresh DefaultHttpClient. It then reuses that same
 * client, and so its cookies, for the real request. The stream it returns is meant for
 * downloadFile, readByte or getBitmap. fileSize and writedSize record the expected and written
 * byte counts, and isDownloadTempStop lets a caller end a running download.
 */
package com.wd.dao;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;

import com.wd.app.AppInitGlobal;
import com.wd.common.UtilTools;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.CookieStore;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class HttpClientDao {

    private DefaultHttpClient httpclient;
    private HttpGet httpget;
    private HttpResponse response;
    // 文件大小
    private long fileSize;
    // 写入文件大小
    private long writedSize;
    // 停止下载标志
    private boolean isDownloadTempStop;
    private File downfile;
    private String loginIp = null;
    private StringBuilder validUrl;
    /**
     * When true, downloadFile updates writedSize as it writes; only the two-argument constructor
     * sets it.
     */
    private boolean isChange;

    /**
     * Reads AppInitGlobal.login_registerinfo through validUrl(), so that global must be filled
     * before either constructor runs; the URL is fixed here and later changes to the login info
     * are not picked up.
     */
    public HttpClientDao() {
        super();
        isDownloadTempStop = false;
        fileSize = 0;
        writedSize = 0;
        httpclient = null;
        isChange = false;
        validUrl();
    }

    public HttpClientDao(Handler _handler, boolean isGroup) {
        super();
        isDownloadTempStop = false;
        fileSize = 0;
        writedSize = 0;
        httpclient = null;
        isChange = false;
        validUrl();
        // Assigned after validUrl() so the caller's isGroup becomes the final value of isChange.
        isChange = isGroup;
    }

    private void validUrl() {

        validUrl = new StringBuilder();
        loginIp = "http://" + AppInitGlobal.login_registerinfo.getIP();
        validUrl.append(loginIp);
        validUrl.append("/protocol.csp?fname=security&opt=pwdchk&name=");
        validUrl.append(AppInitGlobal.login_registerinfo.getUserName());
        validUrl.append("&pwd1=");
        validUrl.append(AppInitGlobal.login_registerinfo.getUserPwd());
        validUrl.append("&function=set");
    }

    public void setDownloadTempStop(boolean isTrue) {
        isDownloadTempStop = isTrue;
    }

    public boolean isDownloadTempStop() {
        return isDownloadTempStop;
    }

    public String getUrl() {
        return validUrl.toString();
    }

    /**
     * Each call replaces the client with a new one, so the cookies from this request belong to the
     * client getHttpEntity uses next. A non-200 status returns false; the body of a 200 reply is
     * read to a string, which consumes the entity before the client is reused.
     */
    private boolean httpLoginVaild() {
        httpclient = null;
        try {
            httpclient = new DefaultHttpClient();
            httpget = new HttpGet(validUrl.toString());
            response = httpclient.execute(httpget);
            if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                String strResult = EntityUtils.toString(response
                        .getEntity());
                System.out.println(strResult);
            } else {
                return false;
            }
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return true;
    }

    // 获取inputStream
    public InputStream getHttpEntity(String url, boolean isPathToGif) {
        InputStream instrem = null;
        try {
            if (!httpLoginVaild()) {
                return null;
            }
            // The cookie store is taken from and set back on the same client, so the request below
            // carries whatever cookies the check request left.
            if (httpclient != null) {
                CookieStore cookiestore = httpclient.getCookieStore();
                httpclient.setCookieStore(cookiestore);
                url = UtilTools.strSpaceConversionTo20(url);
                if (isPathToGif) {
                    httpget = new HttpGet(loginIp
                            + "/"
                            + url);
                } else {
                    httpget = new HttpGet(url);
                }
                response = httpclient.execute(httpget);
                if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
                    return null;
                }
                HttpEntity entity = response.getEntity();
                System.out.println(entity.getContentLength());
                // An entity with no declared length reports a negative value, so getFileSize can
                // return a negative size.
                fileSize = entity.getContentLength();
                // The stream stays bound to the open connection; the caller reads it and later
                // calls httpShutdown.
                instrem = new BufferedInputStream(entity.getContent());
                return instrem;
            } else {
                return null;
            }
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return instrem;
    }

    /**
     * Never closes the input stream. The output file is written from the start. An IOException
     * deletes it, whereas a stop request only ends the loop and leaves the partial file in place.
     */
    public void downloadFile(InputStream in, String filePath) {
        FileOutputStream fos = null;
        BufferedOutputStream bos = null;
        try {
            downfile = new File(filePath);
            // 判断文件是否存在，不存在则创建
            if (!downfile.exists()) {
                downfile.createNewFile();
            }
            // 创建文件流及文件缓冲流且设置writebuff一次性写入缓存
            fos = new FileOutputStream(downfile);
            bos = new BufferedOutputStream(fos, 1024);
            int byteread = 0;
            int nCount = 0;
            byte[] buff = new byte[1024];
            while ((byteread = in.read(buff, 0, buff.length)) != -1) {
                // The flag is checked after each read, so the chunk just read is dropped when
                // stopping.
                if (isDownloadTempStop) {
                    System.out.println("Stop");
                    break;
                } else {
                    if (isChange) {
                        // Only full 1024-byte reads count toward progress: reads of 1024, 1024 and
                        // 500 bytes leave writedSize at 2048.
                        if (byteread == 1024) {
                            nCount++;
                            setWritedSize(nCount * 1024);
                        }
                    }
                    bos.write(buff, 0, byteread);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            downfile.delete();
        } finally {
            try {
                if (fos != null) {
                    fos.flush();
                }
                if (bos != null) {
                    bos.flush();
                }
                if (fos != null) {
                    fos.close();
                }
                if (bos != null) {
                    bos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reads into a fixed 1 MB buffer until it is full or the stream ends, then returns the whole
     * buffer. The count of bytes read is not returned, so a 300-byte stream yields a
     * 1,048,576-byte array with a zero tail, and anything past 1 MB stays unread. A null stream
     * gives null.
     */
    @SuppressLint("UseValueOf")
    public byte[] readByte(InputStream inputStream) {
        byte[] by = null;
        try {
            if (inputStream != null) {
                int bufsize = 1024 * 1024;
                by = new byte[bufsize];
                int index = 0;

                while (index < bufsize) {
                    int off = bufsize - index;
                    int len = inputStream.read(by, index, off);
                    // 流已读完
                    if (len < 0) {
                        break;
                    }
                    index += len;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return by;
    }

    /**
     * Closes the stream after decoding; returns null if decoding fails or an exception is caught.
     */
    public Bitmap getBitmap(InputStream is) {
        Bitmap bitmap = null;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = false;
            // A sample size of 4 keeps every fourth pixel in each direction, so an 800x600 image
            // decodes as 200x150.
            options.inSampleSize = 4;
            bitmap = BitmapFactory.decodeStream(is, null, options);
            is.close();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    public DefaultHttpClient getHttpclient() {
        return httpclient;
    }

    public void setHttpclient(DefaultHttpClient httpclient) {
        this.httpclient = httpclient;
    }

    /**
     * Releases the connections of the latest client. The field still points at the shut-down
     * client; the next getHttpEntity call builds a fresh one.
     */
    public void httpShutdown() {
        if (httpclient != null) {
            httpclient.getConnectionManager().shutdown();
        }
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public long getFileSize() {
        return this.fileSize;
    }

    public void setDownfile(File downfile) {
        this.downfile = downfile;
    }

    public File getDownfile() {
        return this.downfile;
    }

    /**
     * downloadFile calls this with multiples of 1024 when isChange is set.
     */
    public void setWritedSize(long writedSize) {
        this.writedSize = writedSize;
    }

    public long getWritedSize() {
        return this.writedSize;
    }
}
