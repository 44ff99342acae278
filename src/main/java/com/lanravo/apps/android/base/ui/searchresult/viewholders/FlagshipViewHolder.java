/*
 * Shows one flagship shop row and turns taps into a shop selection. The constructor wires the
 * button and the picture to listeners that read the flagshipBean field. bindData sets that field
 * along with the name text and the two image loads, so a tap uses whichever bean was bound last.
 * Both taps send the row's view type and a new ShopBean to the callback.
 */
package com.lanravo.apps.android.base.ui.searchresult.viewholders;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.lanravo.apps.android.R;
import com.lanravo.apps.android.base.ui.goods.IGoodViewHolderCallback;
import com.lanravo.apps.android.base.ui.goods.viewholder.BaseGoodsViewHolder;
import com.lanravo.apps.android.base.ui.searchresult.viewbean.FlagshipBean;
import com.lanravo.apps.android.base.ui.searchresult.viewbean.ShopBean;
import com.lanravo.apps.android.base.utils.ViewUtils;

public class FlagshipViewHolder extends BaseGoodsViewHolder{

    private FlagshipBean flagshipBean;
    @Bind(R.id.view_flagship_shopName)
    TextView shopName;
    @Bind(R.id.view_flagship_shopBtn)
    TextView shopBtn;
    @Bind(R.id.view_flagship_shopPic)
    ImageView shopPic;
    @Bind(R.id.view_flagship_shopIcon)
    ImageView shopIcon;


    public FlagshipViewHolder(ViewGroup parent, IGoodViewHolderCallback callback) {
        super(ViewUtils.inflate(parent, R.layout.view_flagship_item), callback);
        // shopBtn is used right after super(...), so the bound views must already be set by then.
        shopBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds a new ShopBean with the flagship's name, its id, and its shop link as the
                // image url; a tap before any bindData throws because flagshipBean is still null.
                ShopBean shopBean = new ShopBean();
                shopBean.setShopName(flagshipBean.getShopName());
                shopBean.setImageUrl(flagshipBean.getShopLink());
                shopBean.setShopId(flagshipBean.getShopId());
                callback.onClick(getItemViewType(), shopBean);
            }
        });

        // The picture does the same as the button, so either tap reports the same shop.
        shopPic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShopBean shopBean = new ShopBean();
                shopBean.setShopName(flagshipBean.getShopName());
                shopBean.setImageUrl(flagshipBean.getShopLink());
                shopBean.setShopId(flagshipBean.getShopId());
                callback.onClick(getItemViewType(), shopBean);
            }
        });
    }

    public void bindData(FlagshipBean flagshipBean) {
        this.flagshipBean = flagshipBean;
        shopName.setText(flagshipBean.getShopName());
        callback.loadImage(flagshipBean.getShopIconUrl(), R.drawable.img_placeholder_circle, shopIcon);
        callback.loadImage(flagshipBean.getShopPicUrl(), R.drawable.img_placeholder_long_normal, shopPic);
    }


}
