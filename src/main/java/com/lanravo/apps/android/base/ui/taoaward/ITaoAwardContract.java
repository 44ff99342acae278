/*
 * Defines the two sides of the award page. View lists what the presenter can show: login, the
 * award card, a product with its countdown, a goods list, a search result, an error, a hint, a
 * popup image, and closing the page. Method lists the data and network work the presenter asks
 * for: award lookup and removal, remaining-time math, the product fetch, and reimbursement submit
 * and cancel.
 */
package com.lanravo.apps.android.base.ui.taoaward;

import android.os.Bundle;

import com.lanravo.apps.android.base.core.IExtendedView;
import com.lanravo.apps.android.base.core.IMethod;
import com.lanravo.apps.android.base.dataset.award.AwardData;
import com.lanravo.apps.android.base.dataset.other.ProductBean;
import com.lanravo.apps.android.base.environment.module.mobilecount.CommonMobileCountBody;
import com.lanravo.apps.android.base.ui.goods.GoodsViewBuilder;
import com.lanravo.apps.android.base.ui.goods.ResultBundle;

public interface ITaoAwardContract {
    interface View extends IExtendedView {
        void showLogin();
        void showAward(AwardData award);
        /**
         * time is a remaining duration in milliseconds, as returned by Method.getRemainingTime,
         * and is never negative.
         */
        void showProductWithAward(ProductBean productBean, AwardData awardData, long time);
        void showProductDetail(ProductBean productBean, CommonMobileCountBody mobileCount, Bundle data);
        void showGoodsList(GoodsViewBuilder builder, String headImage, String brandDesc);
        void showSearchResult(ResultBundle bundle);
        void showError();
        void showHint(String text);
        void finishPage();
        void showPopupImage(String url);
    }

    interface Method extends IMethod {
        String buildUrl(String param);

        boolean needLogin();

        void reportMobileCount(CommonMobileCountBody body);

        long getRemainingTime();

        void fetchTaoProduct();

        void removeAward();

        void cancelReimburse();

        void setAward(AwardData awardData);

        AwardData loadAward();

        String getTaoCashGiftUrl();

        void submitReimburse(int syncCode);

        void cancelRequest();
    }
}
