/*
 * Drives the reward page end to end under Robolectric. Each test signs in, routes a topic that
 * carries one of the user's awards through OpenMethodUtils, builds the activity that was started,
 * and waits until the product list shows. A product is then bound in one of two ways: through the
 * confirm dialog, or by sending the bind request the product page would send and then returning a
 * result. Either way the page must show the bound panel, title and countdown. The test then
 * submits and checks that the award is gone from the current income.
 */
package com.lanravo.apps.android.base.ui.taoaward;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lanravo.apps.android.R;
import com.lanravo.apps.android.Screen;
import com.lanravo.apps.android.Stub;
import com.lanravo.apps.android.base.dataset.brand.TopicBean;
import com.lanravo.apps.android.base.dataset.other.ProductBean;
import com.lanravo.apps.android.base.environment.module.HttpModule;
import com.lanravo.apps.android.base.environment.module.UserModule;
import com.lanravo.apps.android.base.environment.module.mobilecount.CommonMobileCountBody;
import com.lanravo.apps.android.base.request.CreateBargainRequest;
import com.lanravo.apps.android.SignedIn;
import com.lanravo.apps.android.base.ui.Views;
import com.lanravo.apps.android.base.ui.goodsdetail.GoodsDetailUI;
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
 * The reward page, opened by the router with the user's award: a product is chosen for it, the
 * page shows it bound with its countdown, and the reward is submitted to the server.
 */
@RunWith(RobolectricTestRunner.class)
public class TaoAwardUITest {
    @ClassRule
    public static final Stub stub = new Stub();

    /** The reward page of the user's award of scoreType, on the topic of every product. */
    private static TaoAwardUI open(int scoreType) {
        // The award below is read from the current income, so signing in must come before it.
        SignedIn.withIncome("u1002", "wx_union_1002", "阿青");
        TopicBean topic = new TopicBean();
        topic.parseJSON("{\"idx\":2001,\"title\":\"全场好货\",\"openType\":1,\"param\":\"topic=2001\"}");
        Bundle extras = new Bundle();
        // The award travels under the awardTask key, and that extra makes the router open the
        // reward page instead of the screen of the topic's own open type.
        extras.putSerializable("awardTask", UserModule.getCurrentIncome().findAward(scoreType));
        Application app = RuntimeEnvironment.getApplication();
        OpenMethodUtils.openTopic(app, topic, new CommonMobileCountBody(), extras);
        // The router only records the start, so the activity is built from that recorded intent to
        // receive the same extras.
        TaoAwardUI ui = Robolectric.buildActivity(TaoAwardUI.class, shadowOf(app).getNextStartedActivity()).setup().get();
        // Waiting for a known title ensures the first page of goods has arrived before any test
        // touches the list.
        Stub.until(() -> Screen.texts(ui).contains("保温杯"));
        return ui;
    }

    /** Submits the bound reward; the server's answer is toasted. */
    private static String submit(TaoAwardUI ui) {
        // Resetting clears any earlier toast, so the wait below ends only on the toast this submit
        // produces.
        ShadowToast.reset();
        ui.findViewById(R.id.ui_tao_award_submitBtn).performClick();
        Stub.until(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void taobaoCashGiftIsBoundToTheChosenProductAndSubmitted() {
        TaoAwardUI ui = open(73);
        // Searching with nothing typed is a harmless mistake: it is only pointed out.
        ui.findViewById(R.id.ui_tao_award_searchBtn).performClick();
        assertEquals("请输入要搜索的商品", ShadowToast.getTextOfLatestToast());

        // A keyword lists the one product it names, in place of the list before it.
        View goods = ui.findViewById(R.id.ui_tao_award_goodsView);
        ((EditText) ui.findViewById(R.id.ui_tao_award_searchInput)).setText("台灯");
        ui.findViewById(R.id.ui_tao_award_searchBtn).performClick();
        // Both conditions are needed, because the new product appearing would not alone prove that
        // the earlier list was replaced.
        Stub.until(() -> Views.find(goods, "台灯") != null && Views.find(goods, "保温杯") == null);
        ((EditText) ui.findViewById(R.id.ui_tao_award_searchInput)).setText("保温杯");
        ui.findViewById(R.id.ui_tao_award_searchBtn).performClick();
        Stub.until(() -> Views.find(goods, "保温杯") != null && Views.find(goods, "台灯") == null);

        Views.tap(goods, "保温杯");
        // Tapping a product only opens a confirm dialog, and binding happens on its confirm
        // button.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_bind_tao_award_confirm).performClick();
        Stub.until(() -> ui.findViewById(R.id.ui_tao_award_bound).isShown());
        Stub.until(() -> ui.findViewById(R.id.ui_tao_award_countdown).isShown());
        assertEquals("保温杯", ((TextView) ui.findViewById(R.id.ui_tao_award_productTitle)).getText().toString());
        // Only hours and minutes are checked, since seconds tick during the waits; a fresh binding
        // reads just under two hours, for example 01:59:58.
        assertTrue(((TextView) ui.findViewById(R.id.ui_tao_award_countdown)).getText().toString().startsWith("剩余 01:59:"));

        assertEquals("奖励已提交，审核后到账", submit(ui));
        // A submitted award is removed from the income, so looking it up again gives null.
        assertNull(UserModule.getCurrentIncome().findAward(73));
    }

    @Test
    public void reimbursementBoundOnTheProductPageIsSubmitted() throws Exception {
        TaoAwardUI ui = open(85);
        RecyclerView list = Views.list(ui.findViewById(R.id.ui_tao_award_goodsView));
        // The wanted product lies past the first visible rows, and scrolling makes the
        // RecyclerView bind it so it can be found and tapped.
        list.scrollToPosition(6);
        Stub.until(() -> Views.find(list, "双肩背包") != null);
        Views.tap(ui.findViewById(R.id.ui_tao_award_goodsView), "双肩背包");
        // This reimbursement product opens the product page for a result instead of showing a
        // dialog.
        Intent productPage = shadowOf(ui).getNextStartedActivityForResult().intent;
        assertEquals(GoodsDetailUI.class.getName(), productPage.getComponent().getClassName());
        ProductBean bag = (ProductBean) productPage.getSerializableExtra("productBean");
        assertTrue(bag.isReimburse());

        // The product page binds the reimbursement (its request), and the user comes back.
        CreateBargainRequest bind = new CreateBargainRequest();
        // The mode and union id match the award and the signed-in user, so the server ties the
        // binding to this award.
        bind.mode = 85;
        bind.unionId = "wx_union_1002";
        bind.goodsId = bag.getItemId();
        // Only the server-side effect matters, so the response is closed at once.
        HttpModule.getInstance().executeBackup(bind.buildRequest()).close();
        // The page gets a canceled result with no data, so it can learn of the binding only from
        // the server.
        shadowOf(ui).receiveResult(productPage, Activity.RESULT_CANCELED, null);
        Stub.until(() -> ui.findViewById(R.id.ui_tao_award_bound).isShown());
        assertEquals("双肩背包", ((TextView) ui.findViewById(R.id.ui_tao_award_productTitle)).getText().toString());
        assertTrue(((TextView) ui.findViewById(R.id.ui_tao_award_countdown)).getText().toString().startsWith("剩余 01:59:"));

        assertEquals("报销¥30.0已提交，到账后请到“我赚”领取", submit(ui));
        assertNull(UserModule.getCurrentIncome().findAward(85));
    }
}
