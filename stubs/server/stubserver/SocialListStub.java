/*
 * Stand-in for the media listings of Instagram (api.instagram.com, API v1 users/self/media/recent),
 * Twitter (api.twitter.com, 1.1 statuses/user_timeline with extended_entities) and Google Photos
 * (photoslibrary.googleapis.com, v1 mediaItems). Each lists the real files of its folder
 * dataDir/<instagram|twitter|googlephotos> (.mp4 a video, anything else a photo) to the tokens
 * issued for it, and serves those files itself under /media/ on its host. Sign-in is not rebuilt:
 * issue(source) hands out the token the authorisation page's redirect would carry.
 */
package stubserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class SocialListStub implements StubServer.Route {

    private static final Map<String, String> SOURCES = new HashMap<>();

    static {
        SOURCES.put("api.instagram.com", "instagram");
        SOURCES.put("api.twitter.com", "twitter");
        SOURCES.put("photoslibrary.googleapis.com", "googlephotos");
    }

    /** token -> the source it was issued for */
    private final Map<String, String> tokens = new HashMap<>();
    private final File dataDir;

    public SocialListStub(StubServer server) {
        dataDir = server.dataDir;
        for (String host : SOURCES.keySet()) server.route(host, "/", this);
    }

    public synchronized String issue(String source) {
        String token = source + "-" + UUID.randomUUID();
        tokens.put(token, source);
        return token;
    }

    /** The folder whose files the source lists. */
    public File folder(String source) {
        File dir = new File(dataDir, source);
        dir.mkdirs();
        return dir;
    }

    @Override
    public void handle(StubServer.Request req) throws IOException {
        String source = SOURCES.get(req.host);
        if (req.path.startsWith("/media/")) {
            // Google Photos' baseUrl takes a size or download suffix: "=w256-h256", "=d", "=dv".
            String name = req.path.substring("/media/".length()).replaceFirst("=.*$", "");
            File file = new File(folder(source), name);
            if (!file.isFile() || name.contains("/")) req.send(404, "text/plain", "not found");
            else req.send(200, name.endsWith(".mp4") ? "video/mp4" : name.endsWith(".png") ? "image/png" : "image/jpeg", Files.readAllBytes(file.toPath()));
            return;
        }
        String auth = req.header("Authorization");
        String token = source.equals("instagram") ? req.param("access_token") : auth == null ? null : auth.replaceFirst("^Bearer ", "");
        boolean issued;
        synchronized (this) {
            issued = source.equals(tokens.get(token));
        }
        if (!issued) {
            req.send(401, "application/json", "{\"error\":\"invalid access token\"}");
            return;
        }
        try {
            // Every file comes in one response with no pagination, and parameters such as count or
            // max_id are ignored.
            if (source.equals("instagram") && req.path.startsWith("/v1/users/self/media/recent")) req.json(instagram(req.host));
            else if (source.equals("twitter") && req.path.equals("/1.1/statuses/user_timeline.json")) req.json(twitter(req.host));
            else if (source.equals("googlephotos") && req.path.equals("/v1/mediaItems")) req.json(googlePhotos(req.host));
            else req.send(404, "text/plain", "not found");
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    private File[] files(String source) {
        File[] files = folder(source).listFiles(File::isFile);
        Arrays.sort(files);
        return files;
    }

    private static boolean isVideo(File f) {
        return f.getName().toLowerCase().endsWith(".mp4");
    }

    private static String url(String host, File f) {
        return "https://" + host + "/media/" + f.getName();
    }

    private JSONObject instagram(String host) throws JSONException {
        JSONArray data = new JSONArray();
        for (File f : files("instagram")) {
            JSONObject media = new JSONObject().put("url", url(host, f));
            JSONObject item = new JSONObject().put("id", f.getName()).put("type", isVideo(f) ? "video" : "image")
                    .put("images", new JSONObject().put("thumbnail", media).put("standard_resolution", media));
            if (isVideo(f)) item.put("videos", new JSONObject().put("standard_resolution", media));
            data.put(item);
        }
        return new JSONObject().put("data", data);
    }

    /** One tweet per file; a video lists its HLS playlist before its mp4, as Twitter does. */
    private JSONArray twitter(String host) throws JSONException, IOException {
        JSONArray tweets = new JSONArray();
        for (File f : files("twitter")) {
            String id = String.valueOf(Math.abs((long) f.getName().hashCode()));
            JSONObject media = new JSONObject().put("id_str", id).put("media_url_https", url(host, f))
                    .put("type", isVideo(f) ? "video" : "photo");
            if (isVideo(f)) {
                media.put("video_info", new JSONObject().put("duration_millis", StubServer.mp4DurationMillis(f)).put("variants", new JSONArray()
                        .put(new JSONObject().put("content_type", "application/x-mpegURL").put("url", url(host, f) + ".m3u8"))
                        .put(new JSONObject().put("content_type", "video/mp4").put("url", url(host, f)))));
            }
            tweets.put(new JSONObject().put("id_str", id)
                    .put("extended_entities", new JSONObject().put("media", new JSONArray().put(media))));
        }
        return tweets;
    }

    private JSONObject googlePhotos(String host) throws JSONException {
        JSONArray items = new JSONArray();
        for (File f : files("googlephotos")) {
            String type = isVideo(f) ? "video/mp4" : f.getName().toLowerCase().endsWith(".png") ? "image/png" : "image/jpeg";
            items.put(new JSONObject().put("id", f.getName()).put("mimeType", type).put("baseUrl", url(host, f)));
        }
        // No nextPageToken is ever returned and pageSize is ignored, whereas Google Photos pages
        // the list.
        return new JSONObject().put("mediaItems", items);
    }
}
