/*
 * Holds one price option for the price list; the class only reads its fields, so months and both
 * prices stay 0 unless filled elsewhere, while the tag is never null.
 */
package com.SelvoTro.p2p.pay.mode;

/**
 * One price of the remote-open price list: months bought, original and discounted price, and a tag
 * ("" when the row has none).
 */
public class PriceInfoBean {
    private int listTime;
    private int originPrice;
    private int discountPrice;
    private String priceTag = "";

    public int getListTime() {
        return listTime;
    }

    public int getOriginPrice() {
        return originPrice;
    }

    public int getDiscountPrice() {
        return discountPrice;
    }

    public String getPriceTag() {
        return priceTag;
    }
}
