/*
 * Renders a header item that shows one of three states, a loading view, an error view or a row of
 * product tiles, swapped through a ViewHandler. The constructor registers callbacks that set up
 * the tile container when its stub inflates, and that clear the error image and the tiles whenever
 * those states are hidden. bindCarousel picks the state from the bean's status. For content it
 * either rebuilds every tile or updates only the tiles whose product object changed, comparing
 * against the bean it bound last time.
 */
package com.lanravo.apps.android.base.ui.limitkill.viewholders;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanravo.apps.android.R;
import com.lanravo.apps.android.base.dataset.other.LimitKillCarouselBean;
import com.lanravo.apps.android.base.dataset.other.ProductBean;
import com.lanravo.apps.android.base.ui.goods.IGoodViewHolderCallback;
import com.lanravo.apps.android.base.ui.goods.viewholder.BaseGoodsViewHolder;
import com.lanravo.apps.android.base.utils.MeasureUtils;
import com.lanravo.apps.android.base.utils.StringUtils;
import com.lanravo.apps.android.base.utils.ViewUtils;
import com.lanravo.apps.android.base.widgets.RoundImageView;
import com.lanravo.apps.android.base.widgets.SplitSquareLinearLayout;
import com.lanravo.apps.android.view.ViewHandler;

public class LimitKillHeaderViewHolder extends BaseGoodsViewHolder {
    private ViewHandler viewHandler;
    /**
     * Bean from the previous bindCarousel call, compared by identity so that binding the same
     * unchanged bean again does no work.
     */
    private LimitKillCarouselBean carouselBean;

    public LimitKillHeaderViewHolder(ViewGroup viewGroup, IGoodViewHolderCallback callback) {
        super(ViewUtils.inflate(viewGroup, R.layout.item_limit_kill_header), callback, false);
        viewHandler = itemView.findViewById(R.id.contentViewHandler);
        // The loading view stays up until the first bindCarousel call picks a state.
        viewHandler.setInitialView(R.id.loading);
        viewHandler.setViewStubVisibleCallback(new ViewHandler.IViewStubVisibleCallback() {
            @Override
            public void onViewStubInflated(int i, View view) {
                // This callback fires when a stub is inflated, so the setup below applies once per
                // inflated view, not on every show.
                if (i == R.id.error) {
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Tapping the error view passes code 1 to the callback, which decides
                            // what to do with it.
                            callback.onClick(1);
                        }
                    });
                } else if (i == R.id.content) {
                    SplitSquareLinearLayout ll = view.findViewById(R.id.contentContainer);
                    // Lays the tiles out in four equal columns with 5dp gaps.
                    ll.setSplitCount(4);
                    ll.setGap(MeasureUtils.dpToPx(5.0F));
                }
            }
        });
        viewHandler.setVisibleCallback(new ViewHandler.IVisibleCallback() {
            @Override
            public void onVisible(int i, View view) {
                if (i == R.id.error) {
                    ((ImageView) view).setImageResource(R.drawable.img_tqg_error_2);
                }
            }

            @Override
            public void onInvisible(int i, View view) {
                if (i == R.id.error) {
                    // Dropping the drawables while hidden releases the error image until the view
                    // is shown again.
                    if (view instanceof ImageView) {
                        ((ImageView) view).setImageDrawable(null);
                        ((ImageView) view).setBackgroundDrawable(null);
                    }
                } else if (i == R.id.content) {
                    SplitSquareLinearLayout ll = view.findViewById(R.id.contentContainer);
                    if (ll != null) {
                        // Emptying the container makes its child count 0, so the next content bind
                        // takes the full-rebuild branch.
                        ll.removeAllViews();
                    }
                }
            }
        });
    }

    public void bindCarousel(LimitKillCarouselBean bean) {
        // A status other than 0, 1 or 2 leaves the current view as it is, but the bean is still
        // stored at the end.
        switch (bean.status) {
            case 0:
                viewHandler.show(R.id.loading);
                break;
            case 1:
                viewHandler.show(R.id.error);
                break;
            case 2:
                View contentView = viewHandler.show(R.id.content);
                TextView timeTxt = contentView.findViewById(R.id.countDownTimeTxt);
                SplitSquareLinearLayout ll = contentView.findViewById(R.id.contentContainer);
                timeTxt.setText(bean.getRemainedTime() + "s后换一批");
                // Rebuild the item views when the count differs, otherwise refresh only the changed ones
                if (ll.getChildCount() == 0 || bean.productBeanList.size() != ll.getChildCount()) {
                    ll.removeAllViews();
                    // Every tile is built from the current list, so the change flag is cleared.
                    bean.isChanged = false;
                    for (ProductBean productBean : bean.productBeanList) {
                        View childView = ViewUtils.inflate(ll, R.layout.item_limit_kill_content);
                        RoundImageView picImg = childView.findViewById(R.id.itemPic);
                        TextView priceTxt = childView.findViewById(R.id.itemPriceTxt);
                        callback.loadImage(productBean.getPicUrl(), R.drawable.img_placeholder_square, picImg);
                        // The price shown is price minus rebate cast to float; for example 30 and
                        // 5 give 25, which is formatted and then styled at size 18 with the label.
                        priceTxt.setText(StringUtils.buildPriceText(StringUtils.formatPrice((float) (productBean.getPrice() - productBean.getRebate())), 18, true, "返后"));
                        childView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // The tag is read at click time, so after the in-place refresh
                                // below replaces it, the click reports the new product.
                                callback.onClick(-10001, view.getTag());
                            }
                        });
                        childView.setTag(productBean);
                        ll.addView(childView);
                    }
                } else if (bean != carouselBean || bean.isChanged) {
                    bean.isChanged = false;
                    for (int i = 0; i < bean.productBeanList.size(); i++) {
                        ProductBean productBean = bean.productBeanList.get(i);
                        View childView = ll.getChildAt(i);
                        // Compares by identity, so tiles that still hold the same product object
                        // keep their image and price without reloading.
                        if (childView.getTag() != productBean) {
                            RoundImageView picImg = childView.findViewById(R.id.itemPic);
                            TextView priceTxt = childView.findViewById(R.id.itemPriceTxt);
                            callback.loadImage(productBean.getPicUrl(), R.drawable.img_placeholder_square, picImg);
                            priceTxt.setText(StringUtils.buildPriceText(StringUtils.formatPrice((float) (productBean.getPrice() - productBean.getRebate())), 18, true, "返后"));
                            childView.setTag(productBean);
                        }
                    }
                }
                break;
        }
        // Stored for every status, including loading and error.
        this.carouselBean = bean;
    }
}
