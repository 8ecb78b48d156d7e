/*
 * Holds the reply for one uploaded shard as plain properties without checks: its md5, its partseq,
 * the uploadid it belongs to and a request id.
 */
package com.SelvoTro.BaiduCloud2.bean;

public class BaiduShardUploadBean {
    private String md5;
    /**
     * Kept as a String, so ordering parts by number requires the caller to parse it first.
     */
    private String partseq;
    private long request_id;
    private String uploadid;
    public void setMd5(String md5) {
        this.md5 = md5;
    }
    public String getMd5() {
        return md5;
    }
    public void setPartseq(String partseq) {
        this.partseq = partseq;
    }
    public String getPartseq() {
        return partseq;
    }
    public void setRequest_id(long request_id) {
        this.request_id = request_id;
    }
    public long getRequest_id() {
        return request_id;
    }
    public void setUploadid(String uploadid) {
        this.uploadid = uploadid;
    }
    public String getUploadid() {
        return uploadid;
    }
}
