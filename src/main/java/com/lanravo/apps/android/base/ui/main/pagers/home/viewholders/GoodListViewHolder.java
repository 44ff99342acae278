package com.lanravo.apps.android.base.ui.main.pagers.home.viewholders;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.lanravo.apps.android.R;
import com.lanravo.apps.android.base.dataset.brand.TopicBean;
import com.lanravo.apps.android.base.dataset.other.ProductBean;
import com.lanravo.apps.android.base.environment.Constant;
import com.lanravo.apps.android.base.ui.goods.IGoodViewHolderCallback;
import com.lanravo.apps.android.base.ui.goods.viewholder.BaseGoodsViewHolder;
import com.lanravo.apps.android.base.utils.CompatUtils;
import com.lanravo.apps.android.base.utils.MeasureUtils;
import com.lanravo.apps.android.base.utils.StringUtils;
import com.lanravo.apps.android.base.utils.ViewUtils;
import com.lanravo.apps.android.base.widgets.RatioImageView;
import com.lanravo.apps.android.base.widgets.RoundImageView;

import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * Shows a header image over a grid of products, three per row, separated by thin dividers.
 */
public class GoodListViewHolder extends BaseGoodsViewHolder {
    @Bind(R.id.view_home_good_list_headPic) RatioImageView headPic;
    @Bind(R.id.view_home_good_list_goodListContainer) LinearLayout goodListContainer;

    private TopicBean topic;

    public GoodListViewHolder(ViewGroup parent, IGoodViewHolderCallback callback) {
        super(ViewUtils.inflate(parent, R.layout.view_home_good_list), callback);

        headPic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onClick(getItemViewType(), topic);
            }
        });
    }

    public void bindTopic(TopicBean topic) {
        this.topic = topic;

        // Rows are rebuilt from scratch on every bind, because the holder is reused for different
        // topics.
        goodListContainer.removeAllViews();
        // With fewer than three products, no full row can be filled, so the whole item is hidden.
        if (topic.getProducts() == null || topic.getProducts().size() < 3) {
            itemView.setVisibility(View.GONE);
        } else {
            itemView.setVisibility(View.VISIBLE);
            callback.loadImage(topic.getImgUrl(), null, headPic);

            populateGoods();
        }
    }

    private void populateGoods() {
        goodListContainer.addView(createDivider(true));
        List<ProductBean> products = topic.getProducts();

        int goodCount = products.size();
        // Rounds down to a whole number of rows. For example, 8 products shows 6 in two rows, and
        // the last 2 are dropped.
        if (goodCount % 3 != 0) goodCount -= goodCount % 3;

        Iterator<ProductBean> iterator = products.iterator();

        LinearLayout rowView = new LinearLayout(goodListContainer.getContext());
        rowView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        goodListContainer.addView(rowView);

        boolean useMemberPrice = callback.isVip();


        int goodLine = 0;
        for(; iterator.hasNext() && goodCount > 0; goodLine++) {
            // goodLine is the position inside the current row. When it reaches 3, a horizontal
            // divider and a new row start.
            if (goodLine >= 3) { // new line
                goodLine = 0;
                goodListContainer.addView(createDivider(true));

                rowView = new LinearLayout(goodListContainer.getContext());
                rowView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                goodListContainer.addView(rowView);
            } else {
                rowView.addView(createDivider(false));
            }

            final ProductBean product = iterator.next();

            View goodView = ViewUtils.inflate(rowView, R.layout.view_home_good_list_item);
            RoundImageView imageView = (RoundImageView) goodView.findViewById(R.id.view_home_good_list_item_goodPic);
            TextView title = (TextView) goodView.findViewById(R.id.view_home_good_list_item_goodTitle);
            TextView price = (TextView) goodView.findViewById(R.id.view_home_good_list_item_goodPrice);
            TextView couponButton = (TextView) goodView.findViewById(R.id.view_home_good_list_item_goodCoupon);
            TextView award = (TextView) goodView.findViewById(R.id.view_home_good_list_item_goodAward);

            goodView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callback.onClick(6, product, topic);
                }
            });

            // load image
            String imgUrl = product.getThumbnailUrl();
            // Uses the thumbnail first and falls back to the full picture URL.
            if(TextUtils.isEmpty(imgUrl)) {
                imgUrl = product.getPicUrl();
            }

            if(!TextUtils.isEmpty(imgUrl)) {
                // A path that does not start with "http" is treated as relative and prefixed with
                // Constant.gsfUrl. The "http" check also matches "https". An empty URL is passed
                // through as is.
                if(!imgUrl.startsWith("http")) {
                    imgUrl = Constant.gsfUrl + imgUrl;
                }
            }
            callback.loadImage(imgUrl, R.drawable.img_placeholder_square, imageView);

            title.setText(product.getTitle());
            double priceStr;
            if (useMemberPrice) {
                // The member price is the price minus the deduction, clamped at zero. For example,
                // 9.9 minus 12 shows 0.
                priceStr = product.getPrice() - product.getDeduction();
                if (priceStr < 0) priceStr = 0;
            } else {
                priceStr = product.getPrice();
            }

            price.setText(StringUtils.formatPrice(priceStr));

            // The coupon label and the award label are never shown together. When there is a
            // coupon, the award is hidden.
            if (product.getCouponAmount() == 0) {// no coupon
                couponButton.setVisibility(View.GONE);
                if (!product.hasAward() && !product.hasExtraAward()) {
                    award.setVisibility(View.GONE);
                } else {
                    award.setVisibility(View.VISIBLE);
                    award.setText(String.format(Locale.CHINA, "奖励¥%s元", product.getAwardAmount()));
                }
            } else {
                couponButton.setVisibility(View.VISIBLE);
                award.setVisibility(View.GONE);
                couponButton.setText(String.format(Locale.CHINA, "%d元券", product.getCouponAmount()));
            }

            rowView.addView(goodView);

            goodCount--;
        }
    }

    /**
     * Horizontal dividers fill the width at 0.5dp high. Vertical dividers fill the height at 0.5dp
     * wide.
     */
    private View createDivider(boolean isHorizontal) {
        View view = new View(goodListContainer.getContext());
        view.setLayoutParams(new LinearLayout.LayoutParams(isHorizontal ? ViewGroup.LayoutParams.MATCH_PARENT : MeasureUtils.dpToPx(0.5F), isHorizontal ? MeasureUtils.dpToPx(0.5F) : ViewGroup.LayoutParams.MATCH_PARENT));
        view.setBackgroundColor(CompatUtils.getColor(R.color.TextColorLightGrey));
        return view;
    }
}
