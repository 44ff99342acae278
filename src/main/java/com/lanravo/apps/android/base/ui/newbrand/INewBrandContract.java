/*
 * Contract between the brand goods page and its presenter: the presenter gives the view a
 * configured goods builder, forwards result bundles and product clicks with a statistics body, or
 * closes it; the method side supplies the list query key and reports page statistics.
 */
package com.lanravo.apps.android.base.ui.newbrand;

import com.lanravo.apps.android.base.core.IExtendedView;
import com.lanravo.apps.android.base.core.IMethod;
import com.lanravo.apps.android.base.dataset.other.ProductBean;
import com.lanravo.apps.android.base.environment.module.mobilecount.CommonMobileCountBody;
import com.lanravo.apps.android.base.environment.module.mobilecount.MobileCountBody;
import com.lanravo.apps.android.base.ui.goods.GoodsViewBuilder;
import com.lanravo.apps.android.base.ui.goods.ResultBundle;

public interface INewBrandContract {
    interface View extends IExtendedView {
        void setGoodsBuilder(GoodsViewBuilder goodsViewBuilder);
        void close();
        void showGoods(ResultBundle resultBundle);
        void openProductDetail(ProductBean productBean, MobileCountBody body);
    }

    interface Method extends IMethod {
        String getPageKey();
        void recordMobileCount(CommonMobileCountBody mobileCountBody);
    }
}
