/*
 * Runs a JDK HttpServer on a free loopback port and points RetrofitClient at it, so that token
 * refresh, resumed downloads and the secondary base URL are checked against real HTTP exchanges.
 * The single handler records each request's path with its Range header, and its Host header, in
 * lists that the tests read afterwards. Paths under /oauth get a fixed token JSON reply, and every
 * other path gets the tail of FILE from the Range offset onward. start must run before each test
 * so that the client's base URL, host and service cache match the new port.
 */
package com.android.commonbase;

import static org.junit.Assert.*;

import com.android.commonbase.Api.vava.Api.ApiCommon;
import com.android.commonbase.Api.vava.Body.AuthBodyData;
import com.android.commonbase.Api.vava.RequestImpl.AuthHelp;
import com.android.commonbase.Api.vava.RequestImpl.CommonAuthInfo;
import com.android.commonbase.Api.vava.Response.AuthRespone;
import com.android.commonbase.Api.vava.Response.LoginRespone;
import com.android.commonbase.Utils.download.task.DownloadListener;
import com.android.commonbase.Utils.download.task.SingleDownloadTask;
import com.android.commonbase.Utils.http.RetrofitClient;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.*;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LocalServerTest {
    /**
     * Refilled with seed 1 before each test, so the content is the same on every run and a
     * download can be compared byte for byte.
     */
    private static final byte[] FILE = new byte[1000];
    private HttpServer server;
    private String base;
    /**
     * Each entry is "path range", e.g. "/f.apk bytes=400-", or ends in "null" when no Range header
     * was sent.
     */
    private final List<String> requests = new ArrayList<>();
    private final List<String> hosts = new ArrayList<>();
    /**
     * Responses passed to updateDBAuth, that is, tokens the auth helper handed back to be stored.
     */
    private final List<AuthRespone> saved = new ArrayList<>();

    @Before
    public void start() throws Exception {
        new Random(1).nextBytes(FILE);
        // Port 0 lets the OS choose a free port, which is read back when base is built.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            String range = ex.getRequestHeaders().getFirst("Range");
            requests.add(ex.getRequestURI().getPath() + " " + range);
            hosts.add(ex.getRequestHeaders().getFirst("Host"));
            // Removes every non-digit from the header, so "bytes=400-" gives offset 400 and the
            // reply is bytes 400 to 999.
            int from = range == null ? 0 : Integer.parseInt(range.replaceAll("\\D", ""));
            byte[] out = ex.getRequestURI().getPath().startsWith("/oauth")
                    ? "{\"code\":\"200\",\"msg\":\"\",\"data\":{\"access_token\":\"NEW\",\"expires_in\":3600}}".getBytes()
                    : Arrays.copyOfRange(FILE, from, FILE.length);
            // 206 when a Range was asked for, otherwise 200; the length is exact because the whole
            // body is already in out.
            ex.sendResponseHeaders(range == null ? 200 : 206, out.length);
            ex.getResponseBody().write(out);
            ex.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        RetrofitClient.setBaseUrl(base);
        RetrofitClient.setHost("127.0.0.1");
        // Cleared so that services built in an earlier test against an old port are not reused.
        RetrofitClient.clearServiceCache();
    }

    @After
    public void stop() {
        server.stop(0);
    }

    /**
     * Builds saved auth info holding token OLD with a 3600 s lifetime from startMs, runs the
     * helper's request synchronously through blockingFirst, and returns whichever access token it
     * emits: OLD if reused, NEW if fetched from the /oauth reply.
     */
    private String token(long startMs) {
        CommonAuthInfo info = new CommonAuthInfo();
        info.setHost("127.0.0.1");
        info.setAuthAccessToken("OLD");
        info.setAuthExpiresIn(3600);
        info.setAuthStartTime(startMs);
        return AuthHelp.requestAuth(RuntimeEnvironment.getApplication(), info, new AuthHelp.AuthUpdateListener() {
            @Override
            public void updateDBAuth(AuthRespone r) {
                saved.add(r);
            }

            @Override
            public void updateLoginDBAuth(LoginRespone r, String phone, String countryCode) {
            }
        }).blockingFirst().getData().getAccess_token();
    }

    @Test
    public void savedTokenIsReusedUntilItExpires() {
        // Started just now, the saved token is still valid, so no HTTP request is made and nothing
        // is stored.
        assertEquals("OLD", token(System.currentTimeMillis()));
        assertTrue(requests.isEmpty() && saved.isEmpty());
        // Started 3601 s ago, which is past the 3600 s lifetime, so exactly one request goes out
        // and its NEW token is both returned and stored.
        assertEquals("NEW", token(System.currentTimeMillis() - 3601_000L));
        assertEquals(1, requests.size());
        assertEquals("NEW", saved.get(0).getData().getAccess_token());
    }

    @Test
    public void downloadResumesFromOffsetAndRenames() throws Exception {
        File dir = Files.createTempDirectory("dl").toFile();
        // 400 of the 1000 bytes already sit in the temp file; the task, given offset 400, must ask
        // for the other 600, append them, and rename temp to local.
        File temp = new File(dir, "a.apk.temp"), local = new File(dir, "a.apk");
        try (FileOutputStream out = new FileOutputStream(temp)) {
            out.write(FILE, 0, 400);
        }
        final CountDownLatch done = new CountDownLatch(1);
        // Holds downloaded and total from the latest progress call; an array so that the anonymous
        // listener can write to it.
        final long[] last = new long[2];
        new SingleDownloadTask(new DownloadListener() {
            public void updateProcess(long d, long t) { last[0] = d; last[1] = t; }
            public void downloadFinish() { done.countDown(); }
            public void downloadFail() { }
        }, 400).execute(base + "f.apk", local.getPath(), temp.getPath());
        // The download runs off the test thread, so wait up to 10 s for the finish callback.
        assertTrue(done.await(10, TimeUnit.SECONDS));
        assertEquals("/f.apk bytes=400-", requests.get(0));
        assertArrayEquals(FILE, Files.readAllBytes(local.toPath()));
        assertFalse(temp.exists());
        assertArrayEquals(new long[]{1000, 1000}, last);
    }

    @Test
    public void secondaryServiceCallsTheSecondaryUrl() {
        // Same server and port reached through another host name, so the Host header shows which
        // base URL a request used.
        String second = base.replace("127.0.0.1", "localhost");
        RetrofitClient.setSecondaryUrl(second);
        // A primary service for the same interface is built first, so the assertion also shows
        // that the secondary service is not served from the primary one.
        RetrofitClient.createService(RuntimeEnvironment.getApplication(), ApiCommon.class);
        RetrofitClient.createSecondaryService(RuntimeEnvironment.getApplication(), ApiCommon.class)
                .getAuthToken(new HashMap<>(), new AuthBodyData()).blockingFirst();
        assertEquals(Collections.singletonList(second.substring(7, second.length() - 1)), hosts);
    }
}
