/*
 * Hosts the quick search screen. createPresenter makes a QuickSearchPresenter, and the presenter's
 * onInit either closes the screen or calls showProduct to fill the product card. The close button
 * finishes directly. The more search and receive buttons go through the presenter, which calls
 * back openSearchResult or openProduct. Both of those open the next screen and then finish this
 * one.
 */
package com.lanravo.apps.android.base.ui.quicksearch;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanravo.apps.android.R;
import com.lanravo.apps.android.base.core.ActionBarUICreator;
import com.lanravo.apps.android.base.core.BaseUI;
import com.lanravo.apps.android.base.core.IPresenter;
import com.lanravo.apps.android.base.dataset.other.ProductBean;
import com.lanravo.apps.android.base.environment.module.mobilecount.CommonMobileCountBody;
import com.lanravo.apps.android.base.ui.searchresult.SearchResultUI;
import com.lanravo.apps.android.base.utils.OpenMethodUtils;
import com.lanravo.apps.android.base.utils.PicassoUtils;
import com.lanravo.apps.android.base.utils.StringUtils;

public class QuickSearchUI extends BaseUI implements IQuickSearchContract.View {

    @Override
    protected IPresenter createPresenter(Bundle savedInstanceState) {
        return buildPresenter(savedInstanceState);
    }

    /**
     * Protected and typed as QuickSearchPresenter so a subclass can supply its own presenter; the
     * click handlers cast the base presenter field to this type.
     */
    protected QuickSearchPresenter buildPresenter(Bundle savedInstanceState) {
        return new QuickSearchPresenter(this, new QuickSearchMethod(getCustomApplication()));
    }

    @Override
    protected void configureActionBar(ActionBarUICreator creator) {
        creator.setContentLayout(R.layout.ui_quick_search);
    }

    @Override
    protected void initContent(Bundle savedInstanceState) {
        findViewById(R.id.closeBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.moreSearchBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((QuickSearchPresenter) presenter).onMoreSearchClick();
            }
        });
        findViewById(R.id.receiveBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((QuickSearchPresenter) presenter).onReceiveClick();
            }
        });
    }

    @Override
    public void close() {
        finish();
    }

    @Override
    public void showProduct(ProductBean product) {
        // The picture loads through PicassoUtils and shows a square placeholder until the image
        // arrives.
        PicassoUtils.display(PicassoUtils.load(product.getPicUrl())
                .placeholder(R.drawable.img_placeholder_square),
                (ImageView) findViewById(R.id.productPic));
        ((TextView) findViewById(R.id.productTitleTxt)).setText(product.getTitle());
        ((TextView) findViewById(R.id.productPriceTxt)).setText(StringUtils.formatPrice(product.getPrice(), 20, true));
        ((TextView) findViewById(R.id.saleCountTxt)).setText("月销" + product.getSalesCount());
        ((TextView) findViewById(R.id.awardTxt)).setText("返\u00a5" + StringUtils.formatPrice(product.getRebate()));
        // A zero coupon amount hides the coupon label entirely; any other amount, for example 5,
        // is shown as 5 followed by the coupon suffix.
        if (product.getCouponAmount() == 0) {
            ((TextView) findViewById(R.id.couponTxt)).setVisibility(View.GONE);
        } else {
            ((TextView) findViewById(R.id.couponTxt)).setText(product.getCouponAmount() + "元券");
        }
    }

    @Override
    public void openSearchResult(Bundle bundle) {
        openActivity(SearchResultUI.class, bundle);
        // Finishing after opening the next screen removes quick search from the back stack, so
        // Back from the search results skips it.
        finish();
    }

    @Override
    public void openProduct(ProductBean product, CommonMobileCountBody mobileCountBody) {
        OpenMethodUtils.openProduct(this, product, mobileCountBody);
        // Same order as openSearchResult: OpenMethodUtils opens the product first, and then this
        // screen finishes.
        finish();
    }

}
