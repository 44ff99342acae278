package com.lanravo.apps.android.base.ui.goods.viewholder;

import android.view.ViewGroup;

import com.lanravo.apps.android.R;
import com.lanravo.apps.android.base.dataset.other.ProductBean;
import com.lanravo.apps.android.base.ui.goods.IGoodViewHolderCallback;
import com.lanravo.apps.android.base.utils.ViewUtils;

/**
 * A Taobao or Tmall product of a ranking list, one to a row with its rank.
 */
public class TaoBaoGoodRankViewHolder extends ProductViewHolder {

    public TaoBaoGoodRankViewHolder(ViewGroup parent, IGoodViewHolderCallback callback) {
        super(ViewUtils.inflate(parent, R.layout.item_goods_rank), callback);
    }

    @Override
    protected String getPlatformName(ProductBean product) {
        return product.isTmall() ? "天猫" : "淘宝";
    }
}
