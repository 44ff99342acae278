/*
 * Adds one row type to the goods list. SearchResultBean items get view type 1 and a
 * SearchResultViewHolder; every other item's type lookup, creation and binding goes to
 * GoodsViewHolderPicker.
 */
package com.lanravo.apps.android.base.ui.taoaward;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.lanravo.apps.android.base.ui.goods.GoodsViewHolderPicker;
import com.lanravo.apps.android.base.ui.taoaward.viewbean.SearchResultBean;
import com.lanravo.apps.android.base.ui.taoaward.viewholders.SearchResultViewHolder;

public class TaoAwardViewHolderPicker extends GoodsViewHolderPicker {
    @Override
    protected int getViewType(Object data) {
        // Type 1 must not clash with a type the parent picker returns, since all three methods
        // route on it.
        if (data instanceof SearchResultBean) {
            return 1;
        }
        return super.getViewType(data);
    }

    @Override
    protected RecyclerView.ViewHolder createViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        switch (viewType) {
            case 1:
                viewHolder = new SearchResultViewHolder(parent, getCallback());
                break;
            default:
                viewHolder = super.createViewHolder(parent, viewType);
                break;
        }
        return viewHolder;
    }

    @Override
    protected void bindViewHolder(RecyclerView.ViewHolder holder, int viewType, Object data) {
        switch (viewType) {
            case 1:
                ((SearchResultViewHolder) holder).bindResult((SearchResultBean) data);
                break;
            default:
                super.bindViewHolder(holder, viewType, data);
                break;
        }
    }
}
