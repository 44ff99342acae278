package com.lanravo.apps.android.base.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.lanravo.apps.android.R;

/**
 * A FrameLayout whose height is its width times a ratio (height / width), from app:ratio or
 * setRatio. With no ratio (0) it measures like a plain FrameLayout.
 */
public class RatioFrameContainer extends FrameLayout {
    private float ratio;

    public RatioFrameContainer(Context context) {
        super(context);
    }

    public RatioFrameContainer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RatioFrameContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.RatioFrameContainer);
        ratio = RatioImageView.readRatio(array, R.styleable.RatioFrameContainer_ratio);
        array.recycle();
    }

    public void setRatio(float ratio) {
        if (this.ratio != ratio) {
            this.ratio = ratio;
            requestLayout();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (ratio > 0f && MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED) {
            // Width 300 with ratio 0.5 gives a height of exactly 150.
            int height = (int) (MeasureSpec.getSize(widthMeasureSpec) * ratio);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
