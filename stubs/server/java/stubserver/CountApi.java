/*
 * Stand-in for the app's server (not the real one): the usage counts.
 * POST /mobileCount {the event's parameters}   records the event: {"status":0}
 */
package stubserver;

import com.alibaba.fastjson.JSONObject;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class CountApi {
    private final StubServer server;
    /** Every event received, in the order it came. */
    final List<JSONObject> events = new CopyOnWriteArrayList<>();

    CountApi(StubServer server) {
        this.server = server;
    }

    void register() {
        server.route("/mobileCount", call -> {
            events.add(call.body());
            call.reply(AccountApi.status(0));
        });
    }
}
