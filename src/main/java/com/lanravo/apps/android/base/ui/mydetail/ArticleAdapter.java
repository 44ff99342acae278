/*
 * Lists articles in a RecyclerView and adds one footer row after them that shows a load state and
 * retries when tapped. Rows are the given article list plus the footer, so the footer is always
 * the last position, even for an empty list. While binding any row, the adapter asks its Callback
 * for more articles once fewer than five positions remain. It then waits for the item count to
 * change before asking again. Taps on the footer and on an article's summary also go to the
 * Callback.
 */
package com.lanravo.apps.android.base.ui.mydetail;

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

import java.util.List;
import java.util.Locale;

public class ArticleAdapter extends RecyclerView.Adapter {

    /**
     * The list is held by reference, so the caller's later changes to it are what getItemCount and
     * binding read.
     */
    private List<ArticleBean> articles;

    /**
     * The footer state is handed to the footer holder on every bind; tapping the footer resets it
     * to 0.
     */
    private int loadState;

    /**
     * Set once load-more has been requested, so binding later rows does not request it again. It
     * is cleared once the item count differs from the count recorded at the request.
     */
    private boolean loadMoreRequested;

    /**
     * Item count at the time load-more was last requested.
     */
    private int loadMoreRequestedCount;

    private Callback callback;

    public ArticleAdapter(List<ArticleBean> articles, Callback callback) {
        this.articles = articles;
        this.callback = callback;
    }

    @Override
    public int getItemViewType(int position) {
        // The last position gives -1 (footer) and every other position gives 1 (article). With 3
        // articles the count is 4, so position 3 is the footer.
        return position == getItemCount() - 1 ? -1 : 1;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @NonNull
    public BaseViewHolder createHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == -1) {
            return new BottomRefreshStateViewHolder(parent, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The state is reset and the footer redrawn before onReload, so the footer
                    // shows state 0 while the reload runs.
                    loadState = 0;
                    notifyItemChanged(getItemCount() - 1);
                    callback.onReload();
                }
            });
        } else if (viewType == 1) {
            return new ViewHolder(parent);
        }
        // Any other view type gets null; getItemViewType only yields -1 or 1.
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createHolder only builds BaseViewHolder subclasses.
        bindHolder((BaseViewHolder) holder, position);
    }

    public void bindHolder(@NonNull BaseViewHolder holder, int i) {
        // An article row gets articles.get(i), which is in range because article positions run
        // from 0 to size minus 1.
        if (holder instanceof BottomRefreshStateViewHolder) {
            ((BottomRefreshStateViewHolder) holder).bind(loadState);
        } else if (holder instanceof ViewHolder) {
            ((ViewHolder) holder).bind(articles.get(i));
        }

        // 预加载更多
        if (loadMoreRequested && getItemCount() != loadMoreRequestedCount) {
            // A count that differs from the recorded one allows a new request. For example, a
            // request recorded at 21 is released once the count reaches 41.
            loadMoreRequested = false;
        }
        // With 20 articles the count is 21. Binding position 17 gives 21 - 17 = 4 < 5, so
        // load-more fires and 21 is recorded; positions 18 to 20 do not fire again. With an empty
        // list, binding the footer at position 0 gives 1 - 0 = 1, so it fires at once.
        if (!loadMoreRequested && getItemCount() - i < 5) {
            loadMoreRequested = true;
            loadMoreRequestedCount = getItemCount();
            callback.onLoadMore();
        }
    }

    @Override
    public int getItemCount() {
        // The extra position is the footer.
        return articles.size() + 1;
    }

    public interface Callback {
        /**
         * 重新加载被点击
         */
        void onReload();

        /**
         * 加载更多
         */
        void onLoadMore();

        /**
         * 点击某个文章
         */
        void onItemClick(String id);
    }

    /**
     * An article row: initViews finds its views once, and refreshViews fills them from data.
     */
    class ViewHolder extends BaseViewHolder<ArticleBean> {

        private CircleImageView anchorAvatar;
        private ImageView anchorVipIcon;
        private TextView anchorNameText;
        private TextView timeText;

        private ConstraintLayout anchorContainer;

        private TextView summaryText;
        private TextView summaryMoreText;

        private LinearLayout summaryContainer;

        private ImageView productImage;
        private TextView productTitleText;
        private TextView productPriceText;
        private TextView productPriceTipsText;

        private ImageView productBrandIcon;
        private TextView productCouponText;

        private ConstraintLayout recommendContainer;

        private ImageView likeIcon;
        private TextView likeCountText;
        private ImageView shareIcon;
        private ImageView commentIcon;

        public ViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_article);
        }

        @Override
        protected void initViews() {
            anchorAvatar = itemView.findViewById(R.id.anchorPic);
            anchorVipIcon = itemView.findViewById(R.id.anchorVipImg);
            anchorNameText = itemView.findViewById(R.id.anchorName);
            timeText = itemView.findViewById(R.id.timeTxt);

            anchorContainer = itemView.findViewById(R.id.anchorContainer);

            summaryText = itemView.findViewById(R.id.summaryTxt);
            summaryMoreText = itemView.findViewById(R.id.summaryMore);

            summaryContainer = itemView.findViewById(R.id.summaryContainer);

            productImage = itemView.findViewById(R.id.productPic);
            productTitleText = itemView.findViewById(R.id.productTitleTxt);
            productPriceText = itemView.findViewById(R.id.productPriceTxt);
            productPriceTipsText = itemView.findViewById(R.id.productPriceTipsTxt);

            productBrandIcon = itemView.findViewById(R.id.productPriceBrandImg);
            productCouponText = itemView.findViewById(R.id.productCouponTxt);

            recommendContainer = itemView.findViewById(R.id.recommendContainer);

            likeIcon = itemView.findViewById(R.id.likeImg);
            likeCountText = itemView.findViewById(R.id.likeCountTxt);

            shareIcon = itemView.findViewById(R.id.shareImg);
            commentIcon = itemView.findViewById(R.id.commentImg);

            summaryContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // data is read at click time, so a reused holder reports the article it shows
                    // now.
                    ArticleAdapter.this.callback.onItemClick(data.getId());
                }
            });
        }

        @Override
        protected void refreshViews() {
            UserBean user = data.getUser();

            loadImage(user.getAvatar(), R.drawable.icon_user_default, anchorAvatar);
            // Both branches set visibility because holders are reused across articles.
            if (user.isVip()) {
                anchorVipIcon.setVisibility(View.VISIBLE);
            } else {
                anchorVipIcon.setVisibility(View.GONE);
            }
            anchorNameText.setText(user.getNickname());
            // Shows the formatted create time followed by a fixed suffix.
            timeText.setText(String.format(Locale.CHINA, "%s 发布点评", DateUtils.formatTime(data.getCreateTime())));

            summaryText.setText(data.getDesc());

            if (data.getProduct() != null) {
                recommendContainer.setVisibility(View.VISIBLE);
                ProductBean productBean = data.getProduct();
                loadImage(productBean.getPicUrl(), R.drawable.img_placeholder_square, productImage);
                productTitleText.setText(productBean.getTitle());
                // Shows the price after the coupon: a price of 59.9 with a coupon of 10 passes
                // 49.9 to formatPrice.
                productPriceText.setText(StringUtils.formatPrice(productBean.getPrice() - productBean.getCouponAmount(), 19, true));
                // The first matching platform wins, checked in the order JD, PDD, Tmall; any other
                // product gets the last icon.
                if (productBean.isJd()) {
                    PicassoUtils.display(PicassoUtils.load(R.drawable.icon_jd), productBrandIcon);
                } else if (productBean.isPdd()) {
                    PicassoUtils.display(PicassoUtils.load(R.drawable.icon_pdd), productBrandIcon);
                } else if (productBean.isTmall()) {
                    PicassoUtils.display(PicassoUtils.load(R.drawable.cat_bao), productBrandIcon);
                } else {
                    PicassoUtils.display(PicassoUtils.load(R.drawable.tao_bao), productBrandIcon);
                }
                productCouponText.setText(String.format(Locale.CHINA, "%s元券", productBean.getCouponAmount()));
            } else {
                // The whole recommendation block is hidden when there is no product, which also
                // clears a product left over from a reused row.
                recommendContainer.setVisibility(View.GONE);
            }

            // Zero likes shows a prompt inviting the first like instead of the number.
            if (data.getLikeCount() == 0) {
                likeCountText.setText("成为第一个点赞的人");
            } else {
                likeCountText.setText(String.valueOf(data.getLikeCount()));
            }
        }
    }
}
