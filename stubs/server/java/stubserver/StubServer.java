/*
 * Stand-in for the app's server (not the real one): a small HTTP server on loopback that answers
 * the endpoints the built jobs call, computing each answer from the request and its own data files
 * (stubs/server/data, on the class path under stubdata/), with its state kept in memory.
 */
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lanravo.apps.android.base.utils.EncryptUtils;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

public class StubServer {
    private final HttpServer http;
    private final Map<String, Map<String, Handler>> actsByPath = new LinkedHashMap<>();
    /** The data files as loaded; tests may change them, as the server's own state. */
    public final JSONObject shell = JSON.parseObject(text("shell.json"));
    public final JSONArray products = JSON.parseArray(text("products.json"));
    public final JSONObject topics = JSON.parseObject(text("topics.json"));
    /** The areas that other areas reach; tests reach them through their of(server). */
    final SysApi sys = new SysApi(this);
    final AccountApi accounts = new AccountApi(this);
    final DetailApi detail = new DetailApi(this);
    final ShareApi share = new ShareApi(this);
    final MainApi main = new MainApi(this);
    final HomeApi home = new HomeApi(this);

    private StubServer() throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.setExecutor(Executors.newCachedThreadPool());
        new ShellApi(this).register();
        sys.register();
        new SearchApi(this).register();
        accounts.register();
        new ProductApi(this).register();
        detail.register();
        share.register();
        new IncomeApi(this).register();
        new BridgeApi(this).register();
        main.register();
        new CountApi(this).register();
        home.register();
        new CommunityApi(this).register();
    }

    public static StubServer start() throws IOException {
        StubServer server = new StubServer();
        server.http.start();
        return server;
    }

    /** The origin the app's host setting is pointed at, e.g. http://127.0.0.1:40123. */
    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /**
     * Answers requests to path by their "act": in the query of a GET, else in the JSON body (plain
     * or in the app's encoding). A path may carry several acts, each registered by its area.
     */
    void act(String path, String act, Handler handler) {
        Map<String, Handler> acts = actsByPath.get(path);
        if (acts == null) {
            acts = new LinkedHashMap<>();
            actsByPath.put(path, acts);
            final Map<String, Handler> byAct = acts;
            route(path, call -> {
                String name = call.query.containsKey("act") ? call.query.get("act") : call.body().getString("act");
                Handler h = byAct.get(name);
                if (h == null) {
                    call.reply(error(1, "unknown act"));
                } else {
                    h.handle(call);
                }
            });
        }
        acts.put(act, handler);
    }

    /** The app's envelope: {"status":0,"d":data}. */
    static JSONObject ok(Object data) {
        JSONObject answer = new JSONObject();
        answer.put("status", 0);
        answer.put("d", data);
        return answer;
    }

    /** The envelope of the answers that carry their data under "data": {"status":0,"data":data}. */
    static JSONObject okData(Object data) {
        JSONObject answer = new JSONObject();
        answer.put("status", 0);
        answer.put("data", data);
        return answer;
    }

    static JSONObject error(int status, String message) {
        JSONObject answer = new JSONObject();
        answer.put("status", status);
        answer.put("message", message);
        return answer;
    }

    void route(String prefix, Handler handler) {
        http.createContext(prefix, new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                try {
                    handler.handle(new Call(exchange));
                } catch (RuntimeException e) {
                    e.printStackTrace();
                    send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
                } finally {
                    exchange.close();
                }
            }
        });
    }

    /** The product of products.json with this id, or null. */
    JSONObject product(String id) {
        return id == null ? null : AccountApi.find(products, "id", id.trim());
    }

    /** The products of products.json with these ids, in the ids' order. */
    List<JSONObject> products(JSONArray ids) {
        List<JSONObject> found = new ArrayList<>();
        if (ids != null) {
            for (int i = 0; i < ids.size(); i++) {
                for (JSONObject product : all(products)) {
                    if (product.getIntValue("id") == ids.getIntValue(i)) {
                        found.add(product);
                    }
                }
            }
        }
        return found;
    }

    /** A product in the keys ProductBean reads, as the product lists give it. */
    JSONObject row(JSONObject product) {
        String id = product.getString("id");
        JSONObject row = new JSONObject();
        row.put("ID", id);
        row.put("GoodsID", id);
        row.put("Title", product.getString("title"));
        row.put("D_title", product.getString("shortTitle"));
        row.put("platform", product.getString("platform"));
        row.put("Pic", url() + "/img/" + id + ".png");
        row.put("Org_Price", product.getDoubleValue("price"));
        row.put("Price", ProductApi.finalPrice(product));
        row.put("Quan_price", product.getIntValue("coupon"));
        row.put("Sales_num", product.getIntValue("sold"));
        row.put("IsTmall", "tmall".equals(product.getString("platform")) ? "1" : "0");
        return row;
    }

    /** A product as a row of the goods lists: the row, with its place, short title and category. */
    JSONObject row(JSONObject product, int idx) {
        JSONObject row = row(product);
        row.put("idx", idx);
        row.put("sTitle", product.getString("shortTitle"));
        row.put("Cid", product.getString("category"));
        return row;
    }

    /** The topic of topics.json with this idx, or null. */
    JSONObject topic(int idx) {
        for (JSONObject topic : all(topics.getJSONArray("topics"))) {
            if (topic.getIntValue("idx") == idx) {
                return topic;
            }
        }
        return null;
    }

    /** The category of a category tab of topics.json, or null. */
    String category(int tab) {
        for (JSONObject category : all(topics.getJSONArray("categories"))) {
            if (category.getIntValue("tab") == tab) {
                return category.getString("category");
            }
        }
        return null;
    }

    /** The objects of a JSON array (none for null). */
    static List<JSONObject> all(JSONArray array) {
        List<JSONObject> list = new ArrayList<>();
        if (array != null) {
            for (int i = 0; i < array.size(); i++) {
                list.add(array.getJSONObject(i));
            }
        }
        return list;
    }

    /** A query value as a number, or otherwise when there is none or it is no number. */
    static int intOf(String value, int otherwise) {
        try {
            return value == null ? otherwise : Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    /** The number a text starts with ("37&w=20" gives 37), or 0. */
    static int leadingInt(String text) {
        int end = 0;
        while (text != null && end < text.length() && Character.isDigit(text.charAt(end))) {
            end++;
        }
        return end == 0 ? 0 : Integer.parseInt(text.substring(0, end));
    }

    static byte[] bytes(String name) {
        try (InputStream in = StubServer.class.getResourceAsStream("/stubdata/" + name)) {
            return in == null ? null : readAll(in);
        } catch (IOException e) {
            throw new IllegalStateException(name, e);
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    static String text(String name) {
        return new String(bytes(name), StandardCharsets.UTF_8);
    }

    static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    interface Handler {
        void handle(Call call) throws IOException;
    }

    /** One request: its path after the route, its query, and the ways to answer it. */
    final class Call {
        final HttpExchange exchange;
        final String path;
        final Map<String, String> query = new LinkedHashMap<>();

        Call(HttpExchange exchange) {
            this.exchange = exchange;
            this.path = exchange.getRequestURI().getPath().substring(exchange.getHttpContext().getPath().length());
            String raw = exchange.getRequestURI().getRawQuery();
            if (raw != null) {
                for (String pair : raw.split("&")) {
                    int eq = pair.indexOf('=');
                    String key = eq < 0 ? pair : pair.substring(0, eq);
                    String value = eq < 0 ? "" : pair.substring(eq + 1);
                    try {
                        query.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
                    } catch (IOException e) {
                        throw new IllegalArgumentException(pair, e);
                    }
                }
            }
        }

        private byte[] raw;
        private boolean encrypted;
        private JSONObject body;

        /** The request body as JSON, decrypted when the app sent it in its encoding. */
        JSONObject body() throws IOException {
            if (body == null) {
                if (raw == null) {
                    raw = readAll(exchange.getRequestBody());
                }
                String text = new String(raw, StandardCharsets.UTF_8).trim();
                if (raw.length == 0) {
                    body = new JSONObject();
                } else {
                    try {
                        body = JSON.parseObject(text);
                    } catch (RuntimeException notJson) {
                        body = null;
                    }
                    if (body == null) {
                        encrypted = true;
                        body = JSON.parseObject(new String(EncryptUtils.ds(raw), StandardCharsets.UTF_8));
                    }
                }
            }
            return body;
        }

        /** The act's fields: the object under key in the body, or an empty one. */
        JSONObject fields(String key) throws IOException {
            JSONObject fields = body().getJSONObject(key);
            return fields == null ? new JSONObject() : fields;
        }

        /** Answers in the encoding the request came in. */
        void reply(Object answer) throws IOException {
            body();
            byte[] bytes = JSON.toJSONString(answer).getBytes(StandardCharsets.UTF_8);
            if (encrypted) {
                bytes = EncryptUtils.ec(new String(bytes, StandardCharsets.UTF_8), EncryptUtils.getKey());
            }
            send(exchange, 200, "application/json; charset=utf-8", bytes);
        }

        void json(Object body) throws IOException {
            send(exchange, 200, "application/json; charset=utf-8", JSON.toJSONString(body).getBytes(StandardCharsets.UTF_8));
        }

        void file(String type, byte[] body) throws IOException {
            if (body == null) {
                send(exchange, 404, "text/plain", new byte[0]);
            } else {
                send(exchange, 200, type, body);
            }
        }
    }
}
