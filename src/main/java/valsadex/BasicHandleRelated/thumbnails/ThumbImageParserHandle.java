/*
 * Downloads thumbnails of device files to their local cache paths on one background thread,
 * telling the delegate the list position of each newly saved one. Beginning a new run interrupts
 * the current worker; only the delegate that started a run can end it.
 */
package valsadex.BasicHandleRelated.thumbnails;

import com.SelvoTro.basicframe.interfaces.IThumbImageHandleNotifyDelegate;

import valsadex.BasicHandleRelated.dbmanage.table.DeviceInfoBean;
import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.AdapterType;
import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.FileNode;
import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.FileNodeArrayManage;
import valsadex.BasicHandleRelated.logmanage.LogWD;
import valsadex.BasicHandleRelated.userrecord.RegistDeviceUserInfoInStance;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * 缩略图缓存：把设备上图片、视频的缩略图（.Thumbs 下）下载到手机的缩略图缓存中，
 * 每下载好一个通知界面刷新该项。一次只处理一个列表，新的列表开始时旧的停止。
 */
public class ThumbImageParserHandle {
    private static ThumbImageParserHandle instance;
    private Thread mWorker;
    private IThumbImageHandleNotifyDelegate mDelegate;

    public static synchronized ThumbImageParserHandle getInstance() {
        if (instance == null) {
            instance = new ThumbImageParserHandle();
        }
        return instance;
    }

    /**
     * 处理 manage 中 from~to 的节点；kind 2 为设备文件列表
     */
    public synchronized void beginFileArrayThumbImagehandleProcess(FileNodeArrayManage manage, int from, int to, int kind,
                                                                   final IThumbImageHandleNotifyDelegate delegate) {
        // Passes mDelegate itself, so the previous worker is always stopped, whichever delegate
        // started it.
        endFileArrayThumbImageHandleProcess(mDelegate);
        final List<FileNode> nodes = new ArrayList<FileNode>();
        List<FileNode> all = manage.getFileNodeArray();
        // The slice is copied under the list's own lock, so later changes to the list do not
        // affect the worker.
        synchronized (all) {
            // Example: from -3 and to 5 on a 4-node list copy nodes 0 to 3; to is inclusive and
            // clamped to the list size.
            for (int i = Math.max(from, 0); i <= to && i < all.size(); i++) {
                nodes.add(all.get(i));
            }
        }
        // Added to the worker's index: start 10 and i 2 report position 12.
        final int start = Math.max(from, 0);
        mDelegate = delegate;
        mWorker = new Thread(new Runnable() {
            @Override
            public void run() {
                // The interrupt flag is checked only between nodes, so a download in progress
                // finishes before the worker stops.
                for (int i = 0; i < nodes.size() && !Thread.currentThread().isInterrupted(); i++) {
                    FileNode node = nodes.get(i);
                    if (!node.isFileIsLocal() && AdapterType.isNeedLoadThumb(node.getFileTypeMarked()) && fetchThumb(node)) {
                        delegate.refreshThumbImageShowForFileNode(start + i);
                    }
                }
            }
        });
        mWorker.start();
    }

    public synchronized void endFileArrayThumbImageHandleProcess(IThumbImageHandleNotifyDelegate delegate) {
        // A delegate that no longer owns the run cannot stop the one that replaced it.
        if (mWorker != null && delegate == mDelegate) {
            mWorker.interrupt();
            mWorker = null;
            mDelegate = null;
        }
    }

    /** 下载一个缩略图；已缓存或设备上没有时返回 false */
    private boolean fetchThumb(FileNode node) {
        File local = new File(node.acceptFileThumbLocalSavePath());
        // A cached file returns false, so no refresh is sent for it.
        if (local.exists()) {
            return false;
        }
        DeviceInfoBean device = RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo().getDeviceInfoBean();
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(node.acceptFileThumbDeviceSavePathWithIP(device.getDeviceIP(), device.getPort())).openConnection();
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(10000);
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return false;
            }
            // Written to a .tmp file first and renamed at the end, so an interrupted download
            // never appears at the cached path and is retried next time.
            File tmp = new File(local.getPath() + ".tmp");
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(tmp)) {
                byte[] buffer = new byte[16 * 1024];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
            }
            // A failed rename returns false, so the delegate is not told.
            return tmp.renameTo(local);
        } catch (IOException e) {
            LogWD.writeMsg(this, 4096, "fetchThumb() " + e.getMessage());
            return false;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
