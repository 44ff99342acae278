/*
 * Supplies the ViewPager with one CustomPager per topic, and each one is an ArrangeBrandPage2.
 * Pagers are cached by position through soft references, and per-position Bundles hold the state
 * saved in destroyItem. setPrimaryItem feeds that Bundle to onCreateState when the pager is not
 * ready. Because getItemPosition returns POSITION_NONE, each notifyDataSetChanged makes the
 * ViewPager destroy and re-instantiate every page.
 */
package com.lanravo.apps.android.base.ui.arrangebrand;

import android.os.Bundle;
import android.support.v4.util.SparseArrayCompat;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.lanravo.apps.android.base.core.CustomPager;
import com.lanravo.apps.android.base.dataset.brand.TopicBean;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;

public class ArrangeBrandPagerAdapter extends PagerAdapter {

    private ArrangeBrandPresenter presenter;
    private List<TopicBean> topics;

    private SparseArrayCompat<Bundle> savedStates;
    private SparseArrayCompat<SoftReference<CustomPager<?>>> pagers;

    private Object primaryItem;

    public ArrangeBrandPagerAdapter(ArrangeBrandPresenter presenter) {
        this.presenter = presenter;
        this.topics = new ArrayList<>();
        this.savedStates = new SparseArrayCompat<>();
        this.pagers = new SparseArrayCompat<>();
        this.primaryItem = null;
    }

    public void setTopics(List<TopicBean> topics) {
        this.topics.clear();
        // The list is copied, so later changes to the caller's list don't reach the adapter; a
        // null argument fails in addAll.
        this.topics.addAll(topics);
        notifyDataSetChanged();
    }

    @Override
    public CharSequence getPageTitle(int position) {

        return topics.get(position).getTitle();

    }

    @Override
    public int getCount() {

        return topics != null ? topics.size() : 0;

    }

    @Override
    public boolean isViewFromObject(View view, Object object) {

        // The pager itself decides ownership through handleClick; views are not compared here.
        return ((CustomPager<?>) object).handleClick(view);

    }

    @SuppressWarnings({"unchecked"})
    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        CustomPager<?> pager;

        SoftReference<CustomPager<?>> reference = pagers.get(position);

        // A cached pager may have been collected under memory pressure. In that case a new one is
        // created and its view built again, while any saved Bundle still survives in savedStates.
        if (reference != null && (pager = reference.get()) != null) {

            // Marking a reused pager as not ready makes setPrimaryItem run onCreateState on it
            // again.
            pager.setReady(false);

        } else {

            pager = createPager(position);

            pager.createView(container.getContext(), container);

            pagers.put(position, new SoftReference<>(pager));
        }

        pager.setupViews(container);

        return pager;
    }

    @SuppressWarnings({"unchecked"})
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {

        if (primaryItem == object) primaryItem = null;

        CustomPager<?> pager = (CustomPager<?>) object;

        // State is saved only for pagers whose isActive() is false.
        if (!pager.isActive()) {

            Bundle saveState = new Bundle();

            pager.saveState(saveState);

            savedStates.put(position, saveState);

        }

        pager.releaseViews(container);

    }

    @SuppressWarnings({"unchecked", "RedundantCast"})
    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {

        if (primaryItem != object) {

            // The outgoing primary pager gets onStart and the incoming one gets onStop, in that
            // order.
            if (primaryItem != null) ((CustomPager<?>) primaryItem).onStart();

            primaryItem = object;

            CustomPager<?> pager = (CustomPager<?>) object;

            if (!pager.isReady()) {

                // When nothing was saved for this position, the Bundle is null; ArrangeBrandPager
                // treats a null Bundle as a fresh load.
                Bundle savedState = savedStates.get(position);

                pager.onCreateState(savedState);
            }

            pager.onStop();

        }

    }

    @Override
    public int getItemPosition(Object object) {

        return POSITION_NONE;

    }

    private CustomPager<TopicBean> createPager(int position) {

        TopicBean topic = topics.get(position);

        ArrangeBrandPage2 arrangeBrandPage = new ArrangeBrandPage2(topic);

        arrangeBrandPage.setPresenter(presenter);

        return arrangeBrandPage;

    }

}
