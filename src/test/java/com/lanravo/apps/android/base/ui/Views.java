package com.lanravo.apps.android.base.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/** Test help: finding views by their text or type, and tapping them. */
public final class Views {
    private Views() {
    }

    /** Taps the nearest clickable view around the text view that shows text. */
    public static void tap(View root, String text) {
        clickable(find(root, text)).performClick();
    }

    /** The view, or its nearest parent, that takes clicks. */
    public static View clickable(View view) {
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** The first list under view. */
    public static RecyclerView list(View view) {
        return find(view, RecyclerView.class);
    }

    /** The first view of this type under view (view itself included), or null. */
    public static <T> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The text view under view that shows text, or null. */
    public static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
