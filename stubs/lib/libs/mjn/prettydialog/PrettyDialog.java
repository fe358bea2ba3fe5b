// Stand-in for the PrettyDialog library (mjn): a plain Dialog built in code with a tinted icon, a
// title, a message and one Button per addButton. Colour arguments are colour resource ids.
package libs.mjn.prettydialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class PrettyDialog extends Dialog {
    private final LinearLayout panel;
    private final ImageView icon;
    private final TextView title;
    private final TextView message;
    private Typeface typeface;

    public PrettyDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        int pad = dp(16);
        panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setGravity(Gravity.CENTER_HORIZONTAL);
        panel.setPadding(pad, pad, pad, pad);
        icon = new ImageView(context);
        panel.addView(icon, new LinearLayout.LayoutParams(dp(48), dp(48)));
        title = addText(18);
        message = addText(14);
        setContentView(panel);
    }

    private TextView addText(int sp) {
        TextView t = new TextView(getContext());
        t.setTextSize(sp);
        t.setGravity(Gravity.CENTER_HORIZONTAL);
        t.setVisibility(View.GONE);
        panel.addView(t, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return t;
    }

    private int dp(int v) {
        return (int) (v * getContext().getResources().getDisplayMetrics().density);
    }

    private int color(Integer res) {
        return getContext().getResources().getColor(res, null);
    }

    public PrettyDialog setTitle(String text) {
        title.setText(text);
        title.setVisibility(View.VISIBLE);
        return this;
    }

    public PrettyDialog setTitleColor(Integer colorRes) {
        title.setTextColor(color(colorRes));
        return this;
    }

    public PrettyDialog setMessage(String text) {
        message.setText(text);
        message.setVisibility(View.VISIBLE);
        return this;
    }

    public PrettyDialog setMessageColor(Integer colorRes) {
        message.setTextColor(color(colorRes));
        return this;
    }

    public PrettyDialog setTypeface(Typeface tf) {
        typeface = tf;
        for (int i = 1; i < panel.getChildCount(); i++)
            ((TextView) panel.getChildAt(i)).setTypeface(tf);
        return this;
    }

    // Nothing is animated here.
    public PrettyDialog setAnimationEnabled(boolean enabled) {
        return this;
    }

    /**
     * This tints with SRC_ATOP, where PrettyDialog multiplies, and a null id fails here on
     * unboxing, where PrettyDialog clears the tint.
     */
    public PrettyDialog setIconTint(Integer colorRes) {
        icon.setColorFilter(color(colorRes));
        return this;
    }

    public PrettyDialog setGravity(int gravity) {
        title.setGravity(gravity);
        message.setGravity(gravity);
        return this;
    }

    public PrettyDialog setIcon(Integer iconRes, Integer tintRes, final PrettyDialogCallback callback) {
        icon.setImageResource(iconRes);
        setIconTint(tintRes);
        icon.setOnClickListener(v -> callback.onClick());
        return this;
    }

    public PrettyDialog addButton(String text, Integer textColorRes, Integer bgColorRes, final PrettyDialogCallback callback) {
        Button b = new Button(getContext());
        b.setText(text);
        b.setAllCaps(false);
        b.setTextColor(color(textColorRes));
        b.setBackgroundColor(color(bgColorRes));
        if (typeface != null) b.setTypeface(typeface);
        b.setOnClickListener(v -> callback.onClick());
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.topMargin = dp(8);
        panel.addView(b, lp);
        return this;
    }
}
