/*
 * Copies the view with id txt_about into AboutFrm.txt_about when constructed, and clears that
 * field on unbind.
 */
package com.b24.burnvideo2.frm;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.b24.burnvideo2.R;

public class AboutFrm_ViewBinding implements Unbinder {
  private AboutFrm target;

  @UiThread
  public AboutFrm_ViewBinding(AboutFrm target, View source) {
    this.target = target;

    // Throws if the layout lacks txt_about or it is not a TextView.
    target.txt_about = Utils.findRequiredViewAsType(source, R.id.txt_about, "field 'txt_about'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AboutFrm target = this.target;
    // Because target is nulled below, a second unbind call always throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txt_about = null;
  }
}
