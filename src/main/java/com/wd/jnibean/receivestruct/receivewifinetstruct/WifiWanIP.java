/*
 * Address set as five strings: IP, netmask, gateway and two DNS servers. It is nested both in
 * WifiWanInfo for the WAN port and in ApInfo for an access point link, so one shape serves both.
 */
package com.wd.jnibean.receivestruct.receivewifinetstruct;

/** Address set of a WAN or AP link. */
public class WifiWanIP {
	private String IP;
	private String mask;
	private String gateWay;
	private String DNS1;
	private String DNS2;

	public String getIP() {
		return IP;
	}

	public void setIP(String IP) {
		this.IP = IP;
	}

	public String getMask() {
		return mask;
	}

	public void setMask(String mask) {
		this.mask = mask;
	}

	public String getGateWay() {
		return gateWay;
	}

	public void setGateWay(String gateWay) {
		this.gateWay = gateWay;
	}

	public String getDNS1() {
		return DNS1;
	}

	public void setDNS1(String DNS1) {
		this.DNS1 = DNS1;
	}

	public String getDNS2() {
		return DNS2;
	}

	public void setDNS2(String DNS2) {
		this.DNS2 = DNS2;
	}
}
