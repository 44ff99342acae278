/*
 * Fills and clears the InviteCodeUI view fields by resource ID. bind looks up each view in source
 * and casts the TextView and EditText ones. findRequiredView throws if a view is absent, so bind
 * only works once the ui_invite_code layout is set. unbind sets all five fields back to null.
 */
package com.lanravo.apps.android.base.ui.invitecode;

import butterknife.ButterKnife;

import com.lanravo.apps.android.R;

public class InviteCodeUI$$ViewBinder<T extends InviteCodeUI> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        target.actionbarBack = finder.findRequiredView(source, R.id.actionbar_back, "field 'actionbarBack'");
        target.wechatServiceTxt = finder.castView(finder.findRequiredView(source, R.id.wechatServiceTxt, "field 'wechatServiceTxt'"), R.id.wechatServiceTxt, "field 'wechatServiceTxt'");
        target.inputTxt = finder.castView(finder.findRequiredView(source, R.id.inputTxt, "field 'inputTxt'"), R.id.inputTxt, "field 'inputTxt'");
        target.copyBtn = finder.findRequiredView(source, R.id.copyBtn, "field 'copyBtn'");
        target.loginBtn = finder.findRequiredView(source, R.id.loginBtn, "field 'loginBtn'");
    }

    @Override public void unbind(T target) {
        target.actionbarBack = null;
        target.wechatServiceTxt = null;
        target.inputTxt = null;
        target.copyBtn = null;
        target.loginBtn = null;
    }
}
