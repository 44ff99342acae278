/*
 * Reserves and paints 5dp gaps between product cells in the two-column grid. getItemOffsets makes
 * room under each product cell and splits the column gap in half between its two neighbours.
 * onDraw then fills those margins with the paint colour. Only view types -7, -6, -5, -21 and -20
 * get gaps, and both methods cast the adapter to GoodsAdapter.
 */
package com.lanravo.apps.android.base.ui.goods;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lanravo.apps.android.base.utils.MeasureUtils;

public class GridSplitDecoration extends RecyclerView.ItemDecoration
{
  private Rect tempRect = new Rect();
  private int spacing = MeasureUtils.dpToPx(5.0F);
  private Paint paint;

  public GridSplitDecoration(Context context)
  {
    paint = new Paint();
    // Default colour, replaceable through setColor, which GoodsView.setSplitColor calls.
    paint.setColor(-855310);
  }

  public void setColor(int color) {
    paint.setColor(color);
  }

  @Override
  public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state)
  {
    int childCount = parent.getChildCount();
    GoodsAdapter adapter = (GoodsAdapter)parent.getAdapter();
    for (int i = 0; i < childCount; i++) {
      View child = parent.getChildAt(i);

      int position = parent.getChildAdapterPosition(child);
      // -1 is RecyclerView.NO_POSITION, a child with no adapter position, which gets no divider.
      if (position == -1)
      {
        continue;
      }
      switch (adapter.getItemViewType(position)) {
      case -7:
      case -6:
      case -5:
      case -21:
      case -20:
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams)child.getLayoutParams();

        // Horizontal strip under the child, across its side margins, from its bottom edge down by
        // its bottom margin plus spacing.
        tempRect.set(child.getLeft() - layoutParams.leftMargin, child.getBottom(), child.getRight() + layoutParams.rightMargin, child.getBottom() + layoutParams.bottomMargin + spacing);

        canvas.drawRect(tempRect, paint);

        // Items in the left column also get a divider on their right side
        if (child.getLeft() < child.getWidth())
        {
          // In a 1080px list each cell is about 537px wide, so a left-column cell (left 0) passes
          // the test and a right-column cell (left about 543) does not; the strip runs spacing
          // further down to fill the corner.
          tempRect.set(child.getRight() + layoutParams.rightMargin, child.getTop() - layoutParams.topMargin, child.getRight() + layoutParams.rightMargin + spacing, child.getBottom() + layoutParams.bottomMargin + spacing);

          canvas.drawRect(tempRect, paint);
        }
      }
    }
  }

  @Override
  public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent)
  {
    GoodsAdapter adapter = (GoodsAdapter)parent.getAdapter();
    switch (adapter.getItemViewType(itemPosition)) {
    default:
      break;
    case -7:
    case -6:
    case -5:
    case -21:
    case -20:
      int headerCount = adapter.getHeaderCount();
      // Counts products from the first item after the headers; a negative header count is treated
      // as none.
      int index = headerCount >= 0 ? itemPosition - headerCount : itemPosition;

      outRect.bottom = spacing;
      // An odd index is a right-column cell and takes half the gap on its left, while an even
      // index takes it on its right; with spacing 10px each side gives 5, so the two columns sit
      // 10px apart.
      if ((index + 1) % 2 == 0) {
        outRect.left = (spacing / 2);
        outRect.right = 0;
      } else {
        outRect.left = 0;
        outRect.right = (spacing / 2);
      }
    }
  }
}
