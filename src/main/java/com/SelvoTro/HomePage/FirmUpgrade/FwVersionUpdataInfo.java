/*
 * Gson data class for the firmware server's update answer. Every field keeps its JSON key as its
 * name, except the file name. All values stay strings, so callers compare needupdate against "1"
 * themselves.
 */
package com.SelvoTro.HomePage.FirmUpgrade;

import com.google.gson.annotations.SerializedName;

/**
 * The firmware server's answer to /media/fw_update: needupdate "1"/"0", fwurl, the file name
 * (JSON key "filename"), fwver and changelog.
 */
public class FwVersionUpdataInfo {

	private String needupdate;
	private String fwurl;
	/**
	 * Gson reads this field from the key filename and also accepts fwname; when serializing it
	 * writes filename.
	 */
	@SerializedName(value = "filename", alternate = { "fwname" })
	private String fwname;
	private String fwver;
	private String changelog;

	public String getNeedupdate() {
		return needupdate;
	}

	public void setNeedupdate(String needupdate) {
		this.needupdate = needupdate;
	}

	public String getFwurl() {
		return fwurl;
	}

	public void setFwurl(String fwurl) {
		this.fwurl = fwurl;
	}

	public String getFwname() {
		return fwname;
	}

	public void setFwname(String fwname) {
		this.fwname = fwname;
	}

	public String getFwver() {
		return fwver;
	}

	public void setFwver(String fwver) {
		this.fwver = fwver;
	}

	public String getChangelog() {
		return changelog;
	}

	public void setChangelog(String changelog) {
		this.changelog = changelog;
	}

	@Override
	public String toString() {
		return "FwVersionUpdataInfo{needupdate=" + needupdate + ", fwurl=" + fwurl + ", fwname="
				+ fwname + ", fwver=" + fwver + ", changelog=" + changelog + "}";
	}
}
