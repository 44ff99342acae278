/*
 * Maps each search-result row object to a RecyclerView view type, builds the matching holder, and
 * hands the object to that holder's bindData. getViewType turns a bean's class into an id, and
 * createViewHolder and bindViewHolder both switch on that id. Any object or id not handled here
 * falls through to GoodsViewHolderPicker. Each holder receives the picker's callback and reports
 * its row's taps to it.
 */
package com.lanravo.apps.android.base.ui.searchresult;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.lanravo.apps.android.base.ui.goods.GoodsViewHolderPicker;
import com.lanravo.apps.android.base.ui.searchresult.viewbean.AssociationWordBean;
import com.lanravo.apps.android.base.ui.searchresult.viewbean.FlagshipBean;
import com.lanravo.apps.android.base.ui.searchresult.viewbean.SearchHeaderBean;
import com.lanravo.apps.android.base.ui.searchresult.viewbean.ShopBean;
import com.lanravo.apps.android.base.ui.searchresult.viewholders.AssociationWordViewHolder;
import com.lanravo.apps.android.base.ui.searchresult.viewholders.FlagshipViewHolder;
import com.lanravo.apps.android.base.ui.searchresult.viewholders.SearchHeaderViewHolder;
import com.lanravo.apps.android.base.ui.searchresult.viewholders.ShopViewHolder;

public class SearchResultViewHolderPicker extends GoodsViewHolderPicker {

    @Override
    protected int getViewType(Object itemData) {
        // Beans are tested before super is asked, so a listed bean class always gets these ids; a
        // FlagshipBean, for example, yields 0 whatever the parent would give it.
        if (itemData instanceof FlagshipBean) return 0;
        else if (itemData instanceof ShopBean) return 1;
        else if (itemData instanceof AssociationWordBean) return 2;
        else if (itemData instanceof SearchHeaderBean) return 30000;
        return super.getViewType(itemData);
    }

    /**
     * Each case here must pair with the id that getViewType returns for the matching bean.
     */
    @Override
    protected RecyclerView.ViewHolder createViewHolder(ViewGroup parent, int viewType) {
        // The ids 0, 1, 2 and 30000 are caught here before the parent's cases, so a parent bean
        // that also used one of them would get a search-result holder instead.
        switch (viewType) {
            case 0:
                return new FlagshipViewHolder(parent, getCallback());
            case 1:
                return new ShopViewHolder(parent,getCallback());
            case 2:
                return new AssociationWordViewHolder(parent, getCallback());
            case 30000:
                return new SearchHeaderViewHolder(parent,getCallback());
            default:
                return super.createViewHolder(parent, viewType);
        }
    }

    /**
     * viewType must be the one getViewType gave for itemData, or the casts throw
     * ClassCastException.
     */
    @Override
    protected void bindViewHolder(RecyclerView.ViewHolder holder, int viewType, Object itemData) {
        switch (viewType) {
            case 0:
                ((FlagshipViewHolder)holder).bindData(((FlagshipBean) itemData));
                break;
            case 1:
                ((ShopViewHolder)holder).bindData(((ShopBean) itemData));
                break;
            case 2:
                ((AssociationWordViewHolder)holder).bindData((AssociationWordBean)itemData);
                break;
            case 30000:
                ((SearchHeaderViewHolder)holder).bindData((SearchHeaderBean) itemData);
                break;
            default:
                // Any other id goes to the parent, which binds the holder that its
                // createViewHolder built.
                super.bindViewHolder(holder, viewType, itemData);
        }
    }
}
