/*
 * List footer row that shows a load, error or content label on a RefreshHandlerView, picked by the
 * Integer bound as data. The click listener passed to the constructor is attached to that handler,
 * so taps on the footer go back to whoever built the row.
 */
package com.lanravo.apps.android.base.extended.viewholders;

import android.view.View;
import android.view.ViewGroup;

import com.lanravo.apps.android.R;
import com.lanravo.apps.android.base.core.BaseViewHolder;
import com.lanravo.apps.android.base.widgets.RefreshHandlerView;

public class BottomRefreshStateViewHolder extends BaseViewHolder<Integer> {
    private RefreshHandlerView refreshHandler;

    private View.OnClickListener clickListener;

    public BottomRefreshStateViewHolder(ViewGroup parent, View.OnClickListener clickListener) {
        super(parent, R.layout.view_bottom_state);
        this.clickListener = clickListener;
    }

    @Override
    protected void initViews() {
        refreshHandler = (RefreshHandlerView) itemView.findViewById(R.id.view_bottom_state_handler);
        refreshHandler.setOnClickListener(clickListener);
    }

    @Override
    protected void refreshViews() {
        // data is unboxed here, so it must be non-null. Codes other than 0, 1 and 2 leave the
        // previous label in place.
        switch (data) {
            case 0: {
                setStateText("Load");
                break;
            }
            case 1: {
                setStateText("Error");
                break;
            }
            case 2: {
                setStateText("Content");
                break;
            }
        }
    }

    public void setStateText(String text) {
        refreshHandler.showState(text);
    }
}
