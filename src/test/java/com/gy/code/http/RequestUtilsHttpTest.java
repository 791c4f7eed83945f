/*
 * Drives RequestUtils against a JDK HttpServer on a free loopback port. Each request the server
 * receives is logged in `seen`, and each callback is logged in a Recorder. A test starts one
 * request, waits in await until onFinished sets the recorder's flag, then checks the order of
 * events and what the server received. Setup stores a token preference before any request is made,
 * so the GET and POST tests can look for "T-1" in the token header. The no-network test never gets
 * onFinished, so it runs the main looper once instead of awaiting.
 */
package com.gy.code.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.gy.amobile.person.AppDriver;
import com.gy.amobile.person.refactor.utils.RequestUtils;
import com.gy.code.common.Callback;
import com.gy.mobile.gyaf.helper.PreferenceHelper;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * RequestUtils 经 com.gy.code.http 访问 127.0.0.1 上的服务器：应答、错误与进度回到主线程的回调
 */
@RunWith(RobolectricTestRunner.class)
public class RequestUtilsHttpTest {

    /**
     * A new server is started for each test in startServer and shut down in stopServer.
     */
    private HttpServer server;
    private String base;
    /**
     * The handler thread appends to this list and the test reads it after await. Each entry puts
     * the method, URI, token and Content-Type on its first line, then a newline and the body.
     * Tests read entry 0, so each test must send exactly one request to the echo path.
     */
    private final List<String> seen = new ArrayList<String>();

    @Before
    public void startServer() throws IOException {
        // Port 0 lets the OS pick a free port, and backlog 0 takes the system default, so the test
        // never depends on a fixed port being free.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/echo", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                // The request body is read before the answer is sent. For a GET the body is empty,
                // so the logged entry ends with the newline.
                String body = new String(readAll(ex.getRequestBody()), "UTF-8");
                // getFirst returns null for a missing header. The log then reads "token=null"
                // instead of failing.
                seen.add(ex.getRequestMethod() + " " + ex.getRequestURI() + " token=" + ex.getRequestHeaders().getFirst("token")
                        + " type=" + ex.getRequestHeaders().getFirst("Content-Type") + "\n" + body);
                // The tests compare the callback's result with this exact JSON text.
                answer(ex, 200, "{\"retCode\":200,\"data\":\"ok\"}".getBytes("UTF-8"));
            }
        });
        server.createContext("/fail", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                // Returns status 500 so the error test can check that a non-2xx status reaches
                // onError with the code in its message.
                answer(ex, 500, "down".getBytes("UTF-8"));
            }
        });
        server.createContext("/apk", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                // Sends 50000 zero bytes. The download test checks this length on disk and in both
                // progress counters.
                answer(ex, 200, new byte[50000]);
            }
        });
        server.start();
        // The port is read after start, once the server has bound it.
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        Context app = RuntimeEnvironment.getApplication();
        // Writes the value "T-1" that the echo handler later sees in the token header of GET and
        // POST requests.
        PreferenceHelper.write(app, "token", "token", "T-1");
    }

    @After
    public void stopServer() {
        // A delay of 0 closes the server at once instead of waiting for open exchanges.
        server.stop(0);
    }

    @Test
    public void getCarriesParamsAndSessionHeadersAndDeliversAnswer() {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("version", "1.0");
        params.put("outTime", 5000);
        Recorder<String> cb = new Recorder<String>();
        RequestUtils.requestData(RuntimeEnvironment.getApplication(), HttpMethod.GET, base + "/echo", params, false, cb);
        await(cb);

        // Expects exactly one onSuccess followed by exactly one onFinished. An error or a second
        // success would change this list.
        assertEquals("[success, finished]", cb.events.toString());
        assertEquals("{\"retCode\":200,\"data\":\"ok\"}", cb.result);
        String request = seen.get(0);
        // For a GET the params go into the query string. HashMap order is not fixed, so only the
        // presence of each pair is checked, not their order.
        assertTrue(request, request.startsWith("GET /echo?"));
        assertTrue(request, request.contains("version=1.0") && request.contains("token=T-1"));
    }

    @Test
    public void postSendsParamsAsJsonBody() {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("orderNo", "N1");
        Recorder<String> cb = new Recorder<String>();
        RequestUtils.requestData(RuntimeEnvironment.getApplication(), HttpMethod.POST, base + "/echo", params, false, cb);
        await(cb);

        assertEquals("[success, finished]", cb.events.toString());
        String request = seen.get(0);
        // The POST has no query string. The token header and the application/json content type
        // come first, and the params become the JSON body after the newline.
        assertTrue(request, request.startsWith("POST /echo token=T-1 type=application/json"));
        assertTrue(request, request.endsWith("\n{\"orderNo\":\"N1\"}"));
    }

    @Test
    public void serverErrorAndRefusedConnectionReachOnError() throws IOException {
        Recorder<String> failed = new Recorder<String>();
        RequestUtils.requestData(RuntimeEnvironment.getApplication(), HttpMethod.GET, base + "/fail", null, false, failed);
        await(failed);
        assertEquals("[error, finished]", failed.events.toString());
        // For a 500 answer, the error passed to onError carries the status code in its message.
        assertTrue(failed.error.getMessage(), failed.error.getMessage().contains("500"));

        // Binding port 0 and then closing the socket leaves a port that nothing listens on, so the
        // request below expects its connection to be refused.
        ServerSocket closed = new ServerSocket(0);
        int port = closed.getLocalPort();
        closed.close();
        Recorder<String> refused = new Recorder<String>();
        RequestUtils.requestData(RuntimeEnvironment.getApplication(), HttpMethod.GET, "http://127.0.0.1:" + port + "/x", null,
                false, refused);
        await(refused);
        // A refused connection ends the same way as a 500: error, then finished.
        assertEquals("[error, finished]", refused.events.toString());
    }

    @Test
    public void withoutNetworkNothingIsSent() {
        Context app = RuntimeEnvironment.getApplication();
        // The Robolectric shadow now reports no active network.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Recorder<String> cb = new Recorder<String>();
        RequestUtils.requestData(app, HttpMethod.GET, base + "/echo", null, false, cb);
        // await would fail here because onFinished never arrives. Instead, the queued main-looper
        // tasks are run once and the event list is read directly.
        shadowOf(Looper.getMainLooper()).idle();

        // Only onError fires, with no onFinished, and the server receives nothing.
        assertEquals("[error]", cb.events.toString());
        assertTrue(seen.isEmpty());
    }

    @Test
    public void uploadSendsFileAsMultipart() throws IOException {
        File photo = File.createTempFile("head", ".jpg");
        OutputStream out = new FileOutputStream(photo);
        out.write("JPEGDATA".getBytes("UTF-8"));
        out.close();
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("fileName", photo);
        Recorder<String> cb = new Recorder<String>();
        // The map key "fileName" becomes the multipart part name, and the file's own name becomes
        // the filename.
        RequestUtils.upLoadFile(base + "/echo", params, cb);
        await(cb);

        assertEquals("[success, finished]", cb.events.toString());
        String request = seen.get(0);
        // upLoadFile sets a multipart content type that carries a boundary, unlike the JSON used
        // by requestData's POST.
        assertTrue(request, request.contains("type=multipart/form-data; boundary="));
        assertTrue(request, request.contains("name=\"fileName\"; filename=\"" + photo.getName() + "\"")
                && request.contains("\r\n\r\nJPEGDATA\r\n"));
        // In the last progress report, current equals total, meaning the whole upload was counted.
        assertEquals(cb.total, cb.current);
    }

    @Test
    public void downloadSavesFileWithProgress() throws IOException {
        File target = new File(RuntimeEnvironment.getApplication().getCacheDir(), "v2/app.apk");
        Recorder<File> cb = new Recorder<File>();
        RequestUtils.downLoadFile(base + "/apk", target.getPath(), cb);
        await(cb);

        assertEquals("[success, finished]", cb.events.toString());
        // onSuccess receives a File equal to the target path passed to downLoadFile.
        assertEquals(target, cb.result);
        assertEquals(50000, target.length());
        // Both progress counters end at the full 50000-byte length sent by the apk handler.
        assertEquals(50000, cb.total);
        assertEquals(50000, cb.current);
    }

    /**
     * Fails with "no onFinished" if AppDriver.until returns false while waiting for the finished
     * flag.
     */
    private static void await(Recorder<?> cb) {
        assertTrue("no onFinished", AppDriver.until(() -> cb.finished));
    }

    private static void answer(HttpExchange ex, int code, byte[] body) throws IOException {
        // The body length is passed as the response length. With this JDK API, a length of 0 would
        // mean chunked transfer and -1 would mean no body, but every body sent here is non-empty.
        ex.sendResponseHeaders(code, body.length);
        ex.getResponseBody().write(body);
        // Closing the exchange ends the response so the client's read can finish.
        ex.close();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        // read returns -1 only at end of stream, so the whole request body is copied in chunks of
        // up to 4096 bytes.
        while ((n = in.read(buf)) != -1) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /**
     * Captures every callback. Lifecycle names go into events in the order they arrive, and the
     * last result, error and progress values are kept. The fields are plain, and tests read them
     * only after await has seen finished.
     */
    static class Recorder<T> extends HttpProgressCallBack<T> {
        final List<String> events = new ArrayList<String>();
        T result;
        Throwable error;
        boolean finished;
        /**
         * onLoading overwrites total and current each time, so only the last progress report
         * remains.
         */
        long total;
        long current;

        @Override
        public void onSuccess(T result) {
            events.add("success");
            this.result = result;
        }

        @Override
        public void onError(Throwable ex, boolean isOnCallback) {
            events.add("error");
            error = ex;
        }

        @Override
        public void onCancelled(Callback.CancelledException cex) {
            events.add("cancelled");
        }

        @Override
        public void onFinished() {
            events.add("finished");
            // await polls this flag.
            finished = true;
        }

        @Override
        public void onLoading(long total, long current, boolean isDownloading) {
            this.total = total;
            this.current = current;
        }
    }
}
