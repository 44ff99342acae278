package com.lanravo.apps.android.base.ui.goods.viewholder;

import android.view.ViewGroup;

import com.lanravo.apps.android.R;
import com.lanravo.apps.android.base.ui.goods.IGoodViewHolderCallback;
import com.lanravo.apps.android.base.utils.ViewUtils;

/**
 * A small product card, three to a row: picture, title and price.
 */
public class ThreeGoodViewHolder extends ProductViewHolder {

    public ThreeGoodViewHolder(ViewGroup parent, IGoodViewHolderCallback callback) {
        super(ViewUtils.inflate(parent, R.layout.item_goods_three), callback);
    }
}
