/*
 * Wires ChooseUploadFrm to its layout. btn_next is looked up and stored, and its click is routed
 * to onUploadClicked through a debouncing listener. The fourteen TextViews textView1 to textView14
 * are stored in the matching fields. unbind clears every field, detaches the click listener from
 * the kept button view and drops that reference. A second unbind throws because target is already
 * null.
 */
package com.b24.burnvideo2.frm;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.b24.burnvideo2.R;

public class ChooseUploadFrm_ViewBinding implements Unbinder {
  private ChooseUploadFrm target;

  /**
   * Kept separately so unbind can still reach the button to remove its listener after target's
   * fields are cleared.
   */
  private View btnNextClickView;

  @UiThread
  public ChooseUploadFrm_ViewBinding(ChooseUploadFrm target, View source) {
    this.target = target;

    // The lookup and the cast are split because the uncast view is also needed for the listener
    // and the unbind step.
    View view = Utils.findRequiredView(source, R.id.btn_next, "field 'btn_next' and method 'onUploadClicked'");
    target.btn_next = Utils.castView(view, R.id.btn_next, "field 'btn_next'", Button.class);
    btnNextClickView = view;
    //noinspection Convert2MethodRef
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onUploadClicked();
      }
    });
    // Each required lookup throws if the id is absent or not a TextView, so the layout must define
    // all fourteen.
    target.textView1 = Utils.findRequiredViewAsType(source, R.id.textView1, "field 'textView1'", TextView.class);
    target.textView2 = Utils.findRequiredViewAsType(source, R.id.textView2, "field 'textView2'", TextView.class);
    target.textView3 = Utils.findRequiredViewAsType(source, R.id.textView3, "field 'textView3'", TextView.class);
    target.textView4 = Utils.findRequiredViewAsType(source, R.id.textView4, "field 'textView4'", TextView.class);
    target.textView5 = Utils.findRequiredViewAsType(source, R.id.textView5, "field 'textView5'", TextView.class);
    target.textView6 = Utils.findRequiredViewAsType(source, R.id.textView6, "field 'textView6'", TextView.class);
    target.textView7 = Utils.findRequiredViewAsType(source, R.id.textView7, "field 'textView7'", TextView.class);
    target.textView8 = Utils.findRequiredViewAsType(source, R.id.textView8, "field 'textView8'", TextView.class);
    target.textView9 = Utils.findRequiredViewAsType(source, R.id.textView9, "field 'textView9'", TextView.class);
    target.textView10 = Utils.findRequiredViewAsType(source, R.id.textView10, "field 'textView10'", TextView.class);
    target.textView11 = Utils.findRequiredViewAsType(source, R.id.textView11, "field 'textView11'", TextView.class);
    target.textView12 = Utils.findRequiredViewAsType(source, R.id.textView12, "field 'textView12'", TextView.class);
    target.textView13 = Utils.findRequiredViewAsType(source, R.id.textView13, "field 'textView13'", TextView.class);
    target.textView14 = Utils.findRequiredViewAsType(source, R.id.textView14, "field 'textView14'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChooseUploadFrm target = this.target;
    // target is nulled just below, so only the first unbind succeeds.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btn_next = null;
    target.textView1 = null;
    target.textView2 = null;
    target.textView3 = null;
    target.textView4 = null;
    target.textView5 = null;
    target.textView6 = null;
    target.textView7 = null;
    target.textView8 = null;
    target.textView9 = null;
    target.textView10 = null;
    target.textView11 = null;
    target.textView12 = null;
    target.textView13 = null;
    target.textView14 = null;

    // Removing the listener stops later clicks on the detached button from reaching the fragment.
    btnNextClickView.setOnClickListener(null);
    btnNextClickView = null;
  }
}
