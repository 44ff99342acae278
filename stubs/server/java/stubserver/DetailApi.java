/*
 * Stand-in for the app's server (not the real one): what the product page and the product share
 * ask for, computed from products.json (the detail fields of each product: shop, description,
 * pictures, video, commissionRate, couponDays, labels, reviews, subsidy, reimburse, expired) and
 * the users and collects of AccountApi, with the server's state (agents, bargains) in memory.
 *
 * GET /getItemInfo?itemId&uid&unionId (Taobao and Tmall), /getJdItemInfo?GoodsID&uid&unionId,
 * /getPddItemInfo?GoodsID&uid&unionId   the product in the keys ProductBean reads (ID, GoodsID,
 *     itemId, platform, Title, Pic, Price, Org_Price, Quan_price, Quan_time, Quan_link, ali_click,
 *     Introduce, shopName_s, shopIcon_s, video_s, CommissionNum, labels...) with "status":0,
 *     "detail" {"banners", "detailPics", "videoUrl", "shopTitle", "shopImgUrl", "shopBrief",
 *     "shopEntry", "goodsScore", "sellerScore", "postScore", "communityCount", "communityUrl",
 *     "recommends": [products]} and the user's "variable" {"rebate", "commission", "agent",
 *     "canBeAgent", "newUserReimburse", "subsidy", "subsidyPrice"}; a product whose coupon has
 *     ended: {"status":0, "expired":true}; an id the platform does not have: {"status":1, message}
 * GET /detail/comments/<id>   the product's reviews, a page whose pictures call
 *     window.mmmInterface.previewImages(index, urlsJson)
 * GET /assets/web/mpWeb/mp_agent_explain.html   what being an agent means (the page the product
 *     page opens after the user became one)
 * GET /taokeouts?platform&itemId&uid[&pid]   the links that open the item on its platform:
 *     {"status":0, "d":{"transferLink", "schemeLink", "positionId"}} (positionId for JD)
 * POST /api/jinbao/utils/coupon/url/change {"goodsId", "pid"} (PDD's API, its fixed host through
 *     the setting)   {"success":true, "result":{"url"}}, or {"success":false, "error_msg"}
 * POST /addCollectData {"uid", "act":"collect", "data":{"data": product JSON, "RecordTime"}}
 *     adds the product to the user's collects (those /getCollectData lists): {"status":0,
 *     "d":{"tid"}}
 * POST /deleteCollectData {"uid", "act":"collect", "tid": tid or [tids]}   {"status":0}
 * POST /genTaoToken {"itemId", "couponUrl", ...}   the Taobao password of the item's coupon:
 *     {"status":0, "d":"￥...￥"}; an item with no coupon or not on Taobao: {"status":1, message}
 * POST /income/nothing, act becomeAgentBuyUser {"data":{"unionId"}} (encrypted)   makes the user
 *     an agent: {"status":0}
 * POST /bargain/api (encrypted), act create {"data":{"mode", "unionId", "goodsId"}}   mode 85
 *     binds a new user's reimbursement coupon to the product: {"status":0, "d":{"buyLink",
 *     "canBuyCD", "endTime"}}; another mode opens a bargain: {"status":0, "d":{"uuid", "mode",
 *     "goodsId"}}
 *     act createBargainTljLink {"data":{"mode", "bargainId", "channel", "createTime", "uid",
 *     "appVersion"}}   the link that buys with the bargain's coupon: {"status":0, "d":{"buyLink"}}
 */
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

class DetailApi {
    /** The bargain mode of a new user's reimbursement (award type 85). */
    static final int MODE_REIMBURSE = 85;
    static final long DAY = 24 * AccountApi.HOUR;
    /** How long a bound reimbursement coupon can be used. */
    static final long REIMBURSE_WINDOW = 2 * AccountApi.HOUR;
    /** A user counts as new this long after signing up. */
    static final long NEW_USER_WINDOW = 7 * DAY;
    /** The share of the commission a buyer gets back, and the one an agent earns by sharing. */
    static final double BUYER_SHARE = 0.4;
    static final double AGENT_SHARE = 0.7;
    static final int RECOMMENDS = 6;

    private final StubServer server;
    private final AccountApi accounts;
    private final long started = System.currentTimeMillis();
    /** The users (uid) who became agents. */
    final Set<String> agents = ConcurrentHashMap.newKeySet();

    DetailApi(StubServer server) {
        this.server = server;
        this.accounts = AccountApi.of(server);
    }

    void register() {
        server.route("/getItemInfo", call -> call.reply(itemInfo(call.query, call.query.get("itemId"), "taobao", "tmall")));
        server.route("/getJdItemInfo", call -> call.reply(itemInfo(call.query, call.query.get("GoodsID"), "jd")));
        server.route("/getPddItemInfo", call -> call.reply(itemInfo(call.query, call.query.get("GoodsID"), "pdd")));
        server.route("/detail/comments/", call -> {
            JSONObject product = server.product(call.path);
            call.file("text/html; charset=utf-8", product == null ? null : commentsPage(product).getBytes(StandardCharsets.UTF_8));
        });
        server.route("/assets/web/mpWeb/mp_agent_explain.html", call -> call.file("text/html; charset=utf-8",
                StubServer.bytes("web/mpWeb/mp_agent_explain.html")));
        server.route("/taokeouts", call -> call.reply(links(call.query)));
        server.route("/api/jinbao/utils/coupon/url/change", call -> call.json(pddUrl(call.body())));
        server.route("/addCollectData", call -> call.reply(addCollect(call.body())));
        server.route("/deleteCollectData", call -> call.reply(deleteCollect(call.body())));
        server.route("/genTaoToken", call -> call.reply(taoToken(call.body())));
        server.act("/income/nothing", "becomeAgentBuyUser", call -> call.reply(becomeAgent(call.fields("data"))));
        server.act("/bargain/api", "create", call -> call.reply(createBargain(call.fields("data"))));
        server.act("/bargain/api", "createBargainTljLink", call -> call.reply(bargainLink(call.fields("data"))));
    }

    // ------------------------------------------------------------------ the product

    private JSONObject userOf(Map<String, String> query) {
        JSONObject user = accounts.user("id", query.get("uid"));
        return user != null ? user : accounts.user("unionId", query.get("unionId"));
    }

    private JSONObject itemInfo(Map<String, String> query, String id, String... platforms) {
        JSONObject product = server.product(id);
        if (product == null || !java.util.Arrays.asList(platforms).contains(product.getString("platform"))) {
            return StubServer.error(1, "商品不存在");
        }
        if (product.getBooleanValue("expired")) {
            JSONObject answer = AccountApi.status(0);
            answer.put("expired", true);
            return answer;
        }
        JSONObject answer = productJson(product);
        answer.put("status", 0);
        answer.put("detail", detail(product));
        answer.put("variable", variable(product, userOf(query)));
        return answer;
    }

    /** The product in the keys ProductBean reads. */
    JSONObject productJson(JSONObject product) {
        JSONObject json = accounts.productJson(product);
        String id = product.getString("id");
        String platform = product.getString("platform");
        JSONObject shop = product.getJSONObject("shop");
        json.put("itemId", id);
        json.put("platform", platform);
        json.put("sTitle", product.getString("shortTitle"));
        json.put("Cid", product.getString("category"));
        json.put("Introduce", product.getString("description"));
        json.put("CommissionNum", product.getDoubleValue("commissionRate"));
        int couponDays = product.getIntValue("couponDays");
        if (product.getIntValue("coupon") != 0 && couponDays != 0) {
            json.put("Quan_time", started + couponDays * DAY);
            if ("taobao".equals(platform) || "tmall".equals(platform)) {
                json.put("Quan_link", "https://uland.taobao.com/coupon/edetail?itemId=" + id);
            }
        }
        if (shop != null) {
            json.put("shopName_s", shop.getString("name"));
            json.put("shopIcon_s", server.url() + "/img/shop_" + shop.getString("id") + ".png");
            json.put("SellerID", shop.getString("id"));
        }
        if (product.getBooleanValue("video")) {
            json.put("video_s", videoUrl(product));
        }
        if (product.containsKey("labels")) {
            json.put("labels", product.getJSONArray("labels"));
        }
        if ("jd".equals(platform)) {
            json.put("ali_click", "https://item.jd.com/" + id + ".html");
        } else if ("pdd".equals(platform)) {
            json.put("ali_click", "https://mobile.yangkeduo.com/goods.html?goods_id=" + id);
        }
        return json;
    }

    private String videoUrl(JSONObject product) {
        return server.url() + "/video/" + product.getString("id") + ".mp4";
    }

    private JSONObject detail(JSONObject product) {
        String id = product.getString("id");
        String platform = product.getString("platform");
        JSONObject detail = new JSONObject();
        JSONArray banners = new JSONArray();
        for (int i = 0; i < product.getIntValue("pictures"); i++) {
            banners.add(server.url() + "/img/" + id + "_" + (i + 1) + ".png");
        }
        detail.put("banners", banners);
        JSONArray detailPics = new JSONArray();
        for (int i = 0; i < product.getIntValue("detailPictures"); i++) {
            detailPics.add(server.url() + "/img/" + id + "_detail_" + (i + 1) + ".png");
        }
        detail.put("detailPics", detailPics);
        if (product.getBooleanValue("video")) {
            detail.put("videoUrl", videoUrl(product));
        }
        JSONObject shop = product.getJSONObject("shop");
        if (shop != null) {
            detail.put("shopTitle", shop.getString("name"));
            detail.put("shopImgUrl", server.url() + "/img/shop_" + shop.getString("id") + ".png");
            detail.put("shopBrief", shop.getString("brief"));
            JSONArray scores = shop.getJSONArray("scores");
            if (scores != null && scores.size() == 3) {
                detail.put("goodsScore", scores.getDoubleValue(0));
                detail.put("sellerScore", scores.getDoubleValue(1));
                detail.put("postScore", scores.getDoubleValue(2));
            }
            if ("taobao".equals(platform) || "tmall".equals(platform)) {
                detail.put("shopEntry", "https://shop" + shop.getString("id") + ".taobao.com");
            } else if ("jd".equals(platform)) {
                detail.put("shopEntry", "https://mall.jd.com/index-" + shop.getString("id") + ".html");
            }
        }
        JSONArray reviews = product.getJSONArray("reviews");
        int reviewCount = reviews == null ? 0 : reviews.size();
        detail.put("communityCount", reviewCount);
        if (reviewCount != 0) {
            detail.put("communityUrl", server.url() + "/detail/comments/" + id);
        }
        // The other products of the same category first, then of the same platform.
        JSONArray recommends = new JSONArray();
        for (int pass = 0; pass < 2; pass++) {
            for (int i = 0; i < server.products.size() && recommends.size() < RECOMMENDS; i++) {
                JSONObject other = server.products.getJSONObject(i);
                if (other == product || other.getBooleanValue("expired")) {
                    continue;
                }
                String key = pass == 0 ? "category" : "platform";
                boolean same = product.getString(key).equals(other.getString(key));
                if (same && !(pass == 1 && product.getString("category").equals(other.getString("category")))) {
                    recommends.add(productJson(other));
                }
            }
        }
        detail.put("recommends", recommends);
        return detail;
    }

    /** What the product gives this user (no user: what it gives anyone). */
    private JSONObject variable(JSONObject product, JSONObject user) {
        double finalPrice = product.getDoubleValue("price") - product.getIntValue("coupon");
        double commission = finalPrice * product.getDoubleValue("commissionRate") / 100;
        boolean agent = user != null && agents.contains(AccountApi.id(user));
        boolean newUser = user != null && user.getLongValue("createTime") > System.currentTimeMillis() - NEW_USER_WINDOW;
        JSONObject variable = new JSONObject();
        variable.put("rebate", round(commission * BUYER_SHARE));
        variable.put("commission", round(commission * AGENT_SHARE));
        variable.put("agent", agent);
        variable.put("canBeAgent", user != null && !agent);
        variable.put("newUserReimburse", newUser && product.getBooleanValue("reimburse"));
        int subsidy = product.getIntValue("subsidy");
        variable.put("subsidy", subsidy != 0);
        variable.put("subsidyPrice", subsidy);
        return variable;
    }

    private static double round(double value) {
        return Math.round(value * 100) / 100.0;
    }

    private String commentsPage(JSONObject product) {
        String id = product.getString("id");
        StringBuilder page = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>宝贝评价</title></head><body>");
        page.append("<h3>").append(ShareApi.escape(product.getString("shortTitle"))).append("</h3>");
        JSONArray reviews = product.getJSONArray("reviews");
        for (int i = 0; reviews != null && i < reviews.size(); i++) {
            JSONObject review = reviews.getJSONObject(i);
            JSONArray pictures = new JSONArray();
            for (int k = 0; k < review.getIntValue("pictures"); k++) {
                pictures.add(server.url() + "/img/" + id + "_review_" + (i + 1) + "_" + (k + 1) + ".png");
            }
            page.append("<div class=\"review\"><b>").append(ShareApi.escape(review.getString("user"))).append("</b><p>")
                    .append(ShareApi.escape(review.getString("text"))).append("</p>");
            for (int k = 0; k < pictures.size(); k++) {
                page.append("<img width=\"80\" src=\"").append(pictures.getString(k))
                        .append("\" onclick='window.mmmInterface.previewImages(").append(k).append(", ")
                        .append(JSON.toJSONString(JSON.toJSONString(pictures)).replace("'", "&#39;")).append(")'>");
            }
            page.append("</div>");
        }
        return page.append("</body></html>").toString();
    }

    // ------------------------------------------------------------------ links

    private JSONObject links(Map<String, String> query) {
        JSONObject product = server.product(query.get("itemId"));
        String platform = query.get("platform");
        if (product == null || platform == null) {
            return StubServer.error(1, "商品不存在");
        }
        String id = product.getString("id");
        String uid = query.get("uid");
        JSONObject links = new JSONObject();
        if ("jd".equals(platform) && "jd".equals(product.getString("platform"))) {
            links.put("transferLink", "https://union-click.jd.com/jdc?d=" + id + (uid == null ? "" : "&u=" + uid));
            // The promotion position of the user: one per account.
            links.put("positionId", uid == null ? 0 : Math.abs(uid.hashCode()) % 1000000);
        } else if ("taobao".equals(platform) && ("taobao".equals(product.getString("platform")) || "tmall".equals(product.getString("platform")))) {
            links.put("transferLink", "https://uland.taobao.com/coupon/edetail?itemId=" + id + (uid == null ? "" : "&relationId=" + uid));
        } else {
            return StubServer.error(1, "商品不在该平台");
        }
        return StubServer.ok(links);
    }

    private JSONObject pddUrl(JSONObject body) {
        JSONObject product = server.product(body.getString("goodsId"));
        JSONObject answer = new JSONObject();
        if (product == null || !"pdd".equals(product.getString("platform"))) {
            answer.put("success", false);
            answer.put("error_msg", "商品不存在");
            return answer;
        }
        String pid = body.getString("pid");
        JSONObject result = new JSONObject();
        result.put("url", "pinduoduo://com.xunmeng.pinduoduo/duo_coupon_landing.html?goods_id=" + product.getString("id")
                + (pid == null ? "" : "&pid=" + pid));
        answer.put("success", true);
        answer.put("result", result);
        return answer;
    }

    // ------------------------------------------------------------------ collects

    private JSONArray collectsOf(String uid) {
        JSONObject collects = accounts.data.getJSONObject("collects");
        JSONArray list = collects.getJSONArray(uid);
        if (list == null) {
            list = new JSONArray();
            collects.put(uid, list);
        }
        return list;
    }

    private JSONObject addCollect(JSONObject body) {
        String uid = body.getString("uid");
        if (accounts.user("id", uid) == null) {
            return StubServer.error(3, "用户不存在");
        }
        JSONObject inner = body.getJSONObject("data");
        String data = inner == null ? null : inner.getString("data");
        JSONObject productJson = data == null ? null : JSON.parseObject(data);
        JSONObject product = null;
        for (String key : new String[]{"ID", "GoodsID", "itemId", "goodsId", "id"}) {
            if (product == null && productJson != null) {
                product = server.product(productJson.getString(key));
            }
        }
        if (product == null) {
            return StubServer.error(1, "商品不存在");
        }
        synchronized (accounts.data) {
            JSONArray list = collectsOf(uid);
            if (AccountApi.find(list, "productId", product.getString("id")) == null) {
                JSONObject collect = new JSONObject();
                collect.put("productId", product.getIntValue("id"));
                collect.put("hoursAgo", 0);
                list.add(collect);
            }
        }
        JSONObject d = new JSONObject();
        d.put("tid", uid + "_" + product.getString("id"));
        return StubServer.ok(d);
    }

    private JSONObject deleteCollect(JSONObject body) {
        String uid = body.getString("uid");
        Object tid = body.get("tid");
        if (accounts.user("id", uid) == null) {
            return StubServer.error(3, "用户不存在");
        }
        if (tid == null) {
            return StubServer.error(1, "缺少收藏");
        }
        JSONArray tids = tid instanceof JSONArray ? (JSONArray) tid : new JSONArray();
        if (!(tid instanceof JSONArray)) {
            tids.add(tid);
        }
        synchronized (accounts.data) {
            JSONArray list = collectsOf(uid);
            for (int i = 0; i < tids.size(); i++) {
                String one = tids.getString(i);
                if (one == null || !one.startsWith(uid + "_")) {
                    continue;
                }
                JSONObject collect = AccountApi.find(list, "productId", one.substring(uid.length() + 1));
                if (collect != null) {
                    list.remove(collect);
                }
            }
        }
        return AccountApi.status(0);
    }

    // ------------------------------------------------------------------ share

    private JSONObject taoToken(JSONObject body) {
        // The product page names the item itemId, the share poster goodsId.
        JSONObject product = server.product(body.containsKey("itemId") ? body.getString("itemId") : body.getString("goodsId"));
        if (product == null || !("taobao".equals(product.getString("platform")) || "tmall".equals(product.getString("platform")))) {
            return StubServer.error(1, "该商品不支持淘口令");
        }
        if (product.getIntValue("coupon") == 0) {
            return StubServer.error(2, "该商品没有优惠券");
        }
        // The same item and coupon link always give the same password.
        String seed = product.getString("id") + "|" + body.getString("couponUrl");
        String alphabet = "ABCDEFGHJKLMNPQRSTUVWXYZabcdefghijkmnopqrstuvwxyz23456789";
        long hash = seed.hashCode() & 0xffffffffL;
        hash = hash * 31 + product.getIntValue("id");
        StringBuilder token = new StringBuilder("￥");
        for (int i = 0; i < 11; i++) {
            token.append(alphabet.charAt((int) (hash % alphabet.length())));
            hash = hash / alphabet.length() + (long) (i + 1) * 7919;
        }
        return StubServer.ok(token.append("￥").toString());
    }

    // ------------------------------------------------------------------ agents, bargains

    private JSONObject becomeAgent(JSONObject data) {
        JSONObject user = accounts.user("unionId", data.getString("unionId"));
        if (user == null) {
            return StubServer.error(3, "用户不存在");
        }
        agents.add(AccountApi.id(user));
        return AccountApi.status(0);
    }

    private JSONObject createBargain(JSONObject data) {
        // The owner may be a user of either file (users.json or account.json): ShareApi knows both.
        int mode = data.getIntValue("mode");
        if (mode != MODE_REIMBURSE) {
            return ShareApi.of(server).createBargain(data);
        }
        JSONObject user = ShareApi.of(server).person("unionId", data.getString("unionId"));
        JSONObject product = server.product(data.getString("goodsId"));
        if (user == null) {
            return StubServer.error(3, "用户不存在");
        }
        if (product == null) {
            return StubServer.error(1, "商品不存在");
        }
        boolean newUser = user.getLongValue("createTime") > System.currentTimeMillis() - NEW_USER_WINDOW;
        if (!product.getBooleanValue("reimburse")) {
            return StubServer.error(4, "该商品不支持报销");
        }
        if (!newUser) {
            return StubServer.error(5, "报销券仅限新用户领取");
        }
        JSONObject d = new JSONObject();
        d.put("buyLink", "https://uland.taobao.com/coupon/edetail?itemId=" + product.getString("id")
                + "&activityId=reimburse_" + user.getString("uid"));
        d.put("canBuyCD", REIMBURSE_WINDOW);
        d.put("endTime", System.currentTimeMillis() + REIMBURSE_WINDOW);
        ShareApi.of(server).reimburseBound(user.getString("unionId"), product.getString("id"));
        return StubServer.ok(d);
    }

    private JSONObject bargainLink(JSONObject data) {
        JSONObject bargain = ShareApi.of(server).bargains.get(String.valueOf(data.getString("bargainId")));
        if (bargain == null) {
            return StubServer.error(1, "砍价不存在");
        }
        JSONObject d = new JSONObject();
        d.put("buyLink", "https://uland.taobao.com/coupon/edetail?itemId=" + bargain.getString("goodsId")
                + "&activityId=" + bargain.getString("uuid"));
        return StubServer.ok(d);
    }
}
