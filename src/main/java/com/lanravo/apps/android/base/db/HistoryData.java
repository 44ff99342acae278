/*
 * Holds one viewed product: its id, the view time as a nullable Long, the loaded ProductBean and a
 * selection flag. Two entries are equal when their productIds match, so list lookups and removals
 * find a record by id regardless of view time or selection.
 */
package com.lanravo.apps.android.base.db;

import com.lanravo.apps.android.base.dataset.other.ProductBean;

public class HistoryData {
    private String productId;
    private Long viewTime;
    private ProductBean product;

    private boolean selected;

    public HistoryData(String productId, Long viewTime, ProductBean product) {
        this.productId = productId;
        this.viewTime = viewTime;
        this.product = product;
    }

    public HistoryData() {
    }

    public ProductBean getProduct() {
        return product;
    }

    public void setProduct(ProductBean product) {
        this.product = product;
    }

    public Long getViewTime() {
        return viewTime;
    }

    public void setViewTime(Long viewTime) {
        this.viewTime = viewTime;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public boolean equals(Object obj) {
        // Requires the argument's productId to be non-null; other types fall back to identity.
        if (obj instanceof HistoryData) {
            return ((HistoryData) obj).productId.equals(productId);
        } else {
            return super.equals(obj);
        }
    }
}
