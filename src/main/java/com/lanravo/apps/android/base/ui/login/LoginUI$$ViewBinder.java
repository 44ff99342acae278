/*
 * Connects LoginUI's six view fields to its layout. bind looks each view up in source by resource
 * id, casts it to the field's type and stores it on the target, and unbind sets every field back
 * to null. LoginUI's initContent calls methods on these fields, so bind has to fill them first.
 */
package com.lanravo.apps.android.base.ui.login;

import android.view.View;

import butterknife.ButterKnife;

import com.lanravo.apps.android.R;

public class LoginUI$$ViewBinder<T extends com.lanravo.apps.android.base.ui.login.LoginUI> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails rather than returning null when the id is absent, and the quoted text
    // names the field in that failure.
    view = finder.findRequiredView(source, R.id.actionbar_back, "field 'actionbarBack'");
    target.actionbarBack = finder.castView(view, R.id.actionbar_back, "field 'actionbarBack'");
    view = finder.findRequiredView(source, R.id.actionbar_title, "field 'actionbarTitle'");
    target.actionbarTitle = finder.castView(view, R.id.actionbar_title, "field 'actionbarTitle'");
    view = finder.findRequiredView(source, R.id.ui_login_img, "field 'loginPic'");
    target.loginPic = finder.castView(view, R.id.ui_login_img, "field 'loginPic'");
    view = finder.findRequiredView(source, R.id.ui_login_btn, "field 'loginBtn'");
    target.loginBtn = finder.castView(view, R.id.ui_login_btn, "field 'loginBtn'");
    view = finder.findRequiredView(source, R.id.ui_login_protocol, "field 'protocol'");
    target.protocol = finder.castView(view, R.id.ui_login_protocol, "field 'protocol'");
    // No castView here because the skip field is typed as a plain View.
    view = finder.findRequiredView(source, R.id.ui_login_skip, "field 'skip'");
    target.skip = view;
  }

  @Override
  public void unbind(T target) {
    target.actionbarBack = null;
    target.actionbarTitle = null;
    target.loginPic = null;
    target.loginBtn = null;
    target.protocol = null;
    target.skip = null;
  }
}
