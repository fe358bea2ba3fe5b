/*
 * Looks up seven required text views and two clickable views in a Tutorial1Frm view tree and
 * stores them in the fragment's fields, then nulls those same fields on unbind. The constructor
 * runs on the UI thread once the layout is inflated. Unbind works only once, because it clears its
 * own target before touching the fields.
 */
package com.b24.burnvideo2.frm;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.b24.burnvideo2.R;

public class Tutorial1Frm_ViewBinding implements Unbinder {
  private Tutorial1Frm target;

  @UiThread
  public Tutorial1Frm_ViewBinding(Tutorial1Frm target, View source) {
    this.target = target;

    // Each lookup throws an error naming the field if the id is absent or the view is not a
    // TextView, so a broken layout shows up at bind time rather than as a later null.
    target.txt_title = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'txt_title'", TextView.class);
    target.textView1 = Utils.findRequiredViewAsType(source, R.id.textView1, "field 'textView1'", TextView.class);
    target.textView2 = Utils.findRequiredViewAsType(source, R.id.textView2, "field 'textView2'", TextView.class);
    target.textView3 = Utils.findRequiredViewAsType(source, R.id.textView3, "field 'textView3'", TextView.class);
    target.textView4 = Utils.findRequiredViewAsType(source, R.id.textView4, "field 'textView4'", TextView.class);
    target.textView5 = Utils.findRequiredViewAsType(source, R.id.textView5, "field 'textView5'", TextView.class);
    target.textView6 = Utils.findRequiredViewAsType(source, R.id.textView6, "field 'textView6'", TextView.class);
    // lin_back and lin_next are kept as plain Views, so any widget type carrying these ids
    // satisfies the binding.
    target.lin_back = Utils.findRequiredView(source, R.id.lin_back, "field 'lin_back'");
    target.lin_next = Utils.findRequiredView(source, R.id.lin_next, "field 'lin_next'");
  }

  @Override
  @CallSuper
  public void unbind() {
    Tutorial1Frm target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txt_title = null;
    target.textView1 = null;
    target.textView2 = null;
    target.textView3 = null;
    target.textView4 = null;
    target.textView5 = null;
    target.textView6 = null;
    target.lin_back = null;
    target.lin_next = null;
  }
}
