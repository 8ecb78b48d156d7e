package com.SelvoTro.setting;

import com.SelvoTro.dialog.devicecheck.IDeviceCheckView;

import valsadex.BasicHandleRelated.common.utils.AppPathInfo;
import valsadex.BasicHandleRelated.logmanage.LogWD;
import valsadex.BasicHandleRelated.userrecord.RegistDeviceUserInfoInStance;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Measures the phone-to-device speed: reads the device's HTTP root for about two seconds and
 * reports KB/s after each read (showInternetSpeed). errorRecall(3) when the device is offline,
 * errorRecall(2) when a read fails.
 */
public class DeviceSpeedTestHandler {

	private static final long TEST_TIME_MS = 2000;

	private IDeviceCheckView mView;

	public DeviceSpeedTestHandler(IDeviceCheckView view) {
		mView = view;
	}

	public void getSpeed() {
		if (RegistDeviceUserInfoInStance.getInstance().getDeviceStatus() != 1) {
			mView.errorRecall(3);
			return;
		}
		final String url = "http://" + RegistDeviceUserInfoInStance.getInstance()
				.getRegestDeviceUserInfo().getDeviceInfoBean().getDeviceIP()
				+ AppPathInfo.HTTP_PORT_WEBDAV + "/";
		new Thread(new Runnable() {
			@Override
			public void run() {
				mView.showConnectDevicePB(true);
				long begin = System.currentTimeMillis();
				long bytes = 0;
				byte[] buf = new byte[16 * 1024];
				try {
					while (System.currentTimeMillis() - begin < TEST_TIME_MS) {
						HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
						conn.setConnectTimeout(3000);
						conn.setReadTimeout(3000);
						InputStream in = conn.getInputStream();
						int len;
						while ((len = in.read(buf)) > 0) {
							bytes += len;
						}
						in.close();
						long time = Math.max(1, System.currentTimeMillis() - begin);
						mView.showInternetSpeed((int) (bytes * 1000 / 1024 / time));
					}
				} catch (Exception e) {
					LogWD.writeMsg(e);
					mView.errorRecall(2);
				} finally {
					mView.showConnectDevicePB(false);
				}
			}
		}).start();
	}
}
