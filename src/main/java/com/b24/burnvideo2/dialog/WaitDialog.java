package com.b24.burnvideo2.dialog;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * Modal "please wait" shown while a server call runs.
 */
public class WaitDialog extends ProgressDialog {

    public WaitDialog(Context context) {
        super(context);
        setMessage("Please wait...");
        setCancelable(false);
    }

    @Override
    public void dismiss() {
        if (isShowing())
            super.dismiss();
    }
}
