/*
 * Serializable holder for a single image URL, which ProductImgViewHolder.bindData reads to load
 * its image.
 */
package com.lanravo.apps.android.base.ui.brand.viewbean;

import java.io.Serializable;

public class ProductImgBean implements Serializable {
    private String imageUrl;

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
