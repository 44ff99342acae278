package com.lanravo.apps.android.base.ui.searchorder;

import com.lanravo.apps.android.base.environment.CustomApplication;
import com.lanravo.apps.android.base.ui.orderdetail.OrderDetailMethod;

/**
 * The order-detail requests and parsing, opened to the search screen.
 */
public class SearchOrderMethod extends OrderDetailMethod {

    public SearchOrderMethod(CustomApplication application) {
        super(application);
    }
}
