package com.lanravo.apps.android.base.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lanravo.apps.android.R;
import com.lanravo.apps.android.util.ViewUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * A container that shows one state at a time. State views are children whose android:tag names
 * the state ("Load", "Error", "Empty", or any name a screen uses, such as "Invite"); the other
 * children (untagged, or tagged "Content") are the content. Showing a state shows its views and
 * hides the rest; showing "Content" hides every state view and brings the content back, and a
 * handler with no content of its own then hides itself, so it can lie over a list. "Load",
 * "Error" and "Empty" get a plain default view when the layout has none.
 * showChild(id) shows one child by its id instead (inflating a ViewStub), and that child is a
 * state view from then on.
 * <p>
 * setOnClickListener sets the retry action: it runs when the user taps a shown state view other
 * than loading. setOnSelfClickListener is the container's own click.
 */
public class RefreshHandlerView extends FrameLayout {
    public static final String LOAD = "Load";
    public static final String CONTENT = "Content";
    public static final String ERROR = "Error";
    public static final String EMPTY = "Empty";

    private String currentTag;
    private OnClickListener retryListener;
    /**
     * Content children hidden by a state, with the visibility to give back on "Content".
     */
    private final Map<View, Integer> hiddenContent = new WeakHashMap<>();
    /**
     * Children shown by id through showChild: they count as state views from then on.
     */
    private final Set<View> childStates = Collections.newSetFromMap(new WeakHashMap<View, Boolean>());
    /**
     * Views inflated by showChild from a ViewStub, with the id of that stub.
     */
    private final Map<View, Integer> stubIds = new WeakHashMap<>();

    public RefreshHandlerView(Context context) {
        super(context);
    }

    public RefreshHandlerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RefreshHandlerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void showLoading() {
        showState(LOAD);
    }

    public void showContent() {
        showState(CONTENT);
    }

    public void showError() {
        showState(ERROR);
    }

    /**
     * The state last shown ("Load", "Content", "Error", ...), or null before the first one.
     */
    public String getCurrentTag() {
        return currentTag;
    }

    /**
     * Shows the views tagged with this state. A state with no view and no default (or null) shows
     * the content.
     */
    public void showState(String tag) {
        if (tag == null) {
            tag = CONTENT;
        }
        boolean isContent = CONTENT.equals(tag);
        List<View> targets = findTagged(tag);
        if (!isContent && targets.isEmpty()) {
            View defaultView = createDefaultView(tag);
            if (defaultView != null) {
                addView(defaultView);
                targets.add(defaultView);
            } else {
                tag = CONTENT;
                isContent = true;
                targets = findTagged(CONTENT);
            }
        }

        boolean hasContent = false;
        for (int i = 0, count = getChildCount(); i < count; i++) {
            View child = getChildAt(i);
            Object childTag = child.getTag();
            // A ViewStub not yet inflated is no content: making it visible would inflate it.
            boolean stateChild = childTag instanceof String && !CONTENT.equals(childTag) || childStates.contains(child) || child instanceof ViewStub;
            if (targets.contains(child)) {
                Integer savedTarget = hiddenContent.remove(child);
                child.setVisibility(isContent && savedTarget != null ? savedTarget : VISIBLE);
            } else if (stateChild) {
                child.setVisibility(GONE);
            } else {
                hasContent = true;
                if (isContent) {
                    Integer saved = hiddenContent.remove(child);
                    if (saved != null) {
                        child.setVisibility(saved);
                    }
                } else if (!hiddenContent.containsKey(child)) {
                    hiddenContent.put(child, child.getVisibility());
                    // INVISIBLE keeps the content's size while a state covers it.
                    child.setVisibility(INVISIBLE);
                }
            }
        }
        setVisibility(isContent && !hasContent && targets.isEmpty() ? GONE : VISIBLE);

        if (retryListener != null && !isContent && !LOAD.equals(tag)) {
            for (View target : targets) {
                target.setOnClickListener(retryListener);
            }
        }
        currentTag = tag;
    }

    /**
     * Shows the child with this id alone (inflating it first if it is a ViewStub) and returns it.
     */
    public View showChild(int id) {
        View target = null;
        for (int i = 0, count = getChildCount(); i < count; i++) {
            View child = getChildAt(i);
            if (child.getId() == id) {
                target = child;
                break;
            }
        }
        if (target instanceof ViewStub) {
            target = ((ViewStub) target).inflate();
            stubIds.put(target, id);
            if (target.getId() == NO_ID) {
                target.setId(id);
            }
        }
        if (target == null) {
            // Inflated before from a stub that gave it another id.
            target = findViewById(id);
            if (target == null || target.getParent() != this) {
                target = findInflated(id);
                if (target == null) {
                    return null;
                }
            }
        }
        childStates.add(target);
        hiddenContent.remove(target);
        for (int i = 0, count = getChildCount(); i < count; i++) {
            View child = getChildAt(i);
            if (child == target) {
                child.setVisibility(VISIBLE);
                continue;
            }
            Object childTag = child.getTag();
            boolean stateChild = childTag instanceof String && !CONTENT.equals(childTag) || childStates.contains(child);
            if (!stateChild && !hiddenContent.containsKey(child)) {
                // Content comes back as it was on the next "Content".
                hiddenContent.put(child, child.getVisibility());
            }
            child.setVisibility(GONE);
        }
        setVisibility(VISIBLE);
        Object tag = target.getTag();
        currentTag = tag instanceof String ? (String) tag : getResources().getResourceEntryName(id);
        return target;
    }

    /**
     * The retry action, run when a shown state view other than loading is tapped.
     */
    @Override
    public void setOnClickListener(OnClickListener listener) {
        retryListener = listener;
        if (currentTag != null && !CONTENT.equals(currentTag) && !LOAD.equals(currentTag)) {
            for (View view : findTagged(currentTag)) {
                view.setOnClickListener(listener);
            }
        }
    }

    /**
     * The container's own click, whatever state it shows.
     */
    public void setOnSelfClickListener(OnClickListener listener) {
        super.setOnClickListener(listener);
    }

    private View findInflated(int id) {
        for (int i = 0, count = getChildCount(); i < count; i++) {
            View child = getChildAt(i);
            Integer stubId = stubIds.get(child);
            if (stubId != null && stubId == id) {
                return child;
            }
        }
        return null;
    }

    private List<View> findTagged(String tag) {
        List<View> list = new ArrayList<>();
        for (int i = 0, count = getChildCount(); i < count; i++) {
            View child = getChildAt(i);
            if (tag.equals(child.getTag())) {
                list.add(child);
            }
        }
        return list;
    }

    private View createDefaultView(String tag) {
        Context context = getContext();
        View view;
        if (LOAD.equals(tag)) {
            view = ViewUtil.createLoadingView(context, false);
        } else if (ERROR.equals(tag) || EMPTY.equals(tag)) {
            TextView text = new TextView(context);
            text.setGravity(Gravity.CENTER);
            text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f);
            text.setTextColor(0xFF666666);
            text.setText(ERROR.equals(tag) ? R.string.f2_handler_error : R.string.f2_handler_empty);
            int padding = (int) (16 * getResources().getDisplayMetrics().density);
            text.setPadding(padding, padding, padding, padding);
            view = text;
        } else {
            return null;
        }
        view.setTag(tag);
        view.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        return view;
    }
}
