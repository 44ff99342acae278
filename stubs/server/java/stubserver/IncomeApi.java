/*
 * Stand-in for the app's server (not the real one): the user's income, orders and withdrawals,
 * computed from income.json (each user's orders, ledger, friend joins and settings, times given
 * as days before today) and the identities and balances of users.json, with what the user changes
 * (deleted orders, privacy, found orders, withdrawals) kept in memory. A user is named by uid,
 * unionId or nickname (the app sends each of them in one request or another).
 *
 * GET /getmemberincomes/<user>/<page>[?type=all|order|task]   the ledger, newest first, 10 a page:
 *     {"status":0, "d":[{"scoreType", "income", "score", "day", "subTitle", "scoreDesc",
 *     "settlementId", "remark"}]}; "order" and "task" keep their entries, "all" (or none) keeps
 *     every one
 * GET /checkSubscribe?unionid   {"status":0, "data":{"subscribe"}}; an unknown user: status 1
 *
 * /marketingActionSecurity (app's encoding) by "act", fields under "param":
 * getDetailByDate (unionId, start, end: yyyy-MM-dd)   the orders of those days: {"status":0,
 *     "incomeNum" (yuan, refunds left out), "orderNum", "friendNum" (friends who joined then),
 *     "secondTotalNum" (second-level orders), "data":[order rows]}
 * getAllDetailByMonth (unionId[, date][, settlementId])   one month of orders, newest first: the
 *     newest month that has orders, or with date (a createTime) the next older one; with
 *     settlementId the orders of that settlement: {"status":0, "data":[order rows], "totalCount",
 *     "totalMoney", "isOver"} (also plain on /api, as the award detail asks)
 * getOnlySelfVisible (unionId)   {"status":0, "onlySelfVisible", "delOrderCount"}
 * setOnlySelfVisible (unionId, onlySelfVisible)   {"status":0}
 * matchOrder (unionId, orderNo)   an order of the user's, or one nobody has claimed yet (it
 *     becomes the user's, found): {"status":0, "sourceType" (1 Taobao/Tmall, 2 JD, 4 PDD),
 *     "d":[rows]}; Taobao rows {"day", "income" (yuan), "score", "taoProduct":{"title"}}, others
 *     order rows; a number nobody has: status 1, another user's: status 2, with "title" and "msg"
 * removeOrder (unionId, uuid)   drops the order from the user's lists: {"status":0}, or "msg"
 * withdrawMoney (unionId, aliId, realName, money in fen)   within the balance (users.json's, less
 *     what was withdrawn here) and not under the minimum, one at a time: {"status":0} and a
 *     withdrawal in the ledger; else a status with "msg"
 *
 * Order rows: {"uuid", "orderNo", "status", "productTitle", "createTime", "orderCreateTime",
 * "timestamp", "income" (fen), "score", "detailType", "detailStr", "sourceMode",
 * "agentSourceType", "tips", "nickName" (whose order), "customDetailType" and, for a custom row,
 * "customDetailTypeName", "customDetailTypeDesc", "customDetailTypeColor"}.
 */
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.YearMonth;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

class IncomeApi {
    static final String MARKETING = "/marketingActionSecurity";
    static final int PAGE = 10;
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");

    private final StubServer server;
    /** income.json as loaded, turned into the server's state. */
    final JSONObject data = JSON.parseObject(StubServer.text("income.json"));
    private final LocalDate today = LocalDate.now();

    IncomeApi(StubServer server) {
        this.server = server;
        for (String uid : data.getJSONObject("users").keySet()) {
            JSONObject record = data.getJSONObject("users").getJSONObject(uid);
            for (Object order : record.getJSONArray("orders")) {
                dated((JSONObject) order);
            }
            for (Object entry : record.getJSONArray("ledger")) {
                dated((JSONObject) entry);
            }
        }
        for (Object order : data.getJSONArray("unclaimedOrders")) {
            dated((JSONObject) order);
        }
    }

    void register() {
        server.route("/getmemberincomes", call -> {
            String[] parts = call.path.replaceFirst("^/", "").split("/");
            JSONObject user = user(parts[0]);
            int page = parts.length > 1 ? Integer.parseInt(parts[1]) : 0;
            call.reply(StubServer.ok(ledger(user, call.query.get("type"), page)));
        });
        server.route("/checkSubscribe", call -> {
            JSONObject user = user(call.query.get("unionid"));
            if (user == null) {
                call.reply(StubServer.error(1, "unknown user"));
                return;
            }
            JSONObject result = new JSONObject();
            result.put("subscribe", record(user).getBooleanValue("subscribed"));
            call.reply(StubServer.okData(result));
        });
        server.act(MARKETING, "getDetailByDate", call -> call.reply(byDate(call.fields("param"))));
        server.act(MARKETING, "getAllDetailByMonth", call -> call.reply(byMonth(call.fields("param"))));
        server.act("/api", "getAllDetailByMonth", call -> call.reply(byMonth(call.fields("param"))));
        server.act(MARKETING, "getOnlySelfVisible", call -> {
            JSONObject user = user(call.fields("param").getString("unionId"));
            if (user == null) {
                call.reply(failure(1, null, "用户不存在"));
                return;
            }
            JSONObject record = record(user);
            JSONObject answer = new JSONObject();
            answer.put("status", 0);
            answer.put("onlySelfVisible", record.getBooleanValue("onlySelfVisible"));
            answer.put("delOrderCount", record.getIntValue("delOrderCount"));
            call.reply(answer);
        });
        server.act(MARKETING, "setOnlySelfVisible", call -> {
            JSONObject param = call.fields("param");
            JSONObject user = user(param.getString("unionId"));
            if (user == null || !param.containsKey("onlySelfVisible")) {
                call.reply(failure(1, null, user == null ? "用户不存在" : "缺少设置"));
                return;
            }
            record(user).put("onlySelfVisible", param.getBooleanValue("onlySelfVisible"));
            call.reply(failure(0, null, null));
        });
        server.act(MARKETING, "matchOrder", call -> call.reply(match(call.fields("param"))));
        server.act(MARKETING, "removeOrder", call -> call.reply(remove(call.fields("param"))));
        server.act(MARKETING, "withdrawMoney", call -> call.reply(withdraw(call.fields("param"))));
    }

    /** {"status", "title"?, "msg"?}: the answer these acts give when they only report. */
    private static JSONObject failure(int status, String title, String msg) {
        JSONObject answer = new JSONObject();
        answer.put("status", status);
        if (title != null) {
            answer.put("title", title);
        }
        if (msg != null) {
            answer.put("msg", msg);
        }
        return answer;
    }

    /** Gives a data file entry its time ("at") from its days before today and time of day. */
    private void dated(JSONObject entry) {
        LocalDateTime at = LocalDateTime.of(today.minusDays(entry.getIntValue("daysAgo")), LocalTime.parse(entry.getString("time")));
        entry.put("at", at.format(TIME));
    }

    private static LocalDateTime at(JSONObject entry) {
        return LocalDateTime.parse(entry.getString("at"), TIME);
    }

    /** The users.json user named by uid, unionId or nickname, or null. */
    JSONObject user(String name) {
        if (name == null || name.isEmpty()) {
            return null;
        }
        for (int i = 0; i < server.sys.users.size(); i++) {
            JSONObject user = server.sys.users.getJSONObject(i);
            if (name.equals(user.getString("uid")) || name.equals(user.getString("unionId")) || name.equals(user.getString("nickName"))) {
                return user;
            }
        }
        return null;
    }

    /** The user's income record, an empty one for a user income.json does not list. */
    private JSONObject record(JSONObject user) {
        JSONObject records = data.getJSONObject("users");
        JSONObject record = records.getJSONObject(user.getString("uid"));
        if (record == null) {
            record = new JSONObject();
            record.put("orders", new JSONArray());
            record.put("ledger", new JSONArray());
            record.put("friendJoins", new JSONArray());
            records.put(user.getString("uid"), record);
        }
        return record;
    }

    private JSONArray ledger(JSONObject user, String type, int page) {
        JSONArray answer = new JSONArray();
        if (user == null) {
            return answer;
        }
        List<JSONObject> entries = new ArrayList<>();
        for (Object o : record(user).getJSONArray("ledger")) {
            JSONObject entry = (JSONObject) o;
            if (type == null || type.equals("all") || type.equals(entry.getString("tab"))) {
                entries.add(entry);
            }
        }
        entries.sort(Comparator.comparing(IncomeApi::at).reversed());
        for (int i = page * PAGE; i >= 0 && i < Math.min(entries.size(), (page + 1) * PAGE); i++) {
            JSONObject entry = entries.get(i);
            JSONObject row = new JSONObject();
            row.put("scoreType", entry.getIntValue("scoreType"));
            row.put("income", entry.getDoubleValue("income"));
            row.put("score", entry.getIntValue("score"));
            row.put("day", entry.getString("at"));
            for (String key : new String[]{"subTitle", "scoreDesc", "settlementId", "remark"}) {
                if (entry.containsKey(key)) {
                    row.put(key, entry.getString(key));
                }
            }
            answer.add(row);
        }
        return answer;
    }

    /** The user's orders still listed, newest first. */
    private List<JSONObject> orders(JSONObject user) {
        List<JSONObject> orders = new ArrayList<>();
        for (Object o : record(user).getJSONArray("orders")) {
            orders.add((JSONObject) o);
        }
        orders.sort(Comparator.comparing(IncomeApi::at).reversed());
        return orders;
    }

    private JSONObject row(JSONObject user, JSONObject order) {
        JSONObject row = new JSONObject();
        LocalDateTime at = at(order);
        row.put("uuid", order.getString("uuid"));
        row.put("orderNo", order.getString("orderNo"));
        row.put("status", order.getIntValue("status"));
        row.put("productTitle", order.getString("productTitle"));
        row.put("createTime", order.getString("at"));
        row.put("orderCreateTime", order.getString("at"));
        row.put("timestamp", at.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli());
        row.put("income", order.getIntValue("income"));
        row.put("score", order.getIntValue("score"));
        row.put("detailType", order.getIntValue("detailType"));
        row.put("detailStr", order.getString("detailStr"));
        row.put("sourceMode", order.containsKey("sourceMode") ? order.getIntValue("sourceMode") : 1);
        row.put("agentSourceType", order.getIntValue("agentSourceType"));
        row.put("tips", order.getString("tips"));
        JSONObject friend = order.containsKey("friend") ? user(order.getString("friend")) : null;
        row.put("nickName", (friend != null ? friend : user).getString("nickName"));
        JSONObject custom = order.getJSONObject("custom");
        row.put("customDetailType", custom != null);
        if (custom != null) {
            row.put("customDetailTypeName", custom.getString("name"));
            row.put("customDetailTypeDesc", custom.getString("desc"));
            row.put("customDetailTypeColor", custom.getString("color"));
        }
        return row;
    }

    private static boolean isRefund(JSONObject order) {
        switch (order.getIntValue("status")) {
            case 1: case 3: case 5: case 7: case 9: case 11: case 15: case 17: case 19: case 20:
                return true;
            default:
                return false;
        }
    }

    private JSONObject byDate(JSONObject param) {
        JSONObject user = user(param.getString("unionId"));
        if (user == null) {
            return failure(1, null, "用户不存在");
        }
        LocalDate start;
        LocalDate end;
        try {
            start = param.containsKey("start") ? LocalDate.parse(param.getString("start"), DAY) : LocalDate.MIN;
            end = param.containsKey("end") ? LocalDate.parse(param.getString("end"), DAY) : LocalDate.MAX;
        } catch (RuntimeException e) {
            return failure(1, null, "日期有误");
        }
        JSONArray rows = new JSONArray();
        long income = 0;
        int second = 0;
        for (JSONObject order : orders(user)) {
            LocalDate day = at(order).toLocalDate();
            if (!day.isBefore(start) && !day.isAfter(end)) {
                rows.add(row(user, order));
                if (!isRefund(order)) {
                    income += order.getIntValue("income");
                }
                if (order.getIntValue("status") == 2) {
                    second++;
                }
            }
        }
        int friends = 0;
        for (Object o : record(user).getJSONArray("friendJoins")) {
            LocalDate day = today.minusDays(((JSONObject) o).getIntValue("daysAgo"));
            if (!day.isBefore(start) && !day.isAfter(end)) {
                friends++;
            }
        }
        JSONObject answer = new JSONObject();
        answer.put("status", 0);
        answer.put("incomeNum", income / 100.0);
        answer.put("orderNum", rows.size());
        answer.put("friendNum", friends);
        answer.put("secondTotalNum", second);
        answer.put("data", rows);
        return answer;
    }

    private JSONObject byMonth(JSONObject param) {
        JSONObject user = user(param.getString("unionId"));
        if (user == null) {
            return failure(1, null, "用户不存在");
        }
        List<JSONObject> orders = orders(user);
        List<JSONObject> page = new ArrayList<>();
        boolean over;
        String settlementId = param.getString("settlementId");
        if (settlementId != null) {
            for (JSONObject order : orders) {
                if (settlementId.equals(order.getString("settlementId"))) {
                    page.add(order);
                }
            }
            over = true;
        } else {
            YearMonth before = null;
            String date = param.getString("date");
            if (date != null) {
                try {
                    before = YearMonth.from(LocalDateTime.parse(date, TIME));
                } catch (RuntimeException e) {
                    return failure(1, null, "日期有误");
                }
            }
            YearMonth month = null;
            for (JSONObject order : orders) {
                YearMonth m = YearMonth.from(at(order));
                if (before != null && !m.isBefore(before)) {
                    continue;
                }
                if (month == null) {
                    month = m;
                }
                if (m.equals(month)) {
                    page.add(order);
                }
            }
            over = true;
            for (JSONObject order : orders) {
                if (month != null && YearMonth.from(at(order)).isBefore(month)) {
                    over = false;
                    break;
                }
            }
        }
        JSONArray rows = new JSONArray();
        long income = 0;
        for (JSONObject order : page) {
            rows.add(row(user, order));
            if (!isRefund(order)) {
                income += order.getIntValue("income");
            }
        }
        JSONObject answer = StubServer.okData(rows);
        answer.put("totalCount", String.valueOf(rows.size()));
        answer.put("totalMoney", String.format(Locale.CHINA, "%.2f", income / 100.0));
        answer.put("isOver", over);
        return answer;
    }

    /** 1 for Taobao and Tmall, 2 for JD, 4 for PDD: how a match result is laid out. */
    private static int sourceType(JSONObject order) {
        switch (order.getIntValue("agentSourceType")) {
            case 2:
            case 3:
                return 2;
            case 4:
            case 5:
                return 4;
            default:
                return 1;
        }
    }

    private JSONObject match(JSONObject param) {
        JSONObject user = user(param.getString("unionId"));
        String orderNo = param.getString("orderNo");
        if (user == null) {
            return failure(1, "查询失败", "请先登录");
        }
        if (orderNo == null || orderNo.trim().isEmpty()) {
            return failure(1, "查询失败", "请输入订单号");
        }
        JSONObject found = null;
        for (JSONObject order : orders(user)) {
            if (orderNo.equals(order.getString("orderNo"))) {
                found = order;
            }
        }
        if (found == null) {
            JSONObject records = data.getJSONObject("users");
            for (String uid : records.keySet()) {
                for (Object o : records.getJSONObject(uid).getJSONArray("orders")) {
                    if (orderNo.equals(((JSONObject) o).getString("orderNo"))) {
                        return failure(2, "订单已被绑定", "该订单已属于其他用户，如有疑问请联系客服");
                    }
                }
            }
            JSONArray unclaimed = data.getJSONArray("unclaimedOrders");
            for (int i = 0; i < unclaimed.size(); i++) {
                JSONObject order = unclaimed.getJSONObject(i);
                if (orderNo.equals(order.getString("orderNo"))) {
                    unclaimed.remove(i);
                    order.put("sourceMode", 0);
                    record(user).getJSONArray("orders").add(order);
                    found = order;
                    break;
                }
            }
        }
        if (found == null) {
            return failure(1, "未查询到订单", "请确认订单号是否正确，下单后订单同步需要几分钟");
        }
        int sourceType = sourceType(found);
        JSONObject row;
        if (sourceType == 1) {
            row = new JSONObject();
            row.put("day", found.getString("at"));
            row.put("income", found.getIntValue("income") / 100.0);
            row.put("score", found.getIntValue("score"));
            JSONObject product = new JSONObject();
            product.put("title", found.getString("productTitle"));
            row.put("taoProduct", product);
        } else {
            row = row(user, found);
        }
        JSONArray rows = new JSONArray();
        rows.add(row);
        JSONObject answer = failure(0, "查询成功", "已找到订单");
        answer.put("sourceType", sourceType);
        answer.put("d", rows);
        return answer;
    }

    private JSONObject remove(JSONObject param) {
        JSONObject user = user(param.getString("unionId"));
        if (user == null) {
            return failure(1, null, "用户不存在");
        }
        JSONObject record = record(user);
        JSONArray orders = record.getJSONArray("orders");
        for (int i = 0; i < orders.size(); i++) {
            if (orders.getJSONObject(i).getString("uuid").equals(param.getString("uuid"))) {
                orders.remove(i);
                record.put("delOrderCount", record.getIntValue("delOrderCount") + 1);
                return failure(0, null, null);
            }
        }
        return failure(1, null, "订单不存在");
    }

    private JSONObject withdraw(JSONObject param) {
        JSONObject user = user(param.getString("unionId"));
        if (user == null) {
            return failure(1, null, "用户不存在");
        }
        String account = param.getString("aliId");
        String name = param.getString("realName");
        if (account == null || account.trim().isEmpty() || name == null || name.trim().isEmpty()) {
            return failure(1, null, "请填写支付宝账号和姓名");
        }
        JSONObject record = record(user);
        int status = user.getIntValue("isCanWithdrawMoney");
        if (status == 1 || record.getDoubleValue("pendingWithdraw") > 0) {
            return failure(2, null, "您有一笔提现正在审核中");
        }
        if (status == 3) {
            return failure(3, null, "提现异常，请联系客服");
        }
        double amount = param.getIntValue("money") / 100.0;
        double balance = user.getDoubleValue("balance") - record.getDoubleValue("withdrawn");
        if (amount <= 0 || amount > balance + 1e-9) {
            return failure(1, null, "余额不足");
        }
        if (amount < user.getDoubleValue("minWithdraw")) {
            return failure(1, null, String.format(Locale.CHINA, "提现金额不能小于%.2f元", user.getDoubleValue("minWithdraw")));
        }
        record.put("withdrawn", record.getDoubleValue("withdrawn") + amount);
        record.put("pendingWithdraw", amount);
        JSONObject entry = new JSONObject();
        entry.put("scoreType", 18);
        entry.put("income", amount);
        entry.put("tab", "all");
        entry.put("subTitle", "提现至支付宝 " + account);
        entry.put("at", LocalDateTime.now().withNano(0).format(TIME));
        record.getJSONArray("ledger").add(entry);
        return failure(0, null, null);
    }
}
