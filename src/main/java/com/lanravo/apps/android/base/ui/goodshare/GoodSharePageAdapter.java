/*
 * Supplies pages to the share pager. Position 0 is the plain share page and later positions are
 * invite pages. When a Tao-password page is wanted, it is appended as one extra last page.
 * isTaoPasswordPage uses the same last-position test as createPage, so the two always agree.
 */
package com.lanravo.apps.android.base.ui.goodshare;

import com.lanravo.apps.android.base.core.BasePage;
import com.lanravo.apps.android.base.core.BasePageAdapter;

public class GoodSharePageAdapter extends BasePageAdapter {
    private final boolean hasTaoPasswordPage;
    private final int pageCount;
    private final IGoodSharePageCallback callback;

    public GoodSharePageAdapter(boolean hasTaoPasswordPage, int pageCount, IGoodSharePageCallback callback) {
        this.hasTaoPasswordPage = hasTaoPasswordPage;
        if (hasTaoPasswordPage) {
            // For example, pageCount 2 with a password page gives 3 pages: 0 share, 1 invite, 2
            // password.
            this.pageCount = pageCount + 1;
        } else {
            this.pageCount = pageCount;
        }
        this.callback = callback;
    }

    @Override
    public BasePage createPage(int position) {
        // The password test runs first. With pageCount 0 plus a password page, position 0 is the
        // password page, not the share page.
        if (hasTaoPasswordPage && position == getCount() - 1) {
            return new TaoPasswordPage(callback);
        } else if (position == 0) {
            return new ShareGoodPage(callback);
        } else {
            return new InviteGoodPage(callback);
        }
    }

    @Override
    public int getCount() {
        return pageCount;
    }

    public boolean isTaoPasswordPage(int position) {
        if (hasTaoPasswordPage && position == getCount() - 1) {
            return true;
        } else {
            return false;
        }
    }
}
