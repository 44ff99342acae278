/*
 * Drives the brand sale screen as a topic opens it. Sysinit is refreshed and awaited so the brand
 * keyword is known, a plain activity opens topic 2004 through OpenMethodUtils, and the intent that
 * call starts is fed to NewBrandUI. The first test waits for the stub server's goods, checks the
 * title and several product names, and taps one to check that GoodsDetailUI gets that product. The
 * second test shows that an intent without a topic leaves the screen finishing at once.
 */
package com.lanravo.apps.android.base.ui.newbrand;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.lanravo.apps.android.Screen;
import com.lanravo.apps.android.Stub;
import com.lanravo.apps.android.base.dataset.other.ProductBean;
import com.lanravo.apps.android.base.environment.module.SysInitModule;
import com.lanravo.apps.android.base.environment.module.mobilecount.CommonMobileCountBody;
import com.lanravo.apps.android.base.ui.goods.Goods;
import com.lanravo.apps.android.base.ui.goodsdetail.GoodsDetailUI;
import com.lanravo.apps.android.base.utils.OpenMethodUtils;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The brand sale page (NewBrandUI): the goods of sysinit's brand keyword. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class NewBrandUITest {
    /**
     * One Stub serves both tests, since a ClassRule is set up once before all tests of the class
     * and torn down after them.
     */
    @ClassRule
    public static final Stub stub = new Stub();

    @Test
    public void aBrandTopicListsTheGoodsOfSysinitsBrand() {
        // The start-up's sysinit, which names the brand ("k=品牌特卖", the title of topic 2004).
        SysInitModule.getInstance().refresh(true);
        // Waits for the refresh to land, so the topic is opened against the server's sysinit
        // rather than whatever was there before.
        Stub.until(() -> SysInitModule.hasFlag(1));
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        // openTopic only records a started activity on home; Robolectric does not launch it, so
        // the test takes that intent from home's shadow and builds NewBrandUI from it by hand.
        OpenMethodUtils.openTopic(home, Goods.topic(2004), new CommonMobileCountBody());
        NewBrandUI ui = Robolectric.buildActivity(NewBrandUI.class, shadowOf(home).getNextStartedActivity()).setup().get();

        // The goods load asynchronously, so Goods.until polls the screen's texts until a known
        // product appears.
        Goods.until(ui, texts -> texts.contains("保温杯"));
        // Index 0 of the screen texts is checked, so the title must be the first text on screen.
        assertEquals("品牌", Screen.texts(ui).get(0));
        assertTrue(Screen.texts(ui).containsAll(java.util.List.of("运动跑鞋", "洗面奶", "数据线")));
        Goods.tap(ui, "运动跑鞋");
        // Tapping a product starts GoodsDetailUI with the product serialized under productBean; on
        // the stub, 运动跑鞋 is goods 10004.
        Intent detail = shadowOf(ui).getNextStartedActivity();
        assertEquals(GoodsDetailUI.class.getName(), detail.getComponent().getClassName());
        assertEquals("10004", ((ProductBean) detail.getSerializableExtra("productBean")).getGoodsId());
    }

    @Test
    public void withoutATopicItCloses() {
        // An intent with no extras, so the screen finds no topic; setup still runs to the end and
        // the activity is left finishing.
        Intent noTopic = new Intent(RuntimeEnvironment.getApplication(), NewBrandUI.class);
        NewBrandUI ui = Robolectric.buildActivity(NewBrandUI.class, noTopic).setup().get();
        assertTrue(ui.isFinishing());
    }
}
