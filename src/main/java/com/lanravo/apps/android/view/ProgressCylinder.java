/*
 * Draws a horizontal progress bar. The constructor fixes its preferred size, the given width in
 * pixels and a 32dp height scaled by the display density, and sets up three anti-aliased paints.
 * setProgress stores the value and invalidates the view. onDraw then paints a full-width rounded
 * track, a rounded fill proportional to the progress, and the percentage text centred both ways.
 * The paints and the RectF are shared by every draw rather than created in onDraw.
 */
package com.lanravo.apps.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A download's progress as a rounded bar of the given width: the part done filled, the rest as a
 * light track, with the percentage written in the middle.
 */
public class ProgressCylinder extends View {

    private static final int HEIGHT_DP = 32;

    private final int barWidth;
    private final int barHeight;
    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private int progress;

    public ProgressCylinder(Context context, int width) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        barWidth = width;
        // Rounded to the nearest pixel: at density 2.0 this is 32 * 2 + 0.5 = 64.5, cast to 64; at
        // 1.5 it is 48.5, cast to 48.
        barHeight = (int) (HEIGHT_DP * density + 0.5f);
        trackPaint.setColor(Color.parseColor("#e6e6e6"));
        fillPaint.setColor(Color.parseColor("#5fb7fc"));
        textPaint.setColor(Color.parseColor("#333333"));
        textPaint.setTextSize(14 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
        // The layout params carry the same size, so a LinearLayout parent gets barWidth by
        // barHeight.
        setLayoutParams(new LinearLayout.LayoutParams(barWidth, barHeight));
    }

    /**
     * The percentage done, kept within 0 to 100.
     */
    public void setProgress(int progress) {
        // For example, 150 becomes 100 and -5 becomes 0. invalidate schedules onDraw so the new
        // value is painted.
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // resolveSize keeps the preferred size unless the parent's spec is EXACTLY (then the
        // spec's size wins) or AT_MOST a smaller size (then it is capped).
        setMeasuredDimension(resolveSize(barWidth, widthMeasureSpec), resolveSize(barHeight, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float width = getWidth();
        float height = getHeight();
        // Half the height gives both ends of the track and fill a semicircular shape.
        float radius = height / 2;
        rect.set(0, 0, width, height);
        canvas.drawRoundRect(rect, radius, radius, trackPaint);
        // At width 600 and progress 25 this is 150 pixels. At progress 0 it is 0, and the fill is
        // skipped so no sliver appears.
        float done = width * progress / 100f;
        if (done > 0) {
            // Never narrower than the bar is high, so the filled end stays round.
            rect.set(0, 0, Math.max(done, height), height);
            canvas.drawRoundRect(rect, radius, radius, fillPaint);
        }
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        // Ascent is negative and descent positive, so subtracting their average from the middle
        // puts the baseline where the text's box is centred at height / 2.
        float baseline = height / 2 - (metrics.ascent + metrics.descent) / 2;
        // Drawn after the fill so the label stays on top of it.
        canvas.drawText(progress + "%", width / 2, baseline, textPaint);
    }
}
