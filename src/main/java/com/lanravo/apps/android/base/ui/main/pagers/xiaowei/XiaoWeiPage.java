/*
 * Shows a main-page tab with a pull-to-refresh list of items loaded page by page. A ViewHandler
 * switches between the loading, error, empty and content stubs. XiaoWeiPagePresenter drives
 * loading and calls back into showLoading, showError and onDataLoaded. The adapter reports retry,
 * load-more and item clicks through the Callback methods this class implements. The list view and
 * the adapter exist only after the content stub has been inflated. Because of that, a first page
 * with items must switch to content before any later page can reach the adapter.
 */
package com.lanravo.apps.android.base.ui.main.pagers.xiaowei;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.lanravo.apps.android.R;
import com.lanravo.apps.android.base.dataset.other.XiaoWeiBean;
import com.lanravo.apps.android.base.environment.module.mobilecount.EAMobileCountBody;
import com.lanravo.apps.android.base.ui.articlesearchresult.ListItemDecoration;
import com.lanravo.apps.android.base.ui.main.MainPresenterPager;
import com.lanravo.apps.android.base.utils.ViewUtils;
import com.lanravo.apps.android.base.widgets.RecyclerRefreshView;
import com.lanravo.apps.android.view.ViewHandler;

import java.util.List;

import pl.droidsonroids.gif.GifImageView;

public class XiaoWeiPage extends MainPresenterPager<Object> implements XiaoWeiPageAdapter.Callback{
    private ViewHandler viewHandler = null;
    private RecyclerRefreshView refreshView;
    private XiaoWeiPageAdapter adapter;

    /**
     * The presenter is created while this object is still being constructed and only keeps a
     * reference to it. Loading starts later, from onEnter through applyState.
     */
    private XiaoWeiPagePresenter presenter = new XiaoWeiPagePresenter(this);

    public XiaoWeiPage() {
        super(null);
    }

    @Override
    public boolean isPagerView(View view) {
        return view == viewHandler;
    }

    @Override
    public void createView(Context context, ViewGroup groupInto) {
        viewHandler = (ViewHandler)ViewUtils.inflate(groupInto, R.layout.pager_main_xiaowei);

        // This looks up the platform's status_bar_height dimension. When it exists (id above 0),
        // the topGuide spacer is made exactly that tall so that the content starts below the
        // status bar. If the spacer has no layout params, its height is left alone.
        int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resId > 0) {
            View topGuide = viewHandler.findViewById(R.id.topGuide);
            ViewGroup.LayoutParams layoutParams = topGuide.getLayoutParams();
            if (layoutParams != null) {
                layoutParams.height = context.getResources().getDimensionPixelSize(resId);
                topGuide.setLayoutParams(layoutParams);
            }
        }

        // These listeners are attached when each stub is first inflated, so they are wired once
        // per stub rather than on every show.
        viewHandler.setViewStubVisibleCallback(new ViewHandler.IViewStubVisibleCallback() {
            @Override
            public void onViewStubInflated(int viewId, View viewFromStub) {
                if (viewId == R.id.error) {
                    viewFromStub.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Tapping the error or empty view restarts from page 0. This is not
                            // blocked by the presenter's duplicate check, because applyState
                            // resets the requested page to -1 after each delivery.
                            presenter.requestPage(0);
                        }
                    });
                } else if (viewId == R.id.empty) {
                    viewFromStub.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            presenter.requestPage(0);
                        }
                    });
                } else if (viewId == R.id.content) {
                    // refreshView and adapter are assigned only here. Until the content stub is
                    // inflated, both are null.
                    refreshView = (RecyclerRefreshView) viewFromStub.findViewById(R.id.contentList);
                    refreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<RecyclerView>() {
                        @Override
                        public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                            // The pull header is closed at once. Progress for page 0 is shown
                            // instead by the loading stub, through presenter.requestPage(0) and
                            // then showLoading.
                            refreshView.onRefreshComplete();
                            presenter.requestPage(0);
                        }

                        @Override
                        public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {

                        }
                    });

                    SpannableStringBuilder refreshingLabel = new SpannableStringBuilder().append("刷新中");
                    // Each label gets an opaque dark-gray color span across its whole length.
                    refreshingLabel.setSpan(new ForegroundColorSpan(0xFF333333), 0, refreshingLabel.length(), 0);
                    SpannableStringBuilder pullLabel = new SpannableStringBuilder().append("下拉刷新");
                    pullLabel.setSpan(new ForegroundColorSpan(0xFF333333), 0, pullLabel.length(), 0);
                    SpannableStringBuilder releaseLabel = new SpannableStringBuilder().append("松开以刷新");
                    releaseLabel.setSpan(new ForegroundColorSpan(0xFF333333), 0, releaseLabel.length(), 0);
                    // The arguments (true, false) select only the start-side loading layout, so
                    // only the pull-down header gets these labels.
                    refreshView.getLoadingLayoutProxy(true, false).setRefreshingLabel(refreshingLabel);
                    refreshView.getLoadingLayoutProxy(true, false).setPullLabel(pullLabel);
                    refreshView.getLoadingLayoutProxy(true, false).setReleaseLabel(releaseLabel);

                    refreshView.setLayoutManager(new LinearLayoutManager(viewFromStub.getContext(), LinearLayoutManager.VERTICAL, false));
                    refreshView.setAdapter(adapter = new XiaoWeiPageAdapter(XiaoWeiPage.this));
                    refreshView.addItemDecoration(new ListItemDecoration(5, 5));
                }
            }
        });
        // The loading GIF and the error image are set only while their view is visible, and
        // cleared when it is hidden so the drawables are not held.
        viewHandler.setVisibleCallback(new ViewHandler.IVisibleCallback() {
            @Override
            public void onVisible(int viewId, View view) {
                if (viewId == R.id.loading) {
                    GifImageView gifImageView = (GifImageView) view.findViewById(R.id.gifView);
                    gifImageView.setImageResource(R.drawable.gif_loading2);
                } else if (viewId == R.id.error) {
                    ImageView errorImg = (ImageView) view.findViewById(R.id.errorImg);
                    errorImg.setImageResource(R.drawable.img_network_failed);
                }
            }

            @Override
            public void onInvisible(int viewId, View view) {
                if (viewId == R.id.loading) {
                    GifImageView gifImageView = (GifImageView) view.findViewById(R.id.gifView);
                    // Each lookup is null-checked before clearing, so a view without that child is
                    // skipped.
                    if (gifImageView != null) {
                        gifImageView.setImageDrawable(null);
                        gifImageView.setBackgroundDrawable(null);
                    }
                } else if (viewId == R.id.error) {
                    ImageView errorImg = (ImageView) view.findViewById(R.id.errorImg);
                    if (errorImg != null) {
                        errorImg.setImageDrawable(null);
                        errorImg.setBackgroundDrawable(null);
                    }
                }
            }
        });

        // The page stays in the loading state until the presenter delivers a first result or an
        // error.
        viewHandler.show(R.id.loading);
    }

    @Override
    public void attachView(ViewGroup bottomInto) {
        bottomInto.addView(viewHandler);
    }

    @Override
    public void detachView(ViewGroup topFrom) {
        super.detachView(topFrom);
        topFrom.removeView(viewHandler);
    }

    @Override
    public void restoreState(Bundle args) {

    }

    @Override
    public void onEnter() {
        super.onEnter();
        // applyState either delivers a result that arrived while the page was not selected, or
        // requests page 0 when the current user has changed, which includes the first enter.
        presenter.applyState();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releasing the presenter also cancels the HTTP call that XiaoWeiPageMethod last stored.
        presenter.release();
    }

    public void showError() {
        viewHandler.show(R.id.error);
    }

    public void showLoading() {
        viewHandler.show(R.id.loading);
    }

    /**
     * The outcome depends on the list and the page number. A null list on page 0 shows the error
     * stub. A null list on a later page turns the footer into the failed state. An empty page 0
     * shows the empty stub. A non-empty page 0 shows content, clears the adapter, then appends.
     * For example, page 0 with 3 items shows content, clears the old rows and adds 3. A later page
     * is only appended, so it relies on the adapter created when page 0 showed content.
     */
    public void onDataLoaded(int pageNo, boolean noMore, List<XiaoWeiBean> dataList) {
        if (dataList != null) {
            if (pageNo == 0) {
                if (dataList.isEmpty()) {
                    viewHandler.show(R.id.empty);
                    return;
                } else {
                    // Content must be shown before the adapter is touched, since the adapter is
                    // created when the content stub inflates.
                    viewHandler.show(R.id.content);
                    adapter.clear();
                }
            }
            adapter.updateItems(true, noMore, dataList);
        } else {
            if (pageNo == 0) {
                viewHandler.show(R.id.error);
            } else {
                adapter.updateItems(false, false, null);
            }
        }
    }

    @Override
    public void onRetryLoad() {
        presenter.retryLoad();
    }

    @Override
    public void onLoadMore() {
        presenter.loadMore();
    }

    @Override
    public void onClick(XiaoWeiBean data) {
        // Clicks are dropped when no presenter is attached. Otherwise the visit is reported before the
        // link is opened.
        if (super.presenter != null) {
            // super.presenter is the parent class's field, which this class's own presenter field
            // hides. XiaoWeiPagePresenter therefore plays no part in click handling.
            super.presenter.sendMobileCount(new EAMobileCountBody().setActType("article").setAction("enter").put("contentId", data.getContentId()));
            super.presenter.openUrl(data.getLink());
        }
    }
}
