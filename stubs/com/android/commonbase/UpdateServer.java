/*
 * Stand-in for the app's update server, which cannot be had here (JDK HTTP server, no other library):
 * POST /oauth/login? gives a token for the app's client credentials (ParamsDefine) and refuses others;
 * POST /imi/app/ota/upgrade/task/latest/rule?&access_token=TOK answers the latest version when it is newer
 * than the appVersion sent (else no data); GET /files/<name> serves the file, honouring Range requests.
 * Answers use the app's envelope {"code","msg","data"}; a missing or expired token gets code "401".
 * Start: java -cp target/classes com.android.commonbase.UpdateServer VERSION [forced] [FILE] [PORT]
 */
package com.android.commonbase;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UpdateServer {
    public static final int PORT = 8089;
    private static final long EXPIRES_IN = 7200;
    private final HttpServer server;
    private final Map<String, Long> tokens = new ConcurrentHashMap<>();
    private final String versionName;
    private final boolean forced;
    private final File file;
    private volatile long dropAfter = -1;

    /** Serves on 127.0.0.1:port the latest version versionName (forced or not), whose APK is file. */
    public UpdateServer(int port, String versionName, boolean forced, File file) throws IOException {
        this.versionName = versionName;
        this.forced = forced;
        this.file = file;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/oauth/login", this::login);
        server.createContext("/imi/app/ota/upgrade/task/latest/rule", this::rule);
        server.createContext("/files/", this::serve);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    /** The next file answer breaks off after this many bytes, as a lost connection does. */
    public void dropNextAfter(long bytes) {
        dropAfter = bytes;
    }

    private void login(HttpExchange ex) throws IOException {
        String body = read(ex);
        if (!"android_app".equals(field(body, "client_id")) || !"android_app_secret".equals(field(body, "client_secret"))
                || !"client_credentials".equals(field(body, "grant_type"))) {
            json(ex, "401", "invalid client", null);
            return;
        }
        String token = UUID.randomUUID().toString();
        tokens.put(token, System.currentTimeMillis() + EXPIRES_IN * 1000);
        json(ex, "200", "ok", "{\"access_token\":\"" + token + "\",\"token_type\":\"bearer\",\"expires_in\":" + EXPIRES_IN
                + ",\"scope\":\"" + field(body, "scope") + "\"}");
    }

    private void rule(HttpExchange ex) throws IOException {
        String body = read(ex);
        Matcher m = Pattern.compile("(?:^|&)access_token=([^&]*)").matcher(String.valueOf(ex.getRequestURI().getRawQuery()));
        Long until = m.find() ? tokens.get(m.group(1)) : null;
        if (until == null || until < System.currentTimeMillis()) {
            json(ex, "401", "invalid token", null);
        } else if (!newer(versionName, field(body, "appVersion"))) {
            json(ex, "200", "up to date", null);
        } else {
            String url = "http://" + ex.getRequestHeaders().getFirst("Host") + "/files/" + file.getName();
            json(ex, "200", "ok", "{\"versionName\":\"" + versionName + "\",\"fileUrl\":\"" + url + "\",\"forceUpdate\":" + forced + "}");
        }
    }

    private void serve(HttpExchange ex) throws IOException {
        if (!ex.getRequestURI().getPath().equals("/files/" + file.getName()) || !file.isFile()) {
            ex.sendResponseHeaders(404, -1);
            ex.close();
            return;
        }
        long length = file.length(), from = 0, to = length - 1;
        Matcher m = Pattern.compile("bytes=(\\d+)-(\\d*)").matcher(String.valueOf(ex.getRequestHeaders().getFirst("Range")));
        boolean range = m.matches();
        if (range) {
            from = Long.parseLong(m.group(1));
            if (!m.group(2).isEmpty()) to = Math.min(to, Long.parseLong(m.group(2)));
            if (from > to) {
                ex.getResponseHeaders().set("Content-Range", "bytes */" + length);
                ex.sendResponseHeaders(416, -1);
                ex.close();
                return;
            }
            ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + length);
        }
        ex.getResponseHeaders().set("Accept-Ranges", "bytes");
        ex.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
        ex.sendResponseHeaders(range ? 206 : 200, to - from + 1);
        long left = dropAfter < 0 ? to - from + 1 : Math.min(dropAfter, to - from + 1);
        dropAfter = -1;
        try (RandomAccessFile in = new RandomAccessFile(file, "r")) {
            OutputStream out = ex.getResponseBody();
            in.seek(from);
            byte[] buf = new byte[8192];
            for (int n; left > 0 && (n = in.read(buf, 0, (int) Math.min(buf.length, left))) > 0; left -= n) out.write(buf, 0, n);
            out.flush();
        }
        ex.close();
    }

    /** True when a is newer than b, number by number between the dots. */
    static boolean newer(String a, String b) {
        String[] x = a.split("\\."), y = b == null ? new String[0] : b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            long p = i < x.length ? num(x[i]) : 0, q = i < y.length ? num(y[i]) : 0;
            if (p != q) return p > q;
        }
        return false;
    }

    private static long num(String s) {
        String d = s.trim().replaceFirst("^(\\d{0,18}).*$", "$1");
        return d.isEmpty() ? 0 : Long.parseLong(d);
    }

    private static String read(HttpExchange ex) throws IOException {
        try (InputStream in = ex.getRequestBody()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** A string field of a flat JSON object, null if absent. */
    private static String field(String json, String name) {
        Matcher m = Pattern.compile("\"" + name + "\"\\s*:\\s*\"([^\"]*)\"").matcher(json);
        return m.find() ? m.group(1) : null;
    }

    private static void json(HttpExchange ex, String code, String msg, String data) throws IOException {
        byte[] b = ("{\"code\":\"" + code + "\",\"msg\":\"" + msg + "\",\"data\":" + data + "}").getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        ex.sendResponseHeaders(200, b.length);
        ex.getResponseBody().write(b);
        ex.close();
    }

    public static void main(String[] args) throws IOException {
        if (args.length < 1) {
            System.err.println("usage: UpdateServer VERSION [forced] [FILE] [PORT]");
            System.exit(2);
        }
        File f = new File(args.length > 2 ? args[2] : "app.apk");
        int port = args.length > 3 ? Integer.parseInt(args[3]) : PORT;
        new UpdateServer(port, args[0], args.length > 1 && Boolean.parseBoolean(args[1]), f);
        System.out.println("update server on http://127.0.0.1:" + port + "/, latest " + args[0] + ", file " + f.getAbsolutePath());
    }
}
