/*
 * Checks the limited-time sale screen against two fixtures: the sessions in tqg.json and the stub
 * server's product list. The session under test is picked by the current wall-clock hour, so
 * sessionNow must be read in the same run as open. The tests check the title, the countdown, the
 * rotating hot-product row, and the header's error-and-retry path. The second test empties part of
 * the shared server product list and puts it back before it ends.
 */
package com.lanravo.apps.android.base.ui.limitkill;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lanravo.apps.android.R;
import com.lanravo.apps.android.Screen;
import com.lanravo.apps.android.Stub;
import com.lanravo.apps.android.base.ui.goods.Goods;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.InputStream;
import java.time.Duration;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.List;
import java.util.Scanner;

/** The limited-time sale (LimitKillUI), opened with no extras as MainUI and the home feed's card open it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LimitKillUITest {
    @ClassRule
    public static final Stub stub = new Stub();

    private static LimitKillUI open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LimitKillUI.class);
        LimitKillUI ui = Robolectric.buildActivity(LimitKillUI.class, intent).setup().get();
        // open returns only after this label appears among the screen's texts, so the tests never
        // read the first, empty layout.
        Goods.until(ui, texts -> texts.contains("马上抢"));
        return ui;
    }

    /** The session of tqg.json on at this hour. */
    private static JSONObject sessionNow() {
        InputStream in = LimitKillUITest.class.getResourceAsStream("/stubdata/tqg.json");
        // The \A delimiter makes Scanner return the whole resource as one token, which is then
        // parsed as a single JSON object.
        JSONArray sessions = JSON.parseObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next()).getJSONArray("sessions");
        int hour = java.time.LocalTime.now().getHour();
        for (int i = 0; i < sessions.size(); i++) {
            JSONObject session = sessions.getJSONObject(i);
            // Session ranges are half-open: with startHour 10 and endHour 12, hours 10 and 11
            // match but hour 12 does not.
            if (session.getIntValue("startHour") <= hour && hour < session.getIntValue("endHour")) {
                return session;
            }
        }
        // Reached only when no session in the fixture covers the current hour.
        throw new AssertionError("no session at " + hour);
    }

    private static String shortTitle(int id) {
        for (int i = 0; i < stub.server.products.size(); i++) {
            if (stub.server.products.getJSONObject(i).getIntValue("id") == id) {
                return stub.server.products.getJSONObject(i).getString("shortTitle");
            }
        }
        throw new AssertionError(id);
    }

    /** The seconds the countdown shows ("距本场结束 HH:MM:SS"). */
    private static long countdown(LimitKillUI ui) {
        // The countdown is the third screen text; for example, 01:02:03 gives 3600 + 120 + 3 =
        // 3723 seconds.
        String[] parts = Screen.texts(ui).get(2).replace("距本场结束 ", "").split(":");
        return Long.parseLong(parts[0]) * 3600 + Long.parseLong(parts[1]) * 60 + Long.parseLong(parts[2]);
    }

    @Test
    public void theSaleShowsTheSessionOnNowWithItsGoodsAndTheCountdownToItsEnd() {
        JSONObject session = sessionNow();
        LimitKillUI ui = open();
        List<String> texts = Screen.texts(ui);
        assertEquals(List.of("限时抢购", session.getString("title")), texts.subList(0, 2));
        // The session ends at local midnight today plus endHour; an endHour of 12 gives noon today
        // in the system zone.
        long end = LocalDate.now().atStartOfDay(ZoneId.systemDefault()).plusHours(session.getIntValue("endHour")).toInstant().toEpochMilli();
        long shown = countdown(ui);
        // Allows two seconds of drift between when the screen computed its countdown and when the
        // test reads the clock.
        assertTrue(Math.abs(shown - (end - System.currentTimeMillis()) / 1000) <= 2);
        // The hot products four at a time, then the session's goods.
        assertEquals(List.of("返后¥31.5", "返后¥43.7", "返后¥72.9", "返后¥102.1"), texts.subList(4, 8));
        // The first product of the current session is expected at text index 9, after the four
        // hot-product prices.
        assertEquals(shortTitle(session.getJSONArray("products").getIntValue(0)), texts.get(9));

        // idleFor advances the main looper's clock and runs the countdown ticks posted in that
        // span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        long left = countdown(ui);
        // Accepts an extra tick because the countdown's tick times and the looper's clock need not
        // fall on the same second boundaries.
        assertTrue(left == shown - 3 || left == shown - 4);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
        // After ten idle seconds in all, the hot row shows a different set of four prices.
        assertEquals(List.of("返后¥131.3", "返后¥160.5", "返后¥190.1", "返后¥16.9"), Screen.texts(ui).subList(4, 8));
    }

    @Test
    public void withoutHotProductsTheHeaderShowsItsErrorAndATapLoadsAgain() {
        // Keeps the full list so it can be restored later; the stub is a class rule, so the next
        // test sees the same server.
        JSONArray products = (JSONArray) stub.server.products.clone();
        stub.server.products.removeIf(p -> List.of(10001, 10003, 10007, 10011, 10015, 10019, 10023, 10025)
                .contains(((JSONObject) p).getIntValue("id")));
        LimitKillUI ui = open();
        assertTrue(ui.findViewById(R.id.error).isShown());

        // Restores the contents into the same list object rather than replacing it, so any holder
        // of that reference sees them.
        stub.server.products.clear();
        stub.server.products.addAll(products);
        // Tapping the error view asks for the hot products again, now with the full list back in
        // place.
        ui.findViewById(R.id.error).performClick();
        Goods.until(ui, texts -> texts.contains("返后¥31.5"));
    }
}
