/*
 * Drives the developer screens TestUI, TestActivity and TestActivity2 under Robolectric against
 * the class's stub server, which TestApplication points the app's host setting at before the app
 * starts. One test registers a package under WeChatApp.PACKAGE and the WeChatProvider content
 * provider, so the SDK's launch from the image click lands in a recorded query. The others read
 * the WebView's last loaded URL, call its WebViewClient's interception directly, or read the
 * intent a button starts. Expected URLs are built from stub.server.url(), so the tests hold
 * whatever address the server got.
 */
package com.lanravo.apps.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebView;

import com.lanravo.apps.android.R;
import com.lanravo.apps.android.Stub;
import com.lanravo.apps.android.base.environment.Constant;
import com.lanravo.apps.android.base.ui.test.TestUI;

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

/** The developer test screens: TestUI, TestActivity and TestActivity2. */
@RunWith(RobolectricTestRunner.class)
public class TestScreensTest {
    /**
     * A class rule: the server starts once before the first test, and Stub.running stays set for
     * the whole class, so each application TestApplication creates is pointed at this stub.
     */
    @ClassRule
    public static final Stub stub = new Stub();

    @Test
    public void testUiImageLaunchesTheMiniProgramInWeChat() {
        // Registers a package under WeChatApp.PACKAGE with the shadow package manager, so a lookup
        // of that package name succeeds during the click.
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = WeChatApp.PACKAGE;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
        // Registers WeChatProvider under the authority the SDK queries; without it asked stays
        // empty and subList(0, 5) below would throw.
        Robolectric.setupContentProvider(WeChatProvider.class, "com.tencent.mm.sdk.comm.provider");
        TestUI ui = Robolectric.buildActivity(TestUI.class).setup().get();

        ui.findViewById(R.id.img).performClick();

        // Only the first five entries are compared: the query URI's last path segment followed by
        // the first four selection arguments; further arguments are not checked.
        assertEquals(Arrays.asList("launchWXMiniprogram", "YOUR_WECHAT_APP_ID", "YOUR_MINI_PROGRAM_ID",
                "package_a/welfare_coupon/welfare_coupon?goods_id=3703219907", "0"), WeChatProvider.asked.subList(0, 5));
    }

    /** WeChat's provider as the SDK asks it to launch a mini program: what it was asked. */
    public static class WeChatProvider extends ContentProvider {
        /**
         * Static so the test can read it without the provider instance Robolectric created; each
         * query replaces the list, so it holds only the latest query.
         */
        static List<String> asked = new ArrayList<>();

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            asked = new ArrayList<>();
            asked.add(uri.getLastPathSegment());
            asked.addAll(Arrays.asList(args));
            // Returns an empty cursor with a single result column; the test reads only what was
            // asked.
            return new MatrixCursor(new String[]{"result"});
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void testActivityLoadsTheOrderListPageFromTheHost() {
        TestActivity activity = Robolectric.buildActivity(TestActivity.class).setup().get();

        WebView web = activity.findViewById(R.id.webView);
        // The URL matches the stub's address plus /mlapp/olist.html only because the host setting
        // was pointed at the stub before the app started.
        assertEquals(stub.server.url() + "/mlapp/olist.html", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void testActivityAsksTheHostForAnInterceptedRequestWithoutCookies() {
        TestActivity activity = Robolectric.buildActivity(TestActivity.class).setup().get();
        // Clears cookies after setup so the intercepted request carries none; the null argument
        // means no completion callback.
        CookieManager.getInstance().removeAllCookies(null);

        WebView web = activity.findViewById(R.id.webView);
        // The host has no such page, so the WebView loads it itself.
        assertNull(shadowOf(web).getWebViewClient().shouldInterceptRequest(web, Constant.baseUrl + "/h5/mtop.taobao.cmin.mypath?x=1"));
    }

    @Test
    public void testActivity2ButtonOpensTheWebPage() {
        TestActivity2 activity = Robolectric.buildActivity(TestActivity2.class).setup().get();

        // The activity's layout root is the first child of the content frame, and the button is
        // that layout's first child, so reordering the layout breaks this lookup.
        ViewGroup layout = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        layout.getChildAt(0).performClick();

        // getNextStartedActivity removes the intent it returns, so a second call here would get
        // null.
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        // The page address travels in the "jifen" extra, the same extra WebActivity reads its URL
        // from.
        assertEquals(stub.server.url() + "/assets/web/mpWeb/mp_aaa.html", web.getStringExtra("jifen"));
    }
}
