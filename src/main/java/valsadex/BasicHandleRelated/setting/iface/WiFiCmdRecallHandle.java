/*
 * Both WifiDeviceHandle and WiFiCmdBaseHandle call these from a main-looper Handler, passing the
 * command's task type id.
 */
package valsadex.BasicHandleRelated.setting.iface;

/**
 * Result of a WifiDeviceHandle command, by command id (e.g. 606, 2232, 146). May be called off the
 * UI thread; the handle keeps the reply (and getErrorCode/getErrorInfo on errors).
 */
public interface WiFiCmdRecallHandle {
	void successRecall(int commandSendID);

	void errorRecall(int commandSendID);
}
