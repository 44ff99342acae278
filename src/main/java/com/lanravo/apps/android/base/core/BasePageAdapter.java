package com.lanravo.apps.android.base.core;

import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

/**
 * A pager adapter of BasePages. Each position's page is created once by createPage and kept, so a
 * page that leaves the pager and comes back keeps its view and state. The current page is started
 * and the one before it stopped; dispatchEvent hands an event to every page created so far.
 */
public abstract class BasePageAdapter extends PagerAdapter {

    private final SparseArray<BasePage> pages = new SparseArray<>();
    private BasePage currentPage;

    public abstract BasePage createPage(int position);

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        BasePage page = pages.get(position);
        if (page == null) {
            page = createPage(position);
            page.setPosition(position);
            pages.put(position, page);
        }
        page.ensureView(container);
        page.attach(container);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((BasePage) object).detach(container);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return ((BasePage) object).isViewOwner(view);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        BasePage page = (BasePage) object;
        if (page != currentPage) {
            if (currentPage != null) {
                currentPage.onStop();
            }
            currentPage = page;
            page.onStart();
        }
    }

    /**
     * Hands the event to every page created so far; each page decides whether it concerns it.
     */
    public void dispatchEvent(Object... objects) {
        for (int i = 0, size = pages.size(); i < size; i++) {
            pages.valueAt(i).onEvent(objects);
        }
    }

    /** dispatchEvent under the name some screens call. */
    public void notifyPages(Object... objects) {
        dispatchEvent(objects);
    }

    /**
     * Recycles every page; the adapter is not used afterwards.
     */
    public void release() {
        for (int i = 0, size = pages.size(); i < size; i++) {
            pages.valueAt(i).recycle();
        }
        pages.clear();
        currentPage = null;
    }
}
