/*
 * Supplies the two pages of the detail screen. Position 0 is a CommentPage built with the
 * presenter and the user detail; position 1 is a CollectPage built with the presenter alone.
 */
package com.lanravo.apps.android.base.ui.mydetail;

import com.lanravo.apps.android.base.core.BasePage;
import com.lanravo.apps.android.base.core.BasePageAdapter;
import com.lanravo.apps.android.base.dataset.community.UserDetailBean;
import com.lanravo.apps.android.base.ui.mydetail.pages.CollectPage;
import com.lanravo.apps.android.base.ui.mydetail.pages.CommentPage;

public class MyDetailPageAdapter extends BasePageAdapter {

    public final MyDetailPresenter presenter;
    public final UserDetailBean userDetail;

    public MyDetailPageAdapter(MyDetailPresenter presenter, UserDetailBean userDetail) {
        this.presenter = presenter;
        this.userDetail = userDetail;
    }

    @Override
    public BasePage createPage(int position) {
        BasePage page = null;
        // getCount reports 2, so only positions 0 and 1 are expected. Any other position returns
        // null.
        switch (position) {
            case 0:
                page = new CommentPage(presenter, userDetail);
                break;
            case 1:
                page = new CollectPage(presenter);
                break;
            default:
                break;
        }
        return page;
    }

    @Override
    public int getCount() {
        return 2;
    }
}
