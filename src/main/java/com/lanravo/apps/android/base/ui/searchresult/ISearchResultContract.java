/*
 * Defines the contract between the search-result screen and its presenter. View holds what the
 * presenter calls to change the screen or to open other screens. Method holds the parsing and
 * reporting work that the presenter hands off. SearchResultUI implements View, SearchResultMethod
 * implements Method, and SearchResultPresenter holds one of each.
 */
package com.lanravo.apps.android.base.ui.searchresult;

import android.os.Bundle;

import com.alibaba.fastjson.JSONObject;
import com.lanravo.apps.android.base.core.IExtendedView;
import com.lanravo.apps.android.base.core.IMethod;
import com.lanravo.apps.android.base.dataset.other.ProductBean;
import com.lanravo.apps.android.base.environment.module.mobilecount.CommonMobileCountBody;
import com.lanravo.apps.android.base.environment.module.mobilecount.MobileCountBody;
import com.lanravo.apps.android.base.ui.goods.GoodsViewBuilder;
import com.lanravo.apps.android.base.ui.goods.ResultBundle;
import com.lanravo.apps.android.base.ui.searchresult.viewbean.AssociationWordBean;
import com.lanravo.apps.android.base.ui.searchresult.viewbean.FlagshipBean;

public interface ISearchResultContract {

    /**
     * Screen-side calls. The int passed to updateActionIcon and selectSearchType uses the same
     * searchType codes, 0 to 7, that the presenter derives from the filter keys.
     */
    interface View extends IExtendedView {
        void showGoodsResult(ResultBundle bundle);

        void setSearchContent(String searchContent);

        void openProduct(ProductBean productBean, CommonMobileCountBody mobileCountBody);

        void setGoodsViewBuilder(GoodsViewBuilder goodsViewBuilder);

        void updateActionIcon(int searchType);

        void openSearchPage(Bundle bundle);

        void selectSearchType(int position);

        void runProtocol(String protocol);

        void openSearchResultPage(Bundle bundle);

        void openSearchResult(Bundle bundle);

        void openArticle(String articleId);

        void updateGoodsView(int groupIndex, int pos);

        void openTarget(String target);

        void showHeaderLayout();
    }

    /**
     * Data-side calls. In SearchResultMethod, both parsers return null rather than an empty bean
     * when the response has nothing to show.
     */
    interface Method extends IMethod {
        FlagshipBean parseFlagship(JSONObject jsonObject);

        void reportMobileCount(MobileCountBody mobileCountBody);

        AssociationWordBean parseAssociationWord(JSONObject jsonObject);
    }
}
