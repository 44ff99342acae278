/*
 * Stand-in for the app's server (not the real one): the home page of the main screen, computed
 * from home.json (the feed's layout and the me page's extras), topics.json (what each feed topic
 * opens, and the category tabs) and products.json.
 *
 * POST /sysinit/getBrandData {level, loginTime, mobile, sessionId, nickname, firstInstallTime,
 *     clientInfo}  the home feed: {"status":0, "cateVersion", "d":[topics in the form
 *     InvariantRequestUtils.parseBrandBean reads: banner items (classType 3/8), frames
 *     (classType 10, appShowType 16 categories, 17 four topics, 2 horizontal scroll, 21 new-user
 *     frame with its channel (23), video (22) and product topic, 1090 splice) with their children
 *     by idx in "appShowTypeParam", cards (1 wide picture, 4 goods list, 13 hot, 20 list head,
 *     28 limited-time sale, 27 the float picture); the topic titled with "排行榜" is the home
 *     page's top picture, its "size" the picture's height by width], "indexNavPath":[the category tabs of
 *     topics.json ("classType":"category", idx and key the tab) and the tabs' background],
 *     "indexPush":[the latest messages, each opening its topic or page by a protocol action]}.
 *     A feed topic that names a topic of topics.json takes its title, openType and param, so it
 *     opens that topic's screen (it keeps its own idx, which /sysinit/getBrandById takes for the
 *     named topic's); its "products" ids go out as "pList" rows.
 * POST ... with "categoryIndex": <tab>  that tab's category page: {"status":0, "d":[a banner
 *     (appShowType 0) of the topics holding the category's products, a sub-category row
 *     (appShowType 15) of the other categories, each opening its category's goods ("t=<tab>")]};
 *     an unknown tab: {"status":1, "message"}.
 * Into a user's income (SysApi): the me page's extras of home.json by uid: "userTag",
 *     "partnerInfo", "partnerTip", "bannerStatus" with "domainImageUrl"/"domainUrl" (the card's
 *     banner), "pullNewToastRemark"/"pullNewToastSchema" (the bottom message and what it opens).
 */
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class HomeApi {
    private final StubServer server;
    /** home.json as loaded, the server's own state. */
    final JSONObject home = JSON.parseObject(StubServer.text("home.json"));

    HomeApi(StubServer server) {
        this.server = server;
    }

    void register() {
        server.route("/sysinit/getBrandData", call -> {
            JSONObject body = call.body();
            if (body.containsKey("categoryIndex")) {
                call.reply(categoryPage(body.getIntValue("categoryIndex")));
            } else {
                call.reply(brandData());
            }
        });
    }

    /** The home feed with its tabs and latest messages. */
    JSONObject brandData() {
        JSONArray d = new JSONArray();
        for (JSONObject entry : StubServer.all(home.getJSONArray("feed"))) {
            d.add(feedTopic(entry));
        }
        JSONObject answer = StubServer.ok(d);
        answer.put("cateVersion", home.getLongValue("cateVersion"));
        answer.put("indexNavPath", tabs());
        JSONArray push = new JSONArray();
        for (JSONObject message : StubServer.all(home.getJSONArray("latestMessages"))) {
            JSONObject item = new JSONObject();
            item.put("showType", message.getIntValue("showType"));
            item.put("title", message.getString("title"));
            item.put("desc", message.getString("desc"));
            item.put("image", origin(message.getString("image")));
            item.put("params", message.containsKey("topic")
                    ? openTopic(server.topic(message.getIntValue("topic")))
                    : moveTo("nativeH5", "url", origin(message.getString("url"))));
            push.add(item);
        }
        answer.put("indexPush", push);
        return answer;
    }

    /** One category tab's page: its banner and the row of the other categories. */
    JSONObject categoryPage(int tab) {
        String category = server.category(tab);
        if (category == null) {
            return StubServer.error(1, "没有这个分类");
        }
        JSONArray d = new JSONArray();
        List<JSONObject> holding = new ArrayList<>();
        for (JSONObject topic : StubServer.all(server.topics.getJSONArray("topics"))) {
            for (JSONObject product : server.products(topic.getJSONArray("products"))) {
                if (category.equals(product.getString("category"))) {
                    holding.add(topic);
                    break;
                }
            }
        }
        StringBuilder bannerItems = new StringBuilder();
        int idx = 10;
        for (JSONObject topic : holding) {
            idx++;
            JSONObject item = opening(topic);
            item.put("idx", idx);
            item.put("classType", 0);
            item.put("appShowType", 1);
            item.put("imgUrl", server.url() + "/img/cat-" + tab + "-" + topic.getIntValue("idx") + ".png");
            item.put("order", holding.size() - (idx - 11));
            d.add(item);
            bannerItems.append(bannerItems.length() == 0 ? "" : ",").append(idx);
        }
        JSONObject banner = new JSONObject();
        banner.put("idx", 1);
        banner.put("title", category);
        banner.put("appShowType", 0);
        banner.put("appShowTypeParam", bannerItems.toString());
        d.add(banner);

        StringBuilder subItems = new StringBuilder();
        idx = 20;
        for (JSONObject c : StubServer.all(server.topics.getJSONArray("categories"))) {
            if (c.getIntValue("tab") == tab) {
                continue;
            }
            idx++;
            JSONObject item = new JSONObject();
            item.put("idx", idx);
            item.put("classType", 0);
            item.put("appShowType", 1);
            item.put("title", c.getString("category"));
            item.put("openType", 1);
            item.put("param", "t=" + c.getIntValue("tab"));
            item.put("imgUrl", server.url() + "/img/tab-" + c.getIntValue("tab") + ".png");
            d.add(item);
            subItems.append(subItems.length() == 0 ? "" : ",").append(idx);
        }
        JSONObject sub = new JSONObject();
        sub.put("idx", 2);
        sub.put("title", "相关分类");
        sub.put("appShowType", 15);
        sub.put("appShowTypeParam", subItems.toString());
        d.add(sub);
        return StubServer.ok(d);
    }

    /** The me page's extras of a user (null for a guest), put into the income answer d. */
    static void income(StubServer server, JSONObject user, JSONObject d) {
        HomeApi api = server.home;
        if (user == null) {
            return;
        }
        JSONObject me = api.home.getJSONObject("me").getJSONObject(user.getString("uid"));
        if (me == null) {
            return;
        }
        for (String key : new String[]{"userTag", "partnerInfo", "partnerTip"}) {
            if (me.containsKey(key)) {
                d.put(key, me.getString(key));
            }
        }
        d.put("bannerStatus", me.getIntValue("bannerStatus"));
        if (me.containsKey("domainImageUrl")) {
            d.put("domainImageUrl", api.origin(me.getString("domainImageUrl")));
            d.put("domainUrl", api.origin(me.getString("domainUrl")));
        }
        if (me.containsKey("pullNewToastRemark")) {
            d.put("pullNewToastRemark", me.getString("pullNewToastRemark"));
            d.put("pullNewToastSchema", moveTo(me.getString("pullNewToastDst"), null, null));
        }
    }

    /** A feed entry as the app reads it: the named topic's title, openType and param, pList. */
    private JSONObject feedTopic(JSONObject entry) {
        JSONObject topic = JSON.parseObject(origin(entry.toJSONString()));
        Object ids = topic.remove("products");
        if (topic.containsKey("topic")) {
            JSONObject named = server.topic(topic.getIntValue("topic"));
            topic.remove("topic");
            if (named != null) {
                if (!topic.containsKey("title")) {
                    topic.put("title", named.getString("title"));
                }
                topic.put("desc", named.getString("desc"));
                topic.put("openType", named.getIntValue("openType"));
                topic.put("param", named.getString("param"));
            }
        }
        if (ids instanceof JSONArray) {
            JSONArray pList = new JSONArray();
            List<JSONObject> products = server.products((JSONArray) ids);
            for (int i = 0; i < products.size(); i++) {
                pList.add(server.row(products.get(i), i + 1));
            }
            topic.put("pList", pList);
        }
        return topic;
    }

    /** The category tabs of topics.json, and the tabs' background. */
    private JSONArray tabs() {
        JSONArray tabs = new JSONArray();
        for (JSONObject c : StubServer.all(server.topics.getJSONArray("categories"))) {
            int tab = c.getIntValue("tab");
            JSONObject item = new JSONObject();
            item.put("idx", tab);
            item.put("key", String.valueOf(tab));
            item.put("title", c.getString("category"));
            item.put("dTitle", c.getString("category"));
            item.put("classType", "category");
            item.put("path", server.url() + "/img/tab-" + tab + ".png");
            tabs.add(item);
        }
        JSONObject background = new JSONObject();
        background.put("classType", "categoryBgImg");
        background.put("path", origin(home.getString("tabBackground")));
        tabs.add(background);
        return tabs;
    }

    /** A topic's own fields, enough for the app to open it. */
    private static JSONObject opening(JSONObject topic) {
        JSONObject item = new JSONObject();
        item.put("idx", topic.getIntValue("idx"));
        item.put("title", topic.getString("title"));
        item.put("desc", topic.getString("desc"));
        item.put("classType", topic.getIntValue("classType"));
        item.put("appShowType", topic.getIntValue("appShowType"));
        item.put("openType", topic.getIntValue("openType"));
        item.put("param", topic.getString("param"));
        return item;
    }

    /** The protocol action that opens a topic's screen. */
    private static String openTopic(JSONObject topic) {
        return moveTo("brand", "brandBean", opening(topic).toJSONString());
    }

    private static String moveTo(String dst, String key, String value) {
        JSONObject params = new JSONObject();
        params.put("dst", dst);
        if (key != null) {
            JSONObject inner = new JSONObject();
            inner.put(key, value);
            params.put("params", inner);
        }
        JSONObject action = new JSONObject();
        action.put("type", "moveTo");
        action.put("params", params);
        return action.toJSONString();
    }

    private String origin(String text) {
        return text == null ? null : text.replace("{origin}", server.url());
    }
}
