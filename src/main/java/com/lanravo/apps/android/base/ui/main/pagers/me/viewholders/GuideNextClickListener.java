/*
 * Moves the guide forward on click by hiding the holder's first step and showing its second;
 * holder must be set before any click.
 */
package com.lanravo.apps.android.base.ui.main.pagers.me.viewholders;

import android.view.View;

class GuideNextClickListener implements View.OnClickListener {
    GuideViewHolder holder;

    @Override
    public void onClick(View v) {
        holder.firstStep.setVisibility(View.GONE);
        holder.secondStep.setVisibility(View.VISIBLE);
    }
}
