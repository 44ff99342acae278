/*
 * Feeds a ViewPager one page per PagerBean, building each page on demand from the bean's type and
 * caching it by position behind a SoftReference, so the garbage collector may drop it. When a page
 * that is not active is destroyed, its state goes into a new Bundle that is stored on its bean.
 * When a page that is not ready becomes the primary item, that Bundle is handed back through
 * onCreateState. Only the bean list is carried through saveState and restoreState.
 */
package com.lanravo.apps.android.base.ui.main.pagers.home;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.util.SparseArrayCompat;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.lanravo.apps.android.base.core.CustomPager;
import com.lanravo.apps.android.base.ui.main.MainPresenter;
import com.lanravo.apps.android.base.ui.main.MainPresenterPager;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;

public class HomePagerAdapter extends PagerAdapter {

    private MainPresenter presenter;
    private List<PagerBean> pagerBeans;
    /**
     * Keyed by page position, not by bean, so an entry stays with its position until recyclePager
     * or recycleAll removes it.
     */
    private SparseArrayCompat<SoftReference<CustomPager<?>>> pagerCache;
    private Object currentPager;

    public HomePagerAdapter(MainPresenter presenter) {
        this.presenter = presenter;
        pagerBeans = new ArrayList<>();
        pagerCache = new SparseArrayCompat<>();
        currentPager = null;
    }

    /**
     * Copies into the existing list, so later changes to the caller's list do not reach the
     * adapter. Because getItemPosition always answers POSITION_NONE, the notify makes the
     * ViewPager destroy and re-instantiate every page.
     */
    public void setPagerBeans(List<PagerBean> pagerBeans) {
        this.pagerBeans.clear();
        this.pagerBeans.addAll(pagerBeans);
        notifyDataSetChanged();
    }

    /**
     * Resets the page at position. A cached page is refreshed and marked active, so a later
     * destroyItem skips saving its state. The cache entry and the bean's saved Bundle are then
     * dropped, so the next instantiateItem builds a new page. Position must be within the bean
     * list or get throws.
     */
    public void recyclePager(int position) {
        SoftReference<CustomPager<?>> ref = pagerCache.get(position);
        if (ref != null) {
            CustomPager<?> pager = ref.get();
            if (pager != null) {
                pager.refresh();
                pager.setActive(true);
            }
        }
        pagerCache.remove(position);
        PagerBean bean = pagerBeans.get(position);
        bean.clearBundle();
    }

    /**
     * Does what recyclePager does for every cached page and every bean, then empties the bean list
     * and forgets the primary page, leaving getCount at zero.
     */
    public void recycleAll() {
        int size = pagerCache.size();
        SoftReference<CustomPager<?>> ref;
        CustomPager<?> pager;
        for (int i=0;i<size;i++) {
            ref = pagerCache.valueAt(i);
            if (ref == null) {
                continue;
            }
            pager = ref.get();
            if (pager != null) {
                pager.refresh();
                pager.setActive(true);
                ref.clear();
            }
        }
        pagerCache.clear();
        size = pagerBeans.size();
        PagerBean bean;
        for (int i=0;i<size;i++) {
            bean = pagerBeans.get(i);
            bean.clearBundle();
        }
        pagerBeans.clear();
        currentPager = null;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return pagerBeans.get(position).getTitle();
    }

    @Override
    public int getCount() {
        return pagerBeans != null ? pagerBeans.size() : 0;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return ((CustomPager<?>)object).handleClick(view);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        CustomPager<?> pager;
        // A cached page is reused but marked not ready, so setPrimaryItem restores it from its
        // bean's Bundle. Otherwise a page is created, its view is built in the container's
        // context, and it is cached. Both paths end in setupViews.
        SoftReference<CustomPager<?>> ref = pagerCache.get(position);
        if (ref != null && (pager = ref.get()) != null) {
            pager.setReady(false);
        } else {
            pager = createPager(position);
            pager.createView(container.getContext(), container);
            pagerCache.put(position, new SoftReference<>(pager));
        }
        pager.setupViews(container);
        return pager;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (currentPager == object) {
            currentPager = null;
        }
        CustomPager<?> pager = (CustomPager<?>)object;
        // Only a page that is not active has its state captured. The Bundle is held softly by the
        // bean and may be gone by the time it is read.
        if (!pager.isActive()) {
            PagerBean bean = pagerBeans.get(position);
            Bundle bundle = new Bundle();
            pager.onInit(bundle);
            bean.setBundle(bundle);
        }
        pager.releaseViews(container);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        // Runs once per change of primary page. Swiping from page 0 to page 1 calls onStart on
        // page 0. Then, if page 1 is not ready, it calls onCreateState with bean 1's Bundle, which
        // is null if none was saved or it was collected. Finally it calls onStop on page 1.
        if (currentPager != object) {
            if (currentPager != null) {
                ((CustomPager<?>)currentPager).onStart();
            }
            currentPager = object;
            CustomPager<?> pager = (CustomPager<?>)object;
            if (!pager.isReady()) {
                PagerBean bean = pagerBeans.get(position);
                pager.onCreateState(bean.getBundle());
            }
            pager.onStop();
        }
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public Parcelable saveState() {
        SavedState state = null;
        if (pagerBeans != null && pagerBeans.size() != 0) {
            state = new SavedState();
            state.setPagerBeans(pagerBeans);
        }
        return state;
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
        if (state != null) {
            // Replaces the list reference without notifying; the restored beans carry no Bundles.
            pagerBeans = ((SavedState)state).getPagerBeans();
        }
    }

    /**
     * Type 0 yields a BrandPager and type 1 a CategoryPager, each given the presenter; any other
     * type leaves the result null.
     */
    private CustomPager<PagerBean> createPager(int position) {
        MainPresenterPager pager = null;
        PagerBean bean = pagerBeans.get(position);
        switch (bean.getType()) {
            case 0:
                BrandPager brandPager = new BrandPager(bean);
                brandPager.setPresenter(presenter);
                pager = brandPager;
                break;
            case 1:
                CategoryPager categoryPager = new CategoryPager(bean);
                categoryPager.setPresenter(presenter);
                pager = categoryPager;
                break;
        }
        return pager;
    }

    /**
     * The adapter's state: its page beans, so the tabs come back after the activity is recreated.
     * Each bean parcels its title, type and data; the beans' saved Bundles are not kept.
     */
    public static class SavedState implements Parcelable {

        public static final Parcelable.Creator<SavedState> CREATOR = new Parcelable.Creator<SavedState>() {
            @Override
            public SavedState createFromParcel(Parcel source) {
                return new SavedState(source);
            }

            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };

        private List<PagerBean> pagerBeans;

        SavedState() {
        }

        private SavedState(Parcel in) {
            pagerBeans = in.createTypedArrayList(PagerBean.CREATOR);
        }

        /**
         * Copies the list, since the adapter clears its own list on recycleAll.
         */
        void setPagerBeans(List<PagerBean> pagerBeans) {
            this.pagerBeans = new ArrayList<>(pagerBeans);
        }

        List<PagerBean> getPagerBeans() {
            return pagerBeans;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeTypedList(pagerBeans);
        }
    }
}
