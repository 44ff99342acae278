/*
 * Shows a native article row in the goods list with its title, author and like count. The click
 * listener, bind, onDisplay and onRecycle follow the same pattern as AliArticleItemViewHolder:
 * bind fills the text and avatar, the main image waits for onDisplay and goes to clearImage on
 * recycle, and a tap sends the view type and bound article to the callback. The author object may
 * be null, in which case a null avatar URL and a fixed fallback name are used.
 */
package com.lanravo.apps.android.base.ui.goods.viewholder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanravo.apps.android.R;
import com.lanravo.apps.android.base.dataset.community.ArticleListBean;
import com.lanravo.apps.android.base.ui.goods.IGoodViewHolderCallback;
import com.lanravo.apps.android.base.utils.ViewUtils;

public class ArticleItemViewHolder extends BaseGoodsViewHolder {

    private ImageView articleImage;

    private TextView titleText;

    private ImageView authorImage;

    private TextView authorName;

    private TextView likeCount;

    private ArticleListBean article;

    public ArticleItemViewHolder(ViewGroup parent, IGoodViewHolderCallback callback) {
        super(ViewUtils.inflate(parent, R.layout.item_goods_article), callback);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                callback.onClick(getItemViewType(), article);
            }
        });
        articleImage = (ImageView) itemView.findViewById(R.id.articleImg);
        titleText = (TextView) itemView.findViewById(R.id.articleTitleTxt);
        authorImage = (ImageView) itemView.findViewById(R.id.authorImg);
        authorName = (TextView) itemView.findViewById(R.id.authorNameTxt);
        likeCount = (TextView) itemView.findViewById(R.id.likeCountTxt);
    }

    public void bind(ArticleListBean article) {
        this.article = article;
        titleText.setText(this.article.getTitle());
        callback.loadImage(this.article.getAuthor() != null ? this.article.getAuthor().getAvatar() : null, R.drawable.img_placeholder_circle, authorImage);
        authorName.setText(this.article.getAuthor() != null ? this.article.getAuthor().getNickname() : "未知");
        // String.valueOf is needed because TextView.setText(int) would treat the number as a
        // string resource id.
        likeCount.setText(String.valueOf(this.article.getLikeCount()));
    }

    @Override
    public void onDisplay() {
        super.onDisplay();
        callback.loadImage(article.getImage(), R.drawable.img_placeholder_square, articleImage);
    }

    @Override
    public void onRecycle() {
        super.onRecycle();
        callback.clearImage(articleImage);
    }
}
