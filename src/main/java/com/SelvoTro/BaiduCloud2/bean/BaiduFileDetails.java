/*
 * Data holder for a file-details reply: an error code and message, a request id, a Names object
 * and a list of BaiduFileDetailsInfo entries. Each entry carries one file's id, path, name, size,
 * server create and modify times, category, md5, an isdir flag, an oper_id and a dlink string.
 * Nothing is computed or checked, and every field keeps its Java default until its setter is
 * called.
 */
package com.SelvoTro.BaiduCloud2.bean;

import java.util.List;

public class BaiduFileDetails {
    private String errmsg;
    private int errno;
    /**
     * Stored and returned as the same reference, so a caller that changes the returned list
     * changes this object; it is null until setList runs.
     */
    private List<BaiduFileDetails.BaiduFileDetailsInfo> list;
    private Names names;
    /**
     * Held as a String here, while BaiduCapacity and the upload beans keep request_id as a long.
     */
    private String request_id;
    public void setErrmsg(String errmsg) {
        this.errmsg = errmsg;
    }
    public String getErrmsg() {
        return errmsg;
    }
    public void setErrno(int errno) {
        this.errno = errno;
    }
    public int getErrno() {
        return errno;
    }
    public void setList(List<BaiduFileDetails.BaiduFileDetailsInfo> list) {
        this.list = list;
    }
    public List<BaiduFileDetails.BaiduFileDetailsInfo> getList() {
        return list;
    }
    public void setNames(Names names) {
        this.names = names;
    }
    public Names getNames() {
        return names;
    }
    public void setRequest_id(String request_id) {
        this.request_id = request_id;
    }
    public String getRequest_id() {
        return request_id;
    }
    /**
     * Has no members, so it carries no values of its own.
     */
    public static class Names {
    }
    /**
     * One file entry; numeric fields start at 0 and strings at null until set.
     */
    public static class BaiduFileDetailsInfo {
        private int category;
        private String dlink;
        private String filename;
        private long fs_id;
        private int isdir;
        private String md5;
        private long oper_id;
        private String path;
        private long server_ctime;
        private long server_mtime;
        /**
         * Size and both server times are plain longs, kept unchanged.
         */
        private long size;
        public void setCategory(int category) {
            this.category = category;
        }
        public int getCategory() {
            return category;
        }
        public void setDlink(String dlink) {
            this.dlink = dlink;
        }
        public String getDlink() {
            return dlink;
        }
        public void setFilename(String filename) {
            this.filename = filename;
        }
        public String getFilename() {
            return filename;
        }
        public void setFs_id(long fs_id) {
            this.fs_id = fs_id;
        }
        public long getFs_id() {
            return fs_id;
        }
        public void setIsdir(int isdir) {
            this.isdir = isdir;
        }
        public int getIsdir() {
            return isdir;
        }
        public void setMd5(String md5) {
            this.md5 = md5;
        }
        public String getMd5() {
            return md5;
        }
        public void setOper_id(long oper_id) {
            this.oper_id = oper_id;
        }
        public long getOper_id() {
            return oper_id;
        }
        public void setPath(String path) {
            this.path = path;
        }
        public String getPath() {
            return path;
        }
        public void setServer_ctime(long server_ctime) {
            this.server_ctime = server_ctime;
        }
        public long getServer_ctime() {
            return server_ctime;
        }
        public void setServer_mtime(long server_mtime) {
            this.server_mtime = server_mtime;
        }
        public long getServer_mtime() {
            return server_mtime;
        }
        public void setSize(long size) {
            this.size = size;
        }
        public long getSize() {
            return size;
        }
    }
}
