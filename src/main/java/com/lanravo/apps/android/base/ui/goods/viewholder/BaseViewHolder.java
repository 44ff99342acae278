/*
 * Base RecyclerView holder that keeps the goods-list callback for subclasses and runs ButterKnife
 * only when needBind is true, so that annotated view fields get filled from itemView.
 */
package com.lanravo.apps.android.base.ui.goods.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.lanravo.apps.android.base.ui.goods.IGoodViewHolderCallback;

public class BaseViewHolder extends RecyclerView.ViewHolder {

    protected final IGoodViewHolderCallback callback;

    protected BaseViewHolder(View itemView, IGoodViewHolderCallback callback, boolean needBind) {
        super(itemView);
        this.callback = callback;
        if (needBind) {
            ButterKnife.bind(this, itemView);
        }
    }
}
