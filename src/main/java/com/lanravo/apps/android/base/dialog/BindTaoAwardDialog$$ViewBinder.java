/*
 * Connects BindTaoAwardDialog's view fields to the views of its inflated layout through
 * ButterKnife, and clears them again. bind looks up each id in source and casts the view to the
 * field's declared type. unbind sets the same twelve fields back to null so the dialog no longer
 * holds its views. bind needs the dialog's layout already in place, because every lookup is
 * required.
 */
package com.lanravo.apps.android.base.dialog;

import android.view.View;

import butterknife.ButterKnife;

import com.lanravo.apps.android.R;

public class BindTaoAwardDialog$$ViewBinder<T extends com.lanravo.apps.android.base.dialog.BindTaoAwardDialog> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // A single local is reused for each lookup; it only carries the found view into the castView
    // call that follows.
    View view;
    // findRequiredView raises an error that names the field from the description string when the
    // id is absent. A layout missing any of these views therefore fails here rather than leaving a
    // null field behind.
    view = finder.findRequiredView(source, R.id.bindHeader, "field 'bindHeader'");
    // castView fits the found view to the field's declared type, such as RatioImageView for
    // productPic. A layout that puts a different widget under one of these ids fails at bind time.
    target.bindHeader = finder.castView(view, R.id.bindHeader, "field 'bindHeader'");
    view = finder.findRequiredView(source, R.id.dialog_bind_tao_award_productPic, "field 'productPic'");
    target.productPic = finder.castView(view, R.id.dialog_bind_tao_award_productPic, "field 'productPic'");
    view = finder.findRequiredView(source, R.id.dialog_bind_tao_award_productTitle, "field 'productTitle'");
    target.productTitle = finder.castView(view, R.id.dialog_bind_tao_award_productTitle, "field 'productTitle'");
    view = finder.findRequiredView(source, R.id.dialog_bind_tao_award_productPrice, "field 'productPrice'");
    target.productPrice = finder.castView(view, R.id.dialog_bind_tao_award_productPrice, "field 'productPrice'");
    view = finder.findRequiredView(source, R.id.dialog_bind_tao_award_productPriceTips, "field 'productPriceTips'");
    target.productPriceTips = finder.castView(view, R.id.dialog_bind_tao_award_productPriceTips, "field 'productPriceTips'");
    view = finder.findRequiredView(source, R.id.dialog_bind_tao_award_productSaleCount, "field 'saleCount'");
    target.saleCount = finder.castView(view, R.id.dialog_bind_tao_award_productSaleCount, "field 'saleCount'");
    view = finder.findRequiredView(source, R.id.dialog_bind_tao_award_productBrandIcon, "field 'brandIcon'");
    target.brandIcon = finder.castView(view, R.id.dialog_bind_tao_award_productBrandIcon, "field 'brandIcon'");
    view = finder.findRequiredView(source, R.id.dialog_bind_tao_award_productTips, "field 'ProductTips'");
    target.ProductTips = finder.castView(view, R.id.dialog_bind_tao_award_productTips, "field 'ProductTips'");
    view = finder.findRequiredView(source, R.id.dialog_bind_tao_award_productCouponTxt, "field 'couponTxt'");
    target.couponTxt = finder.castView(view, R.id.dialog_bind_tao_award_productCouponTxt, "field 'couponTxt'");
    view = finder.findRequiredView(source, R.id.dialog_bind_tao_award_productContainer, "field 'productContainer'");
    target.productContainer = finder.castView(view, R.id.dialog_bind_tao_award_productContainer, "field 'productContainer'");
    view = finder.findRequiredView(source, R.id.dialog_bind_tao_award_cancel, "field 'cancel'");
    target.cancel = finder.castView(view, R.id.dialog_bind_tao_award_cancel, "field 'cancel'");
    view = finder.findRequiredView(source, R.id.dialog_bind_tao_award_confirm, "field 'confirm'");
    target.confirm = finder.castView(view, R.id.dialog_bind_tao_award_confirm, "field 'confirm'");
  }

  @Override
  public void unbind(T target) {
    // Every field set in bind is cleared here, which lets the views be collected once the dialog
    // is torn down; a field left out would keep its view referenced.
    target.bindHeader = null;
    target.productPic = null;
    target.productTitle = null;
    target.productPrice = null;
    target.productPriceTips = null;
    target.saleCount = null;
    target.brandIcon = null;
    target.ProductTips = null;
    target.couponTxt = null;
    target.productContainer = null;
    target.cancel = null;
    target.confirm = null;
  }
}
