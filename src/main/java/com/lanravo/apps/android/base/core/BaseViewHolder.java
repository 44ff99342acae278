/*
 * Base RecyclerView holder that inflates its layout into the given parent, builds its views once
 * on the first bind and redraws them on every bind. Image helpers send loads through PicassoUtils
 * with an optional placeholder resource. Callback lets a row report clicks with a type code and
 * arguments.
 */
package com.lanravo.apps.android.base.core;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.squareup.picasso.RequestCreator;
import com.lanravo.apps.android.base.utils.PicassoUtils;
import com.lanravo.apps.android.base.utils.ViewUtils;

public abstract class BaseViewHolder<T> extends RecyclerView.ViewHolder {

    protected T data;
    protected boolean initialized = false;

    protected Callback callback;

    public BaseViewHolder(ViewGroup parent, int layout) {
        super(ViewUtils.inflate(parent, layout));
    }

    /**
     * initViews runs once per holder even though holders are rebound to new items; data is set
     * before refreshViews so that method reads the current item.
     */
    public void bind(T data) {
        if (!initialized) {
            initViews();
            initialized = true;
        }
        this.data = data;
        refreshViews();
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void onAppear() {
    }

    public void onDisappear() {
    }

    protected abstract void initViews();

    protected abstract void refreshViews();

    protected final void loadImageRes(int resId, Integer placeholder, ImageView imageView) {
        RequestCreator requestCreator = PicassoUtils.load(resId);
        if (placeholder == null) {
            requestCreator.noPlaceholder();
        } else {
            requestCreator.placeholder(placeholder);
        }
        showImage(requestCreator, imageView);
    }

    protected final void loadImage(String url, ImageView imageView) {
        loadImage(url, null, imageView);
    }

    /**
     * An empty or null url shows the placeholder resource when one is given; with no placeholder
     * the ImageView is not touched at all.
     */
    protected final void loadImage(String url, Integer placeholder, ImageView imageView) {
        if (TextUtils.isEmpty(url)) {
            if (placeholder != null) {
                loadImageRes(placeholder, null, imageView);
            }
        } else {
            RequestCreator requestCreator = PicassoUtils.load(url);
            // A null placeholder turns Picasso's placeholder off, so nothing is shown until the
            // image arrives.
            if (placeholder == null) {
                requestCreator.noPlaceholder();
            } else {
                requestCreator.placeholder(placeholder);
            }
            showImage(requestCreator, imageView);
        }
    }

    protected final void showImage(RequestCreator creator, ImageView imageView) {
        PicassoUtils.display(creator, imageView);
    }

    /**
     * Cancels the pending load through PicassoUtils before emptying both the bitmap and the
     * drawable.
     */
    protected final void clearImage(ImageView imageView) {
        PicassoUtils.cancel(imageView);
        imageView.setImageBitmap(null);
        imageView.setImageDrawable(null);
    }

    protected final <E extends View> E findView(int id) {
        return itemView.findViewById(id);
    }

    public interface Callback {
        /**
         * type selects the action; data carries its arguments, possibly none.
         */
        void onClick(int type, Object... data);
    }
}
