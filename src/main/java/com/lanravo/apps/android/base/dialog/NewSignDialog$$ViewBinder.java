/*
 * Copies six views from the sign dialog's layout into NewSignDialog's fields for ButterKnife.bind,
 * and nulls them again in unbind.
 */
package com.lanravo.apps.android.base.dialog;

import android.view.View;

import butterknife.ButterKnife;

import com.lanravo.apps.android.R;

public class NewSignDialog$$ViewBinder<T extends NewSignDialog> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView throws when an id is missing from the layout; the first five views are cast
   * to their field types, while confirmBtn is assigned the raw view because its field is a plain
   * View, so any view type works for that id.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tipsTxt, "field 'tipsTxt'");
    target.tipsTxt = finder.castView(view, R.id.tipsTxt, "field 'tipsTxt'");
    view = finder.findRequiredView(source, R.id.awardTipsTxt, "field 'awardTipsTxt'");
    target.awardTipsTxt = finder.castView(view, R.id.awardTipsTxt, "field 'awardTipsTxt'");
    view = finder.findRequiredView(source, R.id.dialog_sign_signAward, "field 'signAward'");
    target.signAward = finder.castView(view, R.id.dialog_sign_signAward, "field 'signAward'");
    view = finder.findRequiredView(source, R.id.dialog_sign_topContainer, "field 'topContainer'");
    target.topContainer = finder.castView(view, R.id.dialog_sign_topContainer, "field 'topContainer'");
    view = finder.findRequiredView(source, R.id.dialog_sign_bottomContainer, "field 'bottomContainer'");
    target.bottomContainer = finder.castView(view, R.id.dialog_sign_bottomContainer, "field 'bottomContainer'");
    view = finder.findRequiredView(source, R.id.dialog_sign_confirmBtn, "field 'confirmBtn'");
    target.confirmBtn = view;
  }

  /**
   * Clears every field set in bind so the dialog holds no view references.
   */
  @Override public void unbind(T target) {
    target.tipsTxt = null;
    target.awardTipsTxt = null;
    target.signAward = null;
    target.topContainer = null;
    target.bottomContainer = null;
    target.confirmBtn = null;
  }
}
