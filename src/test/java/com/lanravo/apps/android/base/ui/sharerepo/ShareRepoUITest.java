/*
 * Tests ShareRepoUI, the share library, against the stub server's posts and a WeChat package
 * recorded by the test. open signs in a fixed user, starts the screen and waits for the first
 * rows. share scrolls to a post and taps its share button, and sentToWeChat reads the SDK request
 * back from the intent the application started. Paging is checked by adding posts to the server
 * list. The Taobao case sets a server-side authorisation while the SDK is logged out, so the
 * authorisation dialog must come before the share dialog.
 */
package com.lanravo.apps.android.base.ui.sharerepo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lanravo.apps.android.R;
import com.lanravo.apps.android.Stub;
import com.alibaba.baichuan.trade.biz.login.AlibcLogin;
import com.lanravo.apps.android.SignedIn;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import stubserver.AccountApi;
import stubserver.ShareApi;
import stubserver.WeChatApp;

/**
 * The share library: the server's posts a page at a time; a post's pictures downloaded and handed
 * with its text to WeChat; a post of Taobao products asks for the Taobao authorisation first.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShareRepoUITest {
    /**
     * Shared by both tests. The first adds 50 posts to the server list and does not remove them.
     */
    @ClassRule
    public static final Stub stub = new Stub();

    private static ShareRepoUI open() {
        SignedIn.as("100001", "oU_wx_lin", "小林");
        Application app = RuntimeEnvironment.getApplication();
        ShareRepoUI ui = Robolectric.buildActivity(ShareRepoUI.class, new Intent(app, ShareRepoUI.class)).setup().get();
        RecyclerView list = ui.findViewById(R.id.ui_share_repo_list);
        // The first page has loaded once the list has at least one row.
        Stub.until(() -> list.getChildCount() > 0);
        return ui;
    }

    /** Taps the share button of the post at position. */
    private static void share(ShareRepoUI ui, int position) {
        RecyclerView list = ui.findViewById(R.id.ui_share_repo_list);
        list.scrollToPosition(position);
        // scrollToPosition only requests a layout, so the holder is awaited before its button is
        // used.
        Stub.until(() -> list.findViewHolderForAdapterPosition(position) != null);
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.item_share_repo_shareBtn).performClick();
    }

    /** The request the WeChat SDK handed to the WeChat app. */
    private static SendMessageToWX.Req sentToWeChat() {
        Application app = RuntimeEnvironment.getApplication();
        // WeChat is started from the application context, so the application's shadow records the
        // intent.
        Stub.until(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(WeChatApp.PACKAGE, intent.getComponent().getPackageName());
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // fromBundle rebuilds the request that the SDK wrote into the intent extras.
        req.fromBundle(intent.getExtras());
        return req;
    }

    @Test
    public void pagesPostsAndSharesTextAndPictures() {
        // 50 more text posts, older than the others: the list has two pages.
        JSONArray repos = ShareApi.of(stub.server).data.getJSONArray("repos");
        for (int i = 0; i < 50; i++) {
            // Each copy clones the text post at index 4 with a unique uuid and an age of 100 hours
            // or more, which places it after the existing posts.
            JSONObject repo = repos.getJSONObject(4).clone();
            repo.put("uuid", "r-x" + i);
            repo.put("hoursAgo", 100 + i);
            repos.add(repo);
        }
        ShareRepoUI ui = open();
        // This guide dialog would otherwise be the latest dialog that the share steps look up.
        ShadowDialog.getLatestDialog().dismiss();   // the library's guide, shown the first time
        RecyclerView list = ui.findViewById(R.id.ui_share_repo_list);
        assertEquals("今日爆款", ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_share_repo_title)).getText().toString());
        // The first page gives 51 rows. Scrolling to the last one loads the next page, and the
        // count reaches 59, 8 more.
        assertEquals(51, list.getAdapter().getItemCount());
        list.scrollToPosition(50);
        Stub.until(() -> list.getAdapter().getItemCount() == 59);

        // One picture: downloaded and sent through the SDK to a friend, the text on the clipboard.
        share(ui, 1);
        // The share dialog is the latest one, and its friend item sends to a chat session.
        ShadowDialog.getLatestDialog().findViewById(R.id.view_share_friendItem).performClick();
        SendMessageToWX.Req picture = sentToWeChat();
        assertEquals(SendMessageToWX.Req.WXSceneSession, picture.scene);
        // The single picture is downloaded and embedded as image bytes, while its text goes to the
        // clipboard with the server's app link appended.
        assertTrue(((WXImageObject) picture.message.mediaObject).imageData.length > 0);
        ClipboardManager clipboard = (ClipboardManager) ui.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("周末大扫除必备，一张图看懂怎么收纳。\n" + stub.server.url() + "/mp/app", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // Text only, to moments.
        share(ui, 4);
        ShadowDialog.getLatestDialog().findViewById(R.id.view_share_momentItem).performClick();
        SendMessageToWX.Req text = sentToWeChat();
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, text.scene);
        assertEquals("买东西之前先领券，省下的都是赚到的。", ((WXTextObject) text.message.mediaObject).text);

        // Four pictures go to WeChat's own share screen.
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = WeChatApp.PACKAGE;
        // With WeChat installed, a post with four pictures is sent to WeChat's own share screen,
        // all four as stream extras.
        shadowOf(ui.getPackageManager()).installPackage(weChat);
        share(ui, 3);
        ShadowDialog.getLatestDialog().findViewById(R.id.view_share_friendItem).performClick();
        Application app = RuntimeEnvironment.getApplication();
        Stub.until(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent many = shadowOf(app).getNextStartedActivity();
        assertEquals("com.tencent.mm.ui.tools.ShareImgUI", many.getComponent().getClassName());
        assertEquals(4, many.getParcelableArrayListExtra(Intent.EXTRA_STREAM).size());
    }

    @Test
    public void taobaoPostAsksForAuthorisationFirst() {
        // The account is authorised on the server, but the app is not signed in to Taobao.
        AccountApi.of(stub.server).user("id", "100001").put("taoUserId", "2200001001");
        // The SDK logout leaves the account authorised on the server but not in the app, the state
        // that must trigger the check.
        AlibcLogin.getInstance().logout(null);
        ShareRepoUI ui = open();
        share(ui, 0);
        // The wait looks for a dialog holding checkBtn, the authorisation dialog, because no share
        // dialog should open yet.
        Stub.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.checkBtn) != null);
        Dialog auth = ShadowDialog.getLatestDialog();
        // No share options are offered before the check is passed.
        assertNull(auth.findViewById(R.id.view_share_friendItem));
        auth.findViewById(R.id.checkBtn).performClick();
        // Tapping checkBtn leads on to the share dialog, found by its friend item.
        Stub.until(() -> ShadowDialog.getLatestDialog().findViewById(R.id.view_share_friendItem) != null);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
