/*
 * Pager adapter for a fixed four-page welcome guide. Each page view is inflated once, cached by
 * position and reused when the page is instantiated again. Creating a page asks the callback to
 * load that page's drawable, and the loaded bitmap comes back through setPicture. Only the last
 * page shows the entry control, and its click goes to onEnterClicked.
 */
package com.lanravo.apps.android.base.ui.welcome;

import android.graphics.Bitmap;
import android.support.v4.util.SparseArrayCompat;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lanravo.apps.android.R;

public class WelcomeAdapter extends PagerAdapter {

    interface IAdapterCallback {
        void onPageReady(int position, int resId, boolean syncLoad);
        void onEnterClicked();
    }

    private final IAdapterCallback callback;
    private SparseArrayCompat<View> views;

    public WelcomeAdapter(IAdapterCallback callback) {
        this.callback = callback;
        views = new SparseArrayCompat<>();
    }

    @Override
    public int getCount() {
        return 4;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // A cached view skips both inflation and the onPageReady call, so each page's picture is
        // requested only once.
        View view = views.get(position);
        if (view == null) {
            view = LayoutInflater.from(container.getContext())
                    .inflate(R.layout.item_welcome, container, false);
            int resId = -1;
            boolean syncLoad = false;
            switch (position) {
                case 0:
                    // Only the first page asks for a synchronous load; the other three load in the
                    // background.
                    syncLoad = true;
                    resId = R.drawable.g1;
                    view.findViewById(R.id.item_welcome_entry).setVisibility(View.INVISIBLE);
                    break;
                case 1:
                    resId = R.drawable.g2;
                    view.findViewById(R.id.item_welcome_entry).setVisibility(View.INVISIBLE);
                    break;
                case 2:
                    resId = R.drawable.g3;
                    view.findViewById(R.id.item_welcome_entry).setVisibility(View.INVISIBLE);
                    break;
                case 3:
                    resId = R.drawable.g4;
                    view.findViewById(R.id.item_welcome_entry).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            callback.onEnterClicked();
                        }
                    });
                    view.findViewById(R.id.item_welcome_entry).setVisibility(View.VISIBLE);
                    break;
            }
            views.put(position, view);
            callback.onPageReady(position, resId, syncLoad);
        }
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The view stays in the cache after removal, which lets instantiateItem reuse it without
        // reloading its picture.
        container.removeView(views.get(position));
    }

    public void setPicture(int position, Bitmap bitmap) {
        View view = views.get(position);
        // A bitmap for a position that has no view is recycled at once instead of being held.
        if (view == null) {
            bitmap.recycle();
        } else {
            ImageView imageView = (ImageView) view.findViewById(R.id.item_welcome_img);
            imageView.setImageBitmap(bitmap);
        }
    }
}
