package com.lanravo.apps.android.base.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lanravo.apps.android.R;

/**
 * An ImageView whose height follows its width by a ratio (height / width), e.g. 0.5 for a picture
 * twice as wide as it is tall. The ratio comes from app:ratio or setRatio. With no ratio (0) the
 * view keeps its drawable's aspect, or measures like a plain ImageView when it has none. When
 * only the height is fixed and the width is left to wrap, the width follows the height instead.
 */
public class RatioImageView extends ImageView {
    private float ratio;

    public RatioImageView(Context context) {
        super(context);
    }

    public RatioImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RatioImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.RatioImageView);
        ratio = readRatio(array, R.styleable.RatioImageView_ratio);
        array.recycle();
    }

    /**
     * Reads a ratio attribute written either as a fraction ("50%") or as a float ("0.5").
     */
    public static float readRatio(TypedArray array, int index) {
        TypedValue value = array.peekValue(index);
        if (value == null) {
            return 0f;
        }
        if (value.type == TypedValue.TYPE_FRACTION) {
            return value.getFraction(1f, 1f);
        }
        return array.getFloat(index, 0f);
    }

    public void setRatio(float ratio) {
        if (this.ratio != ratio) {
            this.ratio = ratio;
            requestLayout();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float r = ratio;
        if (r <= 0f) {
            Drawable drawable = getDrawable();
            if (drawable != null && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
                r = 1f * drawable.getIntrinsicHeight() / drawable.getIntrinsicWidth();
            }
        }
        if (r <= 0f) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        if (widthMode == MeasureSpec.EXACTLY && heightMode == MeasureSpec.EXACTLY) {
            // Both sides fixed by the parent: nothing is left to the ratio.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        ViewGroup.LayoutParams lp = getLayoutParams();
        boolean wrapWidth = lp != null && lp.width == ViewGroup.LayoutParams.WRAP_CONTENT;
        int width;
        int height;
        if (heightMode == MeasureSpec.EXACTLY && (widthMode == MeasureSpec.UNSPECIFIED || wrapWidth)) {
            // Height given, width free: the width follows the height.
            height = MeasureSpec.getSize(heightMeasureSpec);
            width = (int) (height / r);
            if (widthMode == MeasureSpec.AT_MOST) {
                width = Math.min(width, MeasureSpec.getSize(widthMeasureSpec));
            }
        } else {
            width = MeasureSpec.getSize(widthMeasureSpec);
            if (widthMode == MeasureSpec.UNSPECIFIED) {
                Drawable drawable = getDrawable();
                width = drawable != null ? Math.max(drawable.getIntrinsicWidth(), 0) : 0;
            }
            height = (int) (width * r);
            if (heightMode == MeasureSpec.AT_MOST) {
                height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
            }
        }
        setMeasuredDimension(width, height);
    }
}
