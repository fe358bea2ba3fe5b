/*
 * Connects a UploadPhotoAdapter.ViewHolder to the views of one row by id, filling its view fields.
 * It also wires three callbacks: text changes in txt_title call titleChange, clicks on delete_btn
 * call delete, and clicks on undo_btn call hideDelete. unbind reverses this by clearing the
 * fields, the watcher and the click listeners, and it must be called at most once.
 */
package com.b24.burnvideo2.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatButton;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.b24.burnvideo2.R;

public class UploadPhotoAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holds the bound ViewHolder until unbind; null here means the bindings were already cleared.
   */
  private UploadPhotoAdapter.ViewHolder target;

  /**
   * The title view and its watcher are kept so unbind can remove exactly the watcher added here.
   */
  private View titleView;

  private TextWatcher titleTextWatcher;

  private View mDeleteBtnView;

  private View mCanCelBtnView;

  @UiThread
  public UploadPhotoAdapter$ViewHolder_ViewBinding(final UploadPhotoAdapter.ViewHolder target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from source, and puts this description in the
    // message.
    view = Utils.findRequiredView(source, R.id.txt_title, "field 'txt_title' and method 'titleChange'");
    target.txt_title = Utils.castView(view, R.id.txt_title, "field 'txt_title'", TextView.class);
    titleView = view;
    // Only onTextChanged forwards, so titleChange runs on every edit, including the setText calls
    // made when a row is bound.
    titleTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        target.titleChange();
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(titleTextWatcher);
    target.ftime = Utils.findRequiredViewAsType(source, R.id.ftime, "field 'ftime'", TextView.class);
    target.txt_info = Utils.findRequiredViewAsType(source, R.id.txt_info, "field 'txt_info'", TextView.class);
    target.img_photo = Utils.findRequiredViewAsType(source, R.id.img_photo, "field 'img_photo'", ImageView.class);
    target.img_edit = Utils.findRequiredViewAsType(source, R.id.img_edit, "field 'img_edit'", ImageView.class);
    target.mShowDeleteBtn = Utils.findRequiredViewAsType(source, R.id.show_delete_btn, "field 'mShowDeleteBtn'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.delete_btn, "field 'mDeleteBtn' and method 'delete'");
    target.mDeleteBtn = Utils.castView(view, R.id.delete_btn, "field 'mDeleteBtn'", AppCompatButton.class);
    mDeleteBtnView = view;
    // ButterKnife's debouncing listener drops a second click that arrives before the first has
    // been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.delete();
      }
    });
    view = Utils.findRequiredView(source, R.id.undo_btn, "field 'mCanCelBtn' and method 'hideDelete'");
    target.mCanCelBtn = Utils.castView(view, R.id.undo_btn, "field 'mCanCelBtn'", AppCompatButton.class);
    mCanCelBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.hideDelete();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UploadPhotoAdapter.ViewHolder target = this.target;
    // A second unbind call throws rather than failing on the already nulled views below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txt_title = null;
    target.ftime = null;
    target.txt_info = null;
    target.img_photo = null;
    target.img_edit = null;
    target.mShowDeleteBtn = null;
    target.mDeleteBtn = null;
    target.mCanCelBtn = null;

    ((TextView) titleView).removeTextChangedListener(titleTextWatcher);
    titleTextWatcher = null;
    titleView = null;

    // Clearing the click listeners stops the views from keeping a reference to the ViewHolder.
    mDeleteBtnView.setOnClickListener(null);
    mDeleteBtnView = null;
    mCanCelBtnView.setOnClickListener(null);
    mCanCelBtnView = null;
  }
}
