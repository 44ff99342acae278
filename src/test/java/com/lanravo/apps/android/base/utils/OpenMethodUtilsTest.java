/*
 * Checks the router that turns a topic, plus optional extras, into a started screen. Each case
 * routes from a plain Robolectric activity and reads back the intent it recorded, so a topic that
 * opens nothing yields null. The open type picks the list, link, web and shop screens. An
 * awardTask extra overrides the open type and picks the award page by the award's class.
 */
package com.lanravo.apps.android.base.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.lanravo.apps.android.Stub;
import com.lanravo.apps.android.activity.WebActivity;
import com.lanravo.apps.android.base.dataset.award.BargainAwardData;
import com.lanravo.apps.android.base.dataset.award.TaoAwardData;
import com.lanravo.apps.android.base.dataset.brand.TopicBean;
import com.lanravo.apps.android.base.environment.module.mobilecount.CommonMobileCountBody;
import com.lanravo.apps.android.base.ui.alih5.AliH5UI;
import com.lanravo.apps.android.base.ui.arrangebrand.ArrangeBrandUI;
import com.lanravo.apps.android.base.ui.bargain.BargainUI;
import com.lanravo.apps.android.base.ui.brand.BrandUI;
import com.lanravo.apps.android.base.ui.goods.Goods;
import com.lanravo.apps.android.base.ui.newbrand.NewBrandUI;
import com.lanravo.apps.android.base.ui.taoaward.TaoAwardUI;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.Serializable;

/** The router: which screen a topic opens, by its open type or the award it comes with. */
@RunWith(RobolectricTestRunner.class)
public class OpenMethodUtilsTest {
    @ClassRule
    public static final Stub stub = new Stub();

    private Activity from;

    @Before
    public void start() {
        // A fresh activity for each test keeps each test's recorded starts apart.
        from = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private static TopicBean topic(String json) {
        TopicBean topic = new TopicBean();
        topic.parseFromJSON(JSON.parseObject(json));
        return topic;
    }

    /** The screen the topic opens, with the topic under the key that screen reads. */
    private Intent open(TopicBean topic, Bundle extras) {
        OpenMethodUtils.openTopic(from, topic, new CommonMobileCountBody(), extras);
        // Reading the next started intent consumes it, so each call sees only the start made by
        // its own openTopic.
        return shadowOf(from).getNextStartedActivity();
    }

    private static void assertOpens(Class<?> screen, Intent intent) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
    }

    @Test
    public void aTopicOpensTheScreenOfItsOpenType() {
        Intent list = open(Goods.topic(2001), null);
        assertOpens(BrandUI.class, list);
        assertEquals(2001, ((TopicBean) list.getSerializableExtra("topicBean")).getIdx());
        // The count body given to the router is passed on to the screen under mobileCount.
        assertEquals(CommonMobileCountBody.class, list.getSerializableExtra("mobileCount").getClass());
        assertOpens(ArrangeBrandUI.class, open(Goods.topic(3001), null));
        assertOpens(NewBrandUI.class, open(Goods.topic(2004), null));

        // A link topic opens the web screen, which reads the link under the jifen key.
        Intent web = open(topic("{idx:1, openType:2, openUrl:'" + stub.server.url() + "/page'}"), null);
        assertOpens(WebActivity.class, web);
        assertEquals(stub.server.url() + "/page", web.getStringExtra("jifen"));
        // A topic of open type 3 goes to the in-app page instead, which reads the link under url.
        Intent taobao = open(topic("{idx:1, openType:3, openUrl:'https://s.click.taobao.com/t'}"), null);
        assertOpens(AliH5UI.class, taobao);
        assertEquals("https://s.click.taobao.com/t", taobao.getStringExtra("url"));
        // A shop topic hands on only its shop id.
        assertEquals("70001", open(topic("{idx:1, openType:4, shopId:'70001'}"), null).getStringExtra("shopId"));
    }

    @Test
    public void anAwardTopicOpensItsAwardPageAndATopicWithNoTargetNothing() {
        Bundle bargain = new Bundle();
        bargain.putSerializable("awardTask", new BargainAwardData());
        Intent bargainPage = open(Goods.topic(2001), bargain);
        assertOpens(BargainUI.class, bargainPage);
        // The bargain page reads the topic under brandBean, not topicBean as the list screens do.
        assertEquals(2001, ((TopicBean) bargainPage.getSerializableExtra("brandBean")).getIdx());
        Bundle tao = new Bundle();
        tao.putSerializable("awardTask", (Serializable) new TaoAwardData());
        // The award's class alone decides between the two award pages; the topic is the same.
        assertOpens(TaoAwardUI.class, open(Goods.topic(2001), tao));

        // A link topic without its link, a shop topic without its shop, no topic: nothing opens.
        assertNull(open(topic("{idx:1, openType:2}"), null));
        assertNull(open(topic("{idx:1, openType:4}"), null));
        assertNull(open(null, null));
    }
}
