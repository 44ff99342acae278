/*
 * Binds the five views of an invite-share page holder by id from the source, and clears them in
 * unbind.
 */
package com.lanravo.apps.android.base.ui.inviteshare;

import android.view.View;

import butterknife.ButterKnife;

import com.lanravo.apps.android.R;

public class InviteShareAdapter$ViewHolder$$ViewBinder<T extends InviteShareAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each view is looked up with findRequiredView and cast to the field's type. An item layout
    // that lacks one of these ids, or uses a different widget class, fails when a ViewHolder is
    // constructed.
    view = finder.findRequiredView(source, R.id.item_share_invite_loadBar, "field 'loadBar'");
    target.loadBar = finder.castView(view, R.id.item_share_invite_loadBar, "field 'loadBar'");
    view = finder.findRequiredView(source, R.id.item_share_invite_imgView, "field 'imgView'");
    target.imgView = finder.castView(view, R.id.item_share_invite_imgView, "field 'imgView'");
    view = finder.findRequiredView(source, R.id.item_share_invite_reloadBtn, "field 'reloadBtn'");
    target.reloadBtn = finder.castView(view, R.id.item_share_invite_reloadBtn, "field 'reloadBtn'");
    view = finder.findRequiredView(source, R.id.item_share_invite_reload, "field 'reload'");
    target.reload = finder.castView(view, R.id.item_share_invite_reload, "field 'reload'");
    view = finder.findRequiredView(source, R.id.item_share_invite_reload_container, "field 'reloadContainer'");
    target.reloadContainer = finder.castView(view, R.id.item_share_invite_reload_container, "field 'reloadContainer'");
  }

  /**
   * Clears every bound reference, leaving the holder without views.
   */
  @Override public void unbind(T target) {
    target.loadBar = null;
    target.imgView = null;
    target.reloadBtn = null;
    target.reload = null;
    target.reloadContainer = null;
  }
}
