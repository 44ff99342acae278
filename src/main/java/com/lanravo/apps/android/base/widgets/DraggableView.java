/*
 * Moves the box by changing its translation, never its layout position, so getLeft and getTop stay
 * at the laid-out place that moveTo and settleToEdge measure from and resetPosition returns to.
 * onTouchEvent records the touch point and translation at ACTION_DOWN, turns the gesture into a
 * drag once the finger passes touchSlop, and on release either animates to a side edge or performs
 * a click.
 */
package com.lanravo.apps.android.base.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * A floating box the user can drag anywhere inside its parent; on release it glides to the
 * nearer side edge. A touch that does not move past the touch slop is a click. resetPosition() puts the box
 * back where the layout placed it.
 */
public class DraggableView extends FrameLayout {
    private final int touchSlop;
    /**
     * Raw screen coordinates are used because the translation moves the view under the finger,
     * which would shift view-relative coordinates during the drag.
     */
    private float downRawX;
    private float downRawY;
    private float downTranslationX;
    private float downTranslationY;
    private boolean dragging;

    public DraggableView(Context context) {
        this(context, null);
    }

    public DraggableView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DraggableView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * Returns the box to its laid-out place, without animation.
     */
    public void resetPosition() {
        // A running glide is cancelled so it cannot move the box again after the reset.
        animate().cancel();
        setTranslationX(0f);
        setTranslationY(0f);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The box handles every touch itself, so children never steal a drag.
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Stops a glide in progress, so the drag starts from where the box is now.
                animate().cancel();
                downRawX = event.getRawX();
                downRawY = event.getRawY();
                downTranslationX = getTranslationX();
                downTranslationY = getTranslationY();
                dragging = false;
                setPressed(true);
                return true;
            case MotionEvent.ACTION_MOVE: {
                float dx = event.getRawX() - downRawX;
                float dy = event.getRawY() - downRawY;
                // Either axis passing the slop starts the drag. After that the press highlight is
                // cleared, so a drag never looks like a press.
                if (!dragging && (Math.abs(dx) > touchSlop || Math.abs(dy) > touchSlop)) {
                    dragging = true;
                    setPressed(false);
                    if (getParent() != null) {
                        // Once dragging, ancestors such as scroll containers can no longer
                        // intercept the rest of this gesture.
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                }
                if (dragging) {
                    moveTo(downTranslationX + dx, downTranslationY + dy);
                }
                return true;
            }
            case MotionEvent.ACTION_UP:
                setPressed(false);
                if (dragging) {
                    settleToEdge();
                } else {
                    // Only a touch that never passed the slop counts as a click.
                    performClick();
                }
                dragging = false;
                return true;
            case MotionEvent.ACTION_CANCEL:
                setPressed(false);
                if (dragging) {
                    settleToEdge();
                }
                dragging = false;
                return true;
        }
        return super.onTouchEvent(event);
    }

    /**
     * Moves the box, kept wholly inside the parent's padded area.
     */
    private void moveTo(float translationX, float translationY) {
        View parent = (View) getParent();
        if (parent != null) {
            // For example, in a parent 1080 wide with no padding, a box laid out from 900 to 1000
            // keeps translationX between -900 and 80.
            float minX = parent.getPaddingLeft() - getLeft();
            float maxX = parent.getWidth() - parent.getPaddingRight() - getRight();
            float minY = parent.getPaddingTop() - getTop();
            float maxY = parent.getHeight() - parent.getPaddingBottom() - getBottom();
            translationX = Math.max(minX, Math.min(maxX, translationX));
            translationY = Math.max(minY, Math.min(maxY, translationY));
        }
        setTranslationX(translationX);
        setTranslationY(translationY);
    }

    private void settleToEdge() {
        View parent = (View) getParent();
        if (parent == null) {
            return;
        }
        float centerX = getLeft() + getTranslationX() + getWidth() / 2f;
        float targetX;
        // The box's current centre is compared with the parent's middle to pick a side. Only X is
        // animated, so the dragged Y stays where it is.
        if (centerX < parent.getWidth() / 2f) {
            targetX = parent.getPaddingLeft() - getLeft();
        } else {
            targetX = parent.getWidth() - parent.getPaddingRight() - getRight();
        }
        animate().translationX(targetX).setDuration(200).start();
    }
}
