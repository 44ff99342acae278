/*
 * Stand-in for React Native (not the real library): the native module through which the JS side
 * makes views (by manager name and tag), sets their props and puts them in their parents. The
 * layout props "width" and "height" (dp) are applied at once, as React Native's layout would.
 */
package com.facebook.react.uimanager;

import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UIManagerModule extends ReactContextBaseJavaModule {
    private final Map<String, ViewManager> mViewManagers = new HashMap<>();
    private final SparseArray<View> mViews = new SparseArray<>();
    private final SparseArray<ViewManager> mViewManagersByTag = new SparseArray<>();
    private int mNextRootTag = 1;

    public UIManagerModule(ReactApplicationContext reactContext, List<ViewManager> viewManagers) {
        super(reactContext);
        for (ViewManager viewManager : viewManagers) {
            mViewManagers.put(viewManager.getName(), viewManager);
        }
    }

    @Override
    public String getName() {
        return "UIManager";
    }

    public int addRootView(ViewGroup rootView) {
        int tag = mNextRootTag;
        mNextRootTag += 10;
        rootView.setId(tag);
        mViews.put(tag, rootView);
        return tag;
    }

    public View resolveView(int tag) {
        return mViews.get(tag);
    }

    /**
     * Unlike React Native, which records the view in a shadow tree and creates the native view on
     * the UI thread only when the JS batch completes, this stub creates it at once on the calling
     * thread.
     */
    @SuppressWarnings("unchecked")
    public void createView(int tag, String className, int rootViewTag, ReadableMap props) {
        ViewManager manager = mViewManagers.get(className);
        if (manager == null) {
            throw new IllegalArgumentException("No view manager named " + className);
        }
        View root = mViews.get(rootViewTag);
        View view = manager.createView(new ThemedReactContext(getReactApplicationContext(), root.getContext()));
        view.setId(tag);
        manager.updateProperties(view, props);
        if (props.hasKey("width") && props.hasKey("height")) {
            float density = view.getResources().getDisplayMetrics().density;
            int width = (int) (props.getInt("width") * density);
            int height = (int) (props.getInt("height") * density);
            view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
            view.layout(0, 0, width, height);
            if (view.getLayoutParams() == null) {
                view.setLayoutParams(new ViewGroup.LayoutParams(width, height));
            }
        }
        mViews.put(tag, view);
        mViewManagersByTag.put(tag, manager);
    }

    @SuppressWarnings("unchecked")
    public void setChildren(int viewTag, ReadableArray childrenTags) {
        ViewGroup parent = (ViewGroup) mViews.get(viewTag);
        ViewManager manager = mViewManagersByTag.get(viewTag);
        for (int i = 0; i < childrenTags.size(); i++) {
            View child = mViews.get(childrenTags.getInt(i));
            if (manager instanceof ViewGroupManager) {
                ((ViewGroupManager) manager).addView(parent, child, i);
            } else {
                parent.addView(child, i);
            }
        }
    }
}
