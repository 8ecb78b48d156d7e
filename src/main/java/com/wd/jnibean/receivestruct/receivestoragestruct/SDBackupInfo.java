/*
 * Public fields, set and read directly with no accessors. The sizes are longs, the count, status
 * and progress are ints, and backing, src and dst are strings.
 */
package com.wd.jnibean.receivestruct.receivestoragestruct;

/**
 * State of the SD-card backup on the device (634): status 0 idle, 1 counting, 2 copying, 3 stopped,
 * 4 done, 6 and up failed; sizes in KB.
 */
public class SDBackupInfo {
	public int status;
	public int progress;
	public String backing;
	public String src;
	public String dst;
	public int copied_count;
	public long copied_size;
	public long total_size;
}
