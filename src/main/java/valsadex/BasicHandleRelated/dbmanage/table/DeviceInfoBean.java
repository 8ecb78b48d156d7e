/*
 * Holds the device side of a login record as mutable fields. DeviceCommandSync reads the IP and
 * port from here for every request it sends.
 */
package valsadex.BasicHandleRelated.dbmanage.table;

/**
 * Device part of a login record: the device the session talks to.
 */
public class DeviceInfoBean {
	/**
	 * All text fields start as "", so a bean that has never been filled yields empty strings
	 * rather than nulls.
	 */
	private String deviceSN = "";
	private String deviceName = "";
	private String deviceIP = "";
	/**
	 * Defaults to 80; DeviceCommandSync combines this port with deviceIP when it builds PropFind,
	 * Delete, Move and MakeFolder requests.
	 */
	private int port = 80;
	private String deviceVersion = "";
	private String deviceSSID = "";

	public String getDeviceSN() { return deviceSN; }
	public void setDeviceSN(String deviceSN) { this.deviceSN = deviceSN; }
	public String getDeviceName() { return deviceName; }
	public void setDeviceName(String deviceName) { this.deviceName = deviceName; }
	public String getDeviceIP() { return deviceIP; }
	public void setDeviceIP(String deviceIP) { this.deviceIP = deviceIP; }
	public int getPort() { return port; }
	public void setPort(int port) { this.port = port; }
	public String getDeviceVersion() { return deviceVersion; }
	public void setDeviceVersion(String deviceVersion) { this.deviceVersion = deviceVersion; }
	public String getDeviceSSID() { return deviceSSID; }
	public void setDeviceSSID(String deviceSSID) { this.deviceSSID = deviceSSID; }
}
