/*
 * Follows phone binding as it starts from settings. A click in SettingUI starts BindPhoneUI for a
 * result, and that intent is replayed into a separately built BindPhoneUI. The code the stub
 * server issues is read back through AccountApi, which drives first a wrong attempt and then the
 * right one. Because the two activities are built apart, the result is handed back to SettingUI by
 * hand with receiveResult.
 */
package com.lanravo.apps.android.base.ui.bindphone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.TextView;

import com.lanravo.apps.android.R;
import com.lanravo.apps.android.SignedIn;
import com.lanravo.apps.android.Stub;
import com.lanravo.apps.android.base.environment.module.UserModule;
import com.lanravo.apps.android.base.ui.setting.SettingUI;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import stubserver.AccountApi;

/** BindPhoneUI as SettingUI opens it (for result 105), for the stub's user 100001 (no phone). */
@RunWith(RobolectricTestRunner.class)
public class BindPhoneUITest {
    @ClassRule
    public static final Stub stub = new Stub();

    /**
     * Reads a TextView's text by id, for either activity.
     */
    private static String text(android.app.Activity ui, int id) {
        return ((TextView) ui.findViewById(id)).getText().toString();
    }

    @Test
    public void aWrongCodeIsRefusedAndTheRightOneBindsTheNumber() {
        SignedIn.as("100001", "oU_wx_lin", null);
        AccountApi accounts = AccountApi.of(stub.server);
        SettingUI setting = Robolectric.buildActivity(SettingUI.class).setup().get();
        setting.findViewById(R.id.ui_setting_phoneNum).performClick();
        ShadowActivity.IntentForResult opened = shadowOf(setting).getNextStartedActivityForResult();
        // The settings screen asks for the bind screen with request code 105.
        assertEquals(105, opened.requestCode);
        BindPhoneUI ui = Robolectric.buildActivity(BindPhoneUI.class, opened.intent).setup().get();
        EditText phone = ui.findViewById(R.id.ui_bindPhone_phone);
        EditText code = ui.findViewById(R.id.ui_bindPhone_code);

        // A seven-digit number is refused with a toast asking for a correct number.
        phone.setText("1370000");
        ui.findViewById(R.id.ui_bindPhone_sendCodeBtn).performClick();
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());

        // An eleven-digit number gets a code sent; the button is then disabled and shows a
        // 60-second countdown.
        phone.setText("13700000001");
        ui.findViewById(R.id.ui_bindPhone_sendCodeBtn).performClick();
        Stub.until(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ui.findViewById(R.id.ui_bindPhone_sendCodeBtn).isEnabled());
        assertEquals("60秒后重发", text(ui, R.id.ui_bindPhone_sendCodeBtn));
        // The code is read from the stub server, so the test never relies on a fixed code.
        String issued = accounts.smsCode("13700000001");

        // The wrong code is always different from the issued one: "111111" when the server issued
        // "000000", otherwise "000000".
        code.setText(issued.equals("000000") ? "111111" : "000000");
        ui.findViewById(R.id.ui_bindPhone_bindBtn).performClick();
        Stub.until(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // After the refusal the screen stays open and the server's user still has no mobile.
        assertFalse(ui.isFinishing());
        assertNull(accounts.user("id", "100001").getString("mobile"));

        code.setText(issued);
        ui.findViewById(R.id.ui_bindPhone_bindBtn).performClick();
        // The right code finishes the screen with result code 1. Both the server's user and the
        // app's current user then hold the number.
        Stub.until(ui::isFinishing);
        assertEquals(1, shadowOf(ui).getResultCode());
        assertEquals("13700000001", accounts.user("id", "100001").getString("mobile"));
        assertEquals("13700000001", UserModule.getCurrentUser().getMobile());

        shadowOf(setting).receiveResult(opened.intent, 1, null);
        // Settings masks the middle four digits, so 13700000001 shows as 137****0001.
        assertEquals("137****0001", text(setting, R.id.ui_setting_phoneNumText));
    }
}
