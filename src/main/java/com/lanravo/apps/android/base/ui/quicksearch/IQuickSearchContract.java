/*
 * Pairs the view callbacks that the quick search presenter drives (closing, showing a product,
 * opening a product or a search result) with an empty Method contract that only inherits IMethod.
 */
package com.lanravo.apps.android.base.ui.quicksearch;

import android.os.Bundle;

import com.lanravo.apps.android.base.core.IExtendedView;
import com.lanravo.apps.android.base.core.IMethod;
import com.lanravo.apps.android.base.dataset.other.ProductBean;
import com.lanravo.apps.android.base.environment.module.mobilecount.CommonMobileCountBody;

public interface IQuickSearchContract {
    interface View extends IExtendedView {
        void close();
        void showProduct(ProductBean product);
        void openProduct(ProductBean product, CommonMobileCountBody mobileCountBody);
        void openSearchResult(Bundle bundle);
    }

    interface Method extends IMethod {
    }
}
