package com.lanravo.apps.android.base.extended.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * A list adapter whose rows come from a Container the subclass makes: data items of type D go
 * in, rows of type E come out (a container may add rows of its own, such as group headers), and X
 * is the container's extra. The container is made in the constructor, or, when the subclass needs
 * its own fields first, by initContainer once they are set.
 */
public abstract class BaseAdapter<D, E, X, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    protected final RecyclerView recyclerView;

    private Container<D, E, X> container;

    public BaseAdapter(RecyclerView recyclerView) {
        this(recyclerView, true);
    }

    /**
     * initNow false leaves the container to initContainer.
     */
    public BaseAdapter(RecyclerView recyclerView, boolean initNow) {
        this.recyclerView = recyclerView;
        if (initNow) {
            initContainer();
        }
    }

    protected final void initContainer() {
        container = createContainer();
    }

    protected abstract Container<D, E, X> createContainer();

    /**
     * Replaces every row with the items'.
     */
    public void setItems(List<? extends D> items) {
        container.clear();
        if (items != null) {
            container.addAll(items);
        }
        notifyDataSetChanged();
        onPreloadPosition(getRowCount());
    }

    /**
     * Adds the items to the rows (where the container puts them).
     */
    public void addItems(List<? extends D> items) {
        int start = getRowCount();
        if (items != null) {
            container.addAll(items);
        }
        notifyDataSetChanged();
        onRangeUpdated(start, getRowCount());
    }

    /**
     * The rows the container holds; rows the adapter shows besides them, such as a footer, are not
     * counted.
     */
    public int getRowCount() {
        return container.getCount();
    }

    /** getRowCount, under the name some adapters call. */
    public int getDataCount() {
        return getRowCount();
    }

    public E getRow(int position) {
        return container.getItem(position);
    }

    @Override
    public int getItemViewType(int position) {
        return container.getItemType(position);
    }

    /**
     * The rows were replaced; position is the new row count.
     */
    protected void onPreloadPosition(int position) {
    }

    /**
     * Rows were added: the row count went from start to end.
     */
    protected void onRangeUpdated(int start, int end) {
    }

    /**
     * The footer row that shows the load state; the listener gets its clicks.
     */
    protected BottomRefreshStateViewHolder createBottomRefreshHolder(ViewGroup parent, View.OnClickListener listener) {
        return new BottomRefreshStateViewHolder(parent, listener);
    }

    /**
     * Holds the rows of a BaseAdapter.
     */
    public interface Container<D, E, X> {
        void clear();

        int getCount();

        int getItemType(int position);

        E getItem(int position);

        void addAll(List<? extends D> items);

        X getExtra();
    }

    /**
     * The load-state footer row (viewholders.BottomRefreshStateViewHolder), set by its state's
     * text, "Load", "Error" or "Content", rather than bound to a code; its views are looked up at
     * once.
     */
    public static class BottomRefreshStateViewHolder
            extends com.lanravo.apps.android.base.extended.viewholders.BottomRefreshStateViewHolder {

        public BottomRefreshStateViewHolder(ViewGroup parent, View.OnClickListener listener) {
            super(parent, listener);
            initViews();
            initialized = true;
        }

        public void setState(String state) {
            setStateText(state);
        }
    }
}
