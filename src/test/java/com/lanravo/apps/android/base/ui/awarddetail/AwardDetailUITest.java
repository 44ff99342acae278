package com.lanravo.apps.android.base.ui.awarddetail;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lanravo.apps.android.Screen;
import com.lanravo.apps.android.SignedIn;
import com.lanravo.apps.android.Stub;

import android.support.v7.widget.RecyclerView;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The award detail screen (no caller in the tree passes extras), on a tall screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h4000dp")
public class AwardDetailUITest {
    @ClassRule
    public static final Stub stub = new Stub();

    /** The newest month comes first; as its end shows, the next older month is asked for. */
    @Test
    public void listsTheAwardsMonthByMonth() {
        SignedIn.u1001();
        AwardDetailUI ui = Robolectric.buildActivity(AwardDetailUI.class).setup().get();
        Stub.until(() -> Screen.texts(ui).contains("无线蓝牙耳机 降噪长续航"));
        assertTrue(Screen.texts(ui).contains("+8.2"));
        RecyclerView list = ui.orderList.getRefreshableView();
        Stub.until(() -> {
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            return Screen.texts(ui).contains("遮阳伞 三折");
        });
    }

    /** Not signed in, the server knows no user: the error shows; tapping it loads again. */
    @Test
    public void tapRetriesAfterAnError() {
        AwardDetailUI ui = Robolectric.buildActivity(AwardDetailUI.class).setup().get();
        Stub.until(() -> "连接服务器失败请重试".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(Screen.texts(ui).contains("加载失败，点击重试"));

        SignedIn.u1001();
        ui.refreshHandler.findViewWithTag("Error").performClick();
        Stub.until(() -> Screen.texts(ui).contains("无线蓝牙耳机 降噪长续航"));
    }

    /** A user with no awards: the first load shows the empty state and ends the pull. */
    @Test
    public void anEmptyFirstLoadEndsTheRefresh() {
        SignedIn.as("u1003", "wx_union_1003", "木木");
        AwardDetailUI ui = Robolectric.buildActivity(AwardDetailUI.class).setup().get();
        Stub.until(() -> Screen.texts(ui).contains("暂无数据"));
        assertFalse("the list still refreshes", ui.orderList.isRefreshing());
    }
}
