/*
 * Displays a Style121Bean as a row with a top image, an optional second line holding a left and a
 * right image, and an optional bottom image. Click listeners set up in the constructor forward the
 * view type and the matching TopicBean, which they read from the bean field at click time.
 * bindData loads images for the entries that are present and toggles visibility, with secondLeft
 * gating both the second line and the third image.
 */
package com.lanravo.apps.android.base.ui.brand.viewholders;

import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;

import com.lanravo.apps.android.R;
import com.lanravo.apps.android.base.ui.brand.viewbean.Style121Bean;
import com.lanravo.apps.android.base.ui.goods.IGoodViewHolderCallback;
import com.lanravo.apps.android.base.ui.goods.viewholder.BaseGoodsViewHolder;
import com.lanravo.apps.android.base.utils.ViewUtils;
import com.lanravo.apps.android.base.widgets.RatioImageView;

public class Style121ViewHolder extends BaseGoodsViewHolder {
    @Bind(R.id.view_brand_style_firstImg)
    RatioImageView firstImg;
    /**
     * This container's visibility controls the whole second row; this class never hides
     * secondLeftImg on its own.
     */
    @Bind(R.id.view_brand_style_secondLine)
    View secondLine;
    @Bind(R.id.view_brand_style_secondLeftImg)
    RatioImageView secondLeftImg;
    @Bind(R.id.view_brand_style_secondRightImg)
    RatioImageView secondRightImg;
    @Bind(R.id.view_brand_style_thirdImg)
    RatioImageView thirdImg;
    private Style121Bean bean;

    public Style121ViewHolder(ViewGroup parent, IGoodViewHolderCallback callback) {
        super(ViewUtils.inflate(parent, R.layout.view_brand_style121), callback);
        firstImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
        thirdImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onClick(getItemViewType(), bean.getThird());
            }
        });
    }

    public void bindData(Style121Bean bean) {
        this.bean = bean;
        // first must be non-null, since it is loaded without a check.
        callback.loadImage(bean.getFirst().getImgUrl(), R.drawable.img_placeholder_long_normal, firstImg);
        // Without secondLeft, the whole second line and the third image are hidden, even when
        // secondRight or third is set.
        if (bean.getSecondLeft() != null) {
            secondLine.setVisibility(View.VISIBLE);
            callback.loadImage(bean.getSecondLeft().getImgUrl(), R.drawable.img_placeholder_long_short, secondLeftImg);
            if (bean.getSecondRight() != null) {
                secondRightImg.setVisibility(View.VISIBLE);
                callback.loadImage(bean.getSecondRight().getImgUrl(), R.drawable.img_placeholder_long_short, secondRightImg);
            } else {
                // INVISIBLE keeps the right slot's space in the layout, unlike GONE.
                secondRightImg.setVisibility(View.INVISIBLE);
            }
            // Example: with secondLeft and third set and secondRight null, the row shows first,
            // the left image, an empty right slot and the third image.
            if (bean.getThird() != null) {
                thirdImg.setVisibility(View.VISIBLE);
                callback.loadImage(bean.getThird().getImgUrl(), R.drawable.img_placeholder_long_thin, thirdImg);
            } else {
                thirdImg.setVisibility(View.GONE);
            }
        } else {
            secondLine.setVisibility(View.GONE);
            thirdImg.setVisibility(View.GONE);
        }
    }
}
