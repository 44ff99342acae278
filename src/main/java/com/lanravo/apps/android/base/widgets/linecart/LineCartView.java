/*
 * Draws a line chart from a CartBuilder. setData stores the builder and invalidates, and onDraw
 * does all the work on every pass. Values are scaled from 0 to the largest point, with horizontal
 * grid lines and value labels, and the line runs through the points spaced evenly across the
 * width. When a date format is set, time labels go under chosen points. Builder sizes are in dp
 * and are multiplied by the screen density.
 */
package com.lanravo.apps.android.base.widgets.linecart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import java.util.List;
import java.util.Locale;

/**
 * A line chart of the values of a CartBuilder over time: the value axis carries yLabelCount evenly
 * spaced labels from 0 to the largest value, the time axis xLabelCount labels spread over the
 * points.
 */
public class LineCartView extends View {

    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private CartBuilder builder;

    public LineCartView(Context context) {
        this(context, null);
    }

    public LineCartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        linePaint.setColor(0xFFFF5A3C);
        linePaint.setStyle(Paint.Style.STROKE);
        gridPaint.setColor(0xFFDDDDDD);
        gridPaint.setStyle(Paint.Style.STROKE);
        textPaint.setColor(Color.GRAY);
    }

    public void setData(CartBuilder builder) {
        this.builder = builder;
        invalidate();
    }

    public void clear() {
        builder = null;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (builder == null || builder.data == null || builder.data.isEmpty()) {
            return;
        }
        float density = getResources().getDisplayMetrics().density;
        List<Data> points = builder.data;
        float textSize = builder.textSize * density;
        float padding = builder.padding * density;
        linePaint.setStrokeWidth(2 * density);
        gridPaint.setStrokeWidth(density);

        float max = 0;
        for (Data data : points) {
            max = Math.max(max, data.getValue());
        }
        // A maximum of zero or below would make the divisions below meaningless, so 1 is used
        // instead.
        if (max <= 0) {
            max = 1;
        }

        textPaint.setTextSize(textSize);
        // The left margin leaves room for the widest value label, which is the one for the
        // maximum.
        float labelWidth = textPaint.measureText(format(max));
        float left = padding + labelWidth + padding / 2;
        float right = getWidth() - padding;
        float top = padding;
        float bottom = getHeight() - padding - textSize * builder.labelScale - padding / 2;
        // A view too small for the padding and labels draws nothing.
        if (right <= left || bottom <= top) {
            return;
        }

        int yCount = Math.max(builder.yLabelCount, 2);
        for (int i = 0; i < yCount; i++) {
            // With yCount 3 and max 80, the labels read 0.00, 40.00 and 80.00 from bottom to top.
            float value = max * i / (yCount - 1);
            float y = bottom - (bottom - top) * i / (yCount - 1);
            canvas.drawLine(left, y, right, y, gridPaint);
            canvas.drawText(format(value), padding, y + textSize / 3, textPaint);
        }

        int size = points.size();
        // Points are spaced evenly whatever their times are, and a single point sits at the left
        // edge.
        float step = size > 1 ? (right - left) / (size - 1) : 0;
        path.reset();
        for (int i = 0; i < size; i++) {
            float x = left + step * i;
            float y = bottom - (bottom - top) * points.get(i).getValue() / max;
            if (i == 0) {
                path.moveTo(x, y);
            } else {
                path.lineTo(x, y);
            }
        }
        canvas.drawPath(path, linePaint);

        if (builder.dateFormat != null) {
            textPaint.setTextSize(textSize * builder.labelScale);
            int xCount = Math.min(Math.max(builder.xLabelCount, 1), size);
            for (int i = 0; i < xCount; i++) {
                // Spreads the label indices from the first point to the last: 10 points and 3
                // labels pick indices 0, 4 and 9. A single label goes to the last point.
                int index = xCount == 1 ? size - 1 : (size - 1) * i / (xCount - 1);
                String label = builder.dateFormat.format(points.get(index).getTime());
                // Each label is centred under its point, so the outer ones may reach past the plot
                // edges.
                float x = left + step * index - textPaint.measureText(label) / 2;
                canvas.drawText(label, x, getHeight() - padding, textPaint);
            }
        }
    }

    private static String format(float value) {
        // Every value label shows two decimal places.
        return String.format(Locale.CHINA, "%.2f", value);
    }
}
