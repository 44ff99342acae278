/*
 * Stand-in for the app's server (not the real one): what a link into the app (BridgeUI) asks for.
 * GET /getInsideItemInfo?itemId   the product of that goods id, of any platform, in the keys
 *     ProductBean reads (as the product page's item info has them); 404 for an id the server does
 *     not have, so that the link opens nothing
 */
package stubserver;

import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;

class BridgeApi {
    private final StubServer server;
    private final DetailApi detail;

    BridgeApi(StubServer server) {
        this.server = server;
        this.detail = server.detail;
    }

    void register() {
        server.route("/getInsideItemInfo", call -> {
            JSONObject product = server.product(call.query.get("itemId"));
            call.file("application/json; charset=utf-8",
                    product == null ? null : detail.productJson(product).toJSONString().getBytes(StandardCharsets.UTF_8));
        });
    }
}
