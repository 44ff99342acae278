/*
 * Lays children out side by side in equal-width cells and lets the row scroll horizontally when
 * they do not all fit. onMeasure sizes each cell from the width, split count, gaps and offset.
 * onLayout places the cells left to right and records where the content ends, which bounds every
 * scroll. A touch passes through onInterceptTouchEvent, which decides whether a horizontal move
 * becomes a drag of the row. onTouchEvent then scrolls while dragging and, on release, snaps by
 * the listener's distance or flings, with computeScroll driving the OverScroller animation inside
 * the same range.
 */
package com.lanravo.apps.android.base.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.OverScroller;

import com.lanravo.apps.android.R;

/**
 * A horizontal row that splits its width into splitCount equal cells with gaps between them. A
 * ratio (height / width) makes every cell that shape, e.g. 1 for squares; with none the cells keep
 * the height their layout params ask for. An offset narrows the cells so the next one peeks in
 * from the right; children beyond what fits can then be dragged into view, and the row scrolls
 * (or snaps where the scroll listener says) when the user lets go.
 */
public class SplitSquareLinearLayout extends LinearLayout {

    /**
     * Scroll callbacks. computeSnapDistance is asked when a drag ends, with the scroll position
     * the drag started at and the current one; it returns how far to scroll on, or null to let the
     * row fling freely.
     */
    public interface onScrollChangeListener {
        /**
         * The returned value is used as the scroll delta, so a positive value moves toward the end
         * of the row. It is not clamped when the animation starts, only on each frame in
         * computeScroll.
         */
        Integer computeSnapDistance(int oldWidth, int scrollX);

        /**
         * Gets the same arguments as View.onScrollChanged, whether the move came from a drag, a
         * snap, a fling or a layout.
         */
        void onScrollChanged(int l, int t, int oldl, int oldt);
    }

    /**
     * Every setter and the attribute keep this at least 1, so computeUnitWidth never divides by
     * zero.
     */
    private int splitCount = 1;
    private int gap;
    private int offset;
    private float ratio;
    /**
     * Both slops start at the system touch slop and can then be set apart.
     */
    private float touchSlopX;
    private float touchSlopY;

    private final OverScroller scroller;
    private final int minFlingVelocity;
    private final int maxFlingVelocity;
    private VelocityTracker velocityTracker;
    private onScrollChangeListener scrollChangeListener;

    private float downX;
    private float downY;
    private float lastX;
    /**
     * Scroll position when the current drag began; it is handed to computeSnapDistance as its
     * first argument.
     */
    private int dragStartScrollX;
    private boolean dragging;
    /**
     * Set once a gesture is judged vertical, so the rest of that gesture is never intercepted.
     */
    private boolean gaveUp;
    /**
     * Right edge of the last visible child, in content coordinates. maxScrollX depends on it, so
     * it only means something after a layout pass.
     */
    private int contentRight;

    /**
     * Width of one cell, worked out by the last measure.
     */
    protected int unitWidth;

    public SplitSquareLinearLayout(Context context) {
        this(context, null);
    }

    public SplitSquareLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SplitSquareLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlopX = configuration.getScaledTouchSlop();
        touchSlopY = configuration.getScaledTouchSlop();
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
        scroller = new OverScroller(context);
        if (attrs != null) {
            TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.SplitSquareLinearLayout);
            ratio = RatioImageView.readRatio(array, R.styleable.SplitSquareLinearLayout_ratio);
            splitCount = Math.max(1, array.getInt(R.styleable.SplitSquareLinearLayout_splitCount, 1));
            gap = array.getDimensionPixelSize(R.styleable.SplitSquareLinearLayout_gap, 0);
            offset = array.getDimensionPixelSize(R.styleable.SplitSquareLinearLayout_offset, 0);
            array.recycle();
        }
    }

    public void setSplitCount(int splitCount) {
        this.splitCount = Math.max(1, splitCount);
        requestLayout();
    }

    /**
     * Space between two cells, in pixels.
     */
    public void setGap(int gap) {
        this.gap = gap;
        requestLayout();
    }

    /**
     * Width, in pixels, left at the right for the next cell to peek in.
     */
    public void setOffset(int offset) {
        this.offset = offset;
        requestLayout();
    }

    /**
     * Cell height over cell width; 0 lets each cell keep its own height.
     */
    public void setRatio(float ratio) {
        this.ratio = ratio;
        requestLayout();
    }

    /**
     * Horizontal move, in pixels, after which a touch becomes a drag of the row.
     */
    public void setTouchSlopX(float touchSlopX) {
        this.touchSlopX = touchSlopX;
    }

    /**
     * Vertical move, in pixels, after which a touch is left to the parent (a vertical list).
     */
    public void setTouchSlopY(float touchSlopY) {
        this.touchSlopY = touchSlopY;
    }

    public void setScrollChangeListener(onScrollChangeListener listener) {
        scrollChangeListener = listener;
    }

    /**
     * Scrolls smoothly to x, kept inside the scrollable range.
     */
    public void smoothScrollToX(int x) {
        // Clamps the target to 0..maxScrollX: with a maximum of 400, 500 becomes 400 and -20
        // becomes 0. Any running fling or snap is stopped first, so the new scroll starts from the
        // current position.
        int target = Math.max(0, Math.min(maxScrollX(), x));
        if (!scroller.isFinished()) {
            scroller.abortAnimation();
        }
        scroller.startScroll(getScrollX(), 0, target - getScrollX(), 0, 300);
        // The animation only advances through computeScroll, which this redraw sets off.
        postInvalidateOnAnimation();
    }

    protected int maxScrollX() {
        // Content width past the view's width, counting the right padding. It is 0 when everything
        // fits, which turns dragging off.
        return Math.max(0, contentRight + getPaddingRight() - getWidth());
    }

    /**
     * Cell width for a row of the given content width.
     */
    protected int computeUnitWidth(int contentWidth) {
        // Takes away the offset and the splitCount-1 gaps, then divides. With width 1000, offset
        // 100, gap 20 and splitCount 3 the result is (1000-100-40)/3 = 286, using integer division
        // and never going below 0.
        return Math.max(0, (contentWidth - offset - gap * (splitCount - 1)) / splitCount);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int paddingH = getPaddingLeft() + getPaddingRight();
        int paddingV = getPaddingTop() + getPaddingBottom();
        unitWidth = computeUnitWidth(widthSize - paddingH);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        int childWidthSpec = MeasureSpec.makeMeasureSpec(unitWidth, MeasureSpec.EXACTLY);
        int maxChildHeight = 0;
        boolean needUniform = false;
        for (int i = 0, count = getChildCount(); i < count; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            ViewGroup.LayoutParams lp = child.getLayoutParams();
            int childHeightSpec;
            if (ratio > 0f) {
                // With a ratio set, every cell gets a fixed height: unitWidth 286 with ratio 0.75
                // gives 214 after truncation.
                childHeightSpec = MeasureSpec.makeMeasureSpec((int) (unitWidth * ratio), MeasureSpec.EXACTLY);
            } else {
                childHeightSpec = getChildMeasureSpec(heightMeasureSpec, paddingV, lp.height);
                // A match_parent cell cannot know the row's height until the row does, so it is
                // measured again below once the height is settled.
                if (heightMode != MeasureSpec.EXACTLY && lp.height == ViewGroup.LayoutParams.MATCH_PARENT) {
                    needUniform = true;
                }
            }
            child.measure(childWidthSpec, childHeightSpec);
            maxChildHeight = Math.max(maxChildHeight, child.getMeasuredHeight());
        }

        // Under AT_MOST or UNSPECIFIED the row wraps its tallest cell plus padding; AT_MOST then
        // caps that at the offered size.
        int height = heightMode == MeasureSpec.EXACTLY ? heightSize : maxChildHeight + paddingV;
        if (heightMode == MeasureSpec.AT_MOST) {
            height = Math.min(height, heightSize);
        }
        if (needUniform) {
            // Cells that match the parent take the tallest cell's height.
            int uniformSpec = MeasureSpec.makeMeasureSpec(height - paddingV, MeasureSpec.EXACTLY);
            for (int i = 0, count = getChildCount(); i < count; i++) {
                View child = getChildAt(i);
                if (child.getVisibility() != GONE && child.getLayoutParams().height == ViewGroup.LayoutParams.MATCH_PARENT) {
                    child.measure(childWidthSpec, uniformSpec);
                }
            }
        }
        // The width stays what the parent offered, so cells beyond it overflow into the scrollable
        // range rather than widening the row.
        setMeasuredDimension(resolveSize(widthSize, widthMeasureSpec), Math.max(height, getSuggestedMinimumHeight()));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int x = getPaddingLeft();
        int top = getPaddingTop();
        boolean first = true;
        for (int i = 0, count = getChildCount(); i < count; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            if (!first) {
                // Gaps go only between visible cells, so a GONE child leaves no empty gap.
                x += gap;
            }
            first = false;
            child.layout(x, top, x + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            x += child.getMeasuredWidth();
        }
        contentRight = x;
        // If the content shrank, the scroll position is pulled back inside the new range.
        if (getScrollX() > maxScrollX()) {
            scrollTo(maxScrollX(), 0);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Every DOWN resets the gesture state, including one that lands during a fling.
                downX = lastX = ev.getX();
                downY = ev.getY();
                dragStartScrollX = getScrollX();
                gaveUp = false;
                dragging = false;
                if (!scroller.isFinished()) {
                    // A touch during a fling catches the row.
                    scroller.abortAnimation();
                    startDrag();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // No more checks once the gesture is decided either way, and none at all when
                // nothing can scroll.
                if (!dragging && !gaveUp && maxScrollX() > 0) {
                    float dx = ev.getX() - downX;
                    float dy = ev.getY() - downY;
                    // A move that is mostly vertical and past its slop leaves the whole gesture to
                    // the parent.
                    if (Math.abs(dy) > touchSlopY && Math.abs(dy) > Math.abs(dx)) {
                        gaveUp = true;
                    } else if (Math.abs(dx) > touchSlopX
                            && !childCanScroll(this, (int) -Math.signum(dx), (int) downX, (int) downY)) {
                        // This point is reached on a horizontal move past the slop over no child
                        // that can scroll against the finger (dx < 0 asks about direction 1).
                        // lastX is reset so the row does not jump by the slop distance.
                        lastX = ev.getX();
                        startDrag();
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                break;
        }
        // Returning true takes the rest of the gesture from the children, which then get a CANCEL.
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // When everything fits, touches get the plain LinearLayout handling.
        if (maxScrollX() <= 0) {
            return super.onTouchEvent(ev);
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                downY = ev.getY();
                dragStartScrollX = getScrollX();
                if (!scroller.isFinished()) {
                    scroller.abortAnimation();
                }
                // DOWN must be consumed for this view to receive the MOVE and UP events that
                // follow.
                return true;
            case MotionEvent.ACTION_MOVE: {
                float x = ev.getX();
                if (!dragging && Math.abs(x - downX) > touchSlopX) {
                    startDrag();
                }
                if (dragging) {
                    // The scroll runs opposite to the finger: a finger moving 30px left (lastX - x
                    // = 30) scrolls 30px further on, clamped to the range.
                    int dx = (int) (lastX - x);
                    int target = Math.max(0, Math.min(maxScrollX(), getScrollX() + dx));
                    scrollTo(target, 0);
                    lastX = x;
                }
                return true;
            }
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    // Velocity is in pixels per second, capped at the system maximum. endDrag
                    // flips its sign because scroll and finger move in opposite directions.
                    velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                    endDrag((int) velocityTracker.getXVelocity());
                }
                // The tracker is released at the end of each gesture and obtained again on the
                // next event.
                recycleVelocity();
                dragging = false;
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    // A cancelled drag still asks the listener for a snap but never flings.
                    endDrag(0);
                }
                recycleVelocity();
                dragging = false;
                return true;
        }
        return true;
    }

    private void startDrag() {
        dragging = true;
        dragStartScrollX = getScrollX();
        if (getParent() != null) {
            // Stops a vertical parent from taking over the gesture once the row is dragging.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
    }

    private void endDrag(int velocityX) {
        // A snap from the listener wins over a fling. With neither, such as a slow release and no
        // snap, the row stays where the drag left it.
        Integer snap = scrollChangeListener != null
                ? scrollChangeListener.computeSnapDistance(dragStartScrollX, getScrollX()) : null;
        if (snap != null) {
            scroller.startScroll(getScrollX(), 0, snap, 0, 300);
        } else if (Math.abs(velocityX) > minFlingVelocity) {
            // The fling is bounded to 0..maxScrollX and has no vertical movement.
            scroller.fling(getScrollX(), 0, -velocityX, 0, 0, maxScrollX(), 0, 0);
        }
        postInvalidateOnAnimation();
    }

    private void recycleVelocity() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    /**
     * Whether a child under (x, y) can itself scroll that way (a banner inside the row keeps its
     * own swipes).
     */
    private boolean childCanScroll(ViewGroup group, int direction, int x, int y) {
        int scrollX = group.getScrollX();
        // Walks the children from last to first, so the topmost drawn child is checked first.
        for (int i = group.getChildCount() - 1; i >= 0; i--) {
            View child = group.getChildAt(i);
            if (child.getVisibility() != VISIBLE) {
                continue;
            }
            // Converts the point into the child's coordinates, counting the group's own scroll;
            // the same local point is passed down when recursing.
            int cx = x + scrollX - child.getLeft();
            int cy = y + group.getScrollY() - child.getTop();
            if (cx >= 0 && cx < child.getWidth() && cy >= 0 && cy < child.getHeight()) {
                // Any view under the point that can scroll that way, at any depth, is enough.
                if (child.canScrollHorizontally(direction)) {
                    return true;
                }
                if (child instanceof ViewGroup && childCanScroll((ViewGroup) child, direction, cx, cy)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            // Each frame is clamped again, because a snap distance is unbounded and the content
            // may have changed since the animation started.
            int x = Math.max(0, Math.min(maxScrollX(), scroller.getCurrX()));
            scrollTo(x, 0);
            if (!scroller.isFinished()) {
                postInvalidateOnAnimation();
            }
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollChangeListener != null) {
            scrollChangeListener.onScrollChanged(l, t, oldl, oldt);
        }
    }

    @Override
    public boolean canScrollHorizontally(int direction) {
        // Negative directions ask about scrolling back toward 0. Ancestors that call
        // canScrollHorizontally see the row's own range through this.
        if (direction < 0) {
            return getScrollX() > 0;
        }
        return getScrollX() < maxScrollX();
    }
}
