/*
 * Stand-in for the Facebook Graph API (graph.facebook.com): the user's uploaded photos and videos
 * (/vX.Y/me/photos, /vX.Y/me/videos with type=uploaded, the requested fields, pages of `limit`
 * items with an `after` cursor and a `next` link) for the access tokens it issued, listed from the
 * files in dataDir/facebook (.jpg/.png photos, .mp4 videos whose length in seconds comes from the
 * MP4 movie header). The files themselves are served under /media/, as the CDN would.
 */
package stubserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

public class FacebookStub implements StubServer.Route {

    public static final String HOST = "graph.facebook.com";
    public final File folder;
    private final Set<String> tokens = Collections.synchronizedSet(new HashSet<>());
    /** Items per page when the request gives no limit (Graph's default). */
    public int pageSize = 25;

    public FacebookStub(StubServer server) {
        folder = new File(server.dataDir, "facebook");
        folder.mkdirs();
        server.route(HOST, "/", this);
    }

    /** A user access token, as Facebook's login hands one to the app (tests play the login). */
    public String issueToken() {
        String token = "fb-" + UUID.randomUUID();
        tokens.add(token);
        return token;
    }

    @Override
    public void handle(StubServer.Request req) throws IOException {
        try {
            if (req.path.startsWith("/media/")) {
                File f = new File(folder, new File(req.path).getName());
                if (f.isFile()) req.send(200, "application/octet-stream", Files.readAllBytes(f.toPath()));
                else req.send(404, "text/plain", "not found");
                return;
            }
            String edge = req.path.replaceFirst("^/v\\d+\\.\\d+", "");
            if (!edge.equals("/me/photos") && !edge.equals("/me/videos")) {
                error(req, "Unknown path components: " + edge, 2500);
            } else if (!tokens.contains(req.param("access_token"))) {
                error(req, "Invalid OAuth access token.", 190);
            } else {
                req.json(page(req, edge.equals("/me/videos")));
            }
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    private JSONObject page(StubServer.Request req, boolean videos) throws IOException, JSONException {
        List<File> files = new ArrayList<>();
        File[] all = folder.listFiles();
        Arrays.sort(all);
        for (File f : all) {
            String name = f.getName().toLowerCase();
            if ("uploaded".equals(req.param("type")) && (videos ? name.endsWith(".mp4") : name.matches(".*\\.(jpe?g|png)")))
                files.add(f);
        }
        int from = req.param("after") == null ? 0 : Integer.parseInt(req.param("after"));
        int to = Math.min(files.size(), from + (req.param("limit") == null ? pageSize : Integer.parseInt(req.param("limit"))));
        List<String> fields = Arrays.asList(String.valueOf(req.param("fields")).split(","));
        JSONArray data = new JSONArray();
        for (File f : files.subList(from, to)) {
            String url = "https://" + HOST + "/media/" + f.getName();
            JSONObject item = new JSONObject().put("id", Long.toString(f.getName().hashCode() & 0xffffffffL)).put("picture", url);
            if (videos) {
                item.put("source", url).put("length", StubServer.mp4DurationMillis(f) / 1000.0)
                        .put("format", new JSONArray().put(new JSONObject().put("filter", "native").put("picture", url)));
            } else {
                item.put("images", new JSONArray().put(new JSONObject().put("source", url)));
            }
            JSONArray keys = item.names();
            for (int i = 0; i < keys.length(); i++)
                if (!keys.getString(i).equals("id") && !fields.contains(keys.getString(i))) item.remove(keys.getString(i));
            data.put(item);
        }
        JSONObject paging = new JSONObject();
        if (to < files.size()) {
            String query = req.ex.getRequestURI().getRawQuery().replaceAll("&?after=[^&]*", "");
            // The after cursor here is the plain index of the next item, and paging holds only
            // next, unlike Graph, which also gives opaque before and after cursors.
            paging.put("next", "https://" + HOST + req.path + "?" + query + "&after=" + to);
        }
        return new JSONObject().put("data", data).put("paging", paging);
    }

    private static void error(StubServer.Request req, String message, int code) throws IOException, JSONException {
        JSONObject error = new JSONObject().put("message", message).put("type", "OAuthException").put("code", code);
        req.send(400, "application/json", new JSONObject().put("error", error).toString());
    }
}
