package com.lanravo.apps.android.base.ui.myfriend;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lanravo.apps.android.Screen;
import com.lanravo.apps.android.SignedIn;
import com.lanravo.apps.android.Stub;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The friends screen as IncomeStatisticUI and MainUI open it (no extras). */
@RunWith(RobolectricTestRunner.class)
public class MyFriendUITest {
    @ClassRule
    public static final Stub stub = new Stub();

    @Test
    public void listsTheFriendsTheServerHas() {
        // u1002 has no friends: the count is 0 and the empty line shows.
        SignedIn.withIncome("u1002", "wx_union_1002", "阿青");
        MyFriendUI ui = Robolectric.buildActivity(MyFriendUI.class).setup().get();
        Stub.until(() -> Screen.texts(ui).contains("还没有好友"));
        assertTrue(Screen.texts(ui).contains("0人"));

        // When u1001 signs in, the open screen follows the new income: u1001's three friends.
        SignedIn.u1001();
        Stub.until(() -> Screen.texts(ui).contains("3人"));
        assertTrue(Screen.texts(ui).containsAll(java.util.Arrays.asList("阿青", "木木", "大橙")));
        assertFalse(Screen.texts(ui).contains("还没有好友"));
    }
}
