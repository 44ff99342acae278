/*
 * Supplies a fixed number of share pages, each new page built with the same reload callback. The
 * count is set once at construction and never changes.
 */
package com.lanravo.apps.android.base.ui.inviteshare;

import com.lanravo.apps.android.base.core.BasePage;
import com.lanravo.apps.android.base.core.BasePageAdapter;

public class InviteSharePageAdapter extends BasePageAdapter {
    private final IInviteSharePageCallback callback;
    private final int pageCount;

    public InviteSharePageAdapter(int i, IInviteSharePageCallback callback) {
        pageCount = i;
        this.callback = callback;
    }

    @Override
    public BasePage createPage(int position) {
        return new InviteSharePage(callback);
    }

    @Override
    public int getCount() {
        return pageCount;
    }

}
