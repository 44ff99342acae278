/*
 * Follows the WeChat login flow without the real app. The setup installs a package under WeChat's
 * name and registers observers for the global states gs_6 and gs_7. A test taps login, checks the
 * auth request the SDK sends, and has WeChatApp produce WeChat's answer. It then feeds that answer
 * to WXEntryActivity and checks which state was posted. The listener record created before each
 * test is handed back after it.
 */
package com.lanravo.apps.android.base.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;

import com.lanravo.apps.android.R;
import com.lanravo.apps.android.Stub;
import com.lanravo.apps.android.activity.WebActivity;
import com.lanravo.apps.android.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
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
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.WeChatApp;

/**
 * LoginUI as MainUI opens it (no extras). The WeChat app is played by WeChatApp. LoginPresenter's
 * observers are bound under hidden "" ids, so the flow is followed up to the global state that
 * WXEntryActivity posts with WeChat's answer.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginUITest {
    @ClassRule
    public static final Stub stub = new Stub();

    /**
     * Collects each posted state as its id followed by its first argument, in the order they
     * arrive.
     */
    private final List<String> posted = new ArrayList<>();
    private StateRecord listener;

    @Before
    public void installWeChatAndListen() {
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = WeChatApp.PACKAGE;
        // Registering the package with the shadow package manager makes WeChat appear present
        // before any login tap.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
        listener = StateRecord.a((Class) null);
        // One observer for each id; the loop variable is captured so each entry records which
        // state fired.
        for (final String id : Arrays.asList("gs_6", "gs_7")) {
            listener.b(new ObserverBuilder().a(id).a(0).a(new BaseObserver() {
                @Override
                public void notify(Object[] args) {
                    // For example, gs_6 posted with the code abc is recorded as "gs_6 abc", and
                    // gs_7 posted with no arguments as "gs_7".
                    posted.add(id + (args.length > 0 ? " " + args[0] : ""));
                }
            }));
        }
    }

    @After
    public void release() {
        listener.a();
    }

    /** Taps login; returns WeChat's answer (the user agrees or refuses) as WXEntryActivity gets it. */
    private Intent loginAndAnswer(LoginUI login, boolean agree) {
        login.findViewById(R.id.ui_login_btn).performClick();
        // The SDK starts WeChat from the application context, so the request is read from the
        // application's started activities, not the login screen's.
        Intent request = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WeChatApp.PACKAGE, request.getComponent().getPackageName());
        // Rebuilds the auth request from the intent extras so its scope and state can be checked
        // field by field.
        SendAuth.Req req = new SendAuth.Req(request.getExtras());
        assertEquals("snsapi_userinfo", req.scope);
        assertEquals("diandi_wx_login", req.state);
        return WeChatApp.answer(request, stub.server, "o_wx_lin", agree);
    }

    @Test
    public void loginSendsTheWeChatAuthRequestAndTheCodeReachesTheApp() {
        LoginUI login = Robolectric.buildActivity(LoginUI.class).setup().get();
        Intent answer = loginAndAnswer(login, true);
        String code = new SendAuth.Resp(answer.getExtras()).code;
        assertNotNull(code);

        // Only create is run; WXEntryActivity handles the answer during create and finishes
        // itself.
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, answer).create().get();

        assertTrue(entry.isFinishing());
        // List equality also proves that the failure state was not posted and that the code
        // arrived unchanged.
        assertEquals(Arrays.asList("gs_6 " + code), posted);
        // The login screen stays open at this point, because the login finishes only after work
        // that follows the posted state.
        assertFalse(login.isFinishing());
    }

    @Test
    public void aRefusalInWeChatIsPostedAsTheFailureState() {
        LoginUI login = Robolectric.buildActivity(LoginUI.class).setup().get();
        Intent answer = loginAndAnswer(login, false);

        Robolectric.buildActivity(WXEntryActivity.class, answer).create();

        // A refusal posts gs_7 with no argument and never posts gs_6.
        assertEquals(Arrays.asList("gs_7"), posted);
    }

    @Test
    public void skipClosesTheScreen() {
        LoginUI login = Robolectric.buildActivity(LoginUI.class).setup().get();

        login.findViewById(R.id.ui_login_skip).performClick();

        assertTrue(login.isFinishing());
    }

    @Test
    public void theProtocolLinkOpensTheProtocolPage() {
        LoginUI login = Robolectric.buildActivity(LoginUI.class).setup().get();

        login.findViewById(R.id.ui_login_protocol).performClick();

        Intent web = shadowOf(login).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        // The protocol page is the stub server's base URL plus a fixed asset path, passed under
        // the jifen extra.
        assertEquals(stub.server.url() + "/assets/web/game/user/userProtocol.html", web.getStringExtra("jifen"));
    }
}
