/*
 * Shows one bitmap through two matrices. baseMatrix fits and centres the picture, and drawMatrix
 * holds the user's zoom and drag on top. apply() combines them, shifts drawMatrix so the picture
 * stays centred or covers the view's edges, and sets the result. The gesture detectors feed
 * zoomTo() and drag translations, with scale tracking the zoom relative to the fitted size. fit()
 * resets all of this whenever the picture or the view size changes, so a new picture starts
 * unzoomed.
 */
package com.lanravo.apps.android.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * Shows one picture fitted to the view, which the user can zoom (pinch or double tap) and, while
 * zoomed, drag. A single tap is passed to the OnSingleClickListener. While zoomed the view keeps
 * the touches from its parent (a pager), so dragging moves the picture rather than the page.
 */
public class PicturePreviewView extends ImageView {

    public interface OnSingleClickListener {
        void onSingleClick();
    }

    /**
     * The zoom limits are relative to the fitted size; zoomTo() clamps scale to 1 .. 4.
     */
    private static final float MAX_SCALE = 4f;
    private static final float DOUBLE_TAP_SCALE = 2.5f;

    private final Matrix baseMatrix = new Matrix();
    private final Matrix drawMatrix = new Matrix();
    private final GestureDetector gestureDetector;
    private final ScaleGestureDetector scaleDetector;
    private Bitmap bitmap;
    /**
     * Current zoom. It must equal the scale held in drawMatrix, which zoomTo() keeps by applying
     * target / scale.
     */
    private float scale = 1f;
    private OnSingleClickListener singleListener;

    public PicturePreviewView(Context context) {
        this(context, null);
    }

    public PicturePreviewView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Claiming the down event lets the detector see the rest of the gesture, taps and
                // scrolls included.
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (singleListener != null) {
                    singleListener.onSingleClick();
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Any zoom returns to the fit; at scale 1 it zooms to 2.5 around the tap point.
                if (scale > 1f) {
                    zoomTo(1f, e.getX(), e.getY());
                } else {
                    zoomTo(DOUBLE_TAP_SCALE, e.getX(), e.getY());
                }
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Drags only while zoomed. The distances run from the current event back to the
                // previous one, so they are negated to follow the finger, and apply() then keeps
                // the edges.
                if (scale > 1f) {
                    drawMatrix.postTranslate(-distanceX, -distanceY);
                    apply();
                    return true;
                }
                return false;
            }
        });
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // The factor is relative to the previous scale event, so multiplying keeps scale
                // cumulative: 2 * 1.1 gives 2.2.
                zoomTo(scale * detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
    }

    public void setSingleListener(OnSingleClickListener listener) {
        this.singleListener = listener;
    }

    public void setPicture(Bitmap bitmap) {
        this.bitmap = bitmap;
        setImageBitmap(bitmap);
        fit();
    }

    /** The picture shown, or null before one is set. */
    public Bitmap getBitmap() {
        return bitmap;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fit();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) {
            return super.onTouchEvent(event);
        }
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        if (getParent() != null) {
            // The parent may not take the touches while zoomed or while more than one finger is
            // down, so a pinch at scale 1 is not read as a page swipe.
            getParent().requestDisallowInterceptTouchEvent(scale > 1f || event.getPointerCount() > 1);
        }
        // Every touch is consumed once a picture is set.
        return true;
    }

    /** Centres the whole picture in the view at scale 1. */
    private void fit() {
        int width = getWidth();
        int height = getHeight();
        baseMatrix.reset();
        drawMatrix.reset();
        scale = 1f;
        // Before layout the size is 0, so the matrices stay as identity until onSizeChanged calls
        // fit() again.
        if (bitmap != null && width > 0 && height > 0) {
            // The smaller ratio makes the whole picture fit. A 1000x500 bitmap in a 500x500 view
            // gives 0.5: a 500x250 picture with 125 px above and below.
            float fit = Math.min(width * 1f / bitmap.getWidth(), height * 1f / bitmap.getHeight());
            baseMatrix.postScale(fit, fit);
            baseMatrix.postTranslate((width - bitmap.getWidth() * fit) / 2f, (height - bitmap.getHeight() * fit) / 2f);
        }
        apply();
    }

    private void zoomTo(float target, float focusX, float focusY) {
        target = Math.max(1f, Math.min(MAX_SCALE, target));
        float factor = target / scale;
        scale = target;
        drawMatrix.postScale(factor, factor, focusX, focusY);
        // At scale 1 drawMatrix is cleared, so no drag offset is left and the picture returns
        // exactly to the fit.
        if (scale == 1f) {
            drawMatrix.reset();
        }
        apply();
    }

    /** Keeps the zoomed picture over the view's edges and shows it. */
    private void apply() {
        Matrix matrix = new Matrix(baseMatrix);
        matrix.postConcat(drawMatrix);
        if (bitmap != null) {
            RectF rect = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
            matrix.mapRect(rect);
            float dx = 0;
            float dy = 0;
            // A side no wider than the view is centred. A wider side moves only as far as needed
            // to close a gap at an edge. In a view 500 wide, a picture mapped from 20 to 1270 gets
            // dx = -20.
            if (rect.width() <= getWidth()) {
                dx = (getWidth() - rect.width()) / 2f - rect.left;
            } else if (rect.left > 0) {
                dx = -rect.left;
            } else if (rect.right < getWidth()) {
                dx = getWidth() - rect.right;
            }
            if (rect.height() <= getHeight()) {
                dy = (getHeight() - rect.height()) / 2f - rect.top;
            } else if (rect.top > 0) {
                dy = -rect.top;
            } else if (rect.bottom < getHeight()) {
                dy = getHeight() - rect.bottom;
            }
            // The correction also goes into drawMatrix, so the next drag or zoom starts from the
            // corrected place.
            drawMatrix.postTranslate(dx, dy);
            matrix.postTranslate(dx, dy);
        }
        setImageMatrix(matrix);
    }
}
