/*
 * Stand-in for the app's server (not the real one): the usage counts.
 * POST /mobileCount {the event's parameters}   records the event: {"status":0}
 */
package stubserver;

import com.alibaba.fastjson.JSONObject;

import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class CountApi {
    private static final Map<StubServer, CountApi> BY_SERVER = new WeakHashMap<>();

    private final StubServer server;
    /** Every event received, in the order it came. */
    public final List<JSONObject> events = new CopyOnWriteArrayList<>();

    CountApi(StubServer server) {
        this.server = server;
        synchronized (BY_SERVER) {
            BY_SERVER.put(server, this);
        }
    }

    /** The counts part of a running server, for tests. */
    public static CountApi of(StubServer server) {
        synchronized (BY_SERVER) {
            return BY_SERVER.get(server);
        }
    }

    void register() {
        server.route("/mobileCount", call -> {
            events.add(call.body());
            JSONObject answer = new JSONObject();
            answer.put("status", 0);
            call.reply(answer);
        });
    }
}
