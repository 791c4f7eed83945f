package standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * Stand-in (not the real service) for the app's HTTP servers: one small JDK HTTP server on
 * 127.0.0.1 that answers the paths the app calls, in the shape the app parses (retCode, msg,
 * data, paging fields), from the in-memory Store. Each service of the app has a path prefix here
 * (HS, EC, …; PersonHsxtConfig.pointAt uses the same ones). Each area of the app adds its paths in its
 * own routes class (ShellRoutes, LoginRoutes, HsxtRoutes, HsecRoutes, ImRoutes).
 */
public final class StandIn {

    /** Service prefixes (the same as in PersonHsxtConfig.pointAt). */
    public static final String HS = "/hs", EC = "/ec", FILTER = "/filter", POINT = "/point", UTS = "/uts",
            BIZ = "/biz", PSI = "/psi", TPS_PS = "/tps-ps", TPS_PAY = "/tps-pay", TPS_BS = "/hsop-tps-access-bs/tps",
            TFS = "/tfs", FILES = "/hsi-fs-server/fs/download", UPDATE = "/upgrade/app/checkUpgrade";

    /** retCodes the app handles: success, failure, session expired, wrong name or password. */
    public static final int OK = 200, FAIL = 201, EXPIRED = 22004, WRONG_PWD = 601;

    /** Answers one request: a JSONObject (sent as JSON), a String or a byte[] (a file). */
    public interface Handler {
        Object handle(Req r) throws Exception;
    }

    /** One area's paths. */
    public interface Routes {
        void register(StandIn s);
    }

    private final HttpServer http;
    private final Store store;
    private final Map<String, Handler> routes = new LinkedHashMap<String, Handler>();
    private final Map<String, Boolean> needsLogin = new LinkedHashMap<String, Boolean>();
    private final List<String> calls = Collections.synchronizedList(new ArrayList<String>());
    private volatile String imAddress = "";
    private volatile ImStandIn im;

    private StandIn(int port, File seed) throws IOException {
        store = new Store(seed);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "standin-http");
            t.setDaemon(true);
            return t;
        }));
        http.createContext("/", this::serve);
        for (Routes r : new Routes[]{new CoreRoutes(), new ShellRoutes(), new LoginRoutes(), new HsxtRoutes(),
                new HsecRoutes(), new ImRoutes()}) {
            r.register(this);
        }
    }

    /** Starts the stand-in on 127.0.0.1 (port 0: any free one), seeded from the seed file. */
    public static StandIn start(int port, File seed) throws IOException {
        StandIn s = new StandIn(port, seed);
        s.http.start();
        return s;
    }

    /** Stops the HTTP stand-in and the IM stand-in started with it. */
    public void stop() {
        http.stop(0);
        if (im != null) {
            im.stop();
        }
    }

    /** http://127.0.0.1:port, the base of every prefix. */
    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public Store store() {
        return store;
    }

    /** host:port of the IM stand-in (ttMsgServer in the login reply), "" when none runs. */
    public String imAddress() {
        return imAddress;
    }

    /** The IM stand-in started with this one (Main.startAll), or null. */
    public ImStandIn im() {
        return im;
    }

    void attachIm(ImStandIn im, int port) {
        this.im = im;
        imAddress = "127.0.0.1:" + port;
    }

    /** "METHOD path" of every request so far, in order. */
    public List<String> calls() {
        synchronized (calls) {
            return new ArrayList<String>(calls);
        }
    }

    /**
     * A path that needs a logged-in user (Req.user()); without one the reply is EXPIRED. A path
     * ending in "/*" takes every path under it (Req.rest holds the remainder).
     */
    public void on(String path, Handler h) {
        routes.put(path, h);
        needsLogin.put(path, true);
    }

    /** A path open without login. */
    public void open(String path, Handler h) {
        routes.put(path, h);
        needsLogin.put(path, false);
    }

    // ---- replies ----

    public static JSONObject reply(int retCode, String msg, Object data) {
        JSONObject o = new JSONObject(true);
        o.put("retCode", retCode);
        o.put("msg", msg);
        o.put("data", data);
        return o;
    }

    public static JSONObject ok(Object data) {
        return reply(OK, "成功", data);
    }

    public static JSONObject fail(int retCode, String msg) {
        return reply(retCode, msg, null);
    }

    /**
     * One page of rows, by the request's page parameters (currentPageIndex/curPage/pageNo from 1,
     * pageSize/rows/count, default 10), with the paging fields the app's list parsers read.
     */
    public static JSONObject page(List<?> rows, Req r) {
        int size = intOf(r.any("pageSize", "rows", "count", "size"), 10);
        int index = intOf(r.any("currentPageIndex", "curPage", "pageNo", "currentPage", "page"), 1);
        int total = rows.size();
        int pages = Math.max(1, (total + size - 1) / size);
        int from = Math.min(total, (Math.max(index, 1) - 1) * size);
        JSONObject o = ok(new ArrayList<Object>(rows.subList(from, Math.min(total, from + size))));
        o.put("currentPageIndex", index);
        o.put("totalPage", pages);
        o.put("totalNum", total);
        o.put("rows", total);
        return o;
    }

    public static int intOf(String s, int otherwise) {
        try {
            return s == null ? otherwise : Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    /** A copy of a record without the listed fields (e.g. passwords). */
    public static JSONObject without(JSONObject record, String... fields) {
        JSONObject o = new JSONObject(true);
        o.putAll(record);
        for (String f : fields) {
            o.remove(f);
        }
        return o;
    }

    /** Empty, or the text "null" that the app sends for a missing value. */
    public static boolean empty(String s) {
        return s == null || s.trim().isEmpty() || "null".equals(s.trim());
    }

    /** An amount as the app sends or the store keeps it ("1,000.00"); zero when empty or not a number. */
    public static BigDecimal num(String s) {
        try {
            return s == null || s.trim().isEmpty() ? BigDecimal.ZERO : new BigDecimal(s.replace(",", "").trim());
        } catch (NumberFormatException e) {
            return BigDecimal.ZERO;
        }
    }

    /** The MD5 of a text (UTF-8) in lower-case hex. */
    public static String md5(String text) {
        try {
            return hex(MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            return "";
        }
    }

    public static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }

    // ---- serving ----

    private void serve(HttpExchange ex) throws IOException {
        Object out;
        int status = 200;
        try {
            Req r = new Req(ex, store);
            calls.add(r.method + " " + r.path);
            String key = match(r);
            if (key == null) {
                status = 404;
                out = fail(404, "no stand-in for " + r.path);
                System.err.println("[standin] no route: " + r.method + " " + r.path);
            } else if (needsLogin.get(key) && r.user() == null) {
                out = fail(EXPIRED, "登录已失效，请重新登录");
            } else {
                out = routes.get(key).handle(r);
            }
        } catch (Exception e) {
            e.printStackTrace();
            out = fail(FAIL, String.valueOf(e));
        }
        byte[] bytes;
        String type;
        if (out instanceof byte[]) {
            bytes = (byte[]) out;
            type = "application/octet-stream";
        } else if (out instanceof String) {
            bytes = ((String) out).getBytes(StandardCharsets.UTF_8);
            type = ex.getRequestURI().getPath().endsWith(".html") ? "text/html;charset=UTF-8" : "text/plain;charset=UTF-8";
        } else if (out == null) {
            status = 404;
            bytes = new byte[0];
            type = "text/plain";
        } else {
            bytes = JSON.toJSONString(out, SerializerFeature.WriteMapNullValue).getBytes(StandardCharsets.UTF_8);
            type = "application/json;charset=UTF-8";
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        OutputStream os = ex.getResponseBody();
        os.write(bytes);
        os.close();
    }

    private String match(Req r) {
        if (routes.containsKey(r.path)) {
            return r.path;
        }
        String best = null;
        for (String key : routes.keySet()) {
            if (key.endsWith("/*") && r.path.startsWith(key.substring(0, key.length() - 1))
                    && (best == null || key.length() > best.length())) {
                best = key;
            }
        }
        if (best != null) {
            r.rest = r.path.substring(best.length() - 1);
        }
        return best;
    }
}
