/*
 * Backs the suggestion list: each row is a TextView showing one suggestion string, with the first
 * occurrence of the typed keyword coloured black.
 */
package com.lanravo.apps.android.base.ui.search;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanravo.apps.android.R;
import com.lanravo.apps.android.base.utils.ViewUtils;

import java.util.List;

public class SearchAdapter extends BaseAdapter {
    private final String keyword;
    private final List<String> items;
    private final View.OnClickListener clickListener;

    public SearchAdapter(String keyword, List<String> items,
                         View.OnClickListener clickListener) {
        this.keyword = keyword;
        this.items = items;
        this.clickListener = clickListener;
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public Object getItem(int position) {
        return this.items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView tv = (TextView) convertView;
        // Inflate and attach the listener only for new rows; recycled rows already carry it.
        if (tv == null) {
            tv = (TextView) ViewUtils.inflate(parent, R.layout.item_search_suggest);
            tv.setOnClickListener(clickListener);
        }

        String item = this.items.get(position);
        // Only the first match is highlighted, and an empty keyword matches at 0, giving a
        // zero-length span. Example: keyword "ph" in "iphone" gives start 1 and colours characters
        // 1 to 3.
        int start = item.indexOf(this.keyword);
        if (start == -1) {
            tv.setText(item);
        } else {
            SpannableString ss = new SpannableString(item);
            ss.setSpan(new ForegroundColorSpan(Color.BLACK), start, start + this.keyword.length(), 0);
            tv.setText(ss);
        }
        // The tag holds the full suggestion, so the one shared listener can read which row was
        // tapped from the view it receives.
        tv.setTag(item);
        return tv;
    }
}
