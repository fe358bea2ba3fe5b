/*
 * Stand-in for the app's order calls under AppConfig.BASE_URL (api.videoservice.example/api/):
 * CheckPromoCode answers with the percent off of a code listed in stubs/data/promocodes.properties;
 * PlaceOrder takes the order JSON the app posts, checks its token/uid and that the user has a payment
 * account (set by SetPaymentAccount; no charge is made), and keeps the order with its files on the
 * account, where AppApi's GetOrderHistory lists it.
 */
package stubserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class OrderApi implements StubServer.Route {

    private static final String HOST = "api.videoservice.example";

    private final AppApi api;
    private final Properties promoCodes = new Properties();
    private int lastId;

    public OrderApi(StubServer server, AppApi api) {
        this.api = api;
        try (InputStreamReader in = new InputStreamReader(new FileInputStream("stubs/data/promocodes.properties"), StandardCharsets.UTF_8)) {
            promoCodes.load(in);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        server.route(HOST, "/api/CheckPromoCode", this);
        server.route(HOST, "/api/PlaceOrder", this);
    }

    @Override
    public void handle(StubServer.Request req) throws IOException {
        try {
            req.json(req.path.endsWith("/PlaceOrder") ? placeOrder(new JSONObject(req.text())) : checkPromo(req.params()));
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    private JSONObject checkPromo(Map<String, String> p) throws JSONException {
        synchronized (api) {
            if (api.account(p) == null) return AppApi.fail(-100);
        }
        String percent = promoCodes.getProperty(String.valueOf(p.get("promocode")).trim().toUpperCase());
        return percent == null ? AppApi.fail(-7) : AppApi.ok().put("discount", Integer.parseInt(percent));
    }

    private JSONObject placeOrder(JSONObject o) throws JSONException {
        Map<String, String> p = new HashMap<>();
        p.put("token", o.optString("token"));
        p.put("uid", o.optString("uid"));
        synchronized (api) {
            AppApi.Account a = api.account(p);
            if (a == null) return AppApi.fail(-100);
            if (a.paymentNonce == null) return AppApi.fail(-8).put("message", "Please add a payment account first.");
            JSONArray files = o.getJSONArray("file_list");
            JSONObject order = new JSONObject(o.toString());
            order.remove("token");
            order.put("id", String.valueOf(++lastId)).put("uid", String.valueOf(a.uid)).put("status", "0")
                    .put("dvdtitle", o.optString("dvdtitle1"))
                    .put("filecount", String.valueOf(files.length())).put("files", files)
                    .put("first_name", a.user.optString("first_name")).put("last_name", a.user.optString("last_name"))
                    .put("updatetime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            a.orders.add(order);
            return AppApi.ok();
        }
    }

    /** Test-only: moves a stored order to another status (3 = burned, which offers a reburn). */
    public void setStatus(int orderId, int status) throws JSONException {
        synchronized (api) {
            for (AppApi.Account a : api.byEmail.values()) {
                for (JSONObject order : a.orders) {
                    if (order.getString("id").equals(String.valueOf(orderId))) order.put("status", String.valueOf(status));
                }
            }
        }
    }
}
