package com.lanravo.apps.android.base.ui.goodshare;

import com.lanravo.apps.android.R;

/**
 * The invite poster shared with the product (page 1): the same poster page under its own label.
 */
public class InviteGoodPage extends ShareGoodPage {

    public InviteGoodPage(IGoodSharePageCallback callback) {
        super(callback);
    }

    @Override
    protected int getLabel() {
        return R.string.s8_share_poster_invite;
    }
}
