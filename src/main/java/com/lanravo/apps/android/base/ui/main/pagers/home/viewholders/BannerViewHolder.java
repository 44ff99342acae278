/*
 * Recycler view holder that inflates the home banner layout and shows a bean's topics in an
 * auto-turning banner. The constructor wires item clicks to the shared callback once. bindBanner
 * then installs an image loader that asks that callback to load each topic's image URL, hands over
 * the topic list and starts turning.
 */
package com.lanravo.apps.android.base.ui.main.pagers.home.viewholders;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.Bind;

import com.lanravo.apps.android.R;
import com.lanravo.apps.android.base.dataset.brand.BannerBean;
import com.lanravo.apps.android.base.dataset.brand.TopicBean;
import com.lanravo.apps.android.base.ui.goods.IGoodViewHolderCallback;
import com.lanravo.apps.android.base.ui.goods.viewholder.BaseGoodsViewHolder;
import com.lanravo.apps.android.base.utils.ViewUtils;
import com.lanravo.apps.android.view.CustomBanner;

public class BannerViewHolder extends BaseGoodsViewHolder {
    @Bind(value = R.id.view_home_banner)
    CustomBanner banner;
    private BannerBean bannerBean;

    public BannerViewHolder(ViewGroup parent, IGoodViewHolderCallback callback) {
        super(ViewUtils.inflate(parent, R.layout.view_home_banner), callback);
        banner.setItemClickListener(new CustomBanner.OnItemClickListener() {

            @Override
            public void onItemClick(View view, Object data) {
                // Each banner data item must be a TopicBean, or this cast throws
                // ClassCastException.
                onTopicClick(view, (TopicBean) data);
            }


            public void onTopicClick(View view, TopicBean topic) {
                // Reports the holder's current view type with the tapped topic, so the callback
                // can tell this banner's clicks apart from other holders'.
                BannerViewHolder.this.callback.onClick(getItemViewType(), topic);
            }
        });
    }


    public void bindBanner(BannerBean bannerBean) {
        // The check is by reference, so binding the same bean object again leaves the running
        // banner untouched. A different object with equal content still resets the loader and the
        // sources.
        if (this.bannerBean != bannerBean) {
            this.bannerBean = bannerBean;
            banner.setGetPictureInterface(new CustomBanner.OnFetchPictureInterface() {
                @Override
                public void onNeedGetPicture(Context context, int position, Object data, ImageView view) {
                    loadPicture(context, position, (TopicBean) data, view);
                }

                public void loadPicture(Context context, int position, TopicBean topic, ImageView view) {
                    String url = topic.getImgUrl();
                    // The banner placeholder shows in the view while the callback loads the URL.
                    callback.loadImage(url, R.drawable.img_placeholder_home_banner, view);
                }

            });
            banner.setPictureSources(this.bannerBean.getTopics());
            banner.setAutoTurning(true);
        }
    }

}
