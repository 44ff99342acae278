/*
 * Opens android:src once, as a region decoder or, failing that, as a drawable, and records the
 * picture's pixel size. Measuring fits that size to the width. Each draw turns panY and the
 * on-screen part of the view into a window of picture rows, then decodes a wider band around it
 * only when the cached band, its sample or its range no longer fits. panRunnable moves panY while
 * started. Stopping, resizing and detaching drop the band, and release() also drops the decoder,
 * after which neither is opened again.
 */
package com.lanravo.apps.android.base.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapRegionDecoder;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;

import com.lanravo.apps.android.R;

import java.io.IOException;
import java.io.InputStream;

/**
 * Shows a picture far larger than the screen (android:src) fitted to the view's width, decoding
 * only the band that is on screen, at the smallest sample that still fills the width. With a
 * wrapped height the view is as tall as the fitted picture; with a fixed one, start() pans slowly
 * up and down through it until stop(). release() frees the decoder for good.
 */
public class HugeImageView extends View {
    /**
     * Pan speed in dp per second.
     */
    private static final float PAN_SPEED_DP = 24f;
    /**
     * About one frame between pan steps.
     */
    private static final long FRAME_DELAY = 16L;

    /**
     * Bitmap filtering smooths the sampled band as it is stretched to the view width.
     */
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Rect visibleRect = new Rect();
    private final RectF dstRect = new RectF();
    /**
     * Picture-pixel rows held by band; meaningful only while band is not null.
     */
    private final Rect bandRect = new Rect();

    private int resId;
    private BitmapRegionDecoder decoder;
    /**
     * Drawn as is when the resource cannot be decoded by regions (e.g. a shape).
     */
    private Drawable fallback;
    private int imageWidth;
    private int imageHeight;
    private boolean released;

    private Bitmap band;
    /**
     * The inSampleSize band was decoded with; a different sample forces a new decode.
     */
    private int bandSample;

    private boolean started;
    /**
     * View pixels of the fitted picture scrolled above the content top, kept between 0 and
     * maxPan().
     */
    private float panY;
    private int panDirection = 1;
    /**
     * Uptime of the last pan step, so each step matches the real elapsed time.
     */
    private long lastFrame;

    private final Runnable panRunnable = new Runnable() {
        @Override
        public void run() {
            if (!started) {
                return;
            }
            long now = SystemClock.uptimeMillis();
            float maxPan = maxPan();
            if (maxPan > 0) {
                // For example, at density 2 with 32ms elapsed, the step is 24 * 2 * 32 / 1000 =
                // 1.536px.
                float step = PAN_SPEED_DP * getResources().getDisplayMetrics().density * (now - lastFrame) / 1000f;
                panY += step * panDirection;
                // At either end the position is pinned and the direction reversed, so the pan
                // bounces.
                if (panY >= maxPan) {
                    panY = maxPan;
                    panDirection = -1;
                } else if (panY <= 0) {
                    panY = 0;
                    panDirection = 1;
                }
                invalidate();
            }
            // Updated even when there is nothing to pan, so a later resize does not produce one
            // large jump.
            lastFrame = now;
            // Reposts while started, even when the picture fits, so panning begins once the view
            // becomes shorter than the picture.
            postDelayed(this, FRAME_DELAY);
        }
    };

    private final ViewTreeObserver.OnScrollChangedListener scrollListener = new ViewTreeObserver.OnScrollChangedListener() {
        @Override
        public void onScrollChanged() {
            // Inside a scrolling parent the visible band changes without a redraw of this view.
            invalidate();
        }
    };

    public HugeImageView(Context context) {
        this(context, null);
    }

    public HugeImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HugeImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.HugeImageView);
        resId = array.getResourceId(R.styleable.HugeImageView_android_src, 0);
        array.recycle();
        openSource();
    }

    private void openSource() {
        // After release() nothing is opened again.
        if (resId == 0 || released) {
            return;
        }
        InputStream in = null;
        try {
            in = getResources().openRawResource(resId);
            decoder = BitmapRegionDecoder.newInstance(in, false);
            imageWidth = decoder.getWidth();
            imageHeight = decoder.getHeight();
        } catch (Exception e) {
            decoder = null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
        if (decoder == null) {
            try {
                fallback = getResources().getDrawable(resId);
                // Shapes without a size report -1; clamping it to 0 makes onDraw draw nothing.
                imageWidth = Math.max(fallback.getIntrinsicWidth(), 0);
                imageHeight = Math.max(fallback.getIntrinsicHeight(), 0);
            } catch (Exception e) {
                fallback = null;
            }
        }
    }

    /**
     * Starts panning through the picture when it is taller than the view.
     */
    public void start() {
        if (!started && !released) {
            started = true;
            lastFrame = SystemClock.uptimeMillis();
            // Removing the callback first keeps a single pan chain in flight.
            removeCallbacks(panRunnable);
            post(panRunnable);
        }
    }

    /**
     * Stops panning where it is and frees the decoded band; the next draw decodes it again.
     */
    public void stop() {
        started = false;
        removeCallbacks(panRunnable);
        // The band is the large allocation; panY is kept, so drawing resumes where it stopped.
        recycleBand();
    }

    /**
     * Stops and frees everything; the view draws nothing afterwards.
     */
    public void release() {
        stop();
        // Set only after stop() so that openSource can never reopen.
        released = true;
        if (decoder != null) {
            decoder.recycle();
            decoder = null;
        }
        fallback = null;
        invalidate();
    }

    private void recycleBand() {
        if (band != null) {
            band.recycle();
            band = null;
        }
    }

    private float scale() {
        int contentWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        // View pixels per picture pixel. For example, a content width of 1080 and an image width
        // of 4320 give 0.25; with no image the scale is 0 and nothing draws.
        return imageWidth > 0 ? 1f * contentWidth / imageWidth : 0f;
    }

    private float maxPan() {
        int contentHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        // The fitted height minus the content height. For example, 20000 * 0.25 - 1920 = 3080.
        return Math.max(0f, imageHeight * scale() - contentHeight);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            // With no width constraint, the picture is shown at its natural width.
            width = imageWidth + getPaddingLeft() + getPaddingRight();
        }
        int contentWidth = width - getPaddingLeft() - getPaddingRight();
        // Multiplied as long, because a content width times a very tall picture's height can
        // overflow an int before the division.
        int fitted = imageWidth > 0 ? (int) (1L * contentWidth * imageHeight / imageWidth) : 0;
        int height = resolveSize(fitted + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The scale changed, so panY is pulled back into range and the band, sampled for the old
        // size, is dropped.
        panY = Math.min(panY, maxPan());
        recycleBand();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnScrollChangedListener(scrollListener);
        // Detaching removed the pending step but left started set, so panning resumes here.
        if (started) {
            lastFrame = SystemClock.uptimeMillis();
            post(panRunnable);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnScrollChangedListener(scrollListener);
        removeCallbacks(panRunnable);
        recycleBand();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float scale = scale();
        if (released || scale <= 0f || imageHeight <= 0) {
            return;
        }
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int right = getWidth() - getPaddingRight();
        int bottom = getHeight() - getPaddingBottom();
        int save = canvas.save();
        // Keeps the band and the fallback inside the padding while they are shifted by panY.
        canvas.clipRect(left, top, right, bottom);
        if (decoder == null) {
            if (fallback != null) {
                // The fallback is drawn at its full fitted height and moved up by panY.
                fallback.setBounds(left, (int) (top - panY), right, (int) (top - panY + imageHeight * scale));
                fallback.draw(canvas);
            }
            canvas.restoreToCount(save);
            return;
        }
        if (!getLocalVisibleRect(visibleRect)) {
            // When no part of the view is on screen, the whole view is used as the window.
            visibleRect.set(0, 0, getWidth(), getHeight());
        }
        // The on-screen window in picture coordinates.
        int srcTop = clamp((int) ((panY + Math.max(visibleRect.top, top) - top) / scale), 0, imageHeight);
        // Rounded up so a partly visible last row is still decoded.
        int srcBottom = clamp((int) Math.ceil((panY + Math.min(visibleRect.bottom, bottom) - top) / scale), 0, imageHeight);
        if (srcBottom <= srcTop) {
            canvas.restoreToCount(save);
            return;
        }
        int sample = 1;
        // Doubles the sample while the halved width still covers the content. For example, 4320
        // over 1080 gives sample 4, because 4320 / 8 = 540 is too narrow.
        while (imageWidth / (sample * 2) >= right - left) {
            sample *= 2;
        }
        // The cached band is reused only when it has the same sample and covers the whole window.
        if (band == null || sample != bandSample || srcTop < bandRect.top || srcBottom > bandRect.bottom) {
            decodeBand(srcTop, srcBottom, sample);
        }
        if (band != null) {
            // Maps the band's picture rows back to view coordinates; drawBitmap stretches the
            // sampled bitmap across the width.
            dstRect.set(left, top + bandRect.top * scale - panY, right, top + bandRect.bottom * scale - panY);
            canvas.drawBitmap(band, null, dstRect, paint);
        }
        canvas.restoreToCount(save);
    }

    /**
     * Decodes the window with half its height again above and below, so small moves reuse it.
     */
    private void decodeBand(int srcTop, int srcBottom, int sample) {
        // The old band is freed before decoding, so two bands are never held at once.
        recycleBand();
        // For example, a window of rows 400..1000 gets a margin of 300, giving a band of rows
        // 100..1300 clamped to the picture.
        int margin = (srcBottom - srcTop) / 2;
        bandRect.set(0, Math.max(0, srcTop - margin), imageWidth, Math.min(imageHeight, srcBottom + margin));
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        try {
            band = decoder.decodeRegion(bandRect, options);
            bandSample = sample;
        } catch (RuntimeException | OutOfMemoryError e) {
            // A failed decode leaves band null, so nothing draws this frame and the next draw
            // tries again.
            band = null;
        }
    }

    private static int clamp(int value, int min, int max) {
        return Math.max(min, Math.min(max, value));
    }
}
