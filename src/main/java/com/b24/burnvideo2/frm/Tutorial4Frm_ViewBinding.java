/*
 * Binds Tutorial4Frm's title, two text views and its back and next views from the inflated layout,
 * and clears them on unbind. A missing id, or a text field whose view is not a TextView, stops
 * binding with an error naming the field.
 */
package com.b24.burnvideo2.frm;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.b24.burnvideo2.R;

public class Tutorial4Frm_ViewBinding implements Unbinder {
  private Tutorial4Frm target;

  @UiThread
  public Tutorial4Frm_ViewBinding(Tutorial4Frm target, View source) {
    this.target = target;

    target.txt_title = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'txt_title'", TextView.class);
    target.txt1 = Utils.findRequiredViewAsType(source, R.id.txt1, "field 'txt1'", TextView.class);
    target.txt2 = Utils.findRequiredViewAsType(source, R.id.txt2, "field 'txt2'", TextView.class);
    // The navigation views are bound as plain Views, with no type check.
    target.lin_back = Utils.findRequiredView(source, R.id.lin_back, "field 'lin_back'");
    target.lin_next = Utils.findRequiredView(source, R.id.lin_next, "field 'lin_next'");
  }

  @Override
  @CallSuper
  public void unbind() {
    Tutorial4Frm target = this.target;
    // Unbind works once: target is nulled first, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txt_title = null;
    target.txt1 = null;
    target.txt2 = null;
    target.lin_back = null;
    target.lin_next = null;
  }
}
