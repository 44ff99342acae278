/*
 * Shows one article as a scrolling list and forwards each user action to an ArticlePresenter,
 * which answers through the IArticleContract.View methods below. A ViewHandler switches between
 * the loading, error and content views. The content's widgets and the CommentAdapter are only
 * created when the content view is inflated, so the methods that touch them rely on the article
 * having been shown first. The adapter holds the article, the loaded comments and the footer
 * state. It asks the presenter for the next comment page from onBindViewHolder, when the bound row
 * nears the end, and from the footer tap after a failed page.
 */
package com.lanravo.apps.android.base.ui.article;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanravo.apps.android.R;
import com.lanravo.apps.android.base.core.ActionBarUICreator;
import com.lanravo.apps.android.base.core.BaseUI;
import com.lanravo.apps.android.base.core.BaseViewHolder;
import com.lanravo.apps.android.base.dataset.community.ArticleDetailBean;
import com.lanravo.apps.android.base.dataset.community.BaseArticleItem;
import com.lanravo.apps.android.base.dataset.community.CommentBean;
import com.lanravo.apps.android.base.dataset.community.LinkArticleItem;
import com.lanravo.apps.android.base.dataset.community.PictureArticleItem;
import com.lanravo.apps.android.base.dataset.community.SwipeArticleItem;
import com.lanravo.apps.android.base.dataset.community.TextArticleItem;
import com.lanravo.apps.android.base.dataset.community.UserBean;
import com.lanravo.apps.android.base.dataset.other.ProductBean;
import com.lanravo.apps.android.base.environment.module.mobilecount.CommonMobileCountBody;
import com.lanravo.apps.android.base.extended.viewholders.BottomRefreshStateViewHolder;
import com.lanravo.apps.android.base.ui.articleshare.ArticleShareUI;
import com.lanravo.apps.android.base.ui.login.LoginUI;
import com.lanravo.apps.android.base.ui.usermaininfo.UserMainInfoUI;
import com.lanravo.apps.android.base.utils.OpenMethodUtils;
import com.lanravo.apps.android.util.DateUtils;
import com.lanravo.apps.android.view.ViewHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import pl.droidsonroids.gif.GifImageView;

/**
 * One article: its author, text, picture and product, then its comments (more as the list nears
 * its end); below them a comment box and the like, collect and share buttons. Opened with
 * "articleId", and "openComment" to go to the comments at once.
 */
public class ArticleUI extends BaseUI<ArticlePresenter> implements IArticleContract.View {

    /**
     * Swaps the loading, error and content views; its callbacks below wire each view when it is
     * inflated, shown or hidden.
     */
    private ViewHandler viewHandler;
    /**
     * These fields stay null until the content view is inflated and initArticleViews runs.
     */
    private RecyclerView commentList;
    private EditText commentInput;
    private ImageView likeImage;
    private TextView likeCountText;
    private ImageView collectImage;
    private CommentAdapter adapter;

    @Override
    protected ArticlePresenter createPresenter(Bundle savedInstanceState) {
        // The presenter gets this screen as its view and an ArticleMethod, built on the
        // application, for its data calls.
        return new ArticlePresenter(this, new ArticleMethod(getCustomApplication()));
    }

    @Override
    protected void configureActionBar(ActionBarUICreator creator) {
        creator.setActionBarLayout(R.layout.actionbar_title_back);
        creator.setContentLayout(R.layout.ui_article);
    }

    @Override
    protected void initContent(Bundle savedInstanceState) {
        findViewById(R.id.actionbar_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.actionbar_title)).setText("文章详情");
        viewHandler = (ViewHandler) findViewById(R.id.viewHandler);
        // Wires each view when it is inflated: tapping the error view asks for the article again,
        // and the content view gets its list and buttons.
        viewHandler.setViewStubVisibleCallback(new ViewHandler.IViewStubVisibleCallback() {
            @Override
            public void onViewStubInflated(int id, View view) {
                if (id == R.id.error) {
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            presenter.loadArticle();
                        }
                    });
                } else if (id == R.id.content) {
                    initArticleViews(view);
                }
            }
        });
        // The loading GIF and the error picture are only set while their view is visible and are
        // cleared when it hides, so hidden views do not hold the drawables.
        viewHandler.setVisibleCallback(new ViewHandler.IVisibleCallback() {
            @Override
            public void onVisible(int id, View view) {
                if (id == R.id.loading) {
                    ((GifImageView) view.findViewById(R.id.gifView)).setImageResource(R.drawable.gif_loading2);
                } else if (id == R.id.error) {
                    ((ImageView) view.findViewById(R.id.errorImg)).setImageResource(R.drawable.img_network_failed);
                }
            }

            @Override
            public void onInvisible(int id, View view) {
                if (id == R.id.loading) {
                    ((GifImageView) view.findViewById(R.id.gifView)).setImageDrawable(null);
                } else if (id == R.id.error) {
                    ((ImageView) view.findViewById(R.id.errorImg)).setImageDrawable(null);
                }
            }
        });
    }

    /**
     * Sets up the comment list and the bottom bar once the content view exists; the send button
     * passes the input text to the presenter as typed.
     */
    private void initArticleViews(View content) {
        commentList = (RecyclerView) content.findViewById(R.id.commentList);
        commentList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        commentList.setAdapter(adapter = new CommentAdapter());
        commentInput = (EditText) content.findViewById(R.id.commentInput);
        likeImage = (ImageView) content.findViewById(R.id.likeImg);
        likeCountText = (TextView) content.findViewById(R.id.likeCountTxt);
        collectImage = (ImageView) content.findViewById(R.id.collectImg);
        content.findViewById(R.id.sendBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.addComment(commentInput.getText().toString());
            }
        });
        likeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.toggleLike();
            }
        });
        collectImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.toggleCollect();
            }
        });
        content.findViewById(R.id.shareImg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openShare();
            }
        });
    }

    /**
     * Does nothing until the presenter holds a loaded article; otherwise the share page gets its
     * id, title, description and picture.
     */
    private void openShare() {
        ArticleDetailBean article = presenter.getArticle();
        if (article == null) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("articleId", article.getId());
        bundle.putString("articleTitle", article.getTitle());
        bundle.putString("articleDesc", article.getDesc());
        bundle.putString("articlePic", article.getPic());
        openActivity(ArticleShareUI.class, bundle);
    }

    private void openUser(String userId) {
        Bundle bundle = new Bundle();
        bundle.putString("userId", userId);
        openActivity(UserMainInfoUI.class, bundle);
    }

    @Override
    public void showLoading() {
        viewHandler.show(R.id.loading);
    }

    @Override
    public void showError() {
        viewHandler.show(R.id.error);
    }

    @Override
    public void showArticle(ArticleDetailBean article) {
        // The content is shown first, because the adapter and the like and collect views are only
        // assigned from its inflate callback. setArticle then drops any comments from an earlier
        // load.
        viewHandler.show(R.id.content);
        adapter.setArticle(article);
        showLikeState(article);
        showCollectState(article);
    }

    @Override
    public void showComments(boolean success, boolean isEnd, List<CommentBean> comments) {
        adapter.onCommentsLoaded(success, isEnd, comments);
    }

    @Override
    public void showAddedComment(CommentBean comment) {
        // The input is cleared here, when the presenter reports an added comment, not when send is
        // tapped.
        commentInput.setText(null);
        adapter.addComment(comment);
        // The new comment goes to list index 0, which is row 1 under the article header;
        // scrollToComments brings that row to the top.
        scrollToComments();
    }

    @Override
    public void refreshComment(CommentBean comment) {
        adapter.refreshComment(comment);
    }

    @Override
    public void showLikeState(ArticleDetailBean article) {
        // Also called from showArticle, so the heart and count match the article as loaded.
        likeImage.setImageResource(article.isLiked() ? R.drawable.icon_like_red : R.drawable.icon_like_grey);
        likeCountText.setText(String.valueOf(article.getLikeCount()));
    }

    @Override
    public void showCollectState(ArticleDetailBean article) {
        collectImage.setImageResource(article.isCollected() ? R.drawable.icon_collect_on : R.drawable.icon_collect_off);
    }

    /**
     * Row 0 is the article header, so position 1 with offset 0 puts the first comment at the top
     * of the list.
     */
    @Override
    public void scrollToComments() {
        ((LinearLayoutManager) commentList.getLayoutManager()).scrollToPositionWithOffset(1, 0);
    }

    @Override
    public void openLogin() {
        openActivity(LoginUI.class);
    }

    @Override
    public void close() {
        finish();
    }

    /**
     * The article as the first row, then the comments, then a footer row: 0 while more may come,
     * 1 after a failed page (a tap asks again), 2 when all are shown.
     */
    private class CommentAdapter extends RecyclerView.Adapter<BaseViewHolder> {
        /**
         * Null until setArticle; while it is null the list has no rows at all (see getItemCount).
         */
        private ArticleDetailBean article;
        private final List<CommentBean> comments = new ArrayList<>();
        private int footerState;
        /**
         * True while a page is awaited, or while no more may be asked for after a failure or the
         * end; onBindViewHolder only asks for a page while it is false. It starts true, so nothing
         * is asked before the first page arrives.
         */
        private boolean loading = true;

        /**
         * A new article drops the old comments and blocks paging until onCommentsLoaded reports
         * the first page.
         */
        void setArticle(ArticleDetailBean article) {
            this.article = article;
            comments.clear();
            footerState = 0;
            loading = true;
            notifyDataSetChanged();
        }

        void onCommentsLoaded(boolean success, boolean isEnd, List<CommentBean> list) {
            // Paging reopens only after a successful page that is not the last. Success with isEnd
            // false gives loading false and footer 0; success with isEnd true gives loading true
            // and footer 2; failure gives loading true and footer 1, so only the footer tap
            // retries.
            loading = !success || isEnd;
            footerState = success ? (isEnd ? 2 : 0) : 1;
            // A failed page or a null list leaves the loaded comments as they are.
            if (success && list != null) {
                comments.addAll(list);
            }
            notifyDataSetChanged();
        }

        void addComment(CommentBean comment) {
            // The newest comment goes first; its row is 1 because of the header.
            comments.add(0, comment);
            notifyDataSetChanged();
        }

        void refreshComment(CommentBean comment) {
            // indexOf matches by CommentBean's equals, and the +1 skips the header row; a comment
            // not in the list is ignored.
            int index = comments.indexOf(comment);
            if (index != -1) {
                notifyItemChanged(index + 1);
            }
        }

        @Override
        public int getItemViewType(int position) {
            if (position == 0) {
                return 0;
            }
            // Row 0 is the article (type 0), row comments.size() + 1 is the footer (-1), and every
            // row between is a comment (1). With 3 comments: row 0, rows 1 to 3, row 4.
            return position == comments.size() + 1 ? -1 : 1;
        }

        @NonNull
        @Override
        public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (viewType == 0) {
                return new ArticleHolder(parent);
            } else if (viewType == -1) {
                // The footer tap only acts after a failed page (state 1). It shows the footer as
                // loading again, blocks automatic paging and asks the presenter for the page once
                // more.
                return new BottomRefreshStateViewHolder(parent, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (footerState == 1) {
                            footerState = 0;
                            loading = true;
                            notifyItemChanged(comments.size() + 1);
                            presenter.loadMoreComments();
                        }
                    }
                });
            }
            return new CommentHolder(parent);
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
            if (position == 0) {
                holder.bind(article);
            } else if (holder instanceof BottomRefreshStateViewHolder) {
                // The footer is found by its holder type rather than by position.
                holder.bind(footerState);
            } else {
                holder.bind(comments.get(position - 1));
            }
            // Asks for more when the bound row is within two rows of the last comment. With 10
            // comments the last comment is row 10 and the footer row 11. Binding row 9, 10 or 11
            // gives 11 - position of 2, 1 or 0, which is below 3, while row 8 gives 3. Setting
            // loading first stops later binds from asking again.
            if (!loading && comments.size() + 1 - position < 3) {
                loading = true;
                presenter.loadMoreComments();
            }
        }

        @Override
        public int getItemCount() {
            // Once an article is set, the header and footer add two rows to the comments.
            return article == null ? 0 : comments.size() + 2;
        }
    }

    /**
     * Header row: the bound article's author, time, title, description, main picture, body blocks
     * and recommended product.
     */
    private class ArticleHolder extends BaseViewHolder<ArticleDetailBean> {
        private ImageView authorImage;
        private TextView authorName;
        private TextView timeText;
        private TextView titleText;
        private TextView descText;
        private ImageView articleImage;
        private LinearLayout contentContainer;
        private View productContainer;
        private TextView productTitle;

        ArticleHolder(ViewGroup parent) {
            super(parent, R.layout.item_article_detail_header);
        }

        @Override
        protected void initViews() {
            authorImage = findView(R.id.authorImg);
            authorName = findView(R.id.authorNameTxt);
            timeText = findView(R.id.timeTxt);
            titleText = findView(R.id.articleTitleTxt);
            descText = findView(R.id.articleDescTxt);
            articleImage = findView(R.id.articleImg);
            contentContainer = findView(R.id.articleContentContainer);
            productContainer = findView(R.id.recommendContainer);
            productTitle = findView(R.id.productTitleTxt);
            // The avatar and the name share one listener; if the article has no user, the tap does
            // nothing.
            View.OnClickListener openAuthor = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UserBean user = data.getUser();
                    if (user != null) {
                        openUser(user.getId());
                    }
                }
            };
            authorImage.setOnClickListener(openAuthor);
            authorName.setOnClickListener(openAuthor);
            // The product container is only visible when the article has a main product, since
            // refreshViews hides it otherwise.
            productContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ProductBean product = data.getMainProduct();
                    OpenMethodUtils.openProduct(ArticleUI.this, product, new CommonMobileCountBody().setGoodsId(product.getGoodsId()));
                }
            });
        }

        @Override
        protected void refreshViews() {
            UserBean user = data.getUser();
            // The avatar and name are only set when a user is present.
            if (user != null) {
                loadImage(user.getAvatar(), R.drawable.icon_user_default, authorImage);
                authorName.setText(user.getNickname());
            }
            timeText.setText(String.format(Locale.CHINA, "%s 发布点评", DateUtils.formatTime(data.getCreateTime())));
            titleText.setText(data.getTitle());
            descText.setText(data.getDesc());
            // An empty picture URL hides the main image view instead of showing a placeholder.
            if (TextUtils.isEmpty(data.getPic())) {
                articleImage.setVisibility(View.GONE);
            } else {
                articleImage.setVisibility(View.VISIBLE);
                loadImage(data.getPic(), R.drawable.img_placeholder_square, articleImage);
            }
            showContent(data.getContentItems());
            if (data.getMainProduct() != null) {
                productContainer.setVisibility(View.VISIBLE);
                productTitle.setText(data.getMainProduct().getTitle());
            } else {
                productContainer.setVisibility(View.GONE);
            }
        }

        /**
         * The article's body, block by block: text in its colour, size and weight, pictures (a
         * swiper shows its pictures one under another), and links that open their page.
         */
        private void showContent(List<BaseArticleItem> items) {
            // Cleared first, because binding the same holder again would otherwise stack the
            // blocks twice; a null list leaves the body empty.
            contentContainer.removeAllViews();
            if (items == null) {
                return;
            }
            // An item of a type not checked below adds no view.
            for (BaseArticleItem item : items) {
                if (item instanceof TextArticleItem) {
                    TextArticleItem text = (TextArticleItem) item;
                    TextView view = new TextView(ArticleUI.this);
                    view.setText(text.getText());
                    view.setTextColor(text.getColor());
                    view.setTextSize(text.getTextSize());
                    view.setTypeface(null, text.isBold() ? Typeface.BOLD : Typeface.NORMAL);
                    contentContainer.addView(view);
                } else if (item instanceof PictureArticleItem) {
                    addPicture(((PictureArticleItem) item).getUrl());
                } else if (item instanceof SwipeArticleItem) {
                    for (String pic : ((SwipeArticleItem) item).getPics()) {
                        addPicture(pic);
                    }
                } else if (item instanceof LinkArticleItem) {
                    final LinkArticleItem link = (LinkArticleItem) item;
                    TextView view = new TextView(ArticleUI.this);
                    view.setText(link.getText());
                    view.setTextColor(getResources().getColor(R.color.s10_link));
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            OpenMethodUtils.openUrl(ArticleUI.this, link.getOpenType(), link.getParam());
                        }
                    });
                    contentContainer.addView(view);
                }
            }
        }

        /**
         * The width fills the container and, with adjustViewBounds and FIT_CENTER, the height
         * follows the picture's aspect ratio: a 400 x 200 picture in a 1080 px wide column takes
         * about 540 px.
         */
        private void addPicture(String url) {
            ImageView view = new ImageView(ArticleUI.this);
            view.setAdjustViewBounds(true);
            view.setScaleType(ImageView.ScaleType.FIT_CENTER);
            contentContainer.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            loadImage(url, R.drawable.img_placeholder_square, view);
        }
    }

    /**
     * One comment row: the heart asks the presenter to toggle this comment's like, and the avatar
     * opens its author's page.
     */
    private class CommentHolder extends BaseViewHolder<CommentBean> {
        private ImageView avatarImage;
        private TextView nickText;
        private TextView timeText;
        private TextView contentText;
        private ImageView likeImage;
        private TextView likeCountText;

        CommentHolder(ViewGroup parent) {
            super(parent, R.layout.item_article_comment);
        }

        @Override
        protected void initViews() {
            avatarImage = findView(R.id.commentAvatarImg);
            nickText = findView(R.id.commentNickTxt);
            timeText = findView(R.id.commentTimeTxt);
            contentText = findView(R.id.commentContentTxt);
            likeImage = findView(R.id.commentLikeImg);
            likeCountText = findView(R.id.commentLikeCountTxt);
            likeImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    presenter.toggleCommentLike(data);
                }
            });
            avatarImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openUser(data.uid);
                }
            });
        }

        @Override
        protected void refreshViews() {
            loadImage(data.avatarPath, R.drawable.icon_user_default, avatarImage);
            nickText.setText(data.nickName);
            timeText.setText(data.timeStr);
            contentText.setText(data.content);
            // The heart and count show the comment's fields as bound; after a toggle, the row is
            // redrawn when refreshComment notifies its position.
            likeImage.setImageResource(data.liked ? R.drawable.icon_like_red : R.drawable.icon_like_grey);
            likeCountText.setText(String.valueOf(data.likeCount));
        }
    }
}
