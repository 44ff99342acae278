/*
 * Tests ArticleShareUI with the extras ArticleUI passes, with the picture served by the stub
 * server. sentToWeChat waits until an activity in the WeChatApp package has been started, then
 * rebuilds the SendMessageToWX.Req from that intent's extras, so the test can read its scene,
 * title, page URL and thumbnail. Sharing to a friend and then to Moments happen on one screen,
 * each click followed by its own wait. An empty id makes the screen finish.
 */
package com.lanravo.apps.android.base.ui.articleshare;

import static com.lanravo.apps.android.base.ui.CommunityTesting.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.lanravo.apps.android.R;
import com.lanravo.apps.android.Stub;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

import java.time.Duration;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.WeChatApp;

/** The share sheet as ArticleUI opens it (the article's id, title, summary and picture). */
@RunWith(RobolectricTestRunner.class)
public class ArticleShareUITest {
    @ClassRule
    public static final Stub stub = new Stub();

    private static ArticleShareUI open(String articleId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ArticleShareUI.class)
                .putExtra("articleId", articleId)
                .putExtra("articleTitle", "夏天必备的纯棉T恤，穿了就不想脱")
                .putExtra("articleDesc", "面料柔软透气，洗了几次也不变形，三种颜色都买了。")
                .putExtra("articlePic", stub.server.url() + "/img/article_a1001.png");
        return Robolectric.buildActivity(ArticleShareUI.class, intent).setup().get();
    }

    /**
     * The request the WeChat SDK handed to the WeChat app. The clock is moved on while waiting:
     * Picasso's dispatcher hands finished pictures on after a delay of its own.
     */
    private static SendMessageToWX.Req sentToWeChat() {
        Stub.until(() -> {
            // Each poll advances the main looper by 250 ms before looking, so posts delayed by
            // that much get a chance to run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            // peek leaves the intent queued, so getNextStartedActivity below still takes it.
            return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null;
        });
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Confirms the intent targets WeChat's package before its extras are read as a request.
        assertEquals(WeChatApp.PACKAGE, intent.getComponent().getPackageName());
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // fromBundle restores the request that the SDK wrote into the extras; the fields read
        // below come from it.
        req.fromBundle(intent.getExtras());
        return req;
    }

    @Test
    public void sharesTheArticleToAFriendThenToMoments() {
        signIn();
        ArticleShareUI ui = open("a1001");

        ui.findViewById(R.id.view_share_friendItem).performClick();
        SendMessageToWX.Req toFriend = sentToWeChat();
        assertEquals(SendMessageToWX.Req.WXSceneSession, toFriend.scene);
        assertEquals("夏天必备的纯棉T恤，穿了就不想脱", toFriend.message.title);
        // The shared page URL carries the article id as a query parameter.
        assertTrue(((WXWebpageObject) toFriend.message.mediaObject).webpageUrl.contains("articleId=a1001"));
        // A non-empty thumbnail shows that the picture was fetched and encoded before the share
        // was sent.
        assertTrue(toFriend.message.thumbData.length > 0);

        ui.findViewById(R.id.view_share_momentItem).performClick();
        // The first intent was already taken from the queue, so this wait finds the one started by
        // the Moments click.
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, sentToWeChat().scene);
    }

    @Test
    public void anEmptyArticleIdClosesTheScreen() {
        // With an empty id, the screen finishes during setup.
        assertTrue(open("").isFinishing());
    }
}
