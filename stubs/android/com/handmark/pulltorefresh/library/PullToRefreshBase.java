/*
 * Stand-in for the handmark pull-to-refresh library (com.handmark.pulltorefresh.library, served
 * by no registry): a view that wraps a scrolling view (the refreshable view a subclass creates)
 * and lets the user pull it past its start (or end) to ask for a refresh. While pulled, a loading
 * strip shows beside it; released far enough, the strip stays with its refreshing label and the
 * listener's onPullDownToRefresh (or onPullUpToRefresh) runs; onRefreshComplete puts it back.
 * setRefreshing starts a refresh from code, as a pull would. Children declared inside it in XML
 * go into the refreshable view.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    private static final float FRICTION = 2.0f;

    private final T refreshableView;
    private final LoadingLayout headerLayout;
    private final LoadingLayout footerLayout;
    private final int loadingSize;
    private final int touchSlop;

    private boolean initialized;
    private Mode mode;
    private Mode currentMode;
    private State state = State.RESET;
    private OnRefreshListener2<T> onRefreshListener2;

    private boolean beingDragged;
    private float initialMotion;
    private float lastMotion;
    private float lastOtherMotion;

    public PullToRefreshBase(Context context) {
        this(context, null, Mode.PULL_FROM_START);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        // The real view reads its mode and other settings from XML attributes; this stub only
        // passes attrs on, so a view inflated from XML always starts as PULL_FROM_START.
        this(context, attrs, Mode.PULL_FROM_START);
    }

    public PullToRefreshBase(Context context, Mode mode) {
        this(context, null, mode);
    }

    private PullToRefreshBase(Context context, AttributeSet attrs, Mode mode) {
        super(context, attrs);
        this.mode = mode;
        this.currentMode = mode == Mode.BOTH ? Mode.PULL_FROM_START : mode;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        loadingSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 56, getResources().getDisplayMetrics());

        boolean vertical = getPullToRefreshScrollDirection() == Orientation.VERTICAL;
        setOrientation(vertical ? VERTICAL : HORIZONTAL);

        headerLayout = new LoadingLayout(context, true);
        footerLayout = new LoadingLayout(context, false);
        refreshableView = createRefreshableView(context, attrs);

        FrameLayout wrapper = new FrameLayout(context);
        wrapper.addView(refreshableView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        if (vertical) {
            super.addView(headerLayout, -1, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, loadingSize));
            super.addView(wrapper, -1, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
            super.addView(footerLayout, -1, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, loadingSize));
        } else {
            super.addView(headerLayout, -1, new LayoutParams(loadingSize, ViewGroup.LayoutParams.MATCH_PARENT));
            super.addView(wrapper, -1, new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f));
            super.addView(footerLayout, -1, new LayoutParams(loadingSize, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        initialized = true;
        updateUIForMode();
    }

    /** Creates the view that scrolls and is refreshed. */
    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** Whether the refreshable view is at its start, so that a pull there asks for a refresh. */
    protected abstract boolean isReadyForPullStart();

    /** Whether the refreshable view is at its end, so that a pull there asks for a refresh. */
    protected abstract boolean isReadyForPullEnd();

    public abstract Orientation getPullToRefreshScrollDirection();

    public final T getRefreshableView() {
        return refreshableView;
    }

    public final Mode getMode() {
        return mode;
    }

    public final void setMode(Mode mode) {
        if (mode != this.mode) {
            this.mode = mode;
            updateUIForMode();
        }
    }

    public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
        onRefreshListener2 = listener;
    }

    public final boolean isRefreshing() {
        return state == State.REFRESHING || state == State.MANUAL_REFRESHING;
    }

    /** Starts a refresh as a pull would, and calls the listener. */
    public final void setRefreshing() {
        if (!isRefreshing()) {
            setState(State.MANUAL_REFRESHING);
        }
    }

    /** Ends the refresh: the loading strip goes away. */
    public final void onRefreshComplete() {
        if (isRefreshing()) {
            setState(State.RESET);
        }
    }

    /**
     * The labels of the start strip, the end strip or both.
     */
    public final ILoadingLayout getLoadingLayoutProxy(boolean includeStart, boolean includeEnd) {
        LoadingLayoutProxy proxy = new LoadingLayoutProxy();
        if (includeStart) {
            proxy.add(headerLayout);
        }
        if (includeEnd) {
            proxy.add(footerLayout);
        }
        return proxy;
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (!initialized) {
            super.addView(child, index, params);
            return;
        }
        // Children from XML belong to the refreshable view.
        if (refreshableView instanceof ViewGroup) {
            ((ViewGroup) refreshableView).addView(child, index, params);
        } else {
            throw new UnsupportedOperationException("The refreshable view holds no children");
        }
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent event) {
        if (!mode.permitsPullToRefresh()) {
            return false;
        }
        int action = event.getAction() & MotionEvent.ACTION_MASK;
        if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
            beingDragged = false;
            return false;
        }
        if (action != MotionEvent.ACTION_DOWN && beingDragged) {
            return true;
        }
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                if (isReadyForPull()) {
                    lastMotion = initialMotion = motion(event);
                    lastOtherMotion = otherMotion(event);
                    beingDragged = false;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // By default the real library intercepts moves while refreshing, so the list does
                // not scroll unless scrolling while refreshing is enabled; this stub always lets
                // it scroll.
                if (isRefreshing()) {
                    // The list scrolls normally while it refreshes.
                    return false;
                }
                if (isReadyForPull()) {
                    float diff = motion(event) - lastMotion;
                    float otherDiff = Math.abs(otherMotion(event) - lastOtherMotion);
                    if (Math.abs(diff) > touchSlop && Math.abs(diff) > otherDiff) {
                        if (mode.showHeaderLoadingLayout() && diff >= 1f && isReadyForPullStart()) {
                            lastMotion = motion(event);
                            beingDragged = true;
                            if (mode == Mode.BOTH) {
                                currentMode = Mode.PULL_FROM_START;
                            }
                        } else if (mode.showFooterLoadingLayout() && diff <= -1f && isReadyForPullEnd()) {
                            lastMotion = motion(event);
                            beingDragged = true;
                            if (mode == Mode.BOTH) {
                                currentMode = Mode.PULL_FROM_END;
                            }
                        }
                    }
                }
                break;
            default:
                break;
        }
        return beingDragged;
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        if (!mode.permitsPullToRefresh()) {
            return false;
        }
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                if (isReadyForPull()) {
                    lastMotion = initialMotion = motion(event);
                    return true;
                }
                return false;
            case MotionEvent.ACTION_MOVE:
                if (beingDragged) {
                    lastMotion = motion(event);
                    pullEvent();
                    return true;
                }
                return false;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (beingDragged) {
                    beingDragged = false;
                    if (state == State.RELEASE_TO_REFRESH && onRefreshListener2 != null) {
                        setState(State.REFRESHING);
                    } else if (!isRefreshing()) {
                        setState(State.RESET);
                    }
                    return true;
                }
                return false;
            default:
                return false;
        }
    }

    private void pullEvent() {
        float distance;
        if (currentMode == Mode.PULL_FROM_END) {
            distance = Math.max(initialMotion - lastMotion, 0) / FRICTION;
            // The real view caps the pull at its own height (or width) divided by FRICTION; this
            // stub caps it at twice loadingSize.
            distance = Math.min(distance, loadingSize * 2);
            showStrips(Math.round(distance));
        } else {
            distance = Math.max(lastMotion - initialMotion, 0) / FRICTION;
            distance = Math.min(distance, loadingSize * 2);
            showStrips(-Math.round(distance));
        }
        if (distance != 0 && !isRefreshing()) {
            if (distance >= loadingSize) {
                setState(State.RELEASE_TO_REFRESH);
            } else {
                setState(State.PULL_TO_REFRESH);
            }
        }
    }

    private void setState(State newState) {
        state = newState;
        LoadingLayout layout = currentMode == Mode.PULL_FROM_END ? footerLayout : headerLayout;
        switch (newState) {
            case RESET:
                headerLayout.reset();
                footerLayout.reset();
                // The real view animates back with a smooth scroll; this stub jumps to the resting
                // place at once, as it does on every showStrips call.
                showStrips(0);
                break;
            case PULL_TO_REFRESH:
                layout.pullToRefresh();
                break;
            case RELEASE_TO_REFRESH:
                layout.releaseToRefresh();
                break;
            case REFRESHING:
            case MANUAL_REFRESHING:
                // The real library puts every shown strip into its refreshing state; this stub
                // changes only the strip of currentMode.
                if (currentMode == Mode.PULL_FROM_START || currentMode == Mode.PULL_FROM_END) {
                    layout.refreshing();
                    showStrips(currentMode == Mode.PULL_FROM_END ? loadingSize : -loadingSize);
                }
                callRefreshListener();
                break;
            default:
                break;
        }
    }

    private void callRefreshListener() {
        if (onRefreshListener2 == null) {
            return;
        }
        if (currentMode == Mode.PULL_FROM_START) {
            onRefreshListener2.onPullDownToRefresh(this);
        } else if (currentMode == Mode.PULL_FROM_END) {
            onRefreshListener2.onPullUpToRefresh(this);
        }
    }

    private void updateUIForMode() {
        headerLayout.setVisibility(mode.showHeaderLoadingLayout() ? View.VISIBLE : View.GONE);
        footerLayout.setVisibility(mode.showFooterLoadingLayout() ? View.VISIBLE : View.GONE);
        int start = mode.showHeaderLoadingLayout() ? -loadingSize : 0;
        int end = mode.showFooterLoadingLayout() ? -loadingSize : 0;
        if (getPullToRefreshScrollDirection() == Orientation.VERTICAL) {
            setPadding(0, start, 0, end);
        } else {
            setPadding(start, 0, end, 0);
        }
        currentMode = mode == Mode.BOTH ? Mode.PULL_FROM_START : mode;
        showStrips(0);
    }

    /** Shows the strips by the given offset from the resting place (negative: the start strip). */
    private void showStrips(int offset) {
        if (getPullToRefreshScrollDirection() == Orientation.VERTICAL) {
            scrollTo(0, offset);
        } else {
            scrollTo(offset, 0);
        }
    }

    private boolean isReadyForPull() {
        switch (mode) {
            case PULL_FROM_START:
                return isReadyForPullStart();
            case PULL_FROM_END:
                return isReadyForPullEnd();
            case BOTH:
                return isReadyForPullStart() || isReadyForPullEnd();
            default:
                return false;
        }
    }

    private float motion(MotionEvent event) {
        return getPullToRefreshScrollDirection() == Orientation.VERTICAL ? event.getY() : event.getX();
    }

    private float otherMotion(MotionEvent event) {
        return getPullToRefreshScrollDirection() == Orientation.VERTICAL ? event.getX() : event.getY();
    }

    /**
     * The real enum also has MANUAL_REFRESH_ONLY, a mode in which only setRefreshing starts a
     * refresh; this stub has no such mode.
     */
    public enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;

        boolean permitsPullToRefresh() {
            return this != DISABLED;
        }

        boolean showHeaderLoadingLayout() {
            return this == PULL_FROM_START || this == BOTH;
        }

        boolean showFooterLoadingLayout() {
            return this == PULL_FROM_END || this == BOTH;
        }
    }

    public enum Orientation {
        VERTICAL, HORIZONTAL
    }

    enum State {
        RESET, PULL_TO_REFRESH, RELEASE_TO_REFRESH, REFRESHING, MANUAL_REFRESHING
    }

    /**
     * Told when the view is pulled from its start (down) or from its end (up) and released far
     * enough.
     */
    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }
}
