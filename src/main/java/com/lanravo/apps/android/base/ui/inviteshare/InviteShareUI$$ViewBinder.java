/*
 * Fills the share screen's view fields from the inflated layout and clears them again on unbind.
 * Each lookup uses findRequiredView, so a missing id stops binding with an exception that names
 * the field, and castView checks the view against the field's type.
 */
package com.lanravo.apps.android.base.ui.inviteshare;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lanravo.apps.android.R;

public class InviteShareUI$$ViewBinder<T extends InviteShareUI>
  implements ButterKnife.ViewBinder<T>
{
  public void bind(ButterKnife.Finder finder, T ui, Object source)
  {
    // The description string is what appears in the error when this id is absent or has the wrong
    // type.
    ui.actionbarBack = ((ImageView)finder.castView((View)finder.findRequiredView(source, R.id.actionbar_back, "field 'actionbarBack'"), R.id.actionbar_back, "field 'actionbarBack'"));
    ui.actionbarTitle = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.actionbar_title, "field 'actionbarTitle'"), R.id.actionbar_title, "field 'actionbarTitle'"));
    ui.galaxy = ((ViewPager)finder.castView((View)finder.findRequiredView(source, R.id.ui_shareInvite_galaxy, "field 'galaxy'"), R.id.ui_shareInvite_galaxy, "field 'galaxy'"));
    ui.friendIcon = ((ImageView)finder.castView((View)finder.findRequiredView(source, R.id.view_share_friendIcon, "field 'friendIcon'"), R.id.view_share_friendIcon, "field 'friendIcon'"));
    ui.friendItem = ((LinearLayout)finder.castView((View)finder.findRequiredView(source, R.id.view_share_friendItem, "field 'friendItem'"), R.id.view_share_friendItem, "field 'friendItem'"));
    ui.momentIcon = ((ImageView)finder.castView((View)finder.findRequiredView(source, R.id.view_share_momentIcon, "field 'momentIcon'"), R.id.view_share_momentIcon, "field 'momentIcon'"));
    ui.momentItem = ((LinearLayout)finder.castView((View)finder.findRequiredView(source, R.id.view_share_momentItem, "field 'momentItem'"), R.id.view_share_momentItem, "field 'momentItem'"));
    ui.cancelBtn = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.view_share_cancelBtn, "field 'cancelBtn'"), R.id.view_share_cancelBtn, "field 'cancelBtn'"));
  }
  
  public void unbind(T ui)
  {
    // Nulling every field lets the views be released once the screen unbinds, and the fields must
    // not be used after this.
    ui.actionbarBack = null;
    ui.actionbarTitle = null;
    ui.galaxy = null;
    ui.friendIcon = null;
    ui.friendItem = null;
    ui.momentIcon = null;
    ui.momentItem = null;
    ui.cancelBtn = null;
  }
}
