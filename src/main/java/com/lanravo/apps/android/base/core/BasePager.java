/*
 * Combines three conditions the fragment framework reports separately into one visibility flag:
 * resumed, user-visible hint and not hidden. The flag is checked again on each of the four
 * callbacks that can change one of them. onShow and onHide fire only when the flag flips, so they
 * alternate, starting with onShow.
 */
package com.lanravo.apps.android.base.core;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * A fragment shown as one page among others. Its view comes from createView; onShow and onHide
 * tell when the page becomes visible to the user and when it stops being so.
 */
public abstract class BasePager extends Fragment {

    private boolean shown;

    @Nullable
    @Override
    public final View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return createView(inflater, container, savedInstanceState);
    }

    @Override
    public final void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Subclasses get only the saved state; the view is available through getView().
        onViewCreated(savedInstanceState);
    }

    protected abstract View createView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState);

    protected abstract void onViewCreated(@Nullable Bundle savedInstanceState);

    protected abstract void onShow();

    protected abstract void onHide();

    @Override
    public void onResume() {
        super.onResume();
        updateShown();
    }

    @Override
    public void onPause() {
        super.onPause();
        updateShown();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The hint can arrive before the fragment is resumed. isResumed is then false, so onShow
        // waits for onResume.
        updateShown();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        updateShown();
    }

    private void updateShown() {
        // For example, a resumed, unhidden page whose hint turns false gets onHide once. Later
        // callbacks that leave the flag false call nothing.
        boolean visible = isResumed() && getUserVisibleHint() && !isHidden();
        if (visible != shown) {
            shown = visible;
            if (visible) {
                onShow();
            } else {
                onHide();
            }
        }
    }
}
