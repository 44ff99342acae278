/*
 * Pairs the brand screen's View, implemented by BrandUI, with its Method, implemented by
 * BrandMethod, so BrandPresenter depends only on these two interfaces. View receives display and
 * navigation calls. Method provides topic lookup, URL building, analytics reporting and award
 * resets.
 */
package com.lanravo.apps.android.base.ui.brand;

import android.os.Bundle;

import com.lanravo.apps.android.base.core.IExtendedView;
import com.lanravo.apps.android.base.core.IMethod;
import com.lanravo.apps.android.base.dataset.award.AwardData;
import com.lanravo.apps.android.base.dataset.brand.TopicBean;
import com.lanravo.apps.android.base.dataset.other.ProductBean;
import com.lanravo.apps.android.base.environment.module.mobilecount.MobileCountBody;
import com.lanravo.apps.android.base.ui.goods.GoodsViewBuilder;
import com.lanravo.apps.android.base.ui.goods.ResultBundle;

import java.util.List;

public interface IBrandContract {
    interface View extends IExtendedView {
        void setTitle(String title);

        void setGoodsBuilder(GoodsViewBuilder goodsViewBuilder);

        /**
         * In BrandUI this also calls goodsView.loadData with the keyword, so it must follow
         * setGoodsBuilder.
         */
        void setSearchKeyword(String searchKeyword);

        void closePage();

        void showGoods(ResultBundle bundle);

        void showProduct(ProductBean productBean, MobileCountBody mobileCountBody);

        void showTopic(TopicBean topicBean, MobileCountBody mobileCountBody);

        void showAward(AwardData awardData);

        void openSearchPage(Bundle bundle);

        void openArticle(String contentId);

        void openLink(String url);
    }

    interface Method extends IMethod {

        /**
         * Returns null for empty input; otherwise returns a URL built from "&"-separated key=value
         * pairs.
         */
        String buildQueryUrl(String queryString);

        /**
         * May return null when no brand bean or matching topic exists.
         */
        List<TopicBean> getTopics(int topicKey);

        void sendMobileCount(MobileCountBody body);

        void resetAward(AwardData awardData);
    }
}
