package com.wd.common;

/** Device error codes the com.wd screens test for. */
public class ErrorInfo {
	/** Wrong user name or password. */
	public static final long IDC_STRING_DEVICE_ERROE_20104030 = 20104030L;
}
