/*
 * A one-method contract for parsed tag parts to report their length in bytes.
 */
package com.wd.audio.bean;

/** A parsed part of an MP3 tag that knows its length in bytes. */
public interface PrivateInfo {
	int getSize();
}
