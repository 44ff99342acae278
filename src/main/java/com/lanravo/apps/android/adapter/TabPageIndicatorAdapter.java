/*
 * Backs a tab pager with one MoreFragment per MyTab, using the tab key as the fragment's id and
 * the tab title as the page title. getItem records which positions have been created, and
 * instantiateItem uses that record to start data loading in fragments two pages away on either
 * side. setPrimaryItem maps the shown position to a tag for page reporting, and destroyItem
 * releases images held by the fragment's root view.
 */
package com.lanravo.apps.android.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.lanravo.apps.android.db.MyTab;
import com.lanravo.apps.android.fragment.MoreFragment;
import com.lanravo.apps.android.util.PicassoUtil;
import com.lanravo.apps.android.util.ReportUtil;

import java.util.HashMap;
import java.util.List;

/**
 * 首页几个tab页的加载
 */
public class TabPageIndicatorAdapter extends FragmentPagerAdapter {

    private HashMap<Integer, Boolean> initialized = new HashMap<>();
    private List<MyTab> list;

    public TabPageIndicatorAdapter(FragmentManager fm, List<MyTab> list) {
        super(fm);
        this.list = list;
    }

    @Override
    public Fragment getItem(int position) {
        // This fallback id is used when the key is missing or not a number, since any parse
        // failure is swallowed.
        int tagId = 7;
        try {
            tagId = Integer.parseInt(list.get(position).getKey());
        } catch (Exception e) {}

        initialized.put(position, true);
        return MoreFragment.newInstance(tagId, true);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager treat every fragment as gone after notifyDataSetChanged
        // and instantiate the pages again.
        return POSITION_NONE;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return list.get(position).getTitle();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        MoreFragment f = (MoreFragment) object;
        if (f.getRootView() != null) {
            PicassoUtil.releaseImages(f.getRootView());
        }
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        // Positions map to tags as follows: 0 to empty, 1 to "1", 2 to "9", 3 to "10", and from 4
        // on to the position minus 2, so 5 gives "3".
        String tagId = "";
        if (position == 0) {
            tagId = "";
        } else if (position == 2) {
            tagId = "9";
        } else if (position == 3) {
            tagId = "10";
        } else if (position > 3) {
            tagId = position - 2 + "";
        } else {
            tagId = position + "";
        }

        ReportUtil.pageStart("50");
        // The stored tag is replaced only when it is non-empty and differs from the new one, and
        // in that case page "50" is ended before the switch.
        if (!ReportUtil.getCurrentTag().equals("") && !ReportUtil.getCurrentTag().equals(tagId)) {
            ReportUtil.pageEnd("50");
            ReportUtil.setCurrentTag("" + tagId);
        }

        super.setPrimaryItem(container, position, object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        MoreFragment f = (MoreFragment) super.instantiateItem(container, position);

        // Only positions for which getItem has already run are looked up.
        if (initialized.containsKey(position - 2)) {
            MoreFragment fr = (MoreFragment) super.instantiateItem(container, position - 2);
            if (!fr.loaded) {
                fr.loadData();
            }
        }
        if (initialized.containsKey(position + 2)) {
            MoreFragment fr = (MoreFragment) super.instantiateItem(container, position + 2);
            if (!fr.loaded) {
                fr.loadData();
            }
        }

        if (f.needReload) {
            f.reload();
        } else {
            if (f.getRootView() != null) {
                PicassoUtil.loadImages(f.getRootView(), f.getHostActivity());
            }
        }
        return f;
    }
}
