/*
 * Stand-in for the handmark pull-to-refresh library (com.handmark.pulltorefresh.library, served
 * by no registry): passes label changes on to several loading layouts at once.
 */
package com.handmark.pulltorefresh.library;

import java.util.ArrayList;
import java.util.List;

class LoadingLayoutProxy implements ILoadingLayout {

    private final List<ILoadingLayout> layouts = new ArrayList<>();

    void add(ILoadingLayout layout) {
        if (layout != null) {
            layouts.add(layout);
        }
    }

    @Override
    public void setPullLabel(CharSequence pullLabel) {
        for (ILoadingLayout layout : layouts) {
            layout.setPullLabel(pullLabel);
        }
    }

    @Override
    public void setRefreshingLabel(CharSequence refreshingLabel) {
        for (ILoadingLayout layout : layouts) {
            layout.setRefreshingLabel(refreshingLabel);
        }
    }

    @Override
    public void setReleaseLabel(CharSequence releaseLabel) {
        for (ILoadingLayout layout : layouts) {
            layout.setReleaseLabel(releaseLabel);
        }
    }
}
