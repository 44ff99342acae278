/*
 * Stand-in for the app's server (not the real one): search, computed from products.json and the
 * shops, Juhuasuan items and keyword redirects of search.json.
 * GET /sug?code=utf-8&q=<text>    suggestions: {"result": [[word, "<count>"], ...]}, the short
 *                                 titles, categories and shop brands that contain the text, each
 *                                 with the number of products it finds, most found first
 * GET /search?k=<keyword>&page=<n>&size=<m>&sort=<s>&<filters>&shopName=<name>
 *     (the same answer as keywordPage, which the goods list's /goods/list gives for a query with k)
 *     the products the keyword finds, in the app's envelope: {"status":0, "d":[rows],
 *     "page":n, "total":..., "isOver":...}, page 1 also with "flagshipShop" (the flagship shop
 *     the keyword names or all its products come from, not in a shop search) and
 *     "associationWord":[{"values":[words]}] (the other short titles and categories of what it
 *     found). A keyword finds the products whose text (title, short title, category, shop) holds
 *     every word of it, whose short title it holds, or whose id it holds (a product link); when
 *     none does, the products holding most of its words. page from 1, size 20 unless given.
 *     sort: 0 best match, 1 most sold, 2 largest coupon, 3 price up, 4 price down (price after the
 *     coupon). filters: tmall, tb_only, tb_tmall_only, jd_only, pdd_only (platform), flagship (a
 *     flagship shop's), ju (Juhuasuan items), dpyhq=true (with a coupon), startprice/endprice.
 * hotKeyword(server), searchRedirect(server): the "hotkeyword" ({"hot": the best sold short
 * titles}) and "searchRedirect" ({keyword: topic idx}) parts of the sysinit answer.
 */
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

class SearchApi {
    static final int PAGE = 20;
    static final int HOT_WORDS = 8;
    static final int ASSOCIATION_WORDS = 8;
    static final int SUGGESTIONS = 10;

    private final StubServer server;
    private final JSONObject search = JSON.parseObject(StubServer.text("search.json"));

    SearchApi(StubServer server) {
        this.server = server;
    }

    void register() {
        server.route("/sug", call -> {
            JSONObject answer = new JSONObject();
            answer.put("result", suggestions(call.query.get("q")));
            call.reply(answer);
        });
        server.route("/search", call -> call.reply(search(call.query)));
    }

    /** The answer of /search: a page of what the query's keyword k finds. */
    static JSONObject keywordPage(StubServer server, Map<String, String> query) {
        return new SearchApi(server).search(query);
    }

    /** The "hotkeyword" part of the sysinit answer: the short titles of the best sold products. */
    static JSONObject hotKeyword(StubServer server) {
        List<JSONObject> products = StubServer.all(server.products);
        Collections.sort(products, new Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject a, JSONObject b) {
                return Integer.compare(b.getIntValue("sold"), a.getIntValue("sold"));
            }
        });
        JSONArray hot = new JSONArray();
        for (JSONObject product : products) {
            if (hot.size() == HOT_WORDS) {
                break;
            }
            if (!hot.contains(product.getString("shortTitle"))) {
                hot.add(product.getString("shortTitle"));
            }
        }
        JSONObject hotKeyword = new JSONObject();
        hotKeyword.put("hot", hot);
        return hotKeyword;
    }

    /** The "searchRedirect" part of the sysinit answer: keywords that open a topic instead. */
    static JSONObject searchRedirect(StubServer server) {
        return JSON.parseObject(StubServer.text("search.json")).getJSONObject("redirects");
    }

    private JSONArray suggestions(String q) {
        JSONArray result = new JSONArray();
        String text = q == null ? "" : q.trim().toLowerCase();
        if (text.isEmpty()) {
            return result;
        }
        Set<String> words = new LinkedHashSet<>();
        for (JSONObject product : StubServer.all(server.products)) {
            words.add(product.getString("shortTitle"));
            words.add(product.getString("category"));
        }
        for (JSONObject shop : shops()) {
            words.add(shop.getString("brand"));
        }
        List<Object[]> found = new ArrayList<>();
        for (String word : words) {
            if (word.toLowerCase().contains(text)) {
                int count = find(word, null).size();
                if (count > 0) {
                    found.add(new Object[]{word, count});
                }
            }
        }
        Collections.sort(found, new Comparator<Object[]>() {
            @Override
            public int compare(Object[] a, Object[] b) {
                return Integer.compare((Integer) b[1], (Integer) a[1]);
            }
        });
        for (Object[] entry : found.subList(0, Math.min(SUGGESTIONS, found.size()))) {
            JSONArray row = new JSONArray();
            row.add(entry[0]);
            row.add(String.valueOf(entry[1]));
            result.add(row);
        }
        return result;
    }

    private JSONObject search(Map<String, String> query) {
        String keyword = query.get("k") == null ? "" : query.get("k").trim();
        int page = Math.max(1, StubServer.intOf(query.get("page"), 1));
        int size = Math.max(1, StubServer.intOf(query.get("size"), PAGE));
        int sort = StubServer.intOf(query.get("sort"), 0);

        List<JSONObject> found = find(keyword, query);
        ProductApi.sort(found, sort);

        JSONArray rows = new JSONArray();
        int from = (page - 1) * size;
        for (int i = from; i < Math.min(from + size, found.size()); i++) {
            rows.add(row(found.get(i), i + 1));
        }
        JSONObject answer = StubServer.ok(rows);
        answer.put("page", page);
        answer.put("total", found.size());
        answer.put("isOver", from + size >= found.size());
        if (page == 1 && !keyword.isEmpty()) {
            if (query.get("shopName") == null) {
                JSONObject flagship = flagshipFor(keyword, found);
                if (flagship != null) {
                    answer.put("flagshipShop", flagship);
                }
            }
            JSONArray words = associationWords(keyword, found);
            if (!words.isEmpty()) {
                JSONObject all = new JSONObject();
                all.put("values", words);
                JSONArray associationWord = new JSONArray();
                associationWord.add(all);
                answer.put("associationWord", associationWord);
            }
        }
        return answer;
    }

    /**
     * The products the keyword finds among those the filters keep, best match first; every one
     * for an empty keyword. filters may be null.
     */
    private List<JSONObject> find(String keyword, Map<String, String> filters) {
        String q = keyword.toLowerCase();
        String[] tokens = q.isEmpty() ? new String[0] : q.split("\\s+");
        final Map<JSONObject, Integer> scores = new LinkedHashMap<>();
        List<JSONObject> full = new ArrayList<>();
        List<JSONObject> partial = new ArrayList<>();
        for (JSONObject product : StubServer.all(server.products)) {
            if (filters != null && !keep(product, filters)) {
                continue;
            }
            JSONObject shop = shopOf(product.getIntValue("id"));
            String text = (product.getString("title") + " " + product.getString("shortTitle") + " "
                    + product.getString("category") + " " + (shop == null ? "" : shop.getString("shopName"))).toLowerCase();
            int score = 0;
            for (String token : tokens) {
                if (text.contains(token)) {
                    score++;
                }
            }
            boolean byId = !q.isEmpty() && q.contains(product.getString("id"));
            boolean byTitle = !q.isEmpty() && q.contains(product.getString("shortTitle").toLowerCase());
            if (byId) {
                score += 100;
            }
            if (byTitle) {
                score++;
            }
            scores.put(product, score);
            if (tokens.length == 0 || byId || byTitle || score >= tokens.length) {
                full.add(product);
            } else if (score > 0) {
                partial.add(product);
            }
        }
        List<JSONObject> found = full.isEmpty() ? partial : full;
        Collections.sort(found, new Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject a, JSONObject b) {
                return Integer.compare(scores.get(b), scores.get(a));
            }
        });
        return found;
    }

    private boolean keep(JSONObject product, Map<String, String> filters) {
        String platform = product.getString("platform");
        int id = product.getIntValue("id");
        JSONObject shop = shopOf(id);
        double price = ProductApi.finalPrice(product);
        if (on(filters, "tmall") && !"tmall".equals(platform)) {
            return false;
        }
        if (on(filters, "tb_only") && !"taobao".equals(platform)) {
            return false;
        }
        if (on(filters, "tb_tmall_only") && !"taobao".equals(platform) && !"tmall".equals(platform)) {
            return false;
        }
        if (on(filters, "jd_only") && !"jd".equals(platform)) {
            return false;
        }
        if (on(filters, "pdd_only") && !"pdd".equals(platform)) {
            return false;
        }
        if (on(filters, "flagship") && (shop == null || !shop.getBooleanValue("flagship"))) {
            return false;
        }
        if (on(filters, "ju") && !search.getJSONArray("ju").contains(id)) {
            return false;
        }
        if (on(filters, "dpyhq") && product.getIntValue("coupon") <= 0) {
            return false;
        }
        if (filters.get("startprice") != null && price < doubleOf(filters.get("startprice"))) {
            return false;
        }
        if (filters.get("endprice") != null && price > doubleOf(filters.get("endprice"))) {
            return false;
        }
        String shopName = filters.get("shopName");
        return shopName == null || (shop != null && shopName.equals(shop.getString("shopName")));
    }

    /**
     * The flagship shop the keyword names by its brand or shop name, or else the one every found
     * product comes from.
     */
    private JSONObject flagshipFor(String keyword, List<JSONObject> found) {
        String q = keyword.toLowerCase();
        JSONObject flagship = null;
        for (JSONObject shop : shops()) {
            if (shop.getBooleanValue("flagship")
                    && (q.contains(shop.getString("brand").toLowerCase()) || shop.getString("shopName").toLowerCase().contains(q))) {
                flagship = shop;
                break;
            }
        }
        if (flagship == null && !found.isEmpty()) {
            JSONObject only = shopOf(found.get(0).getIntValue("id"));
            for (JSONObject product : found) {
                if (shopOf(product.getIntValue("id")) != only) {
                    only = null;
                    break;
                }
            }
            if (only != null && only.getBooleanValue("flagship")) {
                flagship = only;
            }
        }
        if (flagship == null) {
            return null;
        }
        String origin = server.url();
        JSONObject answer = new JSONObject();
        answer.put("shopId", flagship.getString("shopId"));
        answer.put("shopName", flagship.getString("shopName"));
        answer.put("icon", origin + "/img/" + flagship.getString("shopId") + "-icon.png");
        answer.put("pic", origin + "/img/" + flagship.getString("shopId") + "-pic.png");
        answer.put("brand_pic", origin + "/img/" + flagship.getString("shopId") + "-brand.png");
        return answer;
    }

    /** The other short titles and categories of what the keyword found, in the order found. */
    private static JSONArray associationWords(String keyword, List<JSONObject> found) {
        Set<String> words = new LinkedHashSet<>();
        for (JSONObject product : found) {
            words.add(product.getString("shortTitle"));
            words.add(product.getString("category"));
        }
        JSONArray values = new JSONArray();
        for (String word : words) {
            if (values.size() == ASSOCIATION_WORDS) {
                break;
            }
            if (!word.equalsIgnoreCase(keyword.trim())) {
                values.add(word);
            }
        }
        return values;
    }

    /** A product as a row of the app's product lists (the keys ProductBean reads). */
    private JSONObject row(JSONObject product, int idx) {
        String origin = server.url();
        JSONObject shop = shopOf(product.getIntValue("id"));
        JSONObject row = server.row(product, idx);
        if (shop != null) {
            row.put("shopName_s", shop.getString("shopName"));
            row.put("shopIcon_s", origin + "/img/" + shop.getString("shopId") + "-icon.png");
        }
        return row;
    }

    private List<JSONObject> shops() {
        return StubServer.all(search.getJSONArray("shops"));
    }

    private JSONObject shopOf(int productId) {
        for (JSONObject shop : shops()) {
            if (shop.getJSONArray("products").contains(productId)) {
                return shop;
            }
        }
        return null;
    }

    private static boolean on(Map<String, String> filters, String key) {
        String value = filters.get(key);
        return "1".equals(value) || "true".equals(value);
    }

    private static double doubleOf(String value) {
        try {
            return Double.parseDouble(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
