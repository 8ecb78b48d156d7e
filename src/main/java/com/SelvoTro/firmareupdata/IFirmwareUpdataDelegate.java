package com.SelvoTro.firmareupdata;

/**
 * Steps of a firmware update reported by FirmwareUpdataHandler (on worker threads).
 */
public interface IFirmwareUpdataDelegate {

	/** A newer firmware exists: on the firmware server (true) or on the device itself (false). */
	void needFirmwareUpdata(boolean isServer);

	/** No update: isError is true when the server could not be asked. */
	void notFirmwareUpdata(boolean isError);

	/** Download progress in percent. */
	void updataDownloadFWProces(double process);

	/** The firmware is being uploaded to the device. */
	void uploadFW();

	/** The upgrade command was sent. */
	void updataFW();
}
