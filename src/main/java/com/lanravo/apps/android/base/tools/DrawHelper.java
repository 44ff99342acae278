package com.lanravo.apps.android.base.tools;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;

/**
 * Draws onto a bitmap: pictures, lines, rounded boxes and text, with one paint whose size, colour,
 * typeface, weight and stroke width carry over from call to call.
 * <p>
 * The text calls place a single line in the box (left, top, right, bottom) by their last argument:
 * <pre>
 *   align  horizontal  vertical
 *     0    left        top
 *     1    left        centre
 *     2    right       centre
 *     3    centre      centre
 *     4    centre      bottom (on the baseline)
 *     5    left        top
 *     6    left        bottom (on the baseline)
 *     7    right       bottom (on the baseline)
 * </pre>
 * Adding {@link #MEASURE_ONLY} (8) works out the text without drawing it.
 */
public class DrawHelper {

    public static final int MEASURE_ONLY = 8;

    private static final String ELLIPSIS = "...";

    private final Bitmap bitmap;
    private final Canvas canvas;
    private final Paint paint;

    public DrawHelper(Bitmap bitmap) {
        this.bitmap = bitmap;
        this.canvas = new Canvas(bitmap);
        this.paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public Paint getPaint() {
        return paint;
    }

    public void recycle() {
        if (!bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    public void setTextSize(float size) {
        paint.setTextSize(size);
    }

    public void setColor(int color) {
        paint.setColor(color);
    }

    public void setTypeface(Typeface typeface) {
        paint.setTypeface(typeface);
    }

    public void setBold(boolean bold) {
        paint.setFakeBoldText(bold);
    }

    public void setStrokeWidth(float width) {
        paint.setStrokeWidth(width);
    }

    public void drawColor(int color) {
        canvas.drawColor(color);
    }

    public void drawBitmap(Bitmap source, float left, float top) {
        canvas.drawBitmap(source, left, top, paint);
    }

    /**
     * Stretches the picture over the whole box.
     */
    public void drawBitmapInRect(Bitmap source, float left, float top, float right, float bottom) {
        canvas.drawBitmap(source, null, new RectF(left, top, right, bottom), paint);
    }

    /**
     * Scales the picture to fit the box, keeping its proportions, and places it in the free room by
     * hAlign and vAlign: 0 centred, 1 at the start (left or top), 2 at the end (right or bottom).
     */
    public void drawBitmapAligned(Bitmap source, float left, float top, float right, float bottom, int hAlign, int vAlign) {
        float boxWidth = right - left;
        float boxHeight = bottom - top;
        float scale = Math.min(boxWidth / source.getWidth(), boxHeight / source.getHeight());
        float width = source.getWidth() * scale;
        float height = source.getHeight() * scale;
        float x = left + place(boxWidth - width, hAlign);
        float y = top + place(boxHeight - height, vAlign);
        canvas.drawBitmap(source, new Rect(0, 0, source.getWidth(), source.getHeight()),
                new RectF(x, y, x + width, y + height), paint);
    }

    public void drawLine(float startX, float startY, float stopX, float stopY) {
        canvas.drawLine(startX, startY, stopX, stopY, paint);
    }

    /**
     * The outline of a rounded box, in the paint's colour and stroke width.
     */
    public void drawRoundRect(float left, float top, float right, float bottom, float radius) {
        Paint.Style style = paint.getStyle();
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawRoundRect(new RectF(left, top, right, bottom), radius, radius, paint);
        paint.setStyle(style);
    }

    /**
     * A rounded box filled with the given colour; the paint's colour is kept.
     */
    public void fillRoundRect(float left, float top, float right, float bottom, float radius, int color) {
        shapeRoundRect(left, top, right, bottom, radius, color, Paint.Style.FILL);
    }

    /**
     * The outline of a rounded box in the given colour and the paint's stroke width; the paint's
     * colour is kept.
     */
    public void strokeRoundRect(float left, float top, float right, float bottom, float radius, int color) {
        shapeRoundRect(left, top, right, bottom, radius, color, Paint.Style.STROKE);
    }

    public void drawText(String text, float left, float top, float right, float bottom, int align) {
        placeText(text == null ? "" : text, left, top, right, bottom, align);
    }

    /**
     * Draws the text and gives its width.
     */
    public float drawTextForWidth(String text, float left, float top, float right, float bottom, int align) {
        String line = text == null ? "" : text;
        placeText(line, left, top, right, bottom, align);
        return paint.measureText(line);
    }

    /**
     * Draws the text, cut and ended with "..." when it is wider than the box, and gives what was
     * drawn.
     */
    public String drawEllipsizedText(String text, float left, float top, float right, float bottom, int align) {
        String line = text == null ? "" : text;
        float maxWidth = right - left;
        if (paint.measureText(line) > maxWidth) {
            int count = paint.breakText(line, true, Math.max(0f, maxWidth - paint.measureText(ELLIPSIS)), null);
            line = line.substring(0, count) + ELLIPSIS;
        }
        placeText(line, left, top, right, bottom, align);
        return line;
    }

    /**
     * Draws as much of the text as fits the box's width and gives the rest ("" when all of it fit).
     */
    public String drawTextReturnRest(String text, float left, float top, float right, float bottom, int align) {
        String line = text == null ? "" : text;
        int count = paint.breakText(line, true, Math.max(0f, right - left), null);
        placeText(line.substring(0, count), left, top, right, bottom, align);
        return line.substring(count);
    }

    private void shapeRoundRect(float left, float top, float right, float bottom, float radius, int color, Paint.Style shapeStyle) {
        int oldColor = paint.getColor();
        Paint.Style oldStyle = paint.getStyle();
        paint.setColor(color);
        paint.setStyle(shapeStyle);
        canvas.drawRoundRect(new RectF(left, top, right, bottom), radius, radius, paint);
        paint.setColor(oldColor);
        paint.setStyle(oldStyle);
    }

    private void placeText(String line, float left, float top, float right, float bottom, int align) {
        if ((align & MEASURE_ONLY) != 0) {
            return;
        }
        float width = paint.measureText(line);
        Paint.FontMetrics metrics = paint.getFontMetrics();
        float x;
        float baseline;
        switch (align & 7) {
            case 1:
                x = left;
                baseline = centreBaseline(top, bottom, metrics);
                break;
            case 2:
                x = right - width;
                baseline = centreBaseline(top, bottom, metrics);
                break;
            case 3:
                x = left + (right - left - width) / 2;
                baseline = centreBaseline(top, bottom, metrics);
                break;
            case 4:
                x = left + (right - left - width) / 2;
                baseline = bottom;
                break;
            case 6:
                x = left;
                baseline = bottom;
                break;
            case 7:
                x = right - width;
                baseline = bottom;
                break;
            default:
                x = left;
                baseline = top - metrics.ascent;
                break;
        }
        Paint.Style style = paint.getStyle();
        paint.setStyle(Paint.Style.FILL);
        canvas.drawText(line, x, baseline, paint);
        paint.setStyle(style);
    }

    private static float centreBaseline(float top, float bottom, Paint.FontMetrics metrics) {
        return (top + bottom) / 2 - (metrics.ascent + metrics.descent) / 2;
    }

    private static float place(float room, int align) {
        switch (align) {
            case 1:
                return 0;
            case 2:
                return room;
            default:
                return room / 2;
        }
    }
}
