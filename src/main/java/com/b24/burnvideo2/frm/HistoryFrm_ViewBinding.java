/*
 * Assigns HistoryFrm's grid_orderlist from the R.id.grid_orderhistory view when bound and nulls it
 * on unbind, which may run only once per binding.
 */
package com.b24.burnvideo2.frm;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.GridView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.b24.burnvideo2.R;

public class HistoryFrm_ViewBinding implements Unbinder {
  private HistoryFrm target;

  @UiThread
  public HistoryFrm_ViewBinding(HistoryFrm target, View source) {
    this.target = target;

    // The field name and view id differ; the quoted text names the field in the error if the view
    // is missing.
    target.grid_orderlist = Utils.findRequiredViewAsType(source, R.id.grid_orderhistory, "field 'grid_orderlist'", GridView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HistoryFrm target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.grid_orderlist = null;
  }
}
