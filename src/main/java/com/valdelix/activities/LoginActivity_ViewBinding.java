/*
 * Connects LoginActivity's package-private view fields to the layout and routes login button
 * clicks to onLoginClick; unbind undoes both and may run only once.
 */
package com.valdelix.activities;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valdelix.R;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  private View loginBtnView;

  public LoginActivity_ViewBinding(LoginActivity target) {
    // Searches from the window's decor view, so it only works after setContentView.
    this(target, target.getWindow().getDecorView());
  }

  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    // A missing id or a view of the wrong type throws immediately, with the field named in the
    // message.
    target.username_editText = Utils.findRequiredViewAsType(source, R.id.username, "field 'username_editText'", EditText.class);
    target.password_editText = Utils.findRequiredViewAsType(source, R.id.password, "field 'password_editText'", EditText.class);
    view = Utils.findRequiredView(source, R.id.loginBtn, "field 'login' and method 'onLoginClick'");
    target.login = Utils.castView(view, R.id.loginBtn, "field 'login'", Button.class);
    loginBtnView = view;
    // The debouncing listener drops clicks that arrive in quick succession, so a double tap calls
    // onLoginClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLoginClick();
      }
    });
  }

  @Override
  public void unbind() {
    LoginActivity target = this.target;
    // Calling unbind a second time throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.username_editText = null;
    target.password_editText = null;
    target.login = null;

    loginBtnView.setOnClickListener(null);
    loginBtnView = null;
  }
}
