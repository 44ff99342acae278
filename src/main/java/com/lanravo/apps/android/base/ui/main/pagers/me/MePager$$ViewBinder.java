/*
 * Copies the views of a MePager layout into the pager's fields. bind finds each required view by
 * id in the given source and casts it to the field's type, and unbind sets the same five fields
 * back to null. MePager calls bind from createView and unbind from onDestroy, so the fields are
 * only usable between those two calls.
 */
package com.lanravo.apps.android.base.ui.main.pagers.me;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.lanravo.apps.android.R;
import com.lanravo.apps.android.base.widgets.RefreshHandlerView;

public class MePager$$ViewBinder<T extends MePager> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view;
        // findRequiredView throws, naming the field, when the id is absent from the layout. A
        // layout missing any of these ids therefore fails at bind time instead of leaving a null
        // field.
        view = finder.findRequiredView(source, R.id.pager_me_topBarContainer, "field 'topBarContainer'");
        target.topBarContainer = finder.castView(view, R.id.pager_me_topBarContainer, "field 'topBarContainer'");
        view = finder.findRequiredView(source, R.id.pager_me_contentContainer, "field 'contentContainer'");
        target.contentContainer = finder.castView(view, R.id.pager_me_contentContainer, "field 'contentContainer'");
        view = finder.findRequiredView(source, R.id.pager_me_refreshView, "field 'refreshView'");
        target.refreshView = finder.castView(view, R.id.pager_me_refreshView, "field 'refreshView'");
        view = finder.findRequiredView(source, R.id.pager_me_refreshHandler, "field 'refreshHandler'");
        target.refreshHandler = finder.castView(view, R.id.pager_me_refreshHandler, "field 'refreshHandler'");
        // bottomMsgContainer is declared as a plain View, so no cast is needed. MePager finds its
        // close button and text view by id itself.
        view = finder.findRequiredView(source, R.id.bottomMsgContainer, "field 'bottomMsgContainer'");
        target.bottomMsgContainer = view;
    }

    /**
     * After onDestroy calls unbind, these fields stay null until the next bind, so any pager
     * method that touches them must not run in between.
     */
    @Override
    public void unbind(T target) {
        target.topBarContainer = null;
        target.contentContainer = null;
        target.refreshView = null;
        target.refreshHandler = null;
        target.bottomMsgContainer = null;
    }
}
