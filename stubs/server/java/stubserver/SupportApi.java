/*
 * Stand-in for the app's server (not the real one): customer service, the service-move notice,
 * the app's update and the web pages of the settings screens, from account.json (its
 * "customerService", "serviceMove" and "upgrade" parts, which tests may change) and the files of
 * stubs/server/data.
 *
 * GET /findWxCustomerService[/<serviceId>]   the agent: {"status":0, "d":{"headImg", "wxName",
 *     "wxUser"}}, a partner's own agent for its serviceId (the partner user's uid); an unknown
 *     serviceId: a status and a message
 * GET /service.json   {"serviceOff", "image"}
 * GET /getAndroidLatestVersion?pkgName&appVersion   {"status":0, "data":{"v", "versionCode",
 *     "version", "content", "forceUpgrade", "url", "size", "newer"}}, the update's file served at
 *     /apk/<file>
 * GET /assets/web/game/user/<page>, /assets/web/mpWeb/incomeRule.html   the protocol, privacy and
 *     income rule pages (data/web/)
 */
package stubserver;

import com.alibaba.fastjson.JSONObject;

class SupportApi {
    private final StubServer server;
    private final AccountApi accounts;

    SupportApi(StubServer server, AccountApi accounts) {
        this.server = server;
        this.accounts = accounts;
    }

    void register() {
        server.route("/findWxCustomerService", call -> {
            JSONObject service = accounts.data.getJSONObject("customerService");
            String serviceId = call.path.startsWith("/") ? call.path.substring(1) : call.path;
            JSONObject agent = serviceId.isEmpty()
                    ? service.getJSONObject("agent")
                    : service.getJSONObject("partners").getJSONObject(serviceId);
            if (agent == null) {
                call.json(StubServer.error(1, "没有找到客服"));
                return;
            }
            JSONObject d = new JSONObject();
            d.put("headImg", accounts.absolute(agent.getString("headImg")));
            d.put("wxName", agent.getString("wxName"));
            d.put("wxUser", agent.getString("wxUser"));
            call.json(StubServer.ok(d));
        });
        server.route("/service.json", call -> {
            JSONObject move = accounts.data.getJSONObject("serviceMove");
            JSONObject answer = new JSONObject();
            answer.put("serviceOff", move.getBooleanValue("serviceOff"));
            answer.put("image", accounts.absolute(move.getString("image")));
            call.json(answer);
        });
        server.route("/getAndroidLatestVersion", call -> {
            JSONObject upgrade = accounts.data.getJSONObject("upgrade");
            byte[] apk = StubServer.bytes(upgrade.getString("file"));
            int installed;
            try {
                installed = Integer.parseInt(call.query.get("appVersion"));
            } catch (NumberFormatException e) {
                installed = 0;
            }
            JSONObject d = new JSONObject();
            d.put("v", upgrade.getIntValue("v"));
            d.put("versionCode", upgrade.getIntValue("v"));
            d.put("version", upgrade.getString("version"));
            d.put("content", upgrade.getString("content"));
            d.put("forceUpgrade", upgrade.getBooleanValue("forceUpgrade"));
            d.put("url", server.url() + "/apk/" + upgrade.getString("file"));
            d.put("size", apk == null ? 0 : apk.length);
            d.put("newer", upgrade.getIntValue("v") > installed);
            call.json(StubServer.okData(d));
        });
        server.route("/apk/", call -> call.file("application/vnd.android.package-archive",
                call.path.equals(accounts.data.getJSONObject("upgrade").getString("file")) ? StubServer.bytes(call.path) : null));
        server.route("/assets/web/game/user/", call -> call.file("text/html; charset=utf-8", page("web/game/user/" + call.path)));
        server.route("/assets/web/mpWeb/incomeRule.html", call -> call.file("text/html; charset=utf-8", page("web/mpWeb/incomeRule.html")));
    }

    /** A page of data/web, or null (404) for a name that is no plain file name there. */
    private static byte[] page(String name) {
        return name.contains("..") ? null : StubServer.bytes(name);
    }
}
