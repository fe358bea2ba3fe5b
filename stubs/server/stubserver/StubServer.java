/*
 * Stand-in for every outside server the app calls (its own API, the upload service, AWS, Dropbox,
 * Google, Facebook, Instagram, Twitter): one HTTPS server on 127.0.0.1:443. The JVM reaches it
 * under the hostnames the code uses through -Djdk.net.hosts.file=stubs/hosts, and trusts it through
 * the key store the build makes (target/stubs.p12). Each service is a Route keyed by host and path
 * prefix; the state they keep lives in this process and in the data folder they are given.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class StubServer {

    /** One service: answers the requests whose host and path it was registered for. */
    public interface Route {
        void handle(Request req) throws IOException;
    }

    private static class Entry {
        final String host, prefix;
        final Route route;
        Entry(String host, String prefix, Route route) { this.host = host; this.prefix = prefix; this.route = route; }
    }

    private final HttpsServer server;
    private final List<Entry> routes = new ArrayList<>();
    /** Folder of the files the server serves and keeps (settings texts, media folders, uploads). */
    public final File dataDir;

    public StubServer(File dataDir) throws Exception {
        this.dataDir = dataDir;
        char[] pass = System.getProperty("javax.net.ssl.trustStorePassword", "changeit").toCharArray();
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore", "target/stubs.p12"))) {
            ks.load(in, pass);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, pass);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        server = HttpsServer.create(new InetSocketAddress(bindAddress(), 443), 50);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/", this::dispatch);
    }

    /** The address stubs/hosts maps the hostnames to (127.0.0.1 unless a developer changed it). */
    private static String bindAddress() throws IOException {
        String hosts = System.getProperty("jdk.net.hosts.file");
        if (hosts == null) return "127.0.0.1";
        return new String(java.nio.file.Files.readAllBytes(new File(hosts).toPath()), StandardCharsets.UTF_8).trim().split("\\s+")[0];
    }

    public StubServer route(String host, String prefix, Route route) {
        routes.add(new Entry(host, prefix, route));
        return this;
    }

    public StubServer start() {
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    private void dispatch(HttpExchange ex) throws IOException {
        Request req = new Request(ex);
        try {
            Entry best = null;
            // the longest matching prefix wins, so a service can take single calls under another's path
            for (Entry e : routes) {
                // Host is matched case-sensitively, unlike real servers, where hostnames are
                // case-insensitive.
                if (e.host.equals(req.host) && req.path.startsWith(e.prefix) && (best == null || e.prefix.length() > best.prefix.length())) {
                    best = e;
                }
            }
            if (best != null) {
                best.route.handle(req);
                return;
            }
            req.send(404, "text/plain", "no route for " + req.host + req.path);
        } catch (RuntimeException | IOException err) {
            err.printStackTrace();
            req.send(500, "text/plain", String.valueOf(err));
        } finally {
            ex.close();
        }
    }

    /** One request with its body read, and the ways to answer it. */
    public static class Request {
        public final HttpExchange ex;
        public final String host, path, method;
        public final byte[] body;
        private Map<String, String> params;

        Request(HttpExchange ex) throws IOException {
            this.ex = ex;
            String h = ex.getRequestHeaders().getFirst("Host");
            host = h == null ? "" : h.replaceFirst(":\\d+$", "");
            path = ex.getRequestURI().getPath();
            method = ex.getRequestMethod();
            body = readAll(ex.getRequestBody());
        }

        public String header(String name) {
            return ex.getRequestHeaders().getFirst(name);
        }

        /** Query and form-encoded body parameters together. */
        public Map<String, String> params() {
            if (params == null) {
                params = new HashMap<>();
                parse(ex.getRequestURI().getRawQuery());
                String type = header("Content-Type");
                if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                    parse(text());
                }
            }
            return params;
        }

        public String param(String name) {
            return params().get(name);
        }

        public String text() {
            return new String(body, StandardCharsets.UTF_8);
        }

        private void parse(String s) {
            if (s == null || s.isEmpty()) return;
            for (String pair : s.split("&")) {
                int i = pair.indexOf('=');
                String k = i < 0 ? pair : pair.substring(0, i);
                String v = i < 0 ? "" : pair.substring(i + 1);
                params.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
            }
        }

        public void send(int status, String type, byte[] data) throws IOException {
            ex.getResponseHeaders().set("Content-Type", type);
            ex.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
            if (data.length > 0) {
                try (OutputStream out = ex.getResponseBody()) {
                    out.write(data);
                }
            }
        }

        public void send(int status, String type, String text) throws IOException {
            send(status, type, text.getBytes(StandardCharsets.UTF_8));
        }

        public void json(Object json) throws IOException {
            send(200, "application/json", json.toString());
        }
    }

    /** The duration in an MP4 file's movie header (mvhd, version 0 or 1), in milliseconds; 0 if there is none. */
    public static long mp4DurationMillis(File f) throws IOException {
        byte[] data = Files.readAllBytes(f.toPath());
        for (int i = 4; i + 32 <= data.length; i++) {
            if (data[i] == 'm' && data[i + 1] == 'v' && data[i + 2] == 'h' && data[i + 3] == 'd') {
                ByteBuffer b = ByteBuffer.wrap(data, i + 4, data.length - i - 4);
                boolean v1 = b.get() == 1;
                b.position(b.position() + 3 + (v1 ? 16 : 8));
                long scale = b.getInt() & 0xFFFFFFFFL;
                long length = v1 ? b.getLong() : b.getInt() & 0xFFFFFFFFL;
                return scale == 0 ? 0 : length * 1000 / scale;
            }
        }
        return 0;
    }

    public static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }
}
