package com.lanravo.apps.android.base.ui.goods.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * The empty row at the end of a list with a pinned filter bar; its height leaves room to scroll
 * the bar up to the top.
 */
public class MarginViewHolder extends RecyclerView.ViewHolder {

    public MarginViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * The row takes height pixels, and at least minHeight (a height not measured yet is -1).
     */
    public void setMargin(int height, int minHeight) {
        ViewGroup.LayoutParams params = itemView.getLayoutParams();
        if (params == null) {
            params = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
        }
        params.height = Math.max(height, minHeight);
        itemView.setLayoutParams(params);
    }
}
