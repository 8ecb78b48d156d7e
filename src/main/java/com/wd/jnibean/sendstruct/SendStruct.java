/*
 * Base of every command payload; address and port are set at construction and never change.
 */
package com.wd.jnibean.sendstruct;

/** Common part of every command payload: the device address and port it goes to. */
public class SendStruct {
	private final String ip;
	private final int port;

	public SendStruct(String ip, int port) {
		this.ip = ip;
		this.port = port;
	}
}
