/*
 * Adds four brand header item kinds to the shared goods list picker: product image and the style
 * 111, 121 and 122 beans. Each kind gets its own view type and view holder. Any other object falls
 * through to GoodsViewHolderPicker for its type, holder and binding. The three overrides must
 * agree on the numbers, because each switch casts based on them.
 */
package com.lanravo.apps.android.base.ui.brand;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.lanravo.apps.android.base.ui.brand.viewbean.ProductImgBean;
import com.lanravo.apps.android.base.ui.brand.viewbean.Style111Bean;
import com.lanravo.apps.android.base.ui.brand.viewbean.Style121Bean;
import com.lanravo.apps.android.base.ui.brand.viewbean.Style122Bean;
import com.lanravo.apps.android.base.ui.brand.viewholders.ProductImgViewHolder;
import com.lanravo.apps.android.base.ui.brand.viewholders.Style111ViewHolder;
import com.lanravo.apps.android.base.ui.brand.viewholders.Style121ViewHolder;
import com.lanravo.apps.android.base.ui.brand.viewholders.Style122ViewHolder;
import com.lanravo.apps.android.base.ui.goods.GoodsViewHolderPicker;

public class BrandViewHolderPicker extends GoodsViewHolderPicker {

    @Override
    protected int getViewType(Object obj) {

        int i;

        // Types 0 to 3 are claimed here before the base picker is asked; getViewType,
        // createViewHolder and bindViewHolder must use the same numbers.
        if (obj instanceof ProductImgBean) {
            i = 0;
        } else if (obj instanceof Style111Bean) {
            i = 1;
        } else if (obj instanceof Style121Bean) {
            i = 2;
        } else if (obj instanceof Style122Bean) {
            i = 3;
        } else {
            i = super.getViewType(obj);
        }
        return i;
    }

    /**
     * Each brand holder is built with the parent viewGroup and the picker's callback from
     * getCallback(). Any other type is created by the base picker.
     */
    @Override
    protected RecyclerView.ViewHolder createViewHolder(ViewGroup viewGroup, int i) {
        RecyclerView.ViewHolder holder;
        switch (i) {
            case 0:
                holder = new ProductImgViewHolder(viewGroup, getCallback());
                break;
            case 1:
                holder = new Style111ViewHolder(viewGroup, getCallback());
                break;
            case 2:
                holder = new Style121ViewHolder(viewGroup, getCallback());
                break;
            case 3:
                holder = new Style122ViewHolder(viewGroup, getCallback());
                break;
            default:
                holder = super.createViewHolder(viewGroup, i);
                break;
        }
        return holder;
    }

    @Override
    protected void bindViewHolder(RecyclerView.ViewHolder viewHolder, int i, Object obj) {
        // The casts rely on i being the type getViewType returned for this same obj; a mismatched
        // type and object would fail with ClassCastException.
        switch (i) {
            case 0:
                ((ProductImgViewHolder) viewHolder).bindData((ProductImgBean) obj);
                break;
            case 1:
                ((Style111ViewHolder) viewHolder).bindData((Style111Bean) obj);
                break;
            case 2:
                ((Style121ViewHolder) viewHolder).bindData((Style121Bean) obj);
                break;
            case 3:
                ((Style122ViewHolder) viewHolder).bindData((Style122Bean) obj);
                break;
            default:
                super.bindViewHolder(viewHolder, i, obj);
                break;
        }

    }
}
