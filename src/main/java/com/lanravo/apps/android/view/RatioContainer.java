/*
 * Keeps one side of a frame layout at a fixed ratio of the other: onMeasure turns the driving
 * side's size into an exact spec for the other side before normal measuring.
 */
package com.lanravo.apps.android.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.lanravo.apps.android.R;

/**
 * 宽度和高度按照一定比例来进行测量.
 *
 */
public class RatioContainer extends FrameLayout {
    /**
     * 0 derives height from width, 1 derives width from height; the XML constructor turns any
     * other value into 0.
     */
    private int measureAxis;
    private float ratio;

    public RatioContainer(@NonNull Context context) {
        super(context);

        measureAxis = 0;
        ratio = 1f;
    }

    public RatioContainer(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.RatioContainer);
        measureAxis = array.getInt(0, 0);
        // Base 1, so 0.5 reads as 0.5; with no value the ratio defaults to 1, a square.
        ratio = array.getFraction(1, 1, 1, 1f);
        if (measureAxis != 0 && measureAxis != 1) {
            measureAxis = 0;
        }
        array.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (measureAxis == 0) {
            // Width 400 with ratio 0.5 gives exactly 200 high, truncated; the width spec's mode is
            // ignored.
            super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec((int) (MeasureSpec.getSize(widthMeasureSpec) * ratio), MeasureSpec.EXACTLY));
        } else if (measureAxis == 1) {
            super.onMeasure(MeasureSpec.makeMeasureSpec((int) (MeasureSpec.getSize(heightMeasureSpec) * ratio), MeasureSpec.EXACTLY), heightMeasureSpec);
        }
    }
}
