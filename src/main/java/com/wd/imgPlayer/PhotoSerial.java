/*
 * Serializable wrapper, so a whole list of PhotoBean travels as one extra.
 */
package com.wd.imgPlayer;

import java.io.Serializable;
import java.util.ArrayList;

/** The photos handed to PhotoPlayUI in the extra "fileinfo". */
public class PhotoSerial implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * A public, live list, created empty, that callers fill directly.
	 */
	public ArrayList<PhotoBean> photo_file_list = new ArrayList<PhotoBean>();
}
