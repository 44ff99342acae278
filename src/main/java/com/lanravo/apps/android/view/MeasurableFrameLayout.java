package com.lanravo.apps.android.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.lanravo.apps.android.R;
import com.lanravo.apps.android.base.widgets.RatioImageView;

/**
 * A FrameLayout that takes the largest box of a given shape (app:ratio, height / width) that
 * fits the space its parent offers, e.g. the size a picture of that shape would have there. With
 * no ratio it measures like a plain FrameLayout.
 */
public class MeasurableFrameLayout extends FrameLayout {
    private float ratio;

    public MeasurableFrameLayout(Context context) {
        super(context);
    }

    public MeasurableFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MeasurableFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.MeasurableFrameLayout);
        ratio = RatioImageView.readRatio(array, R.styleable.MeasurableFrameLayout_ratio);
        array.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        if (ratio > 0f && widthMode != MeasureSpec.UNSPECIFIED) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            int height = (int) (width * ratio);
            if (heightMode != MeasureSpec.UNSPECIFIED && height > MeasureSpec.getSize(heightMeasureSpec)) {
                // Too tall for the space: the height decides and the width follows.
                height = MeasureSpec.getSize(heightMeasureSpec);
                width = (int) (height / ratio);
            }
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
