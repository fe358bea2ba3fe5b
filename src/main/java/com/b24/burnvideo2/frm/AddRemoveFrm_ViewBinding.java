/*
 * Copies four views of AddRemoveFrm from the given root view into its fields: the media
 * RecyclerView, the add/remove and next buttons, and the progress bar. unbind nulls those fields
 * again. Each lookup throws if its id is missing or has the wrong type, so the layout must contain
 * all four.
 */
package com.b24.burnvideo2.frm;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.b24.burnvideo2.R;

public class AddRemoveFrm_ViewBinding implements Unbinder {
  private AddRemoveFrm target;

  @UiThread
  public AddRemoveFrm_ViewBinding(AddRemoveFrm target, View source) {
    this.target = target;

    // The field names passed here are used only in the exception message when a lookup fails.
    target.lst_media = Utils.findRequiredViewAsType(source, R.id.lst_media, "field 'lst_media'", RecyclerView.class);
    target.btn_add_remove = Utils.findRequiredViewAsType(source, R.id.btn_add_remove, "field 'btn_add_remove'", Button.class);
    target.btn_next = Utils.findRequiredViewAsType(source, R.id.btn_next, "field 'btn_next'", Button.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddRemoveFrm target = this.target;
    // target is cleared first, so calling unbind a second time always throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lst_media = null;
    target.btn_add_remove = null;
    target.btn_next = null;
    target.progressBar = null;
  }
}
