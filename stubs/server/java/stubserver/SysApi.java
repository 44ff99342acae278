/*
 * Stand-in for the app's server (not the real one): what the app's start asks for.
 * GET  /sysTime                      {"status":0,"d":<server time in ms>}
 * POST /sysinit/4.0 (and /cdn)       {"status":0,"d":<sysinit>}: sysinit.json with the areas'
 *                                    parts (hot words and redirects, popups, share and award data)
 * POST /incomeinit (app's encoding)  {"status":0,"d":<the user's income>} from users.json; a guest
 *                                    (unionId 000000 or unknown) gets zeros
 * POST /taokeAccountLogin act initAction        {"status":0,"data":{avatarList, top10Friends}}
 * POST /taokeAccountLogin act uploadHuaweiToken {"status":0,"d":<client id kept for the token>}
 */
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class SysApi {
    private final StubServer server;
    /** sysinit.json and users.json as loaded, the server's own state: tests may change them. */
    public final JSONObject sysinit = JSON.parseObject(StubServer.text("sysinit.json"));
    public final JSONArray users = JSON.parseObject(StubServer.text("users.json")).getJSONArray("users");
    /** Huawei push tokens by the account they were uploaded for. */
    final Map<String, String> pushTokens = new ConcurrentHashMap<>();

    SysApi(StubServer server) {
        this.server = server;
    }

    /** The start-up part of a running server, for tests. */
    public static SysApi of(StubServer server) {
        return server.sys;
    }

    void register() {
        server.route("/sysTime", call -> call.json(StubServer.ok(System.currentTimeMillis())));
        server.route("/sysinit/4.0", call -> call.reply(StubServer.ok(sysinit())));
        server.route("/incomeinit", call -> call.reply(StubServer.ok(income(user(call.body())))));
        server.act(ACCOUNT, "initAction", call -> {
            JSONObject user = user(call.body());
            JSONObject data = new JSONObject();
            data.put("avatarList", friends(user, Integer.MAX_VALUE));
            data.put("top10Friends", friends(user, 10));
            call.reply(StubServer.okData(data));
        });
        server.act(ACCOUNT, "uploadHuaweiToken", call -> {
            JSONObject body = call.body();
            String token = body.getString("token");
            if (token == null || token.isEmpty()) {
                call.reply(StubServer.error(1, "no token"));
                return;
            }
            pushTokens.put(String.valueOf(body.getString("mobile")), token);
            call.reply(StubServer.ok("hw-" + Integer.toHexString(token.hashCode())));
        });
    }

    static final String ACCOUNT = "/taokeAccountLogin";

    /** The sysinit answer: the data file, with relative pictures on this server and hot words. */
    JSONObject sysinit() {
        JSONObject answer = sysinit.clone();
        for (String key : new String[]{"loginBgPic", "newUserPic", "bargainSharePic", "articleShareUrl"}) {
            answer.put(key, server.url() + sysinit.getString(key));
        }
        JSONObject pullNewLink = new JSONObject();
        pullNewLink.put("path", server.url() + sysinit.getJSONObject("baichuanPullNewLink").getString("path"));
        answer.put("baichuanPullNewLink", pullNewLink);
        JSONObject buyAlert = sysinit.getJSONObject("buyAlert").clone();
        buyAlert.put("url", server.url() + buyAlert.getString("url"));
        answer.put("buyAlert", buyAlert);
        answer.put("hotkeyword", SearchApi.hotKeyword(server));
        answer.put("searchRedirect", SearchApi.searchRedirect(server));
        MainApi.sysinit(server, answer);
        ShareApi.sysinit(server, answer);
        return answer;
    }

    /** The user a request names by uid or unionId, or null for a guest (unionId 000000, whatever uid it kept). */
    JSONObject user(JSONObject body) {
        if ("000000".equals(body.getString("unionId"))) {
            return null;
        }
        for (int i = 0; i < users.size(); i++) {
            JSONObject user = users.getJSONObject(i);
            if (user.getString("uid").equals(body.getString("uid")) || user.getString("unionId").equals(body.getString("unionId"))) {
                return user;
            }
        }
        return null;
    }

    private JSONObject income(JSONObject user) {
        JSONObject d = new JSONObject();
        if (user == null) {
            d.put("isCanWithdrawMoney", 0);
            d.put("minWithdraw", 10.0);
            d.put("count", 0);
            return d;
        }
        d.put("id", user.getString("inviteCode"));
        d.put("uuid", user.getString("uid"));
        d.put("wxName", user.getString("nickName"));
        d.put("headImg", server.url() + user.getString("avatar"));
        d.put("mobile", user.getString("mobile"));
        d.put("friendNum", user.getJSONArray("friends").size());
        d.put("isAgent", user.getBooleanValue("isAgent"));
        HomeApi.income(server, user, d);
        for (String key : new String[]{"income", "balance", "estimate", "settlement", "totalSettlement", "realBalance", "minWithdraw"}) {
            d.put(key, user.getDoubleValue(key));
        }
        d.put("canWithdrawBalance", user.getDoubleValue("balance"));
        d.put("orderNum", user.getIntValue("orderNum"));
        d.put("ownOrderNum", user.getIntValue("ownOrderNum"));
        d.put("isCanWithdrawMoney", user.getIntValue("isCanWithdrawMoney"));
        d.put("parentUser", user.getString("parentUser"));
        d.put("parentShortId", user.getString("parentShortId"));
        d.put("isBoundReferee", user.getString("parentShortId").isEmpty() ? 0 : 1);
        double friendsIncome = 0;
        for (Object friend : friends(user, Integer.MAX_VALUE)) {
            friendsIncome += ((JSONObject) friend).getDoubleValue("income") / 100.0;
        }
        d.put("pullFriendSuccessNum", user.getJSONArray("friends").size());
        d.put("pullFriendTotalEstimateSum", friendsIncome);
        d.put("count", 0);
        MainApi.income(server, user, d);
        ShareApi.income(server, user, d);
        return d;
    }

    /** The user's friends, most income first, income in hundredths. */
    private JSONArray friends(JSONObject user, int limit) {
        List<JSONObject> friends = new ArrayList<>();
        if (user != null) {
            for (Object uid : user.getJSONArray("friends")) {
                JSONObject friend = user(new JSONObject(java.util.Collections.singletonMap("uid", uid)));
                if (friend != null) {
                    friends.add(friend);
                }
            }
        }
        friends.sort((a, b) -> Double.compare(b.getDoubleValue("income"), a.getDoubleValue("income")));
        JSONArray answer = new JSONArray();
        for (JSONObject friend : friends.subList(0, Math.min(limit, friends.size()))) {
            JSONObject item = new JSONObject();
            item.put("nickName", friend.getString("nickName"));
            item.put("avatar", server.url() + friend.getString("avatar"));
            item.put("income", Math.round(friend.getDoubleValue("income") * 100));
            answer.add(item);
        }
        return answer;
    }
}
