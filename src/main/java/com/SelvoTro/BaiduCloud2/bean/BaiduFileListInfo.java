/*
 * Data holder for one page of a file listing: the FileInfo entries, a cursor and a has_more value
 * for paging, an error code and message, and a request id. FileInfo is the row type that
 * BaiduFileListAdatper binds. FileInfo and its nested Thumbs are Serializable, so a single entry
 * can be written with standard Java serialization without the page around it. Every member is a
 * plain property with no checks and no derived values.
 */
package com.SelvoTro.BaiduCloud2.bean;

import java.io.Serializable;
import java.util.List;

public class BaiduFileListInfo {
    /**
     * cursor and has_more are kept as received. has_more is an int, not a boolean, so callers
     * compare it against a number themselves.
     */
    private int cursor;
    private String errmsg;
    private int errno;
    private int has_more;
    /**
     * Null until setList is called; the adapter calls size() on the list it is given, so a null
     * list must not reach it.
     */
    private List<FileInfo> list;
    private String request_id;
    public void setCursor(int cursor) {
        this.cursor = cursor;
    }
    public int getCursor() {
        return cursor;
    }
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
    public void setHas_more(int has_more) {
        this.has_more = has_more;
    }
    public int getHas_more() {
        return has_more;
    }
    public void setList(List<FileInfo> list) {
        this.list = list;
    }
    public List<FileInfo> getList() {
        return list;
    }
    public void setRequest_id(String request_id) {
        this.request_id = request_id;
    }
    public String getRequest_id() {
        return request_id;
    }
    /**
     * Serializable with no serialVersionUID declared, so the JVM derives one from the class shape,
     * and changing the fields can make previously serialized entries unreadable.
     */
    public  static class FileInfo implements Serializable {
        private int category;
        private long fs_id;
        private String md5;
        private String path;
        private long server_ctime;
        private String server_filename;
        /**
         * Passed straight to UtilTools.getTimeFromLong2 by the adapter for display.
         */
        private long server_mtime;
        /**
         * The adapter turns this value into a String before formatting it for display.
         */
        private long size;
        /**
         * Thumbs must stay Serializable, because serializing a FileInfo also writes its thumbs
         * object when that object is not null.
         */
        private Thumbs thumbs;

        public void setCategory(int category){
            this.category=category;
        }
        public int getCategory(){
            return this.category;
        }
        public void setFs_id(long fs_id){
            this.fs_id=fs_id;
        }
        public long getFs_id(){
            return this.fs_id;
        }
        public void setMd5(String md5){
            this.md5=md5;
        }
        public String getMd5(){
            return this.md5;
        }
        public void setPath(String path){
            this.path=path;
        }
        public String getPath(){
            return this.path;
        }
        public void setServer_ctime(long server_ctime){
            this.server_ctime=server_ctime;
        }
        public long getServer_ctime(){
            return this.server_ctime;
        }
        public void setServer_filename(String server_filename){
            this.server_filename=server_filename;
        }
        public String getServer_filename(){
            return this.server_filename;
        }
        public void setServer_mtime(long server_mtime){
            this.server_mtime=server_mtime;
        }
        public long getServer_mtime(){
            return this.server_mtime;
        }
        public void setSize(long size){
            this.size=size;
        }
        public long getSize(){
            return this.size;
        }

        public Thumbs getThumbs() {
            return thumbs;
        }

        public void setThumbs(Thumbs thumbs) {
            this.thumbs = thumbs;
        }

        /**
         * Holds an icon string and four url strings, each stored and returned as is; any of them
         * may be null.
         */
        public static class Thumbs implements Serializable{
            private String icon;
            private String url1;
            private String url2;
            private String url3;
            private String url4;

            public void setIcon(String icon) {
                this.icon = icon;
            }
            public String getIcon() {
                return icon;
            }
            public void setUrl1(String url1) {
                this.url1 = url1;
            }
            public String getUrl1() {
                return url1;
            }
            public void setUrl2(String url2) {
                this.url2 = url2;
            }
            public String getUrl2() {
                return url2;
            }
            public void setUrl3(String url3) {
                this.url3 = url3;
            }
            public String getUrl3() {
                return url3;
            }
            public void setUrl4(String url4) {
                this.url4 = url4;
            }
            public String getUrl4() {
                return url4;
            }
        }
    }
}
