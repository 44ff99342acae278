/*
 * Stand-in for the app's server (not the real one): what the React Native shell asks for.
 * GET /taoch/<cid>                   {"pid": ...} of that channel, {} for a channel it does not know
 * GET /gsf/apps/update.android.json  the JS update's metadata; the bundle is served beside it
 * GET /quan/<page>?...               a page of 20 coupons from products.json: {"d": [...], "isOver": ...};
 *     /quan/<lastIdx>?...&w=<n>      with w, the n coupons after idx lastIdx
 * GET /img/<name>                    the placeholder picture of every product
 */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

class ShellApi {
    static final int PAGE = 20;
    private final StubServer server;

    ShellApi(StubServer server) {
        this.server = server;
    }

    void register() {
        server.route("/taoch/", call -> {
            JSONObject answer = new JSONObject();
            String pid = server.shell.getJSONObject("channels").getString(call.path);
            if (pid != null) {
                answer.put("pid", pid);
            }
            call.json(answer);
        });
        server.route("/gsf/apps/", call -> {
            JSONObject update = server.shell.getJSONObject("update");
            if (call.path.equals("update.android.json")) {
                JSONObject url = new JSONObject();
                url.put("url", server.url() + "/gsf/apps/" + update.getString("bundle"));
                url.put("isRelative", false);
                JSONObject metadata = new JSONObject();
                metadata.put("version", update.getString("version"));
                metadata.put("minContainerVersion", update.getString("minContainerVersion"));
                metadata.put("url", url);
                call.json(metadata);
            } else {
                call.file("application/javascript", call.path.equals(update.getString("bundle")) ? StubServer.bytes(call.path) : null);
            }
        });
        server.route("/quan/", call -> {
            int n = StubServer.leadingInt(call.path);
            int from;
            int count;
            if (call.query.containsKey("w")) {
                from = n;
                count = Integer.parseInt(call.query.get("w"));
            } else {
                from = n * PAGE;
                count = PAGE;
            }
            JSONArray page = new JSONArray();
            for (int i = from; i < Math.min(from + count, server.products.size()); i++) {
                page.add(coupon(server.products.getJSONObject(i), i + 1, server.url()));
            }
            JSONObject answer = new JSONObject();
            answer.put("d", page);
            answer.put("isOver", from + count >= server.products.size());
            call.json(answer);
        });
        server.route("/img/", call -> call.file("image/png", StubServer.bytes("product.png")));
    }

    /** A product as a row of the shell's coupon list. */
    private static JSONObject coupon(JSONObject product, int idx, String origin) {
        int coupon = product.getIntValue("coupon");
        JSONObject row = new JSONObject();
        row.put("idx", idx);
        row.put("sImageUrl", origin + "/img/" + product.getString("id") + ".png");
        row.put("D_title", product.getString("shortTitle"));
        row.put("Quan_price", coupon);
        row.put("Price", ProductApi.finalPrice(product));
        row.put("Quan_receive", product.getIntValue("sold"));
        row.put("IsTmall", "tmall".equals(product.getString("platform")) ? 1 : 0);
        row.put("ali_click", "https://uland.taobao.com/coupon/edetail?itemId=" + product.getString("id") + "&pid=");
        return row;
    }
}
