/*
 * Connects MainUI to the views of its layout and later lets go of them. bind looks up each of
 * thirteen view ids through the Finder, casts each view to the type of the matching MainUI field
 * and stores it there. Six of those views (the four tab buttons, the middle button and the
 * treasure box) also get a listener that forwards each click to the single MainUI.onClick, which
 * tells them apart by view id. unbind sets the same thirteen fields back to null, so MainUI may
 * use them only between the two calls.
 */
package com.lanravo.apps.android.base.ui.main;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lanravo.apps.android.R;

public class MainUI$$ViewBinder<T extends MainUI> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails as soon as an id is absent from source, so the layout must contain all
   * thirteen ids. The quoted text only names the field and method for that failure message, and
   * fields assigned before a failing lookup stay assigned.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup; each listener captures target and uses the clickedView
    // it is given, not this variable, so reassigning it later does not affect them.
    View view;
    view = finder.findRequiredView(source, R.id.ui_main_viewpager, "field 'viewpager'");
    target.viewpager = finder.castView(view, R.id.ui_main_viewpager, "field 'viewpager'");
    view = finder.findRequiredView(source, R.id.ui_main_radio_home, "field 'homeRadio' and method 'onClick'");
    target.homeRadio = finder.castView(view, R.id.ui_main_radio_home, "field 'homeRadio'");
    // DebouncingOnClickListener filters out rapid repeat clicks before calling doClick;
    // clickedView is the tapped view, whose id onClick switches on.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.ui_main_radio_coupon, "field 'couponRadio' and method 'onClick'");
    target.couponRadio = finder.castView(view, R.id.ui_main_radio_coupon, "field 'couponRadio'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.ui_main_radio_middle, "field 'middleRadio' and method 'onClick'");
    target.middleRadio = finder.castView(view, R.id.ui_main_radio_middle, "field 'middleRadio'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.ui_main_radio_brand, "field 'brandRadio' and method 'onClick'");
    target.brandRadio = finder.castView(view, R.id.ui_main_radio_brand, "field 'brandRadio'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.ui_main_radio_me, "field 'meRadio' and method 'onClick'");
    target.meRadio = finder.castView(view, R.id.ui_main_radio_me, "field 'meRadio'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.ui_main_radioGroup, "field 'radioGroup'");
    target.radioGroup = finder.castView(view, R.id.ui_main_radioGroup, "field 'radioGroup'");
    view = finder.findRequiredView(source, R.id.ui_main_entrance, "field 'entrance'");
    target.entrance = finder.castView(view, R.id.ui_main_entrance, "field 'entrance'");
    view = finder.findRequiredView(source, R.id.ui_main_countDownBg, "field 'countDownBg'");
    target.countDownBg = finder.castView(view, R.id.ui_main_countDownBg, "field 'countDownBg'");
    view = finder.findRequiredView(source, R.id.ui_main_countDownTxt, "field 'countDownTxt'");
    target.countDownTxt = finder.castView(view, R.id.ui_main_countDownTxt, "field 'countDownTxt'");
    view = finder.findRequiredView(source, R.id.ui_main_countDownContainer, "field 'countDownContainer'");
    target.countDownContainer = finder.castView(view, R.id.ui_main_countDownContainer, "field 'countDownContainer'");
    // The treasure box is the only clickable view here outside the tab row; its image is the
    // separate treasureImg field bound below, which gets no listener.
    view = finder.findRequiredView(source, R.id.ui_main_treasureBox, "field 'treasureBox' and method 'onClick'");
    target.treasureBox = finder.castView(view, R.id.ui_main_treasureBox, "field 'treasureBox'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.ui_main_treasureImg, "field 'treasureImg'");
    target.treasureImg = finder.castView(view, R.id.ui_main_treasureImg, "field 'treasureImg'");
  }

  /**
   * Nulls exactly the thirteen fields bind assigned. The click listeners are not removed here;
   * they stay on the views, which are just no longer reachable through these fields.
   */
  @Override public void unbind(T target) {
    target.viewpager = null;
    target.homeRadio = null;
    target.couponRadio = null;
    target.middleRadio = null;
    target.brandRadio = null;
    target.meRadio = null;
    target.radioGroup = null;
    target.entrance = null;
    target.countDownBg = null;
    target.countDownTxt = null;
    target.countDownContainer = null;
    target.treasureBox = null;
    target.treasureImg = null;
  }
}
