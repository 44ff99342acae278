package com.lanravo.apps.android.base.widgets;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView whose picture is loaded once, when it first scrolls into view. The caller marks it
 * loading before the request and hands the request an OnceImageViewCallback, which marks it loaded
 * or lets it be tried again. Clearing the picture (setting a null drawable) makes it unloaded
 * again, so a released picture is loaded anew.
 */
public class OnceImageView extends ImageView {
    private boolean loaded;
    private boolean loading;

    public OnceImageView(Context context) {
        super(context);
    }

    public OnceImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OnceImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public boolean isLoaded() {
        return loaded;
    }

    public boolean isLoading() {
        return loading;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        if (drawable == null) {
            loaded = false;
        }
    }

    /**
     * Ends a load of the given view: success marks it loaded, failure leaves it to be tried again.
     */
    public static class OnceImageViewCallback implements com.squareup.picasso.Callback {
        private final OnceImageView imageView;

        public OnceImageViewCallback(OnceImageView imageView) {
            this.imageView = imageView;
        }

        @Override
        public void onSuccess() {
            imageView.loading = false;
            imageView.loaded = true;
        }

        @Override
        public void onError(Exception e) {
            imageView.loading = false;
            imageView.loaded = false;
        }
    }
}
