package com.lanravo.apps.android.base.core;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;

/**
 * The activity under every screen. A subclass describes its window in configureActionBar: the
 * content layout and, optionally, an action-bar layout shown above it. The window is built from
 * them, and onCreateContent runs once the views exist.
 */
public abstract class ActionBarUI extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The action bar is the app's own layout, so the window gets no system title.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        ActionBarUICreator creator = new ActionBarUICreator();
        configureActionBar(creator);
        setupWindow(creator);

        onCreateContent(savedInstanceState);
    }

    /**
     * Sets the content layout, and the action-bar layout when the screen has one.
     */
    protected abstract void configureActionBar(ActionBarUICreator creator);

    /**
     * Runs after the window's views are created.
     */
    protected abstract void onCreateContent(Bundle bundle);

    /**
     * The view behind the screen's content: the window's content root.
     */
    protected final View getBackgroundView() {
        return findViewById(android.R.id.content);
    }

    private void setupWindow(ActionBarUICreator creator) {
        Integer contentLayout = creator.getContentLayout();
        Integer actionBarLayout = creator.getActionBarLayout();

        if (actionBarLayout == null || !creator.isActionBarEnabled()) {
            if (contentLayout != null) {
                setContentView(contentLayout);
            }
            return;
        }

        // Action bar on top, content filling the rest of the window below it.
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        LayoutInflater inflater = LayoutInflater.from(this);
        inflater.inflate(actionBarLayout, root, true);
        if (contentLayout != null) {
            View content = inflater.inflate(contentLayout, root, false);
            root.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        }
        setContentView(root, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }
}
