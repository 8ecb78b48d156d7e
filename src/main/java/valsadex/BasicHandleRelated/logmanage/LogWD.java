/*
 * Thin static entry point; both overloads pass straight to LogManagerWD, where the switch test is
 * done.
 */
package valsadex.BasicHandleRelated.logmanage;

/**
 * Log entry used across the app; hands on to LogManagerWD, which holds the switch.
 */
public class LogWD {

	public static void writeMsg(Object obj, int mask, String msg) {
		LogManagerWD.write(obj, mask, msg);
	}

	public static void writeMsg(Throwable e) {
		LogManagerWD.write(e);
	}
}
