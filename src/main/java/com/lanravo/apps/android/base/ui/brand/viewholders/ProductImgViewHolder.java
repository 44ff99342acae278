/*
 * Shows one product image as a list row: the root of the inflated layout is itself the
 * RatioImageView, and bindData loads the bean's URL into it through the shared callback.
 */
package com.lanravo.apps.android.base.ui.brand.viewholders;

import android.view.ViewGroup;

import com.lanravo.apps.android.R;
import com.lanravo.apps.android.base.ui.brand.viewbean.ProductImgBean;
import com.lanravo.apps.android.base.ui.goods.IGoodViewHolderCallback;
import com.lanravo.apps.android.base.ui.goods.viewholder.BaseGoodsViewHolder;
import com.lanravo.apps.android.base.utils.ViewUtils;
import com.lanravo.apps.android.base.widgets.RatioImageView;

public class ProductImgViewHolder extends BaseGoodsViewHolder {
    private ProductImgBean bean;

    public ProductImgViewHolder(ViewGroup parent, IGoodViewHolderCallback callback) {
        super(ViewUtils.inflate(parent, R.layout.view_brand_product_img), callback, false);
    }

    public void bindData(ProductImgBean bean) {
        this.bean = bean;
        // The cast assumes the layout root is a RatioImageView, so a different root throws
        // ClassCastException here; bean must be non-null.
        callback.loadImage(bean.getImageUrl(), R.drawable.img_placeholder_long_normal, (RatioImageView) itemView);
    }
}
