/*
 * Builds and drives the article list that both tabs of the detail screen use. A subclass decides
 * where the first and the next pages come from. The list itself handles the adapter, the one-time
 * start, retries and the item taps. createView must run before anything else, because it creates
 * the adapter and the list view that onLoaded, refresh, onRetry and onShareClick use.
 */
package com.lanravo.apps.android.base.ui.mydetail.pages;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.lanravo.apps.android.R;
import com.lanravo.apps.android.base.dataset.community.ArticleBean;
import com.lanravo.apps.android.base.dataset.other.ProductBean;
import com.lanravo.apps.android.base.ui.articleshare.ArticleShareUI;
import com.lanravo.apps.android.base.ui.mydetail.MyDetailPresenter;
import com.lanravo.apps.android.base.ui.usermaininfo.ArticleAdapter;
import com.lanravo.apps.android.base.ui.usermaininfo.SplitLineItemDecoration;
import com.lanravo.apps.android.base.utils.ViewUtils;

import java.util.List;

/**
 * The list both pages of my detail show: articles in the user pages' ArticleAdapter, a tap on one
 * (or on its comment button) opening it through the presenter, its product and like going to the
 * presenter too, its share button opening the article's share page. first and more ask for the
 * first and the next page.
 */
abstract class MyDetailArticleList implements ArticleAdapter.Callback {

    final MyDetailPresenter presenter;
    private RecyclerView list;
    private ArticleAdapter adapter;
    /**
     * Set once start has asked for the first page, so the first page is requested at most once per
     * list.
     */
    private boolean loaded;

    MyDetailArticleList(MyDetailPresenter presenter) {
        this.presenter = presenter;
    }

    abstract void first();

    abstract void more();

    View createView(ViewGroup parent) {
        list = (RecyclerView) ViewUtils.inflate(parent, R.layout.page_my_detail_list);
        list.setLayoutManager(new LinearLayoutManager(parent.getContext(), LinearLayoutManager.VERTICAL, false));
        list.addItemDecoration(new SplitLineItemDecoration());
        // The adapter gets this object as its callback, so its load-more, retry and tap events
        // come back to the methods below.
        list.setAdapter(adapter = new ArticleAdapter(this));
        return list;
    }

    void start() {
        if (!loaded) {
            // The flag is set before first() runs, because a subclass may deliver its page at
            // once, as CommentPage does from the user's detail.
            loaded = true;
            first();
        }
    }

    void onLoaded(boolean success, boolean isEnd, List<ArticleBean> articles) {
        // Whether a failure or an end of list is shown is left to the adapter, from the two flags.
        adapter.onDataLoaded(success, isEnd, articles);
    }

    void refresh(ArticleBean article) {
        adapter.refreshArticle(article);
    }

    @Override
    public void onLoadMore() {
        more();
    }

    @Override
    public void onRetry() {
        // An adapter holding a single item is treated as not having loaded the first page, so a
        // retry asks for the first page again; with more items the failed request was a later
        // page, so more() is retried.
        if (adapter.getItemCount() == 1) {
            first();
        } else {
            more();
        }
    }

    @Override
    public void onProductClick(ProductBean product) {
        presenter.showProduct(product);
    }

    @Override
    public void onShareClick(ArticleBean article) {
        // Uses the list's context, so it needs createView to have run; the four extras come
        // straight from the article's fields.
        Intent intent = new Intent(list.getContext(), ArticleShareUI.class);
        intent.putExtra("articleId", article.getId());
        intent.putExtra("articleTitle", article.getTitle());
        intent.putExtra("articleDesc", article.getDesc());
        intent.putExtra("articlePic", article.getPic());
        list.getContext().startActivity(intent);
    }

    @Override
    public void onContentClick(String articleId) {
        Bundle bundle = new Bundle();
        bundle.putString("articleId", articleId);
        presenter.openDetail(bundle);
    }

    @Override
    public void onLikeClick(ArticleBean article) {
        presenter.toggleLike(article);
    }

    @Override
    public void onCommentClick(String articleId) {
        Bundle bundle = new Bundle();
        bundle.putString("articleId", articleId);
        // Same as a content tap, but with openComment set so the detail is asked to open at its
        // comments.
        bundle.putBoolean("openComment", true);
        presenter.openDetail(bundle);
    }
}
