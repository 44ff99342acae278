package com.lanravo.apps.android.base.widgets;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;

import com.lanravo.apps.android.R;

/**
 * Shows one item of a list at a time and, while flowing, rolls the next one up from below every
 * few seconds (search hints, latest messages). Items are drawn as one line of text unless a draw
 * hooker draws them; a tap reports the item on show.
 */
public class AutoFlowText extends View {
    private static final long SCROLL_DURATION = 400L;

    /**
     * Tap on the shown item: its position in the array and the item itself.
     */
    public interface IClickListener {
        void onClick(int position, Object params);
    }

    /**
     * Draws one item in place of the default text. (x, y) is the top left of the item's row, and
     * size is the row's height, so a size-by-size square fits at its left. Returning false lets
     * the default text be drawn instead.
     */
    public interface IDrawHooker {
        boolean drawItem(Canvas canvas, Object item, int position, float x, float y, float size);
    }

    private final TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final Interpolator interpolator = new AccelerateDecelerateInterpolator();
    private ColorStateList textColor;
    private long flowInterval;

    private Object[] items;
    private int currentItem;
    private IDrawHooker drawHooker;
    private IClickListener clickListener;

    private boolean flowing;
    /**
     * Uptime at which the roll to the next item started, or 0 while an item stands still.
     */
    private long scrollStart;

    private final Runnable nextRunnable = new Runnable() {
        @Override
        public void run() {
            if (flowing && items != null && items.length > 1) {
                scrollStart = SystemClock.uptimeMillis();
                postInvalidateOnAnimation();
            }
        }
    };

    public AutoFlowText(Context context) {
        this(context, null);
    }

    public AutoFlowText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AutoFlowText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float defSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 13f, getResources().getDisplayMetrics());
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.AutoFlowText);
        textPaint.setTextSize(array.getDimension(R.styleable.AutoFlowText_android_textSize, defSize));
        textColor = array.getColorStateList(R.styleable.AutoFlowText_android_textColor);
        flowInterval = array.getInt(R.styleable.AutoFlowText_flowInterval, 3000);
        array.recycle();
        if (textColor == null) {
            textColor = ColorStateList.valueOf(0xFF999999);
        }
    }

    /**
     * Replaces the items and shows the first one. A running flow goes on with the new items.
     */
    public void setResArray(Object[] items) {
        this.items = items;
        currentItem = 0;
        scrollStart = 0;
        removeCallbacks(nextRunnable);
        if (flowing) {
            scheduleNext();
        }
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setDrawHooker(IDrawHooker drawHooker) {
        this.drawHooker = drawHooker;
        invalidate();
    }

    public void setOnClickListener(IClickListener listener) {
        clickListener = listener;
        if (listener == null) {
            setOnClickListener((OnClickListener) null);
            return;
        }
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Object[] array = items;
                if (clickListener != null && array != null && currentItem < array.length) {
                    clickListener.onClick(currentItem, array[currentItem]);
                }
            }
        });
    }

    /**
     * Starts rolling through the items; nothing moves with fewer than two.
     */
    public void startFlow() {
        if (!flowing) {
            flowing = true;
            scheduleNext();
        }
    }

    public void stopFlow() {
        flowing = false;
        removeCallbacks(nextRunnable);
        if (scrollStart != 0) {
            // A roll under way ends on the next item rather than halfway.
            scrollStart = 0;
            advance();
        }
    }

    private void scheduleNext() {
        removeCallbacks(nextRunnable);
        if (items != null && items.length > 1) {
            postDelayed(nextRunnable, flowInterval);
        }
    }

    private void advance() {
        if (items != null && items.length > 0) {
            currentItem = (currentItem + 1) % items.length;
        }
        invalidate();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (flowing) {
            scheduleNext();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(nextRunnable);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        int textHeight = (int) Math.ceil(fm.bottom - fm.top);
        int width = resolveSize(getSuggestedMinimumWidth() + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int height = resolveSize(Math.max(textHeight, getSuggestedMinimumHeight()) + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Object[] array = items;
        if (array == null || array.length == 0) {
            return;
        }
        if (currentItem >= array.length) {
            currentItem = 0;
        }
        float left = getPaddingLeft();
        float top = getPaddingTop();
        float rowHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        float rowWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        if (rowHeight <= 0 || rowWidth <= 0) {
            return;
        }

        float progress = 0f;
        if (scrollStart != 0) {
            long elapsed = SystemClock.uptimeMillis() - scrollStart;
            if (elapsed >= SCROLL_DURATION) {
                scrollStart = 0;
                currentItem = (currentItem + 1) % array.length;
                if (flowing) {
                    scheduleNext();
                }
            } else {
                progress = interpolator.getInterpolation(1f * elapsed / SCROLL_DURATION);
                postInvalidateOnAnimation();
            }
        }

        int save = canvas.save();
        canvas.clipRect(left, top, left + rowWidth, top + rowHeight);
        float offset = progress * rowHeight;
        drawItem(canvas, array[currentItem], currentItem, left, top - offset, rowWidth, rowHeight);
        if (progress > 0f) {
            int next = (currentItem + 1) % array.length;
            drawItem(canvas, array[next], next, left, top + rowHeight - offset, rowWidth, rowHeight);
        }
        canvas.restoreToCount(save);
    }

    private void drawItem(Canvas canvas, Object item, int position, float x, float y, float width, float height) {
        if (item == null) {
            return;
        }
        if (drawHooker != null && drawHooker.drawItem(canvas, item, position, x, y, height)) {
            return;
        }
        textPaint.setColor(textColor.getColorForState(getDrawableState(), textColor.getDefaultColor()));
        CharSequence text = TextUtils.ellipsize(String.valueOf(item), textPaint, width, TextUtils.TruncateAt.END);
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // Centred vertically in the row.
        float baseline = y + (height - (fm.bottom - fm.top)) / 2f - fm.top;
        canvas.drawText(text, 0, text.length(), x, baseline, textPaint);
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        if (textColor != null && textColor.isStateful()) {
            invalidate();
        }
    }
}
