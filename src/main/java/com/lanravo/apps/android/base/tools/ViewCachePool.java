package com.lanravo.apps.android.base.tools;

import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.lanravo.apps.android.base.interfaces.ExtendedGeneratorViewFactory;
import com.lanravo.apps.android.base.interfaces.GeneratorViewFactory;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Keeps views for reuse, by type. A type's factory, registered once, makes a view when none of
 * that type is free; a view given back is taken off its parent and kept for the next obtain. An
 * ExtendedGeneratorViewFactory also hears when its views are given back and handed out again.
 * Used on the UI thread.
 */
public class ViewCachePool {

    private final SparseArray<GeneratorViewFactory> factories = new SparseArray<>();
    private final SparseArray<LinkedList<View>> freeViews = new SparseArray<>();
    private final Map<View, Integer> viewTypes = new IdentityHashMap<>();

    public void register(int type, GeneratorViewFactory factory) {
        factories.put(type, factory);
    }

    /**
     * A free view of the type, or a new one made for the parent; it is not added to the parent.
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T obtain(int type, ViewGroup parent) {
        GeneratorViewFactory factory = factories.get(type);
        if (factory == null) {
            throw new IllegalArgumentException("No view factory registered for type " + type);
        }
        View view;
        LinkedList<View> free = freeViews.get(type);
        if (free != null && !free.isEmpty()) {
            view = free.removeFirst();
        } else {
            view = factory.createView(parent);
            viewTypes.put(view, type);
        }
        if (factory instanceof ExtendedGeneratorViewFactory) {
            ((ExtendedGeneratorViewFactory) factory).prepareView(view);
        }
        return (T) view;
    }

    /** obtain, under the name some callers use. */
    public <T extends View> T obtainView(int type, ViewGroup parent) {
        return obtain(type, parent);
    }

    /**
     * Gives a view back: it leaves its parent and waits for the next obtain of its type. Views the
     * pool did not make, and null, are only taken off their parent.
     */
    @SuppressWarnings("unchecked")
    public void recycleView(View view) {
        if (view == null) {
            return;
        }
        ViewParent parent = view.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(view);
        }
        Integer type = viewTypes.get(view);
        if (type == null) {
            return;
        }
        LinkedList<View> free = freeViews.get(type);
        if (free == null) {
            free = new LinkedList<>();
            freeViews.put(type, free);
        }
        if (!free.contains(view)) {
            GeneratorViewFactory factory = factories.get(type);
            if (factory instanceof ExtendedGeneratorViewFactory) {
                ((ExtendedGeneratorViewFactory) factory).recycleView(view);
            }
            free.add(view);
        }
    }

    /**
     * Gives back every child of the container, which is left empty.
     */
    public void recycle(ViewGroup container) {
        List<View> children = new ArrayList<>();
        for (int i = 0, count = container.getChildCount(); i < count; i++) {
            children.add(container.getChildAt(i));
        }
        for (View child : children) {
            recycleView(child);
        }
        container.removeAllViews();
    }
}
