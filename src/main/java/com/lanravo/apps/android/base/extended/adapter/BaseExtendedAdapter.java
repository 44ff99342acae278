package com.lanravo.apps.android.base.extended.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter over a plain list of items (dataModel). It tells its subclass when rows are
 * inserted, removed or moved, when the list scrolls, and when images may be loaded again after a
 * fling (images wait while the list flings: isImageLoadEnabled is false then).
 */
public abstract class BaseExtendedAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    protected final RecyclerView recyclerView;

    protected final DataModel<T> dataModel = new DataModel<>();

    private boolean imageLoadEnabled = true;

    public BaseExtendedAdapter(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                BaseExtendedAdapter.this.onItemRangeInserted(positionStart, itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                BaseExtendedAdapter.this.onItemRangeRemoved(positionStart);
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                BaseExtendedAdapter.this.onItemRangeMoved(fromPosition, toPosition);
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView view, int newState) {
                boolean enabled = newState != RecyclerView.SCROLL_STATE_SETTLING;
                if (enabled != imageLoadEnabled) {
                    imageLoadEnabled = enabled;
                    if (enabled) {
                        releaseHolders();
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                BaseExtendedAdapter.this.onScrolled(dx, dy);
            }
        });
    }

    public T getItem(int position) {
        return dataModel.get(position);
    }

    public int getDataCount() {
        return dataModel.size();
    }

    public boolean isImageLoadEnabled() {
        return imageLoadEnabled;
    }

    /**
     * Adds the items after the last one.
     */
    public void appendList(List<? extends T> list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        int start = dataModel.size();
        dataModel.addAll(list);
        notifyItemRangeInserted(start, list.size());
    }

    /**
     * Adds the items after the last one, where the adapter shows them from row position (which
     * differs from the item index when the adapter shows rows of its own among the items); the
     * trailingRows rows that follow them are bound again.
     */
    public void insertList(List<? extends T> list, int position, int trailingRows) {
        if (list == null || list.isEmpty()) {
            return;
        }
        dataModel.addAll(list);
        notifyItemRangeInserted(position, list.size());
        if (trailingRows > 0) {
            notifyItemRangeChanged(position + list.size(), trailingRows);
        }
    }

    /**
     * Removes the items from index position to the end.
     */
    public void removeFrom(int position) {
        int count = dataModel.size() - position;
        if (count <= 0) {
            return;
        }
        dataModel.removeRange(position, dataModel.size());
        notifyItemRangeRemoved(position, count);
    }

    public void clearData() {
        removeFrom(0);
    }

    /**
     * Replaces every item with the list's; every row is bound again, as the adapter's own rows
     * may stand among the items.
     */
    public void replaceData(List<? extends T> list) {
        clearData();
        appendList(list);
        notifyItemRangeChanged(0, getItemCount());
    }

    /**
     * The footer row that shows the load state; the listener gets its clicks.
     */
    protected BaseAdapter.BottomRefreshStateViewHolder createBottomViewHolder(ViewGroup parent, View.OnClickListener listener) {
        return new BaseAdapter.BottomRefreshStateViewHolder(parent, listener);
    }

    /**
     * itemCount rows were inserted from positionStart.
     */
    protected void onItemRangeInserted(int positionStart, int itemCount) {
    }

    /**
     * Rows were removed from positionStart.
     */
    protected void onItemRangeRemoved(int positionStart) {
    }

    protected void onItemRangeMoved(int fromPosition, int toPosition) {
    }

    protected void onScrolled(int dX, int dY) {
    }

    /**
     * Images may be loaded again: the holders on screen load what they held back.
     */
    protected void releaseHolders() {
    }

    /**
     * The adapter's items.
     */
    public static class DataModel<T> {

        private final ArrayList<T> data = new ArrayList<>();

        public T get(int index) {
            return data.get(index);
        }

        public int size() {
            return data.size();
        }

        public void addAll(List<? extends T> items) {
            data.addAll(items);
        }

        public void addAll(int index, List<? extends T> items) {
            data.addAll(index, items);
        }

        /**
         * Removes the items from index from (included) to index to (excluded).
         */
        public void removeRange(int from, int to) {
            data.subList(from, to).clear();
        }

        /**
         * A copy of the items.
         */
        public ArrayList<T> getData() {
            return new ArrayList<>(data);
        }
    }
}
