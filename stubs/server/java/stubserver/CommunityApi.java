/*
 * Stand-in for the app's server (not the real one): the community (articles, comments, likes,
 * collects, topics, user pages, article search, the article feed) and the message center,
 * computed from community.json (articles with their authors, products and hours since posting;
 * comments; topics; messages) and the users of users.json, with what users do (comments, likes,
 * collects, views) kept in memory. A user is named by uid, mobile or unionId (the app sends each
 * of them in one request or another); a guest or unknown one may read but not write.
 *
 * Objects in the answers, in the keys the app's beans and parsers read:
 *   user      {"id", "nickname", "avatar", "sex" (0 secret, 1 female, 2 male), "isVip"}
 *   article   {"id", "title", "summary", "pic", "type", "createTime", "likeCount", "isLike",
 *             "isCollect", "userInfo":user[, "product"]}, isLike and isCollect as the asking user
 *             sees them; product in the keys ProductBean reads
 *   list item {"id", "title", "pic", "likeCount", "userInfo":user}
 *   topic     {"id", "title", "desc", "pic", "aList":[list items]}
 *   comment   {"id", "uid", "nickname", "avatar", "content", "createTime", "likeCount", "isLike"},
 *             newest first
 *
 * POST /sc/api (app's encoding) by "act", fields under "data"; {"status":0, "data":...}, or a
 * status 1 (what is asked for is not there or not allowed) or 2 (no such user) with "message":
 *   initCommunity (uid)                      {"banner":[topics], "article":{"aList":[the first
 *                                             10 recommended list items]}}
 *   recommendArticleByUid (uid, page from 1)  {"aList":[list items, 10 a page]}
 *   getTopic (uid, page from 0)               {"tList":[topics, 10 a page]}
 *   getArticleDetail (articleId, uid)         {"likeCount", "collectCount", "commentCount",
 *                                             "viewCount", "isLike", "isCollect", "article":{"id",
 *                                             "title", "summary", "pic", "createTime", "updateTime",
 *                                             "content" (a JSON text of blocks {"articleType":
 *                                             "text"|"pic", "data"}; pictures under /gsf/),
 *                                             "plist":[its product]}, "authorDetail":{"id", "name",
 *                                             "avatar"}, "recentlyUidInfo":[likers {"id", "avatar"}]}
 *   viewArticle (articleId, uid)              counts a view: {"status":0}
 *   getComment (articleId, uid, pageSize, cursor | pageNum)   {"cursor", "cList":[comments]}
 *   addComment (articleId, uid, content, nick, avatar)        {"commentId", "time"}; an empty
 *                                             content or a guest is refused
 *   likeComment / unlikeComment (commentId, articleId, uid)   {"status":0}
 *   like / unlike (articleId, authorUid, uid)                 {"status":0}
 *   collect / unCollect (articleId, authorUid, uid)           {"status":0}
 *   getUserMainInfo (uid: the user shown, currentUid)         {"userInfo":user, "likeCount"
 *                                             (their articles' likes), "aList":[first 10 articles]}
 *   getUserArticleList (uid, currentUid, page from 0)         {"aList":[articles, 10 a page]}
 *   getUserDetail (uid)                       {"userInfo":user, "likeCount", "collectCount",
 *                                             "comment":{"cursor", "total", "aList":[the first page
 *                                             of the comment history]}}
 *   getCommentHistory (uid, pageSize, cursor | pageNum)       {"cursor", "aList":[the articles
 *                                             the user commented on, latest comment first]}
 *   getCollectHistory (uid, pageSize, cursor | pageNum)       {"cursor", "aList":[collected
 *                                             articles, latest first]}
 *   getArticleList (page from 0)              the feed: {"status":0, "data":[{"contentId", "title",
 *                                             "showType", "updateTime", "clink", "authorNick",
 *                                             "authorAvatar", "images"}]}
 * A cursor is the offset of the next page; without one a page starts at pageNum * pageSize.
 *
 * GET /community/article/<id>             the feed's link: the article as a web page
 * GET /gsf/community/<name>                 an article's pictures (the placeholder picture)
 * GET /articleSearch?keyword&page(from 0)&uid   articles whose title, text or author has the
 *     keyword: {"status":0, "data":{"aList":[articles, 10 a page]}}; no keyword: status 1
 * GET /getMessageCenter/<page from 0>?unionId&channel   the user's messages and those for
 *     everyone, newest first, 10 a page: {"status":0, "d":[{"id", "title", "type", "content"
 *     (HTML, its pictures on this server), "time", "link", "nickname", "status", "imageUrl" (the
 *     action a tap runs), "createTime", "updateTime", "read", "avatar"}]}
 * GET /gettaokemsgcount/<uid>/<since ms>   {"status":0, "d":<the user's messages since then>}
 */
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

class CommunityApi {
    static final String SC = "/sc/api";
    static final int PAGE = 10;
    static final long HOUR = 3600_000L;

    private final StubServer server;
    final JSONObject data = JSON.parseObject(StubServer.text("community.json"));
    private final long start = System.currentTimeMillis();
    /** Comments, the data file's and those added here, newest first. */
    private final List<JSONObject> comments = Collections.synchronizedList(new ArrayList<JSONObject>());
    private final Map<String, Set<String>> articleLikes = new ConcurrentHashMap<>();
    private final Map<String, Set<String>> collects = new ConcurrentHashMap<>();
    private final Map<String, Set<String>> commentLikes = new ConcurrentHashMap<>();
    private final Map<String, Integer> views = new ConcurrentHashMap<>();
    private int nextComment = 1;

    CommunityApi(StubServer server) {
        this.server = server;
        for (JSONObject article : StubServer.all(data.getJSONArray("articles"))) {
            String id = article.getString("id");
            articleLikes.put(id, set(article.getJSONArray("likes")));
            collects.put(id, set(article.getJSONArray("collects")));
            views.put(id, article.getIntValue("views"));
        }
        for (JSONObject comment : StubServer.all(data.getJSONArray("comments"))) {
            JSONObject copy = new JSONObject(comment);
            copy.put("createTime", start - comment.getLongValue("hoursAgo") * HOUR);
            comments.add(copy);
            commentLikes.put(comment.getString("id"), set(comment.getJSONArray("likes")));
        }
        comments.sort((a, b) -> Long.compare(b.getLongValue("createTime"), a.getLongValue("createTime")));
    }

    void register() {
        server.act(SC, "initCommunity", call -> {
            JSONObject article = new JSONObject();
            article.put("aList", listItems(page(recommended(), 0)));
            JSONObject answer = new JSONObject();
            answer.put("banner", topics(StubServer.all(data.getJSONArray("topics"))));
            answer.put("article", article);
            call.reply(StubServer.okData(answer));
        });
        server.act(SC, "recommendArticleByUid", call -> {
            int page = Math.max(1, call.fields("data").getIntValue("page"));
            JSONObject answer = new JSONObject();
            answer.put("aList", listItems(page(recommended(), (page - 1) * PAGE)));
            call.reply(StubServer.okData(answer));
        });
        server.act(SC, "getTopic", call -> {
            JSONObject answer = new JSONObject();
            answer.put("tList", topics(page(StubServer.all(data.getJSONArray("topics")), call.fields("data").getIntValue("page") * PAGE)));
            call.reply(StubServer.okData(answer));
        });
        server.act(SC, "getArticleDetail", call -> {
            JSONObject param = call.fields("data");
            JSONObject article = article(param.getString("articleId"));
            call.reply(article == null ? StubServer.error(1, "文章不存在") : StubServer.okData(detail(article, user(param.getString("uid")))));
        });
        server.act(SC, "viewArticle", call -> {
            String id = call.fields("data").getString("articleId");
            if (article(id) == null) {
                call.reply(StubServer.error(1, "文章不存在"));
                return;
            }
            views.merge(id, 1, Integer::sum);
            call.reply(StubServer.okData(null));
        });
        server.act(SC, "getComment", call -> {
            JSONObject param = call.fields("data");
            JSONObject viewer = user(param.getString("uid"));
            List<JSONObject> list = new ArrayList<>();
            synchronized (comments) {
                for (JSONObject comment : comments) {
                    if (comment.getString("articleId").equals(param.getString("articleId"))) {
                        list.add(comment);
                    }
                }
            }
            int from = offset(param);
            JSONArray rows = new JSONArray();
            List<JSONObject> page = page(list, from, size(param));
            for (JSONObject comment : page) {
                rows.add(commentFor(comment, viewer));
            }
            JSONObject answer = new JSONObject();
            answer.put("cursor", String.valueOf(from + page.size()));
            answer.put("cList", rows);
            call.reply(StubServer.okData(answer));
        });
        server.act(SC, "addComment", call -> {
            JSONObject param = call.fields("data");
            JSONObject user = user(param.getString("uid"));
            String content = param.getString("content");
            if (user == null) {
                call.reply(StubServer.error(2, "请先登录"));
            } else if (article(param.getString("articleId")) == null) {
                call.reply(StubServer.error(1, "文章不存在"));
            } else if (content == null || content.trim().isEmpty()) {
                call.reply(StubServer.error(1, "评论内容不能为空"));
            } else {
                JSONObject comment = new JSONObject();
                synchronized (this) {
                    comment.put("id", "n" + nextComment++);
                }
                comment.put("articleId", param.getString("articleId"));
                comment.put("author", user.getString("uid"));
                comment.put("content", content.trim());
                comment.put("createTime", System.currentTimeMillis());
                comments.add(0, comment);
                commentLikes.put(comment.getString("id"), Collections.synchronizedSet(new LinkedHashSet<String>()));
                JSONObject answer = new JSONObject();
                answer.put("commentId", comment.getString("id"));
                answer.put("time", time(comment.getLongValue("createTime")));
                call.reply(StubServer.okData(answer));
            }
        });
        server.act(SC, "likeComment", call -> toggle(call, commentLikes, "commentId", true, "已经赞过了", "评论不存在"));
        server.act(SC, "unlikeComment", call -> toggle(call, commentLikes, "commentId", false, "还没有赞过", "评论不存在"));
        server.act(SC, "like", call -> toggle(call, articleLikes, "articleId", true, "已经赞过了", "文章不存在"));
        server.act(SC, "unlike", call -> toggle(call, articleLikes, "articleId", false, "还没有赞过", "文章不存在"));
        server.act(SC, "collect", call -> toggle(call, collects, "articleId", true, "已经收藏过了", "文章不存在"));
        server.act(SC, "unCollect", call -> toggle(call, collects, "articleId", false, "还没有收藏", "文章不存在"));
        server.act(SC, "getUserMainInfo", call -> {
            JSONObject param = call.fields("data");
            JSONObject shown = user(param.getString("uid"));
            if (shown == null) {
                call.reply(StubServer.error(2, "用户不存在"));
                return;
            }
            JSONObject viewer = user(param.getString("currentUid"));
            JSONObject answer = new JSONObject();
            int likes = 0;
            for (JSONObject article : articlesBy(shown)) {
                likes += articleLikes.get(article.getString("id")).size();
            }
            answer.put("userInfo", userJson(shown));
            answer.put("likeCount", likes);
            answer.put("aList", articlesFor(page(articlesBy(shown), 0), viewer));
            call.reply(StubServer.okData(answer));
        });
        server.act(SC, "getUserArticleList", call -> {
            JSONObject param = call.fields("data");
            JSONObject shown = user(param.getString("uid"));
            if (shown == null) {
                call.reply(StubServer.error(2, "用户不存在"));
                return;
            }
            JSONObject answer = new JSONObject();
            answer.put("aList", articlesFor(page(articlesBy(shown), param.getIntValue("page") * PAGE), user(param.getString("currentUid"))));
            call.reply(StubServer.okData(answer));
        });
        server.act(SC, "getUserDetail", call -> {
            JSONObject user = user(call.fields("data").getString("uid"));
            if (user == null) {
                call.reply(StubServer.error(2, "请先登录"));
                return;
            }
            int likes = 0;
            for (JSONObject article : articlesBy(user)) {
                likes += articleLikes.get(article.getString("id")).size();
            }
            List<JSONObject> commented = commented(user);
            List<JSONObject> first = page(commented, 0);
            JSONObject comment = new JSONObject();
            comment.put("cursor", String.valueOf(first.size()));
            comment.put("total", commented.size());
            comment.put("aList", articlesFor(first, user));
            JSONObject answer = new JSONObject();
            answer.put("userInfo", userJson(user));
            answer.put("likeCount", likes);
            answer.put("collectCount", collected(user).size());
            answer.put("comment", comment);
            call.reply(StubServer.okData(answer));
        });
        server.act(SC, "getCommentHistory", call -> history(call, true));
        server.act(SC, "getCollectHistory", call -> history(call, false));
        server.act(SC, "getArticleList", call -> {
            JSONArray feed = new JSONArray();
            for (JSONObject article : page(byTime(), call.fields("data").getIntValue("page") * PAGE)) {
                JSONObject author = user(article.getString("author"));
                JSONObject row = new JSONObject();
                row.put("contentId", article.getString("id"));
                row.put("title", article.getString("title"));
                row.put("showType", 1);
                row.put("updateTime", createTime(article));
                row.put("clink", server.url() + "/community/article/" + article.getString("id"));
                row.put("authorNick", author.getString("nickName"));
                row.put("authorAvatar", server.url() + author.getString("avatar"));
                JSONArray images = new JSONArray();
                images.add(server.url() + article.getString("pic"));
                row.put("images", images);
                feed.add(row);
            }
            call.reply(StubServer.okData(feed));
        });
        server.route("/gsf/community/", call -> call.file("image/png", StubServer.bytes("product.png")));
        server.route("/community/article/", call -> {
            JSONObject article = article(call.path);
            if (article == null) {
                call.file("text/plain", null);
                return;
            }
            String html = "<html><head><meta charset=\"utf-8\"><title>" + article.getString("title") + "</title></head><body><h1>"
                    + article.getString("title") + "</h1><img src=\"" + server.url() + article.getString("pic") + "\"/><p>"
                    + article.getString("content") + "</p></body></html>";
            call.file("text/html; charset=utf-8", html.getBytes(java.nio.charset.StandardCharsets.UTF_8));
        });
        server.route("/articleSearch", call -> {
            String keyword = call.query.get("keyword");
            if (keyword == null || keyword.trim().isEmpty()) {
                call.json(StubServer.error(1, "请输入搜索内容"));
                return;
            }
            String word = keyword.trim();
            List<JSONObject> found = new ArrayList<>();
            for (JSONObject article : byTime()) {
                JSONObject author = user(article.getString("author"));
                if (article.getString("title").contains(word) || article.getString("content").contains(word)
                        || author.getString("nickName").contains(word)) {
                    found.add(article);
                }
            }
            JSONObject answer = new JSONObject();
            answer.put("aList", articlesFor(page(found, StubServer.leadingInt(call.query.get("page")) * PAGE), user(call.query.get("uid"))));
            call.json(StubServer.okData(answer));
        });
        server.route("/getMessageCenter/", call -> {
            JSONObject user = user(call.query.get("unionId"));
            JSONArray rows = new JSONArray();
            for (JSONObject message : page(messagesOf(user), StubServer.leadingInt(call.path) * PAGE)) {
                long time = start - message.getLongValue("hoursAgo") * HOUR;
                JSONObject row = new JSONObject();
                row.put("id", message.getString("id"));
                row.put("title", message.getString("title"));
                row.put("type", message.getIntValue("type"));
                row.put("content", message.getString("content").replace("src=\"/", "src=\"" + server.url() + "/"));
                row.put("time", time(time));
                row.put("link", message.getString("imageUrl"));
                row.put("nickname", message.getString("nickname"));
                row.put("status", 0);
                row.put("imageUrl", message.getString("imageUrl"));
                row.put("createTime", time);
                row.put("updateTime", time);
                row.put("read", false);
                row.put("avatar", server.url() + message.getString("avatar"));
                rows.add(row);
            }
            JSONObject answer = new JSONObject();
            answer.put("status", 0);
            answer.put("d", rows);
            call.json(answer);
        });
        server.route("/gettaokemsgcount/", call -> {
            String[] parts = call.path.split("/");
            JSONObject user = user(parts[0]);
            long since = parts.length > 1 ? Long.parseLong(parts[1]) : 0;
            int count = 0;
            if (user != null) {
                for (JSONObject message : messagesOf(user)) {
                    if (user.getString("uid").equals(message.getString("to")) && start - message.getLongValue("hoursAgo") * HOUR > since) {
                        count++;
                    }
                }
            }
            call.json(StubServer.ok(count));
        });
    }

    /** Likes or collects (on) and their taking back (off) by the asking user. */
    private void toggle(StubServer.Call call, Map<String, Set<String>> sets, String key, boolean on, String already, String missing) throws java.io.IOException {
        JSONObject param = call.fields("data");
        JSONObject user = user(param.getString("uid"));
        Set<String> set = sets.get(String.valueOf(param.getString(key)));
        if (user == null) {
            call.reply(StubServer.error(2, "请先登录"));
        } else if (set == null) {
            call.reply(StubServer.error(1, missing));
        } else if (on ? !set.add(user.getString("uid")) : !set.remove(user.getString("uid"))) {
            call.reply(StubServer.error(1, already));
        } else {
            call.reply(StubServer.okData(null));
        }
    }

    /** Comment history (the articles the user commented on) or collects, by cursor or page. */
    private void history(StubServer.Call call, boolean commentsOfUser) throws java.io.IOException {
        JSONObject param = call.fields("data");
        JSONObject user = user(param.getString("uid"));
        if (user == null) {
            call.reply(StubServer.error(2, "请先登录"));
            return;
        }
        List<JSONObject> list = commentsOfUser ? commented(user) : collected(user);
        int from = offset(param);
        List<JSONObject> page = page(list, from, size(param));
        JSONObject answer = new JSONObject();
        answer.put("cursor", String.valueOf(from + page.size()));
        answer.put("aList", articlesFor(page, user));
        call.reply(StubServer.okData(answer));
    }

    private List<JSONObject> commented(JSONObject user) {
        Set<String> ids = new LinkedHashSet<>();
        synchronized (comments) {
            for (JSONObject comment : comments) {
                if (user.getString("uid").equals(comment.getString("author"))) {
                    ids.add(comment.getString("articleId"));
                }
            }
        }
        List<JSONObject> list = new ArrayList<>();
        for (String id : ids) {
            list.add(article(id));
        }
        return list;
    }

    private List<JSONObject> collected(JSONObject user) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject article : byTime()) {
            if (collects.get(article.getString("id")).contains(user.getString("uid"))) {
                list.add(article);
            }
        }
        return list;
    }

    private List<JSONObject> articlesBy(JSONObject user) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject article : byTime()) {
            if (user.getString("uid").equals(article.getString("author"))) {
                list.add(article);
            }
        }
        return list;
    }

    private List<JSONObject> messagesOf(JSONObject user) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject message : StubServer.all(data.getJSONArray("messages"))) {
            String to = message.getString("to");
            if ("all".equals(to) || (user != null && user.getString("uid").equals(to))) {
                list.add(message);
            }
        }
        list.sort((a, b) -> Long.compare(a.getLongValue("hoursAgo"), b.getLongValue("hoursAgo")));
        return list;
    }

    /** Newest first. */
    private List<JSONObject> byTime() {
        List<JSONObject> list = StubServer.all(data.getJSONArray("articles"));
        list.sort((a, b) -> Long.compare(a.getLongValue("hoursAgo"), b.getLongValue("hoursAgo")));
        return list;
    }

    /** Most liked and viewed first, newer first among equals. */
    private List<JSONObject> recommended() {
        List<JSONObject> list = byTime();
        list.sort((a, b) -> Integer.compare(score(b), score(a)));
        return list;
    }

    private int score(JSONObject article) {
        String id = article.getString("id");
        return articleLikes.get(id).size() * 10 + views.getOrDefault(id, 0);
    }

    private JSONObject article(String id) {
        for (JSONObject article : StubServer.all(data.getJSONArray("articles"))) {
            if (article.getString("id").equals(id)) {
                return article;
            }
        }
        return null;
    }

    private JSONArray listItems(List<JSONObject> articles) {
        JSONArray rows = new JSONArray();
        for (JSONObject article : articles) {
            JSONObject row = new JSONObject();
            row.put("id", article.getString("id"));
            row.put("title", article.getString("title"));
            row.put("pic", server.url() + article.getString("pic"));
            row.put("likeCount", articleLikes.get(article.getString("id")).size());
            row.put("userInfo", userJson(user(article.getString("author"))));
            rows.add(row);
        }
        return rows;
    }

    private JSONArray articlesFor(List<JSONObject> articles, JSONObject viewer) {
        JSONArray rows = new JSONArray();
        for (JSONObject article : articles) {
            rows.add(articleFor(article, viewer));
        }
        return rows;
    }

    private JSONObject articleFor(JSONObject article, JSONObject viewer) {
        String id = article.getString("id");
        String viewerId = viewer == null ? null : viewer.getString("uid");
        JSONObject row = new JSONObject();
        row.put("id", id);
        row.put("title", article.getString("title"));
        row.put("summary", article.getString("desc"));
        row.put("pic", server.url() + article.getString("pic"));
        row.put("type", article.getIntValue("type"));
        row.put("createTime", createTime(article));
        row.put("likeCount", articleLikes.get(id).size());
        row.put("isLike", viewerId != null && articleLikes.get(id).contains(viewerId));
        row.put("isCollect", viewerId != null && collects.get(id).contains(viewerId));
        row.put("userInfo", userJson(user(article.getString("author"))));
        JSONObject product = productOf(article);
        if (product != null) {
            row.put("product", product);
        }
        return row;
    }

    /** The article page: counts, the reader's like and collect, the article, author and likers. */
    private JSONObject detail(JSONObject article, JSONObject viewer) {
        String id = article.getString("id");
        String viewerId = viewer == null ? null : viewer.getString("uid");
        JSONArray content = new JSONArray();
        content.add(block("text", "text", article.getString("content")));
        JSONObject picture = block("pic", "url", "community/" + id + ".png");
        picture.getJSONObject("data").put("ratio", 1.0);
        content.add(picture);
        JSONObject body = new JSONObject();
        body.put("id", id);
        body.put("title", article.getString("title"));
        body.put("summary", article.getString("desc"));
        body.put("pic", server.url() + article.getString("pic"));
        body.put("createTime", createTime(article));
        body.put("updateTime", createTime(article));
        body.put("content", content.toJSONString());
        JSONArray plist = new JSONArray();
        JSONObject product = productOf(article);
        if (product != null) {
            plist.add(product);
        }
        body.put("plist", plist);
        JSONObject author = user(article.getString("author"));
        JSONObject authorDetail = new JSONObject();
        authorDetail.put("id", author.getString("uid"));
        authorDetail.put("name", author.getString("nickName"));
        authorDetail.put("avatar", server.url() + author.getString("avatar"));
        JSONArray likers = new JSONArray();
        for (String uid : new ArrayList<>(articleLikes.get(id))) {
            JSONObject liker = new JSONObject();
            liker.put("id", uid);
            liker.put("avatar", server.url() + user(uid).getString("avatar"));
            likers.add(liker);
        }
        int count = 0;
        synchronized (comments) {
            for (JSONObject comment : comments) {
                if (id.equals(comment.getString("articleId"))) {
                    count++;
                }
            }
        }
        JSONObject answer = new JSONObject();
        answer.put("likeCount", articleLikes.get(id).size());
        answer.put("collectCount", collects.get(id).size());
        answer.put("commentCount", count);
        answer.put("viewCount", views.getOrDefault(id, 0));
        answer.put("isLike", viewerId != null && articleLikes.get(id).contains(viewerId));
        answer.put("isCollect", viewerId != null && collects.get(id).contains(viewerId));
        answer.put("article", body);
        answer.put("authorDetail", authorDetail);
        answer.put("recentlyUidInfo", likers);
        return answer;
    }

    private static JSONObject block(String type, String key, String value) {
        JSONObject data = new JSONObject();
        data.put(key, value);
        JSONObject block = new JSONObject();
        block.put("articleType", type);
        block.put("data", data);
        return block;
    }

    private JSONObject productOf(JSONObject article) {
        JSONObject product = server.product(article.getString("productId"));
        return product == null ? null : server.row(product);
    }

    private JSONArray topics(List<JSONObject> topics) {
        JSONArray rows = new JSONArray();
        for (JSONObject topic : topics) {
            JSONObject row = new JSONObject();
            row.put("id", topic.getString("id"));
            row.put("title", topic.getString("title"));
            row.put("desc", topic.getString("desc"));
            row.put("pic", server.url() + topic.getString("pic"));
            List<JSONObject> articles = new ArrayList<>();
            for (Object articleId : topic.getJSONArray("articles")) {
                JSONObject article = article((String) articleId);
                if (article != null) {
                    articles.add(article);
                }
            }
            row.put("aList", listItems(articles));
            rows.add(row);
        }
        return rows;
    }

    private JSONObject commentFor(JSONObject comment, JSONObject viewer) {
        JSONObject author = user(comment.getString("author"));
        Set<String> likes = commentLikes.get(comment.getString("id"));
        JSONObject row = new JSONObject();
        row.put("id", comment.getString("id"));
        row.put("uid", author.getString("uid"));
        row.put("nickname", author.getString("nickName"));
        row.put("avatar", server.url() + author.getString("avatar"));
        row.put("content", comment.getString("content"));
        row.put("createTime", comment.getLongValue("createTime"));
        row.put("isLike", viewer != null && likes.contains(viewer.getString("uid")));
        row.put("likeCount", likes.size());
        return row;
    }

    private JSONObject userJson(JSONObject user) {
        JSONObject row = new JSONObject();
        row.put("id", user.getString("uid"));
        row.put("nickname", user.getString("nickName"));
        row.put("avatar", server.url() + user.getString("avatar"));
        // users.json keeps WeChat's sex (1 male, 2 female); the community's is 1 female, 2 male.
        int sex = user.getIntValue("sex");
        row.put("sex", sex == 1 ? 2 : sex == 2 ? 1 : 0);
        row.put("isVip", data.getJSONArray("vipUsers").contains(user.getString("uid")));
        return row;
    }

    /** The user of users.json a request names by uid, mobile or unionId, or null. */
    JSONObject user(String id) {
        if (id == null || id.isEmpty()) {
            return null;
        }
        for (JSONObject user : StubServer.all(server.sys.users)) {
            if (id.equals(user.getString("uid")) || id.equals(user.getString("mobile")) || id.equals(user.getString("unionId"))) {
                return user;
            }
        }
        return null;
    }

    private long createTime(JSONObject article) {
        return start - article.getLongValue("hoursAgo") * HOUR;
    }

    private static String time(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(millis));
    }

    private static int offset(JSONObject param) {
        String cursor = param.getString("cursor");
        if (cursor != null && !cursor.isEmpty()) {
            return StubServer.leadingInt(cursor);
        }
        return param.getIntValue("pageNum") * size(param);
    }

    private static int size(JSONObject param) {
        int size = param.getIntValue("pageSize");
        return size > 0 ? size : PAGE;
    }

    private static <T> List<T> page(List<T> list, int from) {
        return page(list, from, PAGE);
    }

    private static <T> List<T> page(List<T> list, int from, int size) {
        if (from < 0 || from >= list.size()) {
            return new ArrayList<>();
        }
        return new ArrayList<>(list.subList(from, Math.min(list.size(), from + size)));
    }

    private static Set<String> set(JSONArray array) {
        Set<String> set = Collections.synchronizedSet(new LinkedHashSet<String>());
        if (array != null) {
            for (Object o : array) {
                set.add(String.valueOf(o));
            }
        }
        return set;
    }
}
