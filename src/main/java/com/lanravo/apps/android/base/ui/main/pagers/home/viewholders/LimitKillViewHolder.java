/*
 * Binds one LimitKillBean to a fixed card: a head picture and title, a countdown line, and a
 * product strip inside a RefreshHandlerView that shows loading, error or content. Clicks go out
 * through the callback as numeric codes, and the product click also carries the ProductBean kept
 * in the item's tag. bindData picks the handler's state from the bean's status and then from its
 * carousel's status. showProducts rebuilds the strip only for a new list or a carousel flagged as
 * changed, so binding the same batch again keeps the product views.
 */
package com.lanravo.apps.android.base.ui.main.pagers.home.viewholders;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanravo.apps.android.R;
import com.lanravo.apps.android.base.dataset.brand.LimitKillBean;
import com.lanravo.apps.android.base.dataset.other.LimitKillCarouselBean;
import com.lanravo.apps.android.base.dataset.other.ProductBean;
import com.lanravo.apps.android.base.ui.goods.IGoodViewHolderCallback;
import com.lanravo.apps.android.base.ui.goods.viewholder.BaseGoodsViewHolder;
import com.lanravo.apps.android.base.utils.MeasureUtils;
import com.lanravo.apps.android.base.utils.StringUtils;
import com.lanravo.apps.android.base.utils.ViewUtils;
import com.lanravo.apps.android.base.widgets.RefreshHandlerView;
import com.lanravo.apps.android.base.widgets.SplitSquareLinearLayout;

import java.util.List;

/**
 * 首页 - 限时秒杀卡片. The head opens the sale page (1002). Below it the sale's products turn
 * every few seconds: loading while the sale or a batch is asked for, an error that asks again
 * (1000 for the sale, 1001 for the batch), or the batch with the seconds left before the next
 * one. BrandPager drives the bean's states and redraws the card on each change and tick.
 */
public class LimitKillViewHolder extends BaseGoodsViewHolder {

    private final ImageView headPic;
    private final TextView title;
    private final TextView countDown;
    private final RefreshHandlerView contentHandler;
    private final SplitSquareLinearLayout productContainer;

    /**
     * The last bound bean, read by the retry click; null until the first bindData.
     */
    private LimitKillBean limitKill;
    /**
     * The list whose views are in the strip now; showProducts compares it by identity.
     */
    private List<ProductBean> shownProducts;

    public LimitKillViewHolder(ViewGroup parent, IGoodViewHolderCallback callback) {
        super(ViewUtils.inflate(parent, R.layout.view_home_limit_kill), callback, false);
        headPic = (ImageView) itemView.findViewById(R.id.view_home_limit_kill_headPic);
        title = (TextView) itemView.findViewById(R.id.view_home_limit_kill_title);
        countDown = (TextView) itemView.findViewById(R.id.view_home_limit_kill_countDown);
        contentHandler = (RefreshHandlerView) itemView.findViewById(R.id.view_home_limit_kill_handler);
        productContainer = (SplitSquareLinearLayout) itemView.findViewById(R.id.view_home_limit_kill_products);
        // The strip is split into four, with a 5dp gap converted to pixels.
        productContainer.setSplitCount(4);
        productContainer.setGap(MeasureUtils.dpToPx(5f));

        itemView.findViewById(R.id.view_home_limit_kill_head).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LimitKillViewHolder.this.callback.onClick(1002);
            }
        });
        // The error view asks again for what failed: the sale itself, or the current batch.
        contentHandler.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click before the first bind has no bean to retry, so it is ignored.
                if (limitKill == null) {
                    return;
                }
                if (limitKill.status == LimitKillBean.ERROR) {
                    LimitKillViewHolder.this.callback.onClick(1000);
                } else {
                    // With any other status the sale itself has loaded, so only the batch at
                    // currentHeaderPageNum is asked for again.
                    LimitKillViewHolder.this.callback.onClick(1001, 0L, limitKill.currentHeaderPageNum);
                }
            }
        });
    }

    public void bindData(LimitKillBean bean) {
        limitKill = bean;
        title.setText(bean.getTitle());
        callback.loadImage(bean.getImgUrl(), R.drawable.img_placeholder_home_banner, headPic);

        // This may be null; in the CONTENT case a null carousel is shown as loading.
        LimitKillCarouselBean carousel = bean.limitKillCarouselBean;
        switch (bean.status) {
            case LimitKillBean.ERROR:
                countDown.setVisibility(View.GONE);
                contentHandler.showError();
                break;
            case LimitKillBean.CONTENT:
                if (carousel == null || carousel.status == LimitKillCarouselBean.STATUS_LOADING) {
                    countDown.setVisibility(View.GONE);
                    contentHandler.showLoading();
                } else if (carousel.status == LimitKillCarouselBean.STATUS_ERROR) {
                    countDown.setVisibility(View.GONE);
                    contentHandler.showError();
                } else {
                    countDown.setVisibility(View.VISIBLE);
                    // This is redrawn on every bind, so each tick updates the seconds. For
                    // example, a getRemainedTime() of 5 shows 5 followed by the fixed suffix.
                    countDown.setText(carousel.getRemainedTime() + "s后换一批");
                    // The strip is filled before the handler shows its content.
                    showProducts(carousel);
                    contentHandler.showContent();
                }
                break;
            default:
                // Any status other than ERROR or CONTENT is shown as loading, with the countdown
                // hidden.
                countDown.setVisibility(View.GONE);
                contentHandler.showLoading();
                break;
        }
    }

    /**
     * The product views are rebuilt only for a new batch; a countdown tick keeps them.
     */
    private void showProducts(LimitKillCarouselBean carousel) {
        List<ProductBean> products = carousel.productBeanList;
        // The same list object with no isChanged flag means only the countdown moved. For example,
        // the second bind of a batch whose flag was cleared on the first bind returns here and
        // keeps the views.
        if (products == shownProducts && !carousel.isChanged) {
            return;
        }
        // The flag is cleared here, so a batch marked changed is rebuilt once and not on every
        // tick.
        carousel.isChanged = false;
        shownProducts = products;
        productContainer.removeAllViews();
        // A null list leaves the strip empty. It is still recorded as shown, so later binds with
        // null do no work.
        if (products == null) {
            return;
        }
        for (ProductBean product : products) {
            View item = ViewUtils.inflate(productContainer, R.layout.view_home_limit_kill_item);
            ImageView pic = (ImageView) item.findViewById(R.id.view_home_limit_kill_item_pic);
            TextView price = (TextView) item.findViewById(R.id.view_home_limit_kill_item_price);
            callback.loadImage(product.getPicUrl(), R.drawable.img_placeholder_square, pic);
            price.setText("¥" + StringUtils.formatPrice(product.getPrice()));
            // The product rides on the view's tag, and the click sends it with code -10001.
            item.setTag(product);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LimitKillViewHolder.this.callback.onClick(-10001, v.getTag());
                }
            });
            productContainer.addView(item);
        }
    }
}
