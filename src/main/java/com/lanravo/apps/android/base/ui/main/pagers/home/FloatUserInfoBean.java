/*
 * Serializable holder for a string array, stored and returned by reference without copying.
 */
package com.lanravo.apps.android.base.ui.main.pagers.home;

import java.io.Serializable;

public class FloatUserInfoBean implements Serializable {
    private String[] items;

    public String[] getItems() {
        return items;
    }

    public void setItems(String[] items) {
        this.items = items;
    }
}
