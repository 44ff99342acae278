/*
 * Holds the click callback that ItemClickListener forwards clicked views to.
 */
package com.lanravo.apps.android.base.ui.goods;

import android.view.View;

public class GoodsListViewHolder {
    ICallback callback;

    interface ICallback {
        public void onItemClick(View view);
    }
}
