/*
 * Flat holder for the link part of a login record, with defaults that describe a local login
 * (regStatus 1) that remembers the password and has a regID of -1.
 */
package valsadex.BasicHandleRelated.dbmanage.table;

/**
 * Link of device and user in a login record: record id, login kind (1 local, 2 remote) and
 * whether the password is remembered.
 */
public class DevUserInfoBean {
	private int regID = -1;
	private int regStatus = 1;
	private boolean remb = true;

	public int getRegID() { return regID; }
	public void setRegID(int regID) { this.regID = regID; }
	public int getRegStatus() { return regStatus; }
	public void setRegStatus(int regStatus) { this.regStatus = regStatus; }
	public boolean isRemb() { return remb; }
	public void setRemb(boolean remb) { this.remb = remb; }
}
