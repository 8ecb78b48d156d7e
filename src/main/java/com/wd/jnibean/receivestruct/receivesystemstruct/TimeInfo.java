/*
 * Carries a device clock reading or setting as seven plain int fields, year through second plus
 * zone, each 0 until its setter runs.
 */
package com.wd.jnibean.receivestruct.receivesystemstruct;

/** Clock setting (133). */
public class TimeInfo {
	/**
	 * No setter checks ranges, so an out-of-range month or hour passes through unchanged.
	 */
	private int year;
	private int mon;
	private int day;
	private int hour;
	private int min;
	private int sec;
	private int zone;

	public int getYear() {
		return year;
	}

	public void setYear(int year) {
		this.year = year;
	}

	public int getMon() {
		return mon;
	}

	public void setMon(int mon) {
		this.mon = mon;
	}

	public int getDay() {
		return day;
	}

	public void setDay(int day) {
		this.day = day;
	}

	public int getHour() {
		return hour;
	}

	public void setHour(int hour) {
		this.hour = hour;
	}

	public int getMin() {
		return min;
	}

	public void setMin(int min) {
		this.min = min;
	}

	public int getSec() {
		return sec;
	}

	public void setSec(int sec) {
		this.sec = sec;
	}

	public int getZone() {
		return zone;
	}

	public void setZone(int zone) {
		this.zone = zone;
	}
}
