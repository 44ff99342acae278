package com.lanravo.apps.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;

/**
 * A container whose direct children are alternative views (loading, error, content...): show(id)
 * makes the child with that id the only one visible and returns it. A child may be a ViewStub; it
 * is inflated the first time it is shown, and the inflated view is found under the stub's id from
 * then on.
 */
public class ViewHandler extends FrameLayout {

    /**
     * Told when a child becomes the shown one, and when it stops being it.
     */
    public interface IVisibleCallback {
        void onVisible(int viewId, View view);

        void onInvisible(int viewId, View view);
    }

    /**
     * Told once per stub, right after it is inflated and before it is shown.
     */
    public interface IViewStubVisibleCallback {
        void onViewStubInflated(int viewId, View viewFromStub);
    }

    /**
     * Views inflated from stubs, by the stub's id.
     */
    private final SparseArray<View> inflated = new SparseArray<>();
    private IVisibleCallback visibleCallback;
    private IViewStubVisibleCallback viewStubVisibleCallback;
    private int currentId = NO_ID;
    private View currentView;

    public ViewHandler(Context context) {
        super(context);
    }

    public ViewHandler(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ViewHandler(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setVisibleCallback(IVisibleCallback callback) {
        visibleCallback = callback;
    }

    public void setViewStubVisibleCallback(IViewStubVisibleCallback callback) {
        viewStubVisibleCallback = callback;
    }

    /**
     * Shows this child before any callback is set, so the first show of another child reports it
     * hidden.
     */
    public void setInitialView(int id) {
        View view = obtain(id);
        if (view != null) {
            hideOthers(view);
            view.setVisibility(VISIBLE);
            currentId = id;
            currentView = view;
        }
    }

    /**
     * Shows the child with this id alone and returns it; showing the one already shown changes
     * nothing. Returns null when there is no such child.
     */
    public View show(int id) {
        if (id == currentId && currentView != null) {
            return currentView;
        }
        View view = obtain(id);
        if (view == null) {
            return null;
        }
        View previous = currentView;
        int previousId = currentId;
        hideOthers(view);
        view.setVisibility(VISIBLE);
        currentId = id;
        currentView = view;
        if (visibleCallback != null) {
            if (previous != null) {
                visibleCallback.onInvisible(previousId, previous);
            }
            visibleCallback.onVisible(id, view);
        }
        return view;
    }

    private void hideOthers(View shown) {
        for (int i = 0, count = getChildCount(); i < count; i++) {
            View child = getChildAt(i);
            if (child != shown && !(child instanceof ViewStub)) {
                child.setVisibility(GONE);
            }
        }
    }

    /**
     * The child for this id, inflating it from its stub when needed.
     */
    private View obtain(int id) {
        View view = inflated.get(id);
        if (view != null) {
            return view;
        }
        for (int i = 0, count = getChildCount(); i < count; i++) {
            View child = getChildAt(i);
            if (child.getId() != id) {
                continue;
            }
            if (child instanceof ViewStub) {
                view = ((ViewStub) child).inflate();
                if (view.getId() == NO_ID) {
                    view.setId(id);
                }
                inflated.put(id, view);
                if (viewStubVisibleCallback != null) {
                    viewStubVisibleCallback.onViewStubInflated(id, view);
                }
                return view;
            }
            return child;
        }
        return null;
    }
}
