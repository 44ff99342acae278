/*
 * Base holder for goods-list rows that keeps the shared callback. Unless told otherwise, it binds
 * annotated view fields with ButterKnife before subclass constructors continue. onDisplay and
 * onRecycle are empty hooks that subclasses override to load and release images lazily.
 */
package com.lanravo.apps.android.base.ui.goods.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.lanravo.apps.android.base.ui.goods.IGoodViewHolderCallback;

public class BaseGoodsViewHolder extends RecyclerView.ViewHolder {

    public final IGoodViewHolderCallback callback;

    protected BaseGoodsViewHolder(View itemView, IGoodViewHolderCallback callback) {
        this(itemView, callback, true);
    }

    protected BaseGoodsViewHolder(View itemView, IGoodViewHolderCallback callback, boolean initViews) {
        super(itemView);
        this.callback = callback;
        if (initViews) {
            ButterKnife.bind(this, itemView);
        }
    }

    public void onDisplay() {}

    public void onRecycle() {}
}
