/*
 * Public fields for a product's name, price and image URL.
 */
package com.lanravo.apps.android.base.dataset.other;

public class PopupsPullNewBean {
    public String name;
    public double price;
    public String imageUrl;

}
