/*
 * Searches articles by keyword and lists them with an ArticleAdapter, one request at a time.
 * search trims and checks the keyword, installs a fresh adapter and asks for page 0. request
 * cancels any earlier call and sends an ArticleSearchRequest tied to stateRecord, whose registered
 * observer passes the answer to onSearchCallback. The callback parses the page into ArticleBeans,
 * tells the adapter whether more may follow and records the page number, which onLoadMore and
 * onRetry build on. The adapter's Callback methods open articles, products, the share page or
 * login.
 */
package com.lanravo.apps.android.base.ui.articlesearch;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.virtualightning.stateframework.state.BaseObserver;
import com.virtualightning.stateframework.state.ObserverBuilder;
import com.virtualightning.stateframework.state.StateRecord;
import com.lanravo.apps.android.R;
import com.lanravo.apps.android.base.core.ActionBarUICreator;
import com.lanravo.apps.android.base.core.BaseUI;
import com.lanravo.apps.android.base.dataset.community.ArticleBean;
import com.lanravo.apps.android.base.dataset.other.ProductBean;
import com.lanravo.apps.android.base.environment.module.HttpModule;
import com.lanravo.apps.android.base.environment.module.UserModule;
import com.lanravo.apps.android.base.environment.module.mobilecount.CommonMobileCountBody;
import com.lanravo.apps.android.base.request.ArticleSearchRequest;
import com.lanravo.apps.android.base.ui.article.ArticleUI;
import com.lanravo.apps.android.base.ui.articleshare.ArticleShareUI;
import com.lanravo.apps.android.base.ui.articlesearchresult.ListItemDecoration;
import com.lanravo.apps.android.base.ui.login.LoginUI;
import com.lanravo.apps.android.base.ui.usermaininfo.ArticleAdapter;
import com.lanravo.apps.android.base.utils.OpenMethodUtils;

import java.util.LinkedList;
import java.util.List;

import okhttp3.Call;

/**
 * Article search: a keyword, then the matching articles page by page (the next page as the list
 * nears its end). A tap opens the article; its product, share and comment buttons work as on the
 * user pages. An empty keyword is not searched.
 */
public class ArticleSearchUI extends BaseUI implements ArticleAdapter.Callback {

    private final StateRecord stateRecord = StateRecord.a(ArticleSearchUI.class);
    private EditText keywordInput;
    private RecyclerView resultList;
    private TextView emptyText;
    private ArticleAdapter adapter;
    private String keyword;
    /**
     * The index of the last page that loaded; only a successful answer sets it.
     */
    private int page;
    /**
     * The request in flight, kept so that a newer request or onDestroy can cancel it.
     */
    private Call call;

    @Override
    protected void configureActionBar(ActionBarUICreator creator) {
        creator.setContentLayout(R.layout.ui_article_search);
    }

    @Override
    protected void initContent(Bundle savedInstanceState) {
        keywordInput = (EditText) findViewById(R.id.keywordInput);
        resultList = (RecyclerView) findViewById(R.id.resultList);
        emptyText = (TextView) findViewById(R.id.emptyTxt);
        resultList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        resultList.addItemDecoration(new ListItemDecoration(5, 0));
        findViewById(R.id.backBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.searchBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search(keywordInput.getText().toString());
            }
        });
        keywordInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search(keywordInput.getText().toString());
                    return true;
                }
                return false;
            }
        });
        ObserverBuilder builder = new ObserverBuilder();
        builder.a("s_0");
        builder.a(false);
        builder.b(2);
        builder.a(0);
        builder.a(new BaseObserver() {
            @Override
            public void notify(Object[] args) {
                // The observer's arguments are read in order as page index, success, answer object
                // and message.
                onSearchCallback((int) args[0], (boolean) args[1], (JSONObject) args[2], (String) args[3]);
            }
        });
        stateRecord.a(builder);
    }

    public void search(String text) {
        String word = text.trim();
        if (TextUtils.isEmpty(word)) {
            showToast("请输入搜索内容");
            return;
        }
        keyword = word;
        emptyText.setVisibility(View.GONE);
        // A new adapter for each search drops the earlier results and their footer state.
        resultList.setAdapter(adapter = new ArticleAdapter(this));
        showProgress("搜索中...");
        request(0);
    }

    private void request(int pageIndex) {
        // A page asked for while another is pending cancels the older call.
        if (call != null) {
            call.cancel();
        }
        ArticleSearchRequest request = new ArticleSearchRequest();
        request.setStateRecord(stateRecord);
        request.setStateId("s_0");
        request.tag = pageIndex;
        request.keyword = keyword;
        request.page = pageIndex;
        // uid is the current user's mobile number.
        request.uid = UserModule.getCurrentUser().getMobile();
        call = HttpModule.newCall(request);
    }

    private void onSearchCallback(int pageIndex, boolean success, JSONObject data, String message) {
        dismissProgress();
        // Only a failed first page shows the message; a failed later page is only reported to the
        // adapter.
        if (!success) {
            if (pageIndex == 0) {
                showToast(message);
            }
            adapter.onDataLoaded(false, false, null);
            return;
        }
        // page only moves on success, so after a failure both onLoadMore and onRetry ask for the
        // same next page again.
        page = pageIndex;
        List<ArticleBean> articles = null;
        // A missing or empty aList leaves articles null rather than an empty list.
        JSONArray array = data.getJSONArray("aList");
        if (array != null && array.size() != 0) {
            articles = new LinkedList<>();
            for (int i = 0; i < array.size(); i++) {
                ArticleBean article = new ArticleBean();
                article.parse(array.getJSONObject(i));
                articles.add(article);
            }
        }
        // The empty message only shows when the first page has no results.
        if (pageIndex == 0 && articles == null) {
            emptyText.setVisibility(View.VISIBLE);
        }
        // Fewer than 10 rows ends paging. 7 rows means the end; exactly 10 leaves more possible,
        // and if the next page then comes back empty, its null list counts as the end.
        adapter.onDataLoaded(true, articles == null || articles.size() < 10, articles);
    }

    private void openArticle(String articleId, boolean openComment) {
        Bundle bundle = new Bundle();
        bundle.putString("articleId", articleId);
        if (openComment) {
            bundle.putBoolean("openComment", true);
        }
        openActivity(ArticleUI.class, bundle);
    }

    @Override
    public void onLoadMore() {
        request(page + 1);
    }

    @Override
    public void onRetry() {
        // An item count of exactly one asks for page 0 again; any other count asks for the page
        // after the last loaded one, e.g. page 2 after pages 0 and 1.
        request(adapter.getItemCount() == 1 ? 0 : page + 1);
    }

    @Override
    public void onProductClick(ProductBean product) {
        OpenMethodUtils.openProduct(this, product, new CommonMobileCountBody().setGoodsId(product.getGoodsId()));
    }

    @Override
    public void onShareClick(ArticleBean article) {
        // Sharing needs a logged-in user; otherwise the login page opens instead.
        if (UserModule.getCurrentUser().isLoggedIn()) {
            Bundle bundle = new Bundle();
            bundle.putString("articleId", article.getId());
            bundle.putString("articleTitle", article.getTitle());
            bundle.putString("articleDesc", article.getDesc());
            bundle.putString("articlePic", article.getPic());
            openActivity(ArticleShareUI.class, bundle);
        } else {
            openActivity(LoginUI.class);
        }
    }

    @Override
    public void onContentClick(String articleId) {
        openArticle(articleId, false);
    }

    /**
     * Liking is done on the article's own page.
     */
    @Override
    public void onLikeClick(ArticleBean article) {
        openArticle(article.getId(), false);
    }

    @Override
    public void onCommentClick(String articleId) {
        openArticle(articleId, true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        stateRecord.a();
        // Any request still in flight is cancelled when the screen is destroyed.
        if (call != null) {
            call.cancel();
        }
    }
}
