/*
 * Stand-in for the app's server (not the real one): what the main screen asks for beyond sysinit
 * and the income, computed from main.json (each user's last order, sign-in, pending awards and
 * cash under review) and the balances of users.json, with what the user changes (received
 * awards, settlements moved into the balance, sign-ins) kept in memory. A user is named by
 * unionId or uid.
 *
 * GET /receiveSettlement?unionId        moves the settlement into the balance: {"status":0,
 *     "data":{"freeze" (false with nothing to settle), "settled", "balance"}}
 * GET /receiveIncome?unionId&id&scoreType   receives a pending income award into the balance:
 *     {"status":0, "data":{"income", "balance", and for the sign-in (scoreType 2) "sign":{"tips",
 *     "awardTips", "awards":[{"dayText", "amount", "signed"}] (seven days)}}}
 * GET /receiveScore?unionId&id&scoreType    receives a pending score award into the coins:
 *     {"status":0, "data":{"score", "totalScore"}}
 * GET /finishJob/<unionId>/<id>/<scoreType> finishes the award's job: {"status":0}
 * An unknown user or award: {"status":1, "message"}.
 *
 * Into the sysinit answer (SysApi): pictures and the upgrade's apk (version.version: "v" 1, no
 * newer build, unless a test raises it) on this server, and each product popup's products
 * (its "products" ids) under "data" in the keys ProductBean reads. Into a user's income (SysApi):
 * "lastOrdId", "lastOrdIncome" (the order reminder), "signConfig", "signCount" (the sign-in),
 * "verifyCash" (the cash under review), "msgId" (the newest message), "count" and "scores" (the
 * pending awards; a Taobao cash gift counts down "taoCashGiftCountDownTime" in ms from when the
 * server started), and the balance, settlement and coins as changed here.
 */
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class MainApi {
    private static final long DAY = 24L * 3600 * 1000;

    private final StubServer server;
    /** main.json as loaded, turned into the server's state: tests may change it. */
    public final JSONObject data = JSON.parseObject(StubServer.text("main.json"));
    private final long started = System.currentTimeMillis();

    MainApi(StubServer server) {
        this.server = server;
    }

    /** The main screen's part of a running server, for tests. */
    public static MainApi of(StubServer server) {
        return server.main;
    }

    void register() {
        server.route("/receiveSettlement", call -> {
            JSONObject user = user(call.query.get("unionId"));
            if (user == null) {
                call.reply(StubServer.error(1, "用户不存在"));
                return;
            }
            JSONObject record = record(user);
            double settled = settlement(user, record);
            JSONObject result = new JSONObject();
            result.put("freeze", settled > 0);
            if (settled > 0) {
                record.put("balance", balance(user, record) + settled);
                record.put("settlement", 0.0);
            }
            result.put("settled", settled);
            result.put("balance", balance(user, record));
            call.reply(StubServer.okData(result));
        });
        server.route("/receiveIncome", call -> receive(call, true));
        server.route("/receiveScore", call -> receive(call, false));
        server.route("/finishJob/", call -> {
            String[] parts = call.path.split("/");
            JSONObject user = parts.length < 3 ? null : user(parts[0]);
            JSONObject award = user == null ? null : award(record(user), parts[1]);
            if (award == null) {
                call.reply(StubServer.error(1, "任务不存在"));
                return;
            }
            record(user).getJSONArray("scores").remove(award);
            call.reply(StubServer.okData(null));
        });
    }

    private void receive(StubServer.Call call, boolean income) throws java.io.IOException {
        JSONObject user = user(call.query.get("unionId"));
        JSONObject record = user == null ? null : record(user);
        JSONObject award = record == null ? null : award(record, call.query.get("id"));
        if (award == null) {
            call.reply(StubServer.error(1, "奖励不存在或已领取"));
            return;
        }
        record.getJSONArray("scores").remove(award);
        JSONObject result = new JSONObject();
        if (income) {
            double amount = award.getDoubleValue("income");
            record.put("balance", balance(user, record) + amount);
            result.put("income", amount);
            result.put("balance", balance(user, record));
            if (award.getIntValue("scoreType") == 2) {
                record.put("signCount", record.getIntValue("signCount") + 1);
                result.put("sign", sign(record, amount));
            }
        } else {
            int score = award.getIntValue("score");
            record.put("totalScore", record.getIntValue("totalScore") + score);
            result.put("score", score);
            result.put("totalScore", record.getIntValue("totalScore"));
        }
        call.reply(StubServer.okData(result));
    }

    /** Seven days of the sign-in round, the signed ones up to the count, by signConfig. */
    private static JSONObject sign(JSONObject record, double amount) {
        JSONArray config = record.getJSONArray("signConfig");
        int count = record.getIntValue("signCount");
        int inRound = (count - 1) % 7 + 1;
        JSONArray awards = new JSONArray();
        for (int day = 1; day <= 7; day++) {
            JSONObject item = new JSONObject();
            item.put("dayText", "第" + day + "天");
            item.put("amount", config.getDoubleValue(Math.min(day, config.size()) - 1));
            item.put("signed", day <= inRound);
            awards.add(item);
        }
        JSONObject sign = new JSONObject();
        sign.put("tips", "已连续签到" + count + "天");
        sign.put("awardTips", "明天签到可得" + awards.getJSONObject(inRound % 7).getDoubleValue("amount") + "元");
        sign.put("amount", amount);
        sign.put("awards", awards);
        return sign;
    }

    /** The sysinit answer's pictures on this server, and the product popups' products. */
    static void sysinit(StubServer server, JSONObject answer) {
        JSONArray popups = answer.getJSONArray("popups");
        if (popups != null) {
            JSONArray list = new JSONArray();
            for (int i = 0; i < popups.size(); i++) {
                JSONObject popup = popups.getJSONObject(i).clone();
                popup.put("image", server.url() + popup.getString("image"));
                JSONArray ids = popup.getJSONArray("products");
                if (ids != null) {
                    JSONArray rows = new JSONArray();
                    for (int k = 0; k < server.products.size(); k++) {
                        JSONObject product = server.products.getJSONObject(k);
                        if (ids.contains(product.getIntValue("id"))) {
                            rows.add(server.row(product));
                        }
                    }
                    popup.remove("products");
                    popup.put("data", rows);
                }
                list.add(popup);
            }
            answer.put("popups", list);
        }
        for (String key : new String[]{"activityTabBar", "treasureBox"}) {
            JSONObject frames = answer.getJSONObject(key);
            if (frames != null) {
                frames = frames.clone();
                JSONArray images = new JSONArray();
                for (Object image : frames.getJSONArray("images")) {
                    images.add(server.url() + image);
                }
                frames.put("images", images);
                answer.put(key, frames);
            }
        }
        JSONObject version = answer.getJSONObject("version");
        if (version != null && version.getJSONObject("version") != null) {
            version = version.clone();
            JSONObject upgrade = version.getJSONObject("version").clone();
            upgrade.put("url", server.url() + upgrade.getString("url"));
            version.put("version", upgrade);
            answer.put("version", version);
        }
        for (String key : new String[]{"pullNewDialog", "popupsPullNew"}) {
            JSONObject picture = answer.getJSONObject(key);
            if (picture != null) {
                picture = picture.clone();
                picture.put("path", server.url() + picture.getString("path"));
                answer.put(key, picture);
            }
        }
    }

    /** A user's income with what main.json and this server's state add to it. */
    static void income(StubServer server, JSONObject user, JSONObject d) {
        MainApi api = server.main;
        if (user == null) {
            return;
        }
        JSONObject record = api.record(user);
        d.put("balance", api.balance(user, record));
        d.put("canWithdrawBalance", api.balance(user, record));
        d.put("settlement", api.settlement(user, record));
        d.put("totalScore", record.getIntValue("totalScore"));
        for (String key : new String[]{"lastOrdId", "lastOrdIncome", "signConfig", "signCount", "verifyCash", "msgId"}) {
            if (record.containsKey(key)) {
                d.put(key, record.get(key));
            }
        }
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        SimpleDateFormat time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        JSONArray scores = new JSONArray();
        for (Object o : record.getJSONArray("scores")) {
            JSONObject award = ((JSONObject) o).clone();
            int type = award.getIntValue("scoreType");
            Date when = new Date(System.currentTimeMillis() - award.getIntValue("daysAgo") * DAY);
            award.remove("daysAgo");
            award.put("day", type == 2 || type == 19 ? day.format(when) : time.format(when));
            if (award.containsKey("countDownSeconds")) {
                long left = api.started + award.getLongValue("countDownSeconds") * 1000 - System.currentTimeMillis();
                award.remove("countDownSeconds");
                award.put("taoCashGiftCountDownTime", Math.max(0, left));
                award.put("taoCashGiftURL", server.url() + award.getString("taoCashGiftURL"));
            }
            if (award.containsKey("openSchema") && !(award.get("openSchema") instanceof String)) {
                award.put("openSchema", award.getJSONObject("openSchema").toJSONString());
            }
            scores.add(award);
        }
        d.put("count", scores.size());
        d.put("scores", scores);
    }

    private JSONObject record(JSONObject user) {
        JSONObject all = data.getJSONObject("users");
        synchronized (all) {
            JSONObject record = all.getJSONObject(user.getString("uid"));
            if (record == null) {
                record = new JSONObject();
                record.put("scores", new JSONArray());
                record.put("signConfig", new JSONArray());
                all.put(user.getString("uid"), record);
            }
            return record;
        }
    }

    private static JSONObject award(JSONObject record, String id) {
        for (Object o : record.getJSONArray("scores")) {
            JSONObject award = (JSONObject) o;
            if (award.getString("uuid").equals(id)) {
                return award;
            }
        }
        return null;
    }

    private double balance(JSONObject user, JSONObject record) {
        return record.containsKey("balance") ? record.getDoubleValue("balance") : user.getDoubleValue("balance");
    }

    private double settlement(JSONObject user, JSONObject record) {
        return record.containsKey("settlement") ? record.getDoubleValue("settlement") : user.getDoubleValue("settlement");
    }

    private JSONObject user(String name) {
        if (name == null) {
            return null;
        }
        for (int i = 0; i < server.sys.users.size(); i++) {
            JSONObject user = server.sys.users.getJSONObject(i);
            if (name.equals(user.getString("unionId")) || name.equals(user.getString("uid"))) {
                return user;
            }
        }
        return null;
    }
}
