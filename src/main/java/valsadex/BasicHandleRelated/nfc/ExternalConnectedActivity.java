/*
 * Runs the whole join inside onCreate: it reads the credentials and marks the join as running (1).
 * It then builds and enables a platform Wi-Fi configuration and stores 2 on success or 0 on
 * failure. Finally it shows a toast, starts the home page and finishes, so the screen never stays
 * open past onCreate.
 */
package valsadex.BasicHandleRelated.nfc;

import android.app.Activity;
import android.content.Context;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.widget.TextView;

import com.SelvoTro.Language.Strings;

import midatro.wd.activities.R;
import valsadex.BasicHandleRelated.common.utils.UtilTools;
import valsadex.BasicHandleRelated.logmanage.LogWD;
import valsadex.BasicHandleRelated.mainframe.MainFrameHandleInstance;
import valsadex.BasicHandleRelated.nfc.wifibean.NFCWifiConnectBean;

/**
 * External connect screen: joins the Wi-Fi handed over by an NFC tag or QR code (extras ssid, pwd,
 * pwdType, actionType = hidden SSID), then returns to the home page, which logs in once the join
 * is marked done (MainFrameHandleInstance.isNFCorQRcodeConnectWifi() == 2).
 */
public class ExternalConnectedActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.external_connected_activity);
		Bundle extras = getIntent().getExtras();
		// Missing extras become "" or -1, and an actionType of -1 means not hidden, because only 1
		// sets hiddenSSID.
		NFCWifiConnectBean bean = new NFCWifiConnectBean(extras.getString("ssid", ""), extras.getString("pwd", ""),
				extras.getString("pwdType", ""), extras.getInt("actionType", -1));
		((TextView) findViewById(R.id.tv_externalConnect_status)).setText(
				String.format(Strings.getString(R.string.coreb_external_connecting, this), bean.getSsid()));
		MainFrameHandleInstance.getInstance().setNFCorQRcodeConnectWifi(1);
		boolean isJoined = joinWifi(bean);
		LogWD.writeMsg(this, 2, "onCreate() ssid = " + bean.getSsid() + " isJoined = " + isJoined);
		// On failure the state goes back to 0, so the home page sees no finished join.
		MainFrameHandleInstance.getInstance().setNFCorQRcodeConnectWifi(isJoined ? 2 : 0);
		UtilTools.showToast(this, Strings.getString(isJoined ? R.string.add_network_connect_success
				: R.string.add_network_connect_fail, this));
		MainFrameHandleInstance.getInstance().showHomePageActivity(this);
		finish();
	}

	private boolean joinWifi(NFCWifiConnectBean bean) {
		WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		if ((wifiManager == null) || (bean.getSsid() == null) || bean.getSsid().isEmpty()) {
			return false;
		}
		// Wi-Fi is switched on first, since a network cannot be joined while it is off.
		wifiManager.setWifiEnabled(true);
		WifiConfiguration config = new WifiConfiguration();
		// The platform expects the SSID and any key in double quotes.
		config.SSID = "\"" + bean.getSsid() + "\"";
		config.hiddenSSID = (bean.getHideOrNotSsid() == 1);
		// Upper-casing lets "wep" match. Example: "WEP" uses key slot 0; an empty password,
		// "NOPASS" or "NONE" gives an open network; anything else, such as "WPA" with a password,
		// gives a pre-shared key.
		String type = (bean.getPwdType() != null) ? bean.getPwdType().toUpperCase() : "";
		if (type.contains("WEP")) {
			config.wepKeys[0] = "\"" + bean.getPassword() + "\"";
			config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
		} else if ((bean.getPassword() == null) || bean.getPassword().isEmpty() || type.equals("NOPASS") || type.equals("NONE")) {
			config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
		} else {
			config.preSharedKey = "\"" + bean.getPassword() + "\"";
		}
		int netId = wifiManager.addNetwork(config);
		// addNetwork returns -1 on failure. enableNetwork with true also turns off the other saved
		// networks, so the phone moves to this one.
		return (netId != -1) && wifiManager.enableNetwork(netId, true);
	}
}
