/*
 * Signs the user in with email and password. initView styles the widgets and routes clicks to
 * onClick. If "remember" was saved in AppConfig, it fills in the stored credentials and signs in
 * at once. A successful sign-in stores the token and uid that the other screens send with their
 * requests, and saves the returned user both on BurnVideoApp and as JSON in the "USERDATA"
 * preferences. It then registers the FCM token, notifies login listeners and switches MainActivity
 * to the upload menu. A forgot-password dialog posts an email to a separate endpoint.
 */
package com.b24.burnvideo2.frm;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.b24.burnvideo2.BurnVideoApp;
import com.b24.burnvideo2.R;
import com.b24.burnvideo2.activity.MainActivity;
import com.b24.burnvideo2.application.AppConfig;
import com.b24.burnvideo2.dialog.ForgotPasswordDialog;
import com.b24.burnvideo2.dialog.WaitDialog;
import com.b24.burnvideo2.entity.User;
import com.b24.burnvideo2.service.CallbackManager;
import com.b24.burnvideo2.utils.Utils;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;
import org.json.JSONObject;

 public class LoginFrm extends Fragment implements View.OnClickListener {
	
	AppConfig config = BurnVideoApp.config();
	private static LoginFrm mInstance;
	/**
	 * Preferences file "USERDATA"; mEditor is taken from it on each successful sign-in.
	 */
	SharedPreferences mSharedPreferences;
	SharedPreferences.Editor mEditor;

	@BindView(R.id.txt_title) TextView txt_title;
	@BindView(R.id.edt_email) EditText edt_email;
	@BindView(R.id.edt_pass) EditText edt_pass;
	@BindView(R.id.chb_remember_pw) CheckBox chb_remember_pwd;
	@BindView(R.id.txt_forgot_pwd) TextView txt_forgot_pwd;
	@BindView(R.id.btn_signin) Button btn_signin;

	public static LoginFrm getInstance(){
		mInstance = new LoginFrm();
		return mInstance;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.frm_login, container, false);
		ButterKnife.bind(this, v);

        // Must come before initView: a remembered login can start sign-in there, and its success
        // handler writes through mSharedPreferences.
        mSharedPreferences = getActivity().getSharedPreferences("USERDATA", Context.MODE_PRIVATE);
		initView();
		return v;
	}
	
	private void initView(){

		Typeface custom_font = Typeface.createFromAsset(getActivity().getAssets(), "fonts/GOTHIC.TTF");
        Typeface custom_bold_font = Typeface.createFromAsset(getActivity().getAssets(), "fonts/GOTHICB.TTF");

        txt_title.setTypeface(custom_bold_font);
		txt_forgot_pwd.setTypeface(custom_bold_font);
		edt_email.setTypeface(custom_font);
		edt_pass.setTypeface(custom_font);
        btn_signin.setTypeface(custom_bold_font);

        btn_signin.setOnClickListener(this);
		txt_forgot_pwd.setOnClickListener(this);
		// The checkbox click reaches onClick but matches no case; only its checked state matters,
		// and it is read at sign-in.
		chb_remember_pwd.setOnClickListener(this);

        // Remembered credentials are replayed only when login_remember is true; onLoginClicked
        // still checks that they are non-empty.
        if(config.getBoolean("login_remember", false)){//isremembered
            chb_remember_pwd.setChecked(true);
            edt_email.setText(config.getString("login_email", ""));
            edt_pass.setText(config.getString("login_password", ""));
            // Starts sign-in during view creation without any tap, still behind the wait dialog.
            onLoginClicked();
        }
	}
	
	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}

	@Override
	public void onClick(View v) {

		// Only the sign-in button and the forgot-password text have actions; any other id falls to
		// default.
		switch (v.getId()) {
		case R.id.btn_signin:
			onLoginClicked();
			break;
		case R.id.txt_forgot_pwd:
			onForgotPswClicked();
			break;
		default:
			break;
		}

	}

	private void onLoginClicked(){

        final String email = edt_email.getText().toString();
        final String password = edt_pass.getText().toString();

		// Empty fields stop here with a toast before any dialog or request is made;
		// whitespace-only input is not rejected.
		if(email.length() == 0) {
            Utils.showToast(getActivity(), R.string.enteremail);
            return;
        }
		if(password.length() == 0) {
            Utils.showToast(getActivity(), R.string.enterpassword);
            return;
        }

		final WaitDialog waitDlg = new WaitDialog(getActivity());
		waitDlg.show();
		
		AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("email", email);
        params.put("password", password);
        client.post("https://service.example/api/Signin", params, new JsonHttpResponseHandler(){
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {

				waitDlg.dismiss();

                // A missing retCode reads as -1, so only an explicit 0 signs in.
                int retCode = response.optInt("retCode", -1);
                if (retCode == 0){
                    // Stored first because FaqFrm and HistoryFrm send app_token and app_uid with
                    // their requests.
                    config.setString("app_token", response.optString("token", ""));
                    config.setString("app_uid", response.optString("uid", ""));

                    // Credentials are kept only when the box is checked; unchecking clears just
                    // login_remember, so the next view creation skips auto sign-in while the
                    // stored email and password keys stay as they were.
                    if(chb_remember_pwd.isChecked()){
                        config.setBoolean("logined", true);
                        config.setBoolean("login_remember", true);
                        config.setString("login_email", email);
                        config.setString("login_password", password);
                    }
                    else{
                        config.setBoolean("login_remember", false);
                    }

                    // The user is set on BurnVideoApp before the listeners are notified, so they
                    // can read it; the same JSON is saved as a string under key "USERDATA".
                    JSONObject udata = response.optJSONObject("user");
                    User user = new User(udata);
                    BurnVideoApp.mApp.user = user;
                    // save UserData
                    mEditor = mSharedPreferences.edit();
                    mEditor.putString("USERDATA", udata.toString());
                    mEditor.apply();
					// send the FCM token to server
					if (getActivity() != null) {
						Utils.sendFCMToServer(getActivity());

						// Runs only while attached, like the FCM upload; listeners are told before
						// MainActivity switches to the upload menu, and the cast requires the host
						// to be MainActivity.
						CallbackManager.getInstance().notifyLoginListeners();

						((MainActivity)getActivity()).menuTapped(MainActivity.SelectedMenuItem.MENU_UPLOAD, false);
					}
                }else{
                    if (getActivity() != null)
                        Utils.showToast(getActivity(), "Sign In Error");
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
	
	/**
	 * Builds the dialog as an anonymous subclass so its onClick can call this fragment's
	 * forgotPassword and getActivity().
	 */
	private void onForgotPswClicked() {
		ForgotPasswordDialog dlg = new ForgotPasswordDialog(getActivity()){
			
			// Holds the dialog itself so the click handler can read its email field.
			final ForgotPasswordDialog dialog = this;
			
			@Override
			public void onClick(View v) {
				
				switch (v.getId()) {
				case R.id.btn_done:
					String email = dialog.edtxt_email.getText().toString();
					// An empty email keeps the dialog open with a toast; otherwise the request
					// starts and the dialog closes without waiting for the reply.
					if(email.length() == 0) {
                        Utils.showToast(getActivity(), R.string.enteremail);
                        return;
                    }
					
					forgotPassword(email);
					this.dismiss();
					break;
				case R.id.btn_cancel:
					this.dismiss();
					break;
				default:
					break;
				}
				
			}
		};
		dlg.show();
	}
	
	/**
	 * Posts only the email; the outcome is reported solely by toast, and every callback dismisses
	 * the wait dialog.
	 */
	protected void forgotPassword(String email) {

		final WaitDialog waitDlg = new WaitDialog(getActivity());
		waitDlg.show();

		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("email", email);
		client.post("https://service.example/api/FindPassword", params, new JsonHttpResponseHandler(){
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				waitDlg.dismiss();
                int retCode = response.optInt("retCode", -1);
                if (retCode == 0){
                    if (getActivity() != null)
                        Utils.showToast(getActivity(), "We've sent you a mail. Please confirm your mailbox.");
                }else{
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

}
