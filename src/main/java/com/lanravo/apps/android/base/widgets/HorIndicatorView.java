/*
 * Keeps one scroll position in 0..1 and draws it as two rounded bars inside the padding box.
 * setScrollPercent cleans and clamps the value, stores it, and asks for a redraw only when it
 * changed. onDraw reads that field on each pass: it paints the full track first and then the thumb
 * over it, with both using the same reused rectangle.
 */
package com.lanravo.apps.android.base.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A thin scroll bar for a horizontal list: a rounded track with a thumb a third of its width. The
 * list reports how far it has scrolled through setScrollPercent (0 at the start, 1 at the end).
 */
public class HorIndicatorView extends View {
    private static final float THUMB_FRACTION = 1f / 3f;

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    /**
     * Always within 0..1 once set, so the thumb never leaves the track.
     */
    private float scrollPercent;

    public HorIndicatorView(Context context) {
        this(context, null);
    }

    public HorIndicatorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HorIndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        trackPaint.setColor(0xFFE5E5E5);
        thumbPaint.setColor(0xFFFF4A4A);
    }

    /**
     * Values outside 0..1 (a list shorter than the screen, or an overscroll) are clamped.
     */
    public void setScrollPercent(float percent) {
        // NaN would pass through the clamp below unchanged, because Math.min and Math.max return
        // NaN, so it is mapped to the start first.
        if (Float.isNaN(percent) || Float.isInfinite(percent)) {
            percent = 0f;
        }
        percent = Math.max(0f, Math.min(1f, percent));
        // An unchanged value skips invalidate, so a list reporting on every scroll event does not
        // force redraws.
        if (percent != scrollPercent) {
            scrollPercent = percent;
            invalidate();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // Wrap-content asks for 40dp by 3dp plus padding; resolveSize lets an exact or at-most
        // size from the parent win.
        int width = resolveSize((int) (40 * density) + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int height = resolveSize((int) (3 * density) + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float left = getPaddingLeft();
        float top = getPaddingTop();
        float trackWidth = getWidth() - getPaddingRight() - left;
        float height = getHeight() - getPaddingBottom() - top;
        // A view narrower or shorter than its padding draws nothing.
        if (trackWidth <= 0 || height <= 0) {
            return;
        }
        // Half the height as radius gives both bars fully round ends.
        float radius = height / 2f;
        rect.set(left, top, left + trackWidth, top + height);
        canvas.drawRoundRect(rect, radius, radius, trackPaint);

        float thumbWidth = trackWidth * THUMB_FRACTION;
        // The thumb travels over the track width minus its own. For example, a 90px track has a
        // 30px thumb, so at 0.5 the thumb starts 30px from the left.
        float thumbLeft = left + (trackWidth - thumbWidth) * scrollPercent;
        rect.set(thumbLeft, top, thumbLeft + thumbWidth, top + height);
        canvas.drawRoundRect(rect, radius, radius, thumbPaint);
    }
}
