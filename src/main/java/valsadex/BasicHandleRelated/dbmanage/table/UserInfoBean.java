/*
 * Holds the user name and password of a login record, both starting as empty strings.
 */
package valsadex.BasicHandleRelated.dbmanage.table;

/**
 * User part of a login record.
 */
public class UserInfoBean {
	private String uname = "";
	private String upwd = "";

	public String getUname() { return uname; }
	public void setUname(String uname) { this.uname = uname; }
	public String getUpwd() { return upwd; }
	public void setUpwd(String upwd) { this.upwd = upwd; }
}
