/*
 * Renders a list of brand topics, using each topic's app show type as the RecyclerView view type
 * and as the key for both creating and binding its holder. newViewHolder maps the known codes to
 * holder classes and gives each holder the shared callback. Unknown codes get null, which
 * onCreateViewHolder replaces with a blank row. onBindViewHolder binds only BaseViewHolder rows,
 * so blank rows are never bound. The topic list is the caller's own, held by reference.
 */
package com.lanravo.apps.android.base.ui.arrangebrand;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.lanravo.apps.android.base.core.BaseViewHolder;
import com.lanravo.apps.android.base.dataset.brand.ListTopicBean;
import com.lanravo.apps.android.base.dataset.brand.TopicBean;
import com.lanravo.apps.android.base.ui.arrangebrand.viewholders.OneOneThreeViewHolder;
import com.lanravo.apps.android.base.ui.arrangebrand.viewholders.OneProductViewHolder;
import com.lanravo.apps.android.base.ui.arrangebrand.viewholders.OneThreeThreeViewHolder;
import com.lanravo.apps.android.base.ui.arrangebrand.viewholders.OneThreeViewHolder;
import com.lanravo.apps.android.base.ui.arrangebrand.viewholders.OneTwoThreeViewHolder;
import com.lanravo.apps.android.base.ui.arrangebrand.viewholders.OneTwoViewHolder;
import com.lanravo.apps.android.base.ui.arrangebrand.viewholders.SingleImageViewHolder;
import com.lanravo.apps.android.base.ui.arrangebrand.viewholders.SwipeViewHolder;
import com.lanravo.apps.android.base.ui.arrangebrand.viewholders.ThreeProductViewHolder;
import com.lanravo.apps.android.base.ui.arrangebrand.viewholders.TwoProductViewHolder;
import com.lanravo.apps.android.base.ui.arrangebrand.viewholders.VideoViewHolder;

import java.util.List;

public class ArrangeBrandAdapter extends RecyclerView.Adapter {

    /**
     * Read on every count, type and bind call, so callers must notify the adapter after changing
     * it.
     */
    private final List<TopicBean> topics;
    private final BaseViewHolder.Callback callback;

    /**
     * The callback is stored as BaseViewHolder.Callback and passed to every holder that
     * newViewHolder creates.
     */
    public ArrangeBrandAdapter(List<TopicBean> topics, ViewHolderCallback callback) {
        this.topics = topics;
        this.callback = callback;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder holder = newViewHolder(parent, viewType);
        if (holder == null) {
            // Unknown show types get an empty holder so the rest of the list still renders.
            return new RecyclerView.ViewHolder(new View(parent.getContext())) {
            };
        }
        return holder;
    }

    /**
     * Returns null for any show type outside the switch; callers other than onCreateViewHolder
     * must handle that.
     */
    public BaseViewHolder newViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder holder = null;
        switch (viewType) {
            case 1001:
                holder = new SingleImageViewHolder(parent);
                break;

            case 1002:
                holder = new SwipeViewHolder(parent);
                break;

            case 1010:
                holder = new OneOneThreeViewHolder(parent);
                break;

            case 1011:
                holder = new OneTwoThreeViewHolder(parent);
                break;

            case 1012:
                holder = new OneThreeThreeViewHolder(parent);
                break;

            case 1020:
                holder = new OneTwoViewHolder(parent);
                break;

            case 1021:
                holder = new OneThreeViewHolder(parent);
                break;

            case 1030:
                holder = new OneProductViewHolder(parent);
                break;

            case 1031:
                holder = new TwoProductViewHolder(parent);
                break;

            case 1032:
                holder = new ThreeProductViewHolder(parent);
                break;

            case 1070:
                holder = new VideoViewHolder(parent);
                break;

            default:
                break;
        }

        // The null check keeps unknown types from failing here; they carry no callback.
        if (holder != null) {
            holder.setCallback(callback);
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof BaseViewHolder) {
            bindViewHolder((BaseViewHolder) holder, position);
        }
    }

    /**
     * Must list the same codes as newViewHolder, because each case casts the holder to the class
     * created for that code. Codes 1002, 1010, 1011, 1012, 1020 and 1021 also cast the topic to
     * ListTopicBean and fail if it is a plain TopicBean; the others bind the topic as is. For
     * example, a topic with show type 1020 is given view type 1020, gets a OneTwoViewHolder, and
     * is bound here as a ListTopicBean.
     */
    public void bindViewHolder(BaseViewHolder holder, int position) {
        TopicBean topic = topics.get(position);
        switch (topic.getAppShowType()) {
            case 1001:
                ((SingleImageViewHolder) holder).bind(topic);
                break;

            case 1002:
                ((SwipeViewHolder) holder).bind((ListTopicBean) topic);
                break;

            case 1010:
                ((OneOneThreeViewHolder) holder).bind((ListTopicBean) topic);
                break;

            case 1011:
                ((OneTwoThreeViewHolder) holder).bind((ListTopicBean) topic);
                break;

            case 1012:
                ((OneThreeThreeViewHolder) holder).bind((ListTopicBean) topic);
                break;

            case 1020:
                ((OneTwoViewHolder) holder).bind((ListTopicBean) topic);
                break;

            case 1021:
                ((OneThreeViewHolder) holder).bind((ListTopicBean) topic);
                break;

            case 1030:
                ((OneProductViewHolder) holder).bind(topic);
                break;

            case 1031:
                ((TwoProductViewHolder) holder).bind(topic);
                break;

            case 1032:
                ((ThreeProductViewHolder) holder).bind(topic);
                break;

            case 1070:
                ((VideoViewHolder) holder).bind(topic);
                break;

            default:
                break;
        }
    }

    /**
     * Because the show type is the view type, RecyclerView only reuses a holder for a topic of the
     * same show type, which keeps the casts in bindViewHolder valid.
     */
    @Override
    public int getItemViewType(int position) {
        TopicBean topic = topics.get(position);
        return topic.getAppShowType();
    }

    @Override
    public int getItemCount() {
        return topics.size();
    }
}
