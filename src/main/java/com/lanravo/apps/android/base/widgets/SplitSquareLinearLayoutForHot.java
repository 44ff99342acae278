package com.lanravo.apps.android.base.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * The split row of the home page's hot-sale block: product cells take the split width and their
 * own height, the row is as tall as the tallest, and every cell is stretched to that height.
 * Cells whose layout width is wrap_content (the trailing "more" pictures) are not split: they get
 * the row's height and choose their own width from it.
 */
public class SplitSquareLinearLayoutForHot extends SplitSquareLinearLayout {

    public SplitSquareLinearLayoutForHot(Context context) {
        super(context);
    }

    public SplitSquareLinearLayoutForHot(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SplitSquareLinearLayoutForHot(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int paddingV = getPaddingTop() + getPaddingBottom();
        unitWidth = computeUnitWidth(widthSize - getPaddingLeft() - getPaddingRight());
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        int unitSpec = MeasureSpec.makeMeasureSpec(unitWidth, MeasureSpec.EXACTLY);
        int rowHeight = 0;
        if (heightMode == MeasureSpec.EXACTLY) {
            rowHeight = MeasureSpec.getSize(heightMeasureSpec) - paddingV;
        } else {
            // The product cells decide the row's height.
            int freeHeight = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            for (int i = 0, count = getChildCount(); i < count; i++) {
                View child = getChildAt(i);
                if (child.getVisibility() == GONE || isFreeWidth(child)) {
                    continue;
                }
                child.measure(unitSpec, freeHeight);
                rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
            }
            if (rowHeight == 0) {
                rowHeight = unitWidth;
            }
            if (heightMode == MeasureSpec.AT_MOST) {
                rowHeight = Math.min(rowHeight, MeasureSpec.getSize(heightMeasureSpec) - paddingV);
            }
        }

        int rowSpec = MeasureSpec.makeMeasureSpec(rowHeight, MeasureSpec.EXACTLY);
        for (int i = 0, count = getChildCount(); i < count; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            if (isFreeWidth(child)) {
                child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), rowSpec);
            } else {
                child.measure(unitSpec, rowSpec);
            }
        }
        setMeasuredDimension(resolveSize(widthSize, widthMeasureSpec), rowHeight + paddingV);
    }

    private static boolean isFreeWidth(View child) {
        ViewGroup.LayoutParams lp = child.getLayoutParams();
        return lp != null && lp.width == ViewGroup.LayoutParams.WRAP_CONTENT;
    }
}
