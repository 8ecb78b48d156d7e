/*
 * Plain holder for the four firmware description fields, set only through setters. Only the MD5
 * has a getter, and toString prints all four fields, null ones included, for logging.
 */
package com.SelvoTro.HomePage.FirmUpgrade;

/**
 * The firmware description (<fwurl>/fw): vendor, product, file and its MD5.
 */
public class FwInfoBean {

	private String vendor;
	private String product;
	private String firmware;
	private String firmwaremd5;

	public void setVendor(String vendor) {
		this.vendor = vendor;
	}

	public void setProduct(String product) {
		this.product = product;
	}

	public void setFirmware(String firmware) {
		this.firmware = firmware;
	}

	public String getFirmwaremd5() {
		return firmwaremd5;
	}

	public void setFirmwaremd5(String firmwaremd5) {
		this.firmwaremd5 = firmwaremd5;
	}

	@Override
	public String toString() {
		return "FwInfoBean{vendor=" + vendor + ", product=" + product + ", firmware=" + firmware
				+ ", firmwaremd5=" + firmwaremd5 + "}";
	}
}
