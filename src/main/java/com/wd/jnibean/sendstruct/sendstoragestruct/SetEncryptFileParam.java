/*
 * Built with address and port only; the target path, password and type code come later through
 * setParam, which sets all three at once.
 */
package com.wd.jnibean.sendstruct.sendstoragestruct;

import com.wd.jnibean.sendstruct.SendStruct;

/** Encrypt or decrypt a file (635). */
public class SetEncryptFileParam extends SendStruct {
	public SetEncryptFileParam(String ip, int port) {
		super(ip, port);
	}

	/**
	 * These stay null, null and 0 until setParam runs.
	 */
	private String path;
	private String password;
	private int type;

	public void setParam(String path, String password, int type) {
		this.path = path;
		this.password = password;
		this.type = type;
	}

	public String getPath() {
		return path;
	}

	public String getPassword() {
		return password;
	}

	public int getType() {
		return type;
	}
}
