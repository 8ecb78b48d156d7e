/*
 * Keeps the latest battery percentage and charging flag in one eagerly created shared instance;
 * each setter overwrites the previous value.
 */
package valsadex.UILogicHandleRelated.HomePage;

/**
 * Last battery state reported by the device, kept for the other screens.
 */
public class PowerStatusSave {

	private static final PowerStatusSave sInstance = new PowerStatusSave();

	private int mPowerStatus;
	private boolean mCharge;

	public static PowerStatusSave getInstance() {
		return sInstance;
	}

	public void setPowerStatus(int percent) {
		mPowerStatus = percent;
	}

	public void setCharge(boolean charge) {
		mCharge = charge;
	}
}
