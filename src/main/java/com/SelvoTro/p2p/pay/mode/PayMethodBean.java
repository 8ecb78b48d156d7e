/*
 * Holds one payment option for the payment view; the class never writes its fields, so they keep
 * Java defaults (0, null, false) unless filled elsewhere.
 */
package com.SelvoTro.p2p.pay.mode;

/**
 * One pay method row of the remote-open payment view: its icon, its name and whether it is chosen.
 */
public class PayMethodBean {
    private int iconResID;
    private String payMethodName;
    private boolean selected;

    public int getIconResID() {
        return iconResID;
    }

    public String getPayMethodName() {
        return payMethodName;
    }

    public boolean isSelected() {
        return selected;
    }
}
