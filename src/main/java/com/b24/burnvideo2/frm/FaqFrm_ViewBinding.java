/*
 * Assigns FaqFrm's txt_faq from the R.id.txt_faq view of the inflated layout and clears it on
 * unbind; ButterKnife.bind locates this class by its name.
 */
package com.b24.burnvideo2.frm;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.b24.burnvideo2.R;

public class FaqFrm_ViewBinding implements Unbinder {
  private FaqFrm target;

  @UiThread
  public FaqFrm_ViewBinding(FaqFrm target, View source) {
    this.target = target;

    target.txt_faq = Utils.findRequiredViewAsType(source, R.id.txt_faq, "field 'txt_faq'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FaqFrm target = this.target;
    // Clearing target first makes a second unbind call throw instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txt_faq = null;
  }
}
