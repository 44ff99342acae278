package com.lanravo.apps.android.views;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;

/**
 * List header whose height is the totalHeight prop in dp, or 1054 dp when that is unset.
 */
public class HeaderView extends LinearLayout {
  private int totalHeight;
  public HeaderView(Context ctx) {
    super(ctx);
    setOrientation(LinearLayout.VERTICAL);
    setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
  }

  public void setTotalHeight(int height) {
    this.totalHeight = height;
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    int width = MeasureSpec.getSize(widthMeasureSpec);
    int height = MeasureSpec.getSize(heightMeasureSpec);

    DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
    if (totalHeight > 0) {
      // Requires a child that has already been measured, since children are not measured here.
      // Density is applied as a float before the result is converted to int.
      setMeasuredDimension(getChildAt(0).getMeasuredWidth(), (int) (totalHeight * dm.density));
    } else {
      setMeasuredDimension(getChildAt(0).getMeasuredWidth(), (int) (1054 * dm.density));
    }
  }
}
