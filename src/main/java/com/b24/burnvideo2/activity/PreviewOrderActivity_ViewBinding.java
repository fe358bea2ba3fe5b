/*
 * Binds the two views PreviewOrderActivity uses, the title text and the back container, into its
 * fields, and clears them again on unbind. The one-argument constructor looks the views up in the
 * window's decor view, so setContentView must already have run.
 */
package com.b24.burnvideo2.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.b24.burnvideo2.R;

public class PreviewOrderActivity_ViewBinding implements Unbinder {
  private PreviewOrderActivity target;

  @UiThread
  public PreviewOrderActivity_ViewBinding(PreviewOrderActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PreviewOrderActivity_ViewBinding(PreviewOrderActivity target, View source) {
    this.target = target;

    target.txt_title = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'txt_title'", TextView.class);
    target.lin_back = Utils.findRequiredViewAsType(source, R.id.lin_back, "field 'lin_back'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PreviewOrderActivity target = this.target;
    // A second unbind call throws here, because the first call nulls the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txt_title = null;
    target.lin_back = null;
  }
}
