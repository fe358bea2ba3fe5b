/*
 * Looks up each view field of OrderActivity by resource id and assigns it; unbind() sets them back
 * to null. The one-argument constructor searches the window's decor view, so the content view must
 * already be set, and hands off to the two-argument constructor. Each lookup uses Butter Knife's
 * findRequiredViewAsType, which throws when the id is missing or the view has another class,
 * naming the field in the message. A second unbind() throws IllegalStateException because target
 * is already null.
 */
package com.b24.burnvideo2.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.b24.burnvideo2.R;
import com.b24.burnvideo2.view.CustomEditText;

public class OrderActivity_ViewBinding implements Unbinder {
    /**
     * The activity being bound; cleared by unbind(), and that null is how a repeated unbind() is
     * detected.
     */
    private OrderActivity target;

    @UiThread
    public OrderActivity_ViewBinding(OrderActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public OrderActivity_ViewBinding(OrderActivity target, View source) {
        this.target = target;

        target.txt_title = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'txt_title'", TextView.class);
        target.txt_detail = Utils.findRequiredViewAsType(source, R.id.txt_detail, "field 'txt_detail'", TextView.class);
        target.lin_back = Utils.findRequiredViewAsType(source, R.id.lin_back, "field 'lin_back'", LinearLayout.class);
        target.txt_1 = Utils.findRequiredViewAsType(source, R.id.txt_1, "field 'txt_1'", TextView.class);
        target.txt_2 = Utils.findRequiredViewAsType(source, R.id.txt_2, "field 'txt_2'", TextView.class);
        target.txt_3 = Utils.findRequiredViewAsType(source, R.id.txt_3, "field 'txt_3'", TextView.class);
        target.txt_4 = Utils.findRequiredViewAsType(source, R.id.txt_4, "field 'txt_4'", TextView.class);
        target.txt_count = Utils.findRequiredViewAsType(source, R.id.txt_count, "field 'txt_count'", TextView.class);
        target.txt_count_usb = Utils.findRequiredViewAsType(source, R.id.txt_count_usb, "field 'txt_count_usb'", TextView.class);
        target.txt_1_usb = Utils.findRequiredViewAsType(source, R.id.txt_1_usb, "field 'txt_1_usb'", TextView.class);
        target.txt_total_price = Utils.findRequiredViewAsType(source, R.id.txt_total_price, "field 'txt_total_price'", TextView.class);
        // The field name and layout id differ here: txt_discount_price is found under
        // R.id.txt_discount_total, so renaming either side means changing this line.
        target.txt_discount_price = Utils.findRequiredViewAsType(source, R.id.txt_discount_total, "field 'txt_discount_price'", TextView.class);
        // The class check is against CustomEditText, so the layout must declare that view type for
        // this id or the lookup throws.
        target.edt_promo = Utils.findRequiredViewAsType(source, R.id.edt_promo, "field 'edt_promo'", CustomEditText.class);
        target.txt_5 = Utils.findRequiredViewAsType(source, R.id.txt_5, "field 'txt_5'", TextView.class);
        target.txt_shipping = Utils.findRequiredViewAsType(source, R.id.txt_shipping, "field 'txt_shipping'", TextView.class);
        target.btn_done = Utils.findRequiredViewAsType(source, R.id.btn_done, "field 'btn_done'", Button.class);
        target.btn_promo = Utils.findRequiredViewAsType(source, R.id.btn_promo, "field 'btn_promo'", Button.class);
        // lst_shipping is found under R.id.shpping_list; the id must be used with this exact
        // spelling.
        target.lst_shipping = Utils.findRequiredViewAsType(source, R.id.shpping_list, "field 'lst_shipping'", ListView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        OrderActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The field is cleared first and the local copy is used for the nulling below.
        this.target = null;

        target.txt_title = null;
        target.txt_detail = null;
        target.lin_back = null;
        target.txt_1 = null;
        target.txt_2 = null;
        target.txt_3 = null;
        target.txt_4 = null;
        target.txt_count = null;
        target.txt_count_usb = null;
        target.txt_1_usb = null;
        target.txt_total_price = null;
        target.txt_discount_price = null;
        target.edt_promo = null;
        target.txt_5 = null;
        target.txt_shipping = null;
        target.btn_done = null;
        target.btn_promo = null;
        // After unbind() every bound field is null, so the activity must not touch these views
        // again.
        target.lst_shipping = null;
    }
}
