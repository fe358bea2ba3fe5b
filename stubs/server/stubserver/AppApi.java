/*
 * Stand-in for the app's own API (service.example, api.sample.example, api.videoservice.example,
 * all under /api/): form-encoded POSTs answered with JSON carrying retCode (0 = success). It keeps
 * users, the tokens it issued, payment accounts and orders in memory, and reads the settings texts
 * (About, FAQ, Terms) from stubs/data/settings.properties.
 */
package stubserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;

public class AppApi implements StubServer.Route {

    public static final String[] HOSTS = {"service.example", "api.sample.example", "api.videoservice.example"};

    /** A registered user: the fields User(JSONObject) reads, plus what the server keeps. */
    public static class Account {
        public final int uid;
        public String password, paymentNonce, fcmToken;
        public final JSONObject user = new JSONObject();
        public final List<JSONObject> orders = new ArrayList<>();

        Account(int uid) {
            this.uid = uid;
        }
    }

    public final Map<String, Account> byEmail = new HashMap<>();
    /** token -> uid, for every token this server issued */
    public final Map<String, Integer> tokens = new HashMap<>();
    private final Properties settings = new Properties();

    public AppApi(StubServer server) throws IOException {
        try (InputStreamReader in = new InputStreamReader(new FileInputStream("stubs/data/settings.properties"), StandardCharsets.UTF_8)) {
            settings.load(in);
        }
        for (String host : HOSTS) {
            server.route(host, "/api/", this);
        }
    }

    @Override
    public synchronized void handle(StubServer.Request req) throws IOException {
        String call = req.path.substring("/api/".length());
        try {
            req.json(answer(call, req.params()));
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    private JSONObject answer(String call, Map<String, String> p) throws JSONException {
        switch (call) {
            case "Signup":
                return signup(p);
            case "Signin": {
                Account a = byEmail.get(p.get("email"));
                return a == null || !a.password.equals(p.get("password")) ? fail(-2) : session(a);
            }
            case "FindPassword":
                return byEmail.containsKey(p.get("email")) ? ok() : fail(-2);
            case "GetSetting": {
                String text = settings.getProperty(p.get("attribute"));
                if (text == null) return fail(-3);
                if (!p.getOrDefault("token", "").isEmpty() && account(p) == null) return fail(-100);
                // Terms go URL-encoded, as TermFrm decodes them. About goes as it is, and so does the FAQ:
                // FaqFrm keeps every '%' and '+' literal, so its URL-decoding leaves the text unchanged.
                String data = "term".equals(p.get("attribute")) ? URLEncoder.encode(text, StandardCharsets.UTF_8) : text;
                return ok().put("data", data);
            }
        }
        Account a = account(p);
        if (a == null) return fail(-100);
        switch (call) {
            case "UpdateInfo":
                for (String key : new String[]{"first_name", "last_name", "street", "city", "state", "zipcode"}) {
                    a.user.put(key, p.get(key));
                }
                return ok();
            case "ModifyPassword":
                a.password = p.get("password");
                return ok();
            case "ReceivePromoMail":
                a.user.put("recv_promomails", p.get("recvFlag"));
                return ok();
            case "GetBTClientToken":
                return ok().put("btClientToken", "client-token-" + a.uid + "-" + UUID.randomUUID());
            case "SetPaymentAccount":
                a.paymentNonce = p.get("noncenumber");
                a.user.put("customer_id", "customer-" + a.uid);
                return ok().put("customerid", "customer-" + a.uid);
            case "SetFCMToken":
                a.fcmToken = p.get("fcm_token");
                return ok();
            case "GetOrderHistory":
                return ok().put("data", new JSONArray(a.orders));
            default:
                return fail(-404);
        }
    }

    /** Registers a user as Signup does (for tests that start signed in). */
    public synchronized Account addUser(String email, String password) throws JSONException {
        Map<String, String> p = new HashMap<>();
        p.put("email", email);
        p.put("password", password);
        p.put("first_name", "Ann");
        p.put("last_name", "Lee");
        p.put("street", "1 Main St");
        p.put("city", "Austin");
        p.put("state", "Texas");
        p.put("zipcode", "73301");
        signup(p);
        return byEmail.get(email);
    }

    private JSONObject signup(Map<String, String> p) throws JSONException {
        if (byEmail.containsKey(p.get("email"))) return fail(-102);
        Account a = new Account(byEmail.size() + 1);
        a.password = p.get("password");
        for (String key : new String[]{"first_name", "last_name", "email", "street", "city", "state", "zipcode"}) {
            a.user.put(key, p.get(key));
        }
        a.user.put("mon_weight", 0).put("customer_id", "null").put("recv_promomails", "0");
        byEmail.put(p.get("email"), a);
        return session(a);
    }

    private JSONObject session(Account a) throws JSONException {
        String token = UUID.randomUUID().toString();
        tokens.put(token, a.uid);
        return ok().put("token", token).put("uid", String.valueOf(a.uid)).put("user", a.user);
    }

    /** The account of the token/uid pair, or null when this server did not issue that pair. */
    public Account account(Map<String, String> p) {
        Integer uid = tokens.get(p.get("token"));
        if (uid == null || !uid.toString().equals(p.get("uid"))) return null;
        for (Account a : byEmail.values()) {
            if (a.uid == uid) return a;
        }
        return null;
    }

    static JSONObject ok() throws JSONException {
        return new JSONObject().put("retCode", 0);
    }

    static JSONObject fail(int code) throws JSONException {
        return new JSONObject().put("retCode", code);
    }
}
