/*
 * Tests quick search as the clipboard triggers it. MainUI is paused, text is copied, and on resume
 * MainUI may start QuickSearchDialog, which in turn starts QuickSearchUI for the matching stub
 * product. The main field keeps one MainUI alive across the calls within a test; the last test
 * depends on this, because the same title copied twice opens nothing the second time. The other
 * tests follow the UI's two buttons, to the product page and to the search results.
 */
package com.lanravo.apps.android.base.ui.quicksearch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;

import com.lanravo.apps.android.R;
import com.lanravo.apps.android.Screen;
import com.lanravo.apps.android.Stub;
import com.lanravo.apps.android.base.dataset.other.ProductBean;
import com.lanravo.apps.android.base.environment.entity.UserEntity;
import com.lanravo.apps.android.base.environment.module.SysInitModule;
import com.lanravo.apps.android.base.environment.module.UserModule;
import com.lanravo.apps.android.base.ui.goodsdetail.GoodsDetailUI;
import com.lanravo.apps.android.base.ui.main.MainUI;
import com.lanravo.apps.android.base.ui.searchresult.SearchResultUI;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.List;

/**
 * Quick search: a product title copied outside the app, then the app coming to the front
 * (MainUI resumed), on the stub server's products.
 */
@RunWith(RobolectricTestRunner.class)
public class QuickSearchUITest {
    @ClassRule
    public static final Stub stub = new Stub();

    /**
     * The title of goods 10002 on the stub, long enough to pass the length check.
     */
    private static final String TITLE = "保温杯 正品包邮 第2款";

    private ActivityController<MainUI> main;

    /** Copies text while the app is in the back and brings MainUI to the front again. */
    private Intent copyAndReturn(String text) {
        Application app = RuntimeEnvironment.getApplication();
        // The first call in a test signs in a user and waits for sysinit to leave its defaults
        // before building MainUI; later calls reuse that MainUI.
        if (main == null) {
            UserEntity user = new UserEntity();
            user.setUid("100002");
            user.setUnionId("oU_wx_jie");
            user.setNickname("阿杰");
            user.setLoggedIn(true);
            UserModule.getInstance().setUserEntity(user);
            Stub.until(() -> !SysInitModule.getInstance().isUsingDefault());
            main = Robolectric.buildActivity(MainUI.class).setup();
        }
        // Pausing before copying means the copy happens with the app in the back, as it would for
        // a user outside it.
        main.pause();
        ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText(null, text));
        // Drains every intent started so far, so the one returned below can only come from this
        // resume; it is null when the resume opened nothing.
        while (shadowOf(app).getNextStartedActivity() != null) {
            // what MainUI opened before
        }
        main.resume();
        return shadowOf(app).getNextStartedActivity();
    }

    /** The quick search of text, up to QuickSearchUI. */
    private QuickSearchUI quickSearch(String text) {
        Application app = RuntimeEnvironment.getApplication();
        Intent dialog = copyAndReturn(text);
        assertEquals(QuickSearchDialog.class.getName(), dialog.getComponent().getClassName());
        // The dialog activity is built from its intent, and the poll waits until its lookup has
        // started QuickSearchUI.
        Robolectric.buildActivity(QuickSearchDialog.class, dialog).setup();
        Stub.until(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(QuickSearchUI.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(QuickSearchUI.class, next).setup().get();
    }

    @Test
    public void copiedTitleOpensTheMatchingProduct() {
        List<String> texts = Screen.texts(quickSearch(TITLE));
        // The row must show the title, price, coupon and monthly sales the stub serves for that
        // product.
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("保温杯 正品包邮 第2款", "¥24.2", "3元券", "月销157")));
    }

    @Test
    public void receiveOpensTheProductPage() {
        QuickSearchUI ui = quickSearch(TITLE);
        // Receiving opens the product page with the found product and closes quick search.
        ui.findViewById(R.id.receiveBtn).performClick();
        Intent next = shadowOf(ui).getNextStartedActivity();
        assertEquals(GoodsDetailUI.class.getName(), next.getComponent().getClassName());
        assertEquals("10002", ((ProductBean) next.getSerializableExtra("productBean")).getGoodsId());
        assertTrue(ui.isFinishing());
    }

    @Test
    public void moreOpensTheResults() {
        QuickSearchUI ui = quickSearch(TITLE);
        // More passes the copied title on as the search content and also closes quick search.
        ui.findViewById(R.id.moreSearchBtn).performClick();
        Intent next = shadowOf(ui).getNextStartedActivity();
        assertEquals(SearchResultUI.class.getName(), next.getComponent().getClassName());
        assertEquals(TITLE, next.getStringExtra("searchContent"));
        assertTrue(ui.isFinishing());
    }

    @Test
    public void shortOrSameTextOpensNothing() {
        // 7 characters, 14 GBK bytes: under the 15 the check asks for
        assertNull(copyAndReturn("保温杯正品包邮"));
        // The full title opens the dialog once; a second copy of the identical text is ignored.
        assertNotNull(copyAndReturn(TITLE));
        assertNull(copyAndReturn(TITLE));
    }
}
