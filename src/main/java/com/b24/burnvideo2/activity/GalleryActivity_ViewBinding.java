/*
 * Binds the six annotated views of a GalleryActivity by id and clears them again. The one-argument
 * constructor looks views up in the window's decor view, so it works only after setContentView.
 * Each lookup throws if a view is missing or has the wrong type.
 */
package com.b24.burnvideo2.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.b24.burnvideo2.R;

public class GalleryActivity_ViewBinding implements Unbinder {
  private GalleryActivity target;

  @UiThread
  public GalleryActivity_ViewBinding(GalleryActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GalleryActivity_ViewBinding(GalleryActivity target, View source) {
    this.target = target;

    target.txt_back = Utils.findRequiredViewAsType(source, R.id.txt_back, "field 'txt_back'", TextView.class);
    target.txt_done = Utils.findRequiredViewAsType(source, R.id.txt_done, "field 'txt_done'", TextView.class);
    target.lin_back = Utils.findRequiredViewAsType(source, R.id.lin_back, "field 'lin_back'", LinearLayout.class);
    target.lin_done = Utils.findRequiredViewAsType(source, R.id.lin_done, "field 'lin_done'", LinearLayout.class);
    target.txt_media_count = Utils.findRequiredViewAsType(source, R.id.txt_media_count, "field 'txt_media_count'", TextView.class);
    target.grid_init = Utils.findRequiredViewAsType(source, R.id.grid_init, "field 'grid_init'", GridView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GalleryActivity target = this.target;
    // A second unbind is rejected because target was already nulled; clearing the field before the
    // views makes the state change only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping the view references lets them be released while the activity object lives on.
    target.txt_back = null;
    target.txt_done = null;
    target.lin_back = null;
    target.lin_done = null;
    target.txt_media_count = null;
    target.grid_init = null;
  }
}
