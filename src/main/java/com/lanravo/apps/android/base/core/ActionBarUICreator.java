package com.lanravo.apps.android.base.core;

/**
 * What an ActionBarUI's window is made of: the content layout and an optional action-bar layout
 * placed above it. The setters return the creator, so the calls can be chained.
 */
public final class ActionBarUICreator {

    private Integer contentLayout;
    private Integer actionBarLayout;
    private boolean actionBarEnabled = true;

    ActionBarUICreator() {
    }

    public ActionBarUICreator setContentLayout(int layout) {
        contentLayout = layout;
        return this;
    }

    public ActionBarUICreator setActionBarLayout(int layout) {
        actionBarLayout = layout;
        return this;
    }

    /**
     * With false the window has no action bar, even when an action-bar layout is set.
     */
    public ActionBarUICreator setActionBarEnabled(boolean enabled) {
        actionBarEnabled = enabled;
        return this;
    }

    Integer getContentLayout() {
        return contentLayout;
    }

    Integer getActionBarLayout() {
        return actionBarLayout;
    }

    boolean isActionBarEnabled() {
        return actionBarEnabled;
    }
}
