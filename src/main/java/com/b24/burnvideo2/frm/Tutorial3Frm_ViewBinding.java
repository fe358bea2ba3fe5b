/*
 * Injects the views of Tutorial3Frm's layout into its fields: a title, text views txt1 to txt6,
 * and the back and next views, all of them required. Unbind reverses this by setting each field to
 * null, and only the first unbind succeeds.
 */
package com.b24.burnvideo2.frm;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.b24.burnvideo2.R;

public class Tutorial3Frm_ViewBinding implements Unbinder {
  private Tutorial3Frm target;

  @UiThread
  public Tutorial3Frm_ViewBinding(Tutorial3Frm target, View source) {
    this.target = target;

    // Each required lookup throws, quoting the field description, when the id cannot be found
    // under source or the view cannot be cast to TextView.
    target.txt_title = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'txt_title'", TextView.class);
    target.txt1 = Utils.findRequiredViewAsType(source, R.id.txt1, "field 'txt1'", TextView.class);
    target.txt2 = Utils.findRequiredViewAsType(source, R.id.txt2, "field 'txt2'", TextView.class);
    target.txt3 = Utils.findRequiredViewAsType(source, R.id.txt3, "field 'txt3'", TextView.class);
    target.txt4 = Utils.findRequiredViewAsType(source, R.id.txt4, "field 'txt4'", TextView.class);
    // txt6 is bound before txt5. Each lookup is independent, so this order does not change the
    // result.
    target.txt6 = Utils.findRequiredViewAsType(source, R.id.txt6, "field 'txt6'", TextView.class);
    target.txt5 = Utils.findRequiredViewAsType(source, R.id.txt5, "field 'txt5'", TextView.class);
    target.lin_back = Utils.findRequiredView(source, R.id.lin_back, "field 'lin_back'");
    target.lin_next = Utils.findRequiredView(source, R.id.lin_next, "field 'lin_next'");
  }

  @Override
  @CallSuper
  public void unbind() {
    Tutorial3Frm target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txt_title = null;
    target.txt1 = null;
    target.txt2 = null;
    target.txt3 = null;
    target.txt4 = null;
    target.txt6 = null;
    target.txt5 = null;
    target.lin_back = null;
    target.lin_next = null;
  }
}
