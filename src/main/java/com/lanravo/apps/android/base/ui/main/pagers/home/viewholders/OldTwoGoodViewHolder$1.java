package com.lanravo.apps.android.base.ui.main.pagers.home.viewholders;

import android.view.View;

class OldTwoGoodViewHolder$1 implements View.OnClickListener {
  OldTwoGoodViewHolder holder;

  /**
   * Reports whichever left good is set on the holder at click time.
   */
  @Override public void onClick(View view) {
      // for left good
    holder.callback.onClick(holder.getItemViewType(), holder.leftGood, holder.topic);
  }
}
