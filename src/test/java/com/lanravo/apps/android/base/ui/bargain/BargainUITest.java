/*
 * Tests BargainUI opened through OpenMethodUtils.openTopic with the signed-in user's bargain award
 * in the extras. award reads that award from the current income, so the test sees server state
 * only once the income has been read again, and it waits for getCurrentIncome to change or for the
 * award's fields to change. The first test starts a bargain, declines a switch, and ends the
 * bargain on a second screen; it then checks that cancelling from the first, stale screen shows a
 * toast and leaves cutStatus at 0. The second test signs in another user, accepts a switch and
 * checks that the new product is running.
 */
package com.lanravo.apps.android.base.ui.bargain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.TextView;

import com.lanravo.apps.android.R;
import com.lanravo.apps.android.Screen;
import com.lanravo.apps.android.Stub;
import com.lanravo.apps.android.base.dataset.award.BargainAwardData;
import com.lanravo.apps.android.base.dataset.brand.TopicBean;
import com.lanravo.apps.android.base.environment.entity.IncomeEntity;
import com.lanravo.apps.android.base.environment.module.UserModule;
import com.lanravo.apps.android.base.environment.module.mobilecount.CommonMobileCountBody;
import com.lanravo.apps.android.SignedIn;
import com.lanravo.apps.android.base.ui.Views;
import com.lanravo.apps.android.base.utils.OpenMethodUtils;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The bargain topic, opened by the router with the user's bargain award: choosing a product
 * starts a bargain on the server; choosing another while it runs asks first; cancel ends it.
 */
@RunWith(RobolectricTestRunner.class)
public class BargainUITest {
    @ClassRule
    public static final Stub stub = new Stub();

    private static BargainAwardData award() {
        // Looked up on every call, because the income object is replaced when it is reloaded; the
        // cast expects the award found to be a BargainAwardData.
        return (BargainAwardData) UserModule.getCurrentIncome().findAward(84, 86);
    }

    /** The bargain topic as the router opens it, with the user's bargain award. */
    private static BargainUI openBargainTopic() {
        TopicBean topic = new TopicBean();
        topic.parseJSON("{\"idx\":2002,\"title\":\"居家排行榜\",\"openType\":1,\"param\":\"topic=2002\"}");
        Bundle extras = new Bundle();
        // The award goes in under the key "awardTask", and the router passes it on with the topic.
        extras.putSerializable("awardTask", award());
        Application app = RuntimeEnvironment.getApplication();
        OpenMethodUtils.openTopic(app, topic, new CommonMobileCountBody(), extras);
        // The router starts from the application, so the intent is read from the app's shadow.
        return Robolectric.buildActivity(BargainUI.class, shadowOf(app).getNextStartedActivity()).setup().get();
    }

    @Test
    public void choosingAProductStartsABargainThatCancelEnds() {
        SignedIn.withIncome("u1003", "wx_union_1003", "木木");
        // cutStatus is 0 before anything runs; the test waits for 1 after the start and checks 0
        // again at the end.
        assertEquals(0, award().cutStatus);
        BargainUI ui = openBargainTopic();
        String cup = "保温杯";
        Stub.until(() -> Screen.texts(ui).contains(cup));
        // Before any bargain, the inactive panel is the one shown.
        assertTrue(ui.findViewById(R.id.ui_bargain_inactive).isShown());

        Views.tap(ui.findViewById(R.id.ui_bargain_goodsView), cup);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The positive button of the alert starts the bargain, after which the active panel
        // replaces the inactive one.
        Stub.until(() -> ui.findViewById(R.id.ui_bargain_active).isShown());
        assertEquals("已砍 ¥0，0 / 5 位好友助力", ((TextView) ui.findViewById(R.id.ui_bargain_active_info)).getText().toString());
        // The server runs it: the income read again shows it.
        Stub.until(() -> award().cutStatus == 1);
        // The product id that the reloaded income records for the running bargain.
        assertEquals("10002", award().bargainCutInfo.productBean.getGoodsId());

        // Another product while one runs: the user is asked first, and keeps the bargain.
        Views.tap(ui.findViewById(R.id.ui_bargain_goodsView), "雨伞");
        // cancelBtn declines the switch, so the first bargain stays active.
        ShadowDialog.getLatestDialog().findViewById(R.id.cancelBtn).performClick();
        assertTrue(ui.findViewById(R.id.ui_bargain_active).isShown());

        // A second screen, opened the same way, ends the bargain from its own cancel button.
        BargainUI second = openBargainTopic();
        second.findViewById(R.id.ui_bargain_active_cancel).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirmBtn).performClick();
        Stub.until(() -> second.findViewById(R.id.ui_bargain_inactive).isShown());
        // The first screen still shows the bargain that the second has ended: the server refuses,
        // and its reason shows.
        ShadowToast.reset();
        ui.findViewById(R.id.ui_bargain_active_cancel).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirmBtn).performClick();
        Stub.until(() -> ShadowToast.getTextOfLatestToast() != null);
        // The confirm dialog closes even though the server refused.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // The old income is kept and a reload is forced; waiting for a different object makes sure
        // award() reads the fresh one.
        IncomeEntity before = UserModule.getCurrentIncome();
        UserModule.getInstance().requestInit(true);
        Stub.until(() -> UserModule.getCurrentIncome() != before);
        assertEquals(0, award().cutStatus);
    }

    @Test
    public void givingUpTheBargainForAnotherProductStartsTheOther() {
        SignedIn.withIncome("u1004", "wx_union_1004", "大橙");
        BargainUI ui = openBargainTopic();
        Stub.until(() -> Screen.texts(ui).contains("保温杯"));
        IncomeEntity before = UserModule.getCurrentIncome();
        Views.tap(ui.findViewById(R.id.ui_bargain_goodsView), "保温杯");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Stub.until(() -> UserModule.getCurrentIncome() != before);

        IncomeEntity running = UserModule.getCurrentIncome();
        Views.tap(ui.findViewById(R.id.ui_bargain_goodsView), "雨伞");
        // confirmBtn accepts giving up the running bargain for the new product.
        ShadowDialog.getLatestDialog().findViewById(R.id.confirmBtn).performClick();
        Stub.until(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertTrue("active panel shown", ui.findViewById(R.id.ui_bargain_active).isShown());
        // The active panel now carries the new product's title.
        assertEquals("雨伞", ((TextView) ui.findViewById(R.id.ui_bargain_active_title)).getText().toString());
        // Waits for the income that was reloaded after the switch before checking the stored
        // product.
        Stub.until(() -> UserModule.getCurrentIncome() != running);
        assertEquals("10010", award().bargainCutInfo.productBean.getGoodsId());
    }
}
