/*
 * Forwards each click to the holder's callback; holder and its callback must be set first.
 */
package com.lanravo.apps.android.base.ui.goods;

import android.view.View;

class ItemClickListener implements View.OnClickListener {
    GoodsListViewHolder holder;

    @Override
    public void onClick(View v) {
        holder.callback.onItemClick(v);
    }
}
