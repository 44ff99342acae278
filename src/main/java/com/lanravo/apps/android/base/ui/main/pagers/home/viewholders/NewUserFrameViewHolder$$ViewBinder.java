/*
 * Binds the five view fields of NewUserFrameViewHolder to views found under the given source. bind
 * looks up each required id and casts it to the field's type. unbind clears the same fields so the
 * holder drops its view references. A required id that is not found fails binding, and the quoted
 * field name is passed along for the error message.
 */
package com.lanravo.apps.android.base.ui.main.pagers.home.viewholders;

import android.view.View;

import butterknife.ButterKnife;

import com.lanravo.apps.android.R;

public class NewUserFrameViewHolder$$ViewBinder<T extends NewUserFrameViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.view_home_new_user_headPic, "field 'headPic'");
    target.headPic = finder.castView(view, R.id.view_home_new_user_headPic, "field 'headPic'");
    view = finder.findRequiredView(source, R.id.view_home_new_user_contentContainer, "field 'contentContainer'");
    // contentContainer is declared as a plain View, so the found view is assigned without a cast.
    target.contentContainer = view;
    view = finder.findRequiredView(source, R.id.view_home_new_user_refreshHandler, "field 'refreshHandler'");
    target.refreshHandler = finder.castView(view, R.id.view_home_new_user_refreshHandler, "field 'refreshHandler'");
    view = finder.findRequiredView(source, R.id.view_home_new_user_videoPic, "field 'videoPic'");
    target.videoPic = finder.castView(view, R.id.view_home_new_user_videoPic, "field 'videoPic'");
    view = finder.findRequiredView(source, R.id.container, "field 'container'");
    target.container = finder.castView(view, R.id.container, "field 'container'");
  }

  /**
   * Clears every field that bind set, so the target keeps no references to views after unbinding.
   */
  @Override public void unbind(T target) {
    target.headPic = null;
    target.contentContainer = null;
    target.refreshHandler = null;
    target.videoPic = null;
    target.container = null;
  }
}
