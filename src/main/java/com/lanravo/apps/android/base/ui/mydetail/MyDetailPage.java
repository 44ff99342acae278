/*
 * Abstract base for detail-screen pages that keeps the MyDetailPresenter given at construction in
 * a final field.
 */
package com.lanravo.apps.android.base.ui.mydetail;

import com.lanravo.apps.android.base.core.BasePage;

public abstract class MyDetailPage<T> extends BasePage<T> {

    public final MyDetailPresenter presenter;

    public MyDetailPage(MyDetailPresenter presenter) {
        this.presenter = presenter;
    }
}
