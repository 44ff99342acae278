/*
 * Backs the grid that lists the home tabs. setTabs replaces the adapter's own tab list, getView
 * draws each tab's icon and title, and a click reports the row position and tab to the Callback.
 * indexOfTab maps a tab key to a pager position for callers that switch pages.
 */
package com.lanravo.apps.android.base.ui.main.pagers.home;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanravo.apps.android.R;
import com.lanravo.apps.android.base.dataset.brand.TabBean;
import com.lanravo.apps.android.base.utils.PicassoUtils;
import com.lanravo.apps.android.base.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class HomeMoreAdapter extends BaseAdapter {
    private final Callback callback;
    /**
     * Owned list; setTabs copies the caller's elements into it, so later changes to the caller's
     * list are not seen until setTabs runs again.
     */
    private List<TabBean> tabs;

    public HomeMoreAdapter(Callback callback) {
        this.callback = callback;
        tabs = new ArrayList<>();
    }

    public void setTabs(List<TabBean> tabs) {
        this.tabs.clear();
        this.tabs.addAll(tabs);
        notifyDataSetChanged();
    }

    // returns the pager position, offset by one for the leading default page
    public int indexOfTab(String id) {
        // A null or empty id and an unknown key both give -1; a key matching the tab at index 2
        // gives 3.
        if (!TextUtils.isEmpty(id)) {
            for (int i = 0; i < tabs.size(); i++) {
                if (id.equals(tabs.get(i).getKey())) {
                    return i + 1;
                }
            }
            return -1;
        } else {
            return -1;
        }
    }

    @Override
    public int getCount() {
        return tabs.size();
    }

    @Override
    public Object getItem(int position) {
        // Items are not exposed through getItem; getView reads the tab list directly.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = convertView;

        if (view == null) {
            view = ViewUtils.inflate(parent, R.layout.view_home_more_tab);
        }

        final TabBean tab = tabs.get(position);
        ImageView img = (ImageView) view.findViewById(R.id.view_home_tab_icon);
        TextView txt = (TextView) view.findViewById(R.id.view_home_tab_txt);

        PicassoUtils.display(PicassoUtils.load(tab.getPath())
                        .placeholder(R.drawable.img_placeholder_circle)
                        .error(R.drawable.img_placeholder_circle),
                img);
        txt.setText(tab.getTitle());

        // The listener is set again on every bind, so a recycled view reports its current position
        // and tab, not those it was first made for.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onItemClick(position, tab);
            }
        });
        return view;
    }

    public interface Callback {
        /**
         * position is this adapter's index, without the offset that indexOfTab adds.
         */
        void onItemClick(int position, TabBean tab);
    }
}
