/*
 * Feeds the preview pager one page object per URI, creating each page's view on demand and
 * tracking live pages by position so that save results can be routed back to them. The page chosen
 * as primary is told to load its picture, and destroyed pages drop their views and cancel their
 * loads.
 */
package com.lanravo.apps.android.base.ui.picpreview;

import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class PicPreviewPageAdapter extends PagerAdapter {

    private final PicPreviewPresenter presenter;
    private final List<Uri> uris;
    private PicPreviewPager currentPager;
    /**
     * Holds only the pages that are currently instantiated: a position is added in instantiateItem
     * and removed in destroyItem.
     */
    private final SparseArray<PicPreviewPager> pagers;

    public PicPreviewPageAdapter(PicPreviewPresenter presenter, List<Uri> uris) {
        this.presenter = presenter;
        this.uris = uris;
        this.pagers = new SparseArray<>();
    }

    public void notifySaveResult(boolean success, int index) {
        PicPreviewPager picPreviewPager = pagers.get(index);
        // A result for a page that has already been destroyed finds no entry and is dropped.
        if (picPreviewPager != null && success) {
            picPreviewPager.hideSaveButton();
        } else if (picPreviewPager != null) {
            picPreviewPager.onSaveFailed();
        }
    }

    @Override
    public int getCount() {
        return uris.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // The object is always a page, and it matches the view only when that view is the page's
        // root view.
        return ((PicPreviewPager) object).handleClick(view);
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        PicPreviewPager pager = createPager(position);
        pager.createView(container.getContext(), container);
        pager.setupViews(container);
        this.pagers.put(position, pager);
        return pager;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        PicPreviewPager pager = (PicPreviewPager) object;
        pager.releaseViews(container);
        pager.refresh();
        this.pagers.remove(position);
    }

    @Override
    public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // Each time a different page becomes primary, the previous page gets onStart and the new
        // one gets onStop, which is where a page starts loading its picture. Selecting the same
        // page again does nothing.
        if (currentPager != object) {
            if (currentPager != null) {
                currentPager.onStart();
            }

            currentPager = (PicPreviewPager) object;
            currentPager.onStop();
        }

        super.setPrimaryItem(container, position, object);
    }

    private PicPreviewPager createPager(int position) {
        return new PicPreviewPager(presenter, position, uris.get(position));
    }
}
