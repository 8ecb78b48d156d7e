/*
 * A mutable pair of label and value text for one row of address settings; both are null until set.
 */
package com.wd.bean;

/** A label/value row of the device's address settings (IP, mask, gateway, DNS, PPPoE). */
public class WSDHCPBean {
	private String WSTitle;
	private String WSDHCPInfo;

	public String getWSTitle() {
		return WSTitle;
	}

	public void setWSTitle(String WSTitle) {
		this.WSTitle = WSTitle;
	}

	public String getWSDHCPInfo() {
		return WSDHCPInfo;
	}

	public void setWSDHCPInfo(String WSDHCPInfo) {
		this.WSDHCPInfo = WSDHCPInfo;
	}
}
