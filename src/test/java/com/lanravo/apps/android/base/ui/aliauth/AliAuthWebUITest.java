/*
 * Plays the Taobao authorisation flow for the stub's user 100001. Before each test the user is
 * signed out of AlibcLogin, the account's taoUserId is removed on the stub, and
 * GetTaoAuthInfoRequest fetches the TaoAuthBean the dialog needs. authorise taps a dialog's button
 * and builds the AliAuthWebUI it starts, checking the url and toast extras; press plays the page's
 * script, calling the server's grant endpoint and then the mmmInterface callback, or reporting a
 * refusal. Outcomes land in results through the dialog's callback, and account is the stub's own
 * record, so a grant shows on it.
 */
package com.lanravo.apps.android.base.ui.aliauth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.webkit.WebView;

import com.alibaba.baichuan.trade.biz.login.AlibcLogin;
import com.alibaba.fastjson.JSONObject;
import com.lanravo.apps.android.R;
import com.lanravo.apps.android.SignedIn;
import com.lanravo.apps.android.Stub;
import com.lanravo.apps.android.base.dataset.other.TaoAuthBean;
import com.lanravo.apps.android.base.dialog.AliAuthDialog;
import com.lanravo.apps.android.base.dialog.AliAuthFailureDialog;
import com.lanravo.apps.android.base.environment.module.HttpModule;
import com.lanravo.apps.android.base.request.GetTaoAuthInfoRequest;
import com.virtualightning.stateframework.state.BaseObserver;
import com.virtualightning.stateframework.state.ObserverBuilder;
import com.virtualightning.stateframework.state.StateRecord;

import org.junit.After;
import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;
import okhttp3.Response;
import stubserver.AccountApi;

/**
 * The Taobao authorisation as ShareRepoUI starts it (AliAuthDialog in check mode) for the stub's
 * user 100001, whose authorisation the server gives as GoodsDetailMethod asks for it (authType 1:
 * a Taobao sign-in, then the server's authorisation page in AliAuthWebUI). The test plays the
 * page's buttons: what its script does on the server and through window.mmmInterface.
 */
@RunWith(RobolectricTestRunner.class)
public class AliAuthWebUITest {
    @ClassRule
    public static final Stub stub = new Stub();

    /**
     * Each onResult adds "success userId", so results.toString() reads like "[true 2200001001]".
     */
    private final List<String> results = new ArrayList<>();
    private final AliAuthDialog.Callback callback = new AliAuthDialog.Callback() {
        @Override
        public void onResult(boolean success, String userId) {
            results.add(success + " " + userId);
        }
    };
    private JSONObject account;
    private TaoAuthBean authBean;
    private Activity host;

    @Before
    public void signInWithoutTaobao() {
        AlibcLogin.getInstance().logout(null);
        // The stub's record for account 100001; removing taoUserId makes each test start unbound,
        // and a grant sets it again.
        account = AccountApi.of(stub.server).user("id", "100001");
        account.remove("taoUserId");
        SignedIn.as("100001", "oU_wx_lin", null);

        // A record with no owner class; its observer takes the TaoAuthBean from the second
        // argument of the s_auth state.
        StateRecord record = StateRecord.a((Class) null);
        record.a(new ObserverBuilder().a("s_auth").a(0).a(new BaseObserver() {
            @Override
            public void notify(Object[] args) {
                authBean = (TaoAuthBean) args[1];
            }
        }));
        GetTaoAuthInfoRequest request = new GetTaoAuthInfoRequest();
        // The auth code is the user id 100001, the user whose authorisation the stub returns.
        request.authCode = "100001";
        request.setStateRecord(record);
        request.setStateId("s_auth");
        HttpModule.newCall(request);
        Stub.until(() -> authBean != null);
        // Built only once authBean has arrived; the dialogs start AliAuthWebUI from this activity,
        // so its shadow holds the started intent.
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void signOutOfTaobao() {
        // Together with the logout in setup, keeps each test starting without an Alibc login,
        // which the first test asserts.
        AlibcLogin.getInstance().logout(null);
    }

    /** Taps the dialog's authorise button; returns the AliAuthWebUI it opens (after signing in). */
    private AliAuthWebUI authorise(Dialog dialog, boolean toast) {
        dialog.findViewById(R.id.checkBtn).performClick();
        // The click signs in first and starts the page afterwards, so the intent appears only
        // after the looper has been idled.
        Stub.until(() -> shadowOf(host).peekNextStartedActivity() != null);
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(authBean.getAuthUrl(), intent.getStringExtra("url"));
        // toast is false from the first dialog and true from the failure dialog's retry.
        assertEquals(toast, intent.getBooleanExtra("toast", false));
        AliAuthWebUI web = Robolectric.buildActivity(AliAuthWebUI.class, intent).setup().get();
        WebView page = web.findViewById(R.id.ui_alih5_webView);
        // startsWith, because the loaded page may carry a query after the auth URL, such as the
        // code press reads.
        assertTrue(shadowOf(page).getLastLoadedUrl().startsWith(authBean.getAuthUrl()));
        return web;
    }

    /** The page's buttons: grant asks the server to bind the account, then tells the app. */
    private static void press(AliAuthWebUI web, boolean grant) throws IOException {
        WebView page = web.findViewById(R.id.ui_alih5_webView);
        // The object the activity registered under mmmInterface, the name the page's script calls.
        AliAuthWebUI.AliAuthCallback js = (AliAuthWebUI.AliAuthCallback) shadowOf(page).getJavascriptInterface("mmmInterface");
        if (!grant) {
            js.onAliFailure("您取消了授权");
            return;
        }
        // The grant code comes from the loaded page's query, where the page's script would find
        // it.
        String code = android.net.Uri.parse(shadowOf(page).getLastLoadedUrl()).getQueryParameter("code");
        Request request = new Request.Builder().url(stub.server.url() + "/taobao/oauth/grant?code=" + code).build();
        // Sent directly with executeBackup and closed by try-with-resources; the body's taoUserId
        // is the id the server bound to the account.
        try (Response response = HttpModule.getInstance().executeBackup(request)) {
            js.onAliSuccess(JSONObject.parseObject(response.body().string()).getString("taoUserId"));
        }
    }

    @Test
    public void aGrantOnTheAuthPageReachesTheDialog() throws IOException {
        // true opens the dialog in check mode, as ShareRepoUI does.
        AliAuthDialog dialog = new AliAuthDialog(host, authBean, true, callback);
        dialog.show();
        assertFalse(AlibcLogin.getInstance().isLogin());

        AliAuthWebUI web = authorise(dialog, false);
        // authorise signed in to Alibc before opening the page.
        assertTrue(AlibcLogin.getInstance().isLogin());
        press(web, true);

        Stub.until(() -> !results.isEmpty());
        assertTrue(web.isFinishing());
        assertEquals("[true 2200001001]", results.toString());
        assertFalse(dialog.isShowing());
        // The stub's account now carries the bound id, so the server side of the grant ran.
        assertEquals("2200001001", account.getString("taoUserId"));
    }

    @Test
    public void aPageOffTheServerCannotAnswerForTheAuthorisation() {
        AliAuthDialog dialog = new AliAuthDialog(host, authBean, true, callback);
        dialog.show();
        AliAuthWebUI web = authorise(dialog, false);
        WebView page = web.findViewById(R.id.ui_alih5_webView);
        // Moves the page off the server before the callback, so the app must ignore the answer.
        page.loadUrl("https://example.com/elsewhere");

        ((AliAuthWebUI.AliAuthCallback) shadowOf(page).getJavascriptInterface("mmmInterface")).onAliSuccess("2200009999");

        // Idles the looper once so any posted handling of the callback has run before the checks.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertFalse(web.isFinishing());
        assertTrue(results.isEmpty());
    }

    @Test
    public void aRefusalShowsTheFailureDialogWhoseRetryCanStillGrant() throws IOException {
        AliAuthDialog dialog = new AliAuthDialog(host, authBean, true, callback);
        dialog.show();
        AliAuthWebUI web = authorise(dialog, false);

        press(web, false);

        // A refusal closes the page, shows the message as a toast, swaps the check dialog for
        // AliAuthFailureDialog and reports nothing to the callback; the account stays unbound.
        assertEquals("您取消了授权", ShadowToast.getTextOfLatestToast());
        assertTrue(web.isFinishing());
        Dialog failure = ShadowDialog.getLatestDialog();
        assertTrue(failure instanceof AliAuthFailureDialog && failure.isShowing());
        assertFalse(dialog.isShowing());
        assertTrue(results.isEmpty());
        assertNull(account.getString("taoUserId"));

        // Authorising from the failure dialog opens the page with toast set to true, and a grant
        // there still reaches the callback.
        press(authorise(failure, true), true);

        Stub.until(() -> !results.isEmpty());
        assertEquals("[true 2200001001]", results.toString());
        assertFalse(failure.isShowing());
    }
}
