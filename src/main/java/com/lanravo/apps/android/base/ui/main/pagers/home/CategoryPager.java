package com.lanravo.apps.android.base.ui.main.pagers.home;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.lanravo.apps.android.R;
import com.lanravo.apps.android.base.dataset.brand.BrandBean;
import com.lanravo.apps.android.base.dataset.brand.CategoryBannerBean;
import com.lanravo.apps.android.base.dataset.brand.CategoryComposeBean;
import com.lanravo.apps.android.base.dataset.brand.CategoryPageBundle;
import com.lanravo.apps.android.base.dataset.brand.SubCategoryBean;
import com.lanravo.apps.android.base.dataset.brand.TabBean;
import com.lanravo.apps.android.base.dataset.brand.TopicBean;
import com.lanravo.apps.android.base.dataset.community.AliArticleListBean;
import com.lanravo.apps.android.base.dataset.community.ArticleListBean;
import com.lanravo.apps.android.base.dataset.other.ProductBean;
import com.lanravo.apps.android.base.environment.module.SysInitModule;
import com.lanravo.apps.android.base.environment.module.mobilecount.CommonMobileCountBody;
import com.lanravo.apps.android.base.environment.module.mobilecount.EAMobileCountBody;
import com.lanravo.apps.android.base.ui.goods.GoodsView;
import com.lanravo.apps.android.base.ui.goods.GoodsViewBuilder;
import com.lanravo.apps.android.base.ui.goods.IGoodListCallback;
import com.lanravo.apps.android.base.ui.goods.ResultBundle;
import com.lanravo.apps.android.base.ui.main.MainPresenterPager;
import com.lanravo.apps.android.base.utils.LogUtils;
import com.lanravo.apps.android.base.utils.ViewUtils;
import com.lanravo.apps.android.base.widgets.RecyclerRefreshView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * One home tab page: a goods list whose header is built from the category banner and sub-category
 * for this tab. The data comes from cached brand data or from a presenter request.
 */
public class CategoryPager extends MainPresenterPager<PagerBean> implements IGoodListCallback {
    private TabBean tab;
    private GoodsView goodsView;
    private ResultBundle resultBundle;
    private boolean reported;
    private int tabId;

    public CategoryPager(PagerBean pagerBean) {
        super(pagerBean);
        this.tab = (TabBean) pagerBean.getData();
        // Any failure here gives tabId -1, such as a null tab, a null id or a non-numeric id. With
        // -1, onResultBundle shows the list without asking for category data.
        try {
            this.tabId = Integer.parseInt(this.tab.getTabId());
        } catch (Exception e) {
            this.tabId = -1;
        }
    }

    /**
     * Presenter callback for this tab's category data. totalPage is not used.
     */
    public void onPageLoaded(boolean isLoaded, CategoryPageBundle data, int totalPage) {
        showCategory(isLoaded, data);
    }

    /**
     * The header item is set only when both banner and sub-category are present. Otherwise the
     * list is shown with whatever extra items the bundle already holds. data is read only when
     * pageLoaded is true, so it must then be non-null.
     */
    private void showCategory(boolean pageLoaded, CategoryPageBundle data) {
        if (pageLoaded) {
            CategoryBannerBean categoryBannerBean = data.getBanner();
            SubCategoryBean subCategoryBean = data.getSubCategory();
            if (categoryBannerBean != null && subCategoryBean != null) {
                List<Serializable> headerItems = new ArrayList<>();

                CategoryComposeBean categoryComposeBean = new CategoryComposeBean();
                categoryComposeBean.setBanner(categoryBannerBean);
                categoryComposeBean.setSubCategory(subCategoryBean);

                headerItems.add(categoryComposeBean);
                // resultBundle must already have been stored by onResultBundle, or this line throws.
                resultBundle.extraList = headerItems;
                goodsView.handleResult(resultBundle, true);
            } else {
                goodsView.handleResult(resultBundle, true);
            }
        } else {
            goodsView.handleResult(resultBundle, false);
        }
    }

    @Override
    public boolean isPagerView(View view) {
        return goodsView == view;
    }

    @Override
    public void createView(Context context, ViewGroup parent) {
        goodsView = (GoodsView) ViewUtils.inflate(parent, R.layout.pager_main_home_container);
    }

    @Override
    public void attachView(ViewGroup parent) {
        // The query uses the raw tab id string, so it is sent even when tabId is -1.
        goodsView.setup(new GoodsViewBuilder().setViewHolderPicker(new HomeViewHolderPicker()).setListCallback(this)
                .setOtherParams("t=" + tab.getTabId()));
        goodsView.initList();
        parent.addView(goodsView);
    }

    @Override
    public void detachView(ViewGroup parent) {
        super.detachView(parent);
        // Only this path checks presenter for null. restoreState and onDestroy call it directly.
        if (presenter != null) {
            presenter.removeCategoryCallback(Integer.valueOf(tabId));
        }
        parent.removeView(goodsView);
        goodsView.recycle();
    }

    @Override
    public void saveState(Bundle out) {
        // Persisting the flag keeps the one-time scroll report from firing again after the pager
        // is recreated.
        out.putBoolean("isReported", reported);
        goodsView.saveState(out);
    }

    @Override
    public void restoreState(Bundle saveState) {
        super.restoreState(saveState);
        // The callback is added on every restore. detachView and onDestroy remove it with the same
        // tabId.
        this.presenter.addCategoryCallback(tabId, this);
        if (saveState != null) {
            reported = saveState.getBoolean("isReported", false);
            goodsView.restoreState(saveState);
        } else {
            // With no saved state the list is loaded from scratch.
            goodsView.loadData();
        }
    }

    @Override
    public void onDestroy() {
        this.presenter.removeCategoryCallback(Integer.valueOf(tabId));
        goodsView.recycle();
        super.onDestroy();
    }

    @Override
    public void onListReady(RecyclerRefreshView pullRefreshView, RecyclerView targetView) {
        // Only pull-down is enabled, so the empty pull-up handler is never reached.
        pullRefreshView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        pullRefreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<RecyclerView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                // The pull indicator is closed at once, and reloading is left to
                // goodsView.refreshGoods().
                refreshView.onRefreshComplete();
                goodsView.refreshGoods();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {

            }
        });
    }

    @Override
    public void onResultBundle(ResultBundle bundle) {
        // The bundle is stored before any branch below, because showCategory reads
        // this.resultBundle.
        BrandBean brandBean = SysInitModule.getInstance().getBrandBean();
        this.resultBundle = bundle;
        if (tabId == -1) {
            goodsView.handleResult(bundle, true);
        } else {
            if (brandBean == null) {
                // If there is no brand data, or no cached page for this tab, a request is sent.
                // The result comes back through onPageLoaded.
                this.presenter.requestCategoryPage(tabId);
            } else {
                CategoryPageBundle categoryPageBundle = brandBean.getCategoryPage(tabId);
                if (categoryPageBundle == null) {
                    this.presenter.requestCategoryPage(tabId);
                } else {
                    showCategory(true, categoryPageBundle);
                }
            }
        }
    }

    @Override
    public void onResult(int resultType, ResultBundle resultBundle, JSONObject jsonObject) {

    }

    @Override
    public void onBundleUpdated(ResultBundle resultBundle) {

    }

    @Override
    public void onLoadingChanged(boolean isLoading) {

    }

    @Override
    public void onParamsChanged(HashMap<String, String> stringHashMap) {

    }

    @Override
    public void onProductClick(ProductBean productBean) {
        // Uses the same count levels as the topic product in onEvent (cases 6 and 7), without the
        // topic path.
        this.presenter.openProduct(productBean, new CommonMobileCountBody()
                .setFirstLevel(10)
                .setSecondLevel(50)
                .setThirdLevel(60)
                .setGoodsId(productBean.getProductId())
                .setTabId(this.tab.getTabId())
                .put("cidx", String.valueOf(productBean.getCardIndex()))
                .put("cpage", String.valueOf(productBean.getCardPage())));
    }

    @Override
    public void onEvent(int event, Object... args) {
        // The type of args depends on the event code, and a mismatch throws ClassCastException.
        // -20 takes an ArticleListBean. -21 takes an AliArticleListBean. The listed topic codes
        // take a TopicBean. Codes 6 and 7 take a ProductBean and then a TopicBean. Any other code
        // is ignored.
        switch (event) {
            case -20:
                ArticleListBean articleListBean = (ArticleListBean) args[0];
                this.presenter.openArticle(articleListBean.getArticleId());
                LogUtils.log("id : " + articleListBean.getArticleId());
                break;
            case -21: {
                AliArticleListBean bean = (AliArticleListBean) args[0];
                // The enter event is reported before the link is opened.
                this.presenter.sendMobileCount(new EAMobileCountBody()
                        .setActType("article")
                        .setAction("enter")
                        .put("contentId", bean.getContentId()));
                this.presenter.showMessage(bean.getLink());
                break;
            }
            case 1:
            case 3:
            case 4:
            case 5:
            case 8:
            case 9:
            case 11:
            case 14: {
                TopicBean topicBean = (TopicBean) args[0];
                this.presenter.openTopic(topicBean, new CommonMobileCountBody()
                        .setFirstLevel(10)
                        .setSecondLevel(10)
                        .setThirdLevel(30)
                        .appendPath("l")
                        .appendPath(topicBean.getTopicId())
                        .setTabId(this.tab.getTabId()));
                break;
            }
            case 6:
            case 7: {
                ProductBean productBean = (ProductBean) args[0];
                TopicBean topicBean = (TopicBean) args[1];
                this.presenter.openProduct(productBean, new CommonMobileCountBody()
                        .setFirstLevel(10)
                        .setSecondLevel(50)
                        .setThirdLevel(60)
                        .appendPath(topicBean.getTopicId())
                        .setGoodsId(productBean.getProductId())
                        .setTabId(this.tab.getTabId())
                        .put("cidx", String.valueOf(productBean.getCardIndex()))
                        .put("cpage", String.valueOf(productBean.getCardPage())));
                break;
            }
        }
    }

    @Override
    public void onEvent(int offset, int dx, int dy, int scrollY) {
        // report the first scroll past the threshold only once per page
        if (offset > 20 && !reported) {
            reported = true;
            this.presenter.sendMobileCount(new CommonMobileCountBody()
                    .setFirstLevel(10)
                    .setSecondLevel(10)
                    .setThirdLevel(50)
                    .appendPath("l")
                    .setTabId(this.tab.getTabId()));
        }
    }
}
