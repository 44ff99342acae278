/*
 * Draws a filled triangle whose base spans the bottom edge of the view and whose apex sits at the
 * top centre, in the color given to setFillColor. Its size is read straight from the measure specs
 * and cached for onDraw.
 */
package com.lanravo.apps.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

public class Triangle extends View {

    private Paint paint;

    int width;
    int height;

    public Triangle(Context context, AttributeSet attrs) {
        super(context, attrs);

        //画笔初始化
        paint = new Paint();
        paint.setAntiAlias(true); //抗锯齿
        paint.setStyle(Paint.Style.FILL);//填充
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The spec sizes are used whatever the mode, so the view takes all the space it is
        // offered, including under wrap_content.
        width = MeasureSpec.getSize(widthMeasureSpec);
        height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.save();

        Path path = new Path();
        // For a 100 by 50 view the points are (0,50), (50,0) and (100,50).
        path.moveTo(0, height);
        path.lineTo(width / 2, 0);
        path.lineTo(width, height);
        path.close();
        canvas.drawPath(path, paint);
        canvas.restore();
    }

    public Triangle(Context context) {
        this(context, null);
    }

    /**
     * Redraws only when the color actually changes.
     */
    public void setFillColor(int color) {
        if (color != paint.getColor()) {
            paint.setColor(color);
            invalidate();
        }
    }
}
