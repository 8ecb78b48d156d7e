/*
 * Holds numeric error codes a device can return, as constants callers compare with the code in a
 * reply.
 */
package valsadex.BasicHandleRelated.common.utils;

/**
 * Device error codes the app tests for.
 */
public class ErrorInfo {

	/** The command was sent without a logged-in user. */
	public static final long ERROR_CODE_NO_USERNAME_LOGIN = 20101601;
	public static final long IDC_STRING_DEVICE_ERROR_20101602 = 20101602;
	/** Wrong admin password. */
	public static final long IDC_STRING_DEVICE_ERROE_20104030 = 20104030;
}
