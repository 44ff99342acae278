/*
 * Runs protocol strings through MainUI.runProtocol, the path the server's popups, awards and
 * messages take, and checks the activity each one starts. moveTo builds the moveTo JSON most tests
 * use, run executes it and idles the main looper, and started takes and checks the next intent
 * MainUI started, so in the first test each run is paired with one read. The main field holds the
 * current test's MainUI and must be set before any helper is used.
 */
package com.lanravo.apps.android.base.protocol.cmd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ContextThemeWrapper;

import com.alibaba.fastjson.JSONObject;
import com.lanravo.apps.android.R;
import com.lanravo.apps.android.Stub;
import com.lanravo.apps.android.activity.WebActivity;
import com.lanravo.apps.android.base.dataset.brand.TopicBean;
import com.lanravo.apps.android.base.dataset.other.ProductBean;
import com.lanravo.apps.android.base.environment.H5;
import com.lanravo.apps.android.base.ui.alih5.AliH5UI;
import com.lanravo.apps.android.base.ui.bindphone.BindPhoneUI;
import com.lanravo.apps.android.base.ui.brand.BrandUI;
import com.lanravo.apps.android.base.ui.goodsdetail.GoodsDetailUI;
import com.lanravo.apps.android.base.ui.incomedetail.BalanceDetailUI;
import com.lanravo.apps.android.base.ui.inviteshare.InviteShareUI;
import com.lanravo.apps.android.base.ui.main.MainScreen;
import com.lanravo.apps.android.base.ui.main.MainUI;
import com.lanravo.apps.android.base.ui.myfriend.MyFriendUI;
import com.lanravo.apps.android.base.ui.orderdetail.OrderDetailUI;
import com.lanravo.apps.android.base.ui.picpreview.PicPreviewUI;
import com.lanravo.apps.android.base.ui.search.SearchUI;
import com.lanravo.apps.android.base.ui.service.ServiceUI;
import com.lanravo.apps.android.base.ui.sharerepo.ShareRepoUI;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The protocol actions the server's popups, awards and messages carry, run where MainUI runs them. */
@RunWith(RobolectricTestRunner.class)
public class RunProtocolTest {
    @ClassRule
    public static final Stub stub = new Stub();

    private MainUI main;

    @Test
    public void eachMoveToTypeOpensItsScreenWithItsExtras() {
        // Signs in u1001 on the stub: a product needs a logged-in user, and the becomePartner URL
        // carries this user's union id.
        MainScreen.login(stub.server, "u1001");
        ActivityController<MainUI> controller = MainScreen.open();
        main = controller.get();
        assertEquals("s-9", opens("Service", "{'serviceId':'s-9'}", ServiceUI.class).getStringExtra("serviceId"));
        // goodBean is a JSON string inside the JSON, which the action turns into the ProductBean
        // in the productBean extra.
        assertEquals("纯棉T恤", ((ProductBean) opens("GoodDetail", "{'goodBean':\"{'GoodsID':'10001','Title':'纯棉T恤'}\"}",
                GoodsDetailUI.class).getSerializableExtra("productBean")).getTitle());
        opens("inviteUser", null, InviteShareUI.class);
        assertEquals("http://h5.test/a", opens("nativeH5", "{'url':'http://h5.test/a'}", WebActivity.class).getStringExtra("jifen"));
        assertEquals("http://tb.test/i", opens("taobaoH5", "{'url':'http://tb.test/i'}", AliH5UI.class).getStringExtra("url"));
        assertEquals("http://tb.test/n", opens("taobaoNative", "{'url':'http://tb.test/n'}", AliH5UI.class).getStringExtra("url"));
        assertEquals("http://p.test/1.png", opens("previewPic", "{'picUrl':'http://p.test/1.png'}", PicPreviewUI.class).getStringExtra("picUrl"));
        opens("shareRepo", null, ShareRepoUI.class);
        // The agent page is H5.becomeAgentUrl with the signed-in user's unionId added as a query.
        assertEquals(H5.becomeAgentUrl + "?unionId=wx_union_1001", opens("becomePartner", null, WebActivity.class).getStringExtra("jifen"));
        opens("friendOrder", null, OrderDetailUI.class);
        opens("myFriend", null, MyFriendUI.class);
        opens("incomeDetail", null, BalanceDetailUI.class);
        opens("bindMobile", null, BindPhoneUI.class);
        assertEquals("品牌特卖", ((TopicBean) opens("brand", "{'brandBean':\"{'idx':2004,'title':'品牌特卖'}\"}", BrandUI.class)
                .getSerializableExtra("topicBean")).getTitle());
        // jdNative starts a VIEW intent with no component, so started is given null; positionId 7
        // is appended to the URL as a query.
        assertEquals("http://jd.test/n?positionId=7", opens("jdNative", "{'url':'http://jd.test/n','positionId':7}", null).getDataString());
        // These moves restart MainUI itself and carry where to go in extras: category sends its
        // tab index as a string, cashDialog the dialog's name, RootView its idx as an int.
        assertEquals("3", opens("category", "{'tabIndex':3}", MainUI.class).getStringExtra("transferParams"));
        assertEquals("CashDialog", opens("cashDialog", null, MainUI.class).getStringExtra("transferParams"));
        assertEquals(1, opens("RootView", "{'idx':1}", MainUI.class).getIntExtra("transferPage", -1));
        // MainUI is single-task: its own intents reach it and move it to their tab.
        controller.newIntent(opens("Me", null, MainUI.class));
        // A condition that already holds makes Stub.until idle the main looper once, running what
        // newIntent posted.
        Stub.until(() -> true);
        // The Me action ends on page 3 of the pager.
        assertEquals(3, MainScreen.pager(main).getCurrentItem());
        // A "move" names its screen and extras itself.
        run("{'type':'move','params':{'activityName':'" + SearchUI.class.getName() + "','params':[{'key':'k','value':'v'}]}}");
        assertEquals("v", started(SearchUI.class).getStringExtra("k"));
    }

    @Test
    public void anActionWithoutWhatItNeedsOpensNothing() {
        main = MainScreen.open().get();
        // Each of these destinations needs params; given none, the action must start nothing.
        for (String dst : new String[]{"nativeH5", "taobaoH5", "previewPic", "category", "brand", "RootView", "GoodDetail", "becomePartner"}) {
            run(moveTo(dst, null));
        }
        // A product needs a logged-in user; a link of the app's own scheme, or no JSON, is no action.
        run(moveTo("GoodDetail", "{'goodBean':\"{'GoodsID':'10001'}\"}"));
        // A link of the app's own scheme and text that is not JSON also make runProtocol return
        // null, as run asserts.
        run("lanravo://open?page=me");
        run("{not json");
        // One check covers every run above, because getNextStartedActivity returns the earliest
        // intent not yet taken.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void aJdCategoryFromADialogOpensItAndARootViewWithoutANumberKeepsTheScreen() {
        main = MainScreen.open().get();
        // A dialog's views run protocols with a context that wraps the activity.
        RunProtocol.parse(moveTo("jdCategory", "{'category':'http://jd.test/c'}")).perform(new ContextThemeWrapper(main, R.style.DialogStyle));
        assertEquals("http://jd.test/c", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
        // needClose is true but idx is not a number, so the action opens nothing and MainUI does
        // not finish.
        run("{'type':'moveTo','params':{'dst':'RootView','needClose':true,'params':{'idx':'abc'}}}");
        assertNull(shadowOf(main).getNextStartedActivity());
        assertFalse(main.isFinishing());
    }

    /**
     * Runs an action and returns the intent it started, failing if it started a different screen.
     */
    private Intent opens(String dst, String params, Class<?> screen) {
        run(moveTo(dst, params));
        return started(screen);
    }

    /** The screen started next: of this class, or a VIEW intent for null. */
    private Intent started(Class<?> screen) {
        Intent intent = shadowOf(main).getNextStartedActivity();
        // Compares class names, with null on either side for an intent without a component; if
        // nothing was started, intent is null and this line throws.
        assertEquals(screen == null ? null : screen.getName(), intent.getComponent() == null ? null : intent.getComponent().getClassName());
        return intent;
    }

    private void run(String protocol) {
        // runProtocol must return null for every protocol these tests run; the second argument is
        // passed as null.
        assertNull(main.runProtocol(protocol, null));
        // Idles the main looper once so work the action posted runs before the intent is read.
        Stub.until(() -> true);
    }

    /**
     * Builds {"type":"moveTo","params":{"dst":dst,"params":{...}}}; params is parsed with
     * fastjson, which accepts the tests' single quotes, and a null leaves the inner params key
     * out.
     */
    private static String moveTo(String dst, String params) {
        JSONObject inner = new JSONObject();
        inner.put("dst", dst);
        if (params != null) {
            inner.put("params", JSONObject.parseObject(params));
        }
        JSONObject action = new JSONObject();
        action.put("type", "moveTo");
        action.put("params", inner);
        return action.toJSONString();
    }
}
