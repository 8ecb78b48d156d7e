/*
 * Holds the reply to a pre-upload step as plain properties: the target path, an uploadid, a
 * return_type code, a block_list of integers, an error code and a request id.
 */
package com.SelvoTro.BaiduCloud2.bean;

import java.util.List;

public class BaiduPreUploadedBean {
    private String path;
    /**
     * A String, the same type as the uploadid field of BaiduShardUploadBean.
     */
    private String uploadid;
    private int return_type;
    /**
     * Stored and returned as the same list reference, and null until set.
     */
    private List<Integer> block_list;
    private int errno;
    private long request_id;
    public void setPath(String path) {
        this.path = path;
    }
    public String getPath() {
        return path;
    }
    public void setUploadid(String uploadid) {
        this.uploadid = uploadid;
    }
    public String getUploadid() {
        return uploadid;
    }
    public void setReturn_type(int return_type) {
        this.return_type = return_type;
    }
    public int getReturn_type() {
        return return_type;
    }
    public void setBlock_list(List<Integer> block_list) {
        this.block_list = block_list;
    }
    public List<Integer> getBlock_list() {
        return block_list;
    }
    public void setErrno(int errno) {
        this.errno = errno;
    }
    public int getErrno() {
        return errno;
    }
    public void setRequest_id(long request_id) {
        this.request_id = request_id;
    }
    public long getRequest_id() {
        return request_id;
    }


}
