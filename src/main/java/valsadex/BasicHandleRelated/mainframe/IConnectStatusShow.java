/*
 * Callback the home page implements; MainFrameHandleInstance calls it on the main thread with a
 * login result or status code.
 */
package valsadex.BasicHandleRelated.mainframe;

/**
 * The home page shows the login result codes (27 LAN, 28 Wi-Fi, 29 remote online, 33 offline,
 * 7 disconnected, 8 several devices, 20104030 wrong password, 20104033 account locked).
 */
public interface IConnectStatusShow {
	void changeShowConnectStatus(int status);
}
