/*
 * Holds a row inflated from the split layout under the given parent. It adds no fields, bindings,
 * data or click handling, so the row is static.
 */
package com.lanravo.apps.android.base.ui.main.pagers.home.viewholders;

import android.view.ViewGroup;

import com.lanravo.apps.android.R;
import com.lanravo.apps.android.base.ui.goods.IGoodViewHolderCallback;
import com.lanravo.apps.android.base.ui.goods.viewholder.BaseGoodsViewHolder;
import com.lanravo.apps.android.base.utils.ViewUtils;

public class SplitViewHolder extends BaseGoodsViewHolder {

    public SplitViewHolder(ViewGroup parent, IGoodViewHolderCallback callback) {
        super(ViewUtils.inflate(parent, R.layout.view_home_split), callback, false);
    }
}
