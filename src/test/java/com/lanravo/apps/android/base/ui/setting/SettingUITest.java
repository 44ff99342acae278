/*
 * Tests SettingUI for a user signed in from the stub server's account records. open copies an
 * account into a UserEntity, runs the user init and waits for it to finish before building the
 * screen. Each test taps a setting row and checks that the server's account JSON, UserModule's
 * current user and the screen's texts agree. Actions guarded by a dialog go through confirm, which
 * taps the row and then one button of the newest dialog. The Taobao and JD logins live in SDK
 * singletons, so both are cleared around every test.
 */
package com.lanravo.apps.android.base.ui.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.baichuan.trade.biz.login.AlibcLogin;
import com.alibaba.fastjson.JSONObject;
import com.kepler.jd.login.KeplerApiManager;
import com.lanravo.apps.android.R;
import com.lanravo.apps.android.Stub;
import com.lanravo.apps.android.activity.CommonActivity;
import com.lanravo.apps.android.activity.UpgradeActivity;
import com.lanravo.apps.android.activity.WebActivity;
import com.lanravo.apps.android.base.environment.entity.UserEntity;
import com.lanravo.apps.android.base.environment.module.DataModule;
import com.lanravo.apps.android.base.environment.module.UserModule;
import com.lanravo.apps.android.db.UpgradeInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import stubserver.AccountApi;

/**
 * SettingUI as MainUI opens it (no extras), for a user signed in with an account of the stub
 * (account.json): 100001 (小林, signed up two hours ago, no referrer, no phone) unless a test says.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingUITest {
    /**
     * A static class rule, so account records persist across tests. Edits such as the update
     * version are undone in a finally block.
     */
    @ClassRule
    public static final Stub stub = new Stub();

    /**
     * The server's own account JSON for the user open signed in, read by tests to see what the app
     * changed on the server.
     */
    private JSONObject account;

    /**
     * Runs before and after each test, so no test starts with, or leaves behind, a Taobao or JD
     * login that would change the authorisation labels.
     */
    @Before
    @After
    public void signOutOfTaobaoAndJd() {
        AlibcLogin.getInstance().logout(null);
        KeplerApiManager.getWebViewService().cancelAuth(null);
    }

    /** Signs the app in with the stub's account id, as the login's last steps store it. */
    private SettingUI open(String id) {
        // user returns the record whose id field matches. Its avatar is a path, hence the server
        // URL put in front of it.
        account = AccountApi.of(stub.server).user("id", id);
        UserEntity user = new UserEntity();
        user.setUid(id);
        user.setUnionId(account.getString("unionId"));
        user.setNickname(account.getString("name"));
        user.setAvatar(stub.server.url() + account.getString("avatar"));
        user.setSex(account.getIntValue("sex"));
        user.setMobile(account.getString("mobile"));
        user.setLoggedIn(true);
        UserModule.getInstance().setUserEntity(user);
        // Init finishes later; a non-null current income marks its end, so the screen is built
        // only once the user data is loaded.
        UserModule.getInstance().requestInit(true);
        Stub.until(() -> UserModule.getCurrentIncome() != null);
        return Robolectric.buildActivity(SettingUI.class).setup().get();
    }

    private static String text(SettingUI ui, int id) {
        return ((TextView) ui.findViewById(id)).getText().toString();
    }

    /** Taps view, then the confirm dialog's yes (or no) button. */
    private static Dialog confirm(SettingUI ui, int view, boolean yes) {
        ui.findViewById(view).performClick();
        // The confirm dialog is taken as the latest one shown, so nothing else may open a dialog
        // between the tap and this lookup.
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(yes ? R.id.dialog_confirm_yes : R.id.dialog_confirm_no).performClick();
        return dialog;
    }

    @Test
    public void showsTheSignedInUsersData() {
        SettingUI ui = open("100002");

        assertEquals("阿杰", text(ui, R.id.ui_setting_nickName));
        assertEquals("男", text(ui, R.id.ui_setting_sexName));
        // The mobile number is masked, keeping its first three and last four digits.
        assertEquals("139****0002", text(ui, R.id.ui_setting_phoneNumText));
        assertEquals("点击换绑手机号", text(ui, R.id.ui_setting_phoneNumTipsText));
        assertEquals("淘宝授权", text(ui, R.id.ui_setting_authTaoBaoText));
        assertEquals("京东授权", text(ui, R.id.ui_setting_authJDText));
        // The referrer input is shown while no referrer is bound; the binding test below expects
        // it hidden once one is bound.
        assertEquals(View.VISIBLE, ui.findViewById(R.id.ui_setting_recommendInputContainer).getVisibility());
    }

    @Test
    public void theProfileChangesTheNicknameAndRefusesAnEmptyOne() {
        SettingUI ui = open("100001");
        // The user info area opens the profile inside CommonActivity, chosen by the shezhi extra
        // set to 13.
        ui.findViewById(R.id.pager_me_userInfoArea).performClick();
        Intent intent = shadowOf(ui).getNextStartedActivity();
        assertEquals(13, intent.getIntExtra("shezhi", 0));
        CommonActivity profile = Robolectric.buildActivity(CommonActivity.class, intent).setup().get();
        EditText name = profile.findViewById(R.id.common_profile_nickname);
        assertEquals("小林", name.getText().toString());

        // A name of only spaces counts as empty, so the save is refused with a toast.
        name.setText("  ");
        profile.findViewById(R.id.common_profile_saveBtn).performClick();
        assertEquals("昵称不能为空", ShadowToast.getTextOfLatestToast());

        name.setText("林小林");
        profile.findViewById(R.id.common_profile_saveBtn).performClick();
        // After the save's toast the new name must be in the server record, in the current user
        // and on the settings screen, which updates without being reopened.
        Stub.until(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("林小林", account.getString("name"));
        assertEquals("林小林", UserModule.getCurrentUser().getNickname());
        assertEquals("林小林", text(ui, R.id.ui_setting_nickName));
    }

    @Test
    public void genderIsStoredOnTheServerAndShown() {
        SettingUI ui = open("100001");

        ui.findViewById(R.id.ui_setting_sex).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.dialog_gender_female).performClick();

        // Once the dialog has closed, sex 2 must be stored in the account and in the current user
        // and be shown as text.
        Stub.until(() -> !dialog.isShowing());
        assertEquals(2, account.getIntValue("sex"));
        assertEquals(2, UserModule.getCurrentUser().getSex());
        assertEquals("女", text(ui, R.id.ui_setting_sexName));
    }

    @Test
    public void aReferrerIdIsCheckedConfirmedAndBound() {
        SettingUI ui = open("100001");
        // Clears any referrer left by another test, since the account record is shared across the
        // class.
        account.put("parentShortId", null);
        EditText input = ui.findViewById(R.id.ui_setting_recommendId);
        // Each pair is an input and the toast it must cause. The toasts are checked at once,
        // without waiting for the server.
        for (String[] refused : new String[][]{{"", "推荐人ID不能为空"}, {"12a", "推荐人ID必须为数字"}}) {
            input.setText(refused[0]);
            ui.findViewById(R.id.ui_setting_commitRecommendIdBtn).performClick();
            assertEquals(refused[1], ShadowToast.getTextOfLatestToast());
        }
        // A numeric id with no account behind it passes the input checks, but the server refuses
        // it.
        input.setText("999999");
        ui.findViewById(R.id.ui_setting_commitRecommendIdBtn).performClick();
        Stub.until(() -> "ID错误请重新输入".equals(ShadowToast.getTextOfLatestToast()));

        input.setText("100002");
        ui.findViewById(R.id.ui_setting_commitRecommendIdBtn).performClick();
        // A valid id first brings up a confirm dialog, and the next assertion shows nothing is
        // bound until its button is tapped.
        Stub.until(() -> ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm_recommend_confirmBtn) != null);
        assertNull(account.getString("parentShortId"));
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm_recommend_confirmBtn).performClick();

        Stub.until(() -> "绑定推荐人成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("100002", account.getString("parentShortId"));
        // Once bound, the tips text names the referrer's id and nickname, and the input container
        // is hidden.
        assertEquals("通过ID绑定成为 \"ID-100002 (阿杰) \"的小伙伴", text(ui, R.id.ui_setting_recommendTips));
        assertEquals(View.GONE, ui.findViewById(R.id.ui_setting_recommendInputContainer).getVisibility());
    }

    @Test
    public void historyAndCacheAreClearedOnlyAfterConfirming() throws IOException {
        // History and a 2048-byte cache file are created before the screen opens, so the size
        // shown at open is not zero.
        DataModule.getInstance().addSearchHistory("连衣裙");
        File cached = new File(org.robolectric.RuntimeEnvironment.getApplication().getCacheDir(), "picture.bin");
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[2048]);
        }
        SettingUI ui = open("100001");
        // The size text is the assertion message, so a failure shows what was displayed.
        assertTrue(text(ui, R.id.ui_setting_cacheSize), !text(ui, R.id.ui_setting_cacheSize).startsWith("0"));

        // Declining both dialogs must leave the history and the cache file untouched.
        confirm(ui, R.id.ui_setting_clearHistory, false);
        confirm(ui, R.id.ui_setting_clearCache, false);
        assertEquals(1, DataModule.getInstance().getSearchHistory().size());
        assertTrue(cached.exists());

        confirm(ui, R.id.ui_setting_clearHistory, true);
        assertEquals("清除成功", ShadowToast.getTextOfLatestToast());
        assertTrue(DataModule.getInstance().getSearchHistory().isEmpty());
        confirm(ui, R.id.ui_setting_clearCache, true);
        assertFalse(cached.exists());
        // After clearing, the size is computed again and shown as 0M.
        assertEquals("0M", text(ui, R.id.ui_setting_cacheSize));
    }

    @Test
    public void taobaoAuthorisationIsGrantedAndCancelledOnTheStandIn() {
        SettingUI ui = open("100001");

        // The first tap grants authorisation without a dialog, and the server then stores the
        // Taobao user id.
        ui.findViewById(R.id.ui_setting_authTaoBao).performClick();
        Stub.until(() -> "淘宝授权成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("取消淘宝授权", text(ui, R.id.ui_setting_authTaoBaoText));
        assertEquals("2200001001", account.getString("taoUserId"));

        // Once authorised, the same row asks for confirmation and then revokes: the id leaves the
        // account and the SDK login ends.
        confirm(ui, R.id.ui_setting_authTaoBao, true);
        Stub.until(() -> "注销淘宝授权成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("淘宝授权", text(ui, R.id.ui_setting_authTaoBaoText));
        assertNull(account.getString("taoUserId"));
        assertFalse(AlibcLogin.getInstance().isLogin());
    }

    @Test
    public void jdAuthorisationIsGrantedAndCancelledOnTheStandIn() {
        SettingUI ui = open("100001");

        ui.findViewById(R.id.ui_setting_authJD).performClick();
        Stub.until(() -> "取消京东授权".equals(text(ui, R.id.ui_setting_authJDText)));
        assertTrue(KeplerApiManager.getWebViewService().isKeplerLogined());

        // Cancelling JD is confirmed and takes effect at once: the label and the Kepler login are
        // checked with no wait.
        confirm(ui, R.id.ui_setting_authJD, true);
        assertEquals("京东授权", text(ui, R.id.ui_setting_authJDText));
        assertFalse(KeplerApiManager.getWebViewService().isKeplerLogined());
    }

    @Test
    public void checkForUpdateOpensTheUpgradeWhenNewerAndSaysSoWhenNot() {
        // newer is the server's version number, kept so the finally block can restore it for the
        // other tests.
        JSONObject upgrade = AccountApi.of(stub.server).data.getJSONObject("upgrade");
        int newer = upgrade.getIntValue("v");
        SettingUI ui = open("100001");

        ui.findViewById(R.id.ui_setting_update).performClick();
        Stub.until(() -> shadowOf(ui).peekNextStartedActivity() != null);
        Intent intent = shadowOf(ui).getNextStartedActivity();
        assertEquals(UpgradeActivity.class.getName(), intent.getComponent().getClassName());
        // The upgrade info travels as a serializable extra, and its version and APK URL must match
        // the server data.
        UpgradeInfo info = (UpgradeInfo) intent.getSerializableExtra("sss");
        assertEquals(newer, info.versionCode);
        assertEquals(stub.server.url() + "/apk/app-update.apk", info.url);

        // Setting the server's version to the app's own leaves no update: a toast appears and no
        // activity starts.
        upgrade.put("v", com.lanravo.apps.android.base.environment.Constant.versionCode);
        try {
            ui.findViewById(R.id.ui_setting_update).performClick();
            Stub.until(() -> "当前已是最新版本".equals(ShadowToast.getTextOfLatestToast()));
            assertNull(shadowOf(ui).getNextStartedActivity());
        } finally {
            upgrade.put("v", newer);
        }
    }

    @Test
    public void logoutSignsTheUserOutOnlyAfterConfirming() {
        SettingUI ui = open("100001");

        // Declining keeps the user signed in and the screen open; confirming signs out and
        // finishes it.
        confirm(ui, R.id.ui_setting_logout, false);
        assertTrue(UserModule.getCurrentUser().isLoggedIn());
        assertFalse(ui.isFinishing());

        confirm(ui, R.id.ui_setting_logout, true);
        assertFalse(UserModule.getCurrentUser().isLoggedIn());
        assertTrue(ui.isFinishing());
    }

    @Test
    public void protocolPrivacyAndAboutOpenTheirPages() {
        SettingUI ui = open("100001");

        // Protocol and privacy open WebActivity with the page URL, built on the server URL, in the
        // jifen extra. About opens CommonActivity with its own title.
        ui.findViewById(R.id.ui_setting_protocol).performClick();
        Intent protocol = shadowOf(ui).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), protocol.getComponent().getClassName());
        assertEquals(stub.server.url() + "/assets/web/game/user/userProtocol.html", protocol.getStringExtra("jifen"));
        ui.findViewById(R.id.ui_setting_privacy).performClick();
        assertEquals(stub.server.url() + "/assets/web/game/user/userPrivacy.html", shadowOf(ui).getNextStartedActivity().getStringExtra("jifen"));
        ui.findViewById(R.id.ui_setting_about).performClick();
        CommonActivity about = Robolectric.buildActivity(CommonActivity.class, shadowOf(ui).getNextStartedActivity()).setup().get();
        assertEquals("关于我们", ((TextView) about.findViewById(R.id.common_title)).getText().toString());
    }
}
