/*
 * Supplies the community ViewPager with exactly two pages: position 0 builds a RecommendPage from
 * the presenter and the initial data, and any other position builds a TopicPage from the presenter
 * alone. The presenter and initial data are fixed for the adapter's life, so new initial data
 * needs a new adapter, which is what CommunityPage.onInitData does.
 */
package com.lanravo.apps.android.base.ui.main.pagers.community;

import com.lanravo.apps.android.base.core.BasePage;
import com.lanravo.apps.android.base.core.BasePageAdapter;
import com.lanravo.apps.android.base.dataset.community.InitCommunityBean;
import com.lanravo.apps.android.base.ui.main.pagers.community.pages.RecommendPage;
import com.lanravo.apps.android.base.ui.main.pagers.community.pages.TopicPage;

public class CommunityPageAdapter extends BasePageAdapter {
    public CommunityPageAdapter(CommunityPagePresenter presenter, InitCommunityBean initBean) {
        this.presenter = presenter;
        this.initBean = initBean;
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public BasePage createPage(int position) {
        if (position == 0) {
            return new RecommendPage(presenter, initBean);
        } else {
            return new TopicPage(presenter);
        }
    }

    private final CommunityPagePresenter presenter;
    private final InitCommunityBean initBean;
}
