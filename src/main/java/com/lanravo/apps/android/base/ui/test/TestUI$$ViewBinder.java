/*
 * ButterKnife binder for TestUI: bind finds the required view with id img and assigns it to the
 * img field, and unbind sets that field back to null.
 */
package com.lanravo.apps.android.base.ui.test;

import android.view.View;

import butterknife.ButterKnife;

import com.lanravo.apps.android.R;

public class TestUI$$ViewBinder<T extends TestUI> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
    target.img = finder.castView((View) finder.findRequiredView(source, R.id.img, "field 'img'"), R.id.img, "field 'img'");
  }

  @Override public void unbind(T target) {
    target.img = null;
  }
}
