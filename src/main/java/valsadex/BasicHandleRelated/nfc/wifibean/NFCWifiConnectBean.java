/*
 * Immutable carrier of one set of Wi-Fi credentials: the constructor stores the four values once
 * and the getters only read them back.
 */
package valsadex.BasicHandleRelated.nfc.wifibean;

/**
 * Wi-Fi credentials handed to the app by an NFC tag or QR code (launch extras).
 * actionType tells whether the SSID is hidden.
 */
public class NFCWifiConnectBean {
	private final String ssid;
	private final String password;
	private final String pwdType;
	private final int hideOrNotSsid;

	/**
	 * Nothing is validated; null strings and any actionType value are stored as given.
	 */
	public NFCWifiConnectBean(String ssid, String pwd, String pwdType, int actionType) {
		this.ssid = ssid;
		this.password = pwd;
		this.pwdType = pwdType;
		this.hideOrNotSsid = actionType;
	}

	public String getSsid() { return ssid; }
	public String getPassword() { return password; }
	public String getPwdType() { return pwdType; }
	public int getHideOrNotSsid() { return hideOrNotSsid; }
}
