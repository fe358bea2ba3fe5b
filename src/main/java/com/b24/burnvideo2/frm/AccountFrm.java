/*
 * Runs the account screen, which shows billing status, shipping details, a password-change link
 * and a promotional-mail switch. initView finds the views, sets their font and click listener, and
 * fills the billing text and switch from the app-wide user. When that user is absent, it rebuilds
 * it from the JSON cached in SharedPreferences. Tapping billing fetches a Braintree client token
 * and opens Drop-in with request code 666. Its result is handled in onActivityResult, which posts
 * the payment nonce to SetPaymentAccount. The shipping screen returns with 5555 to refresh the
 * shipping text. The switch posts ReceivePromoMail with recvFlag 1 or 0 and reverts itself when
 * the server rejects the change or the call fails. Every request sends the token and uid from
 * AppConfig.
 */
package com.b24.burnvideo2.frm;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.b24.burnvideo2.BurnVideoApp;
import com.b24.burnvideo2.R;
import com.b24.burnvideo2.activity.PswChangeActivity;
import com.b24.burnvideo2.activity.ShippingActivity;
import com.b24.burnvideo2.application.AppConfig;
import com.b24.burnvideo2.dialog.WaitDialog;
import com.b24.burnvideo2.entity.BillingInformation;
import com.b24.burnvideo2.entity.ShippingInformation;
import com.b24.burnvideo2.entity.User;
import com.b24.burnvideo2.utils.Utils;
import com.braintreepayments.api.dropin.DropInRequest;
import com.braintreepayments.api.dropin.DropInResult;
import com.braintreepayments.api.dropin.utils.PaymentMethodType;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class AccountFrm extends Fragment implements View.OnClickListener {

    /**
     * Overwritten by each getInstance call, so it refers only to the last fragment created.
     */
    private static AccountFrm mInstance;
    TextView txt_bill_info, txt_bill_title, txt_bill_detail, txt_ship_title, txt_ship_add,
            txt_ship_detail, txt_pass_title, txt_pass_change, txt_email_onofftitle;
    Switch switch_getSaleEmails;
    /**
     * Assigned in onCreateView before initView, which reads the cached user from it.
     */
    SharedPreferences mSharedPreferences;
    SharedPreferences.Editor mEditor;
    /**
     * Created in initView and written only in onActivityResult. billingType is 1 by default and 2
     * when Drop-in reports PayPal.
     */
    BillingInformation billingInfor_global;
    AppConfig config = BurnVideoApp.config();

    public static AccountFrm getInstance(){
        mInstance = new AccountFrm();
        return mInstance;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frm_account, container, false);
        ButterKnife.bind(this,view);
        // The "USERDATA" file holds the cached user JSON read in initView.
        mSharedPreferences = getActivity().getSharedPreferences("USERDATA", Context.MODE_PRIVATE);

        // The order matters: mSharedPreferences must already be set before this runs.
        initView(view);
        return  view;
    }

    public void initView(View view) {
        Typeface tf = Typeface.createFromAsset(getActivity().getAssets(), "fonts/GOTHIC.TTF");
        txt_ship_add = (TextView) view.findViewById(R.id.txt_ship_add);
        txt_bill_info = (TextView) view.findViewById(R.id.txt_bill_info);
        txt_ship_title = (TextView) view.findViewById(R.id.txt_ship_title);
        txt_bill_title = (TextView) view.findViewById(R.id.txt_bill_title);
        txt_ship_detail = (TextView) view.findViewById(R.id.txt_ship_detail);
        txt_bill_detail = (TextView) view.findViewById(R.id.txt_bill_detail);
        txt_pass_title = (TextView) view.findViewById(R.id.txt_pass_title);
        txt_pass_change = (TextView) view.findViewById(R.id.txt_pass_change);
        txt_email_onofftitle = (TextView) view.findViewById(R.id.txt_email_onofftitle);
        // The switch's layout id is switch_email_btn, not a name matching the field.
        switch_getSaleEmails = (Switch) view.findViewById(R.id.switch_email_btn);

        // font Applying
        txt_bill_detail.setTypeface(tf);
        txt_bill_info.setTypeface(tf);
        txt_bill_title.setTypeface(tf);
        txt_ship_add.setTypeface(tf);
        txt_ship_detail.setTypeface(tf);
        txt_ship_title.setTypeface(tf);
        txt_pass_title.setTypeface(tf);
        txt_pass_change.setTypeface(tf);
        txt_email_onofftitle.setTypeface(tf);


        // setOnClickListener Events
        txt_ship_add.setOnClickListener(this);
        txt_bill_info.setOnClickListener(this);
        txt_pass_change.setOnClickListener(this);
        switch_getSaleEmails.setOnClickListener(this);

        // A new BillingInformation replaces the previous one each time the view is created.
        billingInfor_global = new BillingInformation();

        ShippingInformation shippingInfor = new ShippingInformation();

        // The shipping text comes from a freshly constructed ShippingInformation's toString; the
        // 5555 result path does the same to refresh it.
        txt_ship_detail.setText(shippingInfor.toString());

        // The empty branch keeps a user that is already in memory; only when it is missing is the
        // user rebuilt from the cache below.
        if (BurnVideoApp.mApp != null && BurnVideoApp.mApp.user != null) {}
        else {
            // The key "USERDATA" sits inside the preferences file of the same name. The empty
            // default cannot be parsed as JSON.
            String userData_json = mSharedPreferences.getString("USERDATA", "");
            JSONObject userData = null;
            try {
                userData = new JSONObject(userData_json);
            } catch (JSONException e) {
                // On an empty or invalid cache the exception is only logged, and userData stays
                // null.
                e.printStackTrace();
            }
            // User is built from whatever was parsed, possibly null. The checks below treat
            // customerid null, "null" or empty as unregistered, and getSalesMail null, "0" or
            // empty as switch off.
            BurnVideoApp.mApp.user = new User(userData);
        }

        // setting billing Account info
        if (BurnVideoApp.mApp.user.customerid == null || BurnVideoApp.mApp.user.customerid.equals("null") || BurnVideoApp.mApp.user.customerid.isEmpty())
            txt_bill_detail.setText("Not Registered!");
        else
            txt_bill_detail.setText("Payment Account Registered!");
        // setting email subsribe switch

        if (BurnVideoApp.mApp.user.getSalesMail == null || BurnVideoApp.mApp.user.getSalesMail.equals("0") || BurnVideoApp.mApp.user.getSalesMail.isEmpty())
            switch_getSaleEmails.setChecked(false);
        else
            switch_getSaleEmails.setChecked(true);
    }

    /**
     * Dispatches by comparing the clicked view's identity with the fields found in initView.
     */
    @Override
    public void onClick(final View v) {
        if (v == txt_ship_add) {
            // Request code 5555 is matched in onActivityResult to refresh the shipping text on
            // RESULT_OK.
            startActivityForResult(new Intent(getActivity(), ShippingActivity.class), 5555);
            getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        }
        else
            if (v == txt_bill_info) {
                // Both texts that initView and postNonceToServer ever set pass this check, so the
                // token fetch runs whenever the detail shows one of them.
                if (txt_bill_detail.getText().toString().equals("Payment Account Registered!") || txt_bill_detail.getText().toString().equals("Not Registered!"))
                    getBrainTreeToken();
            }
            else
                if (v == txt_pass_change) {
                    startActivity(new Intent(getActivity(), PswChangeActivity.class));
                    getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                }
                else
                    if (v == switch_getSaleEmails) {
                        // At click time the switch already holds its new state, so checked means
                        // the user turned mail on and the server is asked for recvFlag 1.
                        if (((Switch) v).isChecked()) {
                            final WaitDialog waitDlg = new WaitDialog(getContext());
                            waitDlg.show();
                            AsyncHttpClient client = new AsyncHttpClient();
                            RequestParams params = new RequestParams();
                            params.put("token", config.getString("app_token", ""));
                            params.put("uid", config.getString("app_uid", ""));
                            params.put("recvFlag", "1");

                            client.post("https://api.sample.example/api/ReceivePromoMail", params, new JsonHttpResponseHandler() {

                                @Override
                                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                                    waitDlg.dismiss();
                                    int retCode = response.optInt("retCode", -1);
                                    Log.i("ReceivePromoMail", response.toString());
                                    if (retCode == 0) {
                                        // Updates the in-memory user, so the next initView shows
                                        // the new state without reading the cache.
                                        BurnVideoApp.mApp.user.getSalesMail = "1";
                                    } else {
                                        // The server rejected the change, so the switch is set
                                        // back to off to match the unchanged server state.
                                        switch_getSaleEmails.setChecked(false);
                                        Utils.showToast(v.getContext(), "Fail");
                                    }
                                }

                                @Override
                                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                                    waitDlg.dismiss();
                                    // On network or parse failure the switch is likewise reverted
                                    // to off.
                                    switch_getSaleEmails.setChecked(false);
                                    if (v.getContext() != null)
                                        Utils.showToast(v.getContext(), throwable.getMessage());
                                }

                                @Override
                                public void onFailure(int statusCode, Header[] headers, String res, Throwable throwable) {
                                    waitDlg.dismiss();
                                    switch_getSaleEmails.setChecked(false);
                                    if (v.getContext() != null)
                                        Utils.showToast(v.getContext(), throwable.getMessage());
                                }
                            });
                        } else {
                            // Mirror branch for turning mail off: it sends recvFlag 0 and reverts
                            // the switch to on when anything fails.
                            final WaitDialog waitDlg = new WaitDialog(getContext());
                            waitDlg.show();
                            AsyncHttpClient client = new AsyncHttpClient();
                            RequestParams params = new RequestParams();
                            params.put("token", config.getString("app_token", ""));
                            params.put("uid", config.getString("app_uid", ""));
                            params.put("recvFlag", "0");

                            client.post("https://api.sample.example/api/ReceivePromoMail", params, new JsonHttpResponseHandler() {

                                @Override
                                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                                    waitDlg.dismiss();
                                    int retCode = response.optInt("retCode", -1);
                                    Log.i("ReceivePromoMail", response.toString());
                                    if (retCode == 0) {
                                        BurnVideoApp.mApp.user.getSalesMail = "0";
                                    } else {
                                        switch_getSaleEmails.setChecked(true);
                                        if (v.getContext() != null)
                                            Utils.showToast(v.getContext(), "Fail");
                                    }
                                }

                                @Override
                                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                                    waitDlg.dismiss();
                                    switch_getSaleEmails.setChecked(true);
                                    if (v.getContext() != null)
                                        Utils.showToast(v.getContext(), throwable.getMessage());

                                }

                                @Override
                                public void onFailure(int statusCode, Header[] headers, String res, Throwable throwable) {
                                    waitDlg.dismiss();
                                    switch_getSaleEmails.setChecked(true);
                                    if (v.getContext() != null)
                                        Utils.showToast(v.getContext(), throwable.getMessage());
                                }

                            });
                        }
                    }

    }

    /**
     * Asks the server for a Braintree client token and, on retCode 0, opens the Drop-in payment
     * UI; its result arrives in onActivityResult under code 666.
     */
    private void getBrainTreeToken() {

        final WaitDialog waitDlg=new WaitDialog(getActivity());
        waitDlg.show();

        String token = config.getString("app_token", "");
        String uid = config.getString("app_uid", "");
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("token", token);
        params.put("uid", uid);

        client.post("https://api.sample.example/api/GetBTClientToken", params, new JsonHttpResponseHandler(){
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response){
                waitDlg.dismiss();
                Log.i("mylog", response.toString());
                int retCode = response.optInt("retCode", -1);

                if (retCode == 0) {
                    // Nothing opens when the fragment was detached before the reply.
                    if (getActivity() == null)
                        return;
                    // A missing btClientToken yields an empty string, which is passed to Drop-in
                    // as is.
                    String token = response.optString("btClientToken");

                    DropInRequest dropInRequest = new DropInRequest().clientToken(token);

                    // Code 666 routes the Drop-in result to the payment branch of
                    // onActivityResult.
                    startActivityForResult(dropInRequest.getIntent(getActivity()), 666);
                    getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                } else if (getActivity() != null)
                    Utils.showToast(getActivity(), "Response Error!");
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                waitDlg.dismiss();
                if (getActivity() != null)
                    Utils.showToast(getActivity(), throwable.getMessage());
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String res, Throwable throwable) {
                waitDlg.dismiss();
                if (getActivity() != null)
                    Utils.showToast(getActivity(), throwable.getMessage());
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Any other request code, or a result other than RESULT_OK, is ignored.
        switch (requestCode) {
            case 666:
                if (resultCode == Activity.RESULT_OK) {
                    // On RESULT_OK, data is expected to carry the DropInResult extra.
                    DropInResult dropInResult = data.getParcelableExtra(DropInResult.EXTRA_DROP_IN_RESULT);
                    // The nonce is posted asynchronously, so billingType is set here before the
                    // server has answered.
                    postNonceToServer(dropInResult.getPaymentMethodNonce().getNonce());
                    billingInfor_global.billingType = 1;

                    if (dropInResult.getPaymentMethodType() != null) {
                        if (dropInResult.getPaymentMethodType() == PaymentMethodType.PAYPAL) {
                            billingInfor_global.billingType = 2;
                        }
                    }
                }
                break;
            case 5555:
                if (resultCode == Activity.RESULT_OK) {
                    ShippingInformation shippingInfor = new ShippingInformation();
                    txt_ship_detail.setText(shippingInfor.toString());
                }
                break;
        }
    }

    /**
     * Sends a Drop-in nonce to SetPaymentAccount. On retCode 0 it stores the returned customerid
     * and updates the billing text to match.
     */
    void postNonceToServer(String nonce) {
        final WaitDialog waitDlg=new WaitDialog(getActivity());
        String token = config.getString("app_token", "");
        String uid = config.getString("app_uid", "");
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();

        params.put("token", token);
        params.put("uid", uid);
        params.put("noncenumber", nonce);
        // The dialog is shown only after the params are built; every callback path dismisses it.
        waitDlg.show();

        client.post("https://api.sample.example/api/SetPaymentAccount", params, new JsonHttpResponseHandler(){
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response){
                waitDlg.dismiss();
                int retCode = response.optInt("retCode", -1);

                if (retCode == 0) {
                    // A missing customerid defaults to the string "null", the same value that
                    // initView and the check below treat as unregistered.
                    BurnVideoApp.mApp.user.customerid = response.optString("customerid", "null");
                    if (BurnVideoApp.mApp.user.customerid.equals("null"))
                        txt_bill_detail.setText("Not Registered!");
                    else
                        txt_bill_detail.setText("Payment Account Registered!");

                    if (getActivity() != null)
                        Utils.showToast(getActivity(), "Payment Account Registered!");
                } else
                {
                    waitDlg.dismiss();
                    if (getActivity() != null)
                        Utils.showToast(getActivity(), "Response Error!");
                }


            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                waitDlg.dismiss();
                if (getActivity() != null)
                    Utils.showToast(getActivity(), throwable.getMessage());
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String res, Throwable throwable) {
                waitDlg.dismiss();
                if (getActivity() != null)
                    Utils.showToast(getActivity(), throwable.getMessage());
            }
        });
    }

}
