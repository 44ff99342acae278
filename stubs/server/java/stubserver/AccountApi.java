/*
 * Stand-in for the app's server (not the real one): accounts, computed from the users, WeChat
 * accounts, collects and app list of account.json, with the server's state (users, codes, tokens)
 * kept in memory. Its user lookup, user(key, value), finds the users of users.json (SysApi's) too;
 * the areas that look up accounts (TaobaoAuthApi, DetailApi, ShareApi) go through it.
 *
 * The WeChat sign-in servers (the app's fixed WeChat API host goes through the host setting):
 * GET /sns/oauth2/access_token?appid&secret&code&grant_type   a code the WeChat app stand-in
 *     (WeChatApp) got for an account: {"access_token", "expires_in", "refresh_token", "openid",
 *     "scope", "unionid"}; a wrong app or secret, or an unknown or used code: {"errcode", "errmsg"}
 * GET /sns/userinfo?access_token&openid   {"openid", "nickname", "sex", "province", "city",
 *     "country", "headimgurl", "privilege", "unionid"}, or {"errcode", "errmsg"}
 *
 * /taokeAccountLogin, by its "act" (in the query for GET, in the body for the encrypted POSTs):
 * checkUnionId (GET uid, unionId)   {"status":0, "data":{"id", "sex", "name", "avatar",
 *     "createTime", "domain", "mobile", "mdid"}} for the account of unionId; {"status":0} when the
 *     unionId has no account yet
 * updateInfo (GET id, unionId, nickname, headImgUrl, province, city, sex, wxSex, mdid, openId)
 *     updates (or opens) account id with the values given: {"status":0, "data":{"unionId",
 *     "bindParentUnionId"}}
 * checkShortId (unionId, shortId)   {"status":0, "parentShortId", "parentUser"} when the account
 *     of unionId may bind that referrer; 6 when it has one already, 7 when it registered more than
 *     48 hours ago, 1 for an id no account has (or its own)
 * bindShortId (unionId, shortId)   the same checks, then binds: {"status":0, "parentShortId",
 *     "parentUser"}
 * modifyNickname (unionId, nickname)   {"status":0}; an empty nickname is refused
 * sendSMS (mobile)   issues a 6-digit code for the number (no SMS is sent; smsCode() reads it):
 *     {"status":0}, or a message for a number that is no mobile number
 * changeMobile (id, mobile, smsToken)   binds the number to account id when smsToken is the code
 *     issued for it within CODE_VALIDITY: {"status":0}, else a status with a message
 *
 * POST /getCollectData {"uid"}   {"status":0, "data":[{"tid", "data":{"RecordTime", "data":
 *     product JSON}}]}, the products.json products the user collected
 * POST /taokeAccountUploadImageByUrl {"id", "url"}   the account's head picture: {"status":0}
 * GET /userApps/getList?deviceType=1&uid   {"status":0, "d":[package names to look for]}
 * POST /userApps/setList {"uid", "deviceType", "apps"}   keeps the installed ones: {"status":0}
 *
 * It registers the areas that read its users too: TaobaoAuthApi and SupportApi.
 */
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.security.SecureRandom;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AccountApi {
    static final long HOUR = 3600000L;
    static final long CODE_VALIDITY = 10 * 60000L;
    static final long REFERRER_WINDOW = 48 * HOUR;

    private final StubServer server;
    /** account.json as loaded, turned into the server's state: tests may change it. */
    public final JSONObject data = JSON.parseObject(StubServer.text("account.json"));
    private final SecureRandom random = new SecureRandom();
    private final long started = System.currentTimeMillis();

    /** WeChat codes and access tokens, each to its openid. */
    private final Map<String, String> weChatCodes = new ConcurrentHashMap<>();
    private final Map<String, String> weChatTokens = new ConcurrentHashMap<>();
    /** Issued SMS codes by mobile: {"code", "time"}. */
    private final Map<String, JSONObject> smsCodes = new ConcurrentHashMap<>();
    /** The installed apps each user reported. */
    public final Map<String, JSONArray> userApps = new ConcurrentHashMap<>();

    AccountApi(StubServer server) {
        this.server = server;
        for (Object o : data.getJSONArray("users")) {
            JSONObject user = (JSONObject) o;
            user.put("createTime", started - user.getLongValue("createdHoursAgo") * HOUR);
        }
    }

    /** The accounts part of a running server, for tests and the stand-ins that play its users. */
    public static AccountApi of(StubServer server) {
        return server.accounts;
    }

    void register() {
        server.route("/sns/oauth2/access_token", call -> call.json(accessToken(call.query)));
        server.route("/sns/userinfo", call -> call.json(weChatUserInfo(call.query)));

        String login = "/taokeAccountLogin";
        // These two GET acts carry "act" in the query and no body.
        server.act(login, "checkUnionId", call -> call.reply(checkUnionId(call.query.get("unionId"))));
        server.act(login, "updateInfo", call -> call.reply(updateInfo(call.query)));
        server.act(login, "checkShortId", call -> call.reply(referrer(call.body(), false)));
        server.act(login, "bindShortId", call -> call.reply(referrer(call.body(), true)));
        server.act(login, "modifyNickname", call -> call.reply(modifyNickname(call.body())));
        server.act(login, "sendSMS", call -> call.reply(sendSms(call.body().getString("mobile"))));
        server.act(login, "changeMobile", call -> call.reply(changeMobile(call.body())));

        server.route("/getCollectData", call -> call.reply(collects(call.body().getString("uid"))));
        server.route("/taokeAccountUploadImageByUrl", call -> {
            JSONObject user = user("id", call.body().getString("id"));
            String url = call.body().getString("url");
            if (user == null) {
                call.reply(StubServer.error(3, "用户不存在"));
            } else if (url == null || url.isEmpty()) {
                call.reply(StubServer.error(1, "图片地址为空"));
            } else {
                user.put("avatar", url);
                call.reply(status(0));
            }
        });
        server.route("/userApps/getList", call -> call.reply(StubServer.ok(data.getJSONArray("userApps"))));
        server.route("/userApps/setList", call -> {
            JSONObject body = call.body();
            if (user("id", body.getString("uid")) == null) {
                call.reply(StubServer.error(3, "用户不存在"));
                return;
            }
            JSONArray installed = new JSONArray();
            JSONArray asked = data.getJSONArray("userApps");
            JSONArray apps = body.getJSONArray("apps");
            for (int i = 0; apps != null && i < apps.size(); i++) {
                if (asked.contains(apps.get(i))) {
                    installed.add(apps.get(i));
                }
            }
            userApps.put(body.getString("uid"), installed);
            call.reply(status(0));
        });

        new TaobaoAuthApi(server, this).register();
        new SupportApi(server, this).register();
    }

    // ------------------------------------------------------------------ WeChat sign-in

    /**
     * What the WeChat app asks its servers for when its user agrees to sign in to an app: a
     * one-time code for that WeChat account, or null for an app id or account it does not know.
     */
    public String issueWeChatCode(String appId, String openId) {
        if (!data.getJSONObject("wechat").getString("appid").equals(appId) || weChatAccount("openid", openId) == null) {
            return null;
        }
        String code = token("code");
        weChatCodes.put(code, openId);
        return code;
    }

    private JSONObject accessToken(Map<String, String> query) {
        JSONObject wechat = data.getJSONObject("wechat");
        if (!wechat.getString("appid").equals(query.get("appid")) || !wechat.getString("secret").equals(query.get("secret"))) {
            return weChatError(40125, "invalid appsecret");
        }
        if (!"authorization_code".equals(query.get("grant_type"))) {
            return weChatError(40002, "invalid grant_type");
        }
        String openId = query.get("code") == null ? null : weChatCodes.remove(query.get("code"));
        if (openId == null) {
            return weChatError(40029, "invalid code");
        }
        String accessToken = token("at");
        weChatTokens.put(accessToken, openId);
        JSONObject answer = new JSONObject();
        answer.put("access_token", accessToken);
        answer.put("expires_in", 7200);
        answer.put("refresh_token", token("rt"));
        answer.put("openid", openId);
        answer.put("scope", "snsapi_userinfo");
        answer.put("unionid", weChatAccount("openid", openId).getString("unionid"));
        return answer;
    }

    private JSONObject weChatUserInfo(Map<String, String> query) {
        String openId = query.get("access_token") == null ? null : weChatTokens.get(query.get("access_token"));
        if (openId == null || !openId.equals(query.get("openid"))) {
            return weChatError(40014, "invalid access_token");
        }
        JSONObject account = weChatAccount("openid", openId);
        JSONObject answer = new JSONObject();
        answer.put("openid", openId);
        answer.put("nickname", account.getString("nickname"));
        answer.put("sex", account.getIntValue("sex"));
        answer.put("province", account.getString("province"));
        answer.put("city", account.getString("city"));
        answer.put("country", account.getString("country"));
        answer.put("headimgurl", absolute(account.getString("headimgurl")));
        answer.put("privilege", new JSONArray());
        answer.put("unionid", account.getString("unionid"));
        return answer;
    }

    private static JSONObject weChatError(int code, String message) {
        JSONObject error = new JSONObject();
        error.put("errcode", code);
        error.put("errmsg", message);
        return error;
    }

    private JSONObject weChatAccount(String key, String value) {
        return find(data.getJSONObject("wechat").getJSONArray("accounts"), key, value);
    }

    // ------------------------------------------------------------------ accounts

    private JSONObject checkUnionId(String unionId) {
        if (unionId == null || unionId.isEmpty()) {
            return StubServer.error(1, "缺少unionId");
        }
        JSONObject user = user("unionId", unionId);
        JSONObject answer = status(0);
        if (user != null) {
            JSONObject d = new JSONObject();
            d.put("id", id(user));
            d.put("sex", user.getIntValue("sex"));
            d.put("name", name(user));
            d.put("avatar", absolute(user.getString("avatar")));
            d.put("createTime", user.getLongValue("createTime"));
            d.put("domain", user.getString("domain"));
            d.put("mobile", user.getString("mobile"));
            d.put("mdid", user.getString("mdid"));
            answer.put("data", d);
        }
        return answer;
    }

    private JSONObject updateInfo(Map<String, String> query) {
        String id = query.get("id");
        if (id == null || id.isEmpty()) {
            return StubServer.error(1, "缺少id");
        }
        String unionId = query.get("unionId");
        JSONObject owner = unionId == null ? null : user("unionId", unionId);
        if (owner != null && !id.equals(id(owner))) {
            return StubServer.error(5, "该微信已绑定其他账号");
        }
        JSONObject user = user("id", id);
        if (user == null) {
            user = new JSONObject();
            user.put("id", id);
            user.put("sex", 0);
            user.put("createTime", System.currentTimeMillis());
            user.put("domain", "cid_" + id);
            user.put("mdid", query.get("mdid"));
            data.getJSONArray("users").add(user);
        }
        if (unionId != null) {
            user.put("unionId", unionId);
        }
        copy(query, "nickname", user, "name");
        copy(query, "headImgUrl", user, "avatar");
        copy(query, "province", user, "province");
        copy(query, "city", user, "city");
        copy(query, "mdid", user, "mdid");
        copy(query, "openId", user, "openId");
        copy(query, "tbOpenId", user, "tbOpenId");
        if (query.containsKey("sex")) {
            user.put("sex", Integer.parseInt(query.get("sex")));
        } else if (query.containsKey("wxSex") && user.getIntValue("sex") == 0) {
            user.put("sex", Integer.parseInt(query.get("wxSex")));
        }
        JSONObject d = new JSONObject();
        d.put("unionId", user.getString("unionId"));
        d.put("bindParentUnionId", user.getString("parentShortId") != null);
        return StubServer.okData(d);
    }

    private JSONObject referrer(JSONObject body, boolean bind) {
        JSONObject user = user("unionId", body.getString("unionId"));
        if (user == null) {
            return StubServer.error(3, "用户不存在");
        }
        if (user.getString("parentShortId") != null && !user.getString("parentShortId").isEmpty()) {
            return StubServer.error(6, "已经绑定过推荐人");
        }
        String shortId = body.getString("shortId");
        JSONObject parent = shortId == null ? null : user("id", shortId);
        if (parent == null || parent == user) {
            return StubServer.error(1, "ID错误");
        }
        if (System.currentTimeMillis() - user.getLongValue("createTime") > REFERRER_WINDOW) {
            return StubServer.error(7, "注册超过48小时");
        }
        if (bind) {
            user.put("parentShortId", id(parent));
        }
        JSONObject answer = status(0);
        answer.put("parentShortId", id(parent));
        answer.put("parentUser", name(parent));
        return answer;
    }

    private JSONObject modifyNickname(JSONObject body) {
        String nickname = body.getString("nickname");
        if (nickname == null || nickname.trim().isEmpty()) {
            return StubServer.error(1, "昵称不能为空");
        }
        JSONObject user = user("unionId", body.getString("unionId"));
        if (user == null) {
            return StubServer.error(3, "用户不存在");
        }
        user.put(user.containsKey("uid") ? "nickName" : "name", nickname);
        return status(0);
    }

    private JSONObject sendSms(String mobile) {
        if (mobile == null || !mobile.matches("1[0-9]{10}")) {
            return StubServer.error(1, "手机号格式不正确");
        }
        JSONObject issued = new JSONObject();
        issued.put("code", String.format("%06d", random.nextInt(1000000)));
        issued.put("time", System.currentTimeMillis());
        smsCodes.put(mobile, issued);
        return status(0);
    }

    /** The code the server issued for a mobile number (the SMS it would have sent), or null. */
    public String smsCode(String mobile) {
        JSONObject issued = smsCodes.get(mobile);
        return issued == null ? null : issued.getString("code");
    }

    private JSONObject changeMobile(JSONObject body) {
        String mobile = body.getString("mobile");
        JSONObject issued = mobile == null ? null : smsCodes.get(mobile);
        if (issued == null || !issued.getString("code").equals(body.getString("smsToken"))) {
            return StubServer.error(1, "验证码错误");
        }
        if (System.currentTimeMillis() - issued.getLongValue("time") > CODE_VALIDITY) {
            return StubServer.error(2, "验证码已过期");
        }
        JSONObject user = user("id", body.getString("id"));
        if (user == null) {
            return StubServer.error(3, "用户不存在");
        }
        JSONObject holder = user("mobile", mobile);
        if (holder != null && holder != user) {
            return StubServer.error(4, "该手机号已绑定其他账号");
        }
        smsCodes.remove(mobile);
        user.put("mobile", mobile);
        return status(0);
    }

    private JSONObject collects(String uid) {
        JSONArray rows = new JSONArray();
        JSONArray collected = data.getJSONObject("collects").getJSONArray(uid);
        for (int i = 0; collected != null && i < collected.size(); i++) {
            JSONObject collect = collected.getJSONObject(i);
            JSONObject product = find(server.products, "id", collect.getString("productId"));
            if (product == null) {
                continue;
            }
            JSONObject inner = new JSONObject();
            inner.put("RecordTime", started - collect.getLongValue("hoursAgo") * HOUR);
            inner.put("data", productJson(product).toJSONString());
            JSONObject row = new JSONObject();
            row.put("tid", uid + "_" + product.getString("id"));
            row.put("data", inner);
            rows.add(row);
        }
        return StubServer.okData(rows);
    }

    /** A products.json product in the keys of the app's product JSON. */
    JSONObject productJson(JSONObject product) {
        double price = product.getDoubleValue("price");
        int coupon = product.getIntValue("coupon");
        String id = product.getString("id");
        JSONObject json = new JSONObject();
        json.put("ID", id);
        json.put("GoodsID", id);
        json.put("Title", product.getString("title"));
        json.put("D_title", product.getString("shortTitle"));
        json.put("Pic", server.url() + "/img/" + id + ".png");
        json.put("sImageUrl", server.url() + "/img/" + id + ".png");
        json.put("Org_Price", price);
        json.put("Price", ProductApi.finalPrice(product));
        json.put("Quan_price", coupon);
        json.put("IsTmall", "tmall".equals(product.getString("platform")) ? "1" : "0");
        json.put("Sales_num", product.getIntValue("sold"));
        json.put("ali_click", "https://uland.taobao.com/coupon/edetail?itemId=" + id);
        return json;
    }

    // ------------------------------------------------------------------ helpers

    /**
     * The user of account.json, or else of users.json (whose "id" is "uid"), whose key holds value;
     * or null.
     */
    public JSONObject user(String key, String value) {
        JSONObject user = find(data.getJSONArray("users"), key, value);
        return user != null ? user : find(server.sys.users, "id".equals(key) ? "uid" : key, value);
    }

    /** A user's id and name, in either file's keys (account.json: id, name; users.json: uid, nickName). */
    static String id(JSONObject user) {
        return user.getString(user.containsKey("uid") ? "uid" : "id");
    }

    static String name(JSONObject user) {
        return user.getString(user.containsKey("uid") ? "nickName" : "name");
    }

    static JSONObject find(JSONArray rows, String key, String value) {
        if (value == null) {
            return null;
        }
        for (int i = 0; i < rows.size(); i++) {
            JSONObject row = rows.getJSONObject(i);
            if (value.equals(row.getString(key))) {
                return row;
            }
        }
        return null;
    }

    private static void copy(Map<String, String> query, String from, JSONObject user, String to) {
        String value = query.get(from);
        if (value != null && !value.isEmpty()) {
            user.put(to, value);
        }
    }

    /** A path of this server ("/img/x.png") as a full address; full addresses stay. */
    String absolute(String url) {
        return url == null || url.startsWith("http") ? url : server.url() + url;
    }

    static JSONObject status(int status) {
        JSONObject answer = new JSONObject();
        answer.put("status", status);
        return answer;
    }

    private String token(String prefix) {
        byte[] bytes = new byte[12];
        random.nextBytes(bytes);
        StringBuilder sb = new StringBuilder(prefix).append('_');
        for (byte b : bytes) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }
}
