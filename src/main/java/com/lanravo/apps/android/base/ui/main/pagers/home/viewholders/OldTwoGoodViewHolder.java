/*
 * Two-product row holder whose fields hold the bound head and product images, the topic and the
 * two products. The nested listeners report clicks on either product through the holder's
 * callback.
 */
package com.lanravo.apps.android.base.ui.main.pagers.home.viewholders;

import android.view.View;

import butterknife.Bind;

import com.lanravo.apps.android.R;
import com.lanravo.apps.android.base.dataset.brand.TopicBean;
import com.lanravo.apps.android.base.dataset.other.ProductBean;
import com.lanravo.apps.android.base.ui.goods.viewholder.BaseGoodsViewHolder;
import com.lanravo.apps.android.base.widgets.RatioImageView;

public class OldTwoGoodViewHolder extends BaseGoodsViewHolder {

    @Bind(R.id.view_home_two_good_headPic)
    RatioImageView headPic;

    @Bind(R.id.view_home_two_good_leftGoodImg)
    RatioImageView leftGoodImg;

    @Bind(R.id.view_home_two_good_rightGoodImg)
    RatioImageView rightGoodImg;

    /**
     * Read by the nested listeners when clicked, so they must be set before a click arrives.
     */
    TopicBean topic;
    ProductBean    leftGood;
    ProductBean    rightGood;

    /**
     * Passes a null view and null callback to the base class; the shown code never assigns a view
     * or callback here.
     */
    protected OldTwoGoodViewHolder() {
        super(null, null);
    }

    /**
     * Static, so it has no implicit holder reference; its holder field must be assigned before
     * onClick runs. Otherwise the call dereferences null.
     */
    static class LeftGoodClickListener implements View.OnClickListener {
      OldTwoGoodViewHolder holder;

      @Override public void onClick(View view) {
          // for left good
        holder.callback.onClick(holder.getItemViewType(), holder.leftGood, holder.topic);
      }
    }

    static class RightGoodClickListener implements View.OnClickListener {
      OldTwoGoodViewHolder holder;

      @Override public void onClick(View view) {
          // for right good
        holder.callback.onClick(holder.getItemViewType(), holder.rightGood, holder.topic);
      }
    }
}
