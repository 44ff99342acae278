/*
 * Copies each view the settings screen needs from the layout into its matching SettingUI field on
 * bind, and clears those fields again on unbind. bind looks up each view by resource ID in the
 * given source through the Finder, then casts it to the field's declared type. The description
 * string on each call names the field for error messages. unbind sets the same fields back to
 * null, so the screen stops holding view references. Both lists mirror the @Bind fields declared
 * in SettingUI, so any field added or removed there has to change here as well, with its ID.
 */
package com.lanravo.apps.android.base.ui.setting;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lanravo.apps.android.R;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Generic over T so the same binder also serves subclasses of SettingUI. It assigns the
 * package-private view fields directly, which works only because it sits in the same package as
 * SettingUI.
 */
public class SettingUI$$ViewBinder<T extends SettingUI> implements ButterKnife.ViewBinder<T> {
  /**
   * Each statement follows one pattern: findRequiredView locates the view under the ID inside
   * source, and castView casts it to the field's type. In ButterKnife both steps throw instead of
   * leaving a field null when the view is missing or has the wrong type, and the message names the
   * field through the description string. The statements run top to bottom, so a failure stops
   * binding partway, with the earlier fields already set.
   */
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    // source is the object searched, such as the activity or a root view. The finder decides how
    // an ID is looked up inside it.
    target.backBtn = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.ui_setting_backBtn, "field 'backBtn'"), R.id.ui_setting_backBtn, "field 'backBtn'");
    target.sexImg = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.ui_setting_sexImg, "field 'sexImg'"), R.id.ui_setting_sexImg, "field 'sexImg'");
    target.sexName = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.ui_setting_sexName, "field 'sexName'"), R.id.ui_setting_sexName, "field 'sexName'");
    target.sex = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.ui_setting_sex, "field 'sex'"), R.id.ui_setting_sex, "field 'sex'");
    // CircleImageView comes from the hdodenhof library, so the layout must use that widget under
    // this ID or the cast fails.
    target.headPic = (CircleImageView) finder.castView((View) finder.findRequiredView(source, R.id.ui_setting_headPic, "field 'headPic'"), R.id.ui_setting_headPic, "field 'headPic'");
    target.nickName = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.ui_setting_nickName, "field 'nickName'"), R.id.ui_setting_nickName, "field 'nickName'");
    // Unlike its neighbours, this field is looked up under a pager_me_ ID, so the settings layout
    // must contain a view with that ID.
    target.userInfoArea = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.pager_me_userInfoArea, "field 'userInfoArea'"), R.id.pager_me_userInfoArea, "field 'userInfoArea'");
    target.phoneNumContainer = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.ui_setting_phoneNum, "field 'phoneNumContainer'"), R.id.ui_setting_phoneNum, "field 'phoneNumContainer'");
    target.phoneNumTipsText = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.ui_setting_phoneNumTipsText, "field 'phoneNumTipsText'"), R.id.ui_setting_phoneNumTipsText, "field 'phoneNumTipsText'");
    target.phoneNumText = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.ui_setting_phoneNumText, "field 'phoneNumText'"), R.id.ui_setting_phoneNumText, "field 'phoneNumText'");
    target.clearHistory = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.ui_setting_clearHistory, "field 'clearHistory'"), R.id.ui_setting_clearHistory, "field 'clearHistory'");
    target.cacheSize = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.ui_setting_cacheSize, "field 'cacheSize'"), R.id.ui_setting_cacheSize, "field 'cacheSize'");
    target.clearCache = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.ui_setting_clearCache, "field 'clearCache'"), R.id.ui_setting_clearCache, "field 'clearCache'");
    target.authTaoBao = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.ui_setting_authTaoBao, "field 'authTaoBao'"), R.id.ui_setting_authTaoBao, "field 'authTaoBao'");
    target.authTaoBaoText = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.ui_setting_authTaoBaoText, "field 'authTaoBaoText'"), R.id.ui_setting_authTaoBaoText, "field 'authTaoBaoText'");
    target.unregister = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.ui_setting_unregister, "field 'unregister'"), R.id.ui_setting_unregister, "field 'unregister'");
    target.logout = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.ui_setting_logout, "field 'logout'"), R.id.ui_setting_logout, "field 'logout'");
    target.about = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.ui_setting_about, "field 'about'"), R.id.ui_setting_about, "field 'about'");
    target.update = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.ui_setting_update, "field 'update'"), R.id.ui_setting_update, "field 'update'");
    target.authTaoBaoImg = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.ui_setting_authTaoBaoImg, "field 'authTaoBaoImg'"), R.id.ui_setting_authTaoBaoImg, "field 'authTaoBaoImg'");
    target.authJDImg = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.ui_setting_authJDImg, "field 'authJDImg'"), R.id.ui_setting_authJDImg, "field 'authJDImg'");
    target.authJDText = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.ui_setting_authJDText, "field 'authJDText'"), R.id.ui_setting_authJDText, "field 'authJDText'");
    target.authJD = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.ui_setting_authJD, "field 'authJD'"), R.id.ui_setting_authJD, "field 'authJD'");
    target.protocol = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.ui_setting_protocol, "field 'protocol'"), R.id.ui_setting_protocol, "field 'protocol'");
    target.privacy = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.ui_setting_privacy, "field 'privacy'"), R.id.ui_setting_privacy, "field 'privacy'");
    // The only EditText in the set. SettingUI reads its text back in getRecommendIdInput.
    target.recommendId = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.ui_setting_recommendId, "field 'recommendId'"), R.id.ui_setting_recommendId, "field 'recommendId'");
    target.commitRecommendIdBtn = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.ui_setting_commitRecommendIdBtn, "field 'commitRecommendIdBtn'"), R.id.ui_setting_commitRecommendIdBtn, "field 'commitRecommendIdBtn'");
    target.recommendContainer = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.ui_setting_recommendContainer, "field 'recommendContainer'"), R.id.ui_setting_recommendContainer, "field 'recommendContainer'");
    target.recommendInputContainer = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.ui_setting_recommendInputContainer, "field 'recommendInputContainer'"), R.id.ui_setting_recommendInputContainer, "field 'recommendInputContainer'");
    target.recommendTips = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.ui_setting_recommendTips, "field 'recommendTips'"), R.id.ui_setting_recommendTips, "field 'recommendTips'");
  }

  /**
   * Nulls the 30 fields that bind set, in the same order. The views themselves are not touched,
   * only the screen's references to them.
   */
  @Override public void unbind(T target) {
    target.backBtn = null;
    target.sexImg = null;
    target.sexName = null;
    target.sex = null;
    target.headPic = null;
    target.nickName = null;
    target.userInfoArea = null;
    target.phoneNumContainer = null;
    target.phoneNumTipsText = null;
    target.phoneNumText = null;
    target.clearHistory = null;
    target.cacheSize = null;
    target.clearCache = null;
    target.authTaoBao = null;
    target.authTaoBaoText = null;
    target.unregister = null;
    target.logout = null;
    target.about = null;
    target.update = null;
    target.authTaoBaoImg = null;
    target.authJDImg = null;
    target.authJDText = null;
    target.authJD = null;
    target.protocol = null;
    target.privacy = null;
    target.recommendId = null;
    target.commitRecommendIdBtn = null;
    target.recommendContainer = null;
    target.recommendInputContainer = null;
    target.recommendTips = null;
  }
}
