/*
 * Public fields for a schema, a double ratio and an image URL.
 */
package com.lanravo.apps.android.base.dataset.other;

public class DetailPullNewBean {
    public String schema;

    public double ratio;

    public String imageUrl;
}
