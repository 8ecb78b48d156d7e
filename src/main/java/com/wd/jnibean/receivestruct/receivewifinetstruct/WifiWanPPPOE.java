/*
 * PPPoE account data as five strings: user name, password, server name and two DNS servers, each
 * null until set.
 */
package com.wd.jnibean.receivestruct.receivewifinetstruct;

/** PPPoE account of the WAN. */
public class WifiWanPPPOE {
	private String name;
	private String pwd;
	private String serverName;
	/**
	 * These DNS fields are separate from those in WifiWanIP; WifiWanInfo carries both objects side
	 * by side.
	 */
	private String DNS1;
	private String DNS2;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPwd() {
		return pwd;
	}

	public void setPwd(String pwd) {
		this.pwd = pwd;
	}

	public String getServerName() {
		return serverName;
	}

	public void setServerName(String serverName) {
		this.serverName = serverName;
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
