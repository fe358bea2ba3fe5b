/*
 * Stand-in for the AWS calls the SDK makes for the S3 TransferUtility: Cognito identity
 * (cognito-identity.us-east-1.amazonaws.com, JSON 1.1 with X-Amz-Target: GetId and
 * GetCredentialsForIdentity issue an identity and temporary credentials) and S3 for the bucket
 * burunvideo, addressed virtual-host style as the SDK does: the HEAD bucket request it sends to the
 * us-west-1 endpoint to learn the bucket's region (us-east-1), then PutObject (one request, signed
 * "AWS key:signature"), or for files over 5 MiB the multipart upload: create (upload id), UploadPart
 * (each part's ETag is its hex MD5), complete (the listed parts joined in part-number order) or
 * abort. Objects are stored under dataDir/s3 only when signed with an access key issued here; the
 * ETag is the quoted hex MD5 of the bytes.
 */
package stubserver;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AwsStub {

    public static final String COGNITO = "cognito-identity.us-east-1.amazonaws.com", BUCKET = "burunvideo";
    private final Set<String> identities = new HashSet<>(), accessKeys = new HashSet<>();
    /** Keys of the objects stored, in the order they arrived. */
    public final List<String> keys = Collections.synchronizedList(new ArrayList<>());
    private final File objects;
    /** Multipart uploads in progress: upload id to its parts by part number. */
    private final Map<String, Map<Integer, byte[]>> uploads = new HashMap<>();

    public AwsStub(StubServer server) {
        objects = new File(server.dataDir, "s3");
        objects.mkdirs();
        server.route(COGNITO, "/", this::cognito);
        server.route(BUCKET + ".s3.amazonaws.com", "/", req -> s3(req, req.path.substring(1)));
        server.route(BUCKET + ".s3-us-west-1.amazonaws.com", "/", req -> s3(req, req.path.substring(1)));
    }

    /** The bytes stored under an object key. */
    public byte[] stored(String key) throws IOException {
        return Files.readAllBytes(new File(objects, key).toPath());
    }

    private synchronized void cognito(StubServer.Request req) throws IOException {
        try {
            String target = String.valueOf(req.header("X-Amz-Target"));
            JSONObject in = new JSONObject(req.text()), out = new JSONObject();
            if (target.endsWith(".GetId")) {
                String id = "us-east-1:" + UUID.randomUUID();
                identities.add(id);
                out.put("IdentityId", id);
            } else if (target.endsWith(".GetCredentialsForIdentity") && identities.contains(in.optString("IdentityId"))) {
                String key = "ASIA" + UUID.randomUUID().toString().replace("-", "").substring(0, 16).toUpperCase();
                accessKeys.add(key);
                out.put("IdentityId", in.getString("IdentityId")).put("Credentials", new JSONObject()
                        .put("AccessKeyId", key).put("SecretKey", UUID.randomUUID().toString())
                        .put("SessionToken", UUID.randomUUID().toString())
                        .put("Expiration", System.currentTimeMillis() / 1000 + 3600));
            } else {
                req.send(400, "application/x-amz-json-1.1", "{\"__type\":\"ResourceNotFoundException\",\"message\":\"unknown identity or call\"}");
                return;
            }
            req.send(200, "application/x-amz-json-1.1", out.toString());
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    private synchronized void s3(StubServer.Request req, String key) throws IOException {
        String auth = String.valueOf(req.header("Authorization"));
        // Only the access key is checked here, not the signature, so a request with a wrong
        // signature is accepted where S3 would refuse it.
        if (accessKeys.stream().noneMatch(k -> auth.startsWith("AWS " + k + ":"))) {
            req.send(403, "application/xml", "<Error><Code>InvalidAccessKeyId</Code><Message>unknown key</Message></Error>");
        } else if (req.method.equals("HEAD") && key.isEmpty()) {
            req.ex.getResponseHeaders().set("x-amz-bucket-region", "us-east-1");
            req.send(200, "application/xml", new byte[0]);
        } else if (key.isEmpty() || key.contains("/")) {
            req.send(405, "application/xml", "<Error><Code>MethodNotAllowed</Code><Message>objects of the bucket only</Message></Error>");
        } else if (req.method.equals("POST") && req.params().containsKey("uploads")) {
            String id = UUID.randomUUID().toString();
            uploads.put(id, new HashMap<>());
            req.send(200, "application/xml", "<InitiateMultipartUploadResult><Bucket>" + BUCKET + "</Bucket><Key>" + key
                    + "</Key><UploadId>" + id + "</UploadId></InitiateMultipartUploadResult>");
        } else if (req.params().containsKey("uploadId")) {
            multipart(req, key, uploads.get(req.param("uploadId")));
        } else if (req.method.equals("PUT")) {
            store(req, key, req.body);
            req.send(200, "application/xml", new byte[0]);
        } else {
            req.send(405, "application/xml", "<Error><Code>MethodNotAllowed</Code><Message>HEAD bucket, PutObject and multipart upload only</Message></Error>");
        }
    }

    /** UploadPart (PUT), CompleteMultipartUpload (POST) and AbortMultipartUpload (DELETE) of one upload. */
    private void multipart(StubServer.Request req, String key, Map<Integer, byte[]> parts) throws IOException {
        if (parts == null) {
            req.send(404, "application/xml", "<Error><Code>NoSuchUpload</Code><Message>unknown upload id</Message></Error>");
        } else if (req.method.equals("PUT") && req.param("partNumber") != null) {
            parts.put(Integer.parseInt(req.param("partNumber")), req.body);
            req.ex.getResponseHeaders().set("ETag", "\"" + md5(req.body) + "\"");
            req.send(200, "application/xml", new byte[0]);
        } else if (req.method.equals("DELETE")) {
            uploads.remove(req.param("uploadId"));
            req.send(204, "application/xml", new byte[0]);
        } else if (req.method.equals("POST")) {
            // Real S3 rejects a list that is not in ascending part order and checks each listed
            // ETag. Here the parts are sorted and the ETags are ignored.
            Set<Integer> listed = new TreeSet<>();
            Matcher m = Pattern.compile("<PartNumber>(\\d+)</PartNumber>").matcher(req.text());
            while (m.find()) listed.add(Integer.parseInt(m.group(1)));
            if (listed.isEmpty() || !parts.keySet().containsAll(listed)) {
                req.send(400, "application/xml", "<Error><Code>InvalidPart</Code><Message>a listed part was not uploaded</Message></Error>");
                return;
            }
            ByteArrayOutputStream joined = new ByteArrayOutputStream();
            for (int n : listed) joined.write(parts.get(n));
            uploads.remove(req.param("uploadId"));
            // For a multipart object, S3's ETag is the MD5 of the parts' MD5s followed by "-" and
            // the part count, not the MD5 of the whole object. S3 also requires every part but the
            // last to be at least 5 MiB, which is not checked here.
            String etag = store(req, key, joined.toByteArray());
            req.send(200, "application/xml", "<CompleteMultipartUploadResult><Bucket>" + BUCKET + "</Bucket><Key>" + key
                    + "</Key><ETag>" + etag + "</ETag></CompleteMultipartUploadResult>");
        } else {
            req.send(405, "application/xml", "<Error><Code>MethodNotAllowed</Code><Message>UploadPart, complete or abort only</Message></Error>");
        }
    }

    /** Keeps the object and sets its ETag header; returns the ETag. */
    private String store(StubServer.Request req, String key, byte[] data) throws IOException {
        Files.write(new File(objects, key).toPath(), data);
        keys.add(key);
        String etag = "\"" + md5(data) + "\"";
        req.ex.getResponseHeaders().set("ETag", etag);
        return etag;
    }

    private static String md5(byte[] data) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(data)) hex.append(String.format("%02x", b));
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
