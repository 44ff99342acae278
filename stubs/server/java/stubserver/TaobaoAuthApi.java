/*
 * Stand-in for the app's server (not the real one): Taobao authorisation of the app's users, and
 * the Taobao sign-in that the Baichuan login stand-in (AlibcLogin) asks for. The Taobao account is
 * the "taobao" part of account.json; which user it is bound to is kept on the users of AccountApi
 * ("taoUserId").
 *
 * GET /taobao/login   the Taobao account's session: {"userid", "nick", "avatarUrl", "openId",
 *     "openSid", "topAccessToken", "topAuthCode", "topExpireTime"}
 * GET /taoAuthorInfo/<uid or unionId>   the user's authorisation: {"status": 3 authorised or 0,
 *     "authType": 1 (authorised on the web page), "authUrl", "taoUserId", "loginId"}
 * GET /taobao/oauth?code=<uid or unionId>   the authorisation page (AliAuthWebUI shows it): its
 *     button calls /taobao/oauth/grant and tells the app through window.mmmInterface
 * GET /taobao/oauth/grant?code=<uid or unionId>   binds the signed-in Taobao account to the user:
 *     {"status":0, "taoUserId"}
 * POST /taoAuthorBaichuanCallback {"id", "aliUserId", ...session}   binds the Taobao account of
 *     a finished Baichuan login to account id: {"status":0}
 * GET /releaseAuthor?unionId   drops the user's Taobao authorisation: {"status":0}
 */
package stubserver;

import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;

class TaobaoAuthApi {
    static final int AUTHORISED = 3;

    private final StubServer server;
    private final AccountApi accounts;

    TaobaoAuthApi(StubServer server, AccountApi accounts) {
        this.server = server;
        this.accounts = accounts;
    }

    void register() {
        server.route("/taobao/login", call -> call.json(session()));
        server.route("/taoAuthorInfo/", call -> call.json(authInfo(call.path)));
        server.route("/taobao/oauth", call -> {
            if (call.path.equals("/grant")) {
                call.json(grant(call.query.get("code")));
            } else {
                String code = call.query.get("code");
                call.file("text/html; charset=utf-8", page(code == null ? "" : code.replaceAll("[^A-Za-z0-9_-]", "")).getBytes(StandardCharsets.UTF_8));
            }
        });
        server.route("/taoAuthorBaichuanCallback", call -> {
            JSONObject body = call.body();
            JSONObject user = accounts.user("id", body.getString("id"));
            String aliUserId = body.getString("aliUserId");
            if (user == null) {
                call.reply(StubServer.error(3, "用户不存在"));
            } else if (aliUserId == null || aliUserId.isEmpty()) {
                call.reply(StubServer.error(1, "淘宝授权信息不全"));
            } else {
                user.put("taoUserId", aliUserId);
                call.reply(AccountApi.status(0));
            }
        });
        server.route("/releaseAuthor", call -> {
            JSONObject user = accounts.user("unionId", call.query.get("unionId"));
            if (user == null) {
                call.reply(StubServer.error(3, "用户不存在"));
            } else {
                user.remove("taoUserId");
                call.reply(AccountApi.status(0));
            }
        });
    }

    private JSONObject taobao() {
        return accounts.data.getJSONObject("taobao");
    }

    private JSONObject session() {
        JSONObject taobao = taobao();
        JSONObject session = new JSONObject();
        session.put("userid", taobao.getString("userid"));
        session.put("nick", taobao.getString("nick"));
        session.put("avatarUrl", accounts.absolute(taobao.getString("avatarUrl")));
        session.put("openId", taobao.getString("openId"));
        session.put("openSid", taobao.getString("openSid"));
        session.put("topAccessToken", "top_" + taobao.getString("userid") + "_" + System.currentTimeMillis());
        session.put("topAuthCode", "auth_" + taobao.getString("userid"));
        session.put("topExpireTime", String.valueOf(System.currentTimeMillis() + taobao.getLongValue("validDays") * 24 * AccountApi.HOUR));
        return session;
    }

    /** The user a code names: its uid or its unionId. */
    private JSONObject user(String code) {
        JSONObject user = accounts.user("id", code);
        return user != null ? user : accounts.user("unionId", code);
    }

    private JSONObject authInfo(String code) {
        JSONObject user = user(code);
        if (user == null) {
            return StubServer.error(3, "用户不存在");
        }
        String taoUserId = user.getString("taoUserId");
        JSONObject info = new JSONObject();
        info.put("status", taoUserId != null ? AUTHORISED : 0);
        info.put("authType", 1);
        info.put("authUrl", server.url() + "/taobao/oauth?code=" + AccountApi.id(user));
        info.put("taoUserId", taoUserId);
        info.put("loginId", taoUserId);
        return info;
    }

    private JSONObject grant(String code) {
        JSONObject user = code == null ? null : user(code);
        if (user == null) {
            return StubServer.error(3, "用户不存在");
        }
        user.put("taoUserId", taobao().getString("userid"));
        JSONObject answer = AccountApi.status(0);
        answer.put("taoUserId", user.getString("taoUserId"));
        return answer;
    }

    private static String page(String code) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>淘宝授权</title></head><body>"
                + "<h3>淘宝授权</h3><p>授权后，您在淘宝的订单可以获得返利。</p>"
                + "<button id=\"grant\" onclick=\"grant()\">同意授权</button> "
                + "<button id=\"refuse\" onclick=\"window.mmmInterface.onAliFailure('您取消了授权')\">取消</button>"
                + "<script>function grant(){var x=new XMLHttpRequest();"
                + "x.open('GET','/taobao/oauth/grant?code=" + code + "');"
                + "x.onload=function(){var r=JSON.parse(x.responseText);"
                + "if(r.status==0){window.mmmInterface.onAliSuccess(r.taoUserId);}"
                + "else{window.mmmInterface.onAliFailure(r.message);}};x.send();}</script>"
                + "</body></html>";
    }
}
