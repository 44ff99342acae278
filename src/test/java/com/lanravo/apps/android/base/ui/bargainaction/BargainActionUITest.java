/*
 * Drives the bargain screen against the shared stub server. start creates a bargain for the owner
 * through the stub's share API. help and look send a friend's requests through the app's own
 * HttpModule, so the server records a help or a view. open launches BargainActionUI with the cut
 * info in its intent and waits for the help list to fill. Each test signs in, creates the bargain
 * and records its friends before opening the screen, because the assertions expect what the server
 * held at that moment.
 */
package com.lanravo.apps.android.base.ui.bargainaction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.lanravo.apps.android.R;
import com.lanravo.apps.android.Screen;
import com.lanravo.apps.android.Stub;
import com.lanravo.apps.android.base.dataset.award.BargainCutInfo;
import com.lanravo.apps.android.base.environment.H5;
import com.lanravo.apps.android.base.environment.module.HttpModule;
import com.lanravo.apps.android.base.request.DoBargainRequest;
import com.lanravo.apps.android.SignedIn;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.util.List;

import okhttp3.Request;
import stubserver.ShareApi;
import stubserver.WeChatApp;

/**
 * One bargain's page, opened with its cut info as the bargain topic opens it: the cut so far, the
 * friends' progress and helps (friends who only looked wait; once it is full they are late), and
 * sharing it to a WeChat friend.
 */
@RunWith(RobolectricTestRunner.class)
public class BargainActionUITest {
    /**
     * As a class rule the stub server is shared by both tests and keeps its state between them, so
     * each test starts its own bargain under a different owner and their helps do not mix.
     */
    @ClassRule
    public static final Stub stub = new Stub();

    /** The owner's bargain on the cup (10002, 24.2 after the coupon: each of 5 helps cuts 2.42). */
    private static BargainCutInfo start(String owner) {
        // The body carries the owner's union id, goods 10002 and mode 84.
        JSONObject create = new JSONObject();
        create.put("unionId", owner);
        create.put("goodsId", "10002");
        create.put("mode", 84);
        BargainCutInfo info = new BargainCutInfo();
        // The created bargain comes back under the reply's "d" key; init is called only after
        // readFromJSON has filled the info.
        info.readFromJSON(ShareApi.of(stub.server).createBargain(create).getJSONObject("d"));
        info.init();
        return info;
    }

    /** A friend helps from the friend's own app. */
    private static void help(BargainCutInfo info, String friend) throws IOException {
        // The bargain is named by the created info's mode, uuid and owner union id, and the helper
        // by scanUnionId. The returned response is closed unread because only the server-side
        // record matters.
        DoBargainRequest request = new DoBargainRequest();
        request.mode = info.mode;
        request.bargainId = info.uuid;
        request.unionId = info.unionId;
        request.scanUnionId = friend;
        HttpModule.getInstance().executeBackup(request.buildRequest()).close();
    }

    /** A friend opens the shared bargain page and does not help. */
    private static void look(BargainCutInfo info, String friend) throws IOException {
        // A look is a plain GET of the cut-price history page with the bargain id and the helper,
        // with no help request, so that friend stays waiting.
        String url = H5.cutPriceHistoryUrl + "?mode=84&bargainId=" + info.uuid + "&helper=" + friend;
        HttpModule.getInstance().executeBackup(new Request.Builder().url(url).build()).close();
    }

    private static BargainActionUI open(BargainCutInfo info) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BargainActionUI.class).putExtra("bargainCutInfo", info);
        // setup takes the activity through create, start and resume, and the help list is filled
        // later, so the wait on its child count is needed before any assertion.
        BargainActionUI ui = Robolectric.buildActivity(BargainActionUI.class, intent).setup().get();
        Stub.until(() -> ((LinearLayout) ui.findViewById(R.id.ui_bargain_action_helpList)).getChildCount() > 0);
        return ui;
    }

    @Test
    public void showsProgressAndHelpsAndShares() throws IOException {
        // The owner is signed in, so the screen is seen from the owner's side; one friend helps
        // and another only looks.
        SignedIn.as("u1004", "wx_union_1004", "小北");
        BargainCutInfo info = start("wx_union_1004");
        help(info, "wx_union_1001");
        look(info, "wx_union_1002");
        BargainActionUI ui = open(info);

        // One help out of five gives the text 1 / 5, progress 1 and a cut of one share, ¥2.42.
        assertEquals("已有 1 / 5 位好友助力", ((TextView) ui.findViewById(R.id.ui_bargain_action_progressTxt)).getText().toString());
        assertEquals(1, ((ProgressBar) ui.findViewById(R.id.ui_bargain_action_progress)).getProgress());
        assertEquals("已砍 ¥2.42", ((TextView) ui.findViewById(R.id.ui_bargain_action_cut)).getText().toString());
        // Only the friend who helped appears in the helpers row.
        assertEquals(1, ((LinearLayout) ui.findViewById(R.id.ui_bargain_action_helpers)).getChildCount());
        // The positions compare inside the list Screen.texts returns: each friend's status sits
        // three texts after that friend's name, the cut amount for the helper and the waiting text
        // for the one who only looked. On failure the whole list is printed.
        List<String> texts = Screen.texts(ui);
        assertTrue(texts.toString(), texts.indexOf("砍掉 ¥2.42") == texts.indexOf("小蓝") + 3);
        assertTrue(texts.toString(), texts.indexOf("等待助力") == texts.indexOf("阿青") + 3);

        // Invite opens a share dialog whose friend item starts an activity in WeChatApp.PACKAGE.
        // Its extras are read back into a SendMessageToWX.Req to check the one-to-one session
        // scene and that the web page link carries this bargain's uuid.
        ui.findViewById(R.id.ui_bargain_action_invite).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.view_share_friendItem).performClick();
        Application app = RuntimeEnvironment.getApplication();
        Intent sent = shadowOf(app).getNextStartedActivity();
        assertEquals(WeChatApp.PACKAGE, sent.getComponent().getPackageName());
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.fromBundle(sent.getExtras());
        assertEquals(SendMessageToWX.Req.WXSceneSession, req.scene);
        assertTrue(((WXWebpageObject) req.message.mediaObject).webpageUrl.contains("bargainId=" + info.uuid));
    }

    @Test
    public void aFullBargainShowsTheFriendsStillWaitingAsLate() throws IOException {
        SignedIn.as("u1003", "wx_union_1003", "木木");
        BargainCutInfo info = start("wx_union_1003");
        // Five helps fill the bargain, and then a sixth friend only looks.
        for (String friend : new String[]{"wx_union_1001", "wx_union_1002", "wx_union_1004", "oU_wx_lin", "oU_wx_jie"}) {
            help(info, friend);
        }
        look(info, "oU_wx_hua");
        BargainActionUI ui = open(info);
        assertEquals("已有 5 / 5 位好友助力", ((TextView) ui.findViewById(R.id.ui_bargain_action_progressTxt)).getText().toString());
        // With 5 / 5 reached, the friend who only looked is shown with the full text instead of
        // waiting.
        assertTrue(Screen.texts(ui).contains("助力已满"));
    }
}
