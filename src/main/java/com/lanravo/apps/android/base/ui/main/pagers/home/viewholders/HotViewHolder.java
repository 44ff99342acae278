/*
 * Shows a hot-products topic: a header image above a split container holding one card per product,
 * followed by one image per sub-topic. The constructor fixes the container's split count and gap.
 * It also builds a single click listener shared by every product card, which sends the card's
 * ProductBean from the view tag together with the current topic. bindData needs a topic with a
 * non-null product list and rebuilds the container's children from scratch on every call. Header
 * and sub-topic image clicks go to the callback with code 7, and product cards go with code 23.
 */
package com.lanravo.apps.android.base.ui.main.pagers.home.viewholders;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.lanravo.apps.android.R;
import com.lanravo.apps.android.base.dataset.brand.TopicBean;
import com.lanravo.apps.android.base.dataset.other.ProductBean;
import com.lanravo.apps.android.base.ui.goods.IGoodViewHolderCallback;
import com.lanravo.apps.android.base.ui.goods.viewholder.BaseGoodsViewHolder;
import com.lanravo.apps.android.base.utils.MeasureUtils;
import com.lanravo.apps.android.base.utils.StringUtils;
import com.lanravo.apps.android.base.utils.ViewUtils;
import com.lanravo.apps.android.base.widgets.RatioImageView;
import com.lanravo.apps.android.base.widgets.SplitSquareLinearLayoutForHot;

import java.util.List;
import java.util.Locale;

/**
 * 首页 门户 - 热卖产品专题
 */
public class HotViewHolder extends BaseGoodsViewHolder {

    @Bind(R.id.view_home_hot_splitContainer)
    SplitSquareLinearLayoutForHot splitContainer;

    @Bind(R.id.view_home_hot_headPic)
    RatioImageView headPic;

    private TopicBean topic;
    /**
     * One instance serves every product card and reads topic at click time, so it always reports
     * the topic bound last.
     */
    private View.OnClickListener itemClickListener;

    public HotViewHolder(ViewGroup parent, IGoodViewHolderCallback callback) {
        super(ViewUtils.inflate(parent, R.layout.view_home_hot), callback);
        splitContainer.setSplitCount(2);
        splitContainer.setGap(MeasureUtils.dpToPx(5f));

        itemClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HotViewHolder.this.callback.onClick(23, v.getTag(), topic);
            }
        };

        headPic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HotViewHolder.this.callback.onClick(7, topic);
            }
        });
    }

    public void bindData(TopicBean topic) {
        this.topic = topic;
        callback.loadImage(topic.getImgUrl(), null, headPic);

        splitContainer.getChildCount();
        // Children from the previous bind are dropped, so a re-bound holder never stacks old cards
        // beside new ones.
        splitContainer.removeAllViews();

        List<ProductBean> items = topic.getProducts();
        final int size = items.size();
        // Up to two products get an offset of 0. With three or more, the offset is a sixth of the
        // screen width, for example 180px on a 1080px screen.
        if (size <= 2) {
            splitContainer.setOffset(0);
        } else {
            splitContainer.setOffset(MeasureUtils.getScreenWidth() / 6);
        }
        for (int i = 0; i < size; i++) {
            ProductBean item = items.get(i);
            View view = ViewUtils.inflate(splitContainer, R.layout.sub_home_hot_item);
            View leftLine = view.findViewById(R.id.leftLine);
            // The left divider is hidden on the first card only. INVISIBLE keeps its space, so
            // every card lays out alike.
            if (i == 0) {
                leftLine.setVisibility(View.INVISIBLE);
            } else {
                leftLine.setVisibility(View.VISIBLE);
            }
            // coupon
            View couponContainer = view.findViewById(R.id.sub_home_hot_couponContainer);
            TextView coupon = (TextView) view.findViewById(R.id.sub_home_hot_coupon);
            // A coupon amount of zero hides the whole coupon container. Otherwise an amount of 5
            // reads "5 元券".
            if (item.getCouponAmount() != 0) {
                couponContainer.setVisibility(View.VISIBLE);
                coupon.setText(String.format(Locale.CHINA, "%d 元券", item.getCouponAmount()));
            } else {
                couponContainer.setVisibility(View.GONE);
            }
            // title each good items
            TextView subTitle = (TextView) view.findViewById(R.id.sub_home_hot_title);
            String subTitleText = item.getShortTitle();
            // An empty or null short title falls back to the full title.
            if (TextUtils.isEmpty(subTitleText)) {
                subTitle.setText(item.getTitle());
            } else {
                subTitle.setText(subTitleText);
            }
            // price each good
            TextView price = (TextView) view.findViewById(R.id.sub_home_hot_price);
            double finalPrice;
            // A discount takes priority over a rebate, and the rebate counts only when
            // callback.isVip(). Both clamp at 0, so price 19.9 with discount 25 shows 0.
            if (item.getDiscount() != 0) {
                finalPrice = item.getPrice() - item.getDiscount();
                if (finalPrice < 0) {
                    finalPrice = 0;
                }
                price.setText(StringUtils.formatPrice((float) finalPrice));
            } else {
                if (callback.isVip()) {
                    finalPrice = item.getPrice() - item.getRebate();
                    if (finalPrice < 0) {
                        finalPrice = 0;
                    }
                    price.setText(StringUtils.formatPrice((float) finalPrice));
                } else {
                    price.setText(StringUtils.formatPrice((float) item.getPrice()));
                }
            }

            // good image
            String goodImg = item.getCoverImg();
            // The cover image is preferred, and an empty one falls back to the product's picture
            // URL.
            if (TextUtils.isEmpty(goodImg)) {
                goodImg = item.getPicUrl();
            }
            ImageView goodImgView = (ImageView) view.findViewById(R.id.sub_home_hot_goodImg);
            callback.loadImage(goodImg, R.drawable.img_placeholder_two_good, goodImgView);

            // good original price
            TextView orgPrice = (TextView) view.findViewById(R.id.sub_home_hot_orgPrice);
            // setFlags replaces every paint flag, including anti-aliasing, so anti-aliasing has to
            // be turned back on after it.
            orgPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //中划线
            orgPrice.getPaint().setAntiAlias(true); //抗锯齿
            orgPrice.getPaint().setTypeface(Typeface.DEFAULT);
            // For example, an original price formatted as 29.9 shows as "¥29.9", struck through.
            orgPrice.setText(String.format(Locale.CHINA, "¥%s", StringUtils.formatPrice(item.getOriginalPrice())));
            item.setDisplayed(true);

            // The tag carries the ProductBean to the shared itemClickListener, which passes it as
            // the second argument.
            view.setTag(item);
            view.setOnClickListener(itemClickListener);

            splitContainer.addView(view);
        }

        List<TopicBean> subBeans = topic.getSubBeans();
        if (subBeans != null) {
            final int subSize = subBeans.size();
            for (int i = 0; i < subSize; i++) {
                TopicBean item = subBeans.get(i);

                RatioImageView img = (RatioImageView)
                        ViewUtils.inflate(splitContainer, R.layout.sub_home_hot_item_more);
                // The ratio is 1 divided by the sub-topic's size, so size 2 gives 0.5 and size 4
                // gives 0.25. Because the division is done in double, a size of 0 gives Infinity
                // instead of throwing.
                img.setRatio((float) (1.0 / item.getSize()));
                callback.loadImage(item.getImgUrl(),
                        R.drawable.img_placeholder_two_good, img);
                img.setTag(item);

                img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Object tag = v.getTag();
                        // Only a TopicBean tag is forwarded, using code 7 as the header image
                        // does.
                        if (tag instanceof TopicBean) {
                            HotViewHolder.this.callback.onClick(7, tag);
                        }
                    }
                });

                splitContainer.addView(img);
            }
        }
    }
}
