/*
 * Plain data holder for a storage capacity reply: total, used and free amounts as longs, an expire
 * flag, an error code and a request id, each with a getter and a setter.
 */
package com.SelvoTro.BaiduCloud2.bean;

public class BaiduCapacity{
	private int errno;
	private boolean expire;
	/**
	 * Nothing ties free to total minus used; each value is kept exactly as set.
	 */
	private long free;
	private long request_id;
	private long total;
	private long used;
	public void setErrno(int errno){
		this.errno = errno;
	}
	public int getErrno(){
		return errno;
	}
	public void setTotal(long total){
		this.total = total;
	}
	public long getTotal(){
		return total;
	}
	public void setFree(long free){
		this.free = free;
	}
	public long getFree(){
		return free;
	}
	public void setRequest_id(long request_id){
		this.request_id = request_id;
	}
	public long getRequest_id(){
		return request_id;
	}
	public void setExpire(boolean expire){
		this.expire = expire;
	}
	public boolean getExpire(){
		return expire;
	}
	public void setUsed(long used){
		this.used = used;
	}
	public long getUsed(){
		return used;
	}
}
