/*
 * Stand-in for the Dropbox API v2 over the real files under dataDir/dropbox: api.dropboxapi.com
 * /2/files/list_folder and /2/files/get_temporary_link, content.dropboxapi.com /2/files/get_thumbnail
 * and the temporary links it hands out (content.dropboxapi.com/temp/..., no token needed, as
 * Dropbox's). Every API call needs a bearer token this service issued (issueToken plays the Dropbox
 * sign-in).
 */
package stubserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class DropboxStub implements StubServer.Route {

    public static final String API = "api.dropboxapi.com", CONTENT = "content.dropboxapi.com";
    /** The account's files; Dropbox path "/a/b.jpg" is folder/a/b.jpg. */
    public final File folder;
    /** Dropbox paths whose thumbnails were served. */
    public final List<String> thumbnails = Collections.synchronizedList(new ArrayList<String>());
    private final Set<String> tokens = Collections.synchronizedSet(new HashSet<String>());
    private final Map<String, File> links = new ConcurrentHashMap<>();

    public DropboxStub(StubServer server) {
        folder = new File(server.dataDir, "dropbox");
        folder.mkdirs();
        server.route(API, "/2/", this).route(CONTENT, "/", this);
    }

    /** A new access token for the account, as the OAuth sign-in would hand to the app. */
    public String issueToken() {
        String token = "dbx-" + UUID.randomUUID();
        tokens.add(token);
        return token;
    }

    @Override
    public void handle(StubServer.Request req) throws IOException {
        try {
            if (req.host.equals(CONTENT) && req.path.startsWith("/temp/")) {
                File f = links.get(req.path.substring("/temp/".length()));
                if (f == null) req.send(404, "text/plain", "link expired");
                else req.send(200, "application/octet-stream", Files.readAllBytes(f.toPath()));
                return;
            }
            String auth = req.header("Authorization");
            if (auth == null || !tokens.contains(auth.replaceFirst("^Bearer ", ""))) {
                error(req, 401, "invalid_access_token/");
                return;
            }
            if (req.host.equals(CONTENT) && req.path.equals("/2/files/get_thumbnail")) {
                String path = new JSONObject(req.header("Dropbox-API-Arg")).getString("path");
                File f = file(path);
                if (f == null) error(req, 409, "path/not_found/");
                else if (!"photo".equals(kind(f.getName()))) error(req, 409, "unsupported_extension/");
                else {
                    thumbnails.add(path);
                    // Sends the original file bytes, ignoring any size or format argument and
                    // adding no Dropbox-API-Result header, whereas Dropbox returns a scaled
                    // thumbnail with the metadata in that header.
                    req.send(200, "application/octet-stream", Files.readAllBytes(f.toPath()));
                }
            } else if (req.host.equals(API) && req.path.equals("/2/files/list_folder")) {
                JSONObject body = new JSONObject(req.text());
                File dir = file(body.getString("path"));
                if (dir == null || !dir.isDirectory()) {
                    error(req, 409, "path/not_found/");
                    return;
                }
                JSONArray entries = new JSONArray();
                list(dir, body.optBoolean("recursive"), body.optBoolean("include_media_info"), entries);
                // Always one page: has_more is false and the cursor is a fresh random value that
                // is never stored, whereas Dropbox pages large folders and takes the cursor to
                // list_folder/continue.
                req.json(new JSONObject().put("entries", entries).put("cursor", UUID.randomUUID().toString()).put("has_more", false));
            } else if (req.host.equals(API) && req.path.equals("/2/files/get_temporary_link")) {
                String path = new JSONObject(req.text()).getString("path");
                File f = file(path);
                if (f == null || !f.isFile()) {
                    error(req, 409, "path/not_found/");
                    return;
                }
                String key = UUID.randomUUID().toString();
                links.put(key, f);
                // Keys stay in links for the life of the stub, so these links never expire, unlike
                // Dropbox's temporary links, which lapse after some hours.
                req.json(new JSONObject().put("metadata", entry(f, false)).put("link", "https://" + CONTENT + "/temp/" + key));
            } else {
                req.send(404, "text/plain", "no such endpoint");
            }
        } catch (JSONException e) {
            req.send(400, "text/plain", "bad request: " + e.getMessage());
        }
    }

    private static void error(StubServer.Request req, int status, String summary) throws IOException {
        req.send(status, "application/json", "{\"error_summary\": \"" + summary + "\"}");
    }

    /** The file a Dropbox path names ("" is the root), or null if there is none. */
    private File file(String path) throws IOException {
        // Lookup follows the host file system's case rules, while Dropbox paths are
        // case-insensitive.
        File f = new File(folder, path).getCanonicalFile();
        return f.exists() && f.getPath().startsWith(folder.getCanonicalPath()) ? f : null;
    }

    private void list(File dir, boolean recursive, boolean mediaInfo, JSONArray entries) throws IOException, JSONException {
        File[] files = dir.listFiles();
        if (files == null) return;
        java.util.Arrays.sort(files);
        for (File f : files) {
            entries.put(entry(f, mediaInfo));
            if (recursive && f.isDirectory()) list(f, true, mediaInfo, entries);
        }
    }

    private JSONObject entry(File f, boolean mediaInfo) throws IOException, JSONException {
        String path = f.getCanonicalPath().substring(folder.getCanonicalPath().length()).replace(File.separatorChar, '/');
        JSONObject e = new JSONObject()
                .put(".tag", f.isDirectory() ? "folder" : "file")
                .put("name", f.getName())
                .put("path_lower", path.toLowerCase())
                .put("path_display", path)
                .put("id", "id:" + hex(path));
        if (f.isDirectory()) return e;
        e.put("size", f.length()).put("rev", Long.toHexString(f.lastModified()))
                .put("server_modified", java.time.Instant.ofEpochMilli(f.lastModified()).toString().replaceFirst("\\.\\d+Z$", "Z"));
        String kind = kind(f.getName());
        if (mediaInfo && kind != null) {
            JSONObject metadata = new JSONObject().put(".tag", kind);
            if (kind.equals("video")) metadata.put("duration", StubServer.mp4DurationMillis(f));
            e.put("media_info", new JSONObject().put(".tag", "metadata").put("metadata", metadata));
        }
        return e;
    }

    /** "photo", "video" or null, by file extension. */
    static String kind(String name) {
        String n = name.toLowerCase();
        if (n.matches(".*\\.(jpe?g|png|gif)")) return "photo";
        if (n.matches(".*\\.(mp4|mov|m4v|qt|3gp)")) return "video";
        return null;
    }

    static String hex(String s) {
        StringBuilder b = new StringBuilder();
        for (byte c : s.getBytes(StandardCharsets.UTF_8)) b.append(String.format("%02x", c));
        return b.toString();
    }

    static String unhex(String s) {
        byte[] b = new byte[s.length() / 2];
        for (int i = 0; i < b.length; i++) b[i] = (byte) Integer.parseInt(s.substring(2 * i, 2 * i + 2), 16);
        return new String(b, StandardCharsets.UTF_8);
    }
}
