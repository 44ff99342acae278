/*
 * Stand-in for the app's server (not the real one): invitations, the share library, mini-program
 * links, bargains and the rewards (Taobao cash gift 73, bargain 84/86, new user's reimbursement
 * 85), computed from share.json, the products of products.json and the users of users.json and
 * account.json, with the server's state (bargains and their helps, bound rewards, mini-program
 * parameters) kept in memory. A user is named by uid or unionId of either file.
 *
 * GET /getallsources/<repoId>[?start&size]   the ready-made posts, newest first, size of them
 *     (50 unless given) from start: a plain JSON array of {"uuid", "imgUrl", "title",
 *     "createTime", "content", "sourceType" (1 products, 2 pictures, 0 text), "pList":[products in
 *     the keys ProductBean reads, or {"imgUrl"}]}
 * POST /setMPParamsForUrl {"params":{...}}   keeps the parameters of a mini-program page:
 *     {"status":0, "d": the page's link, with a query}; no parameters: {"status":1, "message"}
 * GET /mp/page?id[&shareType]   the page of kept parameters; GET /mp/app   the app's share page
 * GET /wxqrcode?params   a QR code (PNG) of the mini-program page for the parameters
 * GET /gsf/img/...   the pictures the app puts under its gsf address (award headers)
 * POST /deleteAllCollectData {"uid", "act":"collect"}   drops every collect of the account (those
 *     /getCollectData lists): {"status":0}; an unknown account: {"status":3, "message"}
 * POST /front2finish {"unionId", "goodsId", "scoreType":"73"}   binds the user's Taobao cash gift
 *     to a Taobao or Tmall product: {"status":0}; otherwise {"status":n, "msg"}
 * GET /assets/web/mpWeb/cutPriceHistory.html?mode[&bargainId][&helper]   the bargains of mode, or
 *     one bargain with its helps; helper (a unionId) is a friend who opened the shared page: the
 *     friend's income then asks to help (award 86)
 * POST /bargain/api (app's encoding), by "act", fields under "data":
 *     bargain (mode, bargainId, unionId, scanUnionId)   the friend scanUnionId cuts the bargain:
 *         {"status":0, "message"}; an ended or full bargain, the owner, or a second help: a
 *         status with "message"
 *     interrupt (mode, bargainId)   cancels the running bargain: {"status":0}, else "message"
 *     detail (mode, bargainId)   {"status":0, "d":{"bargain": cut info, "history":{unionId:
 *         {"status" (200 cut, 100 waiting), "titles", "price", "userInfo":{"createTime", "name",
 *         "avatar"}}}}}
 *     reimburseCompleted (uid)   submits the bound reimbursement (or Taobao cash gift):
 *         {"status":0, "msg"}; nothing bound: 1, expired: 2, with "msg"
 *
 * Into the sysinit answer (sysinit): "sharePics" and "detailSharePics" (the invitation posters,
 * pictures on this server), "shareTitle" and "shareUrl". Into a user's income (income): the
 * rewards of share.json and of the user's bargains and friends' bargains in "scores" (with
 * "count"); a Taobao cash gift bound here gets its goods id, link and countdown. For the product
 * page's bargain act create (DetailApi): createBargain opens a bargain, reimburseBound keeps a
 * bound reimbursement.
 *
 * Cut info: {"uuid", "mode", "nextMode", "unionId", "nickName", "avatarPath", "totalPrice",
 * "totalCount", "maxCutCount", "endTime", "product"}; a reimbursement's: {"maxCouponPrice",
 * "canBuyCD" (ms left), "canBuyTime", "buyLink", "product"}.
 */
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.ImageIO;

public class ShareApi {
    static final long HOUR = 3600000L;
    static final int MODE_REIMBURSE = 85;
    static final int PAGE = 50;

    private final StubServer server;
    /** share.json as loaded; tests may change it, as the server's own data. */
    public final JSONObject data = JSON.parseObject(StubServer.text("share.json"));
    private final long started = System.currentTimeMillis();

    /** Bargains by uuid: {"uuid", "mode", "goodsId", "unionId", "createTime", "endTime", "state", "helps"}. */
    final Map<String, JSONObject> bargains = new ConcurrentHashMap<>();
    /** The running bargain of each owner (unionId). */
    final Map<String, String> running = new ConcurrentHashMap<>();
    /** The friends (unionId) who opened a bargain's shared page, by bargain. */
    final Map<String, List<String>> invites = new ConcurrentHashMap<>();
    /** Bound reimbursements by uid: {"goodsId", "boundAt", "cutStatus", "amount"}. */
    final Map<String, JSONObject> reimburses = new ConcurrentHashMap<>();
    /** Taobao cash gifts bound here by uid: {"goodsId", "boundAt"}. */
    final Map<String, JSONObject> taoBindings = new ConcurrentHashMap<>();
    /** Awards whose reward was submitted, by uuid. */
    final Map<String, Long> finished = new ConcurrentHashMap<>();
    /** Kept mini-program parameters by id. */
    final Map<Integer, JSONObject> mpParams = new ConcurrentHashMap<>();
    private final AtomicInteger nextId = new AtomicInteger(1);

    ShareApi(StubServer server) {
        this.server = server;
    }

    /** The share part of a running server, for tests and the areas that hand over to it. */
    public static ShareApi of(StubServer server) {
        return server.share;
    }

    void register() {
        server.route("/getallsources/", call -> call.json(repos(call.query)));
        server.route("/setMPParamsForUrl", call -> call.reply(keepParams(call.body())));
        server.route("/mp/", call -> call.file("text/html; charset=utf-8", mpPage(call.path, call.query).getBytes(StandardCharsets.UTF_8)));
        server.route("/wxqrcode", call -> call.file("image/png", qrCode(server.url() + "/mp/qr?params=" + call.query.get("params"))));
        server.route("/gsf/img/", call -> call.file("image/png", StubServer.bytes("product.png")));
        server.route("/deleteAllCollectData", call -> call.reply(deleteAllCollects(call.body().getString("uid"))));
        server.route("/front2finish", call -> call.reply(bindTaoAward(call.body())));
        server.route("/assets/web/mpWeb/cutPriceHistory.html", call -> call.file("text/html; charset=utf-8",
                bargainPage(call.query).getBytes(StandardCharsets.UTF_8)));
        server.act("/bargain/api", "bargain", call -> call.reply(help(call.fields("data"))));
        server.act("/bargain/api", "interrupt", call -> call.reply(interrupt(call.fields("data"))));
        server.act("/bargain/api", "detail", call -> call.reply(detail(call.fields("data"))));
        server.act("/bargain/api", "reimburseCompleted", call -> call.reply(reimburseCompleted(call.fields("data"))));
    }

    // ------------------------------------------------------------------ users and products

    /**
     * The user a request names, from users.json (uid) or account.json (id): {"uid", "unionId",
     * "name", "avatar", "createTime"}; null when neither has one.
     */
    JSONObject person(String key, String value) {
        AccountApi accounts = AccountApi.of(server);
        JSONObject user = value == null || value.isEmpty() ? null : accounts.user("unionId".equals(key) ? "unionId" : "id", value);
        if (user == null) {
            return null;
        }
        JSONObject person = new JSONObject();
        person.put("uid", AccountApi.id(user));
        person.put("unionId", user.getString("unionId"));
        person.put("name", AccountApi.name(user));
        person.put("avatar", accounts.absolute(user.getString("avatar")));
        // users.json gives no sign-up time: its users count as signed up when the server started.
        person.put("createTime", user.containsKey("createTime") ? user.getLongValue("createTime") : started);
        return person;
    }

    /** A products.json product in the keys ProductBean reads. */
    JSONObject productJson(JSONObject product) {
        JSONObject json = AccountApi.of(server).productJson(product);
        json.put("itemId", product.getString("id"));
        json.put("platform", product.getString("platform"));
        json.put("sTitle", product.getString("shortTitle"));
        return json;
    }

    private static double finalPrice(JSONObject product) {
        return round(product.getDoubleValue("price") - product.getIntValue("coupon"));
    }

    private static boolean isTaobao(JSONObject product) {
        String platform = product.getString("platform");
        return "taobao".equals(platform) || "tmall".equals(platform);
    }

    private static double round(double value) {
        return Math.round(value * 100) / 100.0;
    }

    // ------------------------------------------------------------------ share library

    private JSONArray repos(Map<String, String> query) {
        int start = Math.max(0, StubServer.intOf(query.get("start"), 0));
        int size = StubServer.intOf(query.get("size"), PAGE);
        size = size <= 0 ? PAGE : Math.min(size, 100);
        List<JSONObject> all = new ArrayList<>();
        for (Object o : data.getJSONArray("repos")) {
            all.add((JSONObject) o);
        }
        all.sort((a, b) -> Integer.compare(a.getIntValue("hoursAgo"), b.getIntValue("hoursAgo")));
        JSONArray answer = new JSONArray();
        for (int i = start; i < Math.min(all.size(), start + size); i++) {
            JSONObject repo = all.get(i);
            JSONObject item = new JSONObject();
            item.put("uuid", repo.getString("uuid"));
            item.put("imgUrl", server.url() + repo.getString("head"));
            item.put("title", repo.getString("title"));
            item.put("createTime", started - repo.getLongValue("hoursAgo") * HOUR);
            item.put("content", repo.getString("content"));
            int sourceType = repo.getIntValue("sourceType");
            item.put("sourceType", sourceType);
            JSONArray pList = new JSONArray();
            if (sourceType == 1) {
                for (Object id : repo.getJSONArray("products")) {
                    JSONObject product = server.product(String.valueOf(id));
                    if (product != null) {
                        pList.add(productJson(product));
                    }
                }
            } else if (sourceType == 2) {
                for (int k = 0; k < repo.getIntValue("pictures"); k++) {
                    JSONObject picture = new JSONObject();
                    picture.put("imgUrl", server.url() + "/img/" + repo.getString("uuid") + "_" + (k + 1) + ".png");
                    pList.add(picture);
                }
            }
            item.put("pList", pList);
            answer.add(item);
        }
        return answer;
    }

    // ------------------------------------------------------------------ mini-program links

    private JSONObject keepParams(JSONObject body) {
        JSONObject params = body.getJSONObject("params");
        if (params == null || params.isEmpty()) {
            return StubServer.error(1, "缺少参数");
        }
        int id = nextId.getAndIncrement();
        mpParams.put(id, params);
        return StubServer.ok(server.url() + "/mp/page?id=" + id);
    }

    private String mpPage(String path, Map<String, String> query) {
        StringBuilder page = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>");
        if ("page".equals(path)) {
            JSONObject params = mpParams.get(StubServer.intOf(query.get("id"), -1));
            page.append("小程序页面</title></head><body>");
            if (params == null) {
                page.append("<p>页面不存在</p>");
            } else {
                page.append("<ul>");
                for (Map.Entry<String, Object> entry : params.entrySet()) {
                    page.append("<li>").append(escape(entry.getKey())).append(" = ").append(escape(String.valueOf(entry.getValue()))).append("</li>");
                }
                page.append("</ul>");
                if (query.containsKey("shareType")) {
                    page.append("<p>shareType = ").append(escape(query.get("shareType"))).append("</p>");
                }
            }
        } else {
            page.append(escape(data.getJSONObject("share").getString("title"))).append("</title></head><body>");
            page.append("<h3>").append(escape(data.getJSONObject("share").getString("title"))).append("</h3>");
            if (query.containsKey("params")) {
                page.append("<p>").append(escape(query.get("params"))).append("</p>");
            }
        }
        return page.append("</body></html>").toString();
    }

    private static byte[] qrCode(String text) throws IOException {
        BitMatrix matrix;
        try {
            matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240);
        } catch (WriterException e) {
            throw new IOException(e);
        }
        BufferedImage image = new BufferedImage(matrix.getWidth(), matrix.getHeight(), BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < matrix.getWidth(); x++) {
            for (int y = 0; y < matrix.getHeight(); y++) {
                image.setRGB(x, y, matrix.get(x, y) ? 0x000000 : 0xFFFFFF);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    /** Text as it stands in an HTML page. */
    static String escape(String text) {
        return text == null ? "" : text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    // ------------------------------------------------------------------ sysinit

    /** Puts the invitation posters and the share title and link into the sysinit answer. */
    static void sysinit(StubServer server, JSONObject answer) {
        ShareApi api = of(server);
        for (String key : new String[]{"sharePics", "detailSharePics"}) {
            JSONArray pics = new JSONArray();
            for (Object o : api.data.getJSONArray("sharePics")) {
                JSONObject pic = ((JSONObject) o).clone();
                pic.put("pic", server.url() + pic.getString("pic"));
                pics.add(pic);
            }
            answer.put(key, pics);
        }
        JSONObject share = api.data.getJSONObject("share");
        answer.put("shareTitle", share.getString("title"));
        answer.put("shareUrl", server.url() + share.getString("url"));
    }

    // ------------------------------------------------------------------ collects

    private JSONObject deleteAllCollects(String uid) {
        AccountApi accounts = AccountApi.of(server);
        if (accounts.user("id", uid) == null) {
            return StubServer.error(3, "用户不存在");
        }
        synchronized (accounts.data) {
            JSONObject collects = accounts.data.getJSONObject("collects");
            collects.put(uid, new JSONArray());
        }
        return AccountApi.status(0);
    }

    // ------------------------------------------------------------------ bargains

    private JSONObject bargainConfig() {
        return data.getJSONObject("bargain");
    }

    /**
     * Opens a bargain of mode on the product for the user unionId (the product page's act create
     * for a mode other than the reimbursement): {"status":0, "d": cut info}; a user with a running
     * bargain, an unknown user or product: a status with "message".
     */
    public JSONObject createBargain(JSONObject data) {
        JSONObject owner = person("unionId", data.getString("unionId"));
        JSONObject product = server.product(data.getString("goodsId"));
        if (owner == null) {
            return StubServer.error(3, "用户不存在");
        }
        if (product == null) {
            return StubServer.error(1, "商品不存在");
        }
        synchronized (bargains) {
            String runningId = running.get(owner.getString("unionId"));
            if (runningId != null && isRunning(bargains.get(runningId))) {
                return StubServer.error(6, "已有进行中的砍价");
            }
            long now = System.currentTimeMillis();
            JSONObject bargain = new JSONObject();
            bargain.put("uuid", "bg-" + owner.getString("uid") + "-" + product.getString("id") + "-" + now);
            bargain.put("mode", data.getIntValue("mode"));
            bargain.put("goodsId", product.getString("id"));
            bargain.put("unionId", owner.getString("unionId"));
            bargain.put("createTime", now);
            bargain.put("endTime", now + bargainConfig().getLongValue("hours") * HOUR);
            bargain.put("state", "running");
            bargain.put("helps", new JSONArray());
            bargains.put(bargain.getString("uuid"), bargain);
            running.put(owner.getString("unionId"), bargain.getString("uuid"));
            return StubServer.ok(cutInfo(bargain));
        }
    }

    private static boolean isRunning(JSONObject bargain) {
        return bargain != null && "running".equals(bargain.getString("state"))
                && bargain.getLongValue("endTime") > System.currentTimeMillis();
    }

    /** What each help of the bargain cuts: the cuttable share split over maxCutCount helps. */
    private double[] cuts(JSONObject bargain) {
        JSONObject product = server.product(bargain.getString("goodsId"));
        double cuttable = round((product == null ? 0 : finalPrice(product)) * bargainConfig().getDoubleValue("share"));
        int count = bargainConfig().getIntValue("maxCutCount");
        double[] cuts = new double[count];
        double each = round(cuttable / count);
        for (int i = 0; i < count; i++) {
            cuts[i] = i == count - 1 ? round(cuttable - each * (count - 1)) : each;
        }
        return cuts;
    }

    private JSONObject cutInfo(JSONObject bargain) {
        JSONObject owner = person("unionId", bargain.getString("unionId"));
        JSONObject info = new JSONObject();
        info.put("uuid", bargain.getString("uuid"));
        info.put("mode", bargain.getIntValue("mode"));
        info.put("nextMode", bargain.getIntValue("mode"));
        info.put("unionId", bargain.getString("unionId"));
        info.put("nickName", owner == null ? null : owner.getString("name"));
        info.put("avatarPath", owner == null ? null : owner.getString("avatar"));
        double total = 0;
        int count = 0;
        for (Object o : bargain.getJSONArray("helps")) {
            JSONObject help = (JSONObject) o;
            if (help.getIntValue("status") == 200) {
                total += help.getDoubleValue("price");
                count++;
            }
        }
        info.put("totalPrice", round(total));
        info.put("totalCount", count);
        info.put("maxCutCount", bargainConfig().getIntValue("maxCutCount"));
        info.put("endTime", bargain.getLongValue("endTime"));
        JSONObject product = server.product(bargain.getString("goodsId"));
        if (product != null) {
            info.put("product", productJson(product));
        }
        return info;
    }

    private JSONObject help(JSONObject data) {
        JSONObject helper = person("unionId", data.getString("scanUnionId"));
        synchronized (bargains) {
            JSONObject bargain = bargains.get(String.valueOf(data.getString("bargainId")));
            if (bargain == null) {
                return StubServer.error(1, "砍价不存在");
            }
            if (!isRunning(bargain)) {
                return StubServer.error(2, "砍价已结束");
            }
            if (helper == null) {
                return StubServer.error(3, "用户不存在");
            }
            if (helper.getString("unionId").equals(bargain.getString("unionId"))) {
                return StubServer.error(4, "不能给自己砍价");
            }
            JSONArray helps = bargain.getJSONArray("helps");
            if (AccountApi.find(helps, "unionId", helper.getString("unionId")) != null) {
                return StubServer.error(5, "你已经帮TA砍过了");
            }
            double[] cuts = cuts(bargain);
            if (helps.size() >= cuts.length) {
                return StubServer.error(6, "好友的砍价已经砍到底了");
            }
            JSONObject help = new JSONObject();
            help.put("unionId", helper.getString("unionId"));
            help.put("time", System.currentTimeMillis());
            help.put("price", cuts[helps.size()]);
            help.put("status", 200);
            helps.add(help);
            List<String> invited = invites.get(bargain.getString("uuid"));
            if (invited != null) {
                invited.remove(helper.getString("unionId"));
            }
            JSONObject answer = AccountApi.status(0);
            answer.put("message", "成功帮好友砍掉¥" + help.getDoubleValue("price"));
            return answer;
        }
    }

    private JSONObject interrupt(JSONObject data) {
        synchronized (bargains) {
            JSONObject bargain = bargains.get(String.valueOf(data.getString("bargainId")));
            if (bargain == null || bargain.getIntValue("mode") != data.getIntValue("mode")) {
                return StubServer.error(1, "砍价不存在");
            }
            if (!isRunning(bargain)) {
                return StubServer.error(2, "砍价已结束");
            }
            bargain.put("state", "cancelled");
            running.remove(bargain.getString("unionId"));
            return AccountApi.status(0);
        }
    }

    private JSONObject detail(JSONObject data) {
        JSONObject bargain = bargains.get(String.valueOf(data.getString("bargainId")));
        if (bargain == null || bargain.getIntValue("mode") != data.getIntValue("mode")) {
            return StubServer.error(1, "砍价不存在");
        }
        JSONObject d = new JSONObject();
        d.put("bargain", cutInfo(bargain));
        JSONObject history = new JSONObject(true);
        JSONArray titles = bargainConfig().getJSONArray("titles");
        for (Object o : bargain.getJSONArray("helps")) {
            JSONObject help = (JSONObject) o;
            history.put(help.getString("unionId"), helpJson(help.getString("unionId"), 200, help.getDoubleValue("price"), help.getLongValue("time"), titles));
        }
        List<String> invited = invites.get(bargain.getString("uuid"));
        if (invited != null) {
            for (String unionId : invited) {
                history.put(unionId, helpJson(unionId, 100, 0, bargain.getLongValue("createTime"), bargainConfig().getJSONArray("waitingTitles")));
            }
        }
        d.put("history", history);
        return StubServer.ok(d);
    }

    private JSONObject helpJson(String unionId, int status, double price, long time, JSONArray titles) {
        JSONObject person = person("unionId", unionId);
        JSONObject help = new JSONObject();
        help.put("status", status);
        help.put("titles", new JSONArray(new ArrayList<Object>(titles)));
        help.put("price", price);
        JSONObject userInfo = new JSONObject();
        userInfo.put("createTime", time);
        userInfo.put("name", person == null ? unionId : person.getString("name"));
        userInfo.put("avatar", person == null ? null : person.getString("avatar"));
        help.put("userInfo", userInfo);
        return help;
    }

    /** The shared bargain page; a friend who opens it (helper) is asked to help in the app. */
    private String bargainPage(Map<String, String> query) {
        StringBuilder page = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>砍价记录</title></head><body>");
        String bargainId = query.get("bargainId");
        int mode = StubServer.intOf(query.get("mode"), 0);
        if (bargainId != null) {
            JSONObject bargain = bargains.get(bargainId);
            if (bargain == null) {
                page.append("<p>砍价不存在</p>");
            } else {
                String helper = query.get("helper");
                if (helper != null && person("unionId", helper) != null && !helper.equals(bargain.getString("unionId"))
                        && isRunning(bargain) && AccountApi.find(bargain.getJSONArray("helps"), "unionId", helper) == null) {
                    List<String> invited = invites.computeIfAbsent(bargainId, k -> new java.util.concurrent.CopyOnWriteArrayList<>());
                    if (!invited.contains(helper)) {
                        invited.add(helper);
                    }
                }
                appendBargain(page, bargain);
            }
        } else {
            for (JSONObject bargain : bargains.values()) {
                if (mode == 0 || bargain.getIntValue("mode") == mode) {
                    appendBargain(page, bargain);
                }
            }
        }
        return page.append("</body></html>").toString();
    }

    private void appendBargain(StringBuilder page, JSONObject bargain) {
        JSONObject info = cutInfo(bargain);
        JSONObject product = server.product(bargain.getString("goodsId"));
        page.append("<div class=\"bargain\"><h3>").append(escape(info.getString("nickName"))).append(" 的砍价：")
                .append(escape(product == null ? "" : product.getString("shortTitle"))).append("</h3><p>已砍 ¥")
                .append(info.getDoubleValue("totalPrice")).append("，").append(info.getIntValue("totalCount")).append("/")
                .append(info.getIntValue("maxCutCount")).append(" 位好友助力，").append(isRunning(bargain) ? "进行中" : "已结束").append("</p><ul>");
        for (Object o : bargain.getJSONArray("helps")) {
            JSONObject help = (JSONObject) o;
            JSONObject person = person("unionId", help.getString("unionId"));
            page.append("<li>").append(escape(person == null ? help.getString("unionId") : person.getString("name")))
                    .append(" 砍掉 ¥").append(help.getDoubleValue("price")).append("</li>");
        }
        page.append("</ul></div>");
    }

    // ------------------------------------------------------------------ rewards

    /** Keeps the reimbursement the product page bound (its act create with mode 85). */
    public void reimburseBound(String unionId, String goodsId) {
        JSONObject person = person("unionId", unionId);
        if (person == null || server.product(goodsId) == null) {
            return;
        }
        JSONObject bound = new JSONObject();
        bound.put("goodsId", goodsId);
        bound.put("boundAt", System.currentTimeMillis());
        bound.put("cutStatus", 1);
        reimburses.put(person.getString("uid"), bound);
    }

    private JSONObject bindTaoAward(JSONObject body) {
        JSONObject person = person("unionId", body.getString("unionId"));
        JSONObject product = server.product(body.getString("goodsId"));
        if (person == null) {
            return message(3, "用户不存在");
        }
        String scoreType = body.getString("scoreType");
        if (scoreType != null && !"73".equals(scoreType)) {
            return message(4, "该奖励不能绑定商品");
        }
        if (product == null || !isTaobao(product)) {
            return message(1, "该商品不能使用淘礼金");
        }
        JSONObject binding = taoBindings.get(person.getString("uid"));
        if (binding != null && binding.getLongValue("boundAt") + taoAwardHours() * HOUR > System.currentTimeMillis()) {
            return message(2, "奖励已绑定商品");
        }
        binding = new JSONObject();
        binding.put("goodsId", product.getString("id"));
        binding.put("boundAt", System.currentTimeMillis());
        taoBindings.put(person.getString("uid"), binding);
        return AccountApi.status(0);
    }

    private long taoAwardHours() {
        return data.getJSONObject("taoAward").getLongValue("hours");
    }

    private static JSONObject message(int status, String msg) {
        JSONObject answer = AccountApi.status(status);
        answer.put("msg", msg);
        return answer;
    }

    private JSONObject reimburseCompleted(JSONObject data) {
        JSONObject person = person("uid", data.getString("uid"));
        if (person == null) {
            return message(3, "用户不存在");
        }
        String uid = person.getString("uid");
        JSONObject reimburse = reimburses.get(uid);
        if (reimburse != null && reimburse.getIntValue("cutStatus") == 1) {
            if (reimburseStatus(reimburse) == -1) {
                return message(2, "报销券已过期");
            }
            JSONObject product = server.product(reimburse.getString("goodsId"));
            double amount = Math.min(finalPrice(product), reimburseConfig().getDoubleValue("maxCouponPrice"));
            reimburse.put("cutStatus", 3);
            reimburse.put("amount", amount);
            return message(0, "报销¥" + amount + "已提交，到账后请到“我赚”领取");
        }
        JSONObject binding = taoBindings.get(uid);
        if (binding != null && binding.getLongValue("boundAt") + taoAwardHours() * HOUR > System.currentTimeMillis()) {
            taoBindings.remove(uid);
            finished.put("73:" + uid, System.currentTimeMillis());
            return message(0, "奖励已提交，审核后到账");
        }
        return message(1, "还没有可提交的奖励");
    }

    private JSONObject reimburseConfig() {
        return data.getJSONObject("reimburse");
    }

    /** 1 bound and usable, -1 its time ran out, or the status kept (3 reimbursed). */
    private int reimburseStatus(JSONObject reimburse) {
        int status = reimburse.getIntValue("cutStatus");
        if (status == 1 && reimburse.getLongValue("boundAt") + reimburseConfig().getLongValue("hours") * HOUR <= System.currentTimeMillis()) {
            return -1;
        }
        return status;
    }

    /**
     * Adds the user's rewards to the income: the awards of share.json, the running bargain and the
     * friends' bargains the user was asked to help with; a cash gift bound here is completed.
     */
    static void income(StubServer server, JSONObject user, JSONObject d) {
        ShareApi api = of(server);
        if (user == null) {
            return;
        }
        JSONObject person = api.person("uid", user.getString("uid"));
        if (person == null) {
            return;
        }
        JSONArray scores = d.getJSONArray("scores");
        if (scores == null) {
            scores = new JSONArray();
        }
        String uid = person.getString("uid");
        String unionId = person.getString("unionId");
        SimpleDateFormat time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        String now = time.format(new Date());
        boolean hasBargainAward = false;

        JSONArray configured = api.data.getJSONObject("awards").getJSONArray(uid);
        for (int i = 0; configured != null && i < configured.size(); i++) {
            JSONObject award = configured.getJSONObject(i).clone();
            if (AccountApi.find(scores, "uuid", award.getString("uuid")) != null) {
                continue;
            }
            int type = award.getIntValue("scoreType");
            award.put("day", time.format(new Date(System.currentTimeMillis() - award.getIntValue("daysAgo") * 24 * HOUR)));
            award.remove("daysAgo");
            for (String key : new String[]{"listImage", "bindImage", "bindExpImage", "popupImage"}) {
                if (award.containsKey(key)) {
                    award.put(key, server.url() + award.getString(key));
                }
            }
            if (type == MODE_REIMBURSE) {
                api.reimburseAward(uid, award);
            } else if (type == 84) {
                hasBargainAward = true;
                api.bargainAward(person, award, award.getIntValue("mode"));
                award.remove("mode");
            }
            scores.add(award);
        }

        String runningId = api.running.get(unionId);
        JSONObject bargain = runningId == null ? null : api.bargains.get(runningId);
        if (!hasBargainAward && isRunning(bargain)) {
            JSONObject award = new JSONObject();
            award.put("uuid", "aw-bargain-" + uid);
            award.put("scoreType", 84);
            award.put("scoreTitleLong", "邀请好友砍价，砍到底免费拿");
            award.put("weight", 7);
            award.put("day", now);
            api.bargainAward(person, award, bargain.getIntValue("mode"));
            scores.add(award);
        }

        for (Map.Entry<String, List<String>> entry : api.invites.entrySet()) {
            JSONObject friends = api.bargains.get(entry.getKey());
            if (entry.getValue().contains(unionId) && isRunning(friends)) {
                JSONObject award = new JSONObject();
                award.put("uuid", "aw-help-" + entry.getKey() + "-" + uid);
                award.put("scoreType", 86);
                award.put("scoreTitleLong", "好友邀请你帮忙砍一刀");
                award.put("weight", 6);
                award.put("cutStatus", 1);
                award.put("isShowCut", true);
                award.put("cutInfo", api.cutInfo(friends));
                award.put("day", now);
                scores.add(award);
            }
        }

        // Cash gifts: one bound here gets its product and countdown; a submitted one is gone.
        JSONObject binding = api.taoBindings.get(uid);
        for (int i = scores.size() - 1; i >= 0; i--) {
            JSONObject award = scores.getJSONObject(i);
            if (award.getIntValue("scoreType") != 73) {
                continue;
            }
            if (api.finished.containsKey("73:" + uid) && award.getString("taoCashGiftGoodsId") == null) {
                scores.remove(i);
            } else if (binding != null && award.getString("taoCashGiftGoodsId") == null) {
                long left = binding.getLongValue("boundAt") + api.taoAwardHours() * HOUR - System.currentTimeMillis();
                award.put("taoCashGiftGoodsId", binding.getString("goodsId"));
                award.put("taoCashGiftURL", "https://uland.taobao.com/coupon/edetail?itemId=" + binding.getString("goodsId")
                        + "&activityId=" + award.getString("uuid"));
                award.put("taoCashGiftCountDownTime", Math.max(0, left));
            }
        }
        d.put("scores", scores);
        d.put("count", scores.size());
    }

    /** The user's bargain award: running (cutStatus 1) with its cut info, or ready for one (0). */
    private void bargainAward(JSONObject person, JSONObject award, int mode) {
        String runningId = running.get(person.getString("unionId"));
        JSONObject bargain = runningId == null ? null : bargains.get(runningId);
        award.put("isShowCut", false);
        if (isRunning(bargain)) {
            award.put("cutStatus", 1);
            award.put("cutInfo", cutInfo(bargain));
        } else {
            JSONObject info = new JSONObject();
            info.put("mode", mode);
            info.put("nextMode", mode);
            info.put("unionId", person.getString("unionId"));
            info.put("nickName", person.getString("name"));
            info.put("avatarPath", person.getString("avatar"));
            info.put("maxCutCount", bargainConfig().getIntValue("maxCutCount"));
            award.put("cutStatus", 0);
            award.put("cutInfo", info);
        }
    }

    /** The user's reimbursement award: 0 to choose a product, 1 bound, -1 expired, 3 reimbursed. */
    private void reimburseAward(String uid, JSONObject award) {
        JSONObject config = reimburseConfig();
        award.put("headImage", config.getString("headImage"));
        award.put("jobImage", config.getString("jobImage"));
        JSONObject reimburse = reimburses.get(uid);
        if (reimburse == null) {
            // Not bound yet: the products to choose from show the most it pays back.
            JSONObject info = new JSONObject();
            info.put("maxCouponPrice", config.getDoubleValue("maxCouponPrice"));
            award.put("cutStatus", 0);
            award.put("cutInfo", info);
            return;
        }
        award.put("cutStatus", reimburseStatus(reimburse));
        JSONObject product = server.product(reimburse.getString("goodsId"));
        long end = reimburse.getLongValue("boundAt") + config.getLongValue("hours") * HOUR;
        JSONObject info = new JSONObject();
        info.put("maxCouponPrice", config.getDoubleValue("maxCouponPrice"));
        info.put("canBuyCD", Math.max(0, end - System.currentTimeMillis()));
        info.put("canBuyTime", end);
        info.put("buyLink", "https://uland.taobao.com/coupon/edetail?itemId=" + reimburse.getString("goodsId")
                + "&activityId=reimburse_" + uid);
        if (product != null) {
            info.put("product", productJson(product));
        }
        award.put("cutInfo", info);
    }
}
