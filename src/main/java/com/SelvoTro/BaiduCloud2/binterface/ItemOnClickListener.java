/*
 * Callback contract a list adapter uses to report taps and long presses by item position.
 */
package com.SelvoTro.BaiduCloud2.binterface;

public  interface ItemOnClickListener {
    void onItemClick(int position);
    void onItemLongClick(int position);
}
