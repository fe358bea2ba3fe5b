/*
 * Binds the one required text view of a TermFrm layout into the fragment's txt_terms field and
 * sets that field back to null on unbind.
 */
package com.b24.burnvideo2.frm;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.b24.burnvideo2.R;

public class TermFrm_ViewBinding implements Unbinder {
  private TermFrm target;

  @UiThread
  public TermFrm_ViewBinding(TermFrm target, View source) {
    this.target = target;

    target.txt_terms = Utils.findRequiredViewAsType(source, R.id.txt_terms, "field 'txt_terms'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TermFrm target = this.target;
    // A second unbind finds target already null and throws instead of clearing the field again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txt_terms = null;
  }
}
