/*
 * Acts as the RecyclerView adapter for a filter panel: options grouped under titles, shown in a
 * two-column grid, with a reset row at the end. loadFilters builds three fixed groups once and
 * attaches the adapter. updateOptions, run by show, adds or removes two extra shop options for the
 * given GoodsMethod and recomputes which options are selected from the shared FilterState. Each
 * option carries tuples that it writes into that state: a tuple with an empty first part is a flag
 * named by its second part, and any other tuple is a key-and-value param. setFilterState and
 * loadFilters must come before selecting or showing, because those steps use filterState and
 * groups.
 */
package com.lanravo.apps.android.base.ui.goods.viewholder;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.lanravo.apps.android.R;
import com.lanravo.apps.android.base.dataset.container.Tuple;
import com.lanravo.apps.android.base.ui.goods.FilterState;
import com.lanravo.apps.android.base.ui.goods.GoodsMethod;
import com.lanravo.apps.android.base.utils.ViewUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FilterWindowViewHolder extends RecyclerView.Adapter<TextViewHolder> {

    /**
     * Called after an option is selected or the reset row is tapped, once the FilterState has
     * already been changed.
     */
    public interface IFilterWindowViewHolderCallback {
        void onFilterChanged();
    }

    /**
     * A titled group whose id equals its index in groups; selectOption and updateOptions rely on
     * this, for example by reading the shop group as groups.get(1).
     */
    private static class FilterParamsGroup {
        private String title;
        private final int id;
        private List<FilterParamsOption> options;

        private FilterParamsGroup(int id) {
            this.id = id;
            options = new ArrayList<>();
        }

        private void addOption(FilterParamsOption option) {
            // Stamps the owning group's id on the option so a click on it can find its group
            // again.
            option.groupId = this.id;
            options.add(option);
        }

        private boolean hasOption(int id) {
            for (FilterParamsOption option : options) {
                if (option.id == id) {
                    return true;
                }
            }
            return false;
        }

        private void removeOption(int id) {
            // Breaks right after removing, so the loop does not continue over the list it just
            // changed; only the first option with that id is removed.
            for (FilterParamsOption option : options) {
                if (option.id == id) {
                    options.remove(option);
                    break;
                }
            }
        }
    }

    private static class FilterParamsOption {
        private final String name;
        private final int id; // menuID
        private final List<Tuple<String, String>> tuples;
        private boolean selected;
        private int groupId;

        private FilterParamsOption(String name, int menuID, Tuple<String, String>... params) {
            this.name = name;
            this.id = menuID;
            this.selected = false;
            this.tuples = new ArrayList<>();
            if (params != null) { // params是一个可变参数
                Collections.addAll(this.tuples, params);
            }
        }

        /**
         * Treats an Integer holding the same id as equal; any other object falls back to identity
         * comparison.
         */
        @Override
        public boolean equals(Object object) {
            if (object instanceof Integer) {
                return object.equals(id);
            }
            return super.equals(object);
        }
    }

    public FilterWindowViewHolder(Context context, View rootView, IFilterWindowViewHolderCallback callback) {
        this.context = context;
        this.container = rootView;
        this.callback = callback;
    }

    /**
     * Ids for the shop options that are added on demand, placed after the fixed shop ids 0 to 5.
     */
    private static final Integer DEFAULT_JD_ID = 6;
    private static final Integer DEFAULT_PDD_ID = 7;
    private List<FilterParamsGroup> groups;
    private View container;
    private Context context;
    /**
     * Cached row count, where -1 means getItemCount must recompute it; updateOptions resets it
     * after options change.
     */
    private int itemCount;
    private boolean initialized;
    private FilterState filterState;
    private final IFilterWindowViewHolderCallback callback;

    public void loadFilters() {
        // The guard makes later calls do nothing, so the groups are built and the adapter attached
        // only once.
        if (!initialized) {
            initialized = true;

            RecyclerView rv = (RecyclerView) container.findViewById(R.id.fragment_goods_filterParamList);

            groups = new ArrayList<>();
            FilterParamsGroup group = new FilterParamsGroup(0);
            group.title = "优惠";
            group.addOption(new FilterParamsOption("全部商品", 0, new Tuple<String, String>("dpyhq", "false")));
            group.addOption(new FilterParamsOption("有券商品", 1, new Tuple<String, String>("dpyhq", "true")));
            groups.add(group);

            group = new FilterParamsGroup(1);
            group.title = "店铺";
            group.addOption(new FilterParamsOption("全部", 0, new Tuple<String, String>("", "shopAll")));
            group.addOption(new FilterParamsOption("淘宝/天猫", 1, new Tuple<String, String>("tb_tmall_only", "true")));
            group.addOption(new FilterParamsOption("天猫", 2, new Tuple<String, String>("tmall", "true")));
            group.addOption(new FilterParamsOption("天猫旗舰店", 3, new Tuple<String, String>("flagship", "1")));
            group.addOption(new FilterParamsOption("淘宝", 4, new Tuple<String, String>("tb_only", "true")));
            group.addOption(new FilterParamsOption("聚划算", 5, new Tuple<String, String>("ju", "1")));
            groups.add(group);

            group = new FilterParamsGroup(2);
            group.title = "价格";
            group.addOption(new FilterParamsOption("小于10元", 0, new Tuple<String, String>("startprice", "0"), new Tuple<String, String>("endprice", "10")));
            group.addOption(new FilterParamsOption("10-20元", 1, new Tuple<String, String>("startprice", "10"), new Tuple<String, String>("endprice", "20")));
            group.addOption(new FilterParamsOption("20-50元", 2, new Tuple<String, String>("startprice", "20"), new Tuple<String, String>("endprice", "50")));
            group.addOption(new FilterParamsOption("50-200元", 3, new Tuple<String, String>("startprice", "50"), new Tuple<String, String>("endprice", "200")));
            group.addOption(new FilterParamsOption("200以上", 4, new Tuple<String, String>("startprice", "200"), new Tuple<String, String>("", "priceOver")));
            group.addOption(new FilterParamsOption("全部", 5, new Tuple<String, String>("", "priceAll")));
            groups.add(group);

            // Forces getItemCount to count the new groups: 3 title rows, 14 options and the reset
            // row give 18.
            itemCount = -1;
            rv.setAdapter(this);

            ViewGroup.LayoutParams params = rv.getLayoutParams();
            // The list takes half the screen width, for example 540 pixels on a display 1080
            // pixels wide.
            params.width = context.getResources().getDisplayMetrics().widthPixels / 2;
            rv.setLayoutParams(params);

            final GridLayoutManager layoutManager = new GridLayoutManager(context, 2, LinearLayoutManager.VERTICAL, false);
            layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    int viewType = getItemViewType(position);
                    // Options (type 1) fill one of the two columns, while titles and the reset row
                    // span the full width.
                    return viewType != 1 ? layoutManager.getSpanCount() : 1;
                }
            });
            rv.setLayoutManager(layoutManager);
            // A tap on the container itself hides the panel.
            container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hide();
                }
            });
        }
    }

    public void setFilterState(FilterState filterState) {
        this.filterState = filterState;
    }

    /**
     * groupId is an index into groups and optionId matches FilterParamsOption.id; the method
     * returns at once if loadFilters has not built the groups yet.
     */
    public void selectOption(int groupId, int optionId) {
        if (groups == null) {
            return;
        }
        FilterParamsGroup group = groups.get(groupId);
        FilterParamsOption optionSelected = null;
        // Every option in the group is first removed from the FilterState and deselected, so only
        // one option per group stays applied; params are removed by key and flags by name.
        for (FilterParamsOption option : group.options) {
            if (option.id == optionId) {
                optionSelected = option;
            }
            for (Tuple<String, String> tuple : option.tuples) {
                if (TextUtils.isEmpty(tuple.getFirst())) {
                    filterState.removeFlag(tuple.getSecond());
                } else {
                    filterState.removeParam(tuple.getFirst());
                }
            }
            option.selected = false;
        }
        // An unknown optionId leaves the group cleared but skips the refresh, the commit and the
        // callback.
        if (optionSelected == null) {
            return;
        }
        for (Tuple<String, String> tuple : optionSelected.tuples) {
            if (TextUtils.isEmpty(tuple.getFirst())) {
                filterState.addFlag(tuple.getSecond());
            } else {
                filterState.putParam(tuple.getFirst(), tuple.getSecond());
            }
        }
        optionSelected.selected = true;

        notifyDataSetChanged();

        filterState.commit();

        callback.onFilterChanged();
    }

    //region RecyclerView.Adapter
    @Override
    public int getItemViewType(int position) {
        // The last row is always the reset row (type 2); other rows are 0 for a group title, 1 for
        // an option, and -999 when getItemAt finds nothing.
        if (position == getItemCount() - 1) {
            return 2;
        } else {
            Object item = getItemAt(position);
            if (item instanceof FilterParamsGroup) {
                return 0;
            } else
            if (item instanceof FilterParamsOption) {
                return 1;
            } else {
                return -999;
            }
        }
    }

    @Override
    public TextViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = null;
        switch (viewType) {
        case 0:
            v = ViewUtils.inflate(parent, R.layout.view_filter_window_title);
            break;
        case 1:
            v = ViewUtils.inflate(parent, R.layout.view_filter_window_btn);
            // Option rows read the FilterParamsOption stored as the clicked view's tag and select
            // it by its groupId and id.
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FilterParamsOption option = (FilterParamsOption) v.getTag();
                    selectOption(option.groupId, option.id);
                }
            });
            break;
        case 2:
            v = ViewUtils.inflate(parent, R.layout.view_filter_window_btn);
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    filterState.reset();
                    callback.onFilterChanged();
                }
            });
            break;
        }
        return new TextViewHolder(v);
    }

    @Override
    public void onBindViewHolder(TextViewHolder holder, int position) {
        Object item = getItemAt(position);
        // Checked before the type test because getItemAt returns null for the reset row's
        // position.
        if (position == getItemCount() - 1) {
            holder.textView.setText("重置");
        } else
        if (item instanceof FilterParamsGroup) {
            holder.textView.setText(((FilterParamsGroup) item).title);
        } else {
            if (item != null) {
                FilterParamsOption option = (FilterParamsOption) item;
                holder.textView.setText(option.name);
                // Both branches set the colour because holders are reused, and a reused holder
                // would otherwise keep the previous option's colour.
                if (option.selected) {
                    holder.textView.setTextColor(0xFFFF624F);
                } else {
                    holder.textView.setTextColor(0xFF595959);
                }
                holder.textView.setTag(option);
            }
        }
    }

    @Override
    public int getItemCount() {
        // Counts one title row per group, one row per option and a single reset row, for example
        // 18 for the three initial groups or 20 once both extra shop options are added.
        if (itemCount == -1) {
            itemCount = groups.size() + 1; // the reset row
            for (FilterParamsGroup group : groups) {
                itemCount += group.options.size();
            }
        }
        return itemCount;
    }
    //endregion

    public void updateOptions(GoodsMethod method) {
        FilterParamsGroup group = groups.get(1);
        boolean has = group.hasOption(DEFAULT_JD_ID);
        // The extra shop options follow what the method supports. Removing one also drops its
        // param, so the state does not keep a filter the panel no longer offers.
        if (method.supportsJd()) {
            if (!has) {
                group.addOption(new FilterParamsOption("京东", DEFAULT_JD_ID, new Tuple<String, String>("jd_only", "1")));
            }
        } else {
            if (has) {
                group.removeOption(DEFAULT_JD_ID);
                filterState.removeParam("jd_only");
            }
        }

        has = group.hasOption(DEFAULT_PDD_ID);
        if (method.supportsPdd()) {
            if (!has) {
                group.addOption(new FilterParamsOption("拼多多", DEFAULT_PDD_ID, new Tuple<String, String>("pdd_only", "1")));
            }
        } else {
            if (has) {
                group.removeOption(DEFAULT_PDD_ID);
                filterState.removeParam("pdd_only");
            }
        }


        // An option counts as selected only when each of its tuples matches the state, meaning a
        // param key holding exactly that value or the named flag being present. For example, the
        // 10-20 option needs startprice 10 and endprice 20.
        for (FilterParamsGroup g : groups) {
            for (FilterParamsOption option : g.options) {
                has = true;
                for (Tuple<String, String> tuple : option.tuples) {
                    String key = tuple.getFirst();
                    if (!TextUtils.isEmpty(key)) {
                        String state = filterState.getParam(key);
                        if (state == null || !state.equals(tuple.getSecond())) {
                            has = false;
                            break;
                        }
                    } else {
                        if (!filterState.hasFlag(tuple.getSecond())) {
                            has = false;
                            break;
                        }
                    }
                }
                option.selected = has;
            }
        }
        // Options may have been added or removed, so the cached count is reset before the refresh.
        itemCount = -1;
        notifyDataSetChanged();
    }

    public void show(GoodsMethod method) {
        updateOptions(method);
        container.setVisibility(View.VISIBLE);
    }

    public void hide() {
        container.setVisibility(View.GONE);
    }

    public boolean isShowing() {
        return container.getVisibility() == View.VISIBLE;
    }

    /**
     * Walks the groups, spending one position on each title and then one on each of its options.
     * For example, position 4 spends 3 positions on group 0 (its title and 2 options) and 1 on
     * group 1's title, then returns group 1's first option. Positions past all groups, such as the
     * reset row, yield null.
     */
    private Object getItemAt(int position) {
        for (FilterParamsGroup group : groups) {
            if (position == 0) {
                return group;
            }
            position -= 1;
            if (position < group.options.size()) {
                return group.options.get(position);
            } else {
                position -= group.options.size();
            }
        }
        return null;
    }
}
