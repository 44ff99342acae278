/*
 * Shows a ListTopicBean as an auto-turning banner of TopicBean pages inside a frame whose aspect
 * ratio comes from the data's size. initViews runs once to wire item taps, which pass the tapped
 * topic to callback with tag 0. refreshViews runs on each bind and updates the ratio, the per-page
 * picture loader and the page list, then turns on auto turning.
 */
package com.lanravo.apps.android.base.ui.arrangebrand.viewholders;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lanravo.apps.android.R;
import com.lanravo.apps.android.base.core.BaseViewHolder;
import com.lanravo.apps.android.base.dataset.brand.ListTopicBean;
import com.lanravo.apps.android.base.dataset.brand.TopicBean;
import com.lanravo.apps.android.base.widgets.RatioFrameContainer;
import com.lanravo.apps.android.view.CustomBanner;

public class SwipeViewHolder extends BaseViewHolder<ListTopicBean> {
    private RatioFrameContainer ratioContainer;
    private CustomBanner<TopicBean> banner;

    public SwipeViewHolder(ViewGroup parent) {
        super(parent, R.layout.view_arrange_brand_swipe);
    }

    @Override
    protected void initViews() {
        // The layout's root view is the RatioFrameContainer itself, so the cast depends on
        // view_arrange_brand_swipe keeping that root type.
        ratioContainer = (RatioFrameContainer) itemView;
        banner = ratioContainer.findViewById(R.id.banner);

        banner.setItemClickListener(new CustomBanner.OnItemClickListener<TopicBean>() {
            @Override
            public void onItemClick(View view, TopicBean topic) {
                // Tag 0 marks a banner page. The other holders here send 1 for product cells and 2
                // for the video image.
                callback.onClick(0, topic);
            }
        });
    }

    @Override
    protected void refreshViews() {
        ratioContainer.setRatio((float) data.getSize());
        // The loader is installed before the sources are handed over. Each page's image comes from
        // its topic's image URL, with the home banner placeholder shown while it loads.
        banner.setGetPictureInterface(new CustomBanner.OnFetchPictureInterface<TopicBean>() {
            @Override
            public void onNeedGetPicture(Context context, int pos, TopicBean topic, ImageView view) {
                String url = topic.getImgUrl();
                loadImage(url, R.drawable.img_placeholder_home_banner, view);
            }
        });
        banner.setPictureSources(data.getSubTopics());
        banner.setAutoTurning(true);
    }
}
