/*
 * Fetches the terms from the settings service when the view is created and shows them as HTML in
 * txt_terms. The request sends attribute "term" along with the token and uid stored in AppConfig,
 * which fall back to empty strings when none were saved. When retCode is 0, the "data" string is
 * URL-decoded as UTF-8 and rendered. Any other code, or a failed request, dismisses the wait
 * dialog and shows a toast only while the fragment is attached.
 */
package com.b24.burnvideo2.frm;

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

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import org.apache.http.Header;
import org.json.JSONObject;

public class TermFrm extends Fragment implements View.OnClickListener {

    AppConfig config = BurnVideoApp.config();

    @BindView(R.id.txt_terms)
    TextView txt_terms;

    private static TermFrm mInstance;

    /**
     * Each call builds a new fragment and stores it in mInstance, replacing any earlier one.
     */
    public static TermFrm getInstance() {
        mInstance = new TermFrm();
        return mInstance;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frm_term, container, false);
        ButterKnife.bind(this, view);

        Typeface font = Typeface.createFromAsset(getActivity().getAssets(), "fonts/arial.ttf");
        txt_terms.setTypeface(font);

        // getTerms runs every time the view is created, so coming back to this screen fetches the
        // terms again.
        getTerms();
        return view;
    }

    private void getTerms() {
        final WaitDialog waitDlg = new WaitDialog(getActivity());
        waitDlg.show();
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();

        // These are the keys that SignupFrm writes after a successful signup.
        params.put("token", config.getString("app_token", ""));
        params.put("uid", config.getString("app_uid", ""));
        params.put("attribute", "term");

        client.post("https://service.example/api/GetSetting", params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                waitDlg.dismiss();
                int retCode = response.optInt("retCode", -1);

                if (retCode == 0){
                    String decodeResult = "";
                    String data = response.optString("data");
                    try {
                        // URLDecoder turns each + into a space and %XX escapes into bytes read as
                        // UTF-8, so "a%3Cb%3E+c" becomes "a<b> c". If UnsupportedEncodingException
                        // is thrown, decodeResult stays empty.
                        decodeResult = URLDecoder.decode(data, "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }

                    // Html.fromHtml turns the decoded markup into styled text, so tags such as <b>
                    // show as formatting rather than as literal text.
                    txt_terms.setText(Html.fromHtml(decodeResult));
                }else {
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
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                waitDlg.dismiss();
                if (getActivity() != null)
                    Utils.showToast(getActivity(), throwable.getMessage());
            }
        });
    }

    @Override
    public void onClick(View view) {

    }
}
