/*
 * Lays out a TopicBean's products as rows of three square cells inside a vertical container, and
 * reuses the rows and cells built by the previous bind. refreshViews first strips every row and
 * cell into two pools. It then rebuilds the rows, taking pooled views before inflating new ones.
 * Each cell's picture view is collected in imageViews and tagged with its product, so onAppear
 * loads and onDisappear clears images only while the item is visible. A cell tap sends callback
 * tag 1 with the cell's ProductBean.
 */
package com.lanravo.apps.android.base.ui.arrangebrand.viewholders;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanravo.apps.android.R;
import com.lanravo.apps.android.base.core.BaseViewHolder;
import com.lanravo.apps.android.base.dataset.brand.TopicBean;
import com.lanravo.apps.android.base.dataset.other.ProductBean;
import com.lanravo.apps.android.base.environment.entity.IncomeEntity;
import com.lanravo.apps.android.base.environment.module.UserModule;
import com.lanravo.apps.android.base.utils.MeasureUtils;
import com.lanravo.apps.android.base.utils.StringUtils;
import com.lanravo.apps.android.base.utils.ViewUtils;
import com.lanravo.apps.android.base.widgets.RatioImageView;
import com.lanravo.apps.android.base.widgets.SplitSquareLinearLayout;

import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

public class ThreeProductViewHolder extends BaseViewHolder<TopicBean> {
    private ViewGroup container;
    private List<ImageView> imageViews;
    /**
     * gap is the space between cells in a row and between rows; padding is the inset applied to
     * every row.
     */
    private int gap=MeasureUtils.dpToPx(5);
    private int padding=MeasureUtils.dpToPx(3);
    private View.OnClickListener clickListener;

    public ThreeProductViewHolder(ViewGroup parent) {
        super(parent, R.layout.view_arrange_brand_ver_container);
    }

    /**
     * 初始化各视图
     */
    @Override
    protected void initViews() {
        container= (LinearLayout) itemView;
        clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onClick(1, v.getTag());
            }
        };
    }

    /**
     * 刷新各视图
     */
    @Override
    protected void refreshViews() {
        // Drops the picture views of the previous bind so that onAppear cannot load images into
        // cells that are about to be reused for other products.
        if (imageViews != null) {
            imageViews.clear();
            imageViews = null;
        }
        View oldItem;
        SplitSquareLinearLayout layout = null;
        LinkedList<SplitSquareLinearLayout> oldLayouts = null;
        LinkedList<View> restLayouts = null;
        if (container.getChildCount() != 0) {
            int childCount = container.getChildCount();
            oldLayouts = new LinkedList<>();
            // The loop always removes index 0, so the remaining children shift forward and the
            // pools keep the original top-to-bottom order. The cast holds because refreshViews is
            // the only code shown that adds children to the container.
            while (childCount > 0) {
                childCount--;
                layout = (SplitSquareLinearLayout) container.getChildAt(0);
                container.removeViewAt(0);
                int unitCount = layout.getChildCount();
                if (unitCount != 0) {
                    if (restLayouts == null) {
                        restLayouts = new LinkedList<>();
                    }
                    while (unitCount > 0) {
                        unitCount--;
                        oldItem = layout.getChildAt(0);
                        layout.removeViewAt(0);
                        restLayouts.add(oldItem);
                    }
                }
                oldLayouts.add(layout);
            }
            layout = null;
        }

        //刷新容器背景色
        try {
            // Color.parseColor throws for a null or unrecognised color string. Catching Exception
            // covers every such failure and falls back to white.
            container.setBackgroundColor(Color.parseColor(data.getBackgroundColor()));
        } catch (Exception e) {
            container.setBackgroundColor(Color.WHITE);
        }

        List<ProductBean> products = data.getProducts();
        // Integer division drops any incomplete row. For example, 7 products give 7 / 3 * 3 = 6
        // cells in two rows, and the seventh product is not shown.
        int realCount = products.size() / 3 * 3;

        IncomeEntity income = UserModule.getCurrentIncome();
        if (income != null && income.isCanWithdraw()) {
        }

        imageViews = new LinkedList<>();
        int productIndex = 0;
        // productIndex cycles 0, 1, 2 alongside i, so a new row starts at i = 0, 3, 6 and so on.
        // layout always holds the current row when a cell is added.
        for (int i = 0; i < realCount; i++, productIndex = (productIndex + 1) % 3) {
            if (productIndex == 0) {
                //开始新行
                if (oldLayouts == null || oldLayouts.isEmpty()) {
                    layout = (SplitSquareLinearLayout) ViewUtils.inflate(container, R.layout.view_arrange_brand_split_container);
                } else {
                    layout = oldLayouts.pop();
                }
                layout.setPadding(padding, padding, padding, padding);
                layout.setGap(gap);
                layout.setSplitCount(3);
                // The top margin is reset on every row, because a pooled row may previously have
                // been either the first row or a later one. The first row gets 0 and each later
                // row gets gap.
                ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) layout.getLayoutParams();
                if (i != 0) {
                    lp.topMargin = gap;
                } else {
                    lp.topMargin = 0;
                }
                container.addView(layout);
            }

            // A pooled cell can come from any old row and land in any new row. Only when the pool
            // runs out is a new cell inflated.
            if (restLayouts == null || restLayouts.isEmpty()) {
                oldItem = ViewUtils.inflate(layout, R.layout.view_arrange_brand_three_product);
            } else {
                oldItem = restLayouts.pop();
            }

            ProductBean p = products.get(i);

            // The shared listener reads the view's tag, so it depends on the ProductBean tag set
            // just before the cell is added.
            oldItem.setOnClickListener(clickListener);
            RatioImageView pic = oldItem.findViewById(R.id.pic);
            TextView titleTv = oldItem.findViewById(R.id.title);
            TextView couponTv = oldItem.findViewById(R.id.coupon);
            TextView priceTv = oldItem.findViewById(R.id.price);
            TextView vipTv = oldItem.findViewById(R.id.tips);

            // The product is stored under R.id.dataId on the picture view, separately from the
            // cell's plain tag. This lets onAppear find the product from the ImageView alone.
            pic.setTag(R.id.dataId, p);
            imageViews.add(pic);

            String title = p.getTitle();
            if (TextUtils.isEmpty(title)) {
                title = p.getSubTitle();
            }
            if (TextUtils.isEmpty(title)) {
                title = p.getTitle();
            }
            titleTv.setText(title);

            // The coupon line is shown only for a nonzero coupon amount, and it is hidden again
            // when a reused cell's new product has no coupon.
            if (p.getCouponAmount() != 0) {
                couponTv.setVisibility(View.VISIBLE);
                couponTv.setText(String.format(Locale.CHINA, "%s元券", p.getCouponAmount()));
            } else {
                couponTv.setVisibility(View.GONE);
            }
            double couponPrice = p.getDiscount();
            // The displayed price is the price minus the discount. For example, 59.9 − 10 shows as
            // 49.9.
            double price = p.getPrice() - couponPrice;
            priceTv.setText(StringUtils.formatPrice(price));

            if (income != null) {
                // The first label appears only when the user's income can be withdrawn and the net
                // price is exactly 0. In every other case, including no income, the second label
                // is used.
                if (income.isCanWithdraw() && price == 0) {
                    vipTv.setText("首单全返");
                } else {
                    vipTv.setText("返后价");
                }
            } else {
                vipTv.setText("返后价");
            }

            oldItem.setTag(p);
            layout.addView(oldItem);
        }

    }

    /**
     * 列表项可见时加载商品图片。
     */
    @Override
    public void onAppear() {
        super.onAppear();
        if (imageViews != null) {
            for (ImageView iv : imageViews) {
                ProductBean p = (ProductBean) iv.getTag(R.id.dataId);
                if (p != null) {
                    String url = p.getThumbnailUrl();
                    // The thumbnail URL is preferred, and the full picture URL is used when the
                    // thumbnail is empty. The chosen URL then passes through getSizedImageUrl with
                    // size 300 before loading.
                    if (TextUtils.isEmpty(url)) {
                        url = p.getPicUrl();
                    }
                    url = StringUtils.getSizedImageUrl(url, 300 ,true);
                    loadImage(url, R.drawable.img_placeholder_square, iv);
                }
            }
        }
    }

    /**
     * 列表项不可见时清除商品图片。
     */
    @Override
    public void onDisappear() {
        super.onDisappear();
        if (imageViews != null) {
            for (ImageView iv : imageViews) {
                // Clears every collected picture so that images off screen do not hold memory. The
                // next onAppear reloads them from the dataId tags.
                clearImage(iv);
            }
        }
    }
}
