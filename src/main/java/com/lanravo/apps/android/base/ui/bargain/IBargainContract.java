package com.lanravo.apps.android.base.ui.bargain;

import android.os.Bundle;

import com.lanravo.apps.android.base.core.IExtendedView;
import com.lanravo.apps.android.base.core.IMethod;
import com.lanravo.apps.android.base.dataset.award.BargainAwardData;
import com.lanravo.apps.android.base.dataset.award.BargainCutInfo;
import com.lanravo.apps.android.base.dataset.other.ProductBean;
import com.lanravo.apps.android.base.environment.module.mobilecount.CommonMobileCountBody;
import com.lanravo.apps.android.base.ui.goods.GoodsViewBuilder;
import com.lanravo.apps.android.base.ui.goods.ResultBundle;

/**
 * The bargain topic: the products a bargain can be started on, and the user's bargain, active
 * (friends cut its price) or not yet started.
 */
public interface IBargainContract {

    interface View extends IExtendedView {
        void close();

        void initGoodsView(GoodsViewBuilder builder, String title);

        void showProductListResult(ResultBundle resultBundle);

        void showHint(String hint);

        void showActiveBargain(BargainCutInfo cutInfo);

        void showInactiveBargain(BargainCutInfo cutInfo);

        /**
         * The user chose product for a bargain.
         */
        void showProduct(ProductBean productBean, BargainAwardData awardData);

        void showCutInfo(BargainCutInfo cutInfo);

        void openUrl(String url);

        void openProductDetail(ProductBean productBean, Bundle extra);
    }

    interface Method extends IMethod {
        void submitMobileCount(CommonMobileCountBody body);

        /**
         * The topic's query as list parameters; null when there is none.
         */
        String normalizeQuery(String query);

        /**
         * Ends the bargain on the server; the answer comes as a state (success, answer, message).
         */
        void cancelBargain(BargainCutInfo cutInfo);

        /**
         * The user's bargain award, made ready for a new bargain.
         */
        BargainAwardData takeBargainAward();
    }
}
