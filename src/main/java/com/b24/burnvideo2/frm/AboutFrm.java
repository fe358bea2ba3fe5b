/*
 * Shows a block of HTML text fetched from the server. When the view is created, it inflates the
 * layout, binds txt_about through ButterKnife and applies a font from assets. It then posts the
 * stored token and uid, with attribute "burn", to the GetSetting endpoint. On retCode 0 the
 * returned "data" string is rendered as HTML into txt_about. Every failure path dismisses the wait
 * dialog and shows a toast only while the fragment is still attached. The click and
 * activity-result handlers are empty.
 */
package com.b24.burnvideo2.frm;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.b24.burnvideo2.BurnVideoApp;
import com.b24.burnvideo2.R;
import com.b24.burnvideo2.application.AppConfig;
import com.b24.burnvideo2.dialog.WaitDialog;
import com.b24.burnvideo2.utils.Utils;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;
import org.json.JSONObject;

public class AboutFrm extends Fragment implements View.OnClickListener {

    /**
     * Holds only the most recently created instance, because getInstance overwrites it on every
     * call.
     */
    private static AboutFrm mInstance;
    AppConfig config = BurnVideoApp.config();

    @BindView(R.id.txt_about)TextView txt_about;

    /**
     * Not a singleton: each call builds a new fragment and replaces mInstance with it.
     */
    public static AboutFrm getInstance() {
        mInstance = new AboutFrm();
        return mInstance;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frm_about, container, false);
        // Must run before getAbout, because the success callback writes txt_about, which is filled
        // by AboutFrm_ViewBinding here.
        ButterKnife.bind(this,view);

        // The font asset is loaded again every time the view is created.
        Typeface tf = Typeface.createFromAsset(getActivity().getAssets(), "fonts/arial.ttf");

        // Applying font
        txt_about.setTypeface(tf);

        getAbout();
        return view;
    }

    /**
     * The request is asynchronous, so this returns at once while the wait dialog stays up until
     * one of the callbacks dismisses it.
     */
    private void getAbout() {

        final WaitDialog waitDlg=new WaitDialog(getActivity());
        waitDlg.show();

        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        // If nothing is stored in AppConfig, empty strings are sent for token and uid.
        params.put("token", config.getString("app_token", ""));
        params.put("uid", config.getString("app_uid", ""));
        params.put("attribute", "burn");

        client.post("https://api.sample.example/api/GetSetting", params, new JsonHttpResponseHandler(){
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response){
                waitDlg.dismiss();
                // A missing retCode becomes -1, so a reply without it is handled as an error.
                int retCode = response.optInt("retCode", -1);
                if (retCode == 0) {
                    String data = response.optString("data");
                    // optString returns an empty string when "data" is absent, which leaves the
                    // text empty rather than failing.
                    txt_about.setText(Html.fromHtml(data));
                } else
                    if (getActivity() != null)
                        Utils.showToast(getActivity(), "Response Error!");
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                waitDlg.dismiss();
                if (getActivity() != null)
                    Utils.showToast(getActivity(), "Internet Error");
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
    public void onClick(View view) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }
}
