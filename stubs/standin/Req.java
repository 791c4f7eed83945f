package standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in: one request to the HTTP stand-in. Its parameters come from the query, and from the body
 * as the app sends it: a JSON object, a form, or multipart (text fields and files).
 */
public class Req {

    public final String method;
    /** The path, with the service prefix (e.g. "/hs/common/custGlobalData"). */
    public final String path;
    /** What a "…/*" route matched after its prefix, else "". */
    public String rest = "";
    /** Every parameter, nested JSON kept as sent. */
    public final JSONObject params = new JSONObject(true);
    /** Uploaded files by field name: the file name and its bytes. */
    public final Map<String, Map.Entry<String, byte[]>> files = new LinkedHashMap<String, Map.Entry<String, byte[]>>();
    private final HttpExchange exchange;
    private final Store store;

    Req(HttpExchange exchange, Store store) throws IOException {
        this.exchange = exchange;
        this.store = store;
        this.method = exchange.getRequestMethod();
        this.path = exchange.getRequestURI().getPath();
        form(exchange.getRequestURI().getRawQuery());
        byte[] body = readAll(exchange.getRequestBody());
        String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        String text = new String(body, StandardCharsets.UTF_8).trim();
        if (type.startsWith("multipart/")) {
            multipart(body, type.substring(type.indexOf("boundary=") + 9));
        } else if (text.startsWith("{")) {
            params.putAll(JSON.parseObject(text));
        } else {
            form(text);
        }
    }

    /** A parameter as text, or null. */
    public String param(String name) {
        return params.getString(name);
    }

    public String header(String name) {
        return exchange.getRequestHeaders().getFirst(name);
    }

    /** The first non-empty of these parameters (or headers), or null. */
    public String any(String... names) {
        for (String n : names) {
            String v = param(n);
            if (v == null || v.isEmpty()) {
                v = header(n);
            }
            if (v != null && !v.isEmpty()) {
                return v;
            }
        }
        return null;
    }

    /**
     * The logged-in user of this request: by the token that login gave (header "token", parameter
     * "token" or "loginToken"); a request that carries no token at all is known by its custId, as long
     * as that user's session is live. Null when neither holds.
     */
    public JSONObject user() {
        String token = any("token", "loginToken");
        if (token != null) {
            return store.userByToken(token);
        }
        String custId = any("custId", "perCustId");
        return store.online(custId) ? store.user(custId) : null;
    }

    private void form(String text) throws IOException {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                        URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
    }

    private void multipart(byte[] body, String boundary) {
        String all = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : all.split("--" + boundary)) {
            int headEnd = part.indexOf("\r\n\r\n");
            if (headEnd < 0) {
                continue;
            }
            String head = part.substring(0, headEnd);
            String content = part.substring(headEnd + 4, Math.max(headEnd + 4, part.length() - 2));
            String name = attr(head, "name");
            String fileName = attr(head, "filename");
            byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
            if (fileName != null) {
                files.put(name, new java.util.AbstractMap.SimpleEntry<String, byte[]>(fileName, bytes));
            } else if (name != null) {
                params.put(name, new String(bytes, StandardCharsets.UTF_8));
            }
        }
    }

    private static String attr(String head, String name) {
        int i = head.indexOf(" " + name + "=\"");
        if (i < 0) {
            i = head.indexOf(";" + name + "=\"");
        }
        if (i < 0) {
            return null;
        }
        int start = i + name.length() + 3;
        return head.substring(start, head.indexOf('"', start));
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
