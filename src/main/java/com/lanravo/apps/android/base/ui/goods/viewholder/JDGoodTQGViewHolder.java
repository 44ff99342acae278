/*
 * Shows a JD product in the limited-time sale row: it inflates item_goods_tqg and leaves binding,
 * taps and picture loading to ProductViewHolder, supplying only the platform label.
 */
package com.lanravo.apps.android.base.ui.goods.viewholder;

import android.view.ViewGroup;

import com.lanravo.apps.android.R;
import com.lanravo.apps.android.base.dataset.other.ProductBean;
import com.lanravo.apps.android.base.ui.goods.IGoodViewHolderCallback;
import com.lanravo.apps.android.base.utils.ViewUtils;

/**
 * A JD product of the limited-time sale, one to a row.
 */
public class JDGoodTQGViewHolder extends ProductViewHolder {

    public JDGoodTQGViewHolder(ViewGroup parent, IGoodViewHolderCallback callback) {
        super(ViewUtils.inflate(parent, R.layout.item_goods_tqg), callback);
    }

    @Override
    protected String getPlatformName(ProductBean product) {
        // The label is fixed for every product, unlike the Taobao holders, which choose between
        // two labels.
        return "京东";
    }
}
