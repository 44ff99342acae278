/*
 * Shows a TopicBean as a single image scaled by the topic's size ratio, and sends the whole topic
 * to callback with tag 2 when tapped. refreshViews sets only the ratio. The image is loaded in
 * onAppear and cleared in onDisappear, so it is held only while the item is visible.
 */
package com.lanravo.apps.android.base.ui.arrangebrand.viewholders;

import android.view.View;
import android.view.ViewGroup;

import com.lanravo.apps.android.R;
import com.lanravo.apps.android.base.core.BaseViewHolder;
import com.lanravo.apps.android.base.dataset.brand.TopicBean;
import com.lanravo.apps.android.base.widgets.RatioImageView;

public class VideoViewHolder extends BaseViewHolder<TopicBean> {
    private RatioImageView image;

    public VideoViewHolder(ViewGroup parent) {
        super(parent, R.layout.view_arrange_brand_single_img);
    }

    @Override
    protected void initViews() {
        image = (RatioImageView) itemView;
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // data is read when the tap happens, so the tap reports whichever topic was bound
                // most recently.
                callback.onClick(2, data);
            }
        });
    }

    @Override
    protected void refreshViews() {
        image.setRatio((float) data.getSize());
    }

    @Override
    public void onAppear() {
        super.onAppear();
        // The URL is fetched from data each time the item appears, which picks up a rebind that
        // happened while the item was off screen.
        String url = data.getImgUrl();
        loadImage(url, image);
    }

    @Override
    public void onDisappear() {
        super.onDisappear();
        clearImage(image);
    }
}
