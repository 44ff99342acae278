/*
 * Holds one collected product: its id, the collection time, an optional note and the loaded
 * ProductBean, plus a UI selection flag that the constructor does not set. Equality depends on
 * productId alone, so List.contains, indexOf and remove find an entry by id whatever its time,
 * note or selection.
 */
package com.lanravo.apps.android.base.db;

import com.lanravo.apps.android.base.dataset.other.ProductBean;

public class CollectData {
    private String productId;
    private Long collectTime;

    private String note;

    private ProductBean product;
    /**
     * Starts false with either constructor and changes only through setSelected.
     */
    private boolean selected;

    public CollectData(String productId, Long collectTime, String note,
            ProductBean product) {
        this.productId = productId;
        this.collectTime = collectTime;
        this.note = note;
        this.product = product;
    }

    public CollectData() {
        
    }

    public ProductBean getProduct() {
        return product;
    }

    public void setProduct(ProductBean product) {
        this.product = product;
    }

    public Long getCollectTime() {
        return collectTime;
    }

    public void setCollectTime(Long collectTime) {
        this.collectTime = collectTime;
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
        // The argument's productId is dereferenced, so it must be non-null; any other type falls
        // back to identity comparison.
        if (obj instanceof CollectData) {
            return ((CollectData) obj).productId.equals(productId);
        } else {
            return super.equals(obj);
        }
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

}
