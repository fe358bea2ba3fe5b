/*
 * Lets a signed-in user set a new password. save() checks the two entries locally, then posts the
 * new password with the stored token and uid to the ModifyPassword endpoint. A wait dialog covers
 * the request and is dismissed in every callback. On retCode 0, a confirmation dialog closes the
 * screen. Other codes and transport failures show toasts and leave the screen open for another
 * try.
 */
package com.b24.burnvideo2.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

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

public class PswChangeActivity extends AppCompatActivity implements View.OnClickListener{
	EditText edtxt_new_password ;
	EditText edtxt_verify_password;
	Button btn_save;
	/**
	 * Shared settings from BurnVideoApp; save() reads the session token and uid from them.
	 */
	AppConfig config = BurnVideoApp.config();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_psw_change);
		Typeface myFont1;
		ImageView img_prev = null;
		TextView txt_title = null;
		myFont1 = Typeface.createFromAsset(getAssets(), "fonts/GOTHIC.TTF");
		Typeface.createFromAsset(getAssets(), "fonts/GOTHICB.TTF");

		img_prev = (ImageView)findViewById(R.id.img_prev);

		txt_title = (TextView)findViewById(R.id.txt_title);
		txt_title.setText("CHANGE PASSWORD");
		txt_title.setTypeface(myFont1);
		img_prev.setVisibility(View.VISIBLE);
		// The title-bar back arrow leaves the same way as the hardware back key, with the
		// slide-out-right animation.
		img_prev.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right );
			}
		});

		edtxt_new_password =(EditText)findViewById(R.id.edtxt_new_password);
		edtxt_verify_password = (EditText)findViewById(R.id.edtxt_verify_password);
		btn_save = (Button)findViewById(R.id.btn_save);

		edtxt_new_password.setTypeface(myFont1);
		edtxt_verify_password.setTypeface(myFont1);

		btn_save.setOnClickListener(this);
	}

	@Override
	public void onClick(View v)
	{
		// Only the save button is registered with this listener, so no other view reaches save().
		if(v == btn_save)
		{
			save();
		}
	}
	private void save() {
		String password = edtxt_new_password.getText().toString();
		String password_verify = edtxt_verify_password.getText().toString();
		// Checks run in a fixed order and stop at the first failure. If both fields are empty, the
		// toast is "Input New Password". A 7-character "abc1234" typed twice fails the length
		// check before the match check, while "abc12345" in both fields passes all four checks.
		if(password.length() == 0){
			Utils.showToast(this, "Input New Password");
			return ;
		}
		else if(password_verify.length() ==0){
			Utils.showToast(this, "Confirm New Password");
			return ;
		}
		else if(password.length() < 8){
			Utils.showToast(this, "Password must be 8 characters long.");
			return ;
		}

		else if(!password.equals(password_verify)){
			Utils.showToast(this, "Password And Verify Password Are Different. Please Enter Again.");
			return ;
		}

		final WaitDialog waitDlg = new WaitDialog(this);
		waitDlg.show();
		// Missing settings fall back to empty strings, and the request is still sent with a blank
		// token and uid.
		String app_token = config.getString("app_token", "");
		String app_uid = config.getString("app_uid", "");
		AsyncHttpClient client = new AsyncHttpClient();

		RequestParams params = new RequestParams();
		params.put("token", app_token);
		params.put("uid", app_uid);
		params.put("password", password);

		client.post("https://service.example/api/ModifyPassword", params, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statuscode, Header[] headers, JSONObject response) {
				waitDlg.dismiss();

				// A reply without retCode reads as -1 and lands in the generic "Response Error!"
				// branch.
				int ret_code = response.optInt("retCode", -1); // get response status code
				if (ret_code == 0) {
					// The dialog's built-in message view is looked up after show() so its text
					// size can be set to 17. The activity finishes only when OK is tapped.
					TextView t = (TextView) new AlertDialog.Builder(PswChangeActivity.this)
							.setTitle("Change Password")
							.setMessage("Password is successfully changed.")
							.setPositiveButton("OK", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
									finish();
									overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
								}
							}).show().findViewById(android.R.id.message);
					t.setTextSize(17);
				}
				else if (ret_code == -101) {
					Utils.showToast(PswChangeActivity.this, "UserName is duplicated. Please enter other name.");
				}
				else if (ret_code == -102) {
					Utils.showToast(PswChangeActivity.this, "Email is already registered. Please enter other email address.");
				}
				else {
					Utils.showToast(PswChangeActivity.this, "Response Error!");
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				// Both failure overloads dismiss the dialog and toast the throwable's message.
				// Which one runs depends on whether the error body parsed as JSON or came back as
				// a plain string.
				waitDlg.dismiss();
				if (PswChangeActivity.this != null) {
					Utils.showToast(PswChangeActivity.this, throwable.getMessage());
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String res, Throwable throwable) {
				waitDlg.dismiss();
				if (PswChangeActivity.this != null) {
					Utils.showToast(PswChangeActivity.this, throwable.getMessage());
				}
			}
		});

	}

	/**
	 * Back uses the same exit animation as the title-bar arrow.
	 */
	@Override
	public void onBackPressed() {
		finish();
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right );
	}
}
