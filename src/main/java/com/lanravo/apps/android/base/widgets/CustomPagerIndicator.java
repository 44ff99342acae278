/*
 * Follows a ViewPager through two listeners: the page-change listener feeds swipe progress and
 * selection in, and a DataSetObserver on the pager's adapter calls refresh to rebuild the tabs.
 * scrollPosition and scrollOffset hold the swipe state that both scrollToTab and onDraw
 * interpolate from, while selectedPosition decides the text colours. refresh has to run after any
 * change of pager or adapter, since it also moves the observer to whichever adapter the pager
 * holds at that moment.
 */
package com.lanravo.apps.android.base.widgets;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A row of page titles above a ViewPager, scrolled sideways when they do not fit. The selected
 * title is highlighted and underlined, the underline follows the pager as it is swiped, and a tap
 * on a title opens its page. The titles are the adapter's page titles; refresh() reads them again
 * after the adapter's pages change.
 */
public class CustomPagerIndicator extends HorizontalScrollView {
    private static final int COLOR_NORMAL = 0xFF333333;
    private static final int COLOR_SELECTED = 0xFFFF4A4A;

    /**
     * Holds one TextView per page, with child index equal to page index. The tab tag, setSelected
     * and onDraw all depend on that.
     */
    private final LinearLayout tabContainer;
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * 2 dp and 12 dp converted to pixels; at density 3 they are 6 and 36.
     */
    private final int lineHeight;
    private final int tabPadding;

    private ViewPager viewPager;
    private PagerAdapter observedAdapter;
    private int selectedPosition;
    /**
     * The page at the left of the current swipe and the fraction from 0 up to 1 towards the next
     * page, as ViewPager reports them.
     */
    private int scrollPosition;
    private float scrollOffset;

    private final DataSetObserver dataSetObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            refresh();
        }
    };

    private final ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            scrollPosition = position;
            scrollOffset = positionOffset;
            scrollToTab(position, positionOffset);
            invalidate();
        }

        @Override
        public void onPageSelected(int position) {
            setSelected(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    private final OnClickListener tabClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (viewPager != null) {
                // The tag set in refresh is the page index.
                viewPager.setCurrentItem((Integer) v.getTag());
            }
        }
    };

    public CustomPagerIndicator(Context context) {
        this(context, null);
    }

    public CustomPagerIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomPagerIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        lineHeight = (int) (2 * density);
        tabPadding = (int) (12 * density);
        setHorizontalScrollBarEnabled(false);
        // fillViewport stretches the tab row to the scroll view's width when the tabs are narrower
        // than it.
        setFillViewport(true);
        // Without this the view skips onDraw, and the underline would never be painted.
        setWillNotDraw(false);
        linePaint.setColor(COLOR_SELECTED);
        tabContainer = new LinearLayout(context);
        tabContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabContainer, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Follows this pager and shows its adapter's titles.
     */
    public void setViewPager(ViewPager pager) {
        // The listener comes off the old pager first, so only the current pager moves the
        // indicator.
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(pageChangeListener);
        }
        viewPager = pager;
        if (pager != null) {
            pager.addOnPageChangeListener(pageChangeListener);
        }
        refresh();
    }

    /**
     * Rebuilds the titles from the pager's adapter.
     */
    public void refresh() {
        PagerAdapter adapter = viewPager != null ? viewPager.getAdapter() : null;
        // The observer moves only when the adapter object changes, so repeated refreshes never
        // register it twice.
        if (adapter != observedAdapter) {
            if (observedAdapter != null) {
                observedAdapter.unregisterDataSetObserver(dataSetObserver);
            }
            observedAdapter = adapter;
            if (adapter != null) {
                adapter.registerDataSetObserver(dataSetObserver);
            }
        }
        tabContainer.removeAllViews();
        if (adapter == null) {
            return;
        }
        for (int i = 0, count = adapter.getCount(); i < count; i++) {
            TextView tab = new TextView(getContext());
            CharSequence title = adapter.getPageTitle(i);
            if (title != null) {
                tab.setText(title);
            }
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f);
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine();
            tab.setPadding(tabPadding, 0, tabPadding, 0);
            tab.setTag(i);
            tab.setOnClickListener(tabClickListener);
            tabContainer.addView(tab, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
        }
        // A non-null adapter here means viewPager is non-null too, since adapter comes from it.
        scrollPosition = viewPager.getCurrentItem();
        scrollOffset = 0f;
        setSelected(viewPager.getCurrentItem());
    }

    private void setSelected(int position) {
        selectedPosition = position;
        for (int i = 0, count = tabContainer.getChildCount(); i < count; i++) {
            TextView tab = (TextView) tabContainer.getChildAt(i);
            tab.setTextColor(i == position ? COLOR_SELECTED : COLOR_NORMAL);
            tab.setSelected(i == position);
        }
        // During a swipe, onPageScrolled controls where the underline sits. Otherwise the
        // underline snaps to the selected tab.
        if (scrollOffset == 0f) {
            scrollPosition = position;
        }
        // The scroll is posted so it runs after the tabs are laid out; right after refresh they do
        // not have their positions yet.
        post(new Runnable() {
            @Override
            public void run() {
                scrollToTab(selectedPosition, 0f);
            }
        });
        invalidate();
    }

    /**
     * Keeps the tab being moved to near the middle of the row.
     */
    private void scrollToTab(int position, float offset) {
        View tab = tabContainer.getChildAt(position);
        if (tab == null) {
            return;
        }
        // For example, a tab at left 100 and width 80 has its centre at 140, and a next tab at
        // left 180 and width 120 has its centre at 240. At offset 0.5 the centre is 190, so in a
        // 300-wide view the row scrolls to x 40.
        float center = tab.getLeft() + tab.getWidth() / 2f;
        View next = tabContainer.getChildAt(position + 1);
        if (next != null && offset > 0f) {
            float nextCenter = next.getLeft() + next.getWidth() / 2f;
            center += (nextCenter - center) * offset;
        }
        scrollTo((int) (center - getWidth() / 2f), 0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        View tab = tabContainer.getChildAt(scrollPosition);
        if (tab == null) {
            return;
        }
        // The underline is inset by tabPadding on both sides, so it spans only the title area.
        float left = tab.getLeft() + tabPadding;
        float right = tab.getRight() - tabPadding;
        View next = tabContainer.getChildAt(scrollPosition + 1);
        if (next != null && scrollOffset > 0f) {
            // Both ends move linearly towards the next tab's inset edges. At offset 0.25 each end
            // has covered a quarter of the distance.
            left += (next.getLeft() + tabPadding - left) * scrollOffset;
            right += (next.getRight() - tabPadding - right) * scrollOffset;
        }
        float bottom = getHeight() - getPaddingBottom();
        canvas.drawRect(left, bottom - lineHeight, right, bottom, linePaint);
    }
}
