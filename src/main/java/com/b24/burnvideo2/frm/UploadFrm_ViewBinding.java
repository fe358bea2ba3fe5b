/*
 * Binds UploadFrm's three buttons and its text view from the inflated layout, and routes each
 * button's clicks to the matching fragment handler. Each button is held both in the fragment's
 * field and in a private View field here, so unbind can still detach the click listeners after
 * nulling the fragment's fields. Every lookup is required: it throws, naming the field and method,
 * when an id is missing or a button has the wrong type.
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

public class UploadFrm_ViewBinding implements Unbinder {
  private UploadFrm target;

  private View btn_uploadView;
  private View btn_hddvdView;
  private View btn_usbView;

  @UiThread
  public UploadFrm_ViewBinding(final UploadFrm target, View source) {
    this.target = target;

    View view;
    // The view is looked up once and reused for the cast, the saved reference and the listener, so
    // all three refer to the same button.
    view = Utils.findRequiredView(source, R.id.btn_upload, "field 'btn_upload' and method 'onUploadClicked'");
    target.btn_upload = Utils.castView(view, R.id.btn_upload, "field 'btn_upload'", Button.class);
    btn_uploadView = view;
    // DebouncingOnClickListener filters out repeated clicks that arrive in quick succession before
    // passing the click on to the fragment handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onUploadClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_hddvd, "field 'btn_hddvd' and method 'onUploadHDDVDClicked'");
    target.btn_hddvd = Utils.castView(view, R.id.btn_hddvd, "field 'btn_hddvd'", Button.class);
    btn_hddvdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onUploadHDDVDClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_usb, "field 'btn_usb' and method 'onUploadUSBClicked'");
    target.btn_usb = Utils.castView(view, R.id.btn_usb, "field 'btn_usb'", Button.class);
    btn_usbView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onUploadUSBClicked();
      }
    });
    target.textView1 = Utils.findRequiredViewAsType(source, R.id.textView1, "field 'textView1'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UploadFrm target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btn_upload = null;
    target.btn_hddvd = null;
    target.btn_usb = null;
    target.textView1 = null;

    // Listeners are removed through the saved views, because the fragment's button fields were
    // already set to null above.
    btn_uploadView.setOnClickListener(null);
    btn_uploadView = null;
    btn_hddvdView.setOnClickListener(null);
    btn_hddvdView = null;
    btn_usbView.setOnClickListener(null);
    btn_usbView = null;
  }
}
