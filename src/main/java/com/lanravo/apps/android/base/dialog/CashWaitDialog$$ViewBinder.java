/*
 * Connects CashWaitDialog's three view fields to views in its inflated layout, and clears them
 * again on unbind.
 */
package com.lanravo.apps.android.base.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lanravo.apps.android.R;

public class CashWaitDialog$$ViewBinder<T extends CashWaitDialog> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        // Each field is looked up as a required view and cast to the field's type. The quoted
        // field description is what ButterKnife reports if the view is absent or has the wrong
        // type.
        target.headPic = (ImageView) finder.castView((View) finder.findRequiredView(
                source, R.id.dialog_cash_headPic, "field 'headPic'"), R.id.dialog_cash_headPic,
                "field 'headPic'");
        target.confirmBtn = (Button) finder.castView((View) finder.findRequiredView(
                source, R.id.dialog_cash_confirmBtn, "field 'confirmBtn'"), R.id.dialog_cash_confirmBtn,
                "field 'confirmBtn'");
        target.content = (TextView) finder.castView((View) finder.findRequiredView(
                source, R.id.dialog_cash_content, "field 'content'"), R.id.dialog_cash_content, "field 'content'");
    }

    /**
     * Nulling the references lets the dialog drop its views after unbinding.
     */
    @Override public void unbind(T target) {
        target.headPic = null;
        target.confirmBtn = null;
        target.content = null;
    }
}
