/*
 * Hosts the community tab: a ViewHandler switches between loading, error and content layouts, and
 * the content layout holds a two-page ViewPager for recommended articles and topics, with an
 * indicator shown under the selected tab. A CommunityPagePresenter, created along with the page,
 * drives it. The page forwards user actions such as refresh, search and opening the user's detail
 * to the presenter, and the presenter calls back into showLoading, showError, onInitData and the
 * list-loaded methods. onInitData must run before the list callbacks, because the adapter is
 * created there and viewPager is only assigned once the content layout has been set up.
 */
package com.lanravo.apps.android.base.ui.main.pagers.community;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lanravo.apps.android.R;
import com.lanravo.apps.android.base.dataset.community.ArticleListBean;
import com.lanravo.apps.android.base.dataset.community.InitCommunityBean;
import com.lanravo.apps.android.base.dataset.community.TopicListBean;
import com.lanravo.apps.android.base.environment.module.UserModule;
import com.lanravo.apps.android.base.ui.main.MainPresenterPager;
import com.lanravo.apps.android.base.utils.SysUtils;
import com.lanravo.apps.android.base.utils.ViewUtils;
import com.lanravo.apps.android.view.ViewHandler;

import java.util.List;

import pl.droidsonroids.gif.GifImageView;

public class CommunityPage extends MainPresenterPager<Object> {
    public CommunityPage() {
        super(null);
    }

    @Override
    public boolean isPagerView(View child) {
        // Identity check against the ViewHandler, which is the only view this page adds to a
        // container.
        return child == viewHandler;
    }

    @Override
    public void createView(Context context, ViewGroup container) {
        // The root of the inflated layout must be a ViewHandler, or this cast throws
        // ClassCastException.
        viewHandler = (ViewHandler) ViewUtils.inflate(container, R.layout.pager_main_community);
        // Receives a stub's resource id and its view. The error id gets tap-to-refresh, and the
        // content id gets its tab headers, search bar, detail button and the ViewPager wired up.
        viewHandler.setViewStubVisibleCallback((rId, v) -> {
            if (rId == R.id.error) {
                v.setOnClickListener(v1 -> presenter.refresh());
            } else if (rId == R.id.content) {
                // Sets the topGuide view's height to the status bar height, truncated to an int.
                v.findViewById(R.id.topGuide).getLayoutParams().height = (int) SysUtils.getStatusBarHeight();
                recommendLine = v.findViewById(R.id.recommendLine);
                topicLine = v.findViewById(R.id.topicLine);
                // The topic indicator starts hidden because a ViewPager opens on item 0, the
                // recommend page; after that, onPageSelected keeps exactly one of the two
                // indicators visible.
                topicLine.setVisibility(View.GONE);
                // These lambdas read viewPager only when tapped, and by then it has been assigned
                // a few lines below.
                v.findViewById(R.id.recommendContainer).setOnClickListener(v1 -> viewPager.setCurrentItem(0, true));
                v.findViewById(R.id.topicContainer).setOnClickListener(v1 -> viewPager.setCurrentItem(1, true));
                v.findViewById(R.id.searchBarBg).setOnClickListener(v1 -> openSearch());
                v.findViewById(R.id.myDetailBtn).setOnClickListener(v1 -> openMyDetail());
                viewPager = (ViewPager) v.findViewById(R.id.viewPage);
                viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    }

                    @Override
                    public void onPageSelected(int position) {
                        // Any position other than 0 is treated as the topic tab; the adapter has
                        // exactly two pages, so that means position 1.
                        if (position == 0) {
                            recommendLine.setVisibility(View.VISIBLE);
                            topicLine.setVisibility(View.GONE);
                        } else {
                            recommendLine.setVisibility(View.GONE);
                            topicLine.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {
                    }
                });
            }
        });
        // Sets the loading GIF and the error image when their layout becomes visible, and clears
        // both image and background when it becomes invisible, so the hidden layout does not keep
        // holding the drawables.
        viewHandler.setVisibleCallback(new ViewHandler.IVisibleCallback() {
            @Override
            public void onVisible(int rId, View v) {
                if (rId == R.id.loading) {
                    GifImageView gifImageView = (GifImageView) v.findViewById(R.id.gifView);
                    gifImageView.setImageResource(R.drawable.gif_loading2);
                } else if (rId == R.id.error) {
                    ImageView img = (ImageView) v.findViewById(R.id.errorImg);
                    img.setImageResource(R.drawable.img_network_failed);
                }
            }

            @Override
            public void onInvisible(int rId, View v) {
                if (rId == R.id.loading) {
                    GifImageView gifImageView = (GifImageView) v.findViewById(R.id.gifView);
                    if (gifImageView != null) {
                        gifImageView.setImageDrawable(null);
                        gifImageView.setBackgroundDrawable(null);
                    }
                } else if (rId == R.id.error) {
                    ImageView img = (ImageView) v.findViewById(R.id.errorImg);
                    if (img != null) {
                        img.setImageDrawable(null);
                        img.setBackgroundDrawable(null);
                    }
                }
            }
        });
        // The page starts in the loading state until the presenter reports initial data or an
        // error.
        viewHandler.show(R.id.loading);
    }

    @Override
    public void saveState(Bundle savedInstanceState) {
    }

    @Override
    public void attachView(ViewGroup container) {
        container.addView(viewHandler);
    }

    @Override
    public void detachView(ViewGroup container) {
        // Runs the superclass step first, then removes the ViewHandler that attachView added.
        super.detachView(container);
        container.removeView(viewHandler);
    }

    @Override
    public void onEnter() {
        // Each time the page is entered, the presenter re-checks its state; this can show a stored
        // result or start a new init request if the signed-in user has changed.
        super.onEnter();
        presenter.updateView();
    }

    @Override
    public void onDestroy() {
        // Stops the presenter's work first, then calls release on the adapter if one was ever
        // created.
        super.onDestroy();
        presenter.destroy();
        if (adapter != null) {
            adapter.release();
        }
    }

    public void refreshPresenter() {
        presenter.updateView();
    }

    public void showError() {
        viewHandler.show(R.id.error);
    }

    public void showLoading() {
        viewHandler.show(R.id.loading);
    }

    public void onInitData(InitCommunityBean initBean) {
        // Switches to the content layout first so the ViewPager is set up, then releases any
        // previous adapter and installs a new one built from this data; this runs again after each
        // successful refresh.
        viewHandler.show(R.id.content);
        if (adapter != null) {
            adapter.release();
        }
        viewPager.setAdapter(adapter = new CommunityPageAdapter(presenter, initBean));
    }

    public void onRecommendListLoaded(boolean success, boolean end, List<ArticleListBean> list) {
        // Page 0 is the recommend page in CommunityPageAdapter; adapter is null until onInitData
        // has run.
        adapter.notifyPages(0, success, end, list);
    }

    public void onTopicListLoaded(boolean success, boolean end, List<TopicListBean> list, int pageIndex) {
        // Page 1 is the topic page; pageIndex is the page number that came back with the topic
        // response.
        adapter.notifyPages(1, success, end, list, pageIndex);
    }

    public void setCurrentTab(int tab) {
        viewPager.setCurrentItem(tab, true);
    }

    public void openSearch() {
        super.presenter.openSearch();
    }

    public void openMyDetail() {
        // A logged-out user is sent to login instead of the detail screen.
        if (UserModule.getCurrentUser().isLoggedIn()) {
            super.presenter.openMyDetail();
        } else {
            super.presenter.goLogin();
        }
    }

    public void showMessage(String message) {
        super.presenter.showMessage(message);
    }

    private CommunityPageAdapter adapter;
    private ViewPager viewPager;
    /**
     * Built as a field initializer, so it already exists when the constructor body runs, and it is
     * handed this page before construction finishes.
     */
    private CommunityPagePresenter presenter = new CommunityPagePresenter(this);
    /**
     * recommendLine and topicLine are the indicators toggled by onPageSelected; both stay null
     * until the content stub is set up.
     */
    private View recommendLine;
    private View topicLine;
    private ViewHandler viewHandler;
}
