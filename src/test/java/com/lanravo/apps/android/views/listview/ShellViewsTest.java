/*
 * Starts the app's React Native shell against the stub server and checks its native views,
 * resolved through the UIManagerModule by the tags JsSide defines. The list container loads
 * product pages from the URL registered with the JS side. Pages are stored off the UI thread and
 * counted on it, and two tests race those steps against a re-bound footer and a URL change. The
 * header, border and separator are drawn to bitmaps under native graphics so that their sizes and
 * pixels can be read.
 */
package com.lanravo.apps.android.views.listview;

import static com.lanravo.apps.android.base.ui.Views.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.react.uimanager.UIManagerModule;
import com.lanravo.apps.android.JsSide;
import com.lanravo.apps.android.MainActivity;
import com.lanravo.apps.android.Stub;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;


/** The shell's native views, made through the registered managers as the JS side makes them. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShellViewsTest {
    @ClassRule
    public static final Stub stub = new Stub();
    private JsSide js;
    private Activity activity;
    private UIManagerModule ui;

    @Before
    public void startShell() {
        Context app = RuntimeEnvironment.getApplication();
        // The stored pid ends up in the coupon link checked in the first test, and commit writes
        // it at once, before the shell starts.
        app.getSharedPreferences("tb_settings", Context.MODE_PRIVATE).edit().putString("pid", "mm_stored").commit();
        // The container's URL is registered before MainActivity is built.
        js = JsSide.register(stub.server.url() + "/quan/0?cid=1001");
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ui = JsSide.reactContext().getNativeModule(UIManagerModule.class);
    }

    @Test
    public void containerLoadsPagesCachesRowsAndSendsItsEvents() {
        // The list is the first child of the container view.
        TaoKeListView list = (TaoKeListView) ((ViewGroup) ui.resolveView(JsSide.CONTAINER)).getChildAt(0);
        // The first page holds PAGE rows, so total reaches 20 once it is counted, and isOver stays
        // false because more products remain.
        Stub.until(() -> list.adapter.total == PAGE);
        assertFalse(list.adapter.isOver);

        // Selecting the last row binds the footer, which asks for further pages until the server
        // reports no more.
        list.setSelection(list.getCount() - 1);
        Stub.until(() -> list.adapter.isOver);
        assertEquals(stub.server.products.size(), list.adapter.total);
        assertEquals(stub.server.products.size(), list.adapter.mTable.getCount());
        assertEquals(list.adapter.total, list.adapter.getCount());

        ViewGroup row = (ViewGroup) list.adapter.getView(0, null, list);
        // The row's second child handles the product tap and reports topChange with the row's
        // JSON.
        row.getChildAt(1).performClick();
        assertEquals("topChange", js.events.get(0));
        assertTrue(js.eventData.get(0).getString("data").contains("\"D_title\":\"纯棉短袖T恤\""));

        ((View) find(row, "去天猫领券购买").getParent()).performClick();
        assertEquals("taoCounter", js.events.get(1));
        Intent market = shadowOf(activity).getNextStartedActivity();
        // The link joins the product's itemId 10001 with the pid stored before the shell started.
        assertEquals("https://uland.taobao.com/coupon/edetail?itemId=10001&pid=mm_stored", market.getDataString());
    }

    @Test
    public void aFooterBoundAgainBeforeALoadedPageIsShownDoesNotLoadItTwice() throws InterruptedException {
        TaoKeListView list = (TaoKeListView) ((ViewGroup) ui.resolveView(JsSide.CONTAINER)).getChildAt(0);
        QuanAdapter adapter = list.adapter;
        Stub.until(() -> adapter.total == PAGE);

        // Binding the footer at position PAGE starts loading the next page.
        adapter.getView(PAGE, null, list);
        // The page is stored off the UI thread, which has not shown it yet when the footer is
        // bound again.
        for (int i = 0; i < 750 && adapter.mTable.getCount() < stub.server.products.size(); i++) {
            Thread.sleep(20);
        }
        Thread.sleep(200);
        // Binding the footer again in this gap must not start a second load of the same page.
        adapter.getView(PAGE, null, list);

        Stub.until(() -> adapter.isOver && adapter.loadDataTask == null);
        shadowOf(Looper.getMainLooper()).idle();
        // After idling, total equals the product count only if the page was added once.
        assertEquals(stub.server.products.size(), adapter.total);
    }

    @Test
    public void aNewUrlWhileAPageLoadsCountsOnlyTheNewList() throws InterruptedException {
        TaoKeListView list = (TaoKeListView) ((ViewGroup) ui.resolveView(JsSide.CONTAINER)).getChildAt(0);
        QuanAdapter adapter = list.adapter;
        Stub.until(() -> adapter.total == PAGE);
        QuanTable old = adapter.mTable;

        // The next page is stored off the UI thread and not yet counted when the source changes.
        adapter.getView(PAGE, null, list);
        for (int i = 0; i < 750 && old.getCount() < stub.server.products.size(); i++) {
            Thread.sleep(20);
        }
        Thread.sleep(200);
        // The new source comes with its first page inline, one row with isOver set, so no load is
        // needed for it.
        list.setUrl(stub.server.url() + "/quan/0?cid=1002", PagingStyle.BY_PAGE, "{\"d\":[{\"D_title\":\"保温杯\"}],\"isOver\":true}");
        // Idling runs the old load's pending UI work, which must not add its page to the new list.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, adapter.getCount());
        assertEquals("保温杯", adapter.mTable.getQuanInfo(1).d_title);
    }

    @Test
    public void headerTakesItsHeightAndBorderAndSeparatorDraw() {
        View header = ui.resolveView(JsSide.HEADER);
        float density = activity.getResources().getDisplayMetrics().density;
        // The header is 120 dp tall, so at density 1.0 it measures 120 px and at 2.0 it measures
        // 240 px.
        assertEquals((int) (120 * density), header.getMeasuredHeight());

        Bitmap border = draw(ui.resolveView(JsSide.BORDER));
        // One pixel near each side edge, at mid-height, samples the border's two sides.
        assertEquals(0xffff614f, border.getPixel(1, border.getHeight() / 2));
        assertEquals(0xffffffff, border.getPixel(border.getWidth() - 1, border.getHeight() / 2));

        Bitmap separator = draw(ui.resolveView(JsSide.SEPARATOR));
        // The bottom row is the separator's plain colour, and some pixel along row 1 must differ
        // from it, showing that a decoration is drawn above.
        assertEquals(0xfff3f3f3, separator.getPixel(0, separator.getHeight() - 1));
        boolean decorated = false;
        for (int x = 0; x < separator.getWidth(); x++) {
            decorated |= separator.getPixel(x, 1) != 0xfff3f3f3;
        }
        assertTrue(decorated);
    }

    private static final int PAGE = 20;

    private static Bitmap draw(View view) {
        // ARGB_8888 keeps full colour values for exact getPixel comparisons. The view must already
        // be laid out, because createBitmap rejects a zero width or height.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }
}
