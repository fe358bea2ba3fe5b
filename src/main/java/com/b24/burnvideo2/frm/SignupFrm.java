/*
 * Collects a registration form, checks every field and, when all checks pass, posts the values to
 * the signup service. No check stops the others, so a single tap can raise several toasts. A
 * response with retCode 0 stores the login flag, token and uid in AppConfig and puts a User built
 * from the "user" object on BurnVideoApp.mApp. If the fragment is still attached, it then sends
 * the FCM data, notifies the login listeners held by CallbackManager and opens the upload screen
 * through MainActivity. Any other retCode, or a failed request, dismisses the wait dialog and
 * shows a toast.
 */
package com.b24.burnvideo2.frm;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.InputType;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.b24.burnvideo2.BurnVideoApp;
import com.b24.burnvideo2.R;
import com.b24.burnvideo2.activity.MainActivity;
import com.b24.burnvideo2.application.AppConfig;
import com.b24.burnvideo2.dialog.WaitDialog;
import com.b24.burnvideo2.entity.User;
import com.b24.burnvideo2.service.CallbackManager;
import com.b24.burnvideo2.utils.Utils;
import com.b24.burnvideo2.view.CustomEditText;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;
import org.json.JSONObject;

public class SignupFrm extends Fragment implements View.OnClickListener {

    CustomEditText edtxt_firstname, edtxt_lastname, edtxt_email, edtxt_verifyEmail, edtxt_pwd, edtxt_verifyPwd, edtxt_streetAdd, edtxt_city;
    EditText edtxt_zip;
    Button btn_signup_nxt;
    Spinner state;

    AppConfig config = BurnVideoApp.config();

    private static SignupFrm mInstance;

    /**
     * Each call builds a new fragment and stores it in mInstance, replacing any earlier one.
     */
    public static SignupFrm getInstance() {
        mInstance = new SignupFrm();
        return mInstance;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frm_register, container, false);
        // All the views this class uses are looked up by id in initView rather than through bound
        // fields.
        ButterKnife.bind(this, view);

        initView(view);

        return view;
    }

    private void initView(View view) {
        // The regular typeface goes to every text field and the bold one only to the button.
        Typeface typeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/GOTHIC.TTF");
        Typeface typefaceBold = Typeface.createFromAsset(getActivity().getAssets(), "fonts/GOTHICB.TTF");

        edtxt_firstname = (CustomEditText) view.findViewById(R.id.edtxt_firstname3);
        edtxt_lastname = (CustomEditText) view.findViewById(R.id.edtxt_lastname3);
        edtxt_email = (CustomEditText) view.findViewById(R.id.edtxt_email3);
        edtxt_verifyEmail = (CustomEditText) view.findViewById(R.id.edtxt_verifyEmail3);
        edtxt_pwd = (CustomEditText) view.findViewById(R.id.edtxt_pwd3);
        edtxt_verifyPwd = (CustomEditText) view.findViewById(R.id.edtxt_verifyPwd3);
        edtxt_streetAdd = (CustomEditText) view.findViewById(R.id.edtxt_streetAdd3);
        edtxt_city = (CustomEditText) view.findViewById(R.id.edtxt_city3);
        edtxt_zip = (EditText) view.findViewById(R.id.edtxt_zip3);
        btn_signup_nxt = (Button) view.findViewById(R.id.btn_signup_nxt3);
        // The spinner is filled from R.array.array_country, and its selected text is both checked
        // by validation and sent as "state".
        state = (Spinner) view.findViewById(R.id.spinner_country);

        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(getActivity(), R.array.array_country, R.layout.spinner_item);
        adapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
        state.setAdapter(adapter);

        btn_signup_nxt.setTypeface(typefaceBold);
        edtxt_city.setTypeface(typeface);
        edtxt_email.setTypeface(typeface);
        edtxt_firstname.setTypeface(typeface);
        edtxt_lastname.setTypeface(typeface);
        edtxt_pwd.setTypeface(typeface);
        edtxt_streetAdd.setTypeface(typeface);
        edtxt_verifyEmail.setTypeface(typeface);
        edtxt_verifyPwd.setTypeface(typeface);
        edtxt_zip.setTypeface(typeface);

        // Combining TYPE_CLASS_TEXT with TYPE_TEXT_VARIATION_PASSWORD masks the typed characters
        // in both password fields.
        edtxt_pwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        edtxt_verifyPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);

        btn_signup_nxt.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view == btn_signup_nxt){
            // isValid only ever goes from true to false and no check returns early, so the user
            // sees one toast for each rule that is broken.
            boolean isValid = true;

            if (edtxt_firstname.getText().toString() == null || edtxt_firstname.getText().toString().length() == 0){
                Toast.makeText(getActivity(), "Please Enter First Name", Toast.LENGTH_SHORT).show();
                isValid = false;
            }

            if (edtxt_lastname.getText().toString() == null || edtxt_lastname.getText().toString().length() == 0){
                Toast.makeText(getActivity(), "Please Enter Last Name", Toast.LENGTH_SHORT).show();
                isValid = false;
            }

            if (edtxt_email.getText().toString() == null || edtxt_email.getText().toString().length() == 0){
                Toast.makeText(getActivity(), "Please Enter Email Address", Toast.LENGTH_SHORT).show();
                isValid = false;
            }

            if (edtxt_verifyEmail.getText().toString() == null || edtxt_verifyEmail.getText().toString().length() == 0){
                Toast.makeText(getActivity(), "Please Enter Verify Email Address", Toast.LENGTH_SHORT).show();
                isValid = false;
            }

            if (!edtxt_email.getText().toString().equals(edtxt_verifyEmail.getText().toString())){
                Toast.makeText(getActivity(), "Email Address and Verify Email Address is different. Please enter again.", Toast.LENGTH_SHORT).show();
                isValid = false;
            }

            if (edtxt_pwd.getText().toString() == null || edtxt_pwd.getText().toString().length() == 0){
                Toast.makeText(getActivity(), "Please Enter Password", Toast.LENGTH_SHORT).show();
                isValid = false;
            }

            // An empty password fails both this check and the one above, giving two toasts, while
            // a seven-character password fails only this one.
            if (edtxt_pwd.getText().toString().length() < 8){
                Toast.makeText(getActivity(), "Password must be 8 characters long.", Toast.LENGTH_SHORT).show();
                isValid = false;
            }

            if (edtxt_verifyPwd.getText().toString() == null || edtxt_verifyPwd.getText().toString().length() == 0){
                Toast.makeText(getActivity(), "Please Enter Verify Password", Toast.LENGTH_SHORT).show();
                isValid = false;
            }

            // An empty verify field also fails this check unless the password is empty as well, so
            // a missing verify value usually adds a second toast.
            if (!edtxt_pwd.getText().toString().equals(edtxt_verifyPwd.getText().toString())){
                Toast.makeText(getActivity(), "Password and Verify Password is Different. Please Enter Again.", Toast.LENGTH_SHORT).show();
                isValid = false;
            }

            if (edtxt_streetAdd.getText().toString() == null || edtxt_streetAdd.getText().toString().length() == 0){
                Toast.makeText(getActivity(), "Please Enter Street Address", Toast.LENGTH_SHORT).show();
                isValid = false;
            }

            if (edtxt_city.getText().toString() == null || edtxt_city.getText().toString().length() == 0){
                Toast.makeText(getActivity(), "Please Enter City", Toast.LENGTH_SHORT).show();
                isValid = false;
            }

            // Only a selected item whose text is exactly "State" is rejected; every other entry
            // counts as a choice.
            if (state.getSelectedItem().toString().equals("State")){
                Toast.makeText(getActivity(), "Please Select State", Toast.LENGTH_SHORT).show();
                isValid = false;
            }

            if (edtxt_zip.getText().toString() == null || edtxt_zip.getText().toString().length() == 0){
                Toast.makeText(getActivity(), "Please Enter Zip Code", Toast.LENGTH_SHORT).show();
                isValid = false;
            }

            // Only the length is checked here, and it must be exactly five: "1234" and "123456"
            // fail, "12345" passes. An empty field gets this toast as well as the one above.
            if (edtxt_zip.getText().toString().length() != 5){
                Toast.makeText(getActivity(), "Please Enter Valid Zip Code", Toast.LENGTH_SHORT).show();
                isValid = false;
            }

            if (isValid) {
                // The dialog is shown before the request starts, and each of the three callbacks
                // below dismisses it first.
                final WaitDialog waitDlg = new WaitDialog(getActivity());
                waitDlg.show();
                AsyncHttpClient client = new AsyncHttpClient();
                RequestParams params = new RequestParams();

                // The verify fields are not sent; they matter only for the checks above.
                params.put("first_name", edtxt_firstname.getText().toString());
                params.put("last_name", edtxt_lastname.getText().toString());
                params.put("email", edtxt_email.getText().toString());
                params.put("password", edtxt_pwd.getText().toString());
                params.put("street", edtxt_streetAdd.getText().toString());
                params.put("city", edtxt_city.getText().toString());
                params.put("state", state.getSelectedItem().toString());
                params.put("zipcode", edtxt_zip.getText().toString());

                client.post("https://service.example/api/Signup", params, new JsonHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        waitDlg.dismiss();
                        // optInt returns -1 when retCode is missing or not numeric, so such a
                        // response takes the error branch.
                        int retCode = response.optInt("retCode", -1);

                        Log.i("signup", "retCode: " + retCode);
                        if (retCode == 0){
                            // These values are stored before the attached check below, so a signup
                            // that finishes after the fragment has left still counts as logged in.
                            // TermFrm later sends app_token and app_uid.
                            config.setBoolean("logined", true);
                            config.setString("app_token", response.optString("token", ""));
                            config.setString("app_uid", response.optString("uid", ""));

                            // The "user" object from the response becomes the app-wide current
                            // user on BurnVideoApp.mApp.
                            JSONObject user = response.optJSONObject("user");
                            User mUser = new User(user);
                            BurnVideoApp.mApp.user = mUser;

                            // The screens are left alone when the fragment was detached before the
                            // response arrived.
                            if (getActivity() == null)
                                return;

                            Utils.sendFCMToServer(getActivity());

                            // Notifies the listeners registered with CallbackManager, which
                            // include MenuFrm from its onCreateView. This happens before the
                            // upload screen is opened, with false passed as the second argument.
                            CallbackManager.getInstance().notifyLoginListeners();

                            ((MainActivity)getActivity()).menuTapped(MainActivity.SelectedMenuItem.MENU_UPLOAD,false);
                        }else {
                            if (getActivity() != null)
                                Utils.showToast(getActivity(), "Response Error!");
                        }
                    }

                    // Handles a failure whose body parsed as JSON; only the Throwable's message is
                    // shown, and only while the fragment is attached.
                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                        waitDlg.dismiss();
                        if (getActivity() != null)
                            Utils.showToast(getActivity(), throwable.getMessage());
                    }

                    // Handles a failure whose body is plain text, the same way as the JSON case:
                    // it dismisses the dialog and shows a toast only while attached.
                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                        waitDlg.dismiss();
                        if (getActivity() != null)
                            Utils.showToast(getActivity(), throwable.getMessage());
                    }
                });
            }
        }


    }
}
