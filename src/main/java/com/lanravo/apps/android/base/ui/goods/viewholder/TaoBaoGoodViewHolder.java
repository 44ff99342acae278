package com.lanravo.apps.android.base.ui.goods.viewholder;

import android.view.ViewGroup;

import com.lanravo.apps.android.R;
import com.lanravo.apps.android.base.dataset.other.ProductBean;
import com.lanravo.apps.android.base.ui.goods.IGoodViewHolderCallback;
import com.lanravo.apps.android.base.utils.ViewUtils;

/**
 * A Taobao or Tmall product in the two-column grid.
 */
public class TaoBaoGoodViewHolder extends ProductViewHolder {

    public TaoBaoGoodViewHolder(ViewGroup parent, IGoodViewHolderCallback callback) {
        super(ViewUtils.inflate(parent, R.layout.item_goods_product), callback);
    }

    @Override
    protected String getPlatformName(ProductBean product) {
        return product.isTmall() ? "天猫" : "淘宝";
    }
}
