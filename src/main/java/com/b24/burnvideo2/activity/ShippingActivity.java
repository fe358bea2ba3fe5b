/*
 * Edits the current user's shipping address. onCreate fills the name, street, city, state and zip
 * fields from BurnVideoApp.mApp.user. The save button copies the fields back into that user object
 * and posts them, with the stored token and uid, to the UpdateInfo endpoint. On retCode 0 the
 * screen finishes with RESULT_OK and a "shippingAddr" extra, so a caller that started it for a
 * result can react; otherwise it toasts and stays open.
 */
package com.b24.burnvideo2.activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.b24.burnvideo2.BurnVideoApp;
import com.b24.burnvideo2.R;
import com.b24.burnvideo2.application.AppConfig;
import com.b24.burnvideo2.dialog.WaitDialog;
import com.b24.burnvideo2.utils.Utils;
import com.b24.burnvideo2.view.CustomEditText;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;
import org.json.JSONObject;

public class ShippingActivity extends AppCompatActivity implements View.OnClickListener{
	TextView txt_title;
	Button btn_save;
	Spinner country;
	CustomEditText edtxt_fname;
	CustomEditText edtxt_lname;
	CustomEditText edtxt_streetAddress;
	CustomEditText edtxt_streetAddressn;
	CustomEditText edtxt_city;
	EditText edtxt_zip;
	/**
	 * Shared settings holding the session token and uid sent with each update.
	 */
	AppConfig config = BurnVideoApp.config();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_shipping);
		Typeface myFont;
		ImageView img_prev;

		myFont = Typeface.createFromAsset(getAssets(), "fonts/GOTHIC.TTF");
		img_prev = (ImageView)findViewById(R.id.img_prev);
		TextView txt_title1 = (TextView)findViewById(R.id.txt_title1);
		txt_title1.setTypeface(myFont);

		txt_title = (TextView)findViewById(R.id.txt_title);

		edtxt_streetAddressn= (CustomEditText)findViewById(R.id.edtxt_streetAddressn);
		edtxt_fname= (CustomEditText)findViewById(R.id.edtxt_fname);
		edtxt_lname= (CustomEditText)findViewById(R.id.edtxt_lname);
		edtxt_streetAddress= (CustomEditText)findViewById(R.id.edtxt_streetAddress);
		edtxt_city= (CustomEditText)findViewById(R.id.edtxt_city);

		edtxt_zip = (EditText)findViewById(R.id.edtxt_zip);
		btn_save = (Button)findViewById(R.id.btn_save);

		// The state is chosen in this spinner; the prefill code expects its adapter to be an
		// ArrayAdapter.
		country = (Spinner) findViewById(R.id.spinner_count);

		txt_title.setTypeface(myFont);
		btn_save.setTypeface(myFont);

		edtxt_city.setTypeface(myFont);
		edtxt_fname.setTypeface(myFont);
		edtxt_lname.setTypeface(myFont);

		edtxt_streetAddress.setTypeface(myFont);
		edtxt_zip.setTypeface(myFont);
		edtxt_streetAddressn.setTypeface(myFont);

		img_prev.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right );
			}
		});

		// Prefill is skipped when no user is loaded. Any exception inside, such as a failed cast
		// of the adapter, is printed, and the screen still comes up with the save listener
		// attached below.
		try {
			if (BurnVideoApp.mApp.user != null) {
				edtxt_fname.setText(BurnVideoApp.mApp.user.firstName);
				edtxt_lname.setText(BurnVideoApp.mApp.user.lastName);
				edtxt_city.setText(BurnVideoApp.mApp.user.city);
				edtxt_streetAddressn.setText(BurnVideoApp.mApp.user.street);

				// getPosition matches the stored state against the spinner entries with equals, so
				// the text must match an entry exactly.
				String compareValue = BurnVideoApp.mApp.user.state;
				ArrayAdapter myAdap = (ArrayAdapter) country.getAdapter();
				int spinnerPosition = myAdap.getPosition(compareValue);
				country.setSelection(spinnerPosition);
				edtxt_zip.setText(BurnVideoApp.mApp.user.zipCode );
			}
		}
		catch(Exception e){
			e.printStackTrace();
		}
		btn_save.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if(v == btn_save)
		{
			// The shared user object is overwritten before the request is sent, so it holds the
			// edited values even if the server rejects them or the call fails.
			BurnVideoApp.mApp.user.firstName = edtxt_fname.getText().toString();
			BurnVideoApp.mApp.user.lastName = edtxt_lname.getText().toString();
			BurnVideoApp.mApp.user.street = edtxt_streetAddressn.getText().toString();
			BurnVideoApp.mApp.user.city = edtxt_city.getText().toString();
			// The state comes from the spinner's selected item, not from a text field.
			BurnVideoApp.mApp.user.state = country.getSelectedItem().toString();
			BurnVideoApp.mApp.user.zipCode = edtxt_zip.getText().toString();
			final WaitDialog waitDlg = new WaitDialog(this);
			waitDlg.show();
			AsyncHttpClient client = new AsyncHttpClient();

			RequestParams params = new RequestParams();
				params.put("token", config.getString("app_token", ""));
				params.put("uid", config.getString("app_uid", ""));
				params.put("first_name", edtxt_fname.getText().toString());
				params.put("last_name", edtxt_lname.getText().toString());
				params.put("street", edtxt_streetAddressn.getText().toString());
				params.put("city", edtxt_city.getText().toString());
				params.put("state", country.getSelectedItem().toString());
				params.put("zipcode",edtxt_zip.getText().toString() );

			client.post("https://service.example/api/UpdateInfo", params, new JsonHttpResponseHandler() {
				@Override
				public void onSuccess(int statusCode, Header[] headers, JSONObject jsonObject) {
					waitDlg.dismiss();
					// A missing retCode reads as -1 and takes the "Fail" branch; the response is
					// logged under the tag shippingUpdate either way.
					int ret_code = jsonObject.optInt("retCode", -1);
					Log.i("shippingUpdate", jsonObject.toString());
					if (ret_code == 0) {
						// The caller receives RESULT_OK with shippingAddr set to "updated".
						Intent inext = new Intent();
						inext.putExtra("shippingAddr", "updated");
						setResult(RESULT_OK, inext);
						finish();
						overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right );
					}
					else {
						if (ShippingActivity.this != null) {
							Utils.showToast(ShippingActivity.this, "Fail");
						}
					}
				}

				@Override
				public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject jsonObject) {
					// Both failure overloads dismiss the wait dialog and toast the throwable's
					// message. No result is set, so the screen stays open.
					waitDlg.dismiss();
					if (ShippingActivity.this != null) {
						Utils.showToast(ShippingActivity.this, throwable.getMessage());
					}
				}

				@Override
				public void onFailure(int statusCode, Header[] headers, String res, Throwable throwable) {
					waitDlg.dismiss();
					if (ShippingActivity.this != null) {
						Utils.showToast(ShippingActivity.this, throwable.getMessage());
					}
				}
			});
		}
	}
	/**
	 * Back leaves without saving or setting a result, so a caller waiting on it gets the default
	 * canceled result.
	 */
	@Override
	public void onBackPressed() {
		finish();
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right );
	}
}
