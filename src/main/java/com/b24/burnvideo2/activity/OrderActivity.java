/*
 * Takes the order that PreviewOrderActivity built as JSON, adds the user's own shipping entry,
 * totals the DVD and USB copies and prices them with AppConfig's unit prices. A promo check on the
 * server sets discountPercent, which showTotal applies. Placing the order posts the whole model as
 * JSON; on success outside a reburn, the saved selection is cleared so the next order starts
 * empty. RESULT_OK goes back to PreviewOrderActivity, which passes it on.
 */
package com.b24.burnvideo2.activity;

import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.b24.burnvideo2.BurnVideoApp;
import com.b24.burnvideo2.R;
import com.b24.burnvideo2.application.AppConfig;
import com.b24.burnvideo2.application.OrderModel;
import com.b24.burnvideo2.application.ShippingModel;
import com.b24.burnvideo2.dialog.WaitDialog;
import com.b24.burnvideo2.entity.ShippingInformation;
import com.b24.burnvideo2.model.PositionModel;
import com.b24.burnvideo2.model.Social;
import com.b24.burnvideo2.model.UploadList;
import com.b24.burnvideo2.utils.GsonUtils;
import com.b24.burnvideo2.utils.SocialStorage;
import com.b24.burnvideo2.utils.Utils;
import com.b24.burnvideo2.view.CustomEditText;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;
import org.apache.http.entity.ByteArrayEntity;
import org.json.JSONObject;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Checkout: copies per package type with the unit prices of AppConfig's tiers, the shipping
 * address(es), a promo code checked by the server, the total, and placing the order.
 */
public class OrderActivity extends AppCompatActivity implements View.OnClickListener {

    @BindView(R.id.txt_title)
    TextView txt_title;
    @BindView(R.id.txt_detail)
    TextView txt_detail;
    @BindView(R.id.lin_back)
    LinearLayout lin_back;
    @BindView(R.id.txt_1)
    TextView txt_1;
    @BindView(R.id.txt_2)
    TextView txt_2;
    @BindView(R.id.txt_3)
    TextView txt_3;
    @BindView(R.id.txt_4)
    TextView txt_4;
    @BindView(R.id.txt_count)
    TextView txt_count;
    @BindView(R.id.txt_count_usb)
    TextView txt_count_usb;
    @BindView(R.id.txt_1_usb)
    TextView txt_1_usb;
    @BindView(R.id.txt_total_price)
    TextView txt_total_price;
    @BindView(R.id.txt_discount_total)
    TextView txt_discount_price;
    @BindView(R.id.edt_promo)
    CustomEditText edt_promo;
    @BindView(R.id.txt_5)
    TextView txt_5;
    @BindView(R.id.txt_shipping)
    TextView txt_shipping;
    @BindView(R.id.btn_done)
    Button btn_done;
    @BindView(R.id.btn_promo)
    Button btn_promo;
    @BindView(R.id.shpping_list)
    ListView lst_shipping;

    /**
     * Read when the activity is constructed; Application.onCreate has already run by then, so
     * BurnVideoApp.config() is set.
     */
    AppConfig config = BurnVideoApp.config();
    OrderModel order;
    /**
     * Percent from the server's promo check; 0 means no discount.
     */
    int discountPercent = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order);
        ButterKnife.bind(this);
        txt_title.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/GOTHICB.TTF"));
        txt_title.setText("ORDER");

        order = GsonUtils.fromJson(getIntent().getStringExtra("order"), OrderModel.class);
        // The package type chosen earlier decides whether this order's own copy is a USB or an HD
        // DVD.
        boolean usb = PreviewOrderActivity.isUsb();

        ShippingInformation info = new ShippingInformation();
        ShippingModel own = new ShippingModel();
        own.firstname = info.firstName;
        own.lastname = info.lastName;
        own.street = info.street;
        own.city = info.city;
        own.state = info.state;
        own.zipcode = info.zipcode;
        // The user's own address always gets one copy of the chosen package: one USB and no DVD
        // for "usb", otherwise one DVD and no USB.
        own.count = usb ? 0 : 1;
        own.countUsb = usb ? 1 : 0;
        order.shipping_list.add(own);

        ArrayList<String> rows = new ArrayList<>();
        for (ShippingModel s : order.shipping_list) {
            // Counts are added onto whatever the incoming order already holds. For example, a
            // recipient with 2 DVDs plus the own entry with 1 gives a dvdcount of 3 when the order
            // arrived with 0.
            order.dvdcount += s.count;
            order.usbcount += s.countUsb;
            // Each row shows only the package kind in use.
            rows.add(s.firstname + " " + s.lastname + ": " + (usb ? s.countUsb + " USB" : s.count + " HD DVD"));
        }
        lst_shipping.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
        txt_shipping.setText(info.toString());

        txt_1.setText("HD DVD x " + price(AppConfig.getOneDvdPrice()));
        txt_count.setText(String.valueOf(order.dvdcount));
        txt_1_usb.setText("USB x " + price(AppConfig.getOneUsbPrice()));
        txt_count_usb.setText(String.valueOf(order.usbcount));
        showTotal();

        lin_back.setOnClickListener(this);
        btn_promo.setOnClickListener(this);
        btn_done.setOnClickListener(this);
    }

    private static String price(float value) {
        // Locale.US keeps the decimal point a dot on any device locale; 54 formats as $54.00.
        return String.format(Locale.US, "$%.2f", value);
    }

    private void showTotal() {
        // Worked example: 3 DVDs at a unit price of 20 give 60, and a 10 percent code gives 60 *
        // 10 / 100 = 6, shown as $6.00 off and a $54.00 total. total is a float, so the division
        // does not truncate.
        float total = order.dvdcount * AppConfig.getOneDvdPrice() + order.usbcount * AppConfig.getOneUsbPrice();
        float discount = total * discountPercent / 100;
        txt_discount_price.setText(price(discount));
        txt_total_price.setText(price(total - discount));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lin_back:
                finish();
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                break;
            case R.id.btn_promo:
                checkPromoCode();
                break;
            case R.id.btn_done:
                placeOrder();
                break;
            default:
                break;
        }
    }

    private void checkPromoCode() {
        final WaitDialog waitDlg = new WaitDialog(this);
        waitDlg.show();

        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        // A missing token or uid is sent as an empty string.
        params.put("token", config.getString("app_token", ""));
        params.put("uid", config.getString("app_uid", ""));
        params.put("promocode", edt_promo.getText().toString().trim());

        client.post(AppConfig.BASE_URL + "CheckPromoCode", params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                waitDlg.dismiss();
                // retCode 0 means accepted. A missing retCode reads as -1 and counts as invalid,
                // and a missing discount reads as 0.
                if (response.optInt("retCode", -1) == 0) {
                    discountPercent = response.optInt("discount");
                    showTotal();
                } else {
                    Utils.showToast(OrderActivity.this, "Invalid promo code.");
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                waitDlg.dismiss();
                Utils.showToast(OrderActivity.this, throwable.getMessage());
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String res, Throwable throwable) {
                waitDlg.dismiss();
                Utils.showToast(OrderActivity.this, throwable.getMessage());
            }
        });
    }

    private void placeOrder() {
        final WaitDialog waitDlg = new WaitDialog(this);
        waitDlg.show();

        // Identity fields are filled just before sending, so they reflect the stored login at the
        // time of the tap.
        order.uid = config.getString("app_uid", "");
        order.token = config.getString("app_token", "");
        order.devicetype = "1";

        AsyncHttpClient client = new AsyncHttpClient();
        // 60000 ms timeout for the order post.
        client.setTimeout(60000);
        // Unlike the promo check's form parameters, the whole order goes as one UTF-8 JSON body
        // with content type application/json.
        ByteArrayEntity entity = new ByteArrayEntity(GsonUtils.toJson(order).getBytes(Charset.forName("UTF-8")));

        client.post(this, AppConfig.BASE_URL + "PlaceOrder", entity, "application/json", new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                waitDlg.dismiss();
                if (response.optInt("retCode", -1) == 0) {
                    // A reburn takes its files from Utils.reburn_file_list, so the current
                    // selection is left as it is.
                    if (!Utils.Reburn_Flag) {
                        Utils.isOrdered = true;
                        Utils.order_sucess = true;
                        clearSelection();
                    }
                    // RESULT_OK reaches PreviewOrderActivity's request 103, which then closes as
                    // well.
                    setResult(RESULT_OK);
                    finish();
                } else {
                    Utils.showToast(OrderActivity.this, response.optString("message", "Response Error!"));
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                waitDlg.dismiss();
                Utils.showToast(OrderActivity.this, throwable.getMessage());
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String res, Throwable throwable) {
                waitDlg.dismiss();
                Utils.showToast(OrderActivity.this, throwable.getMessage());
            }
        });
    }

    /**
     * The ordered online items are remembered as already ordered; the upload list, its saved
     * order and the package choice start afresh for the next order.
     */
    private void clearSelection() {
        // UploadList entries are local files; only the rest are passed to saveUploaded as ordered
        // online items.
        ArrayList<Social> online = new ArrayList<>();
        for (Social s : Utils.selectedUploadFiles) {
            if (!(s instanceof UploadList))
                online.add(s);
        }
        SocialStorage.saveUploaded(online);
        Utils.selectedUploadFiles.clear();

        AppConfig.setExtraAlerted(true);
        AppConfig.setRequireExtraSpaces(false);
        SocialStorage.save(new ArrayList<Social>());
        SocialStorage.savePosition(new ArrayList<PositionModel>());
        SocialStorage.setInt("saveSelectedTemp", 0);
        // Clearing "ALLVIDEOS" removes the saved local paths, so GalleryFolderActivity counts zero
        // local spaces next time.
        SharedPreferences.Editor editor = getSharedPreferences("ALLVIDEOS", MODE_PRIVATE).edit();
        editor.clear();
        editor.apply();

        // An empty package_type makes PreviewOrderActivity.isUsb false until a package is chosen
        // again.
        config.setString("package_type", "");
        config.setInt("count_spaces_total", 0);
    }
}
