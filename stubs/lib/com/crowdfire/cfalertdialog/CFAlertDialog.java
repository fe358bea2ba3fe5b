// Stand-in for CFAlertDialog (Crowdfire): a plain Dialog built in code with a header layout, a title,
// a message and full-width buttons whose listener gets (dialog, button index). Colours are @ColorInt.
package com.crowdfire.cfalertdialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

public class CFAlertDialog extends Dialog {
    public enum CFAlertStyle { ALERT }

    // The callers give explicit colours, so the style does not change the look.
    public enum CFAlertActionStyle { DEFAULT, NEGATIVE, POSITIVE }

    public enum CFAlertActionAlignment { JUSTIFIED }

    private final LinearLayout panel;
    private final FrameLayout header;
    private final TextView title;
    private final TextView message;
    private int buttonCount;

    private CFAlertDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        int pad = dp(16);
        panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setPadding(pad, pad, pad, pad);
        header = new FrameLayout(context);
        panel.addView(header, matchWidth());
        title = new TextView(context);
        title.setTextSize(18);
        panel.addView(title, matchWidth());
        message = new TextView(context);
        panel.addView(message, matchWidth());
        setContentView(panel);
    }

    private int dp(int v) {
        return (int) (v * getContext().getResources().getDisplayMetrics().density);
    }

    private static LinearLayout.LayoutParams matchWidth() {
        return new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public static class Builder {
        private final CFAlertDialog dialog;

        public Builder(Context context) {
            dialog = new CFAlertDialog(context);
        }

        /**
         * The style is ignored here, so every dialog is the same plain Dialog; in the library the
         * style chooses how the dialog is presented, such as an alert or a bottom sheet.
         */
        public Builder setDialogStyle(CFAlertStyle style) {
            return this;
        }

        public Builder setTitle(CharSequence text) {
            dialog.title.setText(text);
            return this;
        }

        public Builder setMessage(CharSequence text) {
            dialog.message.setText(text);
            return this;
        }

        public Builder setTextGravity(int gravity) {
            dialog.title.setGravity(gravity);
            dialog.message.setGravity(gravity);
            return this;
        }

        public Builder setHeaderView(int layoutRes) {
            dialog.header.removeAllViews();
            LayoutInflater.from(dialog.getContext()).inflate(layoutRes, dialog.header, true);
            return this;
        }

        public Builder addButton(String text, int textColor, int backgroundColor, CFAlertActionStyle style,
                                 CFAlertActionAlignment alignment, final DialogInterface.OnClickListener listener) {
            final int index = dialog.buttonCount++;
            Button b = new Button(dialog.getContext());
            b.setText(text);
            b.setAllCaps(false);
            b.setTextColor(textColor);
            b.setBackgroundColor(backgroundColor);
            b.setGravity(Gravity.CENTER);
            b.setOnClickListener(v -> listener.onClick(dialog, index));
            LinearLayout.LayoutParams lp = matchWidth();
            lp.topMargin = dialog.dp(8);
            dialog.panel.addView(b, lp);
            return this;
        }

        public Dialog show() {
            dialog.show();
            return dialog;
        }
    }
}
