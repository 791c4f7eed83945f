/*
 * Runs HSHttp against a JDK HttpServer on a free loopback port. It checks, byte for byte, what
 * each request puts on the wire and which StringCallback method gets the outcome. The handler
 * saves one summary string in `seen`. Result records the outcome and whether it ran on the main
 * looper, and await fails unless it is done and was delivered there. The params type and the
 * HttpConfig content type together choose the encoding: StringParams give a query or urlencoded
 * form, an empty key with application/json gives a raw body, and FileParams with
 * multipart/form-data give one file part.
 */
package com.gy.mobile.gyaf.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.gy.amobile.person.AppDriver;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** HSHttp against a server on 127.0.0.1: form GET, JSON POST, multipart upload, server error, no server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class HSHttpTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private HttpServer server;
    private String base;
    /** what the server saw: "METHOD uri\nContent-Type\nbody" */
    private volatile String seen;

    /**
     * Both callbacks end in finish, so done marks either outcome. body stays null on failure, and
     * errorNo stays 0 on success.
     */
    private static class Result extends StringCallback {
        String body;
        int errorNo;
        String msg;
        boolean done;
        boolean onMainThread;

        @Override
        public void onSuccess(String t) {
            body = t;
            finish();
        }

        @Override
        public void onFailure(Throwable t, int errorNo, String strMsg) {
            this.errorNo = errorNo;
            msg = strMsg;
            finish();
        }

        private void finish() {
            // Records whether the callback ran on the main looper; await fails if it did not.
            onMainThread = Looper.myLooper() == Looper.getMainLooper();
            done = true;
        }

        Result await() {
            // Fails with "no callback" if AppDriver.until returns false while waiting for done.
            assertTrue("no callback", AppDriver.until(() -> done));
            assertTrue("callback off the main thread", onMainThread);
            return this;
        }
    }

    @Before
    public void startServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/echo", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                // Content-Type is null for a GET with no body, so "null" is written on that line.
                seen = ex.getRequestMethod() + " " + ex.getRequestURI() + "\n"
                        + ex.getRequestHeaders().getFirst("Content-Type") + "\n" + read(ex.getRequestBody());
                // The answer contains a non-ASCII character, which checks that the response is
                // decoded as UTF-8.
                reply(ex, 200, "{\"retCode\":200,\"data\":\"好\"}");
            }
        });
        server.createContext("/broken", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                reply(ex, 500, "oops");
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        // Decodes the request body as UTF-8, so bodies are compared as text.
        return out.toString("UTF-8");
    }

    private static void reply(HttpExchange ex, int code, String body) throws IOException {
        byte[] bytes = body.getBytes("UTF-8");
        // Every body here is non-empty, so the exact length is sent as Content-Length.
        ex.sendResponseHeaders(code, bytes.length);
        OutputStream out = ex.getResponseBody();
        out.write(bytes);
        out.close();
    }

    @Test
    public void getSendsParamsInTheQueryAndDeliversTheAnswer() throws Exception {
        StringParams params = new StringParams();
        params.put("version_code", "1.0 测试");
        Result r = new Result();
        // The URL already has a query, so the params are appended after it with &.
        HSHttp.getInstance().urlGet(base + "/echo?app_key=k", params, r);

        assertEquals("{\"retCode\":200,\"data\":\"好\"}", r.await().body);
        // Form encoding turns the space into + and percent-encodes the UTF-8 bytes of each Chinese
        // character: 测 becomes %E6%B5%8B and 试 becomes %E8%AF%95.
        assertTrue(seen, seen.startsWith("GET /echo?app_key=k&version_code=1.0+%E6%B5%8B%E8%AF%95\n"));
    }

    @Test
    public void postSendsAnEmptyKeyedParamAsTheJsonBody() throws Exception {
        StringParams params = new StringParams();
        // With an empty key, the value is sent as the whole body instead of as a key=value pair.
        params.put("", "{\"resNo\":\"0600\"}");
        HttpConfig config = new HttpConfig();
        config.setContentType("application/json");
        Result r = new Result();
        // A new HSHttp with its own HttpConfig carries the JSON content type; the other tests use
        // getInstance with its default config.
        new HSHttp(config).urlPost(base + "/echo", params, r);

        assertNotNull(r.await().body);
        // "; charset=UTF-8" is appended to the configured content type.
        assertEquals("POST /echo\napplication/json; charset=UTF-8\n{\"resNo\":\"0600\"}", seen);
    }

    @Test
    public void postOfFormFieldsIsUrlEncoded() throws Exception {
        StringParams params = new StringParams();
        params.put("a", "1&2");
        params.put("b", "x");
        Result r = new Result();
        HSHttp.getInstance().urlPost(base + "/echo", params, r);

        assertNotNull(r.await().body);
        // The default content type is form-urlencoded. The & inside a value becomes %26, and pairs
        // are joined with & in the order a, b.
        assertEquals("POST /echo\napplication/x-www-form-urlencoded; charset=UTF-8\na=1%262&b=x", seen);
    }

    @Test
    public void uploadSendsTheFileAsMultipart() throws Exception {
        File photo = tmp.newFile("id_front.jpg");
        FileOutputStream out = new FileOutputStream(photo);
        out.write("JPEGDATA".getBytes("UTF-8"));
        out.close();
        FileParams params = new FileParams();
        // A file put without a name is sent under the part name "file", with the file's own name
        // as filename.
        params.put(photo);
        HttpConfig config = new HttpConfig();
        config.setContentType("multipart/form-data");
        Result r = new Result();
        new HSHttp(config).urlPost(base + "/echo?custId=1", params, r);

        assertNotNull(r.await().body);
        // The limit of 3 keeps everything after the second newline in lines[2], so the body's own
        // newlines stay intact.
        String[] lines = seen.split("\n", 3);
        assertTrue(lines[1], lines[1].startsWith("multipart/form-data; boundary="));
        // The boundary is everything after the first '=' in the content type.
        String boundary = lines[1].substring(lines[1].indexOf('=') + 1);
        // One part: the boundary line, two header lines, a blank line, the file bytes, then the
        // closing boundary with a trailing "--".
        assertEquals("--" + boundary + "\r\n"
                + "Content-Disposition: form-data; name=\"file\"; filename=\"id_front.jpg\"\r\n"
                + "Content-Type: application/octet-stream\r\n\r\n"
                + "JPEGDATA\r\n--" + boundary + "--\r\n", lines[2]);
    }

    @Test
    public void serverErrorGoesToOnFailureWithTheStatus() throws Exception {
        Result r = new Result();
        // A GET with null params is allowed.
        HSHttp.getInstance().urlGet(base + "/broken", null, r);

        r.await();
        assertNull(r.body);
        // The HTTP status becomes errorNo.
        assertEquals(500, r.errorNo);
        assertNotNull(r.msg);
    }

    @Test
    public void noServerGoesToOnFailureAsNoNetwork() throws Exception {
        // Binding to port 0 and then closing the socket leaves a loopback port with nothing
        // listening, so the connection is refused.
        ServerSocket socket = new ServerSocket(0, 1, java.net.InetAddress.getByName("127.0.0.1"));
        int port = socket.getLocalPort();
        socket.close();
        Result r = new Result();
        HSHttp.getInstance().urlGet("http://127.0.0.1:" + port + "/echo", null, r);

        r.await();
        assertNull(r.body);
        // A refused connection is reported with HTTP_STATUS_NO_NETWORK and a fixed message, not
        // with an HTTP status.
        assertEquals(HSHttp.HTTP_STATUS_NO_NETWORK, r.errorNo);
        assertEquals("网络连接失败，请检查你的网络", r.msg);
    }
}
