/*
 * Shows a TopicBean as a list header, either as a picture or as a title, and reports taps through
 * the callback with this holder's view type and the bound topic.
 */
package com.lanravo.apps.android.base.ui.main.pagers.home.viewholders;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanravo.apps.android.R;
import com.lanravo.apps.android.base.dataset.brand.TopicBean;
import com.lanravo.apps.android.base.ui.goods.IGoodViewHolderCallback;
import com.lanravo.apps.android.base.ui.goods.viewholder.BaseGoodsViewHolder;
import com.lanravo.apps.android.base.utils.ViewUtils;
import com.lanravo.apps.android.base.widgets.RatioImageView;

/**
 * 首页 - 列表头: the head of the list that follows (show type 20), its picture when it has one,
 * else its title. A tap opens the topic.
 */
public class ListHeaderViewHolder extends BaseGoodsViewHolder {

    private final RatioImageView headPic;
    private final TextView title;

    /**
     * Set by bindTopic and read by the click listener; null if the row is tapped before its first
     * bind.
     */
    private TopicBean topic;

    public ListHeaderViewHolder(ViewGroup parent, final IGoodViewHolderCallback callback) {
        super(ViewUtils.inflate(parent, R.layout.view_home_list_header), callback, false);
        headPic = (RatioImageView) itemView.findViewById(R.id.view_home_list_header_headPic);
        title = (TextView) itemView.findViewById(R.id.view_home_list_header_title);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The code sent is the holder's current view type, followed by the topic bound at
                // tap time.
                callback.onClick(getItemViewType(), topic);
            }
        });
    }

    public void bindTopic(TopicBean topic) {
        this.topic = topic;
        // After a bind exactly one of picture and title is visible. Both visibilities are set each
        // time because a reused holder may carry the other state. The picture loads with no
        // placeholder.
        if (TextUtils.isEmpty(topic.getImgUrl())) {
            headPic.setVisibility(View.GONE);
            title.setVisibility(View.VISIBLE);
            title.setText(topic.getTitle());
        } else {
            title.setVisibility(View.GONE);
            headPic.setVisibility(View.VISIBLE);
            callback.loadImage(topic.getImgUrl(), null, headPic);
        }
    }
}
