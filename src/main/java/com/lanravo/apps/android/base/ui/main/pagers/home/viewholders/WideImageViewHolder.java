/*
 * Shows one topic as a single wide image on the home list. The whole item view is the image, and a
 * click on it reports the current topic. The image loads in onDisplay and is cleared in onRecycle,
 * so setTopic must run before onDisplay.
 */
package com.lanravo.apps.android.base.ui.main.pagers.home.viewholders;

import android.view.View;
import android.view.ViewGroup;

import com.lanravo.apps.android.R;
import com.lanravo.apps.android.base.dataset.brand.TopicBean;
import com.lanravo.apps.android.base.ui.goods.IGoodViewHolderCallback;
import com.lanravo.apps.android.base.ui.goods.viewholder.BaseGoodsViewHolder;
import com.lanravo.apps.android.base.utils.ViewUtils;
import com.lanravo.apps.android.base.widgets.RatioImageView;

public class WideImageViewHolder extends BaseGoodsViewHolder {
    RatioImageView image;

    private TopicBean topic;

    public WideImageViewHolder(ViewGroup parent, final IGoodViewHolderCallback callback) {
        super(ViewUtils.inflate(parent, R.layout.view_home_wide_img), callback,false);

        // The layout root itself must be a RatioImageView, or this cast fails.
        image = (RatioImageView) itemView;
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the topic field when the click happens, so it reports whatever setTopic
                // stored last.
                callback.onClick(getItemViewType(), topic);
            }
        });
    }

    /**
     * Only stores the topic; nothing is loaded until onDisplay runs.
     */
    public void setTopic(TopicBean topic) {
        this.topic = topic;
    }

    @Override
    public void onDisplay() {
        super.onDisplay();
        // A null topic would throw here.
        callback.loadImage(topic.getImgUrl(), R.drawable.img_placeholder_home_banner, image);
    }

    @Override
    public void onRecycle() {
        super.onRecycle();
        // Clears the image when the holder is recycled, so a reused holder does not show the
        // previous topic's picture.
        callback.clearImage(image);
    }
}
