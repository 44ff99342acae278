/*
 * Feeds the app what arrives from outside and checks which screen each input starts. link builds
 * BridgeUI from a VIEW intent on the bridge URI, with the content JSON as a query parameter. next
 * polls the application for a started activity. Push inputs go in as broadcasts to the
 * application, so the receivers the manifest declares handle them.
 */
package com.lanravo.apps.android.base.ui.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.huawei.hms.support.api.push.PushReceiver;
import com.lanravo.apps.android.Stub;
import com.lanravo.apps.android.activity.WebActivity;
import com.lanravo.apps.android.base.dataset.other.ProductBean;
import com.lanravo.apps.android.base.environment.module.DataModule;
import com.lanravo.apps.android.base.ui.goodsdetail.GoodsDetailUI;
import com.lanravo.apps.android.base.ui.service.ServiceUI;
import com.vivo.push.sdk.OpenClientPushMessageReceiver;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.URLEncoder;

/**
 * What comes into the app from outside: links to the bridge screen and the push services'
 * notifications and token (broadcasts to the receivers the manifest declares).
 */
@RunWith(RobolectricTestRunner.class)
public class EntriesTest {

    @ClassRule
    public static final Stub stub = new Stub();

    private static BridgeUI link(String content) throws Exception {
        // A null content gives the bare bridge URI with no query. Otherwise the JSON is
        // URL-encoded as UTF-8, so its quotes and braces survive as one parameter.
        Uri uri = Uri.parse(content == null ? "lanravo://bridge"
                : "lanravo://bridge?content=" + URLEncoder.encode(content, "UTF-8"));
        // The activity is only created, not started or resumed.
        return Robolectric.buildActivity(BridgeUI.class, new Intent(Intent.ACTION_VIEW, uri)).create().get();
    }

    private static Intent next() {
        Application app = RuntimeEnvironment.getApplication();
        // A one-element array lets the lambda keep the intent it polls for. getNextStartedActivity
        // consumes each intent, so a later call sees the next one.
        Intent[] started = new Intent[1];
        Stub.until(() -> (started[0] = shadowOf(app).getNextStartedActivity()) != null);
        return started[0];
    }

    @Test
    public void aLinkOpensItsProductOrPageAndWithoutContentCloses() throws Exception {
        // Open type 20 with a goods id finishes the bridge at once and starts product detail.
        assertTrue(link("{\"openType\":20,\"goodsID\":\"10001\"}").isFinishing());
        Intent product = next();
        assertEquals(GoodsDetailUI.class.getName(), product.getComponent().getClassName());
        ProductBean bean = (ProductBean) product.getSerializableExtra("productBean");
        assertEquals("10001", bean.getGoodsId());
        // The link carries only the id, so the title comes from the stub server's product 10001.
        assertEquals("纯棉短袖T恤 正品包邮 第1款", bean.getTitle());

        // Open type 2 with a URL starts WebActivity, with the URL under the "jifen" extra.
        link("{\"openType\":2,\"openUrl\":\"" + stub.server.url() + "/assets/web/mpWeb/incomeRule.html\"}");
        Intent page = next();
        assertEquals(WebActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(stub.server.url() + "/assets/web/mpWeb/incomeRule.html", page.getStringExtra("jifen"));

        // With no content the bridge finishes and starts nothing.
        assertTrue(link(null).isFinishing());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void aClickedVivoNotificationOpensItsScreenAndAHuaweiTokenIsUploaded() {
        Application app = RuntimeEnvironment.getApplication();
        // The moveTo protocol is itself JSON text, so toJSONString turns it into a quoted string
        // under "param" in the outer content; it is encoded twice.
        String protocol = "{\"type\":\"moveTo\",\"params\":{\"dst\":\"Service\",\"params\":{\"serviceId\":\"p1\"}}}";
        Intent click = new Intent(OpenClientPushMessageReceiver.ACTION)
                .putExtra(OpenClientPushMessageReceiver.EXTRA_COMMAND, OpenClientPushMessageReceiver.COMMAND_NOTIFICATION_CLICKED)
                .putExtra(OpenClientPushMessageReceiver.EXTRA_CONTENT, "{\"openType\":2,\"param\":" + com.alibaba.fastjson.JSON.toJSONString(protocol) + "}");
        app.sendBroadcast(click);
        // The clicked notification opens ServiceUI with the protocol's service id p1.
        Intent screen = next();
        assertEquals(ServiceUI.class.getName(), screen.getComponent().getClassName());
        assertEquals("p1", screen.getStringExtra("serviceId"));

        // After the token broadcast the stored client id changes to one starting with "hw-", and
        // the test waits for that.
        app.sendBroadcast(new Intent(PushReceiver.ACTION_TOKEN).putExtra(PushReceiver.EXTRA_TOKEN, "device-token-7"));
        Stub.until(() -> DataModule.getInstance().getHuaWeiClientId().startsWith("hw-"));
    }
}
