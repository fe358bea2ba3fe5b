/*
 * Shows the app's FAQ text. When the view is created, it gives the single text view an asset font
 * and posts a request for the "faq" setting, sending the token and uid that the sign-in screen
 * stores in AppConfig. A wait dialog covers the request, and every callback dismisses it first. On
 * success, the server's "data" string is URL-decoded with literal '%' and '+' kept, its h2 tags
 * are turned into h6, and the result is rendered as HTML. On error, a toast appears only while the
 * fragment is still attached.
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

public class FaqFrm extends Fragment implements View.OnClickListener {

	AppConfig config = BurnVideoApp.config();
	private static FaqFrm mInstance;
	
	@BindView(R.id.txt_faq) TextView txt_faq;

	
	/**
	 * Each call builds a new fragment and records it in mInstance, so callers get a fresh
	 * instance, never a cached one.
	 */
	public static FaqFrm getInstance(){
		mInstance = new FaqFrm();
		return mInstance;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.frm_faq, container, false);
		ButterKnife.bind(this, rootView);

        // Runs after ButterKnife.bind, because txt_faq stays null until binding fills it.
        Typeface custom_font = Typeface.createFromAsset(getActivity().getAssets(), "fonts/arial.ttf");
        txt_faq.setTypeface(custom_font);

        // The request is asynchronous, so the view is returned with txt_faq empty and filled in
        // later by the response handler.
        getFaq();

		return rootView;
	}
	
	private void getFaq(){

		final WaitDialog waitDlg = new WaitDialog(getActivity());
		waitDlg.show();
		
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();

        // Empty strings are sent when no sign-in has stored a token or uid yet.
        params.put("token", config.getString("app_token",""));
        params.put("uid", config.getString("app_uid",""));
        params.put("attribute", "faq");
        
        client.post("https://service.example/api/GetSetting", params, new JsonHttpResponseHandler(){
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				waitDlg.dismiss();
                // A missing retCode reads as -1, so only an explicit 0 counts as success.
                int retCode = response.optInt("retCode", -1);
                if (retCode == 0){
                    String data = response.optString("data");
                    String strdecode = "";
                    try {
                        // protect literal '%' and '+' from being decoded
                        StringBuffer sb = new StringBuffer();
                        int size = data.length();
                        for (int i = 0 ; i < size ; ++i) {
                            char c = data.charAt(i);
                            // Example: "Save 10%+" becomes "Save 10<percentage><plus>", which
                            // URLDecoder passes through unchanged; without this step '+' would
                            // turn into a space and the trailing lone '%' would make decode throw.
                            if (c == '%') {
                                sb.append("<percentage>");
                            } else if (c == '+') {
                                sb.append("<plus>");
                            } else {
                                sb.append(c);
                            }
                        }

                        strdecode = URLDecoder.decode(sb.toString(),"UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    // Puts the characters back after decoding; replaceAll treats its first
                    // argument as a regex, but these placeholders contain no special characters,
                    // so they match literally.
                    strdecode = strdecode.replaceAll("<percentage>", "%");
                    strdecode = strdecode.replaceAll("<plus>", "+");
                    // Second-level headings are rendered as sixth-level ones, which Html.fromHtml
                    // draws with less size increase than h2.
                    strdecode = strdecode.replaceAll("<h2>", "<h6>");
                    strdecode = strdecode.replaceAll("</h2>", "</h6>");

                    txt_faq.setText(Html.fromHtml(strdecode));

                }else{
                    // getActivity() is null once the fragment is detached, so the toast is skipped
                    // if the user has left before the reply arrives.
                    if (getActivity() != null)
                        Utils.showToast(getActivity(), "Response Error!");
                }
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				// Both onFailure overloads act the same way: this one receives an error body
				// parsed as a JSON object, the other a raw string body.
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
	public void onClick(View v) {
	}


	
}
