/*
 * Chooses, builds and fills the RecyclerView holder for each arranged-brand item. getViewType
 * reads the show type from a TopicBean. createViewHolder maps that number to one of eleven holder
 * classes and gives it the shared forwarding callback. bindViewHolder casts the holder and the
 * data back to the classes that match the same number. The two switches must list the same
 * numbers: a number only in createViewHolder leaves its holder unbound, and a number only in
 * bindViewHolder makes the cast fail on the empty holder.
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
import com.lanravo.apps.android.base.ui.goods.GoodsViewHolderPicker;

public class ArrangeBrandViewHolderPicker extends GoodsViewHolderPicker {
    /**
     * Forwards each holder click to whatever callback the picker holds at click time.
     * getCallback() is read on every click, so a callback set after the holders exist is still
     * reached. Action and params pass through unchanged, for example action 1 with a ProductBean
     * from OneProductViewHolder.
     */
    private BaseViewHolder.Callback callback = new BaseViewHolder.Callback() {
        @Override
        public void onClick(int action, Object... params) {
            ArrangeBrandViewHolderPicker.this.getCallback().onClick(action, params);
        }
    };

    /**
     * Data that is not a TopicBean gets -1, which matches no case and so ends in the empty holder.
     * For example, a TopicBean whose show type is 1031 becomes a TwoProductViewHolder.
     */
    @Override
    protected int getViewType(Object data) {
        if(data instanceof TopicBean) {
            return ((TopicBean) data).getAppShowType();
        }
        return -1;
    }

    @Override
    protected RecyclerView.ViewHolder createViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder h = null;
        switch (viewType) {
            case 1010:
                h = new OneOneThreeViewHolder(parent);
                break;
            case 1021:
                h = new OneThreeViewHolder(parent);
                break;
            case 1012:
                h = new OneThreeThreeViewHolder(parent);
                break;
            case 1020:
                h = new OneTwoViewHolder(parent);
                break;
            case 1011:
                h = new OneTwoThreeViewHolder(parent);
                break;
            case 1030:
                h = new OneProductViewHolder(parent);
                break;
            case 1001:
                h = new SingleImageViewHolder(parent);
                break;
            case 1002:
                h = new SwipeViewHolder(parent);
                break;
            case 1031:
                h = new TwoProductViewHolder(parent);
                break;
            case 1032:
                h = new ThreeProductViewHolder(parent);
                break;
            case 1070:
                h = new VideoViewHolder(parent);
                break;
            default:
                // An unknown type gets an empty holder, since RecyclerView cannot use null.
                return new RecyclerView.ViewHolder(new View(parent.getContext())) {
                };
        }
        // The cast is only reached for the holders built above, all BaseViewHolder subclasses.
        if(h != null) {
            ((BaseViewHolder<?>)h).setCallback(callback);
        }
        // The holder returned here already carries the forwarding callback, unlike the empty
        // holder returned by the default case.
        return h;
    }

    @Override
    protected void bindViewHolder(RecyclerView.ViewHolder holder, int viewType, Object data) {
        // Types 1010, 1021, 1012, 1020, 1011 and 1002 bind a ListTopicBean, so their data must be
        // of that class or the cast throws ClassCastException. The other listed types bind the
        // TopicBean as it is.
        switch (viewType) {
            case 1010:
                ((OneOneThreeViewHolder)holder).bind((ListTopicBean)data);
                break;
            case 1021:
                ((OneThreeViewHolder)holder).bind((ListTopicBean)data);
                break;
            case 1012:
                ((OneThreeThreeViewHolder)holder).bind((ListTopicBean)data);
                break;
            case 1020:
                ((OneTwoViewHolder)holder).bind((ListTopicBean)data);
                break;
            case 1011:
                ((OneTwoThreeViewHolder)holder).bind((ListTopicBean)data);
                break;
            case 1030:
                ((OneProductViewHolder)holder).bind((TopicBean) data);
                break;
            case 1001:
                ((SingleImageViewHolder)holder).bind((TopicBean) data);
                break;
            case 1002:
                ((SwipeViewHolder)holder).bind((ListTopicBean)data);
                break;
            case 1031:
                ((TwoProductViewHolder)holder).bind((TopicBean) data);
                break;
            case 1032:
                ((ThreeProductViewHolder)holder).bind((TopicBean) data);
                break;
            case 1070:
                ((VideoViewHolder)holder).bind((TopicBean) data);
                break;
            // Unknown types received a plain empty holder, so there is nothing to bind.
            default:
                break;
        }
    }
}
