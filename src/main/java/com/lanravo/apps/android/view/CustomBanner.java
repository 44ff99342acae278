/*
 * Runs a ViewPager whose adapter repeats the item list many times, and maps each page position to
 * an item index by modulo, so swiping continues either way. Pages are ImageViews made on demand
 * and tagged with their item index. Both the picture fetcher and the click listener look up the
 * item in sources by that tag. Auto turning is a self-reposting Runnable guarded by shouldTurn().
 * Each event that changes one of its conditions calls restartTurning or removes the callback, so
 * at most one turn is pending. The dots are drawn over the pager in dispatchDraw.
 */
package com.lanravo.apps.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * A picture carousel: one picture per item of the sources, swiped sideways without an end, with
 * dots at the bottom for the item on show. The pictures are fetched by the caller's
 * OnFetchPictureInterface as pages come into view; a tap reports the item. With auto turning on,
 * it moves to the next picture every few seconds while it is on screen and not touched.
 */
public class CustomBanner<T> extends FrameLayout {
    /**
     * Delay in ms between automatic turns, and before the first turn after any restart.
     */
    private static final long TURNING_INTERVAL = 3000L;
    /**
     * Pages on each side of the start, so the carousel never reaches an end in practice.
     */
    private static final int LOOP_PAGES = 10000;

    public interface OnItemClickListener<T> {
        void onItemClick(View view, T data);
    }

    public interface OnFetchPictureInterface<T> {
        /**
         * position is the item index in sources, not the pager position. The same view may be
         * passed again when the fetcher is replaced.
         */
        void onNeedGetPicture(Context context, int position, T data, ImageView view);
    }

    private final ViewPager viewPager;
    private final BannerAdapter adapter = new BannerAdapter();
    private final List<T> sources = new ArrayList<>();
    private OnItemClickListener<T> itemClickListener;
    private OnFetchPictureInterface<T> fetchPictureInterface;

    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float dotRadius;
    private final float dotSpacing;
    /**
     * Unlike the other dot sizes this is not final, because setBottomMargin changes it. It starts
     * at 8 dp.
     */
    private int bottomMargin;

    private boolean autoTurning;
    /**
     * touching is true from a finger down until up or cancel; attached follows window attachment.
     * Both are read by shouldTurn().
     */
    private boolean touching;
    private boolean attached;

    private final Runnable turningRunnable = new Runnable() {
        @Override
        public void run() {
            if (shouldTurn()) {
                // Turns one page forward with animation, and reposts only while the conditions
                // still hold. Once one fails the chain stops until restartTurning starts it again.
                viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
                postDelayed(this, TURNING_INTERVAL);
            }
        }
    };

    public CustomBanner(Context context) {
        this(context, null);
    }

    public CustomBanner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomBanner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        dotRadius = 3 * density;
        dotSpacing = 8 * density;
        bottomMargin = (int) (8 * density);
        // Clears FrameLayout's default no-draw flag, since this view paints the dots itself.
        setWillNotDraw(false);
        viewPager = new ViewPager(context);
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The dots depend on the current item, so each page change redraws them.
                invalidate();
            }
        });
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setItemClickListener(OnItemClickListener<T> listener) {
        itemClickListener = listener;
    }

    /**
     * Sets the picture fetcher and fetches again for the pages already shown.
     */
    public void setGetPictureInterface(OnFetchPictureInterface<T> fetchPictureInterface) {
        this.fetchPictureInterface = fetchPictureInterface;
        // Only pages that already exist get the new fetcher here; later pages get it through
        // instantiateItem. A page's tag is the item index set there.
        for (int i = 0, count = viewPager.getChildCount(); i < count; i++) {
            View child = viewPager.getChildAt(i);
            Object tag = child.getTag();
            if (child instanceof ImageView && tag instanceof Integer) {
                fetch((ImageView) child, (Integer) tag);
            }
        }
    }

    /**
     * Replaces the items and starts again from the first one.
     */
    public void setPictureSources(List<T> list) {
        sources.clear();
        if (list != null) {
            sources.addAll(list);
        }
        adapter.notifyDataSetChanged();
        int size = sources.size();
        // The start LOOP_PAGES * size is a multiple of size and sits midway through getCount(), so
        // it shows item 0 with room both ways. With 3 items, page 30000 of 60000 is item 0.
        viewPager.setCurrentItem(size > 1 ? LOOP_PAGES * size : 0, false);
        invalidate();
        // New sources may change whether there is more than one item, so turning is decided again.
        restartTurning();
    }

    public void setAutoTurning(boolean autoTurning) {
        this.autoTurning = autoTurning;
        restartTurning();
    }

    /**
     * Distance, in pixels, from the bottom edge to the dots.
     */
    public void setBottomMargin(int bottomMargin) {
        this.bottomMargin = bottomMargin;
        invalidate();
    }

    private boolean shouldTurn() {
        // Turning needs all five: the switch on, attached, no finger down, at least two items, and
        // a visible window.
        return autoTurning && attached && !touching && sources.size() > 1 && getWindowVisibility() == VISIBLE;
    }

    private void restartTurning() {
        // Removing first keeps at most one turn pending, and restarts the full 3 s wait after each
        // change.
        removeCallbacks(turningRunnable);
        if (shouldTurn()) {
            postDelayed(turningRunnable, TURNING_INTERVAL);
        }
    }

    private void fetch(ImageView view, int position) {
        // The bounds check skips a page whose item index is past the end of sources.
        if (fetchPictureInterface != null && position < sources.size()) {
            fetchPictureInterface.onNeedGetPicture(getContext(), position, sources.get(position), view);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // This sees the touch before the pager handles it. Any press pauses turning and the
        // release starts a full interval again, whether or not the pager consumes the event.
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touching = true;
                removeCallbacks(turningRunnable);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touching = false;
                restartTurning();
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;
        restartTurning();
    }

    @Override
    protected void onDetachedFromWindow() {
        attached = false;
        removeCallbacks(turningRunnable);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // shouldTurn() reads getWindowVisibility(), so hiding the window stops turning and showing
        // it resumes.
        restartTurning();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        int size = sources.size();
        if (size < 2) {
            return;
        }
        // Maps the pager position to the item by modulo, as instantiateItem does for the tags.
        // With 3 items, page 30001 is item 1.
        int selected = viewPager.getCurrentItem() % size;
        // The row runs from the first dot's left edge to the last dot's right edge: size diameters
        // plus size - 1 gaps. At density 1 with 3 dots it is 3 * 6 + 2 * 8 = 34 px, centred, with
        // x at the first dot's centre.
        float totalWidth = (size - 1) * dotSpacing + size * dotRadius * 2;
        float x = (getWidth() - totalWidth) / 2f + dotRadius;
        float y = getHeight() - bottomMargin - dotRadius;
        for (int i = 0; i < size; i++) {
            // Opaque white marks the current item, half-transparent white the others.
            dotPaint.setColor(i == selected ? 0xFFFFFFFF : 0x80FFFFFF);
            canvas.drawCircle(x, y, dotRadius, dotPaint);
            x += dotRadius * 2 + dotSpacing;
        }
    }

    private class BannerAdapter extends PagerAdapter {
        private final OnClickListener clickListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                Object tag = v.getTag();
                // The tag gives the item index, and the bounds check skips a page left from a
                // longer list.
                if (itemClickListener != null && tag instanceof Integer && (Integer) tag < sources.size()) {
                    itemClickListener.onItemClick(v, sources.get((Integer) tag));
                }
            }
        };

        @Override
        public int getCount() {
            int size = sources.size();
            // More than one item repeats the list 2 * LOOP_PAGES times. One or zero items give
            // that many plain pages, so nothing loops.
            return size > 1 ? size * LOOP_PAGES * 2 : size;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Reduces the pager position to the item index; with one item every position gives 0.
            int index = position % sources.size();
            ImageView imageView = new ImageView(container.getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setTag(index);
            imageView.setOnClickListener(clickListener);
            container.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            fetch(imageView, index);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            View view = (View) object;
            // Clears the drawable so the removed page no longer holds its picture.
            if (view instanceof ImageView) {
                ((ImageView) view).setImageDrawable(null);
            }
            container.removeView(view);
        }

        @Override
        public int getItemPosition(Object object) {
            // New sources rebuild every page.
            return POSITION_NONE;
        }
    }
}
