/*
 * Offers three choices when no device is reachable. The settings button opens the Android Wi-Fi
 * picker, search closes the dialog and starts the automatic device registration again, and cancel
 * just closes the dialog.
 */
package valsadex.BasicHandleRelated.wifimanage;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.view.View;

import midatro.wd.activities.R;
import valsadex.BasicHandleRelated.mainframe.MainFrameHandleInstance;

/**
 * Shown when no device is connected and no login was made: asks the user to join the device's
 * Wi-Fi (opens the Android Wi-Fi picker) and to search again.
 */
public class WiFiCheckDialog extends Dialog implements View.OnClickListener {

	public WiFiCheckDialog(Context context) {
		super(context, R.style.wdDialog);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wifi_check_dialog);
		// All three buttons share this listener; onClick tells them apart by view id.
		findViewById(R.id.btn_wifiCheck_cancel).setOnClickListener(this);
		findViewById(R.id.btn_wifiCheck_settings).setOnClickListener(this);
		findViewById(R.id.btn_wifiCheck_search).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.btn_wifiCheck_settings) {
			// The dialog stays open, so it is still shown when the user comes back from the Wi-Fi
			// picker.
			getContext().startActivity(new Intent(WifiManager.ACTION_PICK_WIFI_NETWORK));
		} else if (id == R.id.btn_wifiCheck_search) {
			// The dialog closes first; the registration is then started with the dialog's context.
			dismiss();
			MainFrameHandleInstance.getInstance().beginAutoRegisterDeviceHandle(getContext());
		} else {
			// Any other id, which here is the cancel button, only closes the dialog.
			dismiss();
		}
	}
}
