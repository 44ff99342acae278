/*
 * Opens ArrangeBrandUI the way the router does for a topic: a plain Activity calls
 * OpenMethodUtils.openTopic, and the intent it starts is used to build the screen. The first test
 * checks the title, a single-page ViewPager with its indicator hidden, and a sub-topic row that
 * starts BrandUI. It also checks a row that opens VideoDialog on the stub server's file, and the
 * goods that follow the sub-topics at the list's end. The second test uses a topic the server has
 * no brand for, and checks that tapping the error hides it before the retry fails again.
 */
package com.lanravo.apps.android.base.ui.arrangebrand;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.lanravo.apps.android.R;
import com.lanravo.apps.android.Screen;
import com.lanravo.apps.android.Stub;
import com.lanravo.apps.android.base.dataset.brand.TopicBean;
import com.lanravo.apps.android.base.dialog.video.VideoDialog;
import com.lanravo.apps.android.base.environment.module.mobilecount.CommonMobileCountBody;
import com.lanravo.apps.android.base.ui.brand.BrandUI;
import com.lanravo.apps.android.base.ui.goods.GoodsAdapter;
import com.lanravo.apps.android.base.ui.goods.Goods;
import com.lanravo.apps.android.base.utils.OpenMethodUtils;
import com.lanravo.apps.android.base.widgets.ExtendVideoView;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The arranged brand page (ArrangeBrandUI), opened through the router for an arranged topic. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ArrangeBrandUITest {
    /**
     * One stub server serves every test in the class; its url also builds the expected video
     * address.
     */
    @ClassRule
    public static final Stub stub = new Stub();

    private static ArrangeBrandUI open(TopicBean topic) {
        // A bare Activity is enough as the caller, because only the intent it starts is used.
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        OpenMethodUtils.openTopic(home, topic, new CommonMobileCountBody());
        Intent intent = shadowOf(home).getNextStartedActivity();
        return Robolectric.buildActivity(ArrangeBrandUI.class, intent).setup().get();
    }

    /** Scrolls the page's list to the brand's sub-topic and gives its row. */
    private static View row(RecyclerView list, int topicIdx) {
        GoodsAdapter adapter = (GoodsAdapter) list.getAdapter();
        // Scans adapter positions rather than views, since a row that is off screen has no view
        // holder until the list scrolls to it.
        for (int position = 0; position < adapter.getItemCount(); position++) {
            Object item = adapter.getItem(position);
            if (item instanceof TopicBean && ((TopicBean) item).getIdx() == topicIdx) {
                list.scrollToPosition(position);
                // The loop variable changes on each pass, so the lambda needs this effectively
                // final copy.
                int at = position;
                // Scrolling only requests a layout, so the test waits until the holder for that
                // position exists before reading its view.
                Stub.until(() -> list.findViewHolderForAdapterPosition(at) != null);
                return list.findViewHolderForAdapterPosition(at).itemView;
            }
        }
        // Fails with the missing index instead of returning null, so callers can click the result
        // directly.
        throw new AssertionError("no sub-topic " + topicIdx);
    }

    @Test
    public void aPageShowsTheBrandsSubTopicsAndGoodsAndAVideoTileOpensTheVideo() {
        ArrangeBrandUI ui = open(Goods.topic(3001));
        Goods.until(ui, texts -> texts.contains("纯棉短袖T恤"));
        assertEquals("品牌馆", Screen.texts(ui).get(0));
        assertEquals(1, ui.viewPager.getAdapter().getCount());
        assertEquals(View.GONE, ui.indicator.getVisibility());
        RecyclerView list = Goods.list(ui.viewPager);

        // The two-image row of sub-topics 3104 and 3105: the first opens its topic's goods list.
        ((ViewGroup) row(list, 3103)).getChildAt(0).performClick();
        Intent topic = shadowOf(ui).getNextStartedActivity();
        assertEquals(BrandUI.class.getName(), topic.getComponent().getClassName());
        assertEquals("topic=2002", ((TopicBean) topic.getSerializableExtra("topicBean")).getParam());

        // The row view itself takes the click here; the latest dialog after it is expected to be
        // the VideoDialog.
        row(list, 3102).performClick();
        VideoDialog video = (VideoDialog) ShadowDialog.getLatestDialog();
        assertTrue(video.isShowing());
        assertEquals(stub.server.url() + "/video/brand-3102.mp4", ((ExtendVideoView) video.findViewById(R.id.videoView)).getDataSource());
        // Dismissed so the dialog is no longer showing over the list while the rest of the test
        // scrolls it.
        video.dismiss();

        // After the sub-topics, the goods of the brand's goods-list topic (2004).
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        Goods.until(ui, texts -> texts.contains("袜子"));
    }

    @Test
    public void aTopicTheServerHasNoBrandForShowsTheErrorToRetry() {
        TopicBean unknown = new TopicBean();
        // Lenient JSON with unquoted keys and single quotes, which fastjson accepts; idx 2001 is
        // the topic the test name says the server has no brand for.
        unknown.parseFromJSON(JSON.parseObject("{idx: 2001, title: '全场好货', openType: 5}"));
        ArrangeBrandUI ui = open(unknown);
        Goods.until(ui, texts -> texts.contains("加载失败，点击重试"));
        Goods.tap(ui, "加载失败，点击重试");
        // Checking that the error is gone right after the tap shows that a new load began, so the
        // text that returns below comes from the retry.
        assertFalse(Screen.texts(ui).contains("加载失败，点击重试"));
        Goods.until(ui, texts -> texts.contains("加载失败，点击重试"));
    }
}
