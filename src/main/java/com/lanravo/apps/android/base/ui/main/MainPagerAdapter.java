package com.lanravo.apps.android.base.ui.main;

import android.os.Bundle;
import android.support.v4.util.SparseArrayCompat;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.lanravo.apps.android.base.core.CustomPager;
import com.lanravo.apps.android.base.ui.main.pagers.community.CommunityPage;
import com.lanravo.apps.android.base.ui.main.pagers.coupon.CouponPager;
import com.lanravo.apps.android.base.ui.main.pagers.home.HomePager;
import com.lanravo.apps.android.base.ui.main.pagers.me.MePager;

import java.io.Serializable;

/**
 * The main screen's four tabs: 0 home, 1 coupon, 2 community, 3 me. A page is built the first
 * time its position is shown and kept until dropPage(position) drops it; leaving the pager only detaches
 * its view and keeps its state for the next time.
 */
public class MainPagerAdapter extends PagerAdapter {

    private static final int TAB_COUNT = 4;

    private final MainPresenter presenter;
    private final SparseArrayCompat<MainPresenterPager<?>> pagers = new SparseArrayCompat<>();
    private final SparseArrayCompat<Bundle> states = new SparseArrayCompat<>();
    /**
     * Arguments for pages not built yet; the page gets its argument when it is built.
     */
    private final SparseArrayCompat<Serializable> arguments = new SparseArrayCompat<>();
    private int count;
    private Object current;

    public MainPagerAdapter(MainPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Fills the adapter with the four tabs.
     */
    public void showTabs() {
        count = TAB_COUNT;
    }

    /**
     * Drops the page at position with its saved state; it is built afresh when shown again.
     */
    public void dropPage(int position) {
        MainPresenterPager<?> pager = pagers.get(position);
        states.remove(position);
        if (pager != null) {
            pagers.remove(position);
            notifyDataSetChanged();
        }
    }

    /**
     * Hands the argument to the page at position, now if it is built, or when it is.
     */
    public void setArgument(int position, Serializable argument) {
        MainPresenterPager<?> pager = pagers.get(position);
        if (pager != null) {
            pager.setArgument(argument);
        } else {
            arguments.put(position, argument);
        }
    }

    /**
     * The page at position, or null when it is not built.
     */
    public CustomPager getPager(int position) {
        return pagers.get(position);
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return ((CustomPager<?>) object).handleClick(view);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        MainPresenterPager<?> pager = pagers.get(position);
        if (pager == null) {
            pager = createPager(position);
            pager.setPresenter(presenter);
            Serializable argument = arguments.get(position);
            if (argument != null) {
                arguments.remove(position);
                pager.setArgument(argument);
            }
            pager.createView(container.getContext(), container);
            pagers.put(position, pager);
        } else {
            // A kept page is shown again: setPrimaryItem restores it from its saved state.
            pager.setReady(false);
        }
        pager.setupViews(container);
        return pager;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        MainPresenterPager<?> pager = (MainPresenterPager<?>) object;
        if (current == object) {
            current = null;
            pager.onStart();
        }
        if (pagers.indexOfValue(pager) >= 0) {
            Bundle state = new Bundle();
            pager.onInit(state);
            states.put(position, state);
            pager.releaseViews(container);
        } else {
            pager.releaseViews(container);
            pager.refresh();
        }
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        if (current != object) {
            if (current != null) {
                ((CustomPager<?>) current).onStart();
            }
            current = object;
            CustomPager<?> pager = (CustomPager<?>) object;
            if (!pager.isReady()) {
                pager.onCreateState(states.get(position));
            }
            pager.onStop();
        }
    }

    @Override
    public int getItemPosition(Object object) {
        // A dropped page is destroyed and its position built again.
        return pagers.indexOfValue((MainPresenterPager<?>) object) >= 0 ? POSITION_UNCHANGED : POSITION_NONE;
    }

    private MainPresenterPager<?> createPager(int position) {
        switch (position) {
            case 0:
                return new HomePager();
            case 1:
                return new CouponPager();
            case 2:
                return new CommunityPage();
            default:
                return new MePager();
        }
    }
}
