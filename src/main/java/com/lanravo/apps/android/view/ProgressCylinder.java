package com.lanravo.apps.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewGroup;

import java.util.Locale;

/**
 * A rounded bar, the given width, filled to the progress (0 to 100) with the percentage written
 * on it.
 */
public class ProgressCylinder extends View {

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private int progress;

    public ProgressCylinder(Context context, int width) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        setLayoutParams(new ViewGroup.LayoutParams(width, (int) (36 * density)));
        trackPaint.setColor(0xFFE0E0E0);
        fillPaint.setColor(0xFFFF5A3C);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(15 * density);
    }

    public void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(100, progress));
        setContentDescription(String.format(Locale.CHINA, "%d%%", this.progress));
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = getHeight() / 2f;
        rect.set(0, 0, getWidth(), getHeight());
        canvas.drawRoundRect(rect, radius, radius, trackPaint);
        rect.set(0, 0, Math.max(getHeight(), getWidth() * progress / 100f), getHeight());
        canvas.drawRoundRect(rect, radius, radius, fillPaint);
        float baseline = getHeight() / 2f - (textPaint.descent() + textPaint.ascent()) / 2f;
        canvas.drawText(String.format(Locale.CHINA, "%d%%", progress), getWidth() / 2f, baseline, textPaint);
    }
}
