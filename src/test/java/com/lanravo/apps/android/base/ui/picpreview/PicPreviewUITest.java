/*
 * Follows a review picture from the product page to the picture preview and saves it. The test
 * signs in, opens goods 10004, loads its review page into the WebView, and then calls the page's
 * JavaScript bridge by reflection with the picture list found in the served HTML, as the page's
 * script would. The preview intent that this starts is built into PicPreviewUI, whose pager is
 * moved to the first picture. Once that picture has loaded, its save button shows; the save is run
 * first against a blocked cache folder and then for real.
 */
package com.lanravo.apps.android.base.ui.picpreview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;

import com.alibaba.fastjson.JSON;
import com.lanravo.apps.android.R;
import com.lanravo.apps.android.Stub;
import com.lanravo.apps.android.base.environment.module.FileModule;
import com.lanravo.apps.android.base.ui.goodsdetail.GoodsDetailUI;
import com.lanravo.apps.android.base.ui.goodsdetail.GoodsDetailUITest;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Method;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A review's pictures, tapped on the product page's reviews, are swiped through and one is saved.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PicPreviewUITest {
    @ClassRule
    public static final Stub stub = new Stub();

    @Test
    public void swipesThroughAReviewsPicturesAndSavesOne() throws Exception {
        GoodsDetailUITest.login();
        GoodsDetailUI page = GoodsDetailUITest.open("10004");
        page.findViewById(R.id.communityContainer).performClick();
        WebView web = page.findViewById(R.id.communityWebView);
        String url = shadowOf(web).getLastLoadedUrl();
        // The review tab loads its page from the stub server; the URL is checked before the page's
        // HTML is fetched through the same path.
        assertEquals(stub.server.url() + "/detail/comments/10004", url);

        // What the page's script does when the second picture of a review is tapped.
        Matcher tap = Pattern.compile("previewImages\\(1, (\"[^']*\")\\)").matcher(GoodsDetailUITest.get("/detail/comments/10004"));
        // The regex picks the picture list passed for index 1 in the served HTML; JSON.parse turns
        // that quoted literal into the plain string the bridge method takes.
        assertTrue(tap.find());
        Object js = shadowOf(web).getJavascriptInterface("mmmInterface");
        Method previewImages = js.getClass().getMethod("previewImages", int.class, String.class);
        // setAccessible lets reflection call the method even where the bridge class is not public.
        previewImages.setAccessible(true);
        previewImages.invoke(js, 1, JSON.parse(tap.group(1)));
        // The preview is not started at once, so the test waits until a started activity appears
        // on the page.
        Stub.until(() -> shadowOf(page).peekNextStartedActivity() != null);

        Intent intent = shadowOf(page).getNextStartedActivity();
        PicPreviewUI preview = Robolectric.buildActivity(PicPreviewUI.class, intent).setup().get();
        ViewPager pager = preview.findViewById(R.id.viewPager);
        assertEquals(2, pager.getAdapter().getCount());
        // The preview opens on the tapped picture, index 1 of two.
        assertEquals(1, pager.getCurrentItem());
        pager.setCurrentItem(0);
        View save = saveButton(pager);
        // Picasso hands its pictures over in batches a moment later (the clock is Robolectric's).
        Stub.until(() -> {
            // Each poll advances the main looper's clock by 200 ms so delayed deliveries can run;
            // without this the button would not turn visible.
            ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
            return save.getVisibility() == View.VISIBLE;
        });

        // A save that fails (a file stands where the cache folder goes) can be tried again.
        File cache = FileModule.getInstance().getCacheDir();
        // Moving the cache folder aside and putting a plain file in its place makes the save fail;
        // both steps are asserted so a failed setup stops the test.
        File away = new File(cache.getPath() + ".away");
        assertTrue(cache.renameTo(away) && cache.createNewFile());
        save.performClick();
        Stub.until(() -> ShadowToast.getTextOfLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("保存图片失败"));
        // Restoring the folder and resetting toasts lets the next poll wait for a fresh toast
        // rather than the failure one.
        assertTrue(cache.delete() && away.renameTo(cache));
        ShadowToast.reset();

        save.performClick();
        Stub.until(() -> ShadowToast.getTextOfLatestToast() != null);
        String toast = ShadowToast.getTextOfLatestToast();
        assertTrue(toast, toast.startsWith("保存图片成功 :"));
        // The success toast ends with the saved file's path; that file must be non-empty, and the
        // button hides after the save.
        assertTrue(new File(toast.substring("保存图片成功 :".length())).length() > 0);
        assertEquals(View.GONE, save.getVisibility());
    }

    /** The save button of the page the pager shows. */
    private static View saveButton(ViewPager pager) {
        // The shown page is the child whose left edge matches the pager's scroll offset; the other
        // children are pages kept off screen.
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            if (page.getLeft() == pager.getScrollX()) {
                return page.findViewById(R.id.savePicBtn);
            }
        }
        throw new AssertionError("no page shown");
    }
}
