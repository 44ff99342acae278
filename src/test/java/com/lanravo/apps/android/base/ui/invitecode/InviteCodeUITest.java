/*
 * Drives InviteCodeUI through its referrer-binding flow against the stub server: each test starts
 * from a signed-in user who still needs a referrer, types an id, and taps the submit button. A
 * known id leads to a confirmation dialog, and confirming it must change the server's user record
 * and the activity result. Unknown, empty and non-numeric ids must leave the record and the screen
 * as they were. The server record read in the setup method is the shared state that the tests poll
 * and assert on.
 */
package com.lanravo.apps.android.base.ui.invitecode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.lanravo.apps.android.R;
import com.lanravo.apps.android.Stub;
import com.lanravo.apps.android.base.environment.entity.UserEntity;
import com.lanravo.apps.android.base.environment.module.UserModule;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.AccountApi;

/**
 * InviteCodeUI as LoginUI opens it (for result 2000), for the stub's user 100001 (signed up two
 * hours ago, no referrer yet). Its presenter's two observers are both bound under the hidden ""
 * id, as are the requests InviteCodeMethod sends.
 */
@RunWith(RobolectricTestRunner.class)
public class InviteCodeUITest {
    @ClassRule
    public static final Stub stub = new Stub();

    private JSONObject serverUser;

    @Before
    public void signIn() {
        serverUser = AccountApi.of(stub.server).user("id", "100001");
        // The user starts with no referrer on the server, so a later non-null parentShortId can
        // only come from the binding the test triggers.
        serverUser.put("parentShortId", null);
        UserEntity user = new UserEntity();
        user.setUid("100001");
        user.setUnionId("oU_wx_lin");
        user.setLoggedIn(true);
        // Marks the user as needing a referrer; the confirm test checks that a successful bind
        // turns this flag off.
        user.setNeedBindParentId(true);
        UserModule.getInstance().setUserEntity(user);
    }

    /**
     * Builds the screen through resume, fills the input, and taps the button without waiting, so
     * each caller waits for the outcome it expects.
     */
    private static InviteCodeUI submit(String id) {
        InviteCodeUI ui = Robolectric.buildActivity(InviteCodeUI.class).setup().get();
        ((EditText) ui.findViewById(R.id.inputTxt)).setText(id);
        ui.findViewById(R.id.loginBtn).performClick();
        return ui;
    }

    @Test
    public void aKnownIdIsShownForConfirmingThenBound() {
        InviteCodeUI ui = submit("100002");
        // The dialog appears only after the server's answer reaches the main thread, so the test
        // waits for its content view before reading it.
        Stub.until(() -> ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm_recommend_content) != null);
        Dialog confirm = ShadowDialog.getLatestDialog();
        String text = ((TextView) confirm.findViewById(R.id.dialog_confirm_recommend_content)).getText().toString();
        assertTrue(text, text.contains("100002 (阿杰)"));
        // Showing the confirmation alone must not bind anything; binding waits for the confirm
        // tap.
        assertNull(serverUser.getString("parentShortId"));

        confirm.findViewById(R.id.dialog_confirm_recommend_confirmBtn).performClick();

        // The bind request is asynchronous, so the test waits on the server record and only then
        // checks the result code and the local flag.
        Stub.until(() -> "100002".equals(serverUser.getString("parentShortId")));
        assertEquals(Activity.RESULT_OK, shadowOf(ui).getResultCode());
        assertFalse(UserModule.getCurrentUser().isNeedBindParentId());
    }

    @Test
    public void anIdTheServerDoesNotKnowShowsTheError() {
        InviteCodeUI ui = submit("999999");

        Stub.until(() -> ShadowToast.getLatestToast() != null);
        assertEquals("", ShadowToast.getTextOfLatestToast());
        assertFalse(ui.isFinishing());
        assertNull(serverUser.getString("parentShortId"));
    }

    @Test
    public void anEmptyOrNonNumericIdIsRefusedWithoutAsking() {
        for (String id : new String[]{"", "0105", "12a"}) {
            // Resetting toasts makes each iteration's assertion see only the toast from this
            // submission.
            ShadowToast.reset();
            InviteCodeUI ui = submit(id);

            assertEquals("", ShadowToast.getTextOfLatestToast());
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
            assertFalse(ui.isFinishing());
        }
    }
}
