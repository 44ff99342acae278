/*
 * Checks PrivacyUI's two answers. Agreeing sets result code 1 and finishes the screen. Declining
 * opens PrivacyDialog: its first button only dismisses it and leaves the screen open, while
 * declining again and pressing the second button finishes the screen with a result other than 1.
 */
package com.lanravo.apps.android.base.ui.privacy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;

import com.lanravo.apps.android.R;
import com.lanravo.apps.android.Stub;
import com.lanravo.apps.android.base.dialog.PrivacyDialog;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** PrivacyUI as WelcomeUI opens it on the first launch (for result 102). */
@RunWith(RobolectricTestRunner.class)
public class PrivacyUITest {
    @ClassRule
    public static final Stub stub = new Stub();

    @Test
    public void agreeReturnsResultOne() {
        PrivacyUI privacy = Robolectric.buildActivity(PrivacyUI.class).setup().get();

        privacy.findViewById(R.id.confirmBtn).performClick();

        assertEquals(1, shadowOf(privacy).getResultCode());
        assertTrue(privacy.isFinishing());
    }

    @Test
    public void declineAsksAgainAndItsSecondButtonClosesTheScreen() {
        PrivacyUI privacy = Robolectric.buildActivity(PrivacyUI.class).setup().get();

        privacy.findViewById(R.id.cancelBtn).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The instanceof check makes sure the latest dialog is the privacy one and not an earlier
        // dialog.
        assertTrue(dialog instanceof PrivacyDialog && dialog.isShowing());
        dialog.findViewById(R.id.dialog_privacy_firstBtn).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(privacy.isFinishing());

        // Each decline shows the dialog again, so the latest dialog is looked up anew rather than
        // reusing the dismissed one.
        privacy.findViewById(R.id.cancelBtn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_privacy_secondBtn).performClick();

        assertTrue(privacy.isFinishing());
        assertFalse(shadowOf(privacy).getResultCode() == 1);
    }
}
