/*
 * Stand-in for the upload service (www.uploads.example/webupload/...): Socials/googletokens trades a
 * Google server auth code for an access token it remembers; Socials/uploadfile fetches the media
 * URL it is given (with the item's access token as a bearer token), stores the bytes under
 * dataDir/uploads and answers with the stored file's URL, which it also serves.
 */
package stubserver;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class UploadService implements StubServer.Route {

    public static final String HOST = "www.uploads.example";
    /** access token -> the Google server auth code it was issued for */
    public final Map<String, String> googleTokens = new HashMap<>();
    private final File uploads;

    public UploadService(StubServer server) {
        uploads = new File(server.dataDir, "uploads");
        uploads.mkdirs();
        server.route(HOST, "/webupload/", this);
    }

    /** The bytes stored under the last path segment of an uploadedUrl. */
    public byte[] stored(String name) throws IOException {
        return Files.readAllBytes(new File(uploads, name).toPath());
    }

    @Override
    public void handle(StubServer.Request req) throws IOException {
        try {
            if (req.path.equals("/webupload/Socials/googletokens")) {
                String code = req.param("googleAuthtoken");
                if (code == null || code.isEmpty()) {
                    req.json(new JSONObject().put("success", false));
                    return;
                }
                String token = "google-" + UUID.randomUUID();
                synchronized (googleTokens) {
                    googleTokens.put(token, code);
                }
                req.json(new JSONObject().put("success", true).put("result", new JSONObject().put("access_token", token)));
            } else if (req.path.equals("/webupload/Socials/uploadfile")) {
                req.json(upload(req.params()));
            } else if (req.path.startsWith("/webupload/uploads/")) {
                File f = new File(uploads, new File(req.path).getName());
                if (f.isFile()) req.send(200, "application/octet-stream", Files.readAllBytes(f.toPath()));
                else req.send(404, "text/plain", "not found");
            } else {
                req.send(404, "text/plain", "not found");
            }
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    private JSONObject upload(Map<String, String> p) throws IOException, JSONException {
        HttpURLConnection c = (HttpURLConnection) new URL(p.get("uploadUrl")).openConnection();
        String token = p.get("accessToken");
        if (token != null && !token.isEmpty()) c.setRequestProperty("Authorization", "Bearer " + token);
        if (c.getResponseCode() != 200) return new JSONObject().put("success", false);
        byte[] data;
        try (InputStream in = c.getInputStream()) {
            data = StubServer.readAll(in);
        }
        String ext = "video".equals(p.get("fileType")) ? ".mp4" : ".jpg";
        String name = p.get("category") + "_" + UUID.randomUUID() + ext;
        Files.write(new File(uploads, name).toPath(), data);
        return new JSONObject().put("success", true).put("uploadedUrl", "https://" + HOST + "/webupload/uploads/" + name);
    }
}
