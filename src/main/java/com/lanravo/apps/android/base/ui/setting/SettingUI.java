/*
 * Runs the account settings screen. It shows profile, phone, cache, Taobao and JD authorization
 * and referrer state, and turns taps into SettingPresenter calls or into other activities.
 * configureActionBar supplies the layout and createPresenter builds the presenter; initContent
 * then fills in the first values from the memento and attaches one click listener per row. The
 * presenter answers through the ISettingContract.View methods, which update the rows. The
 * authorization rows keep their current state in a Boolean view tag that their click handlers
 * read. The referrer flow shares the progressHud field between the commit button,
 * showRecommendResult and dismissLoading.
 */
package com.lanravo.apps.android.base.ui.setting;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.alibaba.baichuan.trade.biz.login.AlibcLogin;
import com.bigkoo.svprogresshud.SVProgressHUD;
import com.lanravo.apps.android.AppMain;
import com.lanravo.apps.android.R;
import com.lanravo.apps.android.activity.CommonActivity;
import com.lanravo.apps.android.activity.UpgradeActivity;
import com.lanravo.apps.android.activity.WebActivity;
import com.lanravo.apps.android.base.core.ActionBarUICreator;
import com.lanravo.apps.android.base.core.BaseUI;
import com.lanravo.apps.android.base.core.IPresenter;
import com.lanravo.apps.android.base.dialog.BindedRefereeDialog;
import com.lanravo.apps.android.base.dialog.ConfirmRecommendDialog;
import com.lanravo.apps.android.base.dialog.GenderDialog;
import com.lanravo.apps.android.base.environment.Constant;
import com.lanravo.apps.android.base.environment.module.Memento;
import com.lanravo.apps.android.base.environment.module.mobilecount.EAMobileCountBody;
import com.lanravo.apps.android.base.environment.module.mobilecount.MobileCountModule;
import com.lanravo.apps.android.base.ui.bindphone.BindPhoneUI;
import com.lanravo.apps.android.base.utils.PicassoUtils;
import com.lanravo.apps.android.db.UpgradeInfo;
import com.lanravo.apps.android.services.PushService;
import com.lanravo.apps.android.touImage.diaLog;
import com.lanravo.apps.android.util.KeplerUtils;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * The view fields carry no access modifier, so the binder in this package can assign them. Every
 * click handler casts the inherited presenter field to SettingPresenter, so createPresenter must
 * return that type.
 */
public class SettingUI extends BaseUI implements ISettingContract.View {

    @Bind(R.id.ui_setting_backBtn)
    LinearLayout backBtn;

    @Bind(R.id.ui_setting_sexImg)
    ImageView sexImg;

    @Bind(R.id.ui_setting_sexName)
    TextView sexName;

    @Bind(R.id.ui_setting_sex)
    LinearLayout sex;

    @Bind(R.id.ui_setting_headPic)
    CircleImageView headPic;

    @Bind(R.id.ui_setting_nickName)
    TextView nickName;

    /**
     * Bound under a pager_me_ ID, unlike the other rows. Tapping it opens the profile page.
     */
    @Bind(R.id.pager_me_userInfoArea)
    LinearLayout userInfoArea;

    @Bind(R.id.ui_setting_phoneNum)
    LinearLayout phoneNumContainer;

    @Bind(R.id.ui_setting_phoneNumTipsText)
    TextView phoneNumTipsText;

    @Bind(R.id.ui_setting_phoneNumText)
    TextView phoneNumText;

    @Bind(R.id.ui_setting_clearHistory)
    LinearLayout clearHistory;

    @Bind(R.id.ui_setting_cacheSize)
    TextView cacheSize;

    @Bind(R.id.ui_setting_clearCache)
    LinearLayout clearCache;

    /**
     * Its tag holds a Boolean: true while Taobao is authorized, false otherwise.
     */
    @Bind(R.id.ui_setting_authTaoBao)
    LinearLayout authTaoBao;

    @Bind(R.id.ui_setting_authTaoBaoText)
    TextView authTaoBaoText;

    @Bind(R.id.ui_setting_unregister)
    LinearLayout unregister;

    @Bind(R.id.ui_setting_logout)
    LinearLayout logout;

    @Bind(R.id.ui_setting_about)
    LinearLayout about;

    @Bind(R.id.ui_setting_update)
    LinearLayout update;

    @Bind(R.id.ui_setting_authTaoBaoImg)
    ImageView authTaoBaoImg;

    // 京东授权
    @Bind(R.id.ui_setting_authJDImg)
    ImageView authJDImg;

    @Bind(R.id.ui_setting_authJDText)
    TextView authJDText;

    /**
     * Uses the same Boolean tag convention as authTaoBao, true meaning authorized.
     */
    @Bind(R.id.ui_setting_authJD)
    LinearLayout authJD;
    
    @Bind(R.id.ui_setting_protocol)
    LinearLayout protocol;

    @Bind(R.id.ui_setting_privacy)
    LinearLayout privacy;

    @Bind(R.id.ui_setting_recommendId)
    EditText recommendId;

    @Bind(R.id.ui_setting_commitRecommendIdBtn)
    TextView commitRecommendIdBtn;

    /**
     * Outer referrer section that showRecommendSection shows or hides as a whole.
     * recommendInputContainer and recommendTips sit inside it.
     */
    @Bind(R.id.ui_setting_recommendContainer)
    LinearLayout recommendContainer;

    @Bind(R.id.ui_setting_recommendInputContainer)
    LinearLayout recommendInputContainer;

    @Bind(R.id.ui_setting_recommendTips)
    TextView recommendTips;

    /**
     * Null until the first commit press. Each referrer step replaces it with a new HUD, and
     * dismissLoading closes whichever HUD it currently holds.
     */
    private SVProgressHUD progressHud;

    @Override
    protected void configureActionBar(ActionBarUICreator actionBarUICreator) {
        // The layout set here must contain every ID bound by the fields above, or binding throws.
        actionBarUICreator.setContentLayout(R.layout.ui_setting);
    }

    @Override
    protected IPresenter createPresenter(Bundle bundle) {
        // Goes through createSettingPresenter so a subclass can substitute its own
        // SettingPresenter while the casts in the click handlers keep working.
        return createSettingPresenter(bundle);
    }

    protected SettingPresenter createSettingPresenter(Bundle bundle) {
        // The presenter gets this screen as its view and a SettingMethod built on the app's custom
        // Application.
        return new SettingPresenter(this, new SettingMethod(getCustomApplication()));
    }

    /**
     * Reads the bound view fields directly, so binding must already have happened when this runs.
     */
    @Override
    protected void initContent(Bundle bundle) {
        // Avatar and nickname come from the "tb_user" memento entries, defaulting to an empty
        // string. The placeholder shows while the avatar loads and the error drawable replaces it
        // on failure. showAvatar may later swap the image.
        Memento memento = getCustomApplication().getMemento();
        String heardImg = memento.getString2("tb_user", "avatar", "");
        PicassoUtils.display(
                PicassoUtils.load(heardImg)
                        .placeholder(R.drawable.icon_user_default)
                        .error(R.drawable.icon_user_default),
                headPic);

        nickName.setText(memento.getString2("tb_user", "name", ""));

        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish closes only this screen.
                finish();
            }
        });

        sex.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the activity is passed in. The gender row changes only when showSex is
                // called, not directly from this handler.
                GenderDialog genderDialog = new GenderDialog(SettingUI.this);
                genderDialog.show();
            }
        });

        userInfoArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // The "shezhi" extra tells CommonActivity which page to show: PAGE_PROFILE here,
                // PAGE_ABOUT from the about row.
                bundle.putInt("shezhi", CommonActivity.PAGE_PROFILE);
                openActivity(CommonActivity.class, bundle);
            }
        });

        phoneNumContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Delegates to openBindPhone so the phone row and any other caller share the same
                // request code.
                openBindPhone();
            }
        });

        clearHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new dialog is built on each tap. Only the yes button is set, and clearData
                // runs before the dialog is dismissed.
                final diaLog dialog = new diaLog(SettingUI.this);
                dialog.setTitle("确认清除历史?");
                dialog.setYesButton("确定", new diaLog.onYesOnclickListener() {
                    @Override
                    public void onYesClick() {
                        ((SettingPresenter) presenter).clearData();
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });
        clearCache.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same pattern as clear history, but the yes button calls clearCache. The shown
                // size changes only when showCacheSize is called.
                final diaLog dialog = new diaLog(SettingUI.this);
                dialog.setTitle("确认清除缓存?");
                dialog.setYesButton("确定", new diaLog.onYesOnclickListener() {
                    @Override
                    public void onYesClick() {
                        ((SettingPresenter) presenter).clearCache();
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });
        // the tag holds whether the account is currently authorized
        if (!AlibcLogin.getInstance().isLogin()) {
            // The initial label comes from AlibcLogin's login state. When not logged in, the row
            // shows the authorize text and image and its tag is false.
            authTaoBaoText.setText("淘宝授权");
            authTaoBaoImg.setImageResource(R.drawable.icon_auth_taobao);
            authTaoBao.setTag(false);
        }
        else {
            authTaoBaoText.setText("取消淘宝授权");
            authTaoBaoImg.setImageResource(R.drawable.icon_unauth_taobao);
            authTaoBao.setTag(true);
        }
        // The handler unboxes the tag, so every path that changes this label must also set the
        // tag: the branch above, showTaobaoAuthorized and showTaobaoUnauthorized. A view left without a tag would make
        // the cast throw.
        authTaoBao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unboxes the tag. True means currently authorized, so the tap asks to revoke;
                // false starts authorization through AppMain.
                if ((Boolean) v.getTag() == true) {
                    //取消授权，注销淘宝授权
                    final diaLog dialog = new diaLog(SettingUI.this);
                    dialog.setTitle("确认取消淘宝授权?");
                    dialog.setYesButton("确定", new diaLog.onYesOnclickListener() {
                        @Override
                        public void onYesClick() {
                            // The dialog closes before the check, so it is gone on both the
                            // failure toast and the logout path. The label stays "authorized"
                            // here; showTaobaoUnauthorized is what resets it to unauthorized.
                            dialog.dismiss();
                            // The failure toast appears only when getInstance() returns null.
                            // Otherwise the presenter's unauthorizeTaobao is called.
                            if (AlibcLogin.getInstance() == null) {
                                showToast("注销淘宝失败");
                            } else {
                                ((SettingPresenter) presenter).unauthorizeTaobao();
                            }
                        }
                    });
                    dialog.show();
                } else {
                    // 淘宝授权
                    AppMain.authorizeTaobao(SettingUI.this);
                }
            }
        });

        // The JD row mirrors the Taobao row, but its initial state comes from
        // KeplerUtils.isAuthorized instead of AlibcLogin.
        if (KeplerUtils.isAuthorized()) {
            authJDText.setText("取消京东授权");
            authJDImg.setImageResource(R.drawable.icon_unauth_jd);
            authJD.setTag(true);
        }
        else {
            authJDText.setText("京东授权");
            authJDImg.setImageResource(R.drawable.icon_auth_jd);
            authJD.setTag(false);
        }
        authJD.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same tag reading as the Taobao handler: true offers revocation, false starts
                // authorization.
                if ((Boolean) v.getTag() == true) {
                    // 取消授权
                    final diaLog dialog = new diaLog(SettingUI.this);
                    dialog.setTitle("确认取消京东授权?");
                    dialog.setYesButton("确定", new diaLog.onYesOnclickListener() {
                        @Override
                        public void onYesClick() {
                            // Unlike the Taobao revoke, this handler resets the label, image and
                            // tag itself right after cancelAuthorization, without waiting for any
                            // result.
                            KeplerUtils.cancelAuthorization(SettingUI.this);
                            authJDText.setText("京东授权");
                            authJDImg.setImageResource(R.drawable.icon_auth_jd);
                            authJD.setTag(false);
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                }
                else {
                    // 京东授权
                    KeplerUtils.authorize(SettingUI.this, new Runnable() {
                        @Override
                        public void run() {
                            // runOnUiThread posts the updates to the UI thread, which Android
                            // requires for view changes, whatever thread KeplerUtils uses to call
                            // back.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Reports a JD authorization success event through
                                    // MobileCountModule before the row flips to its authorized
                                    // state and tag true.
                                    MobileCountModule.getInstance().report(new EAMobileCountBody().setActType("jd").setAction("success"));
                                    authJDText.setText("取消京东授权");
                                    authJDImg.setImageResource(R.drawable.icon_unauth_jd);
                                    authJD.setTag(true);
                                }
                            });
                        }
                    });
                }
            }
        });

        protocol.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // The page URL is passed under the "jifen" key, built from Constant.baseUrl plus a
                // fixed path. The privacy row uses the same key with a different path.
                bundle.putString("jifen", Constant.baseUrl + "/assets/web/game/user/userProtocol.html");
                openActivity(WebActivity.class, bundle);
            }
        });

        privacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("jifen", Constant.baseUrl + "/assets/web/game/user/userPrivacy.html");
                openActivity(WebActivity.class, bundle);
            }
        });

        logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final diaLog dialog = new diaLog(SettingUI.this);
                dialog.setTitle("确认退出登录?");
                dialog.setYesButton("确定", new diaLog.onYesOnclickListener() {
                    @Override
                    public void onYesClick() {
                        // Logout order: stop PushService, call presenter.logout, then close
                        // the dialog and the screen. logoutAndClose repeats the same sequence.
                        closeService(PushService.class);
                        ((SettingPresenter) presenter).logout();
                        dialog.dismiss();
                        finish();
                    }
                });
                dialog.show();
            }
        });
        // The only dialog here with both buttons. The no button only dismisses; yes calls
        // presenter.unregister and then dismisses.
        unregister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final diaLog dialog = new diaLog(SettingUI.this);
                dialog.setTitle("您要删除本账号么?");
                dialog.setContent("警告：删除账号后个人信息将清空，本账号将无法登录，请谨慎对待！！");
                dialog.setNoButton("再想想", new diaLog.onNoOnclickListener() {
                    @Override
                    public void onNoClick() {
                        dialog.dismiss();
                    }
                });
                dialog.setYesButton("我确认删除本账号", new diaLog.onYesOnclickListener() {
                    @Override
                    public void onYesClick() {
                        ((SettingPresenter) presenter).unregister();
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });
        // The presenter performs the check. showUpgradeDialog is the view method that opens
        // UpgradeActivity for an UpgradeInfo.
        update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((SettingPresenter) presenter).checkUpdate();
            }
        });
        about.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putInt("shezhi", CommonActivity.PAGE_ABOUT);
                openActivity(CommonActivity.class, bundle);
            }
        });

        commitRecommendIdBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new HUD replaces the field on every press, so dismissLoading can only close
                // the most recent one. The HUD stays up until dismissLoading runs.
                progressHud = new SVProgressHUD(SettingUI.this);
                progressHud.showWithStatus("检测ID是否正确");
                ((SettingPresenter)presenter).bindRecommendId();
            }
        });
    }

    public void openBindPhone() {
        // Starts BindPhoneUI under request code 105. The phone row's click handler calls this.
        openActivityForResult(BindPhoneUI.class, 105);
    }

    @Override
    public void logoutAndClose() {
        // Same steps as the logout confirmation: stop PushService, logout, finish.
        closeService(PushService.class);
        ((SettingPresenter) presenter).logout();
        finish();
    }

    @Override
    public void showSex(int i) {
        // 0 means no gender chosen: it hides the icon and shows a prompt. 1 shows "男". Every other
        // value falls into the last branch, so showSex(2) or showSex(-1) both show "女".
        if (i == 0) {
            sexImg.setVisibility(View.GONE);
            sexName.setText("选择性别");
        } else if (i == 1) {
            sexImg.setImageResource(R.drawable.nv1);
            sexName.setText("男");
        } else {
            sexImg.setImageResource(R.drawable.nan1);
            sexName.setText("女");
        }
    }

    @Override
    public void showCacheSize(String i) {
        // Shows the string as given. Any size formatting happens before this is called.
        cacheSize.setText(i);
    }

    @Override
    public void showPhone(String phone) {
        // A null or empty phone switches the hint to a bind prompt; any other value switches it to
        // a rebind prompt. phoneNumText receives the value either way, so an empty phone clears
        // it.
        if (android.text.TextUtils.isEmpty(phone)) {
            phoneNumTipsText.setText("点击绑定手机号");
        } else {
            phoneNumTipsText.setText("点击换绑手机号");
        }
        phoneNumText.setText(phone);
    }

    @Override
    public void showTaobaoAuthorized() {
        // Sets the same label, image and tag as the logged-in branch in initContent. Tag true
        // makes the next tap offer revocation.
        authTaoBaoText.setText("取消淘宝授权");
        authTaoBaoImg.setImageResource(R.drawable.icon_unauth_taobao);
        authTaoBao.setTag(true);
    }

    @Override
    public void showBindedReferee() {
        // Builds and shows a new dialog on each call.
        new BindedRefereeDialog(this).show();
    }

    @Override
    public void showRecommendId(String userId) {
        // Fills the input box that getRecommendIdInput reads back.
        recommendId.setText(userId);
    }

    @Override
    public void showTaobaoUnauthorized() {
        authTaoBaoText.setText("淘宝授权");
        authTaoBaoImg.setImageResource(R.drawable.icon_auth_taobao);
        authTaoBao.setTag(false);
        // Resets the row like the logged-out branch in initContent, then adds a success toast that
        // showTaobaoAuthorized does not show.
        showToast("注销淘宝授权成功");
    }

    @Override
    public void showRecommendSection(boolean i, String tips) {
        // Example: (true, "") shows the section with its input; (true, "x") hides the input and
        // shows "x" as the tip. When i is false, the whole section is hidden and tips is ignored.
        if (i) {
            recommendContainer.setVisibility(View.VISIBLE);
            if (android.text.TextUtils.isEmpty(tips)) {
                // 可以填写
                recommendInputContainer.setVisibility(View.VISIBLE);
            }
            else {
                // 不可填写
                recommendInputContainer.setVisibility(View.GONE);
                recommendTips.setText(tips);
            }
        }
        else {
            recommendContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public String getRecommendIdInput() {
        // Returns the raw text, untrimmed and possibly empty.
        return recommendId.getText().toString();
    }

    @Override
    public void showNickname(String nickname) {
        // Replaces the nickname that initContent read from the memento.
        nickName.setText(nickname);
    }

    @Override
    public void showAvatar(String url) {
        // A null or empty URL loads the default drawable directly instead of going through
        // load(url).
        if (!TextUtils.isEmpty(url)) {
            PicassoUtils.display(
                    PicassoUtils.load(url)
                            .placeholder(R.drawable.icon_user_default)
                            .error(R.drawable.icon_user_default),
                    headPic);
        }
        else {
            PicassoUtils.display(
                    PicassoUtils.load(R.drawable.icon_user_default),
                    headPic);
        }
    }

    @Override
    public void dismissLoading() {
        // Does nothing before the first commit press, while progressHud is still null. dismiss is
        // called only when isShowing() returns true.
        if (progressHud != null && progressHud.isShowing()) {
            progressHud.dismiss();
        }
    }

    @Override
    public void showRecommendResult(final String message, String id) {
        // In onConfirm, dismissLoading closes the HUD from the commit press before the new "绑定推荐人"
        // HUD is shown, so only one HUD is up at a time. The second step is checkRecommendId on
        // the presenter.
        new ConfirmRecommendDialog(SettingUI.this).showConfirmBinding(message, id, new ConfirmRecommendDialog.IConfirmCallback() {
            @Override
            public void onConfirm(String value) {
                dismissLoading();
                progressHud = new SVProgressHUD(SettingUI.this);
                progressHud.showWithStatus("绑定推荐人");
                ((SettingPresenter)presenter).checkRecommendId();
            }
        });
    }

    @Override
    public void showUpgradeDialog(final UpgradeInfo msg) {
        Intent intent = new Intent(SettingUI.this, UpgradeActivity.class);
        // The UpgradeInfo travels as an extra under the "sss" key. It has to be Serializable or
        // Parcelable for this putExtra call to compile.
        intent.putExtra("sss", msg);
        startActivity(intent);
    }
}
