/*
 * Fills Tutorial2Frm's title, its five text fields and its back and next views from the inflated
 * layout. Binding fails at once if an id is missing or a text field's view has another type.
 * Unbind sets all of these fields to null.
 */
package com.b24.burnvideo2.frm;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.b24.burnvideo2.R;

public class Tutorial2Frm_ViewBinding implements Unbinder {
  private Tutorial2Frm target;

  @UiThread
  public Tutorial2Frm_ViewBinding(Tutorial2Frm target, View source) {
    this.target = target;

    target.txt_title = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'txt_title'", TextView.class);
    target.txt1 = Utils.findRequiredViewAsType(source, R.id.txt1, "field 'txt1'", TextView.class);
    target.txt2 = Utils.findRequiredViewAsType(source, R.id.txt2, "field 'txt2'", TextView.class);
    target.txt3 = Utils.findRequiredViewAsType(source, R.id.txt3, "field 'txt3'", TextView.class);
    target.txt4 = Utils.findRequiredViewAsType(source, R.id.txt4, "field 'txt4'", TextView.class);
    target.txt5 = Utils.findRequiredViewAsType(source, R.id.txt5, "field 'txt5'", TextView.class);
    // The navigation views are only required to exist; they are not cast to a narrower type.
    target.lin_back = Utils.findRequiredView(source, R.id.lin_back, "field 'lin_back'");
    target.lin_next = Utils.findRequiredView(source, R.id.lin_next, "field 'lin_next'");
  }

  @Override
  @CallSuper
  public void unbind() {
    Tutorial2Frm target = this.target;
    // Clearing this.target before the fields makes unbind one-shot, so a repeat call throws
    // IllegalStateException instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txt_title = null;
    target.txt1 = null;
    target.txt2 = null;
    target.txt3 = null;
    target.txt4 = null;
    target.txt5 = null;
    target.lin_back = null;
    target.lin_next = null;
  }
}
