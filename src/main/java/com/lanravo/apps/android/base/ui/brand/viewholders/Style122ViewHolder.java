/*
 * Displays a Style122Bean as a top image followed by up to two rows, each a line container with a
 * left and a right image. The constructor attaches five click listeners that hand the view type
 * and the matching TopicBean to the callback, reading the bean field at the moment of the click.
 * bindData loads images for the entries that are present and sets visibility in a nested order:
 * secondLeft gates both rows, each row's left entry gates that row, and a missing right entry
 * leaves an invisible slot.
 */
package com.lanravo.apps.android.base.ui.brand.viewholders;

import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;

import com.lanravo.apps.android.R;
import com.lanravo.apps.android.base.ui.brand.viewbean.Style122Bean;
import com.lanravo.apps.android.base.ui.goods.IGoodViewHolderCallback;
import com.lanravo.apps.android.base.ui.goods.viewholder.BaseGoodsViewHolder;
import com.lanravo.apps.android.base.utils.ViewUtils;
import com.lanravo.apps.android.base.widgets.RatioImageView;

public class Style122ViewHolder extends BaseGoodsViewHolder {
    @Bind(R.id.view_brand_style_firstImg)
    RatioImageView firstImg;

    @Bind(R.id.view_brand_style_secondLine)
    View secondLine;
    @Bind(R.id.view_brand_style_secondLeftImg)
    RatioImageView secondLeftImg;
    @Bind(R.id.view_brand_style_secondRightImg)
    RatioImageView secondRightImg;

    @Bind(R.id.view_brand_style_thirdLine)
    View thirdLine;
    @Bind(R.id.view_brand_style_thirdLeftImg)
    RatioImageView thirdLeftImg;
    @Bind(R.id.view_brand_style_thirdRightImg)
    RatioImageView thirdRightImg;
    private Style122Bean bean;

    public Style122ViewHolder(ViewGroup parent, IGoodViewHolderCallback callback) {
        // The bound view fields must be set by the time super returns, because the listeners below
        // are attached to them immediately.
        super(ViewUtils.inflate(parent, R.layout.view_brand_style122), callback);
        firstImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // bindData must have run before any click, since bean is read here at click time
                // rather than captured.
                callback.onClick(getItemViewType(), bean.getFirst());
            }
        });
        secondLeftImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onClick(getItemViewType(), bean.getSecondLeft());
            }
        });
        secondRightImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onClick(getItemViewType(), bean.getSecondRight());
            }
        });
        thirdLeftImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onClick(getItemViewType(), bean.getThirdLeft());
            }
        });
        thirdRightImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onClick(getItemViewType(), bean.getThirdRight());
            }
        });
    }

    public void bindData(Style122Bean bean) {
        this.bean = bean;
        // first is loaded without a null check, so it must be set.
        callback.loadImage(bean.getFirst().getImgUrl(), R.drawable.img_placeholder_long_normal, firstImg);
        if (bean.getSecondLeft() != null) {
            secondLine.setVisibility(View.VISIBLE);
            callback.loadImage(bean.getSecondLeft().getImgUrl(), R.drawable.img_placeholder_long_short, secondLeftImg);
            if (bean.getSecondRight() != null) {
                secondRightImg.setVisibility(View.VISIBLE);
                callback.loadImage(bean.getSecondRight().getImgUrl(), R.drawable.img_placeholder_long_short, secondRightImg);
            } else {
                secondRightImg.setVisibility(View.INVISIBLE);
            }

            // The third row is reached only through secondLeft. For example, with secondLeft null
            // and thirdLeft set, thirdLine is still hidden by the outer else branch.
            if (bean.getThirdLeft() != null) {
                thirdLine.setVisibility(View.VISIBLE);
                callback.loadImage(bean.getThirdLeft().getImgUrl(), R.drawable.img_placeholder_long_short, thirdLeftImg);
                if (bean.getThirdRight() != null) {
                    thirdRightImg.setVisibility(View.VISIBLE);
                    callback.loadImage(bean.getThirdRight().getImgUrl(), R.drawable.img_placeholder_long_short, thirdRightImg);
                } else {
                    // INVISIBLE keeps the empty right slot's space, unlike GONE.
                    thirdRightImg.setVisibility(View.INVISIBLE);
                }
            } else {
                thirdLine.setVisibility(View.GONE);
            }
        } else {
            // Both rows are hidden here, since the third row is never shown without the second.
            secondLine.setVisibility(View.GONE);
            thirdLine.setVisibility(View.GONE);
        }
    }
}
