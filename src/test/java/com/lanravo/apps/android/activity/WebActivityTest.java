/*
 * Opens WebActivity with the page URL in the "jifen" extra and an optional "hideClose" extra, and
 * checks what it loads and shows. Constant.baseUrl resolves to the stub server because
 * TestApplication sets the host before the app starts, which the first test asserts.
 */
package com.lanravo.apps.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.lanravo.apps.android.R;
import com.lanravo.apps.android.Stub;
import com.lanravo.apps.android.base.environment.Constant;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WebActivityTest {
    @ClassRule
    public static final Stub stub = new Stub();

    /**
     * A null hideClose leaves the extra out altogether, the case in which the close button stays
     * visible.
     */
    private static WebActivity open(String url, String hideClose) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebActivity.class).putExtra("jifen", url);
        if (hideClose != null) {
            intent.putExtra("hideClose", hideClose);
        }
        return Robolectric.buildActivity(WebActivity.class, intent).setup().get();
    }

    @Test
    public void loadsThePageOfTheStubServerItIsGiven() {
        String url = Constant.baseUrl + "/assets/web/game/user/userProtocol.html";
        WebActivity web = open(url, null);

        // Checks that Constant.baseUrl already points at the stub, so the load below is of the
        // stub's page.
        assertTrue(url.startsWith(stub.server.url()));
        WebView view = web.findViewById(R.id.web_webView);
        assertEquals(url, shadowOf(view).getLastLoadedUrl());
        assertEquals(View.VISIBLE, web.findViewById(R.id.web_close).getVisibility());
        assertFalse(web.isFinishing());
    }

    @Test
    public void hideCloseTrueHidesTheCloseButton() {
        WebActivity web = open(Constant.baseUrl + "/assets/web/mpWeb/incomeRule.html", "true");

        assertEquals(View.GONE, web.findViewById(R.id.web_close).getVisibility());
    }

    @Test
    public void anEmptyAddressClosesTheScreen() {
        // An empty address makes the activity finish during setup instead of loading anything.
        assertTrue(open("", null).isFinishing());
    }
}
