/*
 * Fills LoginFrm's six view fields from the inflated layout when bound and sets them back to null
 * on unbind. unbind clears target first and throws if called again, so it runs once per binding.
 * Each lookup fails with an exception naming the field when its id is absent or the view has
 * another type.
 */
package com.b24.burnvideo2.frm;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.b24.burnvideo2.R;

public class LoginFrm_ViewBinding implements Unbinder {
  private LoginFrm target;

  @UiThread
  public LoginFrm_ViewBinding(LoginFrm target, View source) {
    this.target = target;

    target.txt_title = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'txt_title'", TextView.class);
    target.edt_email = Utils.findRequiredViewAsType(source, R.id.edt_email, "field 'edt_email'", EditText.class);
    target.edt_pass = Utils.findRequiredViewAsType(source, R.id.edt_pass, "field 'edt_pass'", EditText.class);
    // The checkbox id is chb_remember_pw while the field is chb_remember_pwd; the quoted text
    // names the field for the error message.
    target.chb_remember_pwd = Utils.findRequiredViewAsType(source, R.id.chb_remember_pw, "field 'chb_remember_pwd'", CheckBox.class);
    target.txt_forgot_pwd = Utils.findRequiredViewAsType(source, R.id.txt_forgot_pwd, "field 'txt_forgot_pwd'", TextView.class);
    target.btn_signin = Utils.findRequiredViewAsType(source, R.id.btn_signin, "field 'btn_signin'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginFrm target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txt_title = null;
    target.edt_email = null;
    target.edt_pass = null;
    target.chb_remember_pwd = null;
    target.txt_forgot_pwd = null;
    target.btn_signin = null;
  }
}
