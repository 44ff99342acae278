/*
 * Measures the children into wrapped lines in onMeasure, then places them in onLayout using the
 * measured sizes and the same wrap rule. Both passes skip GONE children, count a child's margins
 * as part of its width, and start a new line only when the current line already holds a child and
 * the next one would overflow. The two passes must keep making the same decisions, or the laid-out
 * lines would not match the measured height. Every child has to carry MarginLayoutParams, which
 * the layout-params overrides ensure.
 */
package com.lanravo.apps.android.base.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.lanravo.apps.android.R;

/**
 * Lays its children out left to right and wraps to a new line when the next one does not fit,
 * like words in a paragraph (hot words, search history). Children keep their own size and
 * margins; android:horizontalSpacing and android:verticalSpacing add gaps between them.
 */
public class AutoWrapLayout extends ViewGroup {
    /**
     * Gap in pixels between neighbours on one line; verticalSpacing is the gap between lines. Both
     * are 0 when the attribute is absent.
     */
    private int horizontalSpacing;
    private int verticalSpacing;

    public AutoWrapLayout(Context context) {
        this(context, null);
    }

    public AutoWrapLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AutoWrapLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // attrs is null when the view is built from code, in which case both spacings fall back to
        // 0.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.AutoWrapLayout);
        horizontalSpacing = array.getDimensionPixelSize(R.styleable.AutoWrapLayout_android_horizontalSpacing, 0);
        verticalSpacing = array.getDimensionPixelSize(R.styleable.AutoWrapLayout_android_verticalSpacing, 0);
        array.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int paddingH = getPaddingLeft() + getPaddingRight();
        int paddingV = getPaddingTop() + getPaddingBottom();
        // With no width limit everything goes on one line.
        int lineLimit = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE : widthSize - paddingH;

        int lineWidth = 0;
        int lineHeight = 0;
        int maxLineWidth = 0;
        int totalHeight = 0;
        boolean lineEmpty = true;
        for (int i = 0, count = getChildCount(); i < count; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            // Each child is measured against the parent's full width spec with no width counted as
            // used, so a child wider than a line keeps its own measured size.
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // The first child on a line gets no leading spacing. For example, with lineLimit 300,
            // spacing 10, a line already 250 wide and a child 60 wide, needed is 320, so the child
            // opens a new line.
            int needed = lineEmpty ? childWidth : lineWidth + horizontalSpacing + childWidth;
            // An empty line always takes the child, even one wider than lineLimit, so no line is
            // ever left without a child.
            if (!lineEmpty && needed > lineLimit) {
                maxLineWidth = Math.max(maxLineWidth, lineWidth);
                // Spacing is added only between lines; the last line adds just its height in the
                // block after the loop.
                totalHeight += lineHeight + verticalSpacing;
                lineWidth = childWidth;
                lineHeight = childHeight;
            } else {
                lineWidth = needed;
                lineHeight = Math.max(lineHeight, childHeight);
                lineEmpty = false;
            }
        }
        if (!lineEmpty) {
            maxLineWidth = Math.max(maxLineWidth, lineWidth);
            totalHeight += lineHeight;
        }
        // EXACTLY keeps the given width. AT_MOST shrinks to the widest line plus padding, capped
        // at the given size. UNSPECIFIED uses the widest line plus padding.
        int width = widthMode == MeasureSpec.EXACTLY ? widthSize
                : Math.min(maxLineWidth + paddingH, widthMode == MeasureSpec.AT_MOST ? widthSize : Integer.MAX_VALUE);
        int height = resolveSize(totalHeight + paddingV, heightMeasureSpec);
        setMeasuredDimension(Math.max(width, getSuggestedMinimumWidth()), Math.max(height, getSuggestedMinimumHeight()));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int right = r - l - getPaddingRight();
        int x = left;
        int y = getPaddingTop();
        int lineHeight = 0;
        boolean lineEmpty = true;
        for (int i = 0, count = getChildCount(); i < count; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // This is the same overflow test as needed > lineLimit in onMeasure, taken against the
            // right padded edge of the laid-out width.
            if (!lineEmpty && x + horizontalSpacing + childWidth > right) {
                x = left;
                y += lineHeight + verticalSpacing;
                lineHeight = 0;
                lineEmpty = true;
            }
            if (!lineEmpty) {
                x += horizontalSpacing;
            }
            // The slot is childWidth wide including margins, and the view sits inside it offset by
            // its left and top margins.
            int childLeft = x + lp.leftMargin;
            int childTop = y + lp.topMargin;
            child.layout(childLeft, childTop, childLeft + child.getMeasuredWidth(), childTop + child.getMeasuredHeight());
            x += childWidth;
            lineHeight = Math.max(lineHeight, childHeight);
            lineEmpty = false;
        }
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        // The casts to MarginLayoutParams in both passes rely on this check and on the generate
        // methods below.
        return p instanceof MarginLayoutParams;
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        if (p instanceof MarginLayoutParams) {
            return new MarginLayoutParams((MarginLayoutParams) p);
        }
        return new MarginLayoutParams(p);
    }

    @Override
    public boolean shouldDelayChildPressedState() {
        return false;
    }
}
