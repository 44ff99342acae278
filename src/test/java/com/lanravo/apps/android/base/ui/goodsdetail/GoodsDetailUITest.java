/*
 * Drives the product page under Robolectric against the stub server held in the class rule. Most
 * tests open it the way a product list does: fetch the listing row, pass it to
 * OpenMethodUtils.openProduct from a throwaway caller activity, then build the page from the
 * intent that caller started. Tests sign in through SignedIn.as when the flow needs a user. They
 * then poll with Stub.until for a state view (content, expired or error) or for effects in the
 * greenDAO session, on the server, in toasts or in dialogs. Helpers read and change the server's
 * products array in place, and the buy tests install packages on the shadow package manager to
 * pick which path the page takes.
 */
package com.lanravo.apps.android.base.ui.goodsdetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.pm.PackageInfo;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.baichuan.android.trade.AlibcTrade;
import com.alibaba.baichuan.trade.biz.login.AlibcLogin;
import com.kepler.jd.login.KeplerApiManager;
import com.lanravo.apps.android.R;
import com.lanravo.apps.android.base.core.BaseUI;
import com.lanravo.apps.android.base.dialog.BecomeAgentDialog;
import com.lanravo.apps.android.base.dialog.BecomeAgentSuccessDialog;
import com.lanravo.apps.android.base.dialog.BuyAlertDialog;
import com.lanravo.apps.android.base.dialog.DownloadTaobaoDialog;
import com.lanravo.apps.android.Screen;
import com.lanravo.apps.android.SignedIn;
import com.lanravo.apps.android.Stub;
import com.lanravo.apps.android.base.dataset.other.ProductBean;
import com.lanravo.apps.android.base.environment.Constant;
import com.lanravo.apps.android.base.environment.CustomApplication;
import com.lanravo.apps.android.base.environment.module.mobilecount.CommonMobileCountBody;
import com.lanravo.apps.android.base.protocol.cmd.RunProtocol;
import com.lanravo.apps.android.base.ui.goodshare.GoodShareUI;
import com.lanravo.apps.android.base.ui.login.LoginUI;
import com.lanravo.apps.android.base.ui.picpreview.PicPreviewUI;
import com.lanravo.apps.android.base.utils.OpenMethodUtils;
import com.lanravo.apps.android.greendao.DaoSession;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * The product page, opened the way the product lists and the protocol action open it, on the stub
 * server's products.
 */
@RunWith(RobolectricTestRunner.class)
public class GoodsDetailUITest {
    /**
     * One server serves every test in the class; product() and the error test reach into its
     * products array directly, so edits there change what it answers.
     */
    @ClassRule
    public static final Stub stub = new Stub();

    @Test
    public void showsTheProductFromTheServerAndRecordsTheView() throws Exception {
        login();
        // open returns only once R.id.content is shown, so the text checks below run against a
        // loaded page.
        GoodsDetailUI ui = open("10002");

        // contains compares whole strings, so each value must be one visible text exactly, such as
        // the price "27.2".
        List<String> texts = Screen.texts(ui);
        assertTrue(texts.contains("保温杯 正品包邮 第2款"));
        assertTrue(texts.contains("天猫价"));
        assertTrue(texts.contains("27.2"));
        assertTrue(texts.contains("优惠券"));
        assertTrue(texts.contains("保温杯品牌旗舰店"));
        assertTrue(texts.contains("宝贝评价(1)"));
        ViewGroup recommends = ui.findViewById(R.id.recommendContentLayout);
        // Six recommendations and three detail blocks are what the stub server's data for product
        // 10002 yields.
        assertEquals(6, recommends.getChildCount());
        assertEquals(3, ((ViewGroup) ui.findViewById(R.id.detailContentLayout)).getChildCount());
        // findViewWithTag(0) looks up the banner page tagged with the integer 0; its click opens
        // the picture preview checked next.
        ViewGroup banner = (ViewGroup) ((ViewGroup) ui.findViewById(R.id.banner)).getChildAt(0);
        banner.findViewWithTag(0).performClick();
        Intent preview = shadowOf(ui).getNextStartedActivity();
        assertEquals(PicPreviewUI.class.getName(), preview.getComponent().getClassName());
        // The preview gets the absolute picture URL on the stub server, built from the product id
        // and picture number 1.
        assertEquals(stub.server.url() + "/img/10002_1.png", preview.getStringExtra("picUrl"));
        // The history row is written asynchronously, so the test polls until exactly one exists
        // before reading it.
        Stub.until(() -> daoSession().getHistoryDataDao().loadAll().size() == 1);
        // The stored product id is a platform number, an underscore and the goods id: product
        // 10002 becomes "1_10002".
        assertEquals("1_10002", daoSession().getHistoryDataDao().loadAll().get(0).getProductId());
    }

    @Test
    public void protocolActionOpensThePageOnlyForASignedInUser() throws Exception {
        // A plain activity plays the caller, so its shadow records whatever the action starts.
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // Builds {"type":"moveTo","params":{"dst":"GoodDetail","params":{"goodBean":<row as JSON
        // text>}}}, the form RunProtocol.parse reads.
        JSONObject params = new JSONObject();
        params.put("goodBean", row("10003").toJSONStr());
        JSONObject moveTo = new JSONObject();
        moveTo.put("dst", "GoodDetail");
        moveTo.put("params", params);
        JSONObject action = new JSONObject();
        action.put("type", "moveTo");
        action.put("params", moveTo);

        // Run before login: signed out, perform returns null and starts nothing.
        assertNull(RunProtocol.parse(action.toJSONString()).perform(caller));
        assertNull(shadowOf(caller).getNextStartedActivity());

        login();
        RunProtocol.parse(action.toJSONString()).perform(caller);
        Intent intent = shadowOf(caller).getNextStartedActivity();
        // The page is built from the intent the action started, and show waits until its content
        // is shown.
        GoodsDetailUI ui = show(Robolectric.buildActivity(GoodsDetailUI.class, intent).setup().windowFocusChanged(true).get());
        assertTrue(Screen.texts(ui).contains("蓝牙耳机 正品包邮 第3款"));
        assertTrue(Screen.texts(ui).contains("京东价"));
    }

    @Test
    public void expiredProductShowsTheExpiredStateAndAnUnknownOneTheError() throws Exception {
        login();
        // product() returns the server's own object, so marking it expired changes the server's
        // later answers for 10005.
        product("10005").put("expired", true);
        // Here the awaited state is R.id.expired instead of the content.
        GoodsDetailUI ui = open(row("10005"), R.id.expired);
        ui.findViewById(R.id.expired).performClick();
        assertTrue(ui.isFinishing());

        // A real listing row is reused with both ids set to one the server lacks, so the page
        // lands on R.id.error.
        ProductBean unknown = row("10006");
        unknown.setGoodsId("99999");
        unknown.setItemId("99999");
        GoodsDetailUI failed = open(unknown, R.id.error);
        // The copy is added only after the error shows, so the retry click finds product 99999 and
        // show can wait for the content.
        stub.server.products.add(copy(product("10006"), "99999"));
        failed.findViewById(R.id.error).performClick();
        show(failed);
    }

    @Test
    public void collectAndUncollectPersist() throws Exception {
        login();
        GoodsDetailUI ui = open("10010");
        View collect = ui.findViewById(R.id.collectContainer);

        // The first click collects; the test polls for the collected label because the request is
        // asynchronous.
        collect.performClick();
        Stub.until(() -> Screen.texts(ui).contains("已收藏"));
        assertEquals(1, daoSession().getCollectDataDao().loadAll().size());
        // collects() asks the server itself, so this checks the collect reached it and not only
        // the local table.
        assertTrue(collects().contains("10010"));

        collect.performClick();
        Stub.until(() -> Screen.texts(ui).contains("收藏"));
        // Uncollecting removes both the local row and the server's entry.
        assertEquals(0, daoSession().getCollectDataDao().loadAll().size());
        assertFalse(collects().contains("10010"));
    }

    @Test
    public void aDoubleTapOnCollectSendsOneCollect() throws Exception {
        login();
        GoodsDetailUI ui = open("10010");
        View collect = ui.findViewById(R.id.collectContainer);
        // The toast count is taken before the clicks so only toasts caused by them are counted.
        int toasts = ShadowToast.shownToastCount();

        collect.performClick();
        collect.performClick();
        Stub.until(() -> Screen.texts(ui).contains("已收藏"));
        // After the label appears, the test waits half a second more of wall time so a late second
        // request would have time to show a toast or write a row.
        long settled = System.currentTimeMillis() + 500;
        Stub.until(() -> System.currentTimeMillis() > settled);
        // One toast, one row and one server entry show that the two quick taps led to one collect.
        assertEquals(1, ShadowToast.shownToastCount() - toasts);
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
        assertTrue(Screen.texts(ui).contains("已收藏"));
        assertEquals(1, daoSession().getCollectDataDao().loadAll().size());
        assertTrue(collects().contains("10010"));
    }

    @Test
    public void signedOutUserIsAskedToLogInToCollectOrBuy() throws Exception {
        // No login in this test: collect and buy each start LoginUI instead of acting, and no
        // collect row is written.
        GoodsDetailUI ui = open("10010");

        ui.findViewById(R.id.collectContainer).performClick();
        assertEquals(LoginUI.class.getName(), shadowOf(ui).getNextStartedActivity().getComponent().getClassName());
        ui.findViewById(R.id.afterPriceContainer).performClick();
        assertEquals(LoginUI.class.getName(), shadowOf(ui).getNextStartedActivity().getComponent().getClassName());
        assertEquals(0, daoSession().getCollectDataDao().loadAll().size());
    }

    @Test
    public void buyOpensTaobaoThroughTheTradeStandInOrOffersTheDownload() throws Exception {
        // OPENED is a static list of URLs the trade library was asked to open, cleared first so
        // index 0 belongs to this test.
        AlibcTrade.OPENED.clear();
        login();
        // With no Taobao package installed, buy shows the download dialog instead of opening
        // anything.
        GoodsDetailUI absent = open("10001");
        absent.findViewById(R.id.afterPriceContainer).performClick();
        Dialog download = ShadowDialog.getLatestDialog();
        assertTrue(download instanceof DownloadTaobaoDialog && download.isShowing());

        // Installs the package, then the grant call on the server and showLogin sign the trade
        // library in; isLogin is polled because that completes asynchronously.
        install("com.taobao.taobao");
        get("/taobao/oauth/grant?code=100001");
        AlibcLogin.getInstance().showLogin(null);
        Stub.until(() -> AlibcLogin.getInstance().isLogin());
        GoodsDetailUI ui = open("10001");
        ui.findViewById(R.id.afterPriceContainer).performClick();
        Stub.until(() -> ShadowDialog.getLatestDialog() instanceof BuyAlertDialog);
        Dialog alert = ShadowDialog.getLatestDialog();
        // Confirming the buy alert opens the coupon URL, built here from itemId 10001, relationId
        // 100001 (the signed-in user) and the pid.
        alert.findViewById(R.id.dialog_activity_button).performClick();
        Stub.until(() -> !AlibcTrade.OPENED.isEmpty());
        assertEquals("https://uland.taobao.com/coupon/edetail?itemId=10001&relationId=100001&pid=mm_1001_2002_3003",
                AlibcTrade.OPENED.get(0));
    }

    @Test
    public void buyOpensJdThroughKeplerWithThePromotionPosition() throws Exception {
        // Cleared so the single entry checked below comes from this test.
        KeplerApiManager.OPENED.clear();
        login();
        GoodsDetailUI ui = open("10003");
        // Buy is clicked only after the presenter's countLoaded flag is set, which nothing on
        // screen shows.
        Stub.until(() -> linksLoaded(ui));
        ui.findViewById(R.id.afterPriceContainer).performClick();
        Stub.until(() -> ShadowDialog.getLatestDialog() instanceof BuyAlertDialog);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_activity_button).performClick();
        // Exactly one open, from the confirm button of the buy alert.
        assertEquals(1, KeplerApiManager.OPENED.size());
        String opened = KeplerApiManager.OPENED.get(0);
        // positionId is matched only as digits because the test does not fix its value; the URL is
        // the failure message.
        assertTrue(opened, opened.matches("https://union-click\\.jd\\.com/jdc\\?d=10003&u=100001&positionId=\\d+"));
    }

    @Test
    public void buyOpensPddOrSaysItCannotWithoutPddAndWeChat() throws Exception {
        login();
        // Neither the Pinduoduo nor the WeChat package is installed at this point.
        GoodsDetailUI absent = open("10004");
        Stub.until(() -> linksLoaded(absent));
        absent.findViewById(R.id.afterPriceContainer).performClick();
        // The dialog's content view, not its button, is what triggers the open here; with no app
        // it ends in the problem toast.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_activity_content).performClick();
        assertEquals("商品打开出现了点小问题，请联系客服", ShadowToast.getTextOfLatestToast());

        // With the app installed, the same click starts an ACTION_VIEW on the app's own scheme
        // carrying goods_id 10004 and the pid.
        install("com.xunmeng.pinduoduo");
        GoodsDetailUI ui = open("10004");
        Stub.until(() -> linksLoaded(ui));
        ui.findViewById(R.id.afterPriceContainer).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_activity_content).performClick();
        Intent opened = shadowOf(ui).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("pinduoduo://com.xunmeng.pinduoduo/duo_coupon_landing.html?goods_id=10004&pid=mm_1001_2002_3003", opened.getDataString());
    }

    @Test
    public void shareMakesTheUserAnAgentThenOpensTheSharePage() throws Exception {
        login();
        GoodsDetailUI ui = open("10003");
        // The user is not an agent yet, so the profit price shows the become-agent offer instead
        // of sharing.
        ui.findViewById(R.id.profitPriceContainer).performClick();
        Dialog offer = ShadowDialog.getLatestDialog();
        assertTrue(offer instanceof BecomeAgentDialog);
        // Accepting the offer asks the server to make the user an agent; the success dialog
        // appears only after it answers.
        offer.findViewById(R.id.img).performClick();
        Stub.until(() -> ShadowDialog.getLatestDialog() instanceof BecomeAgentSuccessDialog);
        // Continue opens the share page with the shop name and the product bean, whose id
        // "2_10003" marks the JD platform number.
        ShadowDialog.getLatestDialog().findViewById(R.id.continueBtn).performClick();
        Intent share = shadowOf(ui).getNextStartedActivity();
        assertEquals(GoodShareUI.class.getName(), share.getComponent().getClassName());
        assertEquals("蓝牙耳机京东自营", share.getStringExtra("shopName"));
        assertEquals("2_10003", ((ProductBean) share.getSerializableExtra("productBean")).getProductId());

        // The server keeps the user an agent: the page opens the share page at once.
        GoodsDetailUI again = open("10003");
        // No dialog this time: the click starts GoodShareUI directly.
        again.findViewById(R.id.profitPriceContainer).performClick();
        assertEquals(GoodShareUI.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void pageComesBackWhenRecreated() throws Exception {
        login();
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // The same opening path as open(), but the controller is kept so the activity can be
        // recreated.
        OpenMethodUtils.openProduct(caller, row("10002"), new CommonMobileCountBody());
        ActivityController<GoodsDetailUI> controller = Robolectric.buildActivity(GoodsDetailUI.class,
                shadowOf(caller).getNextStartedActivity()).setup().windowFocusChanged(true);
        show(controller.get());
        // recreate destroys and rebuilds the page, which must then load and show the same product
        // again.
        controller.recreate().windowFocusChanged(true);
        assertTrue(Screen.texts(show(controller.get())).contains("保温杯 正品包邮 第2款"));
    }

    // ------------------------------------------------------------------ helpers

    public static void login() {
        // User id 100001 is the same id used in the collect query, the grant code and the expected
        // buy URLs.
        SignedIn.as("100001", "oU_wx_lin", null);
    }

    static void install(String packageName) {
        // Only the package name is set; the shadow package manager then lists the package as
        // installed.
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    /** Whether the links that open the product on its platform came (nothing shows them). */
    static boolean linksLoaded(GoodsDetailUI ui) {
        try {
            // presenter is declared on BaseUI and countLoaded on GoodsDetailPresenter, so each
            // field is looked up on its declaring class.
            Field presenter = BaseUI.class.getDeclaredField("presenter");
            Field loaded = GoodsDetailPresenter.class.getDeclaredField("countLoaded");
            presenter.setAccessible(true);
            loaded.setAccessible(true);
            return loaded.getBoolean(presenter.get(ui));
        } catch (ReflectiveOperationException e) {
            // A missing or renamed field becomes an AssertionError carrying the cause, so the test
            // fails with the reason.
            throw new AssertionError(e);
        }
    }

    public static GoodsDetailUI open(String id) throws Exception {
        // Waits for R.id.content, the loaded state.
        return open(row(id), R.id.content);
    }

    /** Opens the product as a product list does, and waits for the page's state. */
    public static GoodsDetailUI open(ProductBean product, int state) {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        OpenMethodUtils.openProduct(caller, product, new CommonMobileCountBody());
        Intent intent = shadowOf(caller).getNextStartedActivity();
        GoodsDetailUI ui = Robolectric.buildActivity(GoodsDetailUI.class, intent).setup().windowFocusChanged(true).get();
        // A missing view and a hidden one both count as not reached; Stub.until keeps polling
        // until the state view exists and is shown.
        Stub.until(() -> ui.findViewById(state) != null && ui.findViewById(state).isShown());
        return ui;
    }

    static GoodsDetailUI show(GoodsDetailUI ui) {
        // Used after a retry or a recreation, when the page must come back to its content.
        Stub.until(() -> ui.findViewById(R.id.content) != null && ui.findViewById(R.id.content).isShown());
        return ui;
    }

    /** The product as the goods list hands it to the page. */
    public static ProductBean row(String id) throws Exception {
        // Only the first page of 50 goods is searched; a product listed beyond it ends in the
        // AssertionError below.
        JSONArray rows = JSON.parseObject(get("/goods/list?page=1&size=50")).getJSONArray("d");
        for (int i = 0; i < rows.size(); i++) {
            if (id.equals(rows.getJSONObject(i).getString("GoodsID"))) {
                ProductBean product = new ProductBean();
                // fromJson fills the bean from the listing row, so it carries exactly what the
                // list would pass to the page.
                product.fromJson(rows.getJSONObject(i));
                return product;
            }
        }
        throw new AssertionError("no product " + id);
    }

    static JSONObject product(String id) {
        // Matches on the server-side "id" field and returns the live object, not a copy.
        for (int i = 0; i < stub.server.products.size(); i++) {
            if (id.equals(stub.server.products.getJSONObject(i).getString("id"))) {
                return stub.server.products.getJSONObject(i);
            }
        }
        throw new AssertionError("no product " + id);
    }

    private static JSONObject copy(JSONObject product, String id) {
        // Serialising and parsing back gives a deep copy, so setting its id leaves the original
        // product unchanged.
        JSONObject copy = JSON.parseObject(product.toJSONString());
        copy.put("id", id);
        return copy;
    }

    static DaoSession daoSession() {
        // The app's own session: the page writes history and collect rows to this same database.
        return CustomApplication.getInstance().getDbModule().getDaoSession();
    }

    /** The product ids the server lists among the user's collects. */
    static String collects() throws Exception {
        // Asks the server the app uses for user 100001's collects.
        Request request = new Request.Builder().url(Constant.baseUrl + "/getCollectData")
                .post(RequestBody.create(MediaType.parse("application/json"), "{\"uid\":\"100001\"}")).build();
        JSONArray list = JSON.parseObject(new OkHttpClient().newCall(request).execute().body().string()).getJSONArray("data");
        StringBuilder ids = new StringBuilder();
        for (int i = 0; i < list.size(); i++) {
            // Each entry's inner data field is itself a JSON string, parsed a second time to read
            // GoodsID.
            ids.append(JSON.parseObject(list.getJSONObject(i).getJSONObject("data").getString("data")).getString("GoodsID")).append(' ');
        }
        // Ids are joined with a trailing space each, so one collect of 10010 gives "10010 ".
        return ids.toString();
    }

    /** Asks the server the app is pointed at. */
    public static String get(String path) throws Exception {
        // A plain GET against Constant.baseUrl, returning the body as text.
        return new OkHttpClient().newCall(new Request.Builder().url(Constant.baseUrl + path).build()).execute().body().string();
    }
}
