// Stand-in for the app's movie backend: config file, WordPress-style JSON catalogue, key service,
// signed stream page (host p2p.localhost), play-url service, HLS playlists and poster images, all
// on one loopback server.
package standin.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class MovieBackend {

    private static final SecureRandom RANDOM = new SecureRandom();
    private static final Pattern M3U8 = Pattern.compile("https?://[^\\s\"'<>]+?\\.m3u8");
    private static final String PLAYLIST = "#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:10\n"
            + "#EXTINF:10.0,\nseg0.ts\n#EXTINF:10.0,\nseg1.ts\n#EXT-X-ENDLIST\n";

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final Catalogue catalogue = new Catalogue();
    private final Map<String, Object> config = new LinkedHashMap<>();
    /** Keys handed out by the key service, with their time (unix seconds as text). */
    private final Map<String, String> keys = new ConcurrentHashMap<>();
    private final HttpServer server;
    private final ExecutorService executor;
    private final String baseUrl;
    private final String p2pUrl;

    private MovieBackend(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        int p = server.getAddress().getPort();
        baseUrl = "http://localhost:" + p + "/";
        p2pUrl = "http://p2p.localhost:" + p + "/";
        config.put("rate", true);
        config.put("dl", false);
        config.put("updVer", "");
        config.put("updForce", false);
        config.put("updId", "");
        config.put("show", "1");
        config.put("ads", "1");
        config.put("promTitle", "INSTALL NOW");
        config.put("promId", "");
        config.put("host", baseUrl);
        config.put("player", "");
        config.put("cn", "-0");
        config.put("onlist", "2.0.0");
        config.put("fbArea", 3);
        config.put("big", 2);
        config.put("studio", String.join(",", Catalogue.STUDIOS));
        config.put("cf1", "api/cf.php");
        config.put("pp", "standin.movies.client");
        config.put("ppk", "standin.movies.ppk");
        config.put("encode", "0");
        config.put("sep", "%%");
        config.put("dkcfg", "StandInCfgKey-16");
        config.put("dkapi", "StandInApiKey-0123456789abcdefgh");
        config.put("cf2", "api/key.php");
        config.put("idx", "skey");
        config.put("dk2", "StandInDk2Key-16");
        config.put("ek1", "StandInEk1Key-24-chars!!");
        config.put("ek2", "StandInEk2Key-16");
        executor = Executors.newFixedThreadPool(8, r -> {
            Thread t = new Thread(r, "movie-backend");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", this::handle);
    }

    /** Starts a server on the loopback address; port 0 picks a free one. */
    public static MovieBackend start(int port) throws IOException {
        MovieBackend backend = new MovieBackend(port);
        backend.server.start();
        return backend;
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** "http://localhost:PORT/" (ends in /). */
    public String baseUrl() {
        return baseUrl;
    }

    /** Sets a served config value; "encode" and the keys also change what the server does. */
    public synchronized void config(String key, Object value) {
        config.put(key, value);
    }

    /** A served config value as text. */
    public synchronized String config(String key) {
        return String.valueOf(config.get(key));
    }

    public String pp() {
        return config("pp");
    }

    public Catalogue catalogue() {
        return catalogue;
    }

    /** Titles of a category (null = all) and type ("post", "tvshows", "episodes"), newest first. */
    public List<String> titles(String category, String type) {
        return catalogue.titles(category, type);
    }

    /** Keys the key service handed out, with their times. */
    public Map<String, String> issuedKeys() {
        return Collections.unmodifiableMap(keys);
    }

    /** Base64 (76-char lines) of a random 16-byte IV and the AES/CBC/PKCS5 ciphertext of text. */
    public static String encrypt(String key, String text) throws Exception {
        byte[] iv = new byte[16];
        RANDOM.nextBytes(iv);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"),
                new IvParameterSpec(iv));
        byte[] body = cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
        byte[] all = new byte[16 + body.length];
        System.arraycopy(iv, 0, all, 0, 16);
        System.arraycopy(body, 0, all, 16, body.length);
        return Base64.getMimeEncoder(76, new byte[]{'\n'}).encodeToString(all) + "\n";
    }

    /** Reverse of encrypt; line breaks and other non-Base64 characters are skipped. */
    public static String decrypt(String key, String encrypted) throws Exception {
        byte[] in = Base64.getMimeDecoder().decode(encrypted);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"),
                new IvParameterSpec(in, 0, 16));
        return new String(cipher.doFinal(in, 16, in.length - 16), StandardCharsets.UTF_8);
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> q = query(ex.getRequestURI().getRawQuery());
            String cf2 = config("cf2");
            if (path.equals("/d05/d05-movie.json")) {
                String json;
                synchronized (this) {
                    json = gson.toJson(config);
                }
                send(ex, 200, "application/json; charset=utf-8", json);
            } else if (path.equals("/") && q.containsKey("json")) {
                String json = gson.toJson(api(q));
                if (config("encode").equals("1")) {
                    send(ex, 200, "text/plain; charset=utf-8", encrypt(config("dkapi"), json));
                } else {
                    send(ex, 200, "application/json; charset=utf-8", json);
                }
            } else if (path.equals("/" + (cf2.startsWith("/") ? cf2.substring(1) : cf2))) {
                if (!pp().equals(ex.getRequestHeaders().getFirst("X-Requested-With"))) {
                    send(ex, 403, "text/plain", "forbidden");
                    return;
                }
                String key = Long.toHexString(RANDOM.nextLong()) + Long.toHexString(RANDOM.nextLong());
                String time = String.valueOf(System.currentTimeMillis() / 1000);
                keys.put(key, time);
                Map<String, String> body = new LinkedHashMap<>();
                body.put(config("idx"), key);
                body.put("time", time);
                send(ex, 200, "text/plain; charset=utf-8", encrypt(config("dk2"), gson.toJson(body)));
            } else if (path.equals("/embed")) {
                embed(ex, q);
            } else if (path.equals("/sx.php") && ex.getRequestMethod().equals("POST")) {
                String page = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8);
                Matcher m = M3U8.matcher(page);
                Map<String, Object> data = new LinkedHashMap<>();
                Map<String, Object> out = new LinkedHashMap<>();
                boolean found = m.find();
                data.put("url", found ? m.group() : "");
                out.put("code", found ? 0 : 404);
                out.put("msg", found ? "ok" : "no playlist");
                out.put("data", data);
                send(ex, 200, "application/json; charset=utf-8", gson.toJson(out));
            } else if (path.startsWith("/hls/") && path.endsWith(".m3u8")) {
                send(ex, 200, "application/vnd.apple.mpegurl", PLAYLIST);
            } else if (path.startsWith("/img/")) {
                byte[] png = placeholder();
                ex.getResponseHeaders().set("Content-Type", "image/png");
                ex.sendResponseHeaders(200, png.length);
                ex.getResponseBody().write(png);
            } else {
                send(ex, 404, "text/plain", "not found");
            }
        } catch (Exception e) {
            send(ex, 500, "text/plain", String.valueOf(e));
        } finally {
            ex.close();
        }
    }

    /** Stream page: only for a handed-out subkey and a ver that decrypts to pp + that key's time. */
    private void embed(HttpExchange ex, Map<String, String> q) throws IOException {
        String time = q.get("subkey") == null ? null : keys.get(q.get("subkey"));
        String app = q.get("app");
        boolean ok = false;
        if (time != null && q.get("id") != null && q.get("ver") != null && app != null) {
            try {
                String inner = decrypt(config("ek2"), q.get("ver"));
                ok = decrypt(config("ek1"), inner).equals(pp() + time) && app.replaceAll("/$", "").equals(pp());
            } catch (Exception ignored) {
            }
        }
        if (ok) {
            send(ex, 200, "text/html; charset=utf-8", "<html><body><video><source src=\"" + baseUrl + "hls/"
                    + q.get("id") + ".m3u8\" type=\"application/x-mpegURL\"></video></body></html>");
        } else {
            send(ex, 403, "text/html; charset=utf-8", "<html><body><p>Access denied</p></body></html>");
        }
    }

    /** Answers one ?json= request as a WordPress JSON API would. */
    private Map<String, Object> api(Map<String, String> q) {
        String method = q.get("json");
        Map<String, Object> out = new LinkedHashMap<>();
        if (method.equals("get_post")) {
            Catalogue.Item it = "episodes".equals(q.get("post_type"))
                    ? catalogue.episode(String.valueOf(q.get("slug")))
                    : catalogue.byId(number(q.get("post_id"), -1));
            if (it == null) {
                out.put("status", "error");
                out.put("error", "Not found.");
            } else {
                out.put("status", "ok");
                out.put("post", post(it));
            }
            return out;
        }
        String type = q.containsKey("post_type") ? q.get("post_type") : "post";
        List<Catalogue.Item> found;
        if (method.equals("get_recent_posts")) {
            found = catalogue.items(null, type);
        } else if (method.equals("get_category_posts")) {
            found = catalogue.items(String.valueOf(q.get("slug")), type);
        } else if (method.equals("get_search_results")) {
            found = catalogue.search(q.containsKey("search") ? q.get("search") : "", type);
        } else {
            out.put("status", "error");
            out.put("error", "Unknown method.");
            found = Collections.emptyList();
        }
        int size = Math.max(1, number(q.get("count"), 10));
        int page = Math.max(1, number(q.get("page"), 1));
        List<Object> posts = new ArrayList<>();
        for (int i = (page - 1) * size; i < found.size() && i < page * size; i++) {
            posts.add(post(found.get(i)));
        }
        out.putIfAbsent("status", "ok");
        out.put("count", posts.size());
        out.put("count_total", found.size());
        out.put("pages", (found.size() + size - 1) / size);
        out.put("posts", posts);
        return out;
    }

    private Map<String, Object> post(Catalogue.Item it) {
        Map<String, Object> p = new LinkedHashMap<>();
        p.put("id", it.id);
        p.put("slug", it.slug);
        p.put("title", it.title);
        p.put("type", it.type);
        p.put("content", "<p>" + it.title + " is a stand-in " + (it.type.equals("post") ? "movie" : "show")
                + " from the " + (it.categories.isEmpty() ? "archive" : it.categories.get(0)) + " shelf.</p>");
        List<Object> cats = new ArrayList<>();
        for (String c : it.categories) {
            cats.add(Collections.singletonMap("slug", c));
        }
        p.put("categories", cats);
        Map<String, Object> f = new LinkedHashMap<>();
        field(f, "featureds_img", baseUrl + "img/banner-" + it.id + ".png");
        field(f, "poster_url", baseUrl + "img/poster-" + it.id + ".png");
        field(f, "views", String.valueOf(1000 + it.id * 137));
        field(f, "Country", Catalogue.country(it));
        field(f, "Runtime", Catalogue.runtime(it));
        field(f, "imdbRating", Catalogue.rating(it));
        field(f, "player_0_quality_player", "HD");
        String id = it.type.equals("episodes") ? it.slug : String.valueOf(it.id);
        if (it.type.equals("post")) {
            field(f, "player", String.valueOf(it.servers));
        }
        for (int s = 0; s < it.servers; s++) {
            field(f, "player_" + s + "_embed_player", p2pUrl + "embed?id=" + id + (s > 0 ? "&s=" + s : ""));
        }
        if (it.type.equals("tvshows")) {
            field(f, "temporadas_0_episodios", String.valueOf(it.episodes.size()));
            for (int e = 0; e < it.episodes.size(); e++) {
                field(f, "temporadas_0_episodios_" + e + "_slug", it.episodes.get(e).slug);
                field(f, "temporadas_0_episodios_" + e + "_titlee", "Episode " + (e + 1));
            }
            field(f, "tv_eps_num", "Episode " + it.episodes.size());
        }
        p.put("custom_fields", f);
        return p;
    }

    private static void field(Map<String, Object> fields, String name, String value) {
        fields.put(name, Collections.singletonList(value));
    }

    private static int number(String text, int fallback) {
        try {
            return Integer.parseInt(text.trim());
        } catch (Exception e) {
            return fallback;
        }
    }

    /** Query parameters, URL-decoded; a repeated name keeps its last value. */
    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw == null) return q;
        for (String part : raw.split("&")) {
            int eq = part.indexOf('=');
            String name = eq < 0 ? part : part.substring(0, eq);
            String value = eq < 0 ? "" : part.substring(eq + 1);
            try {
                value = URLDecoder.decode(value, "UTF-8");
            } catch (Exception ignored) {
            }
            q.put(name, value);
        }
        return q;
    }

    private static byte[] placeholder() throws IOException {
        try (InputStream in = MovieBackend.class.getResourceAsStream("placeholder.png")) {
            if (in != null) return readAll(in);
        }
        return Files.readAllBytes(new File("stubs/backend/standin/backend/placeholder.png").toPath());
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int code, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, bytes.length);
        OutputStream out = ex.getResponseBody();
        out.write(bytes);
    }

    /** Manual runs: java standin.backend.MovieBackend [port], default 8080. */
    public static void main(String[] args) throws Exception {
        MovieBackend backend = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println(backend.baseUrl());
        Thread.currentThread().join();
    }
}
