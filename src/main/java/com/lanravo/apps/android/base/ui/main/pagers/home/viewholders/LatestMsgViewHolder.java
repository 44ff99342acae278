/*
 * Shows a rolling list of latest messages inside an AutoFlowText and draws each entry itself on a
 * canvas. bindMsg hands the message's show types to the view and makes that message current, while
 * onDisplay and onRecycle start and stop the flow. The draw hooker paints two item kinds: a square
 * picture with a title and description beside it, or a picture stretched across the canvas width.
 * Pictures load through Picasso into per-position Targets and go into a soft-reference cache keyed
 * by position. That cache is wiped whenever the bound message changes, and a finished load redraws
 * the view only when its position is the current item.
 */
package com.lanravo.apps.android.base.ui.main.pagers.home.viewholders;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.SparseArray;
import android.view.ViewGroup;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.lanravo.apps.android.R;
import com.lanravo.apps.android.base.dataset.other.LatestMsgBean;
import com.lanravo.apps.android.base.ui.goods.IGoodViewHolderCallback;
import com.lanravo.apps.android.base.ui.goods.viewholder.BaseGoodsViewHolder;
import com.lanravo.apps.android.base.utils.MeasureUtils;
import com.lanravo.apps.android.base.utils.PicassoUtils;
import com.lanravo.apps.android.base.utils.ViewUtils;
import com.lanravo.apps.android.base.widgets.AutoFlowText;

import java.lang.ref.SoftReference;

public class LatestMsgViewHolder extends BaseGoodsViewHolder {

    AutoFlowText flowText;

    /**
     * The draw hooker compares this by reference with its cachedMsg to tell when its per-position
     * caches are stale.
     */
    private LatestMsgBean msg;

    public LatestMsgViewHolder(ViewGroup parent, final IGoodViewHolderCallback callback) {
        super(ViewUtils.inflate(parent, R.layout.view_home_latest_msg), callback);
        flowText = (AutoFlowText) itemView.findViewById(R.id.scrollView);
        flowText.setOnClickListener(new AutoFlowText.IClickListener() {
            @Override
            public void onClick(int position, Object params) {
                // params must be one of the two show types, since anything that is not ShowTypeOne
                // is cast to ShowTypeTwo.
                if (params instanceof LatestMsgBean.ShowTypeOne) {
                    callback.onClick(LatestMsgViewHolder.this.getItemViewType(), ((LatestMsgBean.ShowTypeOne) params).params);
                } else {
                    callback.onClick(LatestMsgViewHolder.this.getItemViewType(), ((LatestMsgBean.ShowTypeTwo) params).params);
                }
            }
        });
        flowText.setDrawHooker(new AutoFlowText.IDrawHooker() {
            // Bitmaps are held softly, so the runtime may reclaim them under memory pressure; a
            // reclaimed one is fetched again on a later draw.
            SparseArray<SoftReference<Bitmap>> bitmapCache = new SparseArray<>();
            // Holds each in-flight Target strongly by position. The entry also marks which Target
            // currently owns that position.
            SparseArray<Target> targetCache = new SparseArray<>();

            Matrix matrix = new Matrix();
            Paint paint = new Paint();

            int padding = MeasureUtils.dpToPx(5f);
            int titleSize = MeasureUtils.spToPx(12f);
            int descSize = MeasureUtils.spToPx(10f);
            // -1 means not yet fitted. The first ShowTypeOne draw computes each size once, and
            // every later draw reuses it, even if the canvas width changes.
            float titleTextSize = -1f;
            float descTextSize = -1f;
            LatestMsgBean cachedMsg;

            @Override
            public boolean drawItem(Canvas canvas, Object item, int position, float x, float y, float width) {
                if (item instanceof LatestMsgBean.ShowTypeOne) {
                    LatestMsgBean.ShowTypeOne showTypeOne = (LatestMsgBean.ShowTypeOne) item;
                    Bitmap bitmap = loadBitmap(position, showTypeOne.picPath);
                    if (bitmap != null) {
                        // Scales the picture into a square of side width placed at (x, y).
                        matrix.setScale(1.0f * width / bitmap.getWidth(), 1.0f * width / bitmap.getHeight());
                        matrix.postTranslate(x, y);
                        canvas.drawBitmap(bitmap, matrix, null);
                    }

                    // maxWidth is the room from x to the canvas's right edge. Text starts after
                    // the square picture plus padding.
                    float maxWidth = canvas.getWidth() - x;
                    float tw;
                    float textX = x + (padding + width);

                    paint.setAntiAlias(true);
                    paint.setTypeface(Typeface.DEFAULT);
                    paint.setTextAlign(Paint.Align.LEFT);

                    paint.setColor(0xFF4B4B4D);
                    if (titleTextSize == -1f) {
                        titleTextSize = titleSize;
                        // Shrinks the size by maxWidth / measured width until a 15-character
                        // sample fits. For example, a 36px size measuring 300px against a 240px
                        // limit becomes 28.8px. The loop repeats because measured width need not
                        // scale exactly with size.
                        while (true) {
                            paint.setTextSize(titleTextSize);
                            tw = paint.measureText("一二一二一二一二一二一二一二一");
                            if (tw > maxWidth) {
                                titleTextSize = titleTextSize * maxWidth / tw;
                            } else {
                                break;
                            }
                        }
                        paint.setTextSize(titleTextSize);
                    } else {
                        paint.setTextSize(titleTextSize);
                    }
                    Paint.FontMetrics fontMetrics = paint.getFontMetrics();
                    float th = fontMetrics.bottom - fontMetrics.top;
                    String title = ellipsize(showTypeOne.title, canvas.getWidth() - padding - textX, paint);
                    // The title is centred half a line below y, and the description half a line
                    // above y + width. This puts them at the top and bottom of the square's
                    // height.
                    drawText(canvas, paint, title, textX, y + th / 2);

                    paint.setColor(0xFF7F7F7F);
                    if (descTextSize == -1f) {
                        descTextSize = descSize;
                        // Same fitting as the title, but with a 20-character sample starting from
                        // 10sp.
                        while (true) {
                            paint.setTextSize(descTextSize);
                            tw = paint.measureText("一二一二一二一二一二一二一二一二一二一二");
                            if (tw > maxWidth) {
                                descTextSize = descTextSize * maxWidth / tw;
                            } else {
                                break;
                            }
                        }
                        paint.setTextSize(descTextSize);
                    } else {
                        paint.setTextSize(descTextSize);
                    }
                    fontMetrics = paint.getFontMetrics();
                    th = fontMetrics.bottom - fontMetrics.top;
                    String desc = ellipsize(showTypeOne.content, canvas.getWidth() - padding - textX, paint);
                    drawText(canvas, paint, desc, textX, y + width - th / 2);
                } else if (item instanceof LatestMsgBean.ShowTypeTwo) {
                    LatestMsgBean.ShowTypeTwo showTypeTwo = (LatestMsgBean.ShowTypeTwo) item;
                    Bitmap bitmap = loadBitmap(position, showTypeTwo.picPath);
                    if (bitmap != null) {
                        // The picture is stretched to the full canvas width, not the width minus
                        // x, and is width pixels tall.
                        matrix.setScale(1.0f * canvas.getWidth() / bitmap.getWidth(), 1.0f * width / bitmap.getHeight());
                        matrix.postTranslate(x, y);
                        canvas.drawBitmap(bitmap, matrix, null);
                    }
                }

                // Returns true for every item, including kinds it does not draw.
                return true;
            }

            private Bitmap loadBitmap(int position, String url) {
                // A new message means positions now index a different list, so both caches are
                // dropped. Targets still in flight then no longer match and are ignored.
                if (cachedMsg != msg) {
                    bitmapCache.clear();
                    targetCache.clear();
                    cachedMsg = msg;
                }
                Bitmap bitmap = null;
                SoftReference<Bitmap> reference = bitmapCache.get(position);
                if (reference != null) {
                    bitmap = reference.get();
                    if (bitmap != null) {
                        return bitmap;
                    }
                }
                // Drops an entry whose bitmap was reclaimed. When nothing was cached, this does
                // nothing.
                bitmapCache.remove(position);

                Target target = targetCache.get(position);
                // One Target per position is reused while its load is pending.
                if (target == null) {
                    final int finalPosition = position;
                    target = new Target() {
                        @Override
                        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                            // A Target no longer stored for this position, after a message change
                            // or a failure, has lost ownership, so its late result is ignored.
                            if (targetCache.get(finalPosition) != this) {
                                return;
                            }
                            bitmapCache.put(finalPosition, new SoftReference<>(bitmap));
                            targetCache.remove(finalPosition);

                            // redraw only when the loaded item is the one being shown
                            if (finalPosition == flowText.getCurrentItem()) {
                                flowText.postInvalidate();
                            }
                        }

                        @Override
                        public void onBitmapFailed(Exception e, Drawable errorDrawable) {
                            targetCache.remove(finalPosition);
                        }

                        @Override
                        public void onPrepareLoad(Drawable placeHolderDrawable) {
                            // nothing to do
                        }
                    };
                    targetCache.put(position, target);
                }
                // The load is started on every draw that finds no cached bitmap. null is returned
                // so drawItem skips the picture for now.
                PicassoUtils.display(PicassoUtils.load(url), target);
                return bitmap;
            }
        });
    }

    /**
     * Cuts text to what fits in maxWidth with this paint, ending in an ellipsis when cut. A null
     * text gives an empty string.
     */
    private static String ellipsize(String text, float maxWidth, Paint paint) {
        if (text == null) {
            return "";
        }
        if (paint.measureText(text) <= maxWidth) {
            return text;
        }
        String ellipsis = "…";
        // Room for the cut text is maxWidth minus the ellipsis width, floored at 0. For example,
        // maxWidth 100 with a 10px ellipsis breaks at 90px. If the ellipsis alone is wider than
        // maxWidth, the result is just "…".
        int end = paint.breakText(text, true, Math.max(0f, maxWidth - paint.measureText(ellipsis)), null);
        return text.substring(0, end) + ellipsis;
    }

    /**
     * Draws one line of text from x with its vertical middle at centerY.
     */
    private static void drawText(Canvas canvas, Paint paint, String text, float x, float centerY) {
        Paint.FontMetrics metrics = paint.getFontMetrics();
        // ascent is negative, so the baseline sits below centerY. Ascent -20 and descent 5 put it
        // at centerY + 7.5.
        canvas.drawText(text, x, centerY - (metrics.ascent + metrics.descent) / 2, paint);
    }

    public void bindMsg(LatestMsgBean msg) {
        this.msg = msg;
        // Changing msg here makes the hooker drop its bitmap and target caches on the next draw.
        flowText.setResArray(msg.showTypeList);
    }

    @Override
    public void onDisplay() {
        if (flowText != null) {
            flowText.startFlow();
        }
    }

    @Override
    public void onRecycle() {
        if (flowText != null) {
            flowText.stopFlow();
        }
    }
}
