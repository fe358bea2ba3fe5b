/*
 * Finds MenuFrm's lst_menu in the given view and assigns it; unbind later sets the field back to
 * null.
 */
package com.b24.burnvideo2.frm;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.b24.burnvideo2.R;

public class MenuFrm_ViewBinding implements Unbinder {
  private MenuFrm target;

  @UiThread
  public MenuFrm_ViewBinding(MenuFrm target, View source) {
    this.target = target;

    target.lst_menu = Utils.findRequiredViewAsType(source, R.id.lst_menu, "field 'lst_menu'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MenuFrm target = this.target;
    // A second unbind throws, because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lst_menu = null;
  }
}
