/*
 * Leaves a 5 dp gap above every item except adapter position 0 by setting only the top offset,
 * converting dp to pixels on each call.
 */
package com.lanravo.apps.android.base.ui.usermaininfo;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lanravo.apps.android.base.utils.MeasureUtils;

public class SplitLineItemDecoration extends RecyclerView.ItemDecoration {
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int height = MeasureUtils.dpToPx(5.f);
        int pos = parent.getChildAdapterPosition(view);
        // When the adapter position is unknown, getChildAdapterPosition returns NO_POSITION (-1),
        // so that view also gets the gap.
        if (pos != 0) {
            outRect.set(0, height, 0, 0);
        }
    }
}
