/*
 * Stand-in for the app's server (not the real one): the product lists, topics, arranged brand
 * pages and the limited-time sale, computed from products.json, topics.json, brands.json and
 * tqg.json.
 * GET /goods/list?page=<n>&size=<m>&<list query>&<filters>&sort=<s>[&k=<keyword>]
 *     a page of a goods list in the app's envelope: {"status":0, "d":[rows], "page":n,
 *     "total":..., "isOver":...}; a rows is a product in the keys ProductBean reads (Title,
 *     GoodsID, Pic, Price after the coupon, Org_Price, Quan_price, Sales_num, IsTmall, platform...).
 *     The list query picks the products: topic=<idx> (a topic's products), t=<tab> (a category
 *     tab's), tqg=<session> (a sale session's), none for all. filters: tmall, tb_only,
 *     tb_tmall_only, jd_only, pdd_only (platform), flagship, ju, dpyhq=true (with a coupon),
 *     startprice/endprice (price after the coupon). sort: 0 as listed, 1 most sold, 2 largest
 *     coupon, 3 price up, 4 price down. page from 1, size 20 unless given. A keyword k that is a
 *     topic's title (the brand page asks by sysinit's "brand") lists that topic; any other keyword
 *     gets the search's answer (SearchApi.keywordPage).
 * GET /sysinit/getBrandById?brandIdx=<idx>&...  the arranged brand page of a topic (or of the
 *     topic a home feed entry of that idx names) in the home feed's form: {"status":0,
 *     "d":[topics]}, products of a topic under "pList"; an unknown brand gives {"status":1,
 *     "message":...}.
 * GET /getTQGProductDistribute  today's sale sessions and hot products: {"status":0, "d":
 *     {"sessions":[{"id", "title", "start", "end"}], "hot":[rows]}} (times in ms of today).
 * GET /rest/api3.do?api=mtop.common.getTimestamp  the server's time: {"data":{"t": ms}}.
 */
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class ProductApi {
    static final int PAGE = 20;

    private final StubServer server;
    private final long started = System.currentTimeMillis();
    /** The server's own brand and sale data; tests may change them. */
    final JSONObject brands = JSON.parseObject(StubServer.text("brands.json"));
    final JSONObject tqg = JSON.parseObject(StubServer.text("tqg.json"));

    ProductApi(StubServer server) {
        this.server = server;
    }

    void register() {
        server.route("/goods/list", call -> {
            String keyword = call.query.get("k");
            JSONObject named = keyword == null ? null : topicTitled(keyword.trim());
            if (named != null) {
                // A keyword that is a topic's title (the brand page's sysinit "brand") lists it.
                Map<String, String> query = new HashMap<>(call.query);
                query.remove("k");
                query.put("topic", named.getString("idx"));
                call.reply(goodsPage(query));
            } else if (keyword != null && !keyword.trim().isEmpty()) {
                call.reply(SearchApi.keywordPage(server, call.query));
            } else {
                call.reply(goodsPage(call.query));
            }
        });
        server.route("/sysinit/getBrandById", call -> call.reply(brandPage(call.query.get("brandIdx"))));
        server.route("/getTQGProductDistribute", call -> call.reply(sessions()));
        server.route("/rest/api3.do", call -> {
            JSONObject data = new JSONObject();
            data.put("t", System.currentTimeMillis());
            JSONObject answer = new JSONObject();
            answer.put("api", call.query.get("api"));
            answer.put("data", data);
            call.reply(answer);
        });
    }

    JSONObject goodsPage(Map<String, String> query) {
        int page = Math.max(1, StubServer.intOf(query.get("page"), 1));
        int size = Math.max(1, StubServer.intOf(query.get("size"), PAGE));
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject product : listed(query)) {
            if (kept(product, query)) {
                found.add(product);
            }
        }
        sort(found, StubServer.intOf(query.get("sort"), 0));
        JSONArray rows = new JSONArray();
        int from = (page - 1) * size;
        for (int i = from; i < Math.min(from + size, found.size()); i++) {
            rows.add(row(found.get(i), i + 1));
        }
        JSONObject answer = StubServer.ok(rows);
        answer.put("page", page);
        answer.put("total", found.size());
        answer.put("isOver", from + size >= found.size());
        return answer;
    }

    /** The products the list query names, in their listed order. */
    private List<JSONObject> listed(Map<String, String> query) {
        if (query.containsKey("topic")) {
            JSONObject topic = server.topic(StubServer.intOf(query.get("topic"), -1));
            return topic == null ? new ArrayList<JSONObject>() : server.products(topic.getJSONArray("products"));
        }
        if (query.containsKey("tqg")) {
            JSONObject session = session(StubServer.intOf(query.get("tqg"), -1));
            return session == null ? new ArrayList<JSONObject>() : server.products(session.getJSONArray("products"));
        }
        List<JSONObject> all = StubServer.all(server.products);
        if (query.containsKey("t")) {
            String category = server.category(StubServer.intOf(query.get("t"), -1));
            List<JSONObject> inCategory = new ArrayList<>();
            for (JSONObject product : all) {
                if (product.getString("category").equals(category)) {
                    inCategory.add(product);
                }
            }
            return inCategory;
        }
        return all;
    }

    private static boolean kept(JSONObject product, Map<String, String> query) {
        String platform = product.getString("platform");
        if ("true".equals(query.get("tmall")) && !"tmall".equals(platform)) {
            return false;
        }
        if ("true".equals(query.get("tb_only")) && !"taobao".equals(platform)) {
            return false;
        }
        if ("true".equals(query.get("tb_tmall_only")) && !"taobao".equals(platform) && !"tmall".equals(platform)) {
            return false;
        }
        if ("1".equals(query.get("flagship")) && !"tmall".equals(platform)) {
            return false;
        }
        if ("1".equals(query.get("jd_only")) && !"jd".equals(platform)) {
            return false;
        }
        if ("1".equals(query.get("pdd_only")) && !"pdd".equals(platform)) {
            return false;
        }
        if ("1".equals(query.get("ju")) && !product.getBooleanValue("ju")) {
            return false;
        }
        if ("true".equals(query.get("dpyhq")) && product.getIntValue("coupon") <= 0) {
            return false;
        }
        double price = finalPrice(product);
        if (query.containsKey("startprice") && price < doubleOf(query.get("startprice"), 0)) {
            return false;
        }
        if (query.containsKey("endprice") && price > doubleOf(query.get("endprice"), Double.MAX_VALUE)) {
            return false;
        }
        return true;
    }

    static void sort(List<JSONObject> products, int sort) {
        Comparator<JSONObject> comparator;
        switch (sort) {
            case 1:
                comparator = (a, b) -> Integer.compare(b.getIntValue("sold"), a.getIntValue("sold"));
                break;
            case 2:
                comparator = (a, b) -> Integer.compare(b.getIntValue("coupon"), a.getIntValue("coupon"));
                break;
            case 3:
                comparator = (a, b) -> Double.compare(finalPrice(a), finalPrice(b));
                break;
            case 4:
                comparator = (a, b) -> Double.compare(finalPrice(b), finalPrice(a));
                break;
            default:
                return;
        }
        Collections.sort(products, comparator);
    }

    JSONObject brandPage(String brandIdx) {
        // A home feed entry keeps its own idx (HomeApi): the brand it opens is the topic it names.
        JSONObject entry = AccountApi.find(server.home.home.getJSONArray("feed"), "idx", brandIdx);
        String brand = entry != null && entry.containsKey("topic") ? entry.getString("topic") : brandIdx;
        JSONArray page = brand == null ? null : brands.getJSONArray(brand);
        if (page == null) {
            return StubServer.error(1, "没有这个品牌");
        }
        JSONArray d = new JSONArray();
        for (int i = 0; i < page.size(); i++) {
            JSONObject topic = JSON.parseObject(page.getJSONObject(i).toJSONString().replace("{origin}", server.url()));
            JSONArray ids = (JSONArray) topic.remove("products");
            if (ids != null) {
                JSONArray pList = new JSONArray();
                List<JSONObject> products = server.products(ids);
                for (int j = 0; j < products.size(); j++) {
                    pList.add(row(products.get(j), j + 1));
                }
                topic.put("pList", pList);
            }
            d.add(topic);
        }
        return StubServer.ok(d);
    }

    /** Today's sessions, from the hours of tqg.json, with the hot products. */
    JSONObject sessions() {
        Calendar day = Calendar.getInstance();
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        long midnight = day.getTimeInMillis();
        JSONArray sessions = new JSONArray();
        for (JSONObject session : StubServer.all(tqg.getJSONArray("sessions"))) {
            JSONObject row = new JSONObject();
            row.put("id", session.getIntValue("id"));
            row.put("title", session.getString("title"));
            row.put("start", midnight + session.getIntValue("startHour") * 3600000L);
            row.put("end", midnight + session.getIntValue("endHour") * 3600000L);
            sessions.add(row);
        }
        JSONArray hot = new JSONArray();
        List<JSONObject> products = server.products(tqg.getJSONArray("hot"));
        for (int i = 0; i < products.size(); i++) {
            hot.add(row(products.get(i), i + 1));
        }
        JSONObject d = new JSONObject();
        d.put("sessions", sessions);
        d.put("hot", hot);
        return StubServer.ok(d);
    }

    private JSONObject topicTitled(String title) {
        for (JSONObject topic : StubServer.all(server.topics.getJSONArray("topics"))) {
            if (topic.getString("title").equals(title)) {
                return topic;
            }
        }
        return null;
    }

    private JSONObject session(int id) {
        for (JSONObject session : StubServer.all(tqg.getJSONArray("sessions"))) {
            if (session.getIntValue("id") == id) {
                return session;
            }
        }
        return null;
    }

    /** A product as a row of the app's product lists (the keys ProductBean reads). */
    private JSONObject row(JSONObject product, int idx) {
        JSONObject row = server.row(product, idx);
        if (product.getIntValue("coupon") != 0 && product.getIntValue("couponDays") != 0) {
            // The coupon's end, as the product page shows it (the page keeps the row it was given).
            row.put("Quan_time", started + product.getIntValue("couponDays") * DetailApi.DAY);
        }
        row.put("Introduce", product.getString("description"));
        row.put("CommissionNum", product.getDoubleValue("commissionRate"));
        return row;
    }

    static double finalPrice(JSONObject product) {
        return Math.round((product.getDoubleValue("price") - product.getIntValue("coupon")) * 10) / 10.0;
    }

    private static double doubleOf(String value, double otherwise) {
        try {
            return value == null ? otherwise : Double.parseDouble(value.trim());
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }
}
