/*
 * Only type has a setter here, so nothing in this class ever writes count or size, and they keep
 * their defaults of 0 unless written from outside it.
 */
package com.SelvoTro.BaiduCloud2.bean;

/**
 * One file category of the account: its type code (the key it stands under in the reply's "info"),
 * how many files it holds and their summed size in bytes.
 */
public class BaiduTypeInfo{
	private int type;
	private int count;
	private long size;
	public void setType(int type){
		this.type = type;
	}
	public int getType(){
		return type;
	}
	public int getCount(){
		return count;
	}
	public long getSize(){
		return size;
	}
}
