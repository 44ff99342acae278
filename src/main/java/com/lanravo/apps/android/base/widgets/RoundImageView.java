/*
 * Clips an ImageView's drawing to a rounded rectangle. The constructor reads the corner radius.
 * onSizeChanged rebuilds the clip path for each new size, with the radius capped at half the
 * shorter side. onDraw clips the canvas to that path around the normal image drawing.
 */
package com.lanravo.apps.android.base.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;

import com.lanravo.apps.android.R;

/**
 * An ImageView drawn with rounded corners (app:roundRadius, 5dp by default). A radius of half the
 * side or more draws a circle.
 */
public class RoundImageView extends ImageView {
    private final Path clipPath = new Path();
    private final RectF bounds = new RectF();
    private float radius;

    public RoundImageView(Context context) {
        this(context, null);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The fallback radius is 5dp converted to pixels with the screen density, so at density 2
        // it is 10px; it is used when roundRadius is not set.
        float defRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5f, getResources().getDisplayMetrics());
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.RoundImageView);
        radius = array.getDimension(R.styleable.RoundImageView_roundRadius, defRadius);
        // The styled attributes go back to the system once read, and the array must not be touched
        // after this.
        array.recycle();
        if (Build.VERSION.SDK_INT < 18) {
            // Hardware canvases clip to paths only from API 18.
            setLayerType(LAYER_TYPE_SOFTWARE, null);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        clipPath.reset();
        bounds.set(0, 0, w, h);
        // The cap keeps opposite corners from overlapping: a 100x60 view with a 40px radius gets
        // 30, which rounds the short sides into half circles.
        float r = Math.min(radius, Math.min(w, h) / 2f);
        clipPath.addRoundRect(bounds, r, r, Path.Direction.CW);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Restoring to the saved count afterwards keeps the clip from applying to drawing done on
        // this canvas after onDraw returns.
        int save = canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }
}
