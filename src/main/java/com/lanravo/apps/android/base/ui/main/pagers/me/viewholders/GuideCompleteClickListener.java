/*
 * Runs the holder's completeAction on click and does nothing while that action is null; holder
 * must be set before any click.
 */
package com.lanravo.apps.android.base.ui.main.pagers.me.viewholders;

import android.view.View;

class GuideCompleteClickListener implements View.OnClickListener {
    GuideViewHolder holder;

    @Override
    public void onClick(View v) {
        if (holder.completeAction != null) holder.completeAction.run();
    }
}
