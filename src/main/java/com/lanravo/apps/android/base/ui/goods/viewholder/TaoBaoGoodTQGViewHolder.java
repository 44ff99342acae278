package com.lanravo.apps.android.base.ui.goods.viewholder;

import android.view.ViewGroup;

import com.lanravo.apps.android.R;
import com.lanravo.apps.android.base.dataset.other.ProductBean;
import com.lanravo.apps.android.base.ui.goods.IGoodViewHolderCallback;
import com.lanravo.apps.android.base.utils.ViewUtils;

/**
 * A Taobao or Tmall product of the limited-time sale, one to a row.
 */
public class TaoBaoGoodTQGViewHolder extends ProductViewHolder {

    public TaoBaoGoodTQGViewHolder(ViewGroup parent, IGoodViewHolderCallback callback) {
        super(ViewUtils.inflate(parent, R.layout.item_goods_tqg), callback);
    }

    @Override
    protected String getPlatformName(ProductBean product) {
        return product.isTmall() ? "天猫" : "淘宝";
    }
}
