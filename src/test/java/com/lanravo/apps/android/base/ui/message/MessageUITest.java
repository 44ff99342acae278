/*
 * Opens MessageUI as a signed-in user and as a guest against the stub server. The signed-in test
 * waits for the list and the unread count, taps one message and builds MessageDetailUI from the
 * very intent that tap started. It then waits for the message's picture to be downloaded into the
 * content's ImageSpan and taps the content to see ArticleUI start with the message's article id.
 * The guest test checks the messages everyone gets and that a detail with no extras finishes
 * itself.
 */
package com.lanravo.apps.android.base.ui.message;

import static com.lanravo.apps.android.base.ui.CommunityTesting.row;
import static com.lanravo.apps.android.base.ui.CommunityTesting.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.widget.TextView;

import com.lanravo.apps.android.R;
import com.lanravo.apps.android.Stub;
import com.lanravo.apps.android.base.ui.article.ArticleUI;
import com.lanravo.apps.android.base.ui.messagedetail.MessageDetailUI;

import java.time.Duration;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The message center as MainUI opens it (no extras), and the detail a message opens. */
@RunWith(RobolectricTestRunner.class)
public class MessageUITest {
    @ClassRule
    public static final Stub stub = new Stub();

    private static ImageSpan picture(TextView content) {
        CharSequence text = content.getText();
        // Plain text has no spans, so an empty array stands in; the result is null unless there is
        // exactly one picture, so later getDrawable calls fail at once on zero or several.
        ImageSpan[] spans = text instanceof Spanned ? ((Spanned) text).getSpans(0, text.length(), ImageSpan.class) : new ImageSpan[0];
        return spans.length == 1 ? spans[0] : null;
    }

    @Test
    public void listsMyMessagesAndOneOpensItsDetailWhoseTapRunsItsAction() {
        signIn();
        MessageUI ui = Robolectric.buildActivity(MessageUI.class, new Intent(RuntimeEnvironment.getApplication(), MessageUI.class)).setup().get();
        RecyclerView list = ui.findViewById(R.id.messageList);
        TextView newCount = ui.findViewById(R.id.newCountTxt);
        // Both conditions share one wait, so neither assertion below runs before its data has
        // arrived.
        Stub.until(() -> row(list, "你的点评《夏天必备的纯棉T恤，》有了新的回复") != null && newCount.isShown());
        assertEquals("12条新消息", newCount.getText().toString());
        assertNotNull(row(list, "你的点评《宿舍好物清单：小空间》有了新的回复"));

        row(list, "你的点评《夏天必备的纯棉T恤，》有了新的回复").performClick();
        Intent open = shadowOf(ui).getNextStartedActivity();
        assertEquals(MessageDetailUI.class.getName(), open.getComponent().getClassName());
        // Built from the captured intent, so the detail gets exactly the extras the list put in.
        MessageDetailUI detail = Robolectric.buildActivity(MessageDetailUI.class, open).setup().get();
        TextView content = detail.findViewById(R.id.ui_message_detail_content);
        assertTrue(content.getText().toString().contains("你发表的点评有了新动态，快去看看吧。"));
        // The downloaded picture replaces the placeholder, even after a collection meanwhile.
        Drawable placeholder = picture(content).getDrawable();
        System.gc();
        Stub.until(() -> {
            // Each check first runs 250 ms of main-looper time so a finished download can post its
            // result.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            return picture(content).getDrawable() != placeholder;
        });
        // The picture's source is the full URL under the stub server.
        assertEquals(stub.server.url() + "/img/msg_m401.png", picture(content).getSource());

        content.performClick();
        Intent action = shadowOf(detail).getNextStartedActivity();
        assertEquals(ArticleUI.class.getName(), action.getComponent().getClassName());
        assertEquals("a1001", action.getStringExtra("articleId"));
    }

    @Test
    public void aGuestSeesTheMessagesForEveryoneAndADetailWithoutAMessageCloses() {
        MessageUI ui = Robolectric.buildActivity(MessageUI.class, new Intent(RuntimeEnvironment.getApplication(), MessageUI.class)).setup().get();
        RecyclerView list = ui.findViewById(R.id.messageList);
        Stub.until(() -> row(list, "社区公约更新") != null);
        // The guest gets exactly two messages.
        assertEquals(2, list.getAdapter().getItemCount());

        Intent empty = new Intent(RuntimeEnvironment.getApplication(), MessageDetailUI.class);
        // isFinishing right after setup means the detail finished itself while being created.
        assertTrue(Robolectric.buildActivity(MessageDetailUI.class, empty).setup().get().isFinishing());
    }
}
