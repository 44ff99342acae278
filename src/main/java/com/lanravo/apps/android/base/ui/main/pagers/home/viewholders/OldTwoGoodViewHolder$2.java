package com.lanravo.apps.android.base.ui.main.pagers.home.viewholders;

import android.view.View;

class OldTwoGoodViewHolder$2 implements View.OnClickListener {
  OldTwoGoodViewHolder holder;

  /**
   * Reports whichever right good is set on the holder at click time.
   */
  @Override public void onClick(View view) {
      // for right good
    holder.callback.onClick(holder.getItemViewType(), holder.rightGood, holder.topic);
  }
}
