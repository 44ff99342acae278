/*
 * Shows one shop row as a single picture. bindData stores the ShopBean and loads its image url,
 * and a tap on the picture sends the row's view type and that stored bean to the callback.
 */
package com.lanravo.apps.android.base.ui.searchresult.viewholders;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.Bind;

import com.lanravo.apps.android.R;
import com.lanravo.apps.android.base.ui.goods.IGoodViewHolderCallback;
import com.lanravo.apps.android.base.ui.goods.viewholder.BaseGoodsViewHolder;
import com.lanravo.apps.android.base.ui.searchresult.viewbean.ShopBean;
import com.lanravo.apps.android.base.utils.ViewUtils;

public class ShopViewHolder extends BaseGoodsViewHolder {

    private ShopBean shopBean;
    @Bind(R.id.view_flagship_shopPic)
    ImageView shopPic;
    public ShopViewHolder(ViewGroup parent, IGoodViewHolderCallback callback) {
        super(ViewUtils.inflate(parent, R.layout.view_flagship_title), callback);

        shopPic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads shopBean at tap time, so it sends whichever bean was bound last, or null
                // if the holder has not been bound yet.
                callback.onClick(getItemViewType(), shopBean);
            }
        });
    }

    public void bindData(ShopBean shopBean) {
        this.shopBean = shopBean;
        callback.loadImage(shopBean.getImageUrl(),R.drawable.img_placeholder_long_thin,shopPic);
    }
}
