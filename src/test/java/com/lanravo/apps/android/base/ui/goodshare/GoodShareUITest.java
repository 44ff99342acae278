/*
 * Opens the product share page directly with the extras the product page passes, after signing in
 * and waiting for SysInitModule to leave its defaults. Posters and pictures arrive in later
 * main-looper batches, so the local until advances Robolectric's main looper 100 ms before every
 * check. Native graphics mode lets the posters render into real bitmaps, which the WeChat share
 * and the gallery save then carry as bytes. Gallery stands in for the media store so a saved
 * picture is written into a byte stream the test can measure.
 */
package com.lanravo.apps.android.base.ui.goodshare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lanravo.apps.android.R;
import com.lanravo.apps.android.Stub;
import com.lanravo.apps.android.base.dataset.other.ProductBean;
import com.lanravo.apps.android.base.environment.module.SysInitModule;
import com.lanravo.apps.android.base.environment.module.mobilecount.CommonMobileCountBody;
import com.lanravo.apps.android.base.ui.goodsdetail.GoodsDetailUITest;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import stubserver.WeChatApp;

/**
 * The product share page, opened with what the product page passes (its product, shop and count
 * body): the poster, the rates and the Tao password from the server; copy, share to WeChat, save.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GoodShareUITest {
    @ClassRule
    public static final Stub stub = new Stub();

    private static GoodShareUI open(String id) throws Exception {
        return open(GoodsDetailUITest.row(id));
    }

    private static GoodShareUI open(ProductBean product) {
        GoodsDetailUITest.login();
        // Waits until SysInitModule no longer reports its defaults before building the page.
        Stub.until(() -> !SysInitModule.getInstance().isUsingDefault());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GoodShareUI.class);
        intent.putExtra("productBean", product);
        intent.putExtra("shopName", "店铺");
        intent.putExtra("shopIcon", stub.server.url() + "/img/shop.png");
        // isInviteFirst is false and the shop icon points at the stub server, as the product page
        // would pass them.
        intent.putExtra("isInviteFirst", false);
        intent.putExtra("countBody", new CommonMobileCountBody());
        return Robolectric.buildActivity(GoodShareUI.class, intent).setup().get();
    }

    /** Runs the main looper on Robolectric's clock (pictures come in later batches). */
    private static void until(BooleanSupplier condition) {
        Stub.until(() -> {
            // Without idling the looper, work the page posts for later never runs and the
            // condition would never turn true.
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            return condition.getAsBoolean();
        });
    }

    @Test
    public void showsPosterRatesAndTaoPasswordThenCopiesSharesAndSaves() throws Exception {
        GoodShareUI ui = open("10001");
        ViewPager pager = ui.findViewById(R.id.ui_shareGood_pager);
        ImageView poster = pager.getChildAt(0).findViewById(R.id.item_share_good_imgView);
        // The first pager page holds the poster, drawn once its picture has loaded.
        until(() -> poster.isShown() && poster.getDrawable() != null);
        // The rates line must begin with the 10% rate the server gives product 10001.
        assertTrue(((TextView) ui.findViewById(R.id.ui_shareGood_rates)).getText().toString().startsWith("佣金比例 10%"));

        // The last pager page is the Tao password page.
        pager.setCurrentItem(pager.getAdapter().getCount() - 1);
        TextView password = ui.findViewById(R.id.item_share_password_text);
        until(password::isShown);
        // The test asks the server for 10001's token itself, and the shown password text must
        // contain it.
        String token = JSON.parseObject(post("/genTaoToken", "{\"itemId\":\"10001\"}")).getString("d");
        assertTrue(password.getText().toString().contains(token));
        // Copy puts the whole shown password text on the clipboard.
        ui.findViewById(R.id.item_share_password_copyBtn).performClick();
        ClipboardManager clipboard = (ClipboardManager) ui.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(password.getText().toString(), clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        PackageInfo weChat = new PackageInfo();
        weChat.packageName = WeChatApp.PACKAGE;
        // Installing the WeChat package lets the friend button send instead of failing.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
        pager.setCurrentItem(0);
        ui.findViewById(R.id.ui_shareGood_friend).performClick();
        // The send is looked for on the application's shadow, where this started activity is
        // recorded.
        until(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent sent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WeChatApp.PACKAGE, sent.getComponent().getPackageName());
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // Decodes the sent extras back into a request: a chat-session share whose image bytes are
        // not empty.
        req.fromBundle(sent.getExtras());
        assertEquals(SendMessageToWX.Req.WXSceneSession, req.scene);
        assertTrue(((WXImageObject) req.message.mediaObject).imageData.length > 0);

        // Registers Gallery under MediaStore.AUTHORITY, so the save's inserts reach it.
        Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
        ByteArrayOutputStream gallery = new ByteArrayOutputStream();
        // Bytes written to PICTURE, the URI Gallery's insert returns, land in the gallery stream.
        shadowOf(ui.getContentResolver()).registerOutputStream(Gallery.PICTURE, gallery);
        ui.findViewById(R.id.ui_shareGood_save).performClick();
        // The saved mark on the first poster page shows once saving finished.
        View saved = pager.getChildAt(0).findViewById(R.id.item_share_good_saved);
        until(saved::isShown);
        assertEquals("已保存到相册", ShadowToast.getTextOfLatestToast());
        assertTrue(gallery.size() > 0);
    }

    @Test
    public void aJdProductsPasswordIsRefusedAndCanBeAskedAgain() throws Exception {
        // The password for product 10003 is refused, so the password page shows its reload view.
        GoodShareUI ui = open("10003");
        ViewPager pager = ui.findViewById(R.id.ui_shareGood_pager);
        pager.setCurrentItem(pager.getAdapter().getCount() - 1);
        View reload = ui.findViewById(R.id.item_share_password_reload);
        until(reload::isShown);
        ui.findViewById(R.id.item_share_password_reloadBtn).performClick();
        // Reload shows the loading bar at once, then the refusal brings the reload view back.
        assertTrue(ui.findViewById(R.id.item_share_password_loadBar).isShown());
        until(reload::isShown);
    }

    @Test
    public void aProductWhosePictureIsMissingGetsAPosterWithTheDefaultPicture() throws Exception {
        ProductBean product = GoodsDetailUITest.row("10001");
        // The picture URL is moved under /gone/, where the test expects it to fail to load.
        product.setPic(stub.server.url() + "/gone/10001.png");
        GoodShareUI ui = open(product);
        View page = ((ViewPager) ui.findViewById(R.id.ui_shareGood_pager)).getChildAt(0);
        ImageView poster = page.findViewById(R.id.item_share_good_imgView);
        View reload = page.findViewById(R.id.item_share_good_reload);
        // Waits for either the poster or the reload view, so the test ends whichever comes; the
        // asserts then require the poster.
        until(() -> (poster.isShown() && poster.getDrawable() != null) || reload.isShown());
        assertFalse("reload shown", reload.isShown());
        assertTrue("poster shown", poster.isShown());
    }

    /** The phone's gallery (the media store): the picture put into it is written to PICTURE. */
    public static class Gallery extends ContentProvider {
        /**
         * Images entry 1 under the external content URI: every insert returns it, so every saved
         * picture goes to the one registered stream.
         */
        static final Uri PICTURE = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1);

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return PICTURE;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            // Reports one row updated for any update.
            return 1;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // Returns no cursor for any query.
            return null;
        }

        @Override
        public String getType(Uri uri) {
            // Every URI is typed as a JPEG image.
            return "image/jpeg";
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            // Deletes nothing and reports zero rows.
            return 0;
        }
    }

    /**
     * Posts straight to the stub server's URL, not to Constant.baseUrl.
     */
    private static String post(String path, String json) throws Exception {
        Request request = new Request.Builder().url(stub.server.url() + path)
                .post(RequestBody.create(MediaType.parse("application/json"), json)).build();
        return new OkHttpClient().newCall(request).execute().body().string();
    }
}
