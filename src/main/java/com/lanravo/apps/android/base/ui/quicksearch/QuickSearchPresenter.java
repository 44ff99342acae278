/*
 * Holds the search text and the product for the quick search screen. onInit reads them from the
 * launching intent or the saved state, and onSaveState writes them back. The two button handlers
 * turn clicks into view calls, and each call carries a new CommonMobileCountBody.
 */
package com.lanravo.apps.android.base.ui.quicksearch;

import android.os.Bundle;

import com.lanravo.apps.android.base.core.IPresenter;
import com.lanravo.apps.android.base.dataset.other.ProductBean;
import com.lanravo.apps.android.base.environment.module.mobilecount.CommonMobileCountBody;

public class QuickSearchPresenter extends IPresenter<IQuickSearchContract.View, IQuickSearchContract.Method> {

    private String searchContent;
    private ProductBean product;

    public QuickSearchPresenter(IQuickSearchContract.View view,
                                IQuickSearchContract.Method method) {
        super(view, method);
    }

    @Override
    protected void onInit(Bundle savedInstanceState) {
        super.onInit(savedInstanceState);
        MixDataBundle bundle = new MixDataBundle(view.getIntent(), savedInstanceState);
        searchContent = bundle.getString("searchContent", null);
        product = (ProductBean) bundle.getSerializable("productBean");
        // Both values are required: if either is missing the view closes instead of drawing a
        // product, so showProduct is never reached with a null product.
        if (searchContent == null || product == null) {
            view.close();
        } else {
            view.showProduct(product);
        }
    }

    @Override
    protected void onSaveState(Bundle outState) {
        super.onSaveState(outState);
        // Writing both values back lets onInit find them after the activity is recreated, so they
        // pass its null check.
        MixDataBundle bundle = new MixDataBundle(outState);
        bundle.putString("searchContent", searchContent);
        bundle.putSerializable("productBean", product);
    }

    public void onMoreSearchClick() {
        Bundle bundle = new Bundle();
        bundle.putString("searchContent", searchContent);
        bundle.putSerializable("mobileCountBody", new CommonMobileCountBody());
        view.openSearchResult(bundle);
    }

    public void onReceiveClick() {
        view.openProduct(product, new CommonMobileCountBody());
    }

}
