/*
 * Hosts the brand goods page: it inflates the content and action-bar layouts, wires the back
 * button and a fixed title, and creates a presenter backed by a method object tied to the
 * application. The presenter then drives the page through the contract calls, which set up and
 * load the goods view, show results, open product details or finish the page.
 */
package com.lanravo.apps.android.base.ui.newbrand;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.lanravo.apps.android.R;
import com.lanravo.apps.android.base.core.ActionBarUICreator;
import com.lanravo.apps.android.base.core.BaseUI;
import com.lanravo.apps.android.base.core.IPresenter;
import com.lanravo.apps.android.base.dataset.other.ProductBean;
import com.lanravo.apps.android.base.environment.module.mobilecount.MobileCountBody;
import com.lanravo.apps.android.base.ui.goods.GoodsView;
import com.lanravo.apps.android.base.ui.goods.GoodsViewBuilder;
import com.lanravo.apps.android.base.ui.goods.ResultBundle;
import com.lanravo.apps.android.base.utils.OpenMethodUtils;

public class NewBrandUI extends BaseUI implements INewBrandContract.View {
    @Bind(R.id.actionbar_back)
    ImageView actionbarBack;
    @Bind(R.id.actionbar_title)
    TextView actionbarTitle;
    @Bind(R.id.ui_brand_goodsView)
    GoodsView goodsView;


    @Override
    protected IPresenter createPresenter(Bundle savedInstanceState) {
        return buildPresenter(savedInstanceState);
    }

    /**
     * Kept separate from createPresenter so a subclass can supply its own presenter.
     */
    protected NewBrandPresenter buildPresenter(Bundle savedInstanceState) {
        return new NewBrandPresenter(this, new NewBrandMethod(getCustomApplication()));
    }

    @Override
    protected void configureActionBar(ActionBarUICreator uiCreator) {
        // The ids bound to this page's fields come from these two layouts, so together they must
        // provide actionbar_back, actionbar_title and ui_brand_goodsView.
        uiCreator.setContentLayout(R.layout.ui_new_brand).setActionBarLayout(R.layout.actionbar_title_back);
    }

    @Override
    protected void initContent(Bundle bundle) {
        actionbarBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        actionbarTitle.setText("品牌");
    }

    @Override
    public void setGoodsBuilder(GoodsViewBuilder goodsViewBuilder) {
        // Setup must come before loadData so the load uses the builder's picker, callback and page
        // key.
        goodsView.setup(goodsViewBuilder);
        goodsView.loadData();
    }

    @Override
    public void close() {
        finish();
    }

    @Override
    public void showGoods(ResultBundle resultBundle) {
        goodsView.handleResult(resultBundle, true);
    }

    @Override
    public void openProductDetail(ProductBean productBean, MobileCountBody body) {
        OpenMethodUtils.openProduct(this, productBean, body);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        goodsView.recycle();
    }
}
