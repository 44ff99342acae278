/*
 * Feeds a RecyclerView with a growing list of articles followed by one footer row showing the
 * loading state. The host pushes pages in through onDataLoaded, which appends them and sets
 * loadState, and taps on rows or the footer go back out through Callback. Articles fill positions
 * 0 to size-1 and the footer is always last, so an article's list index equals its adapter
 * position. Binding near the end can request the next page via onLoadMore.
 */
package com.lanravo.apps.android.base.ui.usermaininfo;

import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanravo.apps.android.R;
import com.lanravo.apps.android.base.core.BaseViewHolder;
import com.lanravo.apps.android.base.dataset.community.ArticleBean;
import com.lanravo.apps.android.base.dataset.community.UserBean;
import com.lanravo.apps.android.base.dataset.other.ProductBean;
import com.lanravo.apps.android.base.extended.viewholders.BottomRefreshStateViewHolder;
import com.lanravo.apps.android.base.utils.PicassoUtils;
import com.lanravo.apps.android.base.utils.StringUtils;
import com.lanravo.apps.android.util.DateUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ArticleAdapter extends RecyclerView.Adapter {
    /**
     * Host hooks: load-more and retry requests from the footer logic, and taps on a row's product,
     * share, summary, like and comment views.
     */
    public interface Callback {
        void onLoadMore();

        void onRetry();

        void onProductClick(ProductBean product);

        void onShareClick(ArticleBean article);

        void onContentClick(String articleId);

        void onLikeClick(ArticleBean article);

        void onCommentClick(String articleId);
    }

    private final List<ArticleBean> articles;
    private final Callback callback;

    /**
     * State code handed to the footer's bind. This class sets 2 after a successful page with more
     * to come, 1 on failure, and 0 when no more pages remain or a retry starts.
     */
    private int loadState = 0;
    /**
     * Gate for onLoadMore in bindHolder. onDataLoaded sets it to false, and bindHolder sets it
     * back to true when it fires the request.
     */
    private boolean hasMore = true;

    public ArticleAdapter(Callback callback) {
        this.callback = callback;
        this.articles = new ArrayList<>();
    }

    /**
     * On success the page is appended (a null list adds nothing) and the whole list is redrawn. On
     * failure the articles stay as they are and only the footer, at getItemCount() - 1, is redrawn
     * with state 1.
     */
    public void onDataLoaded(boolean success, boolean hasMore, List<ArticleBean> newArticles) {
        if (success) {
            if (hasMore) {
                this.loadState = 2;
            } else {
                this.hasMore = false;
                this.loadState = 0;
            }
            if (null != newArticles) {
                articles.addAll(newArticles);
            }
            notifyDataSetChanged();
        } else {
            this.loadState = 1;
            notifyItemChanged(getItemCount() - 1);
        }
    }

    /**
     * Redraws one row after its article changed in place. indexOf matches by equals, and an
     * article not in the list causes no update.
     */
    public void refreshArticle(ArticleBean article) {
        int index = articles.indexOf(article);
        if (index != -1) {
            notifyItemChanged(index);
        }
    }

    /**
     * The last position is the footer (-1) and every other position is an article (1); with no
     * articles, position 0 is the footer.
     */
    @Override
    public int getItemViewType(int position) {
        if (position == getItemCount() - 1) {
            return -1;
        } else {
            return 1;
        }
    }

    @NonNull
    public BaseViewHolder createHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == -1) {
            // Tapping the footer resets it to state 0 and redraws it before calling onRetry, so
            // the footer changes before the host reloads.
            return new BottomRefreshStateViewHolder(parent, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadState = 0;
                    notifyItemChanged(getItemCount() - 1);
                    callback.onRetry();
                }
            });
        } else if (viewType == 1) {
            return new ViewHolder(parent);
        } else {
            return null;
        }
    }

    /**
     * Footers are bound with the current loadState and article rows with articles.get(position),
     * which stays in range because only the last position is a footer.
     */
    public void bindHolder(@NonNull BaseViewHolder holder, int position) {
        if (holder instanceof BottomRefreshStateViewHolder) {
            BottomRefreshStateViewHolder bottomHolder = (BottomRefreshStateViewHolder) holder;
            bottomHolder.bind(loadState);
        } else if (holder instanceof ArticleAdapter.ViewHolder) {
            ViewHolder articleHolder = (ViewHolder) holder;
            articleHolder.bind(articles.get(position));
        }

        if (!hasMore) {
            // The test holds for the last four positions: with 10 articles the count is 11, so
            // positions 7 to 10 qualify. Setting hasMore first makes later binds skip this until
            // onDataLoaded clears it again.
            if (getItemCount() - position < 5) {
                hasMore = true;
                callback.onLoadMore();
            }
        }
    }

    @Override
    public int getItemCount() {
        // The extra row is the footer, so the count is never below 1.
        return articles.size() + 1;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Every holder made by createHolder is a BaseViewHolder, so this cast holds for each row.
        bindHolder((BaseViewHolder) holder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    /**
     * Article row: initViews looks up the views and attaches the listeners once, and refreshViews
     * fills the views from data.
     */
    class ViewHolder extends BaseViewHolder<ArticleBean> {
        private CircleImageView anchorAvatar;
        private ImageView anchorVipIcon;
        private TextView anchorName;
        private TextView publishTime;
        private ConstraintLayout anchorContainer;

        private ImageView summaryImage;
        private TextView summaryText;
        private TextView summaryMoreText;
        private LinearLayout summaryContainer;

        private ImageView productImage;
        private TextView productTitle;
        private TextView productPrice;
        private TextView productPriceTips;
        private ImageView productBrandIcon;
        private TextView productCoupon;
        private ConstraintLayout recommendContainer;

        private ImageView likeIcon;
        private TextView likeCount;
        private ImageView shareIcon;
        private ImageView commentIcon;

        public ViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_article);
        }

        @Override
        protected void initViews() {
            anchorAvatar = itemView.findViewById(R.id.anchorPic);
            anchorVipIcon = itemView.findViewById(R.id.anchorVipImg);
            anchorName = itemView.findViewById(R.id.anchorName);
            publishTime = itemView.findViewById(R.id.timeTxt);
            anchorContainer = itemView.findViewById(R.id.anchorContainer);

            summaryImage = itemView.findViewById(R.id.summaryImg);
            summaryText = itemView.findViewById(R.id.summaryTxt);
            summaryMoreText = itemView.findViewById(R.id.summaryMore);
            summaryContainer = itemView.findViewById(R.id.summaryContainer);

            productImage = itemView.findViewById(R.id.productPic);
            productTitle = itemView.findViewById(R.id.productTitleTxt);
            productPrice = itemView.findViewById(R.id.productPriceTxt);
            productPriceTips = itemView.findViewById(R.id.productPriceTipsTxt);
            productBrandIcon = itemView.findViewById(R.id.productPriceBrandImg);
            productCoupon = itemView.findViewById(R.id.productCouponTxt);
            recommendContainer = itemView.findViewById(R.id.recommendContainer);

            likeIcon = itemView.findViewById(R.id.likeImg);
            likeCount = itemView.findViewById(R.id.likeCountTxt);
            shareIcon = itemView.findViewById(R.id.shareImg);
            commentIcon = itemView.findViewById(R.id.commentImg);

            // These listeners read data when clicked, not when created, so a recycled holder
            // reports the article it currently shows.
            recommendContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ArticleAdapter.this.callback.onProductClick(data.getProduct());
                }
            });

            shareIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ArticleAdapter.this.callback.onShareClick(data);
                }
            });

            likeIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ArticleAdapter.this.callback.onLikeClick(data);
                }
            });

            commentIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ArticleAdapter.this.callback.onCommentClick(data.getId());
                }
            });

            summaryContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ArticleAdapter.this.callback.onContentClick(data.getId());
                }
            });
        }

        @Override
        protected void refreshViews() {
            // The user is dereferenced without a check, so getUser() must not return null.
            UserBean user = data.getUser();

            loadImage(data.getPic(), summaryImage);

            loadImage(user.getAvatar(), R.drawable.icon_user_default, anchorAvatar);

            // Both branches set visibility, so a recycled row never keeps the VIP icon of a
            // previous article.
            if (user.isVip()) {
                anchorVipIcon.setVisibility(View.VISIBLE);
            } else {
                anchorVipIcon.setVisibility(View.GONE);
            }
            anchorName.setText(user.getNickname());
            // Formats the creation time with DateUtils and appends a fixed suffix, using
            // Locale.CHINA.
            publishTime.setText(String.format(Locale.CHINA, "%s 发布点评", DateUtils.formatTime(data.getCreateTime())));

            summaryText.setText(data.getDesc());

            // Without a product the recommendation block is hidden, again set in both branches
            // because rows are recycled.
            if (data.getProduct() != null) {
                recommendContainer.setVisibility(View.VISIBLE);

                ProductBean product = data.getProduct();
                loadImage(product.getPicUrl(), R.drawable.img_placeholder_square, productImage);
                productTitle.setText(product.getTitle());
                double coupon = product.getCouponAmount();
                // The price shown is after the coupon: a price of 29.9 with a coupon of 10 gives
                // 19.9.
                double price = product.getPrice() - coupon;
                productPrice.setText(StringUtils.formatPrice(price, 19, true));
                // The first matching flag wins, checked in this order; a product with none of the
                // three flags gets the last drawable.
                if (product.isJd()) {
                    PicassoUtils.display(PicassoUtils.load(R.drawable.icon_jd), productBrandIcon);
                } else if (product.isPdd()) {
                    PicassoUtils.display(PicassoUtils.load(R.drawable.icon_pdd), productBrandIcon);
                } else if (product.isTmall()) {
                    PicassoUtils.display(PicassoUtils.load(R.drawable.cat_bao), productBrandIcon);
                } else {
                    PicassoUtils.display(PicassoUtils.load(R.drawable.tao_bao), productBrandIcon);
                }
                // %s on a double prints Double.toString, so a coupon of 10 shows as 10.0 before
                // the suffix.
                productCoupon.setText(String.format(Locale.CHINA, "%s元券", product.getCouponAmount()));
            } else {
                recommendContainer.setVisibility(View.GONE);
            }

            if (data.isLiked()) {
                likeIcon.setImageResource(R.drawable.icon_like_red);
            } else {
                likeIcon.setImageResource(R.drawable.icon_like_grey);
            }

            // Zero likes show a fixed prompt instead of a number; any other count is shown as its
            // decimal value.
            if (data.getLikeCount() == 0) {
                likeCount.setText("成为第一个点赞的人");
            } else {
                likeCount.setText(String.valueOf(data.getLikeCount()));
            }
        }
    }
}
