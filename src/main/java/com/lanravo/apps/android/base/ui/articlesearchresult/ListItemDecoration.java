package com.lanravo.apps.android.base.ui.articlesearchresult;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lanravo.apps.android.base.utils.MeasureUtils;

/**
 * Spaces the rows of a vertical list: a gap of verticalDp below every row and a margin of
 * horizontalDp on its left and right.
 */
public class ListItemDecoration extends RecyclerView.ItemDecoration {
    private final int vertical;
    private final int horizontal;

    public ListItemDecoration(int verticalDp, int horizontalDp) {
        vertical = MeasureUtils.dpToPx(verticalDp);
        horizontal = MeasureUtils.dpToPx(horizontalDp);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(horizontal, 0, horizontal, vertical);
    }
}
