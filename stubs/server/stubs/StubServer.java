package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the ad servers the SDKs talk to (they are not rebuilt). A small HTTP server on
 * 127.0.0.1, ephemeral port, for the tests and the start commands:
 * <ul>
 * <li>GET or POST of a path answers the plain file stubs/www/&lt;path&gt; when there is one; in a text
 * file each ${stub} becomes this server's base URL, http://127.0.0.1:port;</li>
 * <li>any other POST (event, statistics and log posts) is accepted with 200 and an empty body;</li>
 * <li>anything else is 404;</li>
 * <li>{@link #on} sets the answer of one path (a test's own call, e.g. a 500 or a 204);</li>
 * <li>every request is kept in {@link #hits} for the tests to read.</li>
 * </ul>
 */
public class StubServer {

    /** One request as the server received it. */
    public static class Hit {
        public final String method, path, query, body;
        public final Map<String, List<String>> headers;

        Hit(String method, String path, String query, String body, Map<String, List<String>> headers) {
            this.method = method;
            this.path = path;
            this.query = query;
            this.body = body;
            this.headers = headers;
        }

        @Override
        public String toString() {
            return method + " " + path + (query == null ? "" : "?" + query) + (body.isEmpty() ? "" : " " + body);
        }
    }

    private static class Answer {
        final int status;
        final byte[] body;

        Answer(int status, byte[] body) {
            this.status = status;
            this.body = body;
        }
    }

    public final List<Hit> hits = new java.util.concurrent.CopyOnWriteArrayList<>();
    private final Map<String, Answer> answers = new ConcurrentHashMap<>();
    private final Map<String, String> redirects = new ConcurrentHashMap<>();
    private final File root;
    private final HttpServer server;

    private StubServer(File root) throws IOException {
        this.root = root;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.setExecutor(java.util.concurrent.Executors.newCachedThreadPool());
        server.start();
    }

    /** Starts a server on 127.0.0.1 serving the files under stubs/www of the project. */
    public static StubServer start() {
        try {
            return new StubServer(new File(System.getProperty("user.dir"), "stubs/www"));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Points each SDK's server setting at this server; returns it. */
    public StubServer pointSdks() {
        com.zalmeNix.adSys.aDIngine.Interstial.serverURL = url("/offers/offers.xml");
        // lorlevex: inbox page (no scheme), events base ("hits" answers 201), icon zip
        com.lorlevex.LMInterstitial.setServer(url("/lorlevex/mobile/single.html").substring(7), url("/lorlevex/"));
        com.lorlevex.utilites.DrawableLoader.URL_DRAWABLES = url("/lorlevex/SDKFiles/android_icons_1.4.zip");
        on("/lorlevex/hits", 201, "");
        // adman: the ad host (a slot's answer is stubs/www/adman/slots/<slot>.json) and the logger's DSN
        ru.pelraro.android.adman.core.net.Hosts.setAdHost(url("/adman/ad/"));
        ru.pelraro.android.adman.core.net.Hosts.setLoggerDsn(url("/adman/log/1").replace("://", "://adman:adman-secret@"));
        for (File slot : new File(root, "adman/slots").listFiles()) {
            try {
                on("/adman/ad/" + slot.getName().replace(".json", "/"), 200,
                        new String(Files.readAllBytes(slot.toPath()), StandardCharsets.UTF_8).replace("${stub}", url("")));
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        com.zalvotix.adv.AdvBanner.requestUrl = url("/adv/config/");
        com.norlenia.ads.AdRequest.serverURL = url("/norlenia/mob?");
        com.norlenia.ads.AdRequest.testServerURL = url("/norlenia/mob?");
        return this;
    }

    /** http://127.0.0.1:port followed by path. */
    public String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    /** Answers path (without its query) with status and body from now on. */
    public void on(String path, int status, String body) {
        answers.put(path, new Answer(status, body.getBytes(StandardCharsets.UTF_8)));
    }

    /** Answers path with a 302 to location from now on. */
    public void redirect(String path, String location) {
        redirects.put(path, location);
    }

    /** The requests whose path starts with prefix. */
    public List<Hit> hits(String prefix) {
        List<Hit> list = new ArrayList<>();
        for (Hit h : hits) {
            if (h.path.startsWith(prefix)) {
                list.add(h);
            }
        }
        return list;
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try (InputStream in = ex.getRequestBody()) {
            in.transferTo(body);
        }
        hits.add(new Hit(ex.getRequestMethod(), path, ex.getRequestURI().getRawQuery(),
                body.toString(StandardCharsets.UTF_8), ex.getRequestHeaders()));
        if (redirects.containsKey(path)) {
            ex.getResponseHeaders().set("Location", redirects.get(path));
            ex.sendResponseHeaders(302, -1);
            ex.close();
            return;
        }
        Answer answer = answers.get(path);
        File file = new File(root, path);
        if (answer == null && file.isFile()) {
            byte[] data = Files.readAllBytes(file.toPath());
            if (type(path).startsWith("text") || type(path).startsWith("application/json")) {
                data = new String(data, StandardCharsets.UTF_8).replace("${stub}", url(""))
                        .getBytes(StandardCharsets.UTF_8);
            }
            answer = new Answer(200, data);
            ex.getResponseHeaders().set("Content-Type", type(path));
        } else if (answer == null) {
            answer = new Answer("POST".equals(ex.getRequestMethod()) ? 200 : 404, new byte[0]);
        }
        boolean empty = answer.body.length == 0 || answer.status == 204 || answer.status == 304;
        ex.sendResponseHeaders(answer.status, empty ? -1 : answer.body.length);
        try (OutputStream out = ex.getResponseBody()) {
            if (!empty) {
                out.write(answer.body);
            }
        }
    }

    private static String type(String path) {
        if (path.endsWith(".png")) return "image/png";
        if (path.endsWith(".jpg")) return "image/jpeg";
        if (path.endsWith(".xml")) return "text/xml; charset=utf-8";
        if (path.endsWith(".json")) return "application/json; charset=utf-8";
        if (path.endsWith(".html")) return "text/html; charset=utf-8";
        if (path.endsWith(".zip")) return "application/zip";
        return "text/plain; charset=utf-8";
    }
}
