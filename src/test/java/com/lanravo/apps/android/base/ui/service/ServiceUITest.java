/*
 * Checks ServiceUI against the stub server's customer-service data. The agent's name and WeChat id
 * appear once loaded, the copy button puts the id on the clipboard, and the save button writes the
 * QR image to a file whose path is shown in a toast. A second test removes the agent from the
 * server data to force the error view, then restores it and retries through that view.
 */
package com.lanravo.apps.android.base.ui.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.lanravo.apps.android.R;
import com.lanravo.apps.android.Stub;
import com.lanravo.apps.android.base.widgets.RefreshHandlerView;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import stubserver.AccountApi;

/**
 * ServiceUI as MainUI opens it (no extras), for a user who is no partner. Native graphics: saving
 * the QR code decodes the saved image again (MediaStore).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ServiceUITest {
    /**
     * One server serves the class. The error test edits its data and puts it back, so the tests do
     * not depend on their order.
     */
    @ClassRule
    public static final Stub stub = new Stub();

    private static String text(ServiceUI ui, int id) {
        return ((TextView) ui.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheAgentCopiesItsWeChatIdAndSavesTheQrCode() {
        ServiceUI ui = Robolectric.buildActivity(ServiceUI.class).setup().get();
        // The name is filled only when the server answers, so an empty name means the request is
        // still in flight.
        Stub.until(() -> text(ui, R.id.ui_service_nickName).length() > 0);

        assertEquals("乐乐", text(ui, R.id.ui_service_nickName));
        assertEquals("客服微信号 : lexiang_kefu01", text(ui, R.id.ui_service_wxNumber));
        assertEquals(RefreshHandlerView.CONTENT, ((RefreshHandlerView) ui.findViewById(R.id.ui_service_refreshHandler)).getCurrentTag());

        ui.findViewById(R.id.ui_service_copyBtn).performClick();
        ClipboardManager clipboard = (ClipboardManager) ui.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("lexiang_kefu01", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("已经复制到粘贴板", ShadowToast.getTextOfLatestToast());

        ui.findViewById(R.id.ui_service_saveBtn).performClick();
        // The save finishes later. The wait ends when the latest toast is no longer the copy
        // message, which leaves the save toast.
        Stub.until(() -> !"已经复制到粘贴板".equals(ShadowToast.getTextOfLatestToast()));
        // The toast is a fixed prefix followed by the saved path. Cutting off the prefix leaves
        // the path, and a non-empty file there shows the image was written.
        assertTrue(new File(ShadowToast.getTextOfLatestToast().substring("已保存到 : ".length())).length() > 0);
    }

    @Test
    public void aServerErrorShowsTheErrorViewAndATapRetries() {
        JSONObject service = AccountApi.of(stub.server).data.getJSONObject("customerService");
        // remove returns the agent object, which is kept for restoring; without it the screen ends
        // in its error state.
        Object agent = service.remove("agent");
        ServiceUI ui = Robolectric.buildActivity(ServiceUI.class).setup().get();
        RefreshHandlerView handler = ui.findViewById(R.id.ui_service_refreshHandler);

        Stub.until(() -> RefreshHandlerView.ERROR.equals(handler.getCurrentTag()));
        assertEquals("连接服务器失败请重试", ShadowToast.getTextOfLatestToast());

        service.put("agent", agent);
        // The error view, found by its tag, is what the user taps to retry.
        handler.findViewWithTag(RefreshHandlerView.ERROR).performClick();
        Stub.until(() -> RefreshHandlerView.CONTENT.equals(handler.getCurrentTag()));
        assertEquals("乐乐", text(ui, R.id.ui_service_nickName));
    }
}
