package com.lanravo.apps.android.base.ui.searchresult;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.lanravo.apps.android.base.core.IPresenter;
import com.lanravo.apps.android.base.dataset.community.AliArticleListBean;
import com.lanravo.apps.android.base.dataset.community.ArticleListBean;
import com.lanravo.apps.android.base.dataset.other.ProductBean;
import com.lanravo.apps.android.base.environment.module.mobilecount.CommonMobileCountBody;
import com.lanravo.apps.android.base.environment.module.mobilecount.EAMobileCountBody;
import com.lanravo.apps.android.base.ui.goods.GoodsViewBuilder;
import com.lanravo.apps.android.base.ui.goods.IGoodListCallback;
import com.lanravo.apps.android.base.ui.goods.ResultBundle;
import com.lanravo.apps.android.base.ui.searchresult.viewbean.AssociationWordBean;
import com.lanravo.apps.android.base.ui.searchresult.viewbean.FlagshipBean;
import com.lanravo.apps.android.base.ui.searchresult.viewbean.ShopBean;
import com.lanravo.apps.android.base.widgets.RecyclerRefreshView;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.LinkedList;

/**
 * Keeps the search state (keyword, filters, shop, tracking body) across recreation and decides
 * from the goods list callbacks which header to show.
 */
public class SearchResultPresenter extends IPresenter<ISearchResultContract.View, ISearchResultContract.Method> {

    /**
     * Stays -1 until a filter change or a tab sets it. 0 means no platform filter. The current
     * value is passed to the search page.
     */
    private int searchType = -1;
    private HashMap<String, String> filterParams;
    private CommonMobileCountBody mobileCountBody;
    private boolean flagshipShown;
    private String searchContent;
    private ShopBean shop;
    private IGoodListCallback goodListCallback = new IGoodListCallback() {
        @Override
        public void onLoadingChanged(boolean done) {

        }

        @Override
        public void onParamsChanged(HashMap<String, String> stringStringHashMap) {
            // The first matching key wins, so a map holding several of these keys resolves in this
            // order.
            if (stringStringHashMap.containsKey("tmall")) {// 天猫
                searchType = 2;
            } else if (stringStringHashMap.containsKey("tb_only")) {// 淘宝
                searchType = 4;
            } else if (stringStringHashMap.containsKey("tb_tmall_only")) {// 淘宝+天猫
                searchType = 1;
            } else if (stringStringHashMap.containsKey("flagship")) {// 品牌旗舰店
                searchType = 3;
            } else if (stringStringHashMap.containsKey("jd_only")) {// 京东
                searchType = 6;
            } else if (stringStringHashMap.containsKey("pdd_only")) {   // 拼多多
                searchType = 7;
            } else if (stringStringHashMap.containsKey("ju")){
                searchType = 5; //聚划算
            } else {
                searchType = 0;
            }

            view.updateActionIcon(searchType);

            // the Taobao/Tmall variants share one header tab
            if (searchType == 4 || searchType == 1 || searchType == 2 || searchType == 3) {
                view.selectSearchType(1);
            } else {
                view.selectSearchType(searchType);
            }
        }


        @Override
        public void onResult(int cIndex, ResultBundle resultBundle, JSONObject jsonObject) {
            // Only page 1 of group 0 gets a parsed header, and never inside a shop search, because
            // onResultBundle then shows the shop as the header.
            if (cIndex != 0 || resultBundle.pageNumber != 1 || shop != null) {
                return;
            }

            FlagshipBean flagshipBean = methods.parseFlagship(jsonObject);
            if (flagshipBean != null) {
                flagshipShown = true;
                // A flagship header replaces any earlier parsed headers, and association words are
                // not parsed in that case.
                resultBundle.cacheList = new LinkedList<>();
                resultBundle.cacheList.add(flagshipBean);
            } else {
                flagshipShown = false;

                // 搜索联想词
                AssociationWordBean associationWordBean = methods.parseAssociationWord(jsonObject);
                if (associationWordBean != null) {
                    if (resultBundle.cacheList == null) {
                        resultBundle.cacheList = new LinkedList<>();
                    }
                    resultBundle.cacheList.add(associationWordBean);
                }
            }
        }

        @Override
        public void onEvent(int methodId, Object... objects) {
            // objects[0] must have the type each case casts it to, otherwise a ClassCastException
            // is thrown.
            switch (methodId) {
                case 2:
                    Bundle bundle0 = new Bundle();
                    // Opens a fresh result page for the tapped word, reusing this page's tracking
                    // body.
                    bundle0.putString("searchContent", (String) objects[0]);
                    bundle0.putSerializable("mobileCountBody", mobileCountBody);
                    view.openSearchResult(bundle0);
                    break;
                case 0:
                    Bundle bundle = new Bundle();
                    // Opens a shop-scoped page with the same keyword and filters. The new page
                    // adds a shopName query and tracks clicks as page 41.
                    bundle.putSerializable("searchContent", searchContent);
                    bundle.putSerializable("filterParams", filterParams);
                    bundle.putSerializable("mobileCountBody", mobileCountBody);
                    bundle.putSerializable("shop", (Serializable) objects[0]);
                    view.openSearchResultPage(bundle);
                    break;
                case 1:
                    view.runProtocol(((ShopBean) objects[0]).getProtocol());
                    break;
                case 30000:
                    // objects[0] must be a non-null Integer, since it is unboxed here.
                    searchType = (Integer) objects[0];
                    view.updateGoodsView(1, searchType);
                    break;
                case -21:
                    AliArticleListBean aliArticle = (AliArticleListBean) objects[0];
                    methods.reportMobileCount(new EAMobileCountBody()
                            .setActType("article")
                            .setAction("enter")
                            .put("contentId", aliArticle.getId()));

                    view.openTarget(aliArticle.getLink());
                    break;
                case -20:
                    view.openArticle(((ArticleListBean) objects[0]).getId());
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onBundleUpdated(ResultBundle resultBundle) {
            // Headers parsed in onResult take over. Without them, any existing headers are
            // kept.
            if (resultBundle.cacheList != null) {
                resultBundle.extraList = resultBundle.cacheList;
            }
            // The type tabs stay hidden for shop searches and while a flagship header is shown.
            if (resultBundle.extraList == null || shop != null || flagshipShown) {
                return;
            }
            view.showHeaderLayout();
        }

        @Override
        public void onResultBundle(ResultBundle resultBundle) {
            // Replaces the headers with the shop alone, or with an empty list when there is no
            // shop.
            resultBundle.extraList = new LinkedList<>();
            if (shop != null) {
                resultBundle.extraList.add(shop);
            }

            view.showGoodsResult(resultBundle);
        }

        @Override
        public void onListReady(RecyclerRefreshView refreshView, RecyclerView recyclerView) {

        }

        @Override
        public void onProductClick(ProductBean productBean) {
            // Click data is set on the result of copy(), not on the shared body that is saved and
            // handed to later pages.
            CommonMobileCountBody countBody = mobileCountBody.copy();
            if (shop == null) {
                // 40 marks a keyword search and 41 a search inside a shop.
                countBody.setPage(40);
            } else {
                countBody.setPage(41);
            }
            // For example, a product with index 3 on page 2 reports cidx "3" and cpage "2".
            countBody.setAction(60)
                    .setGoodsId(productBean.getGoodsId())
                    .put("k", searchContent)
                    .put("cidx", String.valueOf(productBean.getIndex()))
                    .put("cpage", String.valueOf(productBean.getPage()));
            view.openProduct(productBean, countBody);
        }

        @Override
        public void onEvent(int first, int second, int third, int fourth) {

        }
    };

    public SearchResultPresenter(ISearchResultContract.View view, ISearchResultContract.Method method) {
        super(view, method);
    }

    @Override
    protected void onInit(Bundle bundle) {
        Intent intent = this.view.getIntent();
        // restore from saved state first, otherwise read the launching intent
        if (bundle != null) {
            searchContent = bundle.getString("searchContent");
            // These unchecked casts rely on the types written in onSaveInstanceState or by the
            // launching page.
            filterParams = (HashMap<String, String>) bundle.getSerializable("filterParams");
            mobileCountBody = (CommonMobileCountBody) bundle.getSerializable("mobileCountBody");
            shop = (ShopBean) bundle.getSerializable("shop");
        } else if (intent != null) {
            searchContent = intent.getStringExtra("searchContent");
            filterParams = (HashMap<String, String>) intent.getSerializableExtra("filterParams");
            mobileCountBody = (CommonMobileCountBody) intent.getSerializableExtra("mobileCountBody");
            shop = (ShopBean) intent.getSerializableExtra("shop");
        }

        GoodsViewBuilder goodsViewBuilder = new GoodsViewBuilder()
                .setViewHolderPicker(new SearchResultViewHolderPicker())
                .setHasRefreshView(true)
                .setSortEnabled(false)
                .setListCallback(goodListCallback)
                .setFilterParams(filterParams);

        if (shop != null) {
            try {
                // The shop name is URL-encoded, so "a b" is sent as "a+b". UTF-8 is always
                // supported, so the catch does not drop the shop filter in practice.
                goodsViewBuilder.setOtherParams("shopName=" + URLEncoder.encode(shop.getShopName(), "utf-8"));
            } catch (UnsupportedEncodingException e) {
                // ignore
            }
        }

        // onProductClick and onSaveInstanceState rely on this being non-null.
        if (mobileCountBody == null) {
            mobileCountBody = new CommonMobileCountBody();
        }
        view.setGoodsViewBuilder(goodsViewBuilder);
        view.setSearchContent(searchContent);
        // Reports one page view per creation, including recreation from saved state, tagged with
        // the keyword.
        methods.reportMobileCount(mobileCountBody.copy()
                .put("k", searchContent));
    }

    @Override
    protected void onSaveState(Bundle bundle) {
        super.onSaveState(bundle);
        bundle.putString("searchContent", searchContent);
        bundle.putSerializable("filterParams", filterParams);
        bundle.putSerializable("mobileCountBody", mobileCountBody);
        bundle.putSerializable("shop", shop);
    }

    /**
     * The search page gets the keyword under "search", not "searchContent", together with the last
     * searchType, which is -1 if none was chosen.
     */
    public void onSearchClick() {
        Bundle bundle = new Bundle();
        bundle.putSerializable("search", searchContent);
        bundle.putSerializable("searchType",searchType);
        bundle.putSerializable("mobileCountBody", mobileCountBody);
        view.openSearchPage(bundle);
    }
}
