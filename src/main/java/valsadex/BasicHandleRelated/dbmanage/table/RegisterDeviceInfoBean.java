/*
 * Carries one login request as a single flat bean. It holds the user fields that UserInfoBean also
 * has, the device identity, IP, name and SSID, and the same remb and regStatus defaults as
 * DevUserInfoBean.
 */
package valsadex.BasicHandleRelated.dbmanage.table;

/**
 * A login request: which device to log in to, as which user.
 */
public class RegisterDeviceInfoBean {
	/**
	 * Text fields default to "", so a request whose fields were never set carries empty values
	 * rather than nulls.
	 */
	private String userName = "";
	private String userPwd = "";
	private String devID = "";
	private String devIP = "";
	private String mDevName = "";
	private String devSSID = "";
	/**
	 * Same defaults as DevUserInfoBean: the password is remembered and regStatus is 1, the local
	 * login kind.
	 */
	private boolean remb = true;
	private int regStatus = 1;

	public String getUserName() { return userName; }
	public void setUserName(String userName) { this.userName = userName; }
	public String getUserPwd() { return userPwd; }
	public void setUserPwd(String userPwd) { this.userPwd = userPwd; }
	public String getDevID() { return devID; }
	public void setDevID(String devID) { this.devID = devID; }
	public String getDevIP() { return devIP; }
	public void setDevIP(String devIP) { this.devIP = devIP; }
	public String getmDevName() { return mDevName; }
	public void setmDevName(String mDevName) { this.mDevName = mDevName; }
	public String getDevSSID() { return devSSID; }
	public void setDevSSID(String devSSID) { this.devSSID = devSSID; }
	public boolean isRemb() { return remb; }
	public void setRemb(boolean remb) { this.remb = remb; }
	public int getRegStatus() { return regStatus; }
	public void setRegStatus(int regStatus) { this.regStatus = regStatus; }
}
