/*
 * Abstract full-screen dialog with no title bar and a dark translucent backdrop holding one email
 * field and done and cancel buttons. The constructor inflates the layout, finds the views, sets
 * fonts from assets and routes both buttons to this dialog's onClick.
 */
package com.b24.burnvideo2.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.b24.burnvideo2.R;

public abstract class ForgotPasswordDialog extends Dialog implements
        View.OnClickListener {

	Button btn_done, btn_cancel;
	/**
	 * Public so a caller can read the entered address.
	 */
	public EditText edtxt_email;
	TextView txt_ttl;

	Context context;
	public ForgotPasswordDialog(Context context) {
		super(context);
		this.context = context;
		// Has to precede setContentView, otherwise Android throws an AndroidRuntimeException.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setBackgroundDrawable(
				new ColorDrawable(Color.argb(180, 0, 0, 0)));
		this.setContentView(R.layout.dialog_forgot_password);
		this.getWindow().setLayout(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);

		Typeface typeface = Typeface.createFromAsset(context.getAssets(), "fonts/GOTHIC.TTF");
		Typeface typeFaceBold = Typeface.createFromAsset(context.getAssets(), "fonts/GOTHICB.TTF");

		btn_done = (Button) findViewById(R.id.btn_done);
		btn_cancel = (Button) findViewById(R.id.btn_cancel);
		edtxt_email = (EditText) findViewById(R.id.edtxt_email);
		txt_ttl = (TextView) findViewById(R.id.txt_ttl);

		btn_cancel.setTypeface(typeface);
		btn_done.setTypeface(typeface);
		// Only the title takes the bold face; the buttons and email field use the regular one.
		txt_ttl.setTypeface(typeFaceBold);
		edtxt_email.setTypeface(typeface);

		btn_done.setOnClickListener(this);
		btn_cancel.setOnClickListener(this);
	}

	/**
	 * Empty here; a subclass can override it to act on done or cancel.
	 */
	public void onClick(View v) {
	}
}
