/*
 * Drives the brand topic list screen. onInit restores the topic, pending award, search text and
 * analytics body from saved state or the launching intent, configures a GoodsViewBuilder, hands it
 * to the view, starts loading with the search keyword and reports the page view. The goods list
 * then calls back through goodsCallback: onResultBundle adds header items built from the topic's
 * first sub-bean, onResult marks products for show type 13, and clicks become analytics bodies
 * plus navigation. topicBean is the state every callback reads, and onInit closes the page when it
 * is missing. onSaveState writes the same keys that onInit reads.
 */
package com.lanravo.apps.android.base.ui.brand;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.lanravo.apps.android.base.core.IPresenter;
import com.lanravo.apps.android.base.dataset.award.AwardData;
import com.lanravo.apps.android.base.dataset.brand.CategoryFrameBean;
import com.lanravo.apps.android.base.dataset.brand.TopicBean;
import com.lanravo.apps.android.base.dataset.community.AliArticleListBean;
import com.lanravo.apps.android.base.dataset.community.ArticleListBean;
import com.lanravo.apps.android.base.dataset.other.ProductBean;
import com.lanravo.apps.android.base.environment.module.mobilecount.CommonMobileCountBody;
import com.lanravo.apps.android.base.environment.module.mobilecount.EAMobileCountBody;
import com.lanravo.apps.android.base.ui.brand.viewbean.ProductImgBean;
import com.lanravo.apps.android.base.ui.brand.viewbean.Style111Bean;
import com.lanravo.apps.android.base.ui.brand.viewbean.Style121Bean;
import com.lanravo.apps.android.base.ui.brand.viewbean.Style122Bean;
import com.lanravo.apps.android.base.ui.goods.GoodsViewBuilder;
import com.lanravo.apps.android.base.ui.goods.IGoodListCallback;
import com.lanravo.apps.android.base.ui.goods.ResultBundle;
import com.lanravo.apps.android.base.widgets.RecyclerRefreshView;

import java.io.Serializable;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class BrandPresenter extends IPresenter<IBrandContract.View, IBrandContract.Method> {

    private TopicBean topicBean;
    /**
     * Award to show once after the first successful load; it is cleared after that, so it is
     * neither shown again nor saved.
     */
    private AwardData awardTask;
    private String searchText;
    private CommonMobileCountBody mobileCount;

    /**
     * Set only in onInit, when the title lacks the ranking literal and appShowType is 13. onResult
     * then marks every ProductBean in each page.
     */
    private boolean markProducts;

    public BrandPresenter(IBrandContract.View iView, IBrandContract.Method iMethod) {
        super(iView, iMethod);
    }

    @Override
    protected void onInit(Bundle savedInstanceState) {
        Intent bundle = view.getIntent();
        // Saved state takes priority over the intent, so an award that was already shown and
        // cleared stays cleared after the activity is recreated.
        if (savedInstanceState != null) {
            topicBean = (TopicBean) savedInstanceState.getSerializable("topicBean");
            awardTask = (AwardData) savedInstanceState.getSerializable("awardTask");
            searchText = savedInstanceState.getString("searchContent");
            mobileCount = (CommonMobileCountBody) savedInstanceState.getSerializable("mobileCount");
        } else if (bundle != null) {
            topicBean = (TopicBean) bundle.getSerializableExtra("topicBean");
            awardTask = (AwardData) bundle.getSerializableExtra("awardTask");
            searchText = bundle.getStringExtra("searchContent");
            mobileCount = (CommonMobileCountBody) bundle.getSerializableExtra("mobileCount");
        }
        // Everything below and every callback dereferences topicBean, so the page closes and init
        // stops here when it is null.
        if (null == topicBean) {
            view.closePage();
            return;
        }
        // Sub-beans are fetched again from the brand bean by the topic's idx. They may be null,
        // which onResultBundle checks before use.
        topicBean.setSubBeans(methods.getTopics(topicBean.getIdx()));
        // Callbacks call mobileCount.copy() without a null check, so a default body is created
        // when none was passed in.
        if (mobileCount == null) mobileCount = new CommonMobileCountBody();

        String title = topicBean.getTitle();
        // A non-empty description takes priority over the title for the action bar text.
        if (!TextUtils.isEmpty(topicBean.getDesc())) view.setTitle(topicBean.getDesc());
        else view.setTitle(title);

        GoodsViewBuilder goodsViewBuilder = new GoodsViewBuilder()
                .setViewHolderPicker(new BrandViewHolderPicker())
                .setListCallback(goodsCallback)
                .setOtherParams(methods.buildQueryUrl(topicBean.getParam()));
        // Titles containing the literal below get show type 1 with the special icon. Otherwise
        // appShowType 13 gets type 1 without the icon and turns on product marking. Anything else,
        // including a null title, gets type 0. The title test comes first, so a ranking title with
        // show type 13 never sets markProducts.
        if (null != title) {
            if (title.contains("排行榜")) {
                goodsViewBuilder.setShowType(1)
                        .setShowSpecialIcon(true);
            } else if (topicBean.getAppShowType() == 13) {
                markProducts = true;
                goodsViewBuilder.setShowType(1)
                        .setShowSpecialIcon(false);
            } else {
                goodsViewBuilder.setShowType(0);
            }
        } else {
            goodsViewBuilder.setShowType(0);
        }
        // The builder goes to the view before setSearchKeyword, because BrandUI's setSearchKeyword
        // calls goodsView.loadData and setup must run first.
        view.setGoodsBuilder(goodsViewBuilder);
        view.setSearchKeyword(searchText);

        methods.sendMobileCount(mobileCount);
    }

    /**
     * 打开搜索
     */
    public void openSearch() {
        // Search types 1, 2 and 3 map to 2, 6 and 7 on the search page. Any other value leaves
        // "searchType" out of the bundle. Page 40 is set on mobileCount.copy(), not on the field
        // itself.
        Bundle bundle = new Bundle();
        bundle.putSerializable("mobileCountBody", mobileCount.copy().setPage(40));
        switch (topicBean.getSearchType()) {
            case 1:
                bundle.putSerializable("searchType", 2);
                break;
            case 2:
                bundle.putSerializable("searchType", 6);
                break;
            case 3:
                bundle.putSerializable("searchType", 7);
                break;
        }
        view.openSearchPage(bundle);
    }

    @Override
    protected void onSaveState(Bundle outState) {
        super.onSaveState(outState);
        outState.putSerializable("topicBean", topicBean);
        // After onLoadingChanged clears awardTask, the key is left out, and onInit then reads null
        // for it.
        if (null != awardTask) {
            outState.putSerializable("awardTask", awardTask);
        }
        outState.putString("searchContent", searchText);
        outState.putSerializable("mobileCount", mobileCount);
    }

    /**
     * Every branch of this callback reads topicBean or mobileCount; onInit sets both before the
     * builder carrying this callback reaches the view.
     */
    private IGoodListCallback goodsCallback = new IGoodListCallback() {
        @Override
        public void onEvent(int listSize, int viewType, int aidx, int idx) {

        }

        @Override
        public void onEvent(int position, Object... objs) {
            // The position acts as an event code: -20 opens an in-app article, -21 reports an
            // article "enter" event and then opens the link, and 1 to 3 open a child topic. Other
            // codes are ignored. objs[0] must be the bean type that its case casts to.
            switch (position) {
                case -20:
                    ArticleListBean bean = (ArticleListBean) objs[0];
                    view.openArticle(bean.getId());
                    break;
                case -21:
                    AliArticleListBean articleListBean = (AliArticleListBean) objs[0];
                    methods.sendMobileCount(new EAMobileCountBody()
                            .setActType("article")
                            .setAction("enter")
                            .put("contentId", articleListBean.getContentId()));
                    view.openLink(articleListBean.getLink());
                    break;
                case 1:
                case 2:
                case 3:
                    TopicBean topicBean = (TopicBean) objs[0];
                    // A topic click is tracked on a copy of the page's body with page 30, area 30,
                    // item "l" and then the topic idx.
                    CommonMobileCountBody commonMobileCount = mobileCount.copy();
                    commonMobileCount.setPage(30)
                            .setArea(30)
                            .setItem("l")
                            .setItem(topicBean.getIdx());
                    view.showTopic(topicBean, commonMobileCount);
                    break;
            }
        }

        @Override
        public void onListReady(RecyclerRefreshView refreshView, RecyclerView recyclerView) {

        }

        @Override
        public void onLoadingChanged(boolean isFetchSuccess) {
            // The award is shown only after a successful fetch. Its status is then reset and the
            // field cleared, so later reloads don't show it again.
            if (isFetchSuccess && null != awardTask) {
                view.showAward(awardTask);
                methods.resetAward(awardTask);
                awardTask = null;
            }
        }

        @Override
        public void onBundleUpdated(ResultBundle bundle) {
        }

        @Override
        public void onResultBundle(ResultBundle bundle) {
            // extraList is replaced on every result, so header items never pile up across reloads.
            bundle.extraList = new LinkedList<>();
            List<TopicBean> subBeans = topicBean.getSubBeans();
            // Headers come only from the first sub-bean. A CategoryFrameBean yields one styled
            // block; otherwise a non-empty product image URL yields an image header.
            TopicBean frame = (subBeans != null && subBeans.size() != 0) ? subBeans.get(0) : null;
            if (frame instanceof CategoryFrameBean) {
                CategoryFrameBean frameBean = (CategoryFrameBean) frame;
                List<TopicBean> items = frameBean.getSubTopics();
                if (items != null && items.size() != 0) {
                    int itemSize = items.size();
                    // Each style needs a set number of items. Style 111 takes 1 to 3 and adds
                    // nothing when there are more than 3. Style 121 needs at least 4 and uses the
                    // first 4. Style 122 needs at least 5 and uses the first 5. An unknown style
                    // adds nothing. For example, 4 items give no header with style 111, but with
                    // style 121 they fill first, second-left, second-right and third.
                    switch (frameBean.getAppShowStyle()) {
                        case 111:
                            if (itemSize <= 3) {
                                Style111Bean style111Bean = new Style111Bean();
                                style111Bean.setFirst(items.get(0));
                                if (itemSize >= 2) {
                                    style111Bean.setSecond(items.get(1));
                                }
                                if (itemSize >= 3) {
                                    style111Bean.setThird(items.get(2));
                                }
                                bundle.extraList.add(style111Bean);
                            }
                            break;
                        case 121:
                            if (items.size() >= 4) {
                                Style121Bean style121Bean = new Style121Bean();
                                style121Bean.setFirst(items.get(0));
                                if (itemSize >= 2) {
                                    style121Bean.setSecondLeft(items.get(1));
                                }
                                if (itemSize >= 3) {
                                    style121Bean.setSecondRight(items.get(2));
                                }
                                if (itemSize >= 4) {
                                    style121Bean.setThird(items.get(3));
                                }
                                bundle.extraList.add(style121Bean);
                            }
                            break;
                        case 122:
                            if (itemSize >= 5) {
                                Style122Bean style122Bean = new Style122Bean();
                                style122Bean.setFirst(items.get(0));
                                if (itemSize >= 2) {
                                    style122Bean.setSecondLeft(items.get(1));
                                }
                                if (itemSize >= 3) {
                                    style122Bean.setSecondRight(items.get(2));
                                }
                                if (itemSize >= 4) {
                                    style122Bean.setThirdLeft(items.get(3));
                                }
                                if (itemSize >= 5) {
                                    style122Bean.setThirdRight(items.get(4));
                                }
                                bundle.extraList.add(style122Bean);
                            }
                            break;
                    }
                }
            } else if (!TextUtils.isEmpty(topicBean.getImgUrlProduct())) {
                ProductImgBean productImgBean = new ProductImgBean();
                productImgBean.setImageUrl(topicBean.getImgUrlProduct());
                bundle.extraList.add(productImgBean);
            }
            // Sort mode -2 is set for the same two cases that got show type 1 in onInit; otherwise
            // the bundle keeps its own sort mode.
            String title = topicBean.getTitle();
            if (null != title && title.contains("排行榜")) {
                bundle.sortMode = -2;
            } else if (topicBean.getAppShowType() == 13) {
                bundle.sortMode = -2;
            }
            view.showGoods(bundle);
        }

        @Override
        public void onProductClick(ProductBean productBean) {
            // A product click is tracked with page 30, area 60, the topic idx and the product id.
            // The product's index and page are added as "cidx" and "cpage" strings.
            CommonMobileCountBody commonMobileCount = mobileCount.copy();
            commonMobileCount.setPage(30)
                    .setArea(60)
                    .setItem(topicBean.getIdx())
                    .setArea(productBean.getId())
                    .put("cidx", String.valueOf(productBean.getIndex()))
                    .put("cpage", String.valueOf(productBean.getPage()));
            view.showProduct(productBean, commonMobileCount);
        }

        @Override
        public void onParamsChanged(HashMap<String, String> data) {

        }

        @Override
        public void onResult(int viewType, ResultBundle bundle, JSONObject data) {
            // Marking runs only when markProducts is on and the page list is non-empty; items that
            // are not ProductBean are skipped.
            List<Serializable> collection = bundle.dataList;
            if (collection != null && collection.size() != 0 && markProducts) {
                for (Serializable s : collection) {
                    if (s instanceof ProductBean) {
                        ((ProductBean) s).setMarked(true);
                    }
                }
            }
        }
    };
}
