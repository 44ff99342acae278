/*
 * Lays out a TopicBean's products as rows of two cells in a vertical container. It pools old rows
 * and cells the same way as the three-product holder. Each cell is the item view of a
 * platform-specific ProductViewHolder: Taobao, then Pdd, and JD for anything else. That holder is
 * stored on the cell under R.id.dataId, so a reused cell keeps its holder when the platform class
 * matches and is replaced when it does not. The child holders get images, context, VIP state and
 * click handling through callback2, which forwards clicks to this holder's callback with tag 1.
 */
package com.lanravo.apps.android.base.ui.arrangebrand.viewholders;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.squareup.picasso.RequestCreator;
import com.lanravo.apps.android.R;
import com.lanravo.apps.android.base.core.BaseViewHolder;
import com.lanravo.apps.android.base.dataset.brand.TopicBean;
import com.lanravo.apps.android.base.dataset.other.ProductBean;
import com.lanravo.apps.android.base.environment.CustomApplication;
import com.lanravo.apps.android.base.environment.entity.IncomeEntity;
import com.lanravo.apps.android.base.environment.module.UserModule;
import com.lanravo.apps.android.base.ui.goods.IGoodViewHolderCallback;
import com.lanravo.apps.android.base.ui.goods.viewholder.JDGoodViewHolder;
import com.lanravo.apps.android.base.ui.goods.viewholder.PDDGoodViewHolder;
import com.lanravo.apps.android.base.ui.goods.viewholder.ProductViewHolder;
import com.lanravo.apps.android.base.ui.goods.viewholder.TaoBaoGoodViewHolder;
import com.lanravo.apps.android.base.utils.MeasureUtils;
import com.lanravo.apps.android.base.utils.PicassoUtils;
import com.lanravo.apps.android.base.utils.ViewUtils;
import com.lanravo.apps.android.base.widgets.SplitSquareLinearLayout;

import java.util.LinkedList;
import java.util.List;

public class TwoProductViewHolder extends BaseViewHolder<TopicBean> {
    private ViewGroup container;
    private List<ImageView> imageViews;
    private int gap = MeasureUtils.dpToPx(5);

    public TwoProductViewHolder(ViewGroup parent) {
        super(parent, R.layout.view_arrange_brand_ver_container);
    }

    /**
     * 初始化各视图
     */
    @Override
    protected void initViews() {
        container= (LinearLayout) itemView;
    }

    @Override
    protected void refreshViews() {
        if (imageViews != null) {
            imageViews.clear();
            imageViews = null;
        }
        View oldItem;
        SplitSquareLinearLayout layout = null;
        LinkedList<SplitSquareLinearLayout> oldLayouts = null;
        LinkedList<View> restLayouts = null;
        // Empties the container into a row pool and a cell pool. Removing index 0 each time keeps
        // both pools in display order.
        if (container.getChildCount() != 0) {
            int childCount = container.getChildCount();
            oldLayouts = new LinkedList<>();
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
            // Any parse failure of the background color string, including a null string, falls
            // back to white.
            container.setBackgroundColor(Color.parseColor(data.getBackgroundColor()));
        } catch (Exception e) {
            container.setBackgroundColor(Color.WHITE);
        }

        List<ProductBean> products = data.getProducts();
        // Incomplete rows are dropped. For example, 5 products give 5 / 2 * 2 = 4 cells, so the
        // fifth product is not shown.
        int realCount = products.size() / 2 * 2;

        imageViews = new LinkedList<>();
        int productIndex = 0;
        // productIndex alternates 0, 1, and each 0 begins a new row. The top margin is set again
        // on every row because pooled rows keep their old margins.
        for (int i = 0; i < realCount; i++, productIndex = (productIndex + 1) % 2) {
            if (productIndex == 0) {
                //开始新行
                if (oldLayouts == null || oldLayouts.isEmpty()) {
                    layout = (SplitSquareLinearLayout) ViewUtils.inflate(container, R.layout.view_arrange_brand_split_container);
                } else {
                    layout = oldLayouts.pop();
                }
                layout.setGap(gap);
                layout.setSplitCount(2);
                ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) layout.getLayoutParams();
                if (i != 0) {
                    lp.topMargin = gap;
                } else {
                    lp.topMargin = 0;
                }
                container.addView(layout);
            }

            ProductBean p = products.get(i);

            View oldItemV2 = null;
            ProductViewHolder productViewHolder1 = null;
            // A new cell gets its holder from createHolder, keeps that holder on the view under
            // R.id.dataId, and is bound and displayed at once.
            if (restLayouts == null || restLayouts.isEmpty()) {
                productViewHolder1 = createHolder(layout, p);
                oldItemV2 = productViewHolder1.itemView;
                oldItemV2.setTag(R.id.dataId,productViewHolder1);
                productViewHolder1.bindGoods(p);
                productViewHolder1.onDisplay();
            } else {
                oldItemV2 = restLayouts.pop();
                // The holder is read back from the pooled cell. If its class does not match the
                // product's platform, the pooled view is left out and a fresh holder and view are
                // built in its place.
                productViewHolder1 = (ProductViewHolder) oldItemV2.getTag(R.id.dataId);
                if (!matchesPlatform(productViewHolder1, p)) {
                    productViewHolder1 = createHolder(layout, p);
                    oldItemV2 = productViewHolder1.itemView;
                    oldItemV2.setTag(R.id.dataId,productViewHolder1);
                }
                productViewHolder1.bindGoods(p);
                productViewHolder1.onDisplay();
            }

            // The plain tag carries the product, while the dataId tag keeps the holder. Both tags
            // live on the same view without clashing.
            oldItemV2.setTag(p);
            layout.addView(oldItemV2);
        }
    }

    /**
     * 列表项可见时调用。
     */
    @Override
    public void onAppear() {
        // Cell images are already started by each child holder's onDisplay in refreshViews.
        super.onAppear();
    }

    /**
     * 列表项不可见时清除图片。
     */
    @Override
    public void onDisappear() {
        super.onDisappear();
        if (imageViews != null) {
            for (ImageView iv : imageViews) {
                clearImage(iv);
            }
        }
    }

    private boolean matchesPlatform(ProductViewHolder holder, ProductBean productBean) {
        // The Taobao check comes before the Pdd check, in the same order as createHolder. A
        // product therefore always maps to the same class in both places, and reuse decisions stay
        // consistent with creation.
        Class<?> expected = productBean.isTaobao() ? TaoBaoGoodViewHolder.class
                : productBean.isPdd() ? PDDGoodViewHolder.class
                : JDGoodViewHolder.class;
        // This is an exact class comparison, so a subclass of the expected holder does not count
        // as a match.
        return holder.getClass() == expected;
    }

    /**
     * 根据商品的电商平台来创建ViewHolder
     *
     * @param productBean 商品bean
     * @return 对应的ViewHolder
     */
    private ProductViewHolder createHolder(ViewGroup parent, ProductBean productBean) {
        // Every holder gets callback2 rather than this holder's callback, so child events pass
        // through the adapter methods below.
        return productBean.isTaobao() ? new TaoBaoGoodViewHolder(parent, callback2)
                : productBean.isPdd() ? new PDDGoodViewHolder(parent, callback2)
                : new JDGoodViewHolder(parent, callback2);
    }

    /**
     * Shared callback for the child holders: Picasso loading, the application as context, no
     * special icons, never loading, and VIP when the current income can withdraw.
     */
    private IGoodViewHolderCallback callback2 = new IGoodViewHolderCallback() {
        @Override
        public void loadImage(String url, Integer placeHolder, ImageView imageView) {
            // With a placeholder, an empty URL shows only the placeholder, and any other URL uses
            // the placeholder for both loading and error. Without a placeholder, the URL is loaded
            // as given.
            if (placeHolder != null) {
                if (TextUtils.isEmpty(url)) {
                    PicassoUtils.display(PicassoUtils.load(placeHolder), imageView);
                } else {
                    PicassoUtils.display(PicassoUtils.load(url).placeholder(placeHolder).error(placeHolder), imageView);
                }
            } else {
                PicassoUtils.display(PicassoUtils.load(url), imageView);
            }
        }

        @Override
        public void loadImage(int res, ImageView imageView) {
            PicassoUtils.displayWithCallback(PicassoUtils.load(res), imageView, null);
        }

        @Override
        public void loadImage(RequestCreator rc, ImageView imageView) {
            PicassoUtils.displayWithCallback(rc, imageView, null);
        }

        @Override
        public void clearImage(ImageView imageView) {
            // The pending request is cancelled before the image is cleared, so a late result
            // cannot be drawn into a view that was just cleared or reused.
            PicassoUtils.cancel(imageView);
            imageView.setImageBitmap(null);
            imageView.setImageDrawable(null);
        }

        @Override
        public Context getContext() {
            // The application instance serves as the context, so child holders do not depend on an
            // activity.
            return CustomApplication.getInstance();
        }

        @Override
        public boolean isSpecialIcon() {
            return false;
        }

        @Override
        public boolean isDataLoading() {
            return false;
        }

        @Override
        public boolean isVip() {
            // VIP status is read again from UserModule on every call, so it follows changes to the
            // current income without a rebind.
            IncomeEntity income = UserModule.getCurrentIncome();
            return income != null && income.isCanWithdraw();
        }

        @Override
        public void onClick(int tag, Object... data) {
            // Only the first data value is forwarded and the incoming tag is replaced by 1.
            // Callers must therefore pass at least one data value.
            callback.onClick(1, data[0]);
        }
    };
}
