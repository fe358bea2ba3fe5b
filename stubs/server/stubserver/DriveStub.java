/*
 * Stand-in for the Google Drive API v3 (www.googleapis.com/drive/v3/) over the real files under
 * dataDir/drive: files.list with the q (trashed, mimeType contains), fields and pageToken/pageSize
 * the clients send, answered in small pages; the files' webContentLink
 * (drive/v3/files/<id>?alt=media) serves the bytes to a bearer of an access token the upload
 * service got for a server auth code (UploadService.googleTokens); thumbnailLink serves images.
 * files.list needs a token issueToken handed out (it plays Google Play services' token for the
 * account on the phone).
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
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DriveStub implements StubServer.Route {

    public static final String HOST = "www.googleapis.com";
    /** Files per page when the client sends no pageSize (small, so paging is always used). */
    public static final int PAGE_SIZE = 2;
    public final File folder;
    private final UploadService uploads;
    private final Set<String> tokens = Collections.synchronizedSet(new HashSet<String>());

    public DriveStub(StubServer server, UploadService uploads) {
        this.uploads = uploads;
        folder = new File(server.dataDir, "drive");
        folder.mkdirs();
        server.route(HOST, "/drive/v3/", this);
    }

    /** An OAuth access token for the account, as Google Play services would give the phone. */
    public String issueToken() {
        String token = "ya29." + UUID.randomUUID();
        tokens.add(token);
        return token;
    }

    @Override
    public void handle(StubServer.Request req) throws IOException {
        String auth = req.header("Authorization");
        String token = auth == null ? "" : auth.replaceFirst("^Bearer ", "");
        try {
            if (req.path.equals("/drive/v3/files")) {
                if (!tokens.contains(token)) error(req, 401, "Invalid Credentials");
                else req.json(list(req));
            } else if (req.path.startsWith("/drive/v3/files/") && "media".equals(req.param("alt"))) {
                boolean granted;
                synchronized (uploads.googleTokens) {
                    granted = uploads.googleTokens.containsKey(token);
                }
                File f = file(req.path.substring("/drive/v3/files/".length()));
                if (!granted) error(req, 401, "Invalid Credentials");
                else if (f == null) error(req, 404, "File not found");
                else req.send(200, mimeType(f.getName()), Files.readAllBytes(f.toPath()));
            } else if (req.path.startsWith("/drive/v3/thumbnails/")) {
                File f = file(req.path.substring("/drive/v3/thumbnails/".length()));
                if (f == null || !mimeType(f.getName()).startsWith("image/")) error(req, 404, "No thumbnail");
                else req.send(200, mimeType(f.getName()), Files.readAllBytes(f.toPath()));
            } else {
                error(req, 404, "Not Found");
            }
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    private static void error(StubServer.Request req, int code, String message) throws IOException {
        req.send(code, "application/json", "{\"error\": {\"code\": " + code + ", \"message\": \"" + message + "\"}}");
    }

    private File file(String id) {
        try {
            File f = new File(folder, DropboxStub.unhex(id));
            return f.isFile() && f.getParentFile().equals(folder) ? f : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    private JSONObject list(StubServer.Request req) throws IOException, JSONException {
        List<String> mimes = new ArrayList<>();
        // Only the "mimeType contains '…'" clauses of q are read, and any one of them matching is
        // enough. The real API applies the whole query, but here other terms, such as trashed =
        // false, and any and/or between clauses are ignored.
        Matcher m = Pattern.compile("mimeType contains '([^']*)'").matcher(String.valueOf(req.param("q")));
        while (m.find()) mimes.add(m.group(1));
        List<File> matching = new ArrayList<>();
        File[] files = folder.listFiles();
        Arrays.sort(files);
        for (File f : files) {
            boolean match = mimes.isEmpty();
            for (String mime : mimes) match |= mimeType(f.getName()).contains(mime);
            if (f.isFile() && match) matching.add(f);
        }
        int from = req.param("pageToken") == null ? 0 : Integer.parseInt(req.param("pageToken"));
        int size = req.param("pageSize") == null ? PAGE_SIZE : Integer.parseInt(req.param("pageSize"));
        int to = Math.min(matching.size(), from + size);

        // fields: "a, b, files(c, d)"; without it Drive answers its default fields
        String fields = req.param("fields") == null ? "kind, nextPageToken, files(kind, id, name, mimeType)" : req.param("fields");
        Matcher inner = Pattern.compile("files\\(([^)]*)\\)").matcher(fields);
        Set<String> fileFields = new HashSet<>(Arrays.asList((inner.find() ? inner.group(1) : "").split("\\s*,\\s*")));
        Set<String> topFields = new HashSet<>(Arrays.asList(fields.replaceAll("files\\([^)]*\\)", "files").split("\\s*,\\s*")));

        JSONArray page = new JSONArray();
        for (File f : matching.subList(from, to)) {
            // The id is the hex of the file name, so file() can turn an id straight back into a
            // name, where real Drive ids carry no such meaning.
            String id = DropboxStub.hex(f.getName());
            JSONObject all = new JSONObject().put("kind", "drive#file").put("id", id).put("name", f.getName())
                    .put("mimeType", mimeType(f.getName())).put("size", String.valueOf(f.length()))
                    .put("thumbnailLink", "https://" + HOST + "/drive/v3/thumbnails/" + id)
                    .put("webContentLink", "https://" + HOST + "/drive/v3/files/" + id + "?alt=media");
            if (mimeType(f.getName()).startsWith("video/")) {
                long ms = StubServer.mp4DurationMillis(f);
                all.put("videoMediaMetadata", new JSONObject().put("durationMillis", String.valueOf(ms)));
            }
            JSONObject file = new JSONObject();
            for (String key : fileFields) {
                if (all.has(key)) file.put(key, all.get(key));
            }
            page.put(file);
        }
        JSONObject answer = new JSONObject().put("kind", "drive#fileList").put("files", page);
        if (to < matching.size()) answer.put("nextPageToken", String.valueOf(to));
        for (String key : new String[]{"kind", "nextPageToken", "files"}) {
            if (!topFields.contains(key)) answer.remove(key);
        }
        return answer;
    }

    /**
     * Real Drive reports the mimeType stored with each file. Here it is guessed from the name's
     * extension, and any name that is not .png, .jpg, .jpeg, .mp4 or .mov is reported as
     * application/octet-stream.
     */
    static String mimeType(String name) {
        String n = name.toLowerCase();
        if (n.endsWith(".png")) return "image/png";
        if (n.matches(".*\\.jpe?g")) return "image/jpeg";
        if (n.endsWith(".mp4")) return "video/mp4";
        if (n.endsWith(".mov")) return "video/quicktime";
        return "application/octet-stream";
    }
}
