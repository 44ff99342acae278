/*
 * Drives AliH5UI through OpenMethodUtils against the stub server, first with a Taobao package
 * installed and then with it removed. Each test reloads sysinit so that the pid it reads is the
 * one the screen appends to the outgoing URL. The helper open runs the router call, checks that
 * the started intent targets AliH5UI, then builds that activity from it. With Taobao present the
 * screen finishes and starts an ACTION_VIEW with the pid added. Without it, a DownloadTaobaoDialog
 * shows, and its content view leads to the stub server's download page.
 */
package com.lanravo.apps.android.base.ui.alih5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;

import com.alibaba.baichuan.android.trade.AlibcTrade;
import com.alibaba.fastjson.JSON;
import com.lanravo.apps.android.R;
import com.lanravo.apps.android.Stub;
import com.lanravo.apps.android.base.dataset.brand.TopicBean;
import com.lanravo.apps.android.base.dialog.DownloadTaobaoDialog;
import com.lanravo.apps.android.base.environment.module.SysInitModule;
import com.lanravo.apps.android.base.utils.OpenMethodUtils;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * AliH5UI as OpenMethodUtils opens it (a Taobao page or shop), with the sysinit of the stub
 * server loaded as the app's start loads it. The Baichuan stand-in hands pages to the system.
 */
@RunWith(RobolectricTestRunner.class)
public class AliH5UITest {
    @ClassRule
    public static final Stub stub = new Stub();

    /**
     * An item URL that already has a query, so the pid is joined with '&'; the shop URL in the
     * first test has none and gets '?'.
     */
    private static final String ITEM = "https://item.taobao.com/item.htm?id=10003";

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Read in the setup after each refresh, because every expected URL is built from it and it
     * must match the sysinit the screen uses.
     */
    private String pid;

    @Before
    public void loadSysInit() {
        // Forces a reload, then waits for the flag, so that getSysInitEntity below returns the
        // stub server's answer and not an earlier one.
        SysInitModule.getInstance().refresh(true);
        Stub.until(() -> SysInitModule.hasFlag(0x1));
        pid = SysInitModule.getSysInitEntity().getPid();
        // Clears what earlier tests opened through AlibcTrade, so the emptiness check in the
        // second test sees only this test's calls.
        AlibcTrade.OPENED.clear();
    }

    private AliH5UI open(Runnable opener) {
        opener.run();
        // The router starts the screen from the application context, so the intent is taken from
        // the app's shadow, not from an activity.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(AliH5UI.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(AliH5UI.class, intent).setup().get();
    }

    private void installTaobao() {
        PackageInfo taobao = new PackageInfo();
        taobao.packageName = "com.taobao.taobao";
        shadowOf(app.getPackageManager()).installPackage(taobao);
    }

    @Test
    public void aTaobaoPageOrShopIsHandedToTaobaoAndTheScreenCloses() {
        installTaobao();

        AliH5UI page = open(() -> OpenMethodUtils.openUrl(app, OpenMethodUtils.OPEN_TAOBAO, ITEM));
        assertTrue(page.isFinishing());
        Intent view = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(ITEM + "&pid=" + pid, view.getDataString());

        TopicBean topic = new TopicBean();
        topic.parseFromJSON(JSON.parseObject("{\"openType\": 4, \"shopId\": \"60001\"}"));
        AliH5UI shop = open(() -> OpenMethodUtils.openTopic(app, topic, null));
        assertTrue(shop.isFinishing());
        assertEquals("https://shop60001.taobao.com?pid=" + pid, shadowOf(shop).getNextStartedActivity().getDataString());
    }

    @Test
    public void withoutTaobaoTheDownloadDialogOpensTheDownloadPage() {
        // Removes the package in case an earlier test installed it, so the screen takes the path
        // without Taobao.
        shadowOf(app.getPackageManager()).deletePackage("com.taobao.taobao");

        AliH5UI page = open(() -> OpenMethodUtils.openUrl(app, OpenMethodUtils.OPEN_TAOBAO, ITEM));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof DownloadTaobaoDialog && dialog.isShowing());
        assertTrue(AlibcTrade.OPENED.isEmpty());

        // The click goes to the dialog's content view; the resulting start is then read from the
        // page's shadow.
        dialog.findViewById(R.id.dialog_activity_content).performClick();

        assertEquals(stub.server.url() + "/assets/web/mpWeb/taobaoDownload.html?pid=" + pid, shadowOf(page).getNextStartedActivity().getDataString());
        assertTrue(page.isFinishing());
    }
}
