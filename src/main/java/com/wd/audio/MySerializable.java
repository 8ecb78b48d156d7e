/*
 * A Serializable wrapper, so a list of paths can travel as one Intent extra; the fixed
 * serialVersionUID keeps the writing and reading class versions compatible.
 */
package com.wd.audio;

import java.io.Serializable;
import java.util.ArrayList;

/** The playlist handed to AudioPlayUI in the extra "fileinfo": file paths, local or on the device. */
public class MySerializable implements Serializable {
	private static final long serialVersionUID = 1L;
	public ArrayList<String> audio_File_info = new ArrayList<String>();
}
