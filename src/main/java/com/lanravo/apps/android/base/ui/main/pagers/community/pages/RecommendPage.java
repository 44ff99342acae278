/*
 * Shows the community's recommended articles in a RecyclerView that ends in one footer row. The
 * list starts with the articles from the init bean and asks the presenter for more as the user
 * nears the end. Adapter holds the loaded articles, the footer state and a loading flag: binding a
 * row close to the end calls presenter.requestMoreRecommend, and the answer comes back through
 * onEvent, which appends the articles and sets the footer. The loading flag allows at most one
 * request at a time and blocks requests after the end or a failed page, until the footer is
 * tapped. Tapping an article starts ArticleUI with its id.
 */
package com.lanravo.apps.android.base.ui.main.pagers.community.pages;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanravo.apps.android.R;
import com.lanravo.apps.android.base.core.BasePage;
import com.lanravo.apps.android.base.core.BaseViewHolder;
import com.lanravo.apps.android.base.dataset.community.ArticleListBean;
import com.lanravo.apps.android.base.dataset.community.InitCommunityBean;
import com.lanravo.apps.android.base.extended.viewholders.BottomRefreshStateViewHolder;
import com.lanravo.apps.android.base.ui.article.ArticleUI;
import com.lanravo.apps.android.base.ui.main.pagers.community.CommunityPagePresenter;
import com.lanravo.apps.android.base.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The community tab's first page: the recommended articles, starting with the page that came with
 * the community's init and going on page by page as the list nears its end. A tap opens the
 * article. Its results arrive as event 0: (0, success, isEnd, list).
 */
public class RecommendPage extends BasePage<Object> {

    private final CommunityPagePresenter presenter;
    private final InitCommunityBean initBean;
    /**
     * Created together with the page, so it already exists when createView seeds it with the first
     * articles.
     */
    private final Adapter adapter = new Adapter();

    public RecommendPage(CommunityPagePresenter presenter, InitCommunityBean initBean) {
        this.presenter = presenter;
        this.initBean = initBean;
    }

    @Override
    public Object getData() {
        return initBean;
    }

    @Override
    public View createView(ViewGroup parent) {
        RecyclerView list = (RecyclerView) ViewUtils.inflate(parent, R.layout.page_community_recommend);
        list.setLayoutManager(new LinearLayoutManager(parent.getContext(), LinearLayoutManager.VERTICAL, false));
        list.setAdapter(adapter);
        // getRecommendList may return null; onLoaded then adds nothing, shows footer state 2 and
        // keeps loading true, so no more pages are asked for.
        List<ArticleListBean> first = initBean.getRecommendList();
        // The init's page is the first one; fewer than 10 articles means there is no second.
        adapter.onLoaded(true, first == null || first.size() < 10, first);
        return list;
    }

    @Override
    public boolean isViewOwner(View view) {
        return getView() == view;
    }

    @Override
    public void attach(ViewGroup container) {
        container.addView(getView());
    }

    @Override
    public void detach(ViewGroup container) {
        container.removeView(getView());
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void recycle() {
    }

    @Override
    public void onEvent(Object... objects) {
        // Events other than 0 are ignored; for event 0 the casts expect booleans at indices 1 and
        // 2 and a list at index 3, and any other shape throws a ClassCastException.
        if ((int) objects[0] != 0) {
            return;
        }
        @SuppressWarnings("unchecked")
        List<ArticleListBean> list = (List<ArticleListBean>) objects[3];
        adapter.onLoaded((boolean) objects[1], (boolean) objects[2], list);
    }

    /**
     * Static so that ArticleHolder, a static class, can call it with the tapped view's context.
     */
    private static void openArticle(Context context, String articleId) {
        Intent intent = new Intent(context, ArticleUI.class);
        intent.putExtra("articleId", articleId);
        context.startActivity(intent);
    }

    /**
     * The articles and one footer row: 0 while more may come, 1 after a failed page (a tap asks
     * again), 2 when all are shown.
     */
    private class Adapter extends RecyclerView.Adapter<BaseViewHolder> {
        private final List<ArticleListBean> articles = new ArrayList<>();
        private int footerState;
        /**
         * Starts true, so no bind can request a page before the first onLoaded in createView sets
         * the real state.
         */
        private boolean loading = true;

        void onLoaded(boolean success, boolean isEnd, List<ArticleListBean> list) {
            // Only a success with more to come clears loading: success and not the end gives
            // loading false and footer 0, while a failure gives loading true and footer 1.
            loading = !success || isEnd;
            footerState = success ? (isEnd ? 2 : 0) : 1;
            // A failed page adds nothing and keeps the articles already shown.
            if (success && list != null) {
                articles.addAll(list);
            }
            notifyDataSetChanged();
        }

        @Override
        public int getItemViewType(int position) {
            // The row after the last article is the footer (-1) and every other row is an article
            // (1); with 10 articles, position 10 is the footer.
            return position == articles.size() ? -1 : 1;
        }

        @NonNull
        @Override
        public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (viewType == -1) {
                return new BottomRefreshStateViewHolder(parent, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only a failed footer responds; loading stays true while the retry is
                        // out, so a bind near the end cannot send a second request.
                        if (footerState == 1) {
                            footerState = 0;
                            loading = true;
                            notifyItemChanged(articles.size());
                            presenter.requestMoreRecommend();
                        }
                    }
                });
            }
            return new ArticleHolder(parent);
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
            if (holder instanceof BottomRefreshStateViewHolder) {
                holder.bind(footerState);
            } else {
                holder.bind(articles.get(position));
            }
            // With 10 articles, binding position 8 or later, including the footer at 10, asks for
            // the next page, while position 7 (10 minus 7 is 3) does not.
            if (!loading && articles.size() - position < 3) {
                loading = true;
                presenter.requestMoreRecommend();
            }
        }

        @Override
        public int getItemCount() {
            // Plus one for the footer, which is present even when there are no articles.
            return articles.size() + 1;
        }
    }

    private static class ArticleHolder extends BaseViewHolder<ArticleListBean> {
        private ImageView articleImage;
        private TextView titleText;
        private ImageView authorImage;
        private TextView authorName;
        private TextView likeCount;

        ArticleHolder(ViewGroup parent) {
            super(parent, R.layout.item_community_article);
        }

        @Override
        protected void initViews() {
            articleImage = findView(R.id.articleImg);
            titleText = findView(R.id.articleTitleTxt);
            authorImage = findView(R.id.authorImg);
            authorName = findView(R.id.authorNameTxt);
            likeCount = findView(R.id.likeCountTxt);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is set once, when the views are made, and reads data at tap
                    // time, so a reused holder opens the article it shows now.
                    openArticle(v.getContext(), data.getId());
                }
            });
        }

        @Override
        protected void refreshViews() {
            titleText.setText(data.getTitle());
            loadImage(data.getImage(), R.drawable.img_placeholder_square, articleImage);
            // A missing author passes a null avatar to loadImage with the default user icon, and
            // shows an empty name.
            loadImage(data.getAuthor() != null ? data.getAuthor().getAvatar() : null, R.drawable.icon_user_default, authorImage);
            authorName.setText(data.getAuthor() != null ? data.getAuthor().getNickname() : "");
            likeCount.setText(String.valueOf(data.getLikeCount()));
        }
    }
}
