/*
 * Shows the community topics as a vertical list with a footer row, loading them page by page
 * through the presenter passed in. onStart asks for the first page once, and the answer comes back
 * through onEvent, which hands the success flag, end flag, list and page index to the adapter. The
 * adapter keeps the topics and two flags: footerState for the footer row and loading to hold back
 * further requests. Binding a row near the end asks for the next page, and a tap on a failed
 * footer asks again. Each topic row lists its articles' titles, and a tap on one starts ArticleUI
 * with that article's id.
 */
package com.lanravo.apps.android.base.ui.main.pagers.community.pages;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanravo.apps.android.R;
import com.lanravo.apps.android.base.core.BasePage;
import com.lanravo.apps.android.base.core.BaseViewHolder;
import com.lanravo.apps.android.base.dataset.community.ArticleListBean;
import com.lanravo.apps.android.base.dataset.community.TopicListBean;
import com.lanravo.apps.android.base.extended.viewholders.BottomRefreshStateViewHolder;
import com.lanravo.apps.android.base.ui.article.ArticleUI;
import com.lanravo.apps.android.base.ui.main.pagers.community.CommunityPagePresenter;
import com.lanravo.apps.android.base.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The community tab's second page: the topics, each with the titles of its articles (a tap opens
 * that article). The first page is asked for when the page is first shown; its results arrive as
 * event 1: (1, success, isEnd, list, pageIndex), page 0 replacing the list and later ones adding
 * to it.
 */
public class TopicPage extends BasePage<Object> {

    /**
     * Gets both kinds of request: requestTopics while no topic is shown, requestMoreTopics once
     * some are.
     */
    private final CommunityPagePresenter presenter;
    private final Adapter adapter = new Adapter();
    /**
     * Set on the first onStart and never cleared, so later starts don't ask for the first page
     * again.
     */
    private boolean requested;

    public TopicPage(CommunityPagePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public Object getData() {
        // The page carries no data of its own.
        return null;
    }

    @Override
    public View createView(ViewGroup parent) {
        // The layout's root is the RecyclerView itself, so the inflated view is cast and returned
        // as the page's view.
        RecyclerView list = (RecyclerView) ViewUtils.inflate(parent, R.layout.page_community_topic);
        list.setLayoutManager(new LinearLayoutManager(parent.getContext(), LinearLayoutManager.VERTICAL, false));
        list.setAdapter(adapter);
        return list;
    }

    @Override
    public boolean isViewOwner(View view) {
        // An identity comparison, so only the very view this page created counts as its own.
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
        if (!requested) {
            requested = true;
            presenter.requestTopics();
        }
    }

    @Override
    public void onStop() {
    }

    @Override
    public void recycle() {
    }

    @Override
    public void onEvent(Object... objects) {
        // Events with any other id are dropped. The unboxing cast throws if element 0 isn't an
        // Integer.
        if ((int) objects[0] != 1) {
            return;
        }
        // The cast is unchecked, so a list of some other element type would only fail later, when
        // a row is bound.
        @SuppressWarnings("unchecked")
        List<TopicListBean> list = (List<TopicListBean>) objects[3];
        adapter.onLoaded((boolean) objects[1], (boolean) objects[2], list, (int) objects[4]);
    }

    /**
     * The topics and one footer row: 0 while more may come, 1 after a failed page (a tap asks
     * again), 2 when all are shown.
     */
    private class Adapter extends RecyclerView.Adapter<BaseViewHolder> {
        private final List<TopicListBean> topics = new ArrayList<>();
        private int footerState;
        private boolean loading = true;

        void onLoaded(boolean success, boolean isEnd, List<TopicListBean> list, int pageIndex) {
            // Automatic requests stay blocked after a failure or after the last page. For example,
            // success with isEnd false gives loading false and footer 0, so binding near the end
            // asks for more. A failure gives loading true and footer 1, which leaves the next
            // request to a footer tap.
            loading = !success || isEnd;
            footerState = success ? (isEnd ? 2 : 0) : 1;
            if (success) {
                // Page 0 replaces what is shown and later pages append. On failure the list is
                // left as it was, so the rows already shown stay.
                if (pageIndex == 0) {
                    topics.clear();
                }
                if (list != null) {
                    topics.addAll(list);
                }
            }
            notifyDataSetChanged();
        }

        @Override
        public int getItemViewType(int position) {
            // The footer sits right after the last topic, at position topics.size(). With no
            // topics it is the only row, at position 0.
            return position == topics.size() ? -1 : 1;
        }

        @NonNull
        @Override
        public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (viewType == -1) {
                return new BottomRefreshStateViewHolder(parent, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only a failed footer reacts. It goes back to 0 and blocks automatic
                        // requests while the retry runs. It asks for the first page if nothing is
                        // shown yet, and for the next page otherwise.
                        if (footerState == 1) {
                            footerState = 0;
                            loading = true;
                            notifyItemChanged(topics.size());
                            if (topics.isEmpty()) {
                                presenter.requestTopics();
                            } else {
                                presenter.requestMoreTopics();
                            }
                        }
                    }
                });
            }
            return new TopicHolder(parent);
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
            if (holder instanceof BottomRefreshStateViewHolder) {
                holder.bind(footerState);
            } else {
                holder.bind(topics.get(position));
            }
            // Binding one of the last rows asks for the next page once. With 10 topics, binding
            // position 8, 9 or the footer at 10 gives a difference below 3. loading is set first,
            // so further binds don't repeat the request until onLoaded clears it.
            if (!loading && topics.size() - position < 3) {
                loading = true;
                presenter.requestMoreTopics();
            }
        }

        @Override
        public int getItemCount() {
            return topics.size() + 1;
        }
    }

    private static class TopicHolder extends BaseViewHolder<TopicListBean> {
        private ImageView topicImage;
        private TextView titleText;
        private TextView descText;
        private LinearLayout articleContainer;

        TopicHolder(ViewGroup parent) {
            super(parent, R.layout.item_community_topic);
        }

        @Override
        protected void initViews() {
            topicImage = findView(R.id.topicImg);
            titleText = findView(R.id.topicTitleTxt);
            descText = findView(R.id.topicDescTxt);
            articleContainer = findView(R.id.topicArticleContainer);
        }

        @Override
        protected void refreshViews() {
            titleText.setText(data.getTitle());
            descText.setText(data.getDesc());
            loadImage(data.getImage(), R.drawable.img_placeholder_square, topicImage);
            // Holders are reused, so the previous topic's article titles are removed first;
            // without this a recycled row would keep them. A topic with no article list ends with
            // an empty container.
            articleContainer.removeAllViews();
            List<ArticleListBean> articles = data.getArticles();
            if (articles == null) {
                return;
            }
            // article is final, so each title's listener opens its own article and passes its id
            // as the articleId extra.
            for (final ArticleListBean article : articles) {
                TextView articleTitle = (TextView) ViewUtils.inflate(articleContainer, R.layout.item_community_topic_article);
                articleTitle.setText(article.getTitle());
                articleTitle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(v.getContext(), ArticleUI.class);
                        intent.putExtra("articleId", article.getId());
                        v.getContext().startActivity(intent);
                    }
                });
                articleContainer.addView(articleTitle);
            }
        }
    }
}
