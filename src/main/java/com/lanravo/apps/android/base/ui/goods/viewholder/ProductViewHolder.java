/*
 * Base card for the goods lists. The constructor looks up each optional view once. bindGoods fills
 * the views that are present from a ProductBean and keeps the product for the tap handler and for
 * onDisplay. Subclasses supply only the layout and getPlatformName. bindGoods has to come before
 * onDisplay, because the picture loads only while a product is held; onRecycle clears the picture
 * but keeps the product.
 */
package com.lanravo.apps.android.base.ui.goods.viewholder;

import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanravo.apps.android.R;
import com.lanravo.apps.android.base.dataset.other.ProductBean;
import com.lanravo.apps.android.base.ui.goods.IGoodViewHolderCallback;
import com.lanravo.apps.android.base.utils.StringUtils;

import java.util.Locale;

/**
 * A product card of the goods lists. The layouts share the ids item_goods_*; a card shows those
 * views its layout has: picture, title, price after the coupon, original price, coupon, sales,
 * the rebate (to VIPs only), the platform and, in ranking lists, the rank (the first three marked
 * when the list shows its special icons). A tap reports the card's view type with the product.
 * The picture loads in onDisplay and is dropped in onRecycle.
 */
public class ProductViewHolder extends BaseGoodsViewHolder {

    /**
     * Any of these may be null, since a layout holds only some of the item_goods_* views; every
     * use checks for null first.
     */
    protected final ImageView picImg;
    protected final TextView titleTxt;
    protected final TextView priceTxt;
    protected final TextView orgPriceTxt;
    protected final TextView couponTxt;
    protected final TextView salesTxt;
    protected final TextView rebateTxt;
    protected final TextView platformTxt;
    protected final TextView rankTxt;

    /**
     * Set by bindGoods and never cleared; it is null until the first bind, and the click listener
     * and onDisplay both check for that.
     */
    protected ProductBean product;

    protected ProductViewHolder(View itemView, IGoodViewHolderCallback callback) {
        super(itemView, callback, false);
        picImg = (ImageView) itemView.findViewById(R.id.item_goods_pic);
        titleTxt = (TextView) itemView.findViewById(R.id.item_goods_title);
        priceTxt = (TextView) itemView.findViewById(R.id.item_goods_price);
        orgPriceTxt = (TextView) itemView.findViewById(R.id.item_goods_orgPrice);
        couponTxt = (TextView) itemView.findViewById(R.id.item_goods_coupon);
        salesTxt = (TextView) itemView.findViewById(R.id.item_goods_sales);
        rebateTxt = (TextView) itemView.findViewById(R.id.item_goods_rebate);
        platformTxt = (TextView) itemView.findViewById(R.id.item_goods_platform);
        rankTxt = (TextView) itemView.findViewById(R.id.item_goods_rank);
        // The strike-through flag is set once here because the paint stays with the view across
        // binds; bindGoods changes only text and visibility.
        if (orgPriceTxt != null) {
            orgPriceTxt.getPaint().setFlags(orgPriceTxt.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        }
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (product != null) {
                    // getItemViewType() is read at click time, so the callback learns which kind
                    // of card was tapped together with the product bound now.
                    ProductViewHolder.this.callback.onClick(getItemViewType(), product);
                }
            }
        });
    }

    /**
     * The platform's name on the card.
     */
    protected String getPlatformName(ProductBean product) {
        // With this default of null, platformTxt.setText(null) leaves the view empty, as for
        // holders that do not override it.
        return null;
    }

    /**
     * product must not be null, because its getters are read for every view the layout has; views
     * a layout lacks are skipped, so one method serves all layouts.
     */
    public void bindGoods(ProductBean product) {
        this.product = product;
        if (titleTxt != null) {
            String title = product.getShortTitle();
            // A null or empty short title falls back to the full title.
            titleTxt.setText(TextUtils.isEmpty(title) ? product.getTitle() : title);
        }
        if (priceTxt != null) {
            priceTxt.setText(StringUtils.formatPrice(product.getPrice()));
        }
        if (orgPriceTxt != null) {
            // The original price shows only when strictly above the price: 59.9 over 39.9 shows
            // it, while 39.9 and 39.9 hide it.
            if (product.getOriginalPrice() > product.getPrice()) {
                orgPriceTxt.setVisibility(View.VISIBLE);
                orgPriceTxt.setText(StringUtils.formatPrice(product.getOriginalPrice()));
            } else {
                orgPriceTxt.setVisibility(View.GONE);
            }
        }
        if (couponTxt != null) {
            if (product.getCouponAmount() > 0) {
                couponTxt.setVisibility(View.VISIBLE);
                couponTxt.setText(String.format(Locale.CHINA, "%s元券", product.getCouponAmount()));
            } else {
                couponTxt.setVisibility(View.GONE);
            }
        }
        if (salesTxt != null) {
            // The sales line is set whenever the view exists, including for zero sales.
            salesTxt.setText(String.format(Locale.CHINA, "已售%d件", product.getSalesCount()));
        }
        if (rebateTxt != null) {
            // A non-VIP never sees the rebate, and a VIP sees none when it is 0.
            if (callback.isVip() && product.getRebate() > 0) {
                rebateTxt.setVisibility(View.VISIBLE);
                rebateTxt.setText("返" + StringUtils.formatPrice(product.getRebate()));
            } else {
                rebateTxt.setVisibility(View.GONE);
            }
        }
        if (platformTxt != null) {
            platformTxt.setText(getPlatformName(product));
        }
        if (rankTxt != null) {
            // The rank shown is one more than getIndex(): index 0 shows 1. With special icons on,
            // indexes 0 to 2 (ranks 1 to 3) get the top background and index 3 gets the plain one.
            int rank = product.getIndex() + 1;
            rankTxt.setText(String.valueOf(rank));
            rankTxt.setBackgroundResource(callback.isSpecialIcon() && rank <= 3 ? R.drawable.bg_goods_rank_top : R.drawable.bg_goods_rank);
        }
    }

    @Override
    public void onDisplay() {
        super.onDisplay();
        // Nothing loads before a product is bound; the square placeholder is passed along with the
        // address.
        if (product != null && picImg != null) {
            callback.loadImage(product.getPicUrl(), R.drawable.img_placeholder_square, picImg);
        }
    }

    @Override
    public void onRecycle() {
        super.onRecycle();
        if (picImg != null) {
            // Only the picture is cleared; product stays set, so an onDisplay without a new bind
            // loads the same picture again.
            callback.clearImage(picImg);
        }
    }
}
