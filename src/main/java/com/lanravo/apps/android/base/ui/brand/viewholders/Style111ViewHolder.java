/*
 * Displays a Style111Bean as one row of up to three images. The constructor inflates the layout
 * and attaches one click listener per image, and each listener passes the row's view type and the
 * matching TopicBean to the callback. bindData stores the bean, loads only the images whose
 * entries exist and hides the rest. The listeners read the bean field at click time, so they
 * report the entry that was bound last, and bindData must run before any click.
 */
package com.lanravo.apps.android.base.ui.brand.viewholders;

import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;

import com.lanravo.apps.android.R;
import com.lanravo.apps.android.base.ui.brand.viewbean.Style111Bean;
import com.lanravo.apps.android.base.ui.goods.IGoodViewHolderCallback;
import com.lanravo.apps.android.base.ui.goods.viewholder.BaseGoodsViewHolder;
import com.lanravo.apps.android.base.utils.ViewUtils;
import com.lanravo.apps.android.base.widgets.RatioImageView;

public class Style111ViewHolder extends BaseGoodsViewHolder {
    @Bind(R.id.view_brand_style_firstImg)
    RatioImageView firstImg;
    @Bind(R.id.view_brand_style_secondImg)
    RatioImageView secondImg;
    @Bind(R.id.view_brand_style_thirdImg)
    RatioImageView thirdImg;
    private Style111Bean bean;

    public Style111ViewHolder(ViewGroup parent, IGoodViewHolderCallback callback) {
        super(ViewUtils.inflate(parent, R.layout.view_brand_style111), callback);
        // The image fields must already be bound when super returns, because listeners are
        // attached to them right here.
        firstImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onClick(getItemViewType(), bean.getFirst());
            }
        });
        secondImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onClick(getItemViewType(), bean.getSecond());
            }
        });
        thirdImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onClick(getItemViewType(), bean.getThird());
            }
        });
    }

    public void bindData(Style111Bean bean) {
        this.bean = bean;
        // A non-null first entry is required; only second and third are optional.
        callback.loadImage(bean.getFirst().getImgUrl(), R.drawable.img_placeholder_long_normal, firstImg);
        // Third depends on second: when second is null, both are set GONE even if third is
        // present. For example, with first and third set and second null, only firstImg shows.
        if (bean.getSecond() != null) {
            // Visibility is set on every bind because an earlier bind of this holder may have
            // hidden the view.
            secondImg.setVisibility(View.VISIBLE);
            callback.loadImage(bean.getSecond().getImgUrl(), R.drawable.img_placeholder_long_thin, secondImg);
            if (bean.getThird() != null) {
                thirdImg.setVisibility(View.VISIBLE);
                callback.loadImage(bean.getThird().getImgUrl(), R.drawable.img_placeholder_long_thin, thirdImg);
            } else {
                thirdImg.setVisibility(View.GONE);
            }
        } else {
            secondImg.setVisibility(View.GONE);
            thirdImg.setVisibility(View.GONE);
        }
    }
}
