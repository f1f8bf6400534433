/*
 * Checks how AsyncHttpClient maps an HTTP status to its callback. The local server answers with
 * the status named in the path, so "/404" gets status 404 and body {"code":404}. The callback puts
 * the body string or the ErrorCode on a blocking queue, and request waits up to 10 s for one
 * result, returning null on timeout.
 */
package com.baidu.mapapi.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.net.InetSocketAddress;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AsyncHttpClientTest {
    /**
     * Holds either a String body or an ErrorCode, in arrival order, one per request.
     */
    private final BlockingQueue<Object> results = new LinkedBlockingQueue<>();
    private final HttpRequest.ResponseCallback callback = new HttpRequest.ResponseCallback() {
        public void onSuccess(String response) { results.add(response); }
        public void onError(HttpRequest.ErrorCode error) { results.add(error); }
    };

    private Object request(String url) throws Exception {
        new AsyncHttpClient().request(url, callback);
        return results.poll(10, TimeUnit.SECONDS);
    }

    @Test
    public void requestReportsBodyOrErrorByStatus() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            int code = Integer.parseInt(ex.getRequestURI().getPath().substring(1));
            byte[] body = ("{\"code\":" + code + "}").getBytes();
            ex.sendResponseHeaders(code, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        server.start();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET);
        // useHttps is static, so it is set back in the finally block to keep it from carrying into
        // other tests.
        HttpRequest.useHttps = false;
        String base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        try {
            // A 2xx status hands over the raw body unchanged.
            assertEquals("{\"code\":200}", request(base + "200"));
            // 404 gives REQUEST_ERROR and 503 gives SERVER_ERROR, so the client errors and server
            // errors are reported apart.
            assertEquals(HttpRequest.ErrorCode.REQUEST_ERROR, request(base + "404"));
            assertEquals(HttpRequest.ErrorCode.SERVER_ERROR, request(base + "503"));
            // An empty URL is reported through the callback, while a null URL throws at once on
            // the calling thread.
            assertEquals(HttpRequest.ErrorCode.REQUEST_ERROR, request(""));
            assertThrows(IllegalArgumentException.class, () -> new AsyncHttpClient().request(null, callback));
        } finally {
            HttpRequest.useHttps = true;
            server.stop(0);
        }
    }
}
