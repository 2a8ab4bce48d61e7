// Part of the stand-in for the game's web service (stubs/server): the HTTP server and the action table.
package com.talroro.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

/**
 * The stand-in web service: the JDK's HttpServer on 127.0.0.1 and a free port. Any path ending in
 * /Services/MobileWS.asmx/PostRequest (POST or GET) runs the action named by the "action"
 * parameter and answers {"d": {...}} with HTTP 200; /photo/{userId} serves a registered photo.
 * The seed names its pages and images at SEED_SITE; replies hand them out at this server's own
 * address, which answers a .png path with a small solid image and any other path with a plain page.
 * start() also sets the system property talroro.server, which the app's RestJsonClient posts to.
 */
public class StandInServer {
    public static final String SERVER_PROPERTY = "talroro.server";
    public static final String SEED_PROPERTY = "talroro.seed";
    public static final String DEFAULT_SEED = "stubs/server/seed.json";
    public static final String PATH = "/Services/MobileWS.asmx/PostRequest";
    public static final String SEED_SITE = "http://127.0.0.1/";

    private final Store store;
    private final Map<String, Action> actions = new HashMap<>();
    private final HttpServer http;
    private final ExecutorService pool;
    private final String url;

    /** Loads the seed (system property talroro.seed, else stubs/server/seed.json) and starts serving. */
    public static StandInServer start() throws IOException {
        return new StandInServer(Store.load(System.getProperty(SEED_PROPERTY, DEFAULT_SEED)));
    }

    private StandInServer(Store store) throws IOException {
        this.store = store;
        registerActions();
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stand-in-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::handle);
        // The dispatcher thread takes its daemon flag from the thread that starts it, so a run
        // that never calls stop() can still exit.
        Thread starter = new Thread(http::start);
        starter.setDaemon(true);
        starter.start();
        try {
            starter.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        url = "http://127.0.0.1:" + http.getAddress().getPort();
        store.baseUrl = url;
        System.setProperty(SERVER_PROPERTY, url);
    }

    /**
     * The action table. An area of the API is a class with a static
     * register(Map&lt;String, Action&gt; actions, Store store) that puts its actions in the map; to add
     * an area, write that class and call it here.
     */
    private void registerActions() {
        UserActions.register(actions, store);
        LeagueActions.register(actions, store);
        JoinActions.register(actions, store);
        TournamentActions.register(actions, store);
        LeagueScreenActions.register(actions, store);
        TeamActions.register(actions, store);
    }

    public String url() {
        return url;
    }

    public Store store() {
        return store;
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
        if (url.equals(System.getProperty(SERVER_PROPERTY))) {
            System.clearProperty(SERVER_PROPERTY);
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.endsWith(PATH)) {
                byte[] body = readAll(ex.getRequestBody());
                Reply reply;
                try {
                    reply = run(new Request(ex.getRequestURI().getRawQuery(),
                            ex.getRequestHeaders().getFirst("Content-Type"), new String(body, StandardCharsets.UTF_8)));
                } catch (RuntimeException e) {
                    reply = Reply.error(1, "The request could not be read: " + e.getMessage());
                }
                send(ex, 200, "application/json; charset=utf-8",
                        reply.toJson().replace(SEED_SITE, url + "/").getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/photo/")) {
                User u = store.user(path.substring("/photo/".length()));
                if (u != null && u.photo != null) {
                    send(ex, 200, "image/jpeg", u.photo);
                } else {
                    send(ex, 404, "text/plain", "no photo".getBytes(StandardCharsets.UTF_8));
                }
            } else if (path.endsWith(".png")) {
                BufferedImage image = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
                Graphics2D g = image.createGraphics();
                g.setColor(new Color(0x5C6BC0));
                g.fillRect(0, 0, 16, 16);
                g.dispose();
                ByteArrayOutputStream png = new ByteArrayOutputStream();
                ImageIO.write(image, "png", png);
                send(ex, 200, "image/png", png.toByteArray());
            } else {
                String page = "<html><head><title>" + path.substring(1) + "</title></head><body><h1>"
                        + path.substring(1) + "</h1></body></html>";
                send(ex, 200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
            }
        } finally {
            ex.close();
        }
    }

    /** Runs the action under the store's lock; an unknown action or a failure is a non-zero ErrorCode. */
    private Reply run(Request req) {
        String name = req.action();
        Action action = name == null ? null : actions.get(name);
        if (action == null) {
            return Reply.error(1, name == null ? "No action was sent." : "Unknown action: " + name);
        }
        try {
            synchronized (store) {
                return action.handle(req);
            }
        } catch (Exception e) {
            return Reply.error(1, "The stand-in server failed on " + name + ": " + e);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
