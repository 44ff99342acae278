package com.lanravo.apps.android.base.widgets;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * A RecyclerView with pull to refresh: pulled down at its top (or up at its end, by mode) it
 * reports to the OnRefreshListener. The list itself is getRefreshableView(); its layout manager,
 * adapter and decorations can also be set here.
 */
public class RecyclerRefreshView extends PullToRefreshBase<RecyclerView> {

    public RecyclerRefreshView(Context context) {
        super(context);
    }

    public RecyclerRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public Orientation getPullToRefreshScrollDirection() {
        return Orientation.VERTICAL;
    }

    @Override
    protected RecyclerView createRefreshableView(Context context, AttributeSet attrs) {
        // The layout's attributes (id, padding, background) stay on the refresh view itself.
        return new RecyclerView(context);
    }

    /**
     * Ready to pull down when the list cannot scroll further up.
     */
    @Override
    protected boolean isReadyForPullStart() {
        return !getRefreshableView().canScrollVertically(-1);
    }

    /**
     * Ready to pull up when the list cannot scroll further down.
     */
    @Override
    protected boolean isReadyForPullEnd() {
        return !getRefreshableView().canScrollVertically(1);
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        getRefreshableView().setLayoutManager(layoutManager);
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        getRefreshableView().setAdapter(adapter);
    }

    public void addItemDecoration(RecyclerView.ItemDecoration decoration) {
        getRefreshableView().addItemDecoration(decoration);
    }
}
