/*
 * Abstract full-screen dialog with no title bar and a translucent black backdrop, showing card
 * number, name on card, expiry date and code fields with save and cancel buttons. The constructor
 * inflates the layout, looks up the views, applies a font loaded from the app's assets and
 * registers this dialog as click listener of both buttons, so all button handling goes through
 * onClick.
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

public abstract class CreditInfoDialog extends Dialog implements
        View.OnClickListener {

	Button btn_save, btn_cancel;
	TextView txt_title;

	EditText edtxt_cardNo, edtxt_nameCard, edtxt_expDate, edtxt_code;

	Context context;
	public CreditInfoDialog(Context context)
    {
		super(context);
		this.context = context;
		// Must come before setContentView, as Android throws an AndroidRuntimeException when a
		// window feature is requested after content is added.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Alpha 180 of 255 darkens the screen behind the dialog.
		this.getWindow().setBackgroundDrawable(new ColorDrawable(Color.argb(180, 0, 0, 0)));
		this.setContentView(R.layout.dialog_credit_info);
		// Set after setContentView so the window fills the whole screen.
		this.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

		Typeface typeface = Typeface.createFromAsset(context.getAssets(), "fonts/GOTHIC.TTF");
		Typeface typeFaceBold = Typeface.createFromAsset(context.getAssets(), "fonts/GOTHICB.TTF");

		txt_title = (TextView) findViewById(R.id.txt_title);

		btn_save = (Button) findViewById(R.id.btn_save);
		btn_cancel = (Button) findViewById(R.id.btn_cancel);

		// These fields are package-private, so code in this package or a subclass reads the
		// entered card data from them.
		edtxt_cardNo = (EditText) findViewById(R.id.edtxt_cardNo);
		edtxt_nameCard = (EditText) findViewById(R.id.edtxt_nameCard);
		edtxt_expDate = (EditText) findViewById(R.id.edtxt_expDate);
        edtxt_code = (EditText) findViewById(R.id.edtxt_code);

		txt_title.setTypeface(typeface);

		btn_cancel.setTypeface(typeface);
		btn_save.setTypeface(typeface);

		edtxt_cardNo.setTypeface(typeface);
        edtxt_code.setTypeface(typeface);
		edtxt_expDate.setTypeface(typeface);
		edtxt_nameCard.setTypeface(typeface);

		btn_save.setOnClickListener(this);
		btn_cancel.setOnClickListener(this);
	}

	/**
	 * Empty here; a subclass can override it and tell save from cancel by the view passed in.
	 */
	public void onClick(View v)
    {
	}
}
