/*
 * Holds the fields of an upload-creation result as plain properties: file id, name and path,
 * server file name, size, create and modify times, category, md5, an isdir flag and errno. Each
 * field has one getter and one setter, with no validation between them.
 */
package com.SelvoTro.BaiduCloud2.bean;

/**
 * Result of creating the uploaded file.
 */
public class BaiduCreateUploadBean{
	private int category;
	/**
	 * Times are stored as raw longs with no unit conversion.
	 */
	private long ctime;
	private int errno;
	private long fs_id;
	/**
	 * Kept as an int, not a boolean, so any value the setter receives is stored unchanged.
	 */
	private int isdir;
	private String md5;
	private long mtime;
	/**
	 * name and server_filename are separate fields, and neither setter touches the other.
	 */
	private String name;
	private String path;
	private String server_filename;
	private long size;
	public void setCategory(int category){
		this.category = category;
	}
	public int getCategory(){
		return category;
	}
	public void setCtime(long ctime){
		this.ctime = ctime;
	}
	public long getCtime(){
		return ctime;
	}
	public void setFs_id(long fs_id){
		this.fs_id = fs_id;
	}
	public long getFs_id(){
		return fs_id;
	}
	public void setIsdir(int isdir){
		this.isdir = isdir;
	}
	public int getIsdir(){
		return isdir;
	}
	public void setMd5(String md5){
		this.md5 = md5;
	}
	public String getMd5(){
		return md5;
	}
	public void setMtime(long mtime){
		this.mtime = mtime;
	}
	public long getMtime(){
		return mtime;
	}
	public void setPath(String path){
		this.path = path;
	}
	public String getPath(){
		return path;
	}
	public void setServer_filename(String server_filename){
		this.server_filename = server_filename;
	}
	public String getServer_filename(){
		return server_filename;
	}
	public void setSize(long size){
		this.size = size;
	}
	public long getSize(){
		return size;
	}
	public void setErrno(int errno){
		this.errno = errno;
	}
	public int getErrno(){
		return errno;
	}
	public void setName(String name){
		this.name = name;
	}
	public String getName(){
		return name;
	}
}
